/*
 * Shows a two-tab filter bar. The first tab opens up to three linked category columns and the
 * second opens a sort list, and the final choice is reported through onCategoryChangedListener.
 * setDataType fetches the menu tree, and fillDataWithAllOption puts a "全部" entry of id 0 at the
 * front of every level before the tree feeds the left column. Picking a row fills the next column
 * with that row's subCategory, until a last-column pick or a "全部" pick reports an id and closes
 * the panel. IsAllup and IsSortup track which tab is open, and dismiss resets both; dismiss runs
 * on each final pick made while a listener is set and on each backdrop tap.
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
import android.view.ViewGroup;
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

public class CourseCategoryPickerView extends FrameLayout implements View.OnClickListener{
    /**
     * Converts dp to pixels, rounding to the nearest pixel by adding 0.5 before the int cast; for
     * example 400 dp at density 1.5 gives 600.5, which casts to 600.
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Translucent backdrop shown behind an open panel; tapping it closes the panel through
     * onClick.
     */
    private View vBgAlpha;
    private TextView txtAllCategory;
    private TextView txtSortType;
    private LinearLayout llcategory;
    /**
     * Container of the three category columns; onClick hides it when the sort list is shown and
     * hides the sort list when it is shown.
     */
    private View lyCategorySelector;
    private RecyclerView recyclerViewLeft;
    private RecyclerView recyclerViewCenter;
    private RecyclerView recyclerViewRight;
    private RecyclerView recyclerViewNewest;
    private CourseCategoryPickerAdapter mAdapterLeft;
    private CourseCategoryPickerAdapter mAdapterCenter;
    private CourseCategoryPickerAdapter mAdapterRight;
    private CourseCategoryPickerAdapter mAdapterNewest;
    /**
     * Receives the final category or sort choice; while it is null, a click still changes the
     * clicked column's current item but does not fill the next column, report anything or close
     * the panel.
     */
    private onCategoryChangedListener mListener;

    public CourseCategoryPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The layout must be inflated into this view first, because initView looks up its children
        // by id.
        LayoutInflater.from(context).inflate(R.layout.view_course_category_picker, this);
        initView();
    }

    /**
     * Top-level list after fillDataWithAllOption; it stays empty until a request succeeds.
     */
    private List<OnlineMemueRsp.DataBean>mData=new ArrayList<>();
    /**
     * Fetches the menu tree for the given type and hands it to the left column; on a null or
     * unsuccessful response the columns keep their previous data.
     */
    private void loadData(int type){
        final Context context=getContext();
        new AsyncTaskWithProgressT<OnlineMemueRsp>() {

            @Override
            protected OnlineMemueRsp doInBackground(Void... params) {
                return HttpCommand.genericMethod(context, new BaseRequest(), APIConstan4RestFULL.getOnlineIndexMenu(type), OnlineMemueRsp.class, HttpExcutor.MethodType.GET);
            }

            @Override
            protected void onPostExecute(OnlineMemueRsp result) {
                super.onPostExecute(result);
                if(result!=null&&result.isSuc()){
                    // The response list is changed in place to add the "全部" entries before it is
                    // shown; only the left adapter is set here, and the center and right columns
                    // are filled later from the picked item's subCategory.
                    mData=fillDataWithAllOption(result.getData());
                    mAdapterLeft.setData(mData);
                    mAdapterLeft.notifyDataSetChanged();
                }
            }
        }.setContext(null).executeImmediately();
    }

    private void initView() {
        recyclerViewLeft = (RecyclerView) findViewById(R.id.recyclerViewLeft);
        recyclerViewCenter = (RecyclerView) findViewById(R.id.recyclerViewCenter);
        recyclerViewRight = (RecyclerView) findViewById(R.id.recyclerViewRight);
        recyclerViewNewest = (RecyclerView) findViewById(R.id.recyclerViewNewest);

        llcategory= (LinearLayout) findViewById(R.id.ll_category);
        lyCategorySelector = findViewById(R.id.lyCategorySelector);
        vBgAlpha = findViewById(R.id.vBgAlpha);
        vBgAlpha.setOnClickListener(this);
        // The backdrop starts hidden, so the bar stays collapsed until a tab is tapped.
        vBgAlpha.setVisibility(GONE);

        txtAllCategory = (TextView) findViewById(R.id.txtAllCategory);
        txtAllCategory.setOnClickListener(this);
        txtSortType = (TextView) findViewById(R.id.txtSortType);
        txtSortType.setOnClickListener(this);

        // Each RecyclerView needs its own LayoutManager instance, because one manager cannot be
        // attached to two lists.
        final LinearLayoutManager linearLayoutManagerf=new LinearLayoutManager(getContext());
        final LinearLayoutManager linearLayoutManagers=new LinearLayoutManager(getContext());
        final LinearLayoutManager linearLayoutManagert=new LinearLayoutManager(getContext());
        final LinearLayoutManager linearLayoutManager4=new LinearLayoutManager(getContext());

        recyclerViewLeft.setLayoutManager(linearLayoutManagerf);
        recyclerViewCenter.setLayoutManager(linearLayoutManagers);
        recyclerViewRight.setLayoutManager(linearLayoutManagert);
        recyclerViewNewest.setLayoutManager(linearLayoutManager4);

        mAdapterLeft = new CourseCategoryPickerAdapter(getContext(), CourseCategoryPickerAdapter.MenuType.Left, "#f3f3f3", "#ffffff");
        mAdapterCenter = new CourseCategoryPickerAdapter(getContext(), CourseCategoryPickerAdapter.MenuType.Center, "#f3f3f3", "#ffffff");
        mAdapterRight = new CourseCategoryPickerAdapter(getContext(), CourseCategoryPickerAdapter.MenuType.Right, "#f3f3f3", "#ffffff");
        mAdapterNewest = new CourseCategoryPickerAdapter(getContext(), CourseCategoryPickerAdapter.MenuType.Newst, "#f3f3f3", "#ffffff");
        recyclerViewLeft.addItemDecoration(new MyDecoration(getContext(),1));
        recyclerViewCenter.addItemDecoration(new MyDecoration(getContext(),1));
        recyclerViewRight.addItemDecoration(new MyDecoration(getContext(),1));
        recyclerViewNewest.addItemDecoration(new MyDecoration(getContext(),1));
        recyclerViewLeft.setAdapter(mAdapterLeft);
        recyclerViewCenter.setAdapter(mAdapterCenter);
        recyclerViewRight.setAdapter(mAdapterRight);
        recyclerViewNewest.setAdapter(mAdapterNewest);

        // Left column click: hides the right and sort lists and clears the lower columns'
        // selection before opening the center column for the picked category.
        mAdapterLeft.setOnItemClickLitener(new CourseCategoryPickerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                recyclerViewNewest.setVisibility(View.GONE);
                recyclerViewRight.setVisibility(GONE);
                // A placeholder with id -1 replaces the current item of the center and right
                // adapters, so a pick made under an earlier top-level category is no longer held
                // as current.
                OnlineMemueRsp.DataBean notExitItem=new OnlineMemueRsp.DataBean();
                notExitItem.setCategoryId(-1);
                mAdapterCenter.setCurrentItem(notExitItem);
                mAdapterRight.setCurrentItem(notExitItem);

                OnlineMemueRsp.DataBean model = mAdapterLeft.getData().get(position);
                mAdapterLeft.setCurrentItem(model);
                long categoryId = model.getCategoryId();
                if (mListener != null) {
                    // A top-level "全部" row (id 0) means no category filter, so 0 is reported and
                    // the panel closes without opening the center column.
                    if (categoryId == 0) {//全部
                        txtAllCategory.setText(mAdapterLeft.getCurrentItem().getName());
                        mListener.onQueryCategoryChanged(0);
                        recyclerViewCenter.setVisibility(GONE);
                        dismiss();
                        return;
                    }
                    txtAllCategory.setText(model.getName());
                    // The center column shows the picked category's children, which
                    // fillDataWithAllOption has already prefixed with "全部".
                    mAdapterCenter.setData(model.getSubCategory());
                    mAdapterCenter.notifyDataSetChanged();
                    recyclerViewCenter.setVisibility(VISIBLE);
                }
            }
        });

        // Center column click: clears only the right column's selection, then either reports a
        // choice or opens the right column.
        mAdapterCenter.setOnItemClickLitener(new CourseCategoryPickerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                recyclerViewNewest.setVisibility(GONE);

                OnlineMemueRsp.DataBean notExitItem=new OnlineMemueRsp.DataBean();
                notExitItem.setCategoryId(-1);
                mAdapterRight.setCurrentItem(notExitItem);

                OnlineMemueRsp.DataBean model = mAdapterCenter.getData().get(position);
                long categoryId = model.getCategoryId();
                mAdapterCenter.setCurrentItem(model);
                if (mListener != null) {
                    // Choosing "全部" here reports the category currently selected on the left, so
                    // the filter widens to that whole parent; for example, a left pick of id 12
                    // followed by center "全部" reports 12.
                    if (categoryId == 0) {
                        txtAllCategory.setText(mAdapterLeft.getCurrentItem().getName());
                        mListener.onQueryCategoryChanged(mAdapterLeft.getCurrentItem().getCategoryId());
                        recyclerViewRight.setVisibility(GONE);
                        dismiss();
                        return;
                    }
                    txtAllCategory.setText(model.getName());
                    mAdapterRight.setData(model.getSubCategory());
                    mAdapterRight.notifyDataSetChanged();
                    recyclerViewRight.setVisibility(VISIBLE);
                }
            }
        });
        // The right column is the last level, so every click reports an id and closes the panel;
        // "全部" (id 0) falls back to the center column's current category and its name.
        mAdapterRight.setOnItemClickLitener(new CourseCategoryPickerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                OnlineMemueRsp.DataBean model = mAdapterRight.getData().get(position);
                mAdapterRight.setCurrentItem(model);
                long categoryId = model.getCategoryId();
                if (mListener != null){
                    if (categoryId == 0) {
                        txtAllCategory.setText(mAdapterCenter.getCurrentItem().getName());
                        mListener.onQueryCategoryChanged(mAdapterCenter.getCurrentItem().getCategoryId());
                    }else{
                        txtAllCategory.setText(model.getName());
                        mListener.onQueryCategoryChanged(model.getCategoryId());
                    }
                    dismiss();
                }
            }
        });
        // A sort list click reports the item's sortBy value rather than its category id and shows
        // its name on the sort tab.
        mAdapterNewest.setOnItemClickLitener(new CourseCategoryPickerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                OnlineMemueRsp.DataBean model = mAdapterNewest.getData().get(position);
                mAdapterNewest.setCurrentItem(model);
                if (mListener != null){
                    txtSortType.setText(model.getName());
                    mListener.onSortTypeChanged(model.getSortBy());
                    dismiss();
                }
            }
        });
    }

    /**
     * Open or closed state of the sort tab and the category tab; each tap on a tab flips its flag,
     * and dismiss clears both.
     */
    private boolean IsSortup;
    private boolean IsAllup;
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.vBgAlpha:
                dismiss();
                break;
            case R.id.txtAllCategory:
                // Tapping the category tab highlights it, gives the panel a fixed 400 dp height
                // and shows the column container; the flipped flag then decides whether the panel
                // stays open with an up arrow or closes again.
                txtAllCategory.setTextColor(Color.parseColor("#75C375"));
                txtSortType.setTextColor(Color.BLACK);
                int height=mAdapterLeft.getData()==null ? 0:mAdapterLeft.getData().size();
                RelativeLayout.LayoutParams mParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,  dip2px(getContext(), 400));
                llcategory.setLayoutParams(mParams);
                lyCategorySelector.setVisibility(View.VISIBLE);
                recyclerViewNewest.setVisibility(GONE);
                IsAllup = !IsAllup;
                // Bounds must be set before setCompoundDrawables, which, unlike the
                // WithIntrinsicBounds variant, does not size the drawable itself.
                Drawable nav_up = getResources().getDrawable(R.drawable.arrows_up);
                Drawable nav_down = getResources().getDrawable(R.drawable.arrows_down);
                nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
                nav_down.setBounds(0, 0, nav_down.getMinimumWidth(), nav_down.getMinimumHeight());
                if(IsAllup){
                    txtAllCategory.setCompoundDrawables(null,null,nav_up,null);
                    txtSortType.setCompoundDrawables(null,null,nav_down,null);
                    vBgAlpha.setVisibility(View.VISIBLE);
                }else {
                    txtAllCategory.setCompoundDrawables(null,null,nav_down,null);
                    // On a closing tap, the container shown a few lines above is hidden again.
                    lyCategorySelector.setVisibility(View.GONE);
                    vBgAlpha.setVisibility(GONE);
                }
                break;
            case R.id.txtSortType:
                txtSortType.setTextColor(Color.parseColor("#75C375"));
                txtAllCategory.setTextColor(Color.BLACK);
                int height1=mAdapterNewest.getData()==null ? 0:mAdapterNewest.getData().size();
                // The sort panel height follows its item count: 50 dp plus 50 dp per item, so
                // three sort options give 200 dp and an empty list gives 50 dp.
                RelativeLayout.LayoutParams mParams1 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,  dip2px(getContext(), 50+height1*50));
                llcategory.setLayoutParams(mParams1);
                lyCategorySelector.setVisibility(View.GONE);
                recyclerViewNewest.setVisibility(View.VISIBLE);
                IsSortup = !IsSortup;
                Drawable nav_up1 = getResources().getDrawable(R.drawable.arrows_up);
                Drawable nav_down1 = getResources().getDrawable(R.drawable.arrows_down);
                nav_up1.setBounds(0, 0, nav_up1.getMinimumWidth(), nav_up1.getMinimumHeight());
                nav_down1.setBounds(0, 0, nav_down1.getMinimumWidth(), nav_down1.getMinimumHeight());
                if(IsSortup){
                    txtSortType.setCompoundDrawables(null,null,nav_up1,null);
                    txtAllCategory.setCompoundDrawables(null,null,nav_down1,null);
                    vBgAlpha.setVisibility(View.VISIBLE);
                }else {
                    txtSortType.setCompoundDrawables(null,null,nav_down1,null);
                    // On a closing tap, the sort list shown a few lines above is hidden again.
                    recyclerViewNewest.setVisibility(GONE);
                    vBgAlpha.setVisibility(GONE);
                }
                break;
        }
    }

    /**
     * Reports whether either panel is open, judged from visibility rather than from the IsAllup or
     * IsSortup flags.
     */
    public boolean isShowing() {
        return lyCategorySelector.getVisibility() == VISIBLE || recyclerViewNewest.getVisibility() == VISIBLE;
    }


    /**
     * Closes both panels, points both arrows down and resets both flags, so the next tap on either
     * tab flips its flag to true and opens it.
     */
    public void dismiss() {
        lyCategorySelector.setVisibility(GONE);
        recyclerViewNewest.setVisibility(GONE);
        vBgAlpha.setVisibility(GONE);
        Drawable nav_down = getResources().getDrawable(R.drawable.arrows_down);
        nav_down.setBounds(0, 0, nav_down.getMinimumWidth(), nav_down.getMinimumHeight());
        txtAllCategory.setCompoundDrawables(null,null,nav_down,null);
        txtSortType.setCompoundDrawables(null,null,nav_down,null);
        IsAllup=false;
        IsSortup=false;
    }

    public void setOnCategoryChangedListener(onCategoryChangedListener listener) {
        this.mListener = listener;
    }

    /**
     * Callback for the final choice: either a category id, where 0 means the top-level "全部", or a
     * sort value taken from sortBy.
     */
    public static interface onCategoryChangedListener {
        void onQueryCategoryChanged(int categoryId);
        void onSortTypeChanged(int sortType);
    }

    /**
     * Puts a "全部" item (id 0) at the front of each level of a three-level tree and gives the added
     * entries child "全部" items. For example, [A{B}] becomes [全部{全部{全部}}, A{全部{全部}, B{全部}}]. A null
     * list is returned as null, and the lists are changed in place, so they must accept add.
     */
    private List<OnlineMemueRsp.DataBean> fillDataWithAllOption(List<OnlineMemueRsp.DataBean> data){
        if(data!=null){
            for(OnlineMemueRsp.DataBean e:data){
                if(e.getSubCategory()!=null){
                    for(OnlineMemueRsp.DataBean em:e.getSubCategory()){
                        if(em.getSubCategory()!=null){
                            // Third-level lists get "全部" at the front; a missing third-level list
                            // becomes a new list holding only "全部".
                            em.getSubCategory().add(0,createAllQuery());
                        }else{
                            em.setSubCategory(new ArrayList<OnlineMemueRsp.DataBean>());
                            em.getSubCategory().add(createAllQuery());
                        }
                    }
                    // The second-level "全部" goes first among A's children and gets a one-item "全部"
                    // child list, matching the shape of its siblings.
                    e.getSubCategory().add(0,createAllQuery());
                    e.getSubCategory().get(0).setSubCategory(new ArrayList<OnlineMemueRsp.DataBean>());
                    e.getSubCategory().get(0).getSubCategory().add(createAllQuery());
                }else{
                    e.setSubCategory(new ArrayList<OnlineMemueRsp.DataBean>());
                    e.getSubCategory().add(createAllQuery());
                    e.getSubCategory().get(0).setSubCategory(new ArrayList<OnlineMemueRsp.DataBean>());
                    e.getSubCategory().get(0).getSubCategory().add(createAllQuery());
                }
            }
            // The top-level "全部" goes first with a hand-built two-level chain of "全部" children.
            data.add(0,createAllQuery());
            data.get(0).setSubCategory(new ArrayList<OnlineMemueRsp.DataBean>());
            data.get(0).getSubCategory().add(createAllQuery());
            data.get(0).getSubCategory().get(0).setSubCategory(new ArrayList<OnlineMemueRsp.DataBean>());
            data.get(0).getSubCategory().get(0).getSubCategory().add(createAllQuery());
        }
        return data;
    }

    /**
     * Each call builds a new bean, so no two levels share one "全部" instance, and setting one
     * level's children cannot alter another's.
     */
    private OnlineMemueRsp.DataBean createAllQuery(){
        OnlineMemueRsp.DataBean bean=new OnlineMemueRsp.DataBean();
        bean.setName("全部");
        bean.setCategoryId(0);
        bean.setParentId(0);
        return bean;
    }

    /**
     * Only types 0, 1 and 2 start a load; any other value leaves the columns as they are.
     */
    public void setDataType(int type){
        if(type==2){
            loadData(2);
        }else if(type==1){
            loadData(1);
        }else if(type==0){
            loadData(0);
        }
    }
}
