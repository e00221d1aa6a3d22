/*
 * Lays out classes in grid rows of up to four cells per ClassSelectorItem and lets the user toggle
 * each class. getView resets all four cells to hidden, bordered and grey. It then fills one cell
 * per PlatformClass, tags the cell with that class and highlights it when checked. The adapter is
 * the click listener for every cell: a click flips the tagged class's checked flag in place, then
 * either hands the class to the OnClassSelectListener or redraws the list. getSelectClasses reads
 * those same flags, so the selection lives in the PlatformClass objects rather than in the
 * adapter.
 */
package com.sm.kid.teacher.module.teaching.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.sm.kid.teacher.R;
import com.sm.kid.teacher.factory.MsgBadgeSingleton;
import com.sm.kid.teacher.module.teaching.entity.ClassSelectorItem;
import com.sm.kid.teacher.module.teaching.entity.PlatformClass;

import java.util.ArrayList;

public class ClassSelectorAdapter extends ArrayAdapter<ClassSelectorItem> implements View.OnClickListener {
	private LayoutInflater mInflater;
	/**
	 * When true, a filled cell shows a red dot if MsgBadgeSingleton reports messages for its
	 * class; when false, every filled cell's dot is hidden.
	 */
	private boolean isDefaultClass;//默认班级

	/**
	 * Takes effect the next time rows are bound; it does not refresh the list by itself.
	 */
	public void setDefaultClass(boolean defaultClass) {
		isDefaultClass = defaultClass;
	}

	/**
	 * Called right after the class's checked flag has been flipped, so isChecked already reports
	 * the new state.
	 */
	public interface OnClassSelectListener {
		public void onClassSelect(PlatformClass model);
	}

	public ClassSelectorAdapter(Context context, int resource, int textViewResourceId, ArrayList<ClassSelectorItem> objects) {
		super(context, resource, textViewResourceId, objects);
		mInflater = LayoutInflater.from(context);
	}

	/**
	 * Optional; when null, onClick refreshes the list itself.
	 */
	private OnClassSelectListener mListener;

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;

		if (convertView != null) {
			viewHolder = (ViewHolder) convertView.getTag();
		} else {
			viewHolder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.item_class_selector, null);

			// Click listeners are attached once per inflated row. Which class a click affects
			// depends on the cell's tag, and getView rewrites that tag on each bind.
			viewHolder.lyRow1 = convertView.findViewById(R.id.lyRow1);
			viewHolder.lyRow2 = convertView.findViewById(R.id.lyRow2);
			viewHolder.lyRow3 = convertView.findViewById(R.id.lyRow3);
			viewHolder.lyRow4 = convertView.findViewById(R.id.lyRow4);
			viewHolder.lyRow1.setClickable(true);
			viewHolder.lyRow1.setOnClickListener(this);
			viewHolder.lyRow2.setClickable(true);
			viewHolder.lyRow2.setOnClickListener(this);
			viewHolder.lyRow3.setClickable(true);
			viewHolder.lyRow3.setOnClickListener(this);
			viewHolder.lyRow4.setClickable(true);
			viewHolder.lyRow4.setOnClickListener(this);

			viewHolder.txtRow1 = (TextView) convertView.findViewById(R.id.txtRow1);
			viewHolder.txtRow2 = (TextView) convertView.findViewById(R.id.txtRow2);
			viewHolder.txtRow3 = (TextView) convertView.findViewById(R.id.txtRow3);
			viewHolder.txtRow4 = (TextView) convertView.findViewById(R.id.txtRow4);

			viewHolder.vRedPoint1 = convertView.findViewById(R.id.vRedPoint1);
			viewHolder.vRedPoint2 = convertView.findViewById(R.id.vRedPoint2);
			viewHolder.vRedPoint3 = convertView.findViewById(R.id.vRedPoint3);
			viewHolder.vRedPoint4 = convertView.findViewById(R.id.vRedPoint4);

