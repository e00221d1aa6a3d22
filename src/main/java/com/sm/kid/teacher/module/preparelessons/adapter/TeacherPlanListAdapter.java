/*
 * Feeds a RecyclerView of lesson plans, optionally topped by a header row that holds a course
 * picker and three dropdown-style category lists. getItemViewType picks the header layout only for
 * position 0 when isHasHeader is set. onCreateViewHolder inflates that layout, and initHeaderView
 * wires its widgets into fields on the adapter itself, so header state lives in the adapter, not
 * the holder. Child rows look up their views once into ViewHolder, and onBindViewHolder attaches
 * the listener registered through setOnItemClickListener. Tapping a category label opens its list
 * and closes the other two; choosing an entry writes its name into the label and hides all lists
 * through hideRecycleList.
 */
package com.sm.kid.teacher.module.preparelessons.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sm.kid.teacher.R;
import com.sm.kid.teacher.module.edu.entity.Category;
import com.sm.kid.teacher.module.preparelessons.entity.TeacherPlan;
import com.sm.kid.teacher.module.preparelessons.ui.ChooseLessonActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 备课 -- 备课列表Adapter
 */

public class TeacherPlanListAdapter extends RecyclerView.Adapter<TeacherPlanListAdapter.ViewHolder> {

    /**
     * Callback for taps on a child row; position is the adapter position, which counts the extra
     * leading row.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * Backing list handed in by the caller and exposed through getList, so callers change it
     * directly and must call notifyDataSetChanged afterwards.
     */
    private List<TeacherPlan> list = new ArrayList<TeacherPlan>();
    private LayoutInflater mInflater;
    private OnItemClickListener mOnItemClickListener;
    /**
     * View type constants returned by getItemViewType and matched in onCreateViewHolder.
     */
    private final int TypeHeader = 0;
    private final int TypeChild = 1;
    /**
     * When true, position 0 is inflated as the header; hideRecycleList also checks it, since the
     * category list fields are only assigned when a header is built.
     */
    private boolean isHasHeader;

    public TeacherPlanListAdapter(Context context, ArrayList<TeacherPlan> list, boolean isHasHeader) {
        // The inflater's context is reused later for the header adapters and, cast to Activity, to
        // start ChooseLessonActivity, so the context passed in must be an Activity.
        this.mInflater = LayoutInflater.from(context);
        this.list = list;
        this.isHasHeader = isHasHeader;
    }

