/*
 * Lays out a class's children as a grid, with up to four children per row, and colours each tile
 * by its attendance or inspection status. Tile clicks work in one of two modes. In the reading
 * mode the click stores the child in UserSingleton and opens that child's attendance page. In the
 * editing mode a normal child opens a leave form for the current day, while a child on leave asks
 * for confirmation to reset to normal. Each confirmed reset changes the shown model and is also
 * recorded in an internal adjustment list, which callers read through getList.
 */
package com.sm.kid.teacher.module.teaching.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sm.kid.common.util.DialogUtil;
import com.sm.kid.teacher.R;
import com.sm.kid.teacher.factory.UserSingleton;
import com.sm.kid.teacher.module.teaching.entity.ChildDutyInsp;
import com.sm.kid.teacher.module.teaching.entity.ChildInspStruct;
import com.sm.kid.teacher.module.teaching.entity.ChildLeaveStatus;
import com.sm.kid.teacher.module.teaching.ui.AttendenceIndexActivity;
import com.sm.kid.teacher.module.teaching.ui.AttendenceLeaveActivity;
import com.sm.kid.teacher.module.teaching.ui.ChildAttendActivity;

import java.util.ArrayList;
import java.util.List;

public class ChildInspectAdapter extends ArrayAdapter<ChildInspStruct> implements View.OnClickListener{

	
	private LayoutInflater mInflater;
	private ArrayList<ChildInspStruct> mData;
	/**
	 * isAttendence picks which status colours the tiles, dutyType when true and inspType when
	 * false; isReading picks what a tile click does. Both start true.
	 */
	private boolean isAttendence,isReading;
	/**
	 * This holds the pending attendance adjustments built from confirmed resets, kept at one entry
	 * per child by updateAttendAdjust.
	 */
	private List<ChildLeaveStatus> list;
	private Context mContext;//保存context
	/**
	 * This is the request code passed with startActivityForResult when the leave form is opened,
	 * so the hosting activity can recognise the result.
	 */
	public static final int ACTION_TEMPLATE=225;//设置反馈code
	/**
	 * Its text is sent as both the start time and the end time of the leave form, so it must be
	 * set through setCurDay before any editing-mode click on a normal child.
	 */
	private TextView txtCurDay;//当前日期
	
	public ChildInspectAdapter(Context context, int resouce,
			int fieldId, ArrayList<ChildInspStruct> objects) {
		super(context, resouce, fieldId, objects);
		mInflater = LayoutInflater.from(context);
		mData = objects;
		isAttendence=true;
		isReading=true;
		list=new ArrayList<ChildLeaveStatus>();
		mContext=context;
	}