			convertView.setTag(viewHolder);
		}

		ClassSelectorItem model = getItem(position);

		// A recycled row may still carry the highlight or visibility of the previous item, so
		// every cell is reset to the unselected look before filling. INVISIBLE keeps each empty
		// cell's space so filled cells stay in their columns.
		viewHolder.lyRow1.setVisibility(View.INVISIBLE);
		viewHolder.lyRow1.setBackgroundResource(R.drawable.border_syan);
		viewHolder.lyRow2.setVisibility(View.INVISIBLE);
		viewHolder.lyRow2.setBackgroundResource(R.drawable.border_syan);
		viewHolder.lyRow3.setVisibility(View.INVISIBLE);
		viewHolder.lyRow3.setBackgroundResource(R.drawable.border_syan);
		viewHolder.lyRow4.setVisibility(View.INVISIBLE);
		viewHolder.lyRow4.setBackgroundResource(R.drawable.border_syan);
		viewHolder.txtRow1.setTextColor(getContext().getResources().getColor(R.color.gray_normal));
		viewHolder.txtRow2.setTextColor(getContext().getResources().getColor(R.color.gray_normal));
		viewHolder.txtRow3.setTextColor(getContext().getResources().getColor(R.color.gray_normal));
		viewHolder.txtRow4.setTextColor(getContext().getResources().getColor(R.color.gray_normal));

		// An item with two classes passes the >0 and >1 checks, fills cells 1 and 2 and leaves
		// cells 3 and 4 invisible. Classes past the fourth are never shown. Here the item's data
		// list must not be null, unlike in getSelectClasses.
		if (model.getData().size() > 0) {
			PlatformClass objModel = model.getData().get(0);

			viewHolder.txtRow1.setText(objModel.getClassName());
			viewHolder.lyRow1.setVisibility(View.VISIBLE);
			viewHolder.lyRow1.setTag(objModel);

			// A checked class swaps the border for the filled background and white text; unchecked
			// cells keep the reset look.
			if (objModel.isChecked()) {
				viewHolder.lyRow1.setBackgroundResource(R.drawable.round_check_syan);
				viewHolder.txtRow1.setTextColor(getContext().getResources().getColor(R.color.white));
			}

			// The dot needs both the flag and a badge for this class id.
			if (isDefaultClass&&MsgBadgeSingleton.getInstance().isHasClassMsgByClassId(objModel.getClassId())) {
				viewHolder.vRedPoint1.setVisibility(View.VISIBLE);
			} else {
				viewHolder.vRedPoint1.setVisibility(View.GONE);
			}
		}

		if (model.getData().size() > 1) {
			PlatformClass objModel = model.getData().get(1);

			viewHolder.txtRow2.setText(objModel.getClassName());
			viewHolder.lyRow2.setVisibility(View.VISIBLE);
			viewHolder.lyRow2.setTag(objModel);

			if (objModel.isChecked()) {
				viewHolder.lyRow2.setBackgroundResource(R.drawable.round_check_syan);
				viewHolder.txtRow2.setTextColor(getContext().getResources().getColor(R.color.white));
			}

			if (isDefaultClass&&MsgBadgeSingleton.getInstance().isHasClassMsgByClassId(objModel.getClassId())) {
				viewHolder.vRedPoint2.setVisibility(View.VISIBLE);
			} else {
				viewHolder.vRedPoint2.setVisibility(View.GONE);
			}
		}

		if (model.getData().size() > 2) {
			PlatformClass objModel = model.getData().get(2);

			viewHolder.txtRow3.setText(objModel.getClassName());
			viewHolder.lyRow3.setVisibility(View.VISIBLE);
			viewHolder.lyRow3.setTag(objModel);

			if (objModel.isChecked()) {
				viewHolder.lyRow3.setBackgroundResource(R.drawable.round_check_syan);
				viewHolder.txtRow3.setTextColor(getContext().getResources().getColor(R.color.white));
			}

			if (isDefaultClass&&MsgBadgeSingleton.getInstance().isHasClassMsgByClassId(objModel.getClassId())) {
				viewHolder.vRedPoint3.setVisibility(View.VISIBLE);
			} else {
				viewHolder.vRedPoint3.setVisibility(View.GONE);
			}
		}

		if (model.getData().size() > 3) {
			PlatformClass objModel = model.getData().get(3);

			viewHolder.txtRow4.setText(objModel.getClassName());
			viewHolder.lyRow4.setVisibility(View.VISIBLE);
			viewHolder.lyRow4.setTag(objModel);

			if (objModel.isChecked()) {
				viewHolder.lyRow4.setBackgroundResource(R.drawable.round_check_syan);
				viewHolder.txtRow4.setTextColor(getContext().getResources().getColor(R.color.white));
			}

			if (isDefaultClass&&MsgBadgeSingleton.getInstance().isHasClassMsgByClassId(objModel.getClassId())) {
				viewHolder.vRedPoint4.setVisibility(View.VISIBLE);
			} else {
				viewHolder.vRedPoint4.setVisibility(View.GONE);
			}
		}

		return convertView;
	}

	/**
	 * Set this before the user can click, or clicks fall back to notifyDataSetChanged.
	 */
	public void setListener(OnClassSelectListener listener) {
		this.mListener = listener;
	}

	/**
	 * Views without a PlatformClass tag are ignored. Clicking a checked class unchecks it. When a
	 * listener is set, the adapter does not call notifyDataSetChanged, so the listener must
	 * refresh the list for the highlight to change.
	 */
	@Override
	public void onClick(View view) {
		if (view.getTag() instanceof PlatformClass) {
			PlatformClass model = (PlatformClass) view.getTag();
			model.setChecked(!model.isChecked());

			if (mListener != null)
				mListener.onClassSelect(model);
			else
				notifyDataSetChanged();
		}
	}

	/**
	 * Walks every item in adapter order and each item's classes in cell order, collecting the
	 * checked ones. Items with a null list are skipped, and an empty adapter yields an empty list.
	 * A class toggled by onClick shows up here without a redraw, because both read the same flag.
	 */
	public ArrayList<PlatformClass> getSelectClasses() {
		ArrayList<PlatformClass> listPlatform = new ArrayList<PlatformClass>();

		for (int n = 0; n < getCount(); n++) {
			ClassSelectorItem objModel = getItem(n);

			if (objModel.getData() != null) {
				for (PlatformClass obj : objModel.getData()) {
					if (obj.isChecked()) {
						listPlatform.add(obj);
					}
				}
			}
		}

		return listPlatform;
	}

	private static class ViewHolder {
		public View lyRow1;
		public View lyRow2;
		public View lyRow3;
		public View lyRow4;

		public TextView txtRow1;
		public TextView txtRow2;
		public TextView txtRow3;
		public TextView txtRow4;

		public View vRedPoint1;
		public View vRedPoint2;
		public View vRedPoint3;
		public View vRedPoint4;
	}
}
