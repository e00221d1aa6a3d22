/*
 * Lists graduated children for the current platform in a pull-to-refresh, load-more list, and
 * opens a child's details on tap. initView reads the PlatformClass extra, shows its name and count
 * in the title, and wires the adapter and swipe listeners. onCreate then starts a refresh, and
 * both swipe actions go through loadData, which pages through the server list 100 rows at a time
 * using mPageId. When the detail screen returns a child moved back into school without a class,
 * removeChild drops that child from the adapter and lowers the title count.
 */
package com.sm.kid.teacher.module.teaching.ui.childmanage;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.sm.kid.teacher.R;
import com.sm.kid.teacher.common.net.HttpCommand;
import com.sm.kid.teacher.common.task.AsyncTaskWithProgressT;
import com.sm.kid.teacher.common.ui.BaseActivity;
import com.sm.kid.teacher.factory.UserSingleton;
import com.sm.kid.teacher.module.teaching.adapter.ChildManageAlreadyGraduateAdapter;
import com.sm.kid.teacher.module.teaching.entity.ChildPlatform;
import com.sm.kid.teacher.module.teaching.entity.ChildPlatformRqt;
import com.sm.kid.teacher.module.teaching.entity.ChildPlatformRsp;
import com.sm.kid.teacher.module.teaching.entity.PlatformClass;

import java.util.ArrayList;
import java.util.List;

/**
 * 已毕业幼儿列表
 */

public class ChildManageAlreadyGraduateActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    /**
     * Shown only when the adapter holds no rows after a successful load.
     */
    @Bind(R.id.txtNoDataTip) TextView txtNoDataTip;

    /**
     * Request code that ties a detail-screen result back to onActivityResult.
     */
    private static final int ACTION_EDIT_CHILD = 241;

    private PlatformClass mModel;
    /**
     * Next page number to request on load-more; a successful refresh resets it.
     */
    private int mPageId;
    private ChildManageAlreadyGraduateAdapter mAdapter;
    /**
     * Assigned in initView, so it is null until initView has run.
     */
    private SwipeToLoadLayout swipeToLoadLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Content view and bindings are set before super.onCreate. The refresh call below needs
        // swipeToLoadLayout, which initView assigns, to be set by then.
        setContentView(R.layout.activity_already_graduate);
        ButterKnife.bind(this);
        super.onCreate(savedInstanceState);

        // Putting the layout into its refreshing state fires the refresh listener, which runs
        // loadData(true) for the first page.
        swipeToLoadLayout.setRefreshing(true);
    }

    @Override
    public void initView() {
        super.initView();

        // The caller must pass a PlatformClass under "model". Its name and child count fill the
        // title, and refreshTitleDisplay later lowers that count.
        mModel = (PlatformClass) getIntent().getSerializableExtra("model");

        back.setVisibility(View.VISIBLE);
        title.setText(String.format("%s (%d)", mModel.getClassName(), mModel.getChildQty()));

        // The adapter starts empty; rows arrive only through loadData.
        mAdapter = new ChildManageAlreadyGraduateAdapter(this, 0, 0, new ArrayList<>());
        ListView listView = ((ListView)findViewById(R.id.swipe_target));
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(this);

        swipeToLoadLayout = (SwipeToLoadLayout)findViewById(R.id.swipeToLoadLayout);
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
    }

    /**
     * Refresh asks for page 0 and load-more asks for mPageId. Example: a refresh succeeds, so
     * mPageId is reset to 0 and then incremented to 1; the next load-more asks for page 1, and its
     * success makes it 2. A null or failed response changes neither the page nor the list; it only
     * stops the spinners.
     */
    private void loadData(final boolean isRefresh) {
        ChildPlatformRqt rqt = new ChildPlatformRqt();
        rqt.setPlatformId(UserSingleton.getInstance().getPlatformId());
        rqt.setPage(isRefresh ? 0 : mPageId);
        rqt.setPageSize(100);
        new AsyncTaskWithProgressT<ChildPlatformRsp>() {
            @Override
            protected ChildPlatformRsp doInBackground(Void... params) {
                return HttpCommand.genericMethod(ChildManageAlreadyGraduateActivity.this, rqt, "https://appservice.example/kid4/school/class/listChildGraduated", ChildPlatformRsp.class);
            }

            @Override
            protected void onPostExecute(ChildPlatformRsp result) {
                super.onPostExecute(result);
                // Results that arrive after the activity starts finishing are ignored, so no views
                // are touched.
                if (!isFinishing()) {
                    // Both indicators are stopped whatever the outcome, since either swipe action
                    // could have started this load.
                    swipeToLoadLayout.setRefreshing(false);
                    swipeToLoadLayout.setLoadingMore(false);

                    if (null != result && result.isSuc()) {
                        // The list is cleared only on a successful refresh, so a failed refresh
                        // keeps the old rows.
                        if (isRefresh) {
                            mPageId = 0;
                            mAdapter.clear();
                        }

                        mPageId++;

                        // An empty or missing page turns load-more off, treating it as the end of
                        // the list; any non-empty page turns it back on.
                        if (null != result.getData() && result.getData().size() > 0) {
                            swipeToLoadLayout.setLoadMoreEnabled(true);
                            for(ChildPlatform platform : result.getData()){
                                // Every returned row's class name is overwritten with a fixed
                                // label before the row is added.
                                platform.setClassName("已毕业幼儿");
                            }
                            mAdapter.addAll(result.getData());
                        } else {
                            swipeToLoadLayout.setLoadMoreEnabled(false);
                        }
                        // This checks the whole adapter, not the page just loaded, so an empty
                        // later page keeps the tip hidden while rows exist.
                        if (mAdapter.getData().size() == 0) {
                            txtNoDataTip.setVisibility(View.VISIBLE);
                        } else {
                            txtNoDataTip.setVisibility(View.GONE);
                        }
                    }
                }
            }
        }.setContext(null).executeImmediately();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        if (v.getId() == R.id.back) {
            finish();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The row is fetched with the id cast to int and sent to the detail screen in OutSchool
        // mode.
        ChildPlatform model = mAdapter.getItem((int)id);
        Intent intent = new Intent(this, ChildManageDetailActivity.class);
        intent.putExtra("model", model);
        intent.putExtra("mode", ChildManageDetailActivity.QueryMode.OutSchool);
        startActivityForResult(intent, ACTION_EDIT_CHILD);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a RESULT_OK return from that detail screen with mode OnSchool_WITHOUT_CLASS changes
        // this list; other modes leave it as it is.
        if (requestCode == ACTION_EDIT_CHILD) {
            if (resultCode == RESULT_OK) {
                ChildPlatform model = (ChildPlatform)data.getSerializableExtra("model");
                ChildManageDetailActivity.QueryMode queryMode = (ChildManageDetailActivity.QueryMode)data.getSerializableExtra("mode");

                if (queryMode == ChildManageDetailActivity.QueryMode.OnSchool_WITHOUT_CLASS) {
                    List<ChildPlatform> dataChilds = new ArrayList<>();
                    dataChilds.add(model);
                    removeChild(dataChilds);
                }
            }
        }
    }

    /**
     * Rebuilds the adapter, keeping each child whose childIdPlatform matches none in childData.
     * Example: with 5 rows and one match, 4 are kept, so the title count drops by 5 - 4 = 1; an id
     * not in the list lowers it by 0.
     */
    private void removeChild(List<ChildPlatform> childData) {
        boolean isContainer;
        List<ChildPlatform> dataCurrent = new ArrayList<>();
        for (ChildPlatform child : mAdapter.getData()) {
            isContainer = false;
            for (ChildPlatform removed : childData) {
                if (child.getChildIdPlatform() == removed.getChildIdPlatform()) {
                    isContainer = true;
                    break;
                }
            }

            if (!isContainer) {
                dataCurrent.add(child);
            }
        }

        refreshTitleDisplay(mAdapter.getData().size() - dataCurrent.size());

        // The decrease is computed before clear, because clear empties getData.
        mAdapter.clear();
        mAdapter.addAll(dataCurrent);
    }

    private void refreshTitleDisplay(int decrease) {
        // Only a positive count is lowered, so a class already at zero keeps its title unchanged.
        if (mModel.getChildQty() > 0) {
            mModel.setChildQty(mModel.getChildQty() - decrease);
            title.setText(String.format("%s（%d)", mModel.getClassName(), mModel.getChildQty()));
        }
    }
}
