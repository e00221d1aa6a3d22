/*
 * A drop-down filter bar with two headers: one opens a category panel (lyCategorySelector holding
 * recyclerViewLeft), the other a sort list (recyclerViewNewest), and a translucent backdrop
 * (vBgAlpha) closes whichever is open. loadData fetches a menu over HTTP in a background task,
 * inserts "全部" entries at each of three levels, and hands the result to the category adapter.
 * Picking an item in either list sets the header text, reports a category id or sort value to the
 * registered listener, then closes the panels. The flags IsAllup and IsSortup record which
 * header's arrow points up: onClick toggles them and dismiss clears both.
 */
package com.sm.kid.teacher.module.edu.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sm.kid.teacher.R;
import com.sm.kid.teacher.common.constant.APIConstan4RestFULL;
import com.sm.kid.teacher.common.model.BaseRequest;
import com.sm.kid.teacher.common.net.HttpCommand;
import com.sm.kid.teacher.common.net.HttpExcutor;
import com.sm.kid.teacher.common.task.AsyncTaskWithProgressT;
import com.sm.kid.teacher.module.edu.adapter.CourseCategoryPickerAdapter;
import com.sm.kid.teacher.module.edu.entity.OnlineMemueRsp;

import java.util.ArrayList;
import java.util.List;

/**
 * @Title: CategoryPickerView.java
 * @Description: 类别选择器
 */

public class CategoryPickerView extends FrameLayout implements View.OnClickListener{


    private RecyclerView        recyclerViewLeft;
    private RecyclerView        recyclerViewNewest;
    private LinearLayout        llcategory;
    /**
     * Container of the category panel; isShowing treats it as visible when this view is VISIBLE.
     */
    private View                lyCategorySelector;
    /**
     * Full-area backdrop shown while a panel is open; it starts GONE and a tap on it calls
     * dismiss.
     */
    private View                vBgAlpha;

    private CourseCategoryPickerAdapter mAdapterLeft;
    private CourseCategoryPickerAdapter mAdapterNewest;

    private TextView            txtAllCategory;
    private TextView            txtSortType;
    /**
     * Last successfully loaded menu after the "全部" entries were added; each successful load
     * replaces it.
     */
    private List<OnlineMemueRsp.DataBean> mData     = new ArrayList<>();



    /**
     * Stays null until setOnCategoryChangedListener; both item click handlers check it before
     * updating text or notifying.
     */
    private onCategoryChangedListener mListener;

    public interface onCategoryChangedListener{
        /**
         * Receives 0 when one of the inserted "全部" entries is picked, since createAllQuery sets
         * categoryId 0.
         */
        void onQueryCategoryChanged(int categoryId);

        void onSortTypeChanged(int sortType);
    }

