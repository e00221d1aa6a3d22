/*
 * Shows a paged list of education items for one root module, with two dropdown filters above it.
 * The root module and its item type come from the "model" intent extra, and the type picks one of
 * three list adapters; later code tests them in the order video, activity, article. Choosing a
 * category or sort order, pulling to refresh, or loading more all go through loadData, which posts
 * an EduListRqt and merges the returned page into whichever adapter exists. The category dropdown
 * is filled by a separate GET for the root module's child modules. dismiss and the
 * IsAllup/IsSortup flags keep the two dropdowns, the dim overlay and the arrow icons in step.
 */
package com.sm.kid.teacher.module.edu.ui;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.sm.kid.common.util.DensityUtil;
import com.sm.kid.teacher.R;
import com.sm.kid.teacher.common.constant.APIConstan4RestFULL;
import com.sm.kid.teacher.common.model.BaseRequest;
import com.sm.kid.teacher.common.net.HttpCommand;
import com.sm.kid.teacher.common.net.HttpExcutor;
import com.sm.kid.teacher.common.task.AsyncTaskWithProgressT;
import com.sm.kid.teacher.common.ui.BaseActivity;
import com.sm.kid.teacher.module.edu.adapter.ActivityItemAdapter;
import com.sm.kid.teacher.module.edu.adapter.ArticleItemAdapter;
import com.sm.kid.teacher.module.edu.adapter.CategoryAdapter;
import com.sm.kid.teacher.module.edu.adapter.VideoIndexItemAdapter;
import com.sm.kid.teacher.module.edu.entity.Category;
import com.sm.kid.teacher.module.edu.entity.CategoryRsp;
import com.sm.kid.teacher.module.edu.entity.EduIndexTabRsp;
import com.sm.kid.teacher.module.edu.entity.EduListRqt;
import com.sm.kid.teacher.module.edu.entity.EduListRsp;
import com.sm.kid.teacher.module.edu.entity.Event;
import com.sm.kid.teacher.module.edu.view.MyDecoration;

import java.util.ArrayList;
import java.util.List;

public class CourseIndexListActivity extends BaseActivity {
    private SwipeToLoadLayout swipeToLoadLayout;
    private LinearLayout llCategory;
    private TextView txtAllCategory, txtSortType;
    private RecyclerView recyclerViewLeft, recyclerViewNewest;
    /**
     * Next page index to request on load-more. A successful refresh leaves it at 2, and each
     * successful load-more adds one.
     */
    private int mPage = 1;
    private CategoryAdapter leftAdapter;
    private CategoryAdapter newestAdapter;
    private View vBgAlpha;
    /**
     * True while the category or sort dropdown is open and its arrow points up; dismiss clears
     * both.
     */
    private boolean IsAllup, IsSortup;
    private ListView listView;

    /**
     * Taken from the "model" intent extra in initView; when it is absent, no list adapter is
     * created.
     */
    private EduIndexTabRsp.DataBean model;
    private String moduleName;
    private ActivityItemAdapter activityItemAdapter;
    private VideoIndexItemAdapter videoIndexItemAdapter;
    private ArticleItemAdapter articleItemAdapter;
    private int sortBy = 0;//排序方式(0最新, 1最热)
    /**
     * Set from the chosen category; the root module id below comes from the intent model instead.
     */
    private long moduleId = 0L;//模块Id(默认0)
    private long rootModuleId = 0L;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate, and the calls after super.onCreate use views
        // bound in initView (recyclerViewLeft, recyclerViewNewest, listView), so those must exist
        // by then.
        setContentView(R.layout.activity_video_list_index);
        super.onCreate(savedInstanceState);