	/**
	 * Each ChildInspStruct holds the children of one row; at least one is needed because the first
	 * entry is read without a size check.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder viewHolder = null;

		if (convertView != null) {
			viewHolder = (ViewHolder) convertView.getTag();
		} else {
			viewHolder = new ViewHolder();
			convertView = mInflater.inflate(
					R.layout.item_child_attendence, null);
			viewHolder.ryPerson1 = (RelativeLayout) convertView
					.findViewById(R.id.ryPerson1);
			viewHolder.ryPerson2 = (RelativeLayout) convertView
					.findViewById(R.id.ryPerson2);
			viewHolder.ryPerson3 = (RelativeLayout) convertView
					.findViewById(R.id.ryPerson3);
			viewHolder.ryPerson4 = (RelativeLayout) convertView
					.findViewById(R.id.ryPerson4);
			viewHolder.txtPerson1 = (TextView) convertView
					.findViewById(R.id.txtPerson1);
			viewHolder.txtPerson2 = (TextView) convertView
					.findViewById(R.id.txtPerson2);
			viewHolder.txtPerson3 = (TextView) convertView
					.findViewById(R.id.txtPerson3);
			viewHolder.txtPerson4 = (TextView) convertView
					.findViewById(R.id.txtPerson4);
			viewHolder.imgCar1 = (ImageView) convertView.findViewById(R.id.imgCar1);
			viewHolder.imgCar2 = (ImageView) convertView.findViewById(R.id.imgCar2);
			viewHolder.imgCar3 = (ImageView) convertView.findViewById(R.id.imgCar3);
			viewHolder.imgCar4 = (ImageView) convertView.findViewById(R.id.imgCar4);
			convertView.setTag(viewHolder);
		}

		ChildInspStruct objs = getItem(position);

		//设置中的第一个小孩
		viewHolder.ryPerson1.setOnClickListener(this);
		// Before any slot is filled, every bus icon is hidden and slots two to four are made
		// INVISIBLE. This way a recycled row that last showed four children now shows only as many
		// as the current item. INVISIBLE, unlike GONE, keeps the empty slots' space so the tiles
		// stay aligned.
		viewHolder.imgCar1.setVisibility(View.GONE);
		
		//设置中的第二个小孩
		viewHolder.ryPerson2.setVisibility(View.INVISIBLE);
		viewHolder.ryPerson2.setOnClickListener(this);
		viewHolder.imgCar2.setVisibility(View.GONE);
		
		//设置中的第三个小孩
		viewHolder.ryPerson3.setVisibility(View.INVISIBLE);
		viewHolder.ryPerson3.setOnClickListener(this);
		viewHolder.imgCar3.setVisibility(View.GONE);
		
		//设置中的第四个小孩
		viewHolder.ryPerson4.setVisibility(View.INVISIBLE);
		viewHolder.ryPerson4.setOnClickListener(this);
		viewHolder.imgCar4.setVisibility(View.GONE);
		
		//Item中的第一个
		ChildDutyInsp model = objs.getData().get(0);
		viewHolder.txtPerson1.setText(model.getChildName());
		// The tile's tag carries its ChildDutyInsp so that onClick can recover which child was
		// tapped.
		viewHolder.ryPerson1.setTag(model);
		if (isAttendence)
			setAtdBgColor(viewHolder.ryPerson1, model);
		else
			setExmBgColor(viewHolder.ryPerson1, model);
		// A schoolBusType of 1 shows the bus icon on this child's tile.
		if (objs.getData().get(0).getSchoolBusType() == 1) {
			viewHolder.imgCar1.setVisibility(View.VISIBLE);
		}
		
		//Item中的第二个
		if (objs.getData().size() > 1) {
			model = objs.getData().get(1);
			viewHolder.ryPerson2.setVisibility(View.VISIBLE);
			viewHolder.ryPerson2.setTag(model);
			viewHolder.txtPerson2.setText(model.getChildName());
			if (isAttendence)
				setAtdBgColor(viewHolder.ryPerson2, model);
			else
				setExmBgColor(viewHolder.ryPerson2, model);
			if (objs.getData().get(1).getSchoolBusType() == 1) {
				viewHolder.imgCar2.setVisibility(View.VISIBLE);
			}
		}
		
		//Item中的第三个
		if (objs.getData().size() > 2) {
			model = objs.getData().get(2);
			viewHolder.ryPerson3.setVisibility(View.VISIBLE);
			viewHolder.ryPerson3.setTag(model);
			viewHolder.txtPerson3.setText(model.getChildName());
			if (isAttendence)
				setAtdBgColor(viewHolder.ryPerson3, model);
			else
				setExmBgColor(viewHolder.ryPerson3, model);
			if (objs.getData().get(2).getSchoolBusType() == 1) {
				viewHolder.imgCar3.setVisibility(View.VISIBLE);
			}
		}
		
		//Item中的第四个
		if (objs.getData().size() > 3) {
			model = objs.getData().get(3);
			viewHolder.ryPerson4.setVisibility(View.VISIBLE);
			viewHolder.ryPerson4.setTag(model);
			viewHolder.txtPerson4.setText(model.getChildName());
			if (isAttendence)
				setAtdBgColor(viewHolder.ryPerson4, model);
			else
				setExmBgColor(viewHolder.ryPerson4, model);
			if (objs.getData().get(3).getSchoolBusType() == 1) {
				viewHolder.imgCar4.setVisibility(View.VISIBLE);
			}
		}
		
		return convertView;
	}

	/**
	 * Attendance colouring maps dutyType 0, 1, 2 and 3 to the green, yellow, red and grey button
	 * drawables; any other value sets no background.
	 */
	private void setAtdBgColor(RelativeLayout bView, ChildDutyInsp model) {
		switch (model.getDutyType()) {
		case 0:
			bView.setBackgroundResource(R.drawable.green_button);
			break;
		case 1:
			bView.setBackgroundResource(R.drawable.yellow_button);
			break;
		case 2:
			bView.setBackgroundResource(R.drawable.red_button);
			break;
		case 3:
			bView.setBackgroundResource(R.drawable.gary_button);
			break;
		}
	}

	/**
	 * This uses the same four-colour mapping as setAtdBgColor, but keyed on inspType, for when the
	 * adapter is not in attendance mode.
	 */
	private void setExmBgColor(RelativeLayout bView, ChildDutyInsp model) {
		switch (model.getInspType()) {
		case 0:
			bView.setBackgroundResource(R.drawable.green_button);
			break;
		case 1:
			bView.setBackgroundResource(R.drawable.yellow_button);
			break;
		case 2:
			bView.setBackgroundResource(R.drawable.red_button);
			break;
		case 3:
			bView.setBackgroundResource(R.drawable.gary_button);
			break;
		}
	}

