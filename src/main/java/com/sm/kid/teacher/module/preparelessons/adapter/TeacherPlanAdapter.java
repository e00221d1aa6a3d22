/*
 * Shows a list whose first row is a header with a month calendar and an add button, followed by
 * one row per TeacherPlan. Position 0 is always the header and positions 1 to list.size() are plan
 * rows, so list item k sits at position k + 1. An empty list still shows the header. Building the
 * header limits the calendar to the current year and starts a background task that computes a
 * series of dates, which are marked red when the task finishes. Plan rows get only a click handler
 * that forwards the adapter position to the registered listener.
 */
package com.sm.kid.teacher.module.preparelessons.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.OnDateChangedListener;
import com.prolificinteractive.materialcalendarview.OnMonthChangedListener;
import com.sm.kid.teacher.R;
import com.sm.kid.teacher.module.preparelessons.decorators.EventDecorator;
import com.sm.kid.teacher.module.preparelessons.entity.TeacherPlan;
import com.sm.kid.teacher.module.preparelessons.ui.ResourceLibActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.Executors;

public class TeacherPlanAdapter extends RecyclerView.Adapter<TeacherPlanAdapter.ViewHolder>  implements OnDateChangedListener, OnMonthChangedListener {
    private OnItemClickListener mOnItemClickListener;
    private LayoutInflater mInflater;
    /**
     * Replaced by the constructor argument; only its size is used, to count the plan rows.
     */
    private List<TeacherPlan> list = new ArrayList<>();
    /**
     * Points at the calendar in the most recently built header. The background task reads it when
     * it finishes.
     */
    private MaterialCalendarView calendarView;
    private RelativeLayout addTeacherPlan;
    /**
     * View type codes returned by getItemViewType and checked in onCreateViewHolder.
     */
    private final int TypeHeader = 0, TypeChild = 1;

    public TeacherPlanAdapter(Context context, ArrayList<TeacherPlan> list) {
        mInflater = LayoutInflater.from(context);
        this.list = list;
    }

    public interface OnItemClickListener {
        public void onItemClick(View view, int position);
    }

    public List<TeacherPlan> getList() {
        return list;
    }

    public void setList(List<TeacherPlan> list) {
        this.list = list;
    }

    /**
     * Registered on the calendar in initHeaderView; a month change currently has no effect.
     */
    @Override
    public void onMonthChanged(MaterialCalendarView widget, CalendarDay date) {
        //当月份改变的时候
    }

    /**
     * Also registered in initHeaderView; picking a date changes only the calendar's own selection.
     */
    @Override
    public void onDateChanged(@NonNull MaterialCalendarView widget, @Nullable CalendarDay date) {
        //当日期选中的时候回调

    }
    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }


    @Override
    public int getItemViewType(int position) {
        // Only position 0 is the header; every later position is a plan row.
        return position == 0 ? TypeHeader : TypeChild;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TypeHeader) {
            View header = mInflater.inflate(R.layout.item_index_teacherplan_head, parent, false);
            ViewHolder holder = new ViewHolder(header);
            initHeaderView(header);
            return holder;
        } else {
            View view = mInflater.inflate(R.layout.item_index_teacherplan, parent, false);
            ViewHolder holder = new ViewHolder(view);
            holder.itemLayout = (RelativeLayout) view.findViewById(R.id.lyWrapper);
            holder.imgUrl = (ImageView) view.findViewById(R.id.imgUrl);
            holder.title = (TextView) view.findViewById(R.id.title);
            holder.content = (TextView) view.findViewById(R.id.content);
            return holder;
        }
    }

    private void initHeaderView(View header) {
        calendarView = (MaterialCalendarView) header.findViewById(R.id.calendarView);
        calendarView.setOnDateChangedListener(this);
        calendarView.setOnMonthChangedListener(this);
        calendarView.setShowOtherDates(true);
        Calendar cal = Calendar.getInstance();
        // Selects today before cal is moved, because the set calls below change this same Calendar
        // object.
        calendarView.setSelectedDate(cal.getTime());
        // Keeps the current year but moves to January 1. Together with December 31 below, this
        // limits the calendar to this year.
        cal.set(cal.get(Calendar.YEAR), Calendar.JANUARY, 1);
        calendarView.setMinimumDate(cal.getTime());
        cal.set(cal.get(Calendar.YEAR), Calendar.DECEMBER, 31);
        calendarView.setMaximumDate(cal.getTime());
        //添加事件
        new ApiSimulator().executeOnExecutor(Executors.newSingleThreadExecutor(), new Void[0]);
        addTeacherPlan = (RelativeLayout) header.findViewById(R.id.addTeacherPlan);
        addTeacherPlan.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Opens ResourceLibActivity with the context the inflater was created from.
                mInflater.getContext().startActivity(
                        new Intent(mInflater.getContext(), ResourceLibActivity.class));
            }
        });

    }


    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // The header at position 0 has no row views to bind.
        if (position != 0) {
            // The listener is read at bind time. Rows bound before setOnItemClickListener is
            // called get no click handler until they are bound again.
            if (mOnItemClickListener != null) {
                holder.itemLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Sends the adapter position, which counts the header, so the list index
                        // is position - 1.
                        mOnItemClickListener.onItemClick(holder.itemView, position);
                    }
                });

            }
        }
    }

    @Override
    public int getItemCount() {
        // The extra one is the header row.
        return list.size() + 1;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout itemLayout;
        ImageView imgUrl;
        TextView title;
        TextView content;

        public ViewHolder(View v) {
            super(v);
        }
    }

    private class ApiSimulator extends AsyncTask<Void, Void, List<CalendarDay>> {
        @Override
        protected List<CalendarDay> doInBackground(@NonNull Void... voids) {
            // The first date is two months before today.
            Calendar calendar = Calendar.getInstance();
            calendar.add(Calendar.MONTH, -2);

            ArrayList<CalendarDay> dates = new ArrayList<>();
            // Produces 30 dates five days apart, so the last is 145 days (29 × 5) after the first.
            // Dates outside this year cannot be shown, because the calendar's range was limited in
            // initHeaderView.
            for (int i = 0; i < 30; i++) {
                CalendarDay day = CalendarDay.from(calendar);
                dates.add(day);
                calendar.add(Calendar.DATE, 5);
            }

            return dates;
        }

        @Override
        protected void onPostExecute(@NonNull List<CalendarDay> calendarDays) {
            super.onPostExecute(calendarDays);
            if (calendarView != null){
                // Marks every computed date in red on the current header's calendar.
                calendarView.addDecorator(new EventDecorator(Color.RED, calendarDays));
            }
        }
    }
}