        initRefreshView();
        loadCategoryData();
        loadData(true);
    }

    /**
     * Sets up both dropdown lists, fills the sort list locally and the category list from the
     * server.
     */
    private void loadCategoryData() {
        LinearLayoutManager manager = new LinearLayoutManager(this);
        recyclerViewLeft.setLayoutManager(manager);
        LinearLayoutManager manager2 = new LinearLayoutManager(this);
        recyclerViewNewest.setLayoutManager(manager2);
        recyclerViewLeft.addItemDecoration(new MyDecoration(this, 1));
        recyclerViewNewest.addItemDecoration(new MyDecoration(this, 1));

        newestAdapter = new CategoryAdapter(this, "#FFFFFF", "#75C375", new ArrayList<Category>());
        recyclerViewNewest.setAdapter(newestAdapter);
        leftAdapter = new CategoryAdapter(this, "#FFFFFF", "#75C375", new ArrayList<Category>());
        recyclerViewLeft.setAdapter(leftAdapter);

        leftAdapter.setOnItemClickLitener(new CategoryAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Changing the category restarts paging from page 1 so pages from the old filter
                // are not appended to.
                moduleId = leftAdapter.getData().get(position).getModuleId();
                mPage = 1;

                leftAdapter.setCurrentItem(position);
                txtAllCategory.setText(leftAdapter.getData().get(position).getModuleName());
                dismiss();
                loadData(true);
            }
        });

        newestAdapter.setOnItemClickLitener(new CategoryAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The sort list holds exactly two fixed entries, so the position is used directly
                // as sortBy: 0 for the first ("最新") and 1 for the second ("最热").
                sortBy = position;
                mPage = 1;

                newestAdapter.setCurrentItem(position);
                txtSortType.setText(newestAdapter.getData().get(position).getModuleName());
                dismiss();
                loadData(true);
            }
        });

        // The sort options are built locally and have no module ids; only their names and
        // positions matter.
        List<Category> categorys = new ArrayList<>();
        Category category1 = new Category();
        category1.setModuleName("最新");
        Category category2 = new Category();
        category2.setModuleName("最热");
        categorys.add(category1);
        categorys.add(category2);
        newestAdapter.getData().clear();
        newestAdapter.getData().addAll(categorys);
        newestAdapter.notifyDataSetChanged();

        // Fetches the child modules of rootModuleId. On failure the category list stays empty, so
        // the dropdown opens with nothing to choose.
        new AsyncTaskWithProgressT<CategoryRsp>() {
            @Override
            protected CategoryRsp doInBackground(Void... params) {
                return HttpCommand.genericMethod(CourseIndexListActivity.this
                        , new BaseRequest()
                        , APIConstan4RestFULL.getEducationChildMoudle(rootModuleId)
                        , CategoryRsp.class, HttpExcutor.MethodType.GET);
            }

            @Override
            protected void onPostExecute(CategoryRsp result) {
                super.onPostExecute(result);
                // The task can finish after the activity is closing, so the adapters are not
                // touched then.
                if (isFinishing()) return;
                if (result != null && result.isSuc()) {
                    // A leading "全部" entry is added with no module id set; choosing it sets
                    // moduleId to whatever getModuleId returns for an unset Category.
                    Category categoryAll = new Category();
                    categoryAll.setModuleName("全部");

                    leftAdapter.getData().clear();
                    leftAdapter.getData().add(categoryAll);
                    leftAdapter.getData().addAll(result.getData());
                    leftAdapter.notifyDataSetChanged();
                }
            }
        }.setContext(null).executeImmediately();
    }

    /**
     * Pull-to-refresh reloads page 1 and replaces the list; load-more requests page mPage and
     * appends.
     */
    private void initRefreshView() {
        swipeToLoadLayout = (SwipeToLoadLayout) findViewById(R.id.swipeToLoadLayout);
        swipeToLoadLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadData(true);
            }
        });

        swipeToLoadLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadData(false);
            }
        });
        swipeToLoadLayout.setLoadMoreEnabled(true);
    }

    @Override
    public void initView() {
        super.initView();
        back.setVisibility(View.VISIBLE);
        rightImgMenu.setVisibility(View.VISIBLE);
        // The "type" of the model decides the adapter: "video" and "voice" share
        // VideoIndexItemAdapter, "activity" gets ActivityItemAdapter, and any other value gets
        // ArticleItemAdapter.
        model = (EduIndexTabRsp.DataBean) getIntent().getSerializableExtra("model");
        listView = (ListView) findViewById(R.id.swipe_target);
        if (model != null) {
            rootModuleId = model.getModuleId();
            moduleName = model.getModuleName();
            //video或者voice
            if ("video".equals(model.getType()) || "voice".equals(model.getType())) {
                videoIndexItemAdapter = new VideoIndexItemAdapter(this, new ArrayList<Event>(), model.getType());
                listView.setAdapter(videoIndexItemAdapter);
            } else if ("activity".equals(model.getType())) {
                activityItemAdapter = new ActivityItemAdapter(this, new ArrayList<Event>());
                listView.setAdapter(activityItemAdapter);
            } else {
                articleItemAdapter = new ArticleItemAdapter(this, new ArrayList<Event>());
                listView.setAdapter(articleItemAdapter);
            }
        }
        // When the model is missing, moduleName is still null here.
        title.setText(moduleName);
        initCategoryHeader();
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (isShowing()) {
                    dismiss();
                }
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only one adapter is ever created, so the first non-null one is the list's
                // adapter. A non-null event implies the model was present, which makes the
                // model.getType() calls below reachable only with a model.
                Event event = null;
                if (videoIndexItemAdapter != null) {
                    event = videoIndexItemAdapter.getItem(position);
                } else if (activityItemAdapter != null) {
                    event = activityItemAdapter.getItem(position);
                } else if (articleItemAdapter != null) {
                    event = articleItemAdapter.getItem(position);
                }

                if (event != null) {
                    //查看详情
                    if ("video".equals(model.getType())) {
                        Intent intent = new Intent(CourseIndexListActivity.this, CourseVideoDetailActivity.class);
                        intent.putExtra("resId", event.getResId());
                        startActivity(intent);
                    } else if ("voice".equals(model.getType())) {
                        Intent intent = new Intent(CourseIndexListActivity.this, CourseAudioDetailActivity.class);
                        intent.putExtra("resId", event.getResId());
                        startActivity(intent);
                    } else if ("activity".equals(model.getType())) {
                        Intent intent = new Intent(CourseIndexListActivity.this, ActivityOfflineDetailActivity.class);
                        intent.putExtra("resId", event.getResId());
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(CourseIndexListActivity.this, ArticleDetailActivity.class);
                        intent.putExtra("resId", event.getResId());
                        startActivity(intent);
                    }
                }
            }
        });
    }

    /**
     * Binds the filter header views and routes their clicks to onClick; the dim overlay starts
     * hidden.
     */
    private void initCategoryHeader() {
        vBgAlpha = findViewById(R.id.vBgAlpha);
        vBgAlpha.setVisibility(View.GONE);
        llCategory = (LinearLayout) findViewById(R.id.ll_category);
        txtAllCategory = (TextView) findViewById(R.id.txtAllCategory);
        txtSortType = (TextView) findViewById(R.id.txtSortType);
        recyclerViewLeft = (RecyclerView) findViewById(R.id.recyclerViewLeft);
        recyclerViewNewest = (RecyclerView) findViewById(R.id.recyclerViewNewest);
        txtAllCategory.setOnClickListener(this);
        txtSortType.setOnClickListener(this);
        vBgAlpha.setOnClickListener(this);
    }

    @Override
    public void onBackPressed() {
        // An open dropdown is closed, but super.onBackPressed still runs, so the same press also
        // leaves the screen.
        if (isShowing()) dismiss();
        super.onBackPressed();
    }

    /**
     * Requests one page and applies it to the active adapter. isRefresh chooses page 1 and
     * replaces the rows; otherwise it requests page mPage and appends.
     */
    private void loadData(final boolean isRefresh) {
        if (isRefresh) {
            // The full-screen loading animation appears only for a refresh while the list is
            // empty; otherwise the swipe layout's own indicator shows.
            if (videoIndexItemAdapter != null && videoIndexItemAdapter.getCount() == 0) {
                showAnimLoading();
            } else if (activityItemAdapter != null && activityItemAdapter.getCount() == 0) {
                showAnimLoading();
            } else if (articleItemAdapter != null && articleItemAdapter.getCount() == 0) {
                showAnimLoading();
            }
        }

        final EduListRqt rqt = new EduListRqt();
        rqt.setUserId(0L);
        rqt.setModuleId(moduleId);
        rqt.setRootModuleId(rootModuleId);
        rqt.setPageSize(10);
        // Example: after onCreate's refresh succeeds, mPage is 2, so the first load-more asks for
        // page 2 and the next for page 3.
        rqt.setPageIndex(isRefresh ? 1 : mPage);
        // User id 0 and price 3 are sent as fixed values for every request.
        rqt.setPrice(3);
        rqt.setSortBy(sortBy);

        new AsyncTaskWithProgressT<EduListRsp>() {
            @Override
            protected EduListRsp doInBackground(Void... params) {
                return HttpCommand.genericMethod(null
                        , rqt
                        , APIConstan4RestFULL.getEducationIndexList()
                        , EduListRsp.class, HttpExcutor.MethodType.POST);
            }

            @Override
            protected void onPostExecute(EduListRsp result) {
                super.onPostExecute(result);
                if (isFinishing()) return;
                // Both swipe indicators are stopped whatever the outcome, so a failed request
                // doesn't leave a spinner running.
                swipeToLoadLayout.setRefreshing(false);
                swipeToLoadLayout.setLoadingMore(false);
                if (result != null && result.isSuc()) {

                    if (isRefresh) {
                        // mPage is reset before the increment below, so a refresh always ends with
                        // mPage at 2. A failed request skips this and leaves mPage unchanged, so a
                        // retry asks for the same page.
                        mPage = 1;

                        if (videoIndexItemAdapter != null) {
                            videoIndexItemAdapter.getList().clear();
                        } else if (activityItemAdapter != null) {
                            activityItemAdapter.getList().clear();
                        } else if (articleItemAdapter != null) {
                            articleItemAdapter.getList().clear();
                        }
                    }
                    // The counter advances even when the page comes back empty. In that case
                    // load-more is disabled below, so the extra count is not used until a refresh
                    // resets it.
                    mPage++;

                    // getData() is used without a null check whenever the response reports
                    // success.
                    List<Event> listCourse = result.getData().getRecordList();
                    if (listCourse != null && listCourse.size() > 0) {
                        if (videoIndexItemAdapter != null) {
                            videoIndexItemAdapter.getList().addAll(listCourse);
                        } else if (activityItemAdapter != null) {
                            activityItemAdapter.getList().addAll(listCourse);
                        } else if (articleItemAdapter != null) {
                            articleItemAdapter.getList().addAll(listCourse);
                        }
                        if (!isRefresh) {
                            // After an appended page, the list is nudged 30dp over 300ms, after a
                            // 300ms delay, so the first new rows come into view below the
                            // load-more footer.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    listView.smoothScrollBy(DensityUtil.dip2px(30), 300);
                                }
                            }, 300);

                        }
                        swipeToLoadLayout.setLoadMoreEnabled(true);
                    } else {
                        // An empty page is taken to mean the end of the data, so load-more stays
                        // off until a later non-empty page turns it back on.
                        swipeToLoadLayout.setLoadMoreEnabled(false);
                    }

                    // An empty list after a successful response shows the "暂无数据..." message; any
                    // rows hide the status view.
                    if (videoIndexItemAdapter != null) {
                        if (videoIndexItemAdapter.getCount() == 0) {
                            showAnimFailure("暂无数据...");
                        } else {
                            dismissAnimStatus();
                        }
                    } else if (activityItemAdapter != null) {
                        if (activityItemAdapter.getCount() == 0) {
                            showAnimFailure("暂无数据...");
                        } else {
                            dismissAnimStatus();
                        }
                    } else if (articleItemAdapter != null) {
                        if (articleItemAdapter.getCount() == 0) {
                            showAnimFailure("暂无数据...");
                        } else {
                            dismissAnimStatus();
                        }
                    }
                }

                // A null or unsuccessful result means the request failed; the network message is
                // shown only when nothing is displayed yet, otherwise the old rows stay.
                if (videoIndexItemAdapter != null) {
                    if ((result == null || !result.isSuc()) && videoIndexItemAdapter.getList().size() == 0) {
                        showAnimFailure("当前网络状态不佳");
                    }
                } else if (activityItemAdapter != null) {
                    if ((result == null || !result.isSuc()) && activityItemAdapter.getList().size() == 0) {
                        showAnimFailure("当前网络状态不佳");
                    }
                } else if (articleItemAdapter != null) {
                    if ((result == null || !result.isSuc()) && articleItemAdapter.getList().size() == 0) {
                        showAnimFailure("当前网络状态不佳");
                    }
                }

                // Runs for both success and failure, so the list is redrawn after every response,
                // including a refresh that only cleared it.
                if (videoIndexItemAdapter != null) {
                    videoIndexItemAdapter.notifyDataSetChanged();
                } else if (activityItemAdapter != null) {
                    activityItemAdapter.notifyDataSetChanged();
                } else if (articleItemAdapter != null) {
                    articleItemAdapter.notifyDataSetChanged();
                }
            }
        }.setContext(null).executeImmediately();
    }

    /**
     * A dropdown counts as open when either list is visible, whether or not its arrow flag is set.
     */
    public boolean isShowing() {
        return recyclerViewLeft.getVisibility() == View.VISIBLE
                || recyclerViewNewest.getVisibility() == View.VISIBLE;
    }

    /**
     * Closes both dropdowns and the overlay and resets both arrows and flags. It is safe to call
     * when nothing is open.
     */
    public void dismiss() {
        recyclerViewLeft.setVisibility(View.GONE);
        recyclerViewNewest.setVisibility(View.GONE);
        vBgAlpha.setVisibility(View.GONE);

        Drawable nav_down = getResources().getDrawable(R.drawable.arrows_down);
        // setCompoundDrawables draws a drawable only within its bounds, so the bounds must be set
        // first or the arrow would not appear.
        nav_down.setBounds(0, 0, nav_down.getMinimumWidth(), nav_down.getMinimumHeight());
        txtAllCategory.setCompoundDrawables(null, null, nav_down, null);
        txtSortType.setCompoundDrawables(null, null, nav_down, null);
        IsAllup = false;
        IsSortup = false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            // Both the right-hand container and its menu icon open the search screen.
            case R.id.right_ll:
                startActivity(new Intent(this, SearchIndexActivity.class));
                break;
            case R.id.rightImgMenu:
                startActivity(new Intent(this, SearchIndexActivity.class));
                break;
            case R.id.vBgAlpha:
                dismiss();
                break;
            case R.id.txtAllCategory:
                int hShow = 0;
                if (leftAdapter.getData() != null) hShow = leftAdapter.getData().size();
                // The category panel always gets a fixed 400dp height, however many categories
                // there are.
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(400));
                llCategory.setLayoutParams(layoutParams);
                recyclerViewLeft.setVisibility(View.VISIBLE);
                recyclerViewNewest.setVisibility(View.GONE);
                // Tapping the same header again flips the flag back, and the else branch then
                // closes that panel.
                IsAllup = !IsAllup;
                Drawable nav_upi = getResources().getDrawable(R.drawable.arrows_up);
                Drawable nav_downi = getResources().getDrawable(R.drawable.arrows_down);
                nav_upi.setBounds(0, 0, nav_upi.getMinimumWidth(), nav_upi.getMinimumHeight());
                nav_downi.setBounds(0, 0, nav_downi.getMinimumWidth(), nav_downi.getMinimumHeight());
                if (IsAllup) {
                    txtAllCategory.setCompoundDrawables(null, null, nav_upi, null);
                    // Opening this panel also hides the sort list above, so the sort arrow is
                    // turned down to match. IsSortup itself is not reset here.
                    txtSortType.setCompoundDrawables(null, null, nav_downi, null);
                    vBgAlpha.setVisibility(View.VISIBLE);
                } else {
                    txtAllCategory.setCompoundDrawables(null, null, nav_downi, null);
                    recyclerViewLeft.setVisibility(View.GONE);
                    vBgAlpha.setVisibility(View.GONE);
                }

                break;

            case R.id.txtSortType:
                hShow = 0;
                if (newestAdapter.getData() == null) {
                    hShow = 0;
                } else {
                    hShow = newestAdapter.getData().size();
                }
                // The sort panel is sized to its entries at 50dp each plus 50dp; with the two
                // fixed options that is 150dp.
                layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(hShow * 50 + 50));
                llCategory.setLayoutParams(layoutParams);
                recyclerViewLeft.setVisibility(View.GONE);
                recyclerViewNewest.setVisibility(View.VISIBLE);
                // Mirrors the category toggle: a second tap on the sort header closes the panel
                // and hides the overlay.
                IsSortup = !IsSortup;
                Drawable nav_up = getResources().getDrawable(R.drawable.arrows_up);
                Drawable nav_down = getResources().getDrawable(R.drawable.arrows_down);
                nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
                nav_down.setBounds(0, 0, nav_down.getMinimumWidth(), nav_down.getMinimumHeight());
                if (IsSortup) {
                    txtSortType.setCompoundDrawables(null, null, nav_up, null);
                    txtAllCategory.setCompoundDrawables(null, null, nav_down, null);
                    vBgAlpha.setVisibility(View.VISIBLE);
                } else {
                    txtSortType.setCompoundDrawables(null, null, nav_down, null);
                    recyclerViewNewest.setVisibility(View.GONE);
                    vBgAlpha.setVisibility(View.GONE);
                }

                break;
        }
    }
}
