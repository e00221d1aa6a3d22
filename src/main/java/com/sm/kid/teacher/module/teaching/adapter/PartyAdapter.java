/*
 * Shows activity entries with a title, a comment count in parentheses, a scope label, a publish
 * date, and a status icon and side-line colour. The status comes from comparing the current time
 * with the entry's start and end times. getCount and getItem read the entities list directly, so
 * the row count follows the list the caller changes and reads back through getData.
 */
package com.sm.kid.teacher.module.teaching.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sm.kid.common.util.TimeUtil;
import com.sm.kid.teacher.R;
import com.sm.kid.teacher.module.teaching.entity.PartyEntity;

import java.util.Date;
import java.util.List;

public class PartyAdapter extends ArrayAdapter<PartyEntity> {

	private Context context;
	private List<PartyEntity> entities;
	
	public List<PartyEntity> getData() {
		return entities;
	}
	
	public PartyAdapter(Context context, int resource, List<PartyEntity> objects) {
		super(context, resource, objects);
		this.context = context;
		this.entities = objects;
	}
	
	/**
	 * The count comes from entities rather than the base adapter's storage, so changes the caller
	 * makes to this list decide how many rows exist.
	 */
	@Override
	public int getCount() {
		return entities.size();
	}
	
	@Override
	public PartyEntity getItem(int position) {
		return entities.get(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_party, null);
			ViewHolder viewHolder = new ViewHolder();
			viewHolder.left = (ImageView) convertView.findViewById(R.id.leftLine);
			viewHolder.icon = (ImageView) convertView.findViewById(R.id.icon);
			viewHolder.date = (TextView) convertView.findViewById(R.id.date);
			viewHolder.num = (TextView) convertView.findViewById(R.id.num);
			viewHolder.title = (TextView) convertView.findViewById(R.id.title);
			viewHolder.grade = (TextView) convertView.findViewById(R.id.grade);
			convertView.setTag(viewHolder);
		}
		// The holder is read from the tag for both fresh and reused views, which is why the
		// new-view branch must call setTag.
		ViewHolder viewHolder = (ViewHolder) convertView.getTag();
		PartyEntity entity = getItem(position);
		viewHolder.title.setText(entity.getTitle());
		// For example, a comment count of 12 is shown as "(12)".
		viewHolder.num.setText("(" + entity.getCountComment() + ")");
		// A scope of 0 shows the class name, 1 shows a grade name chosen by gradeType 0 to 3, and
		// 2 shows the whole-school label.
		switch (entity.getActivityScopeType()) {
		case 0://班级
			viewHolder.grade.setText(entity.getClassName());
			break;
		case 1://年级
			if (entity.getGradeType() == 0) {
				viewHolder.grade.setText("小小班");
			}
			else if (entity.getGradeType() == 1) {
				viewHolder.grade.setText("小班");
			}
			else if (entity.getGradeType() == 2) {
				viewHolder.grade.setText("中班");
			}
			else if (entity.getGradeType() == 3) {
				viewHolder.grade.setText("大班");
			}
			break;
		case 2://全园
			viewHolder.grade.setText("全园");
			break;
		}
		// publicTime is read as epoch milliseconds.
		viewHolder.date.setText(TimeUtil.dealTime3(new Date(entity.getPublicTime())));
		// The checks run in order: at or past the end time comes first, then before the start
		// time, and otherwise the activity is in progress. For example, with start 1000, end 2000
		// and now 1500, neither of the first two checks holds, so active_03 and blue_overlay are
		// used.
		if (System.currentTimeMillis() - entity.getDateEnd() >= 0) {
			viewHolder.icon.setImageResource(R.drawable.active_01);
			viewHolder.left.setBackgroundColor(context.getResources().getColor(R.color.gray_pressed));
		}
		else if (System.currentTimeMillis() - entity.getDateStart() < 0) {
			viewHolder.icon.setImageResource(R.drawable.active_02);
			viewHolder.left.setBackgroundColor(context.getResources().getColor(R.color.bg_titlebar));
		}
		else {
			viewHolder.icon.setImageResource(R.drawable.active_03);
			viewHolder.left.setBackgroundColor(context.getResources().getColor(R.color.blue_overlay));
		}
		return convertView;
	}

	private static class ViewHolder
    {
		//小图标
		public ImageView icon;
		//左边竖线
		public ImageView left;
		//活动标题
    	public TextView title;
    	//活动年级
    	public TextView grade;
    	//发布日期
    	public TextView date;
    	//评论数
    	public TextView num;
    }
}
