/*
 * Shows the teacher's own resources as a list of lesson plans through TeacherPlanListAdapter
 * without a header. onCreateView inflates the layout and calls initView. initView sets up the
 * RecyclerView, fills the adapter's list with twelve new TeacherPlan objects, and makes any row
 * tap open TeacherPlanDetailActivity.
 */
package com.sm.kid.teacher.module.preparelessons.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.sm.kid.teacher.R;
import com.sm.kid.teacher.common.fragment.BaseFragment;
import com.sm.kid.teacher.module.preparelessons.adapter.TeacherPlanListAdapter;
import com.sm.kid.teacher.module.preparelessons.entity.TeacherPlan;
import com.sm.kid.teacher.module.preparelessons.ui.TeacherPlanDetailActivity;

import java.util.ArrayList;

/**
 * 备课 -- 我有资源
 */

public class MineResourceFragment extends BaseFragment {

    private View mView;
    private RecyclerView recyclerView;
    private TeacherPlanListAdapter mAdapter;
    private SwipeToLoadLayout swipeToLoadLayout;
    private int mPage = 0;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // mView must be assigned before initView runs, since initView finds every widget through
        // it.
        mView = getLayoutInflater(savedInstanceState).inflate(R.layout.fragment_mine_resouce, null);
        initView();
        return mView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void initView() {
        super.initView();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        recyclerView = (RecyclerView) mView.findViewById(R.id.swipe_target);
        recyclerView.setLayoutManager(linearLayoutManager);
        // isHasHeader is false, so every position is a child row and the header category lists are
        // never created.
        mAdapter = new TeacherPlanListAdapter(getActivity(), new ArrayList<TeacherPlan>(), false);
        recyclerView.setAdapter(mAdapter);

        ArrayList<TeacherPlan> list = new ArrayList<>();
        // Twelve entries make getItemCount return 13; positions 1 to 12 get a click listener in
        // onBindViewHolder.
        for (int i = 0; i < 12; i++) {
            list.add(new TeacherPlan());
        }
        // The list is changed through getList, the same object the adapter reads, and
        // notifyDataSetChanged then redraws the rows.
        mAdapter.getList().clear();
        mAdapter.getList().addAll(list);
        mAdapter.notifyDataSetChanged();

        // The position argument is not used, so every row opens TeacherPlanDetailActivity with no
        // extras.
        mAdapter.setOnItemClickListener(new TeacherPlanListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                startActivity(new Intent(getActivity(), TeacherPlanDetailActivity.class));
            }
        });
    }

    private void initRefreshView() {
        swipeToLoadLayout = (SwipeToLoadLayout) mView.findViewById(R.id.swipeToLoadLayout);
        swipeToLoadLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
            }
        });
        swipeToLoadLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
            }
        });
        swipeToLoadLayout.setLoadMoreEnabled(true);
    }

    private void loadData(boolean isRefresh) {
    }
}