    public CategoryPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflating into this view must come before initView, whose findViewById calls look up the
        // inflated children.
        LayoutInflater.from(context).inflate(R.layout.view_category_picker,this);
        initView();
    }

    /**
     * 加载菜单数据; the screen that shows the picker calls it with the menu's index.
     * @param index
     */
    public void loadData(final int index){

        // Captured in a final local so the anonymous task can use it.
        final Context context = CategoryPickerView.this.getContext();
        AsyncTaskWithProgressT<OnlineMemueRsp> task = new AsyncTaskWithProgressT<OnlineMemueRsp>() {

            @Override
            protected OnlineMemueRsp doInBackground(Void... params) {
                // Runs off the main thread; the request path is built from the index passed to
                // loadData.
                return HttpCommand.genericMethod(context,new BaseRequest(),
                        APIConstan4RestFULL.getOnlineIndexMenu(index),
                        OnlineMemueRsp.class, HttpExcutor.MethodType.GET);
            }

            @Override
            protected void onPostExecute(OnlineMemueRsp result) {
                super.onPostExecute(result);
                // A null or unsuccessful response leaves the current list and adapter untouched.
                if (result != null && result.isSuc()){
                    // fillDataWithAllOption edits the response's lists in place and returns the
                    // same list.
                    mData = fillDataWithAllOption(result.getData());
                    mAdapterLeft.setData(mData);
                    mAdapterLeft.notifyDataSetChanged();
                }
            }
        };
        task.setContext(null).executeImmediately();
    }

    private void initView(){

        recyclerViewLeft        = (RecyclerView)findViewById(R.id.recyclerViewLeft);
        recyclerViewNewest      = (RecyclerView)findViewById(R.id.recyclerViewNewest);
        llcategory              = (LinearLayout)findViewById(R.id.ll_category);
        lyCategorySelector      = findViewById(R.id.lyCategorySelector);
        vBgAlpha                = findViewById(R.id.vBgAlpha);
        vBgAlpha.setOnClickListener(this);
        // Hidden at start so the backdrop only appears once a header opens a panel.
        vBgAlpha.setVisibility(GONE);
        txtAllCategory          = (TextView)findViewById(R.id.txtAllCategory);
        txtAllCategory.setOnClickListener(this);
        txtSortType             = (TextView)findViewById(R.id.txtSortType);
        txtSortType.setOnClickListener(this);

        //设置纵向垂直显示
        LinearLayoutManager linearLayoutManagerf =  new LinearLayoutManager(getContext());
        LinearLayoutManager linearLayoutManager4 =  new LinearLayoutManager(getContext());
        recyclerViewLeft.setLayoutManager(linearLayoutManagerf);
        recyclerViewNewest.setLayoutManager(linearLayoutManager4);

        //适配器设置
        mAdapterLeft = new CourseCategoryPickerAdapter(getContext(), CourseCategoryPickerAdapter.MenuType.Left, "#f3f3f3", "#ffffff");
        mAdapterNewest = new CourseCategoryPickerAdapter(getContext(), CourseCategoryPickerAdapter.MenuType.Newst, "#f3f3f3", "#ffffff");

        //分割线设置
        recyclerViewLeft.addItemDecoration(new MyDecoration(getContext(), 1));
        recyclerViewNewest.addItemDecoration(new MyDecoration(getContext(), 1));

        recyclerViewLeft.setAdapter(mAdapterLeft);
        recyclerViewNewest.setAdapter(mAdapterNewest);


        // Picking a category hides both lists, marks the entry as current, and only when a
        // listener is set also updates the header text, reports the id and dismisses.
        mAdapterLeft.setOnItemClickLitener(new CourseCategoryPickerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int potion) {
                recyclerViewLeft.setVisibility(GONE);
                recyclerViewNewest.setVisibility(GONE);
                // Each click handler reads the item from its own adapter's data.
                OnlineMemueRsp.DataBean model = mAdapterLeft.getData().get(potion);
                mAdapterLeft.setCurrentItem(model);
                if(mListener!=null){
                    txtAllCategory.setText(model.getName());
                    mListener.onQueryCategoryChanged(model.getCategoryId());
                    dismiss();
                }
            }
        });

        mAdapterNewest.setOnItemClickLitener(new CourseCategoryPickerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int potion) {
                recyclerViewLeft.setVisibility(GONE);
                recyclerViewNewest.setVisibility(GONE);
                OnlineMemueRsp.DataBean model = mAdapterNewest.getData().get(potion);
                mAdapterNewest.setCurrentItem(model);
                if(mListener!=null){
                    txtSortType.setText(model.getName());
                    mListener.onSortTypeChanged(model.getSortBy());
                    dismiss();
                }

            }
        });
    }
    /**
     * Adding 0.5 before the int cast rounds to the nearest pixel: 33dp at density 1.5 is 49.5,
     * plus 0.5 gives 50.
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
    @Override
    public void onClick(View view) {
        // Only the backdrop and the two headers are handled; any other id does nothing.
        switch (view.getId()){
            case R.id.vBgAlpha:
                dismiss();
                break;
            case R.id.txtAllCategory:
                // The tapped header gets the highlight color and the other header is set back to
                // black.
                txtAllCategory.setTextColor(Color.parseColor("#75C375"));
                txtSortType.setTextColor(Color.BLACK);
                int heightAll=0;
                if(mAdapterLeft.getData()==null){
                    heightAll=0;
                }else {
                    heightAll=mAdapterLeft.getData().size();
                }
                // The category panel gets a fixed 400dp height, converted to pixels for the
                // current screen.
                RelativeLayout.LayoutParams layoutParamsAll=new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT, dip2px(getContext(), 400));
                llcategory.setLayoutParams(layoutParamsAll);
                lyCategorySelector.setVisibility(VISIBLE);
                recyclerViewNewest.setVisibility(GONE);
                // The first tap turns the arrow up and shows the backdrop; the next tap turns it
                // down and hides the panel and backdrop again.
                IsAllup=!IsAllup;

                Drawable up=getResources().getDrawable(R.drawable.arrows_up);
                Drawable down=getResources().getDrawable(R.drawable.arrows_down);
                // setCompoundDrawables draws a drawable using its existing bounds, so the bounds
                // are set to its intrinsic minimum size first.
                up.setBounds(0, 0, up.getMinimumWidth(), up.getMinimumHeight());
                down.setBounds(0, 0, down.getMinimumWidth(), down.getMinimumHeight());
                if(IsAllup){
                    txtAllCategory.setCompoundDrawables(null, null, up, null);
                    // While the category panel is open, the sort header's arrow is forced down.
                    txtSortType.setCompoundDrawables(null, null, down, null);
                    vBgAlpha.setVisibility(View.VISIBLE);
                }else {
                    txtAllCategory.setCompoundDrawables(null, null, down, null);
                    lyCategorySelector.setVisibility(GONE);
                    vBgAlpha.setVisibility(GONE);
                }
                break;
            case R.id.txtSortType:
                txtSortType.setTextColor(Color.parseColor("#75C375"));
                txtAllCategory.setTextColor(Color.BLACK);
                int height=0;
                if(mAdapterNewest.getData()==null){
                    height=0;
                }else {
                    height=mAdapterNewest.getData().size();
                }
                RelativeLayout.LayoutParams layoutParams1=new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT,  dip2px(getContext(), height*50+50));
                llcategory.setLayoutParams(layoutParams1);
                // Opening the sort list hides the category container, so at most one panel is
                // visible after a header tap.
                lyCategorySelector.setVisibility(GONE);
                recyclerViewNewest.setVisibility(VISIBLE);
                IsSortup=!IsSortup;
                Drawable up1=getResources().getDrawable(R.drawable.arrows_up);
                Drawable down1=getResources().getDrawable(R.drawable.arrows_down);
                up1.setBounds(0, 0, up1.getMinimumWidth(), up1.getMinimumHeight());
                down1.setBounds(0, 0, down1.getMinimumWidth(), down1.getMinimumHeight());
                if(IsSortup){
                    txtSortType.setCompoundDrawables(null, null, up1, null);
                    txtAllCategory.setCompoundDrawables(null, null, down1, null);
                    vBgAlpha.setVisibility(View.VISIBLE);
                }else {
                    txtSortType.setCompoundDrawables(null, null, down1, null);
                    recyclerViewNewest.setVisibility(GONE);
                    vBgAlpha.setVisibility(GONE);
                }
                break;
        }
    }

    /**
     * The backdrop is not checked; only the category container and the sort list count.
     */
    public boolean isShowing(){
        return lyCategorySelector.getVisibility() ==VISIBLE || recyclerViewNewest.getVisibility() ==VISIBLE;
    }

    /**
     * Hides both panels and the backdrop, turns both arrows down and clears both flags, so the
     * next tap on either header opens its panel.
     */
    public void dismiss(){
        lyCategorySelector.setVisibility(GONE);
        recyclerViewNewest.setVisibility(GONE);
        vBgAlpha.setVisibility(GONE);
        Drawable nav_down=getResources().getDrawable(R.drawable.arrows_down);
        nav_down.setBounds(0, 0, nav_down.getMinimumWidth(), nav_down.getMinimumHeight());
        txtAllCategory.setCompoundDrawables(null, null, nav_down, null);
        txtSortType.setCompoundDrawables(null, null, nav_down, null);
        IsAllup=false;
        IsSortup=false;
    }


    //分类下拉框
    private boolean IsAllup;
    //排序类型下拉框
    private boolean IsSortup;
    /**
     * Replaces any earlier listener; passing null makes item clicks skip the header text, the
     * callback and dismiss.
     */
    public void setOnCategoryChangedListener(onCategoryChangedListener listener){
        this.mListener = listener;
    }

    /**
     * 填充全部选项数据
     * @param data
     * @return
     */
    private List<OnlineMemueRsp.DataBean> fillDataWithAllOption(List<OnlineMemueRsp.DataBean> data){
        // Builds a three-level tree whose every level starts with a "全部" entry; for example
        // [A→[B]] becomes [全部→[全部→[全部]], A→[全部→[全部], B→[全部]]]. The lists must be mutable because
        // entries are inserted at index 0. Null input is returned as null, and an empty list ends
        // up holding only the top "全部" entry with its two nested levels. Levels below the third
        // are not touched.
        if (data != null) {
            for (OnlineMemueRsp.DataBean e : data) {
                if (e.getSubCategory() != null) {
                    for (OnlineMemueRsp.DataBean em : e.getSubCategory()) {
                        // A third-level list that exists gets "全部" prepended, and a missing one is
                        // created holding only "全部".
                        if (em.getSubCategory() != null) {
                            em.getSubCategory().add(0, createAllQuery());
                        }else{
                            em.setSubCategory(new ArrayList<>());
                            em.getSubCategory().add(createAllQuery());
                        }
                    }
                    // Added after the inner loop, so the new entry's third level is built here
                    // rather than by that loop.
                    e.getSubCategory().add(0, createAllQuery());
                    e.getSubCategory().get(0).setSubCategory(new ArrayList<>());
                    e.getSubCategory().get(0).getSubCategory().add(createAllQuery());
                }else{
                    e.setSubCategory(new ArrayList<>());
                    e.getSubCategory().add(createAllQuery());
                    e.getSubCategory().get(0).setSubCategory(new ArrayList<>());
                    e.getSubCategory().get(0).getSubCategory().add(createAllQuery());
                }
            }
            // Added after the loop over data, so the loop never visits this entry.
            data.add(0, createAllQuery());
            data.get(0).setSubCategory(new ArrayList<>());
            data.get(0).getSubCategory().add(createAllQuery());
            data.get(0).getSubCategory().get(0).setSubCategory(new ArrayList<>());
            data.get(0).getSubCategory().get(0).getSubCategory().add(createAllQuery());
        }
        return data;
    }

    /**
     * Returns a new instance on each call, so no "全部" entry is shared between lists; categoryId
     * and parentId are both 0.
     */
    private OnlineMemueRsp.DataBean createAllQuery(){
        OnlineMemueRsp.DataBean bean = new OnlineMemueRsp.DataBean();
        bean.setName("全部");
        bean.setCategoryId(0);
        bean.setParentId(0);
        return bean;
    }
}