    public List<TeacherPlan> getList() {
        return list;
    }

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 can be a header; without a header every position, including 0, is a
        // child row.
        if (position == 0 && isHasHeader) {
            return TypeHeader;
        }
        return TypeChild;
    }

    @Override
    public TeacherPlanListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder viewHolder = null;
        if (viewType == TypeHeader) {
            View view = mInflater.inflate(R.layout.item_index_teacherplan_list_head, parent, false);
            viewHolder = new ViewHolder(view);
            // Header widgets go into adapter fields rather than the holder; if the header is
            // inflated again, these fields are overwritten with the new views.
            initHeaderView(view);
        } else {
            View view = mInflater.inflate(R.layout.item_index_teacherplan, parent, false);
            viewHolder = new ViewHolder(view);
            // Views are found once here so binding does not repeat findViewById; ll is the row
            // wrapper that later receives the click listener.
            viewHolder.ll = (RelativeLayout) view.findViewById(R.id.lyWrapper);
            viewHolder.imgUrl = (ImageView) view.findViewById(R.id.imgUrl);
            viewHolder.title = (TextView) view.findViewById(R.id.title);
            viewHolder.content = (TextView) view.findViewById(R.id.content);
            viewHolder.txtCalendar = (TextView) view.findViewById(R.id.txtCalendar);
        }
        return viewHolder;
    }

    /**
     * Header widgets set by initHeaderView: each typeN label toggles listTypeN, which shows
     * mAdapterN's categories.
     */
    private TextView itemCourse;
    private RecyclerView listType1, listType2, listType3;
    private TextView type1, type2, type3;
    private LessonCategoryAdapter mAdapter1, mAdapter2, mAdapter3;

    private void initHeaderView(View view) {
        itemCourse = (TextView) view.findViewById(R.id.itemCourse);
        // Starts ChooseLessonActivity with request code 5; the result goes to the hosting
        // Activity's onActivityResult, not to this adapter.
        itemCourse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((Activity) mInflater.getContext()).startActivityForResult(
                        new Intent(mInflater.getContext(), ChooseLessonActivity.class), 5);
            }
        });
        type1 = (TextView) view.findViewById(R.id.type1);
        type2 = (TextView) view.findViewById(R.id.type2);
        type3 = (TextView) view.findViewById(R.id.type3);
        // 分类
        listType1 = (RecyclerView) view.findViewById(R.id.listType1);
        listType2 = (RecyclerView) view.findViewById(R.id.listType2);
        listType3 = (RecyclerView) view.findViewById(R.id.listType3);

        // Each category adapter starts with an empty list and the same pair of colour strings;
        // their data is filled further down.
        mAdapter1 = new LessonCategoryAdapter(mInflater.getContext(), "#FFFFFF", "#75C375", new ArrayList<>());
        mAdapter2 = new LessonCategoryAdapter(mInflater.getContext(), "#FFFFFF", "#75C375", new ArrayList<>());
        mAdapter3 = new LessonCategoryAdapter(mInflater.getContext(), "#FFFFFF", "#75C375", new ArrayList<>());

        listType1.setLayoutManager(new LinearLayoutManager(mInflater.getContext()));
        listType2.setLayoutManager(new LinearLayoutManager(mInflater.getContext()));
        listType3.setLayoutManager(new LinearLayoutManager(mInflater.getContext()));

        listType1.setAdapter(mAdapter1);
        listType2.setAdapter(mAdapter2);
        listType3.setAdapter(mAdapter3);

        // Selecting an entry marks it current, copies its module name into the matching label and
        // collapses all three lists.
        mAdapter1.setOnItemClickLitener(new LessonCategoryAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                mAdapter1.setCurrentItem(position);
                type1.setText(mAdapter1.getData().get(position).getModuleName());
                hideRecycleList();
            }
        });

        mAdapter2.setOnItemClickLitener(new LessonCategoryAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                mAdapter2.setCurrentItem(position);
                type2.setText(mAdapter2.getData().get(position).getModuleName());
                hideRecycleList();
            }
        });

        mAdapter3.setOnItemClickLitener(new LessonCategoryAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                mAdapter3.setCurrentItem(position);
                type3.setText(mAdapter3.getData().get(position).getModuleName());
                hideRecycleList();
            }
        });

        // Only the first adapter's data is cleared before adding; the other two rely on starting
        // empty from their constructors.
        mAdapter1.getData().clear();
        ArrayList<Category> list1 = new ArrayList<>();
        ArrayList<Category> list2 = new ArrayList<>();
        ArrayList<Category> list3 = new ArrayList<>();
        // i runs from 1 to 4, so each list gets four categories; for example, list1 holds names
        // ending in 1, 2, 3 and 4.
        for (int i = 1; i < 5; i++) {
            Category category1 = new Category();
            category1.setModuleName("分类一" + i);
            list1.add(category1);
            Category category2 = new Category();
            category2.setModuleName("分类二" + i);
            list2.add(category2);
            Category category3 = new Category();
            category3.setModuleName("分类三" + i);
            list3.add(category3);
        }
        mAdapter1.getData().addAll(list1);
        mAdapter2.getData().addAll(list2);
        mAdapter3.getData().addAll(list3);
        // Notifying after addAll makes each category RecyclerView pick up its four new rows.
        mAdapter1.notifyDataSetChanged();
        mAdapter2.notifyDataSetChanged();
        mAdapter3.notifyDataSetChanged();

        type1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closes the other two lists first so at most one category list is open, then
                // toggles this one; type2 and type3 repeat the pattern.
                listType2.setVisibility(View.GONE);
                listType3.setVisibility(View.GONE);
                if (listType1.getVisibility() == View.VISIBLE) {
                    listType1.setVisibility(View.GONE);
                } else {
                    listType1.setVisibility(View.VISIBLE);
                }
            }
        });

        type2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listType1.setVisibility(View.GONE);
                listType3.setVisibility(View.GONE);
                if (listType2.getVisibility() == View.VISIBLE) {
                    listType2.setVisibility(View.GONE);
                } else {
                    listType2.setVisibility(View.VISIBLE);
                }
            }
        });

        type3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listType1.setVisibility(View.GONE);
                listType2.setVisibility(View.GONE);
                if (listType3.getVisibility() == View.VISIBLE) {
                    listType3.setVisibility(View.GONE);
                } else {
                    listType3.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Public so a host can collapse the dropdowns; the isHasHeader guard matters because listType1
     * to listType3 stay null when no header was created.
     */
    public void hideRecycleList() {
        if (isHasHeader) {
            listType1.setVisibility(View.GONE);
            listType2.setVisibility(View.GONE);
            listType3.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBindViewHolder(final TeacherPlanListAdapter.ViewHolder holder, final int position) {
        // Position 0 is skipped whether or not there is a header, and no TeacherPlan from list is
        // read here.
        if (position != 0) {
            if (!isHasHeader) {
                holder.txtCalendar.setText("2017-08-22");
            }
            // A listener is attached only if one was registered before this row was bound; the
            // final position captured here is what onItemClick receives.
            if (mOnItemClickListener != null) {
                holder.ll.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mOnItemClickListener.onItemClick(holder.itemView, position);
                    }
                });
            }
        }
    }

    @Override
    public int getItemCount() {
        // Always one more than the list size to make room for the leading row; for example, 12
        // plans give 13 positions, 0 through 12.
        return list.size() + 1;
    }

    /**
     * Holds the child-row views; for the header view type these fields stay null.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout ll;
        ImageView imgUrl;
        TextView title;             //  标题
        TextView content;           //  内容
        TextView txtCalendar;       //  yyyy-MM-dd

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
