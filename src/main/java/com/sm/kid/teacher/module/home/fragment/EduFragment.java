/*
 * Builds the education home screen: it inflates the layout, wires the search bars and the filter
 * button, and then starts two independent background tasks once the host activity exists. One task
 * fetches hot words and shows the first one as the search hint. The other loads the tab
 * configuration, using a SharedPreferences cache (refreshed on a side thread) or else the network.
 * When the tabs arrive on the main thread, it builds a fixed "推荐" page plus one list page per
 * module, then the tab indicator and the ViewPager. Page changes and tab clicks toggle the filter
 * button and the hint, and the filter button opens the module behind the current page using page
 * index minus one.
 */
package com.sm.kid.teacher.module.home.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sm.kid.common.view.magicindicator.MagicIndicator;
import com.sm.kid.common.view.magicindicator.ViewPagerHelper;
import com.sm.kid.common.view.magicindicator.buildins.commonnavigator.CommonNavigator;
import com.sm.kid.common.view.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import com.sm.kid.common.view.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import com.sm.kid.common.view.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import com.sm.kid.common.view.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import com.sm.kid.common.view.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;
import com.sm.kid.common.view.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;
import com.sm.kid.teacher.R;
import com.sm.kid.teacher.common.adapter.CommonViewPagerAdapter;
import com.sm.kid.teacher.common.constant.APIConstan4RestFULL;
import com.sm.kid.teacher.common.fragment.BaseFragment;
import com.sm.kid.teacher.common.model.BaseRequest;
import com.sm.kid.teacher.common.net.HttpCommand;
import com.sm.kid.teacher.common.net.HttpExcutor;
import com.sm.kid.teacher.common.task.AsyncTaskWithProgressT;
import com.sm.kid.teacher.common.ui.MainApp;
import com.sm.kid.teacher.common.util.SharePreferenceUtil;
import com.sm.kid.teacher.module.edu.entity.EduIndexTabRsp;
import com.sm.kid.teacher.module.edu.entity.HotWord;
import com.sm.kid.teacher.module.edu.fragment.EduIndexListFragment;
import com.sm.kid.teacher.module.edu.fragment.EduRecommendFragment;
import com.sm.kid.teacher.module.edu.ui.CourseIndexListActivity;
import com.sm.kid.teacher.module.edu.ui.SearchDetailActivity;
import com.sm.kid.teacher.module.edu.ui.SearchIndexActivity;
import com.sm.kid.teacher.module.home.ui.MainActivity;

import java.util.ArrayList;
import java.util.List;

public class EduFragment extends BaseFragment {

    /**
     * Pages in display order: index 0 is the recommendation page and index k+1 is the list for
     * mResultData.get(k). It is cleared and refilled each time tab data succeeds.
     */
    private List<Fragment> mFragments = new ArrayList<>();
    private ViewPager mViewPager;
    private View mView;
    private RelativeLayout goToSearch;
    private MagicIndicator magicIndicator;
    /**
     * Tab titles, parallel to mFragments. The field stays null until tab data succeeds, and the
     * navigator adapter reads it for its count and titles.
     */
    private List<String> mTabNames;
    private Button filtrateBtn;
    private TextView hotWord;
    private RelativeLayout search;