	public List<ChildInspStruct> getData() {
		return mData;
	}
	
	/**
	 * This returns the live adjustment list, not a copy, so changes made by the caller are seen by
	 * updateAttendAdjust.
	 */
	public List<ChildLeaveStatus> getList(){
		return list;
	}
	
	/**
	 * Switching the colouring field changes how every tile is drawn, so a redraw is requested at
	 * once.
	 */
	public void setAttendence(boolean isAttendence) {
		this.isAttendence = isAttendence;
		notifyDataSetChanged();
	}
	
	/**
	 * The reading flag only changes what a click does, not what is drawn, so no redraw is needed.
	 */
	public void setReading(boolean isReading) {
		this.isReading = isReading;
	}

	private static class ViewHolder {
		private RelativeLayout ryPerson1, ryPerson2, ryPerson3, ryPerson4;
		private TextView txtPerson1, txtPerson2, txtPerson3, txtPerson4;
		private ImageView imgCar1,imgCar2,imgCar3,imgCar4;
	}

	@Override
	public void onClick(View view) {
		// A slot that has never been given a child has no tag, so a click on it does nothing.
		if(view.getTag()!=null){
			// Reading mode stores the child's id and name in the shared UserSingleton before
			// starting AttendenceIndexActivity, so the two calls must stay in that order.
			if(isReading){
				ChildDutyInsp model = (ChildDutyInsp) view.getTag();
				UserSingleton.getInstance().setChildIdPlatformCurrent(
						model.getChildId());
				UserSingleton.getInstance().setChildNameCurrent(
						model.getChildName());

				Intent intent = new Intent(getContext(),
						AttendenceIndexActivity.class);
				getContext().startActivity(intent);
			}else{
				// Editing mode branches on dutyType: 0 opens the leave form, and 1 to 3 each ask
				// for confirmation with their own title before resetting the child to 0; any other
				// value does nothing.
				ChildDutyInsp model = (ChildDutyInsp) view.getTag();
				if (model.getDutyType() == 0) {//正常出勤
					// The context given to the constructor must be a ChildAttendActivity, because
					// it is cast to one to start the form for a result.
					Intent intent = new Intent(mContext, AttendenceLeaveActivity.class);
					intent.putExtra("childId", model.getChildId());
					intent.putExtra("childName", model.getChildName());
					intent.putExtra("startTime", txtCurDay.getText().toString());
					intent.putExtra("endTime", txtCurDay.getText().toString());
					((ChildAttendActivity)mContext).startActivityForResult(intent, ACTION_TEMPLATE);
				}else if(model.getDutyType() == 1){//事假
					String title="是否由事假调整为正常(该操作不可撤销)";
					dialogMethod(title, model);
				}else if(model.getDutyType() == 2){//病假
					String title="是否由病假调整为正常(该操作不可撤销)";
					dialogMethod(title, model);
				}else if(model.getDutyType() == 3){
					String title="是否调整为正常出勤(该操作不可撤销)";
					dialogMethod(title, model);
				}
			}
		}
	}
	
	/**
	 * This shows a confirm dialog with no handler for cancel; only confirming changes the data.
	 */
	private void dialogMethod(String title,final ChildDutyInsp model){
		DialogUtil.showDialog_Confirm(getContext(), title, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The model is set back to dutyType 0 before notifyDataSetChanged so the redraw
				// paints the tile green in attendance mode. The matching ChildLeaveStatus, with
				// status 0 and dutyType 0, records the change for whoever reads getList.
				model.setDutyType(0);
				ChildLeaveStatus leave=new ChildLeaveStatus();
				leave.setStatus(0);
				leave.setDutyType(0);
				leave.setChildId(model.getChildId());
				leave.setChildName(model.getChildName());
				updateAttendAdjust(leave);
				notifyDataSetChanged();
			}
		}, null);
	}
	
	/**
	 * 添加出勤调整记录
	 * @param model
	 */
	public void updateAttendAdjust(ChildLeaveStatus model){
		// Any entry with the same child id is removed first and the new one is appended. For
		// example, adjusting child 7 twice leaves a single entry for 7, holding the latest values,
		// at the end of the list.
		ChildLeaveStatus modelDel = null;
		for (ChildLeaveStatus e : list) {
			if (e.getChildId() == model.getChildId()) {
				modelDel = e;
				break;
			}
		}
		if (modelDel != null) {
			list.remove(modelDel);
		}
		list.add(model);
	}
	
	/**
	 * This must be called with the view that shows the current date before leave forms can be
	 * opened.
	 */
	public void setCurDay(TextView txtCurDay){
		this.txtCurDay=txtCurDay;
	}
}
