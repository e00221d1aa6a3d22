/*
 * Renders each ChildInspStruct as one list row with up to four child cells. Each cell shows a
 * name, a background coloured by attendance and a school-bus icon. getView reuses a recycled row
 * through its ViewHolder tag. It first hides cells 2–4 and every bus icon, then fills one cell per
 * entry in the item's data list. Each filled cell carries its ChildDutyInsp as its view tag.
 */
package com.sm.kid.teacher.module.teaching.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sm.kid.teacher.R;
import com.sm.kid.teacher.module.teaching.entity.ChildDutyInsp;
import com.sm.kid.teacher.module.teaching.entity.ChildInspStruct;

import java.util.ArrayList;
import java.util.List;

public class ChildStatusIMAdapter extends ArrayAdapter<ChildInspStruct> {

	private LayoutInflater mInflater;
	/**
	 * Same list reference handed to the ArrayAdapter superclass; getData exposes it.
	 */
	private ArrayList<ChildInspStruct> mData;
	private Context mContext;

	public ChildStatusIMAdapter(Context context, int resource, int textViewResourceId, ArrayList<ChildInspStruct> objects) {
		super(context, resource, textViewResourceId, objects);
		mInflater = LayoutInflater.from(context);
		mData = objects;
		mContext = context;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder viewHolder = null;

		// A non-null convertView was built by this method earlier, so its tag already holds a
		// ViewHolder with every view looked up and findViewById is not repeated.
		if (convertView != null) {
			viewHolder = (ViewHolder) convertView.getTag();
		} else {

			viewHolder = new ViewHolder();

			// Inflated without a parent, so the layout_ attributes on the XML root are not
			// resolved against the list.
			convertView = mInflater.inflate(R.layout.item_child_attendence, null);

			viewHolder.ryPerson1 = (RelativeLayout) convertView.findViewById(R.id.ryPerson1);
			viewHolder.ryPerson2 = (RelativeLayout) convertView.findViewById(R.id.ryPerson2);
			viewHolder.ryPerson3 = (RelativeLayout) convertView.findViewById(R.id.ryPerson3);
			viewHolder.ryPerson4 = (RelativeLayout) convertView.findViewById(R.id.ryPerson4);
			viewHolder.txtPerson1 = (TextView) convertView.findViewById(R.id.txtPerson1);
			viewHolder.txtPerson2 = (TextView) convertView.findViewById(R.id.txtPerson2);
			viewHolder.txtPerson3 = (TextView) convertView.findViewById(R.id.txtPerson3);
			viewHolder.txtPerson4 = (TextView) convertView.findViewById(R.id.txtPerson4);
			viewHolder.imgCar1 = (ImageView) convertView.findViewById(R.id.imgCar1);
			viewHolder.imgCar2 = (ImageView) convertView.findViewById(R.id.imgCar2);
			viewHolder.imgCar3 = (ImageView) convertView.findViewById(R.id.imgCar3);
			viewHolder.imgCar4 = (ImageView) convertView.findViewById(R.id.imgCar4);

			convertView.setTag(viewHolder);
		}

		ChildInspStruct objs = getItem(position);

		// A recycled row may still show the previous item's cells, so every optional part is reset
		// first. Cells 2–4 go INVISIBLE so they keep their width and filled cells stay in the same
		// columns; bus icons go GONE. Cell 1 is not reset because it is always filled.
		viewHolder.imgCar1.setVisibility(View.GONE);
		viewHolder.ryPerson2.setVisibility(View.INVISIBLE);
		viewHolder.imgCar2.setVisibility(View.GONE);
		viewHolder.ryPerson3.setVisibility(View.INVISIBLE);
		viewHolder.imgCar3.setVisibility(View.GONE);
		viewHolder.ryPerson4.setVisibility(View.INVISIBLE);
		viewHolder.imgCar4.setVisibility(View.GONE);

		ChildDutyInsp model;

		// Assumes every item holds at least one child: an empty data list makes get(0) throw
		// IndexOutOfBoundsException.
		model = objs.getData().get(0);
		viewHolder.txtPerson1.setText(model.getChildName());
		viewHolder.ryPerson1.setTag(model);
		setAtdBgColor(viewHolder.ryPerson1, model);

		// Only a school bus type of exactly 1 shows the icon; any other value leaves it hidden
		// from the reset above.
		if (objs.getData().get(0).getSchoolBusType() == 1) {
			viewHolder.imgCar1.setVisibility(View.VISIBLE);
		}

		// Each further cell appears only when the list is long enough. With three children the >1
		// and >2 checks pass and cell 4 stays invisible. Entries past the fourth are never shown.
		if (objs.getData().size() > 1) {
			model = objs.getData().get(1);
			viewHolder.ryPerson2.setVisibility(View.VISIBLE);
			viewHolder.ryPerson2.setTag(model);
			viewHolder.txtPerson2.setText(model.getChildName());
			setAtdBgColor(viewHolder.ryPerson2, model);
			if (objs.getData().get(1).getSchoolBusType() == 1) {
				viewHolder.imgCar2.setVisibility(View.VISIBLE);
			}
		}

		if (objs.getData().size() > 2) {
			model = objs.getData().get(2);
			viewHolder.ryPerson3.setVisibility(View.VISIBLE);
			viewHolder.ryPerson3.setTag(model);
			viewHolder.txtPerson3.setText(model.getChildName());
			setAtdBgColor(viewHolder.ryPerson3, model);
			if (objs.getData().get(2).getSchoolBusType() == 1) {
				viewHolder.imgCar3.setVisibility(View.VISIBLE);
			}
		}

		if (objs.getData().size() > 3) {
			model = objs.getData().get(3);
			viewHolder.ryPerson4.setVisibility(View.VISIBLE);
			viewHolder.ryPerson4.setTag(model);
			viewHolder.txtPerson4.setText(model.getChildName());
			setAtdBgColor(viewHolder.ryPerson4, model);
			if (objs.getData().get(3).getSchoolBusType() == 1) {
				viewHolder.imgCar4.setVisibility(View.VISIBLE);
			}
		}

		return convertView;
	}

	/**
	 * Maps the duty type to a background drawable. A type outside 0–2 matches no case and leaves
	 * the background as it was, so a recycled cell keeps the colour it had before.
	 */
	private void setAtdBgColor(RelativeLayout bView, ChildDutyInsp model) {
		// 考勤，0：已到园，1：未到园，2：请假

		switch (model.getDutyType()) {
		case 0:
			bView.setBackgroundResource(R.drawable.green_button);
			break;

		case 1:
			bView.setBackgroundResource(R.drawable.yellow_button);
			break;

		case 2:
			bView.setBackgroundResource(R.drawable.gary_button);
			break;
		}
	}

	/**
	 * Returns the list given to the constructor, not a copy.
	 */
	public List<ChildInspStruct> getData() {
		return mData;
	}

	private static class ViewHolder {
		private RelativeLayout ryPerson1;
		private RelativeLayout ryPerson2;
		private RelativeLayout ryPerson3;
		private RelativeLayout ryPerson4;
		private TextView txtPerson1;
		private TextView txtPerson2;
		private TextView txtPerson3;
		private TextView txtPerson4;

		private ImageView imgCar1;
		private ImageView imgCar2;
		private ImageView imgCar3;
		private ImageView imgCar4;
	}
}