    /**
     * SharedPreferences key under which the whole tab response object is stored and read back.
     */
    private final String KEY_EDU_TAB_CONFIG = "KEY_EDU_TAB_CONFIG";
    /**
     * Module list kept after tab loading so onClick can map a page index back to its module.
     */
    private List<EduIndexTabRsp.DataBean> mResultData;
    /**
     * First hot word, kept so the hint can be restored when the user returns to page 0 after other
     * pages cleared it. It stays null if hot words never arrive or come back empty.
     */
    private String word;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // mView must be assigned before initView, because initView looks up every child through
        // it.
        mView = inflater.inflate(R.layout.fragment_edu, container, false);
        initView();
        return mView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Started here rather than in onCreateView so getActivity() is available to the tasks and
        // the navigator. The two requests can finish in either order, and the page listener reads
        // word only when an event fires.
        loadTabConfig();
        //获取热词
        getHotWord();
    }

    private void getHotWord() {

        new AsyncTaskWithProgressT<HotWord>() {

            @Override
            protected HotWord doInBackground(Void... arg0) {

                return HttpCommand.genericMethod(getActivity(), new BaseRequest(),
                        APIConstan4RestFULL.getHotWords(), HotWord.class,
                        HttpExcutor.MethodType.GET
                );
            }

            @Override
            protected void onPostExecute(HotWord result) {
                super.onPostExecute(result);
                if (!isAdded()) {
                    // Fragment 未加入 Activity 时不更新界面
                    return;
                }
                // Only the first hot word is used. A failed, null or empty response leaves the
                // layout's hint text and word unchanged.
                if (result != null && result.isSuc()
                        && result.getData() != null && !result.getData().isEmpty()){
                    hotWord.setText(result.getData().get(0));
                    hotWord.setTextColor(Color.parseColor("#69C27E"));
                    word = result.getData().get(0);
                }
            }
        }.setFragment(this).executeImmediately();

    }


    @Override
    public void initView() {
        super.initView();
        goToSearch = (RelativeLayout) mView.findViewById(R.id.goToSearch);
        search = (RelativeLayout) mView.findViewById(R.id.search);
        hotWord = (TextView) mView.findViewById(R.id.hotWord);
        filtrateBtn = (Button) mView.findViewById(R.id.filtrateBtn);
        // All three views route to this fragment's onClick, which dispatches by view id.
        goToSearch.setOnClickListener(this);
        search.setOnClickListener(this);
        filtrateBtn.setOnClickListener(this);
    }


    private void loadTabConfig() {
        new AsyncTaskWithProgressT<EduIndexTabRsp>() {
            @Override
            protected EduIndexTabRsp doInBackground(Void... params) {
                EduIndexTabRsp result;

                try {
                    // read from cache first
                    result = (EduIndexTabRsp) SharePreferenceUtil.readObject(MainApp.getInstance(),
                            KEY_EDU_TAB_CONFIG);
                    // A cached response with data is returned at once, so the screen shows the
                    // stored tabs. The refresh thread only rewrites the cache, so server changes
                    // appear on the next load, not this one.
                    if (result != null && result.getData() != null) {
                        // refresh the cache in the background
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                EduIndexTabRsp cacheData = HttpCommand.genericMethod(null, new BaseRequest(),
                                        APIConstan4RestFULL.getEducationIndexTab(),
                                        EduIndexTabRsp.class,
                                        HttpExcutor.MethodType.GET);

                                // Only successful responses overwrite the cache, so a failed
                                // refresh keeps the last good copy.
                                if (cacheData != null && cacheData.isSuc()) {
                                    SharePreferenceUtil.saveObject(MainApp.getInstance(),
                                            KEY_EDU_TAB_CONFIG, cacheData);
                                }
                            }
                        }).start();
                        return result;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Reached with no usable cache. The fetch runs synchronously on the task's
                // background thread, and a null or failed result is passed on for onPostExecute to
                // ignore.
                result = HttpCommand.genericMethod(null, new BaseRequest(),
                        APIConstan4RestFULL.getEducationIndexTab(),
                        EduIndexTabRsp.class,
                        HttpExcutor.MethodType.GET);

                if (result != null && result.isSuc()) {
                    SharePreferenceUtil.saveObject(MainApp.getInstance(),
                            KEY_EDU_TAB_CONFIG, result);
                }

                return result;
            }

            @Override
            protected void onPostExecute(EduIndexTabRsp result) {
                super.onPostExecute(result);
                // Views and getFragmentManager() are used below, so nothing is touched once the
                // fragment has been detached.
                if (!isAdded()) {
                    // Fragment 未加入 Activity 时不更新界面
                    return;
                }
                if (result != null && result.isSuc()) {
                    mResultData = result.getData();
                    mTabNames = new ArrayList<>();
                    mTabNames.add("推荐");
                    // mFragments is cleared first, so running this block a second time on the same
                    // instance does not append a duplicate set of pages.
                    mFragments.clear();
                    // The recommendation page always comes first. With three modules, for example,
                    // the pages are recommend, m0, m1, m2 and the names are "推荐", m0, m1, m2, so
                    // four of each.
                    mFragments.add(new EduRecommendFragment());
                    for (EduIndexTabRsp.DataBean e : mResultData) {
                        mTabNames.add(e.getModuleName());
                        EduIndexListFragment fragment = new EduIndexListFragment();
                        fragment.setData(e);
                        mFragments.add(fragment);
                    }
                    // This must run after mTabNames is filled, because the navigator adapter reads
                    // it for getCount and titles.
                    initMagicIndicator();

                    mViewPager = (ViewPager) mView.findViewById(R.id.view_pager);
                    // The adapter starts with an empty list and is filled after setAdapter,
                    // through the clear and addAll below.
                    CommonViewPagerAdapter adapter = new CommonViewPagerAdapter(
                            getFragmentManager(), new ArrayList<Fragment>());

                    mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                        @Override
                        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                        }

                        @Override
                        public void onPageSelected(int position) {
                            // Only page 0 lets MainActivity's drag layout be dragged and shows the
                            // hot-word hint. Every other page hides the hint text and shows the
                            // filter button.
                            if (position == 0){
                                //左滑菜单可以拖动
                                MainActivity.mDragLayout.setDrag(true);
                                filtrateBtn.setVisibility(View.GONE);
                                // word may still be null here if the hot-word request has not
                                // succeeded, which clears the hint.
                                hotWord.setText(word);

                            }else {
                                //左滑菜单不可拖动
                                MainActivity.mDragLayout.setDrag(false);
                                filtrateBtn.setVisibility(View.VISIBLE);
                                hotWord.setText(null);

                            }
                        }

                        @Override
                        public void onPageScrollStateChanged(int state) {

                        }
                    });

                    mViewPager.setAdapter(adapter);
                    // The adapter's list is replaced with the current pages before
                    // notifyDataSetChanged, so the pager sees the full set at once.
                    adapter.getFragments().clear();
                    adapter.getFragments().addAll(mFragments);
                    adapter.notifyDataSetChanged();

                    // The limit equals the page count, so every page is kept alive once created.
                    // For example, four pages give a limit of 4.
                    mViewPager.setOffscreenPageLimit(mFragments.size());

                    // Binding makes the indicator follow the pager's scroll and selection.
                    ViewPagerHelper.bind(magicIndicator, mViewPager);
                }
            }
        }.setContext(null)
                .setFragment(this)
                .executeImmediately();
    }


    private void initMagicIndicator() {
        magicIndicator = (MagicIndicator) mView.findViewById(R.id.magic_indicator);
        magicIndicator.setBackgroundColor(Color.WHITE);
        CommonNavigator commonNavigator = new CommonNavigator(getActivity());
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return mTabNames.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView simplePagerTitleView = new ColorTransitionPagerTitleView(context);
                simplePagerTitleView.setNormalColor(Color.BLACK);
                simplePagerTitleView.setSelectedColor(getResources().getColor(R.color.titleBarColor));
                simplePagerTitleView.setText(mTabNames.get(index));
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The same UI toggle as onPageSelected is done on click before switching
                        // pages. onPageSelected repeats it when the page actually changes.
                        if (index == 0){
                            filtrateBtn.setVisibility(View.GONE);
                            hotWord.setText(word);
                        }else {
                            filtrateBtn.setVisibility(View.VISIBLE);
                            hotWord.setText(null);
                        }

                        // index matches the page index because titles and fragments were built in
                        // the same order.
                        mViewPager.setCurrentItem(index);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator linePagerIndicator = new LinePagerIndicator(context);
                linePagerIndicator.setMode(1);
                linePagerIndicator.setColors(getResources().getColor(R.color.titleBarColor));
                return linePagerIndicator;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.goToSearch:
                Intent intent = new Intent(getActivity(), SearchIndexActivity.class);
                // Passes the current hint text, which is empty on any page other than 0.
                intent.putExtra("hotWord", hotWord.getText().toString());
                startActivity(intent);
                break;
            case R.id.search:
                // Before tabs load, mViewPager is null, so this falls to the plain search screen.
                // On page 0 it searches directly with the hint text as the keyword.
                if (mViewPager != null && mViewPager.getCurrentItem() == 0) {
                    Intent intent1 = new Intent(getActivity(), SearchDetailActivity.class);
                    intent1.putExtra("keyword", hotWord.getText());
                    startActivity(intent1);
                } else {
                    Intent intent1 = new Intent(getActivity(), SearchIndexActivity.class);
                    startActivity(intent1);
                }
                break;
            case R.id.filtrateBtn:
                if (mViewPager != null) {
                    int viewPageIndex = mViewPager.getCurrentItem();
                    // Page 0 has no module, so nothing opens there. Page i maps to
                    // mResultData.get(i - 1); for example, page 2 opens module 1.
                    if (viewPageIndex > 0) {
                        Intent intent1 = new Intent(getActivity(), CourseIndexListActivity.class);
                        intent1.putExtra("model", mResultData.get(viewPageIndex - 1));
                        startActivity(intent1);
                    }
                }
                break;
        }
    }
}
