/*
 * Shows one row per medicine-delegation request with the child, class, medicine, dose and up to
 * three dose times, and lets the teacher report a dose as given or mark the request as seen.
 * getView binds a recycled row and attaches click handlers that read the current item by position.
 * For a dose, the flow is paramAdd, then dialogMethod, then commitPermit. paramAdd fills the
 * request, the dialog asks the teacher to confirm, and commitPermit posts it. On success,
 * commitPermit writes the done time into the model and redraws. The seen button goes through
 * onClick, which posts a view-status request and sets the model's viewed flag on success.
 */
package com.sm.kid.teacher.module.message.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.sm.kid.common.util.DialogUtil;
import com.sm.kid.common.util.ImageThumbUtil;
import com.sm.kid.common.util.TimeUtil;
import com.sm.kid.teacher.R;
import com.sm.kid.teacher.common.model.BaseResponse;
import com.sm.kid.teacher.common.net.HttpCommand;
import com.sm.kid.teacher.common.task.AsyncTaskWithProgressT;
import com.sm.kid.teacher.common.util.ImageLoadUtil;
import com.sm.kid.teacher.factory.UserSingleton;
import com.sm.kid.teacher.module.home.entity.TeacherUserInfo;
import com.sm.kid.teacher.module.message.entity.ChildMedicineDelegate;
import com.sm.kid.teacher.module.message.entity.ChildMedicineDelegateRqt;
import com.sm.kid.teacher.module.message.entity.LCDStatusChangeRqt;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class MessagMedicineAdapter extends ArrayAdapter<ChildMedicineDelegate> implements
		View.OnClickListener {

	/**
	 * The context kept here is the one onClick uses for its HTTP call and progress task, while the
	 * dose path uses getContext() instead.
	 */
	private Context mContext;
	private LayoutInflater mInflater;
	private ArrayList<ChildMedicineDelegate> mData;
	/**
	 * Assigned on each paramAdd call and read only there to get the teacher id.
	 */
	private TeacherUserInfo.UserInfo user;

	/**
	 * The list passed in is both handed to the ArrayAdapter and kept as mData, so getData returns
	 * the live backing list.
	 */
	public MessagMedicineAdapter(Context context, int resource, int textViewResourceId,
                                 ArrayList<ChildMedicineDelegate> objects) {
		super(context, resource, textViewResourceId, objects);
		mInflater = LayoutInflater.from(context);
		mData = objects;
		this.mContext = context;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// Views are inflated and looked up once per row, then reused through the tag, so every
		// field set below must be set on every call or a recycled row shows stale state.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.item_message_medicine, null);
			viewHolder.txtName = (TextView) convertView.findViewById(R.id.txtName);
			viewHolder.txtClass = (TextView) convertView.findViewById(R.id.txtClass);
			viewHolder.txtDesc = (TextView) convertView.findViewById(R.id.txtDesc);
			viewHolder.txtRepeatDate1 = (TextView) convertView.findViewById(R.id.txtRepeatDate1);
			viewHolder.txtRepeatDate2 = (TextView) convertView.findViewById(R.id.txtRepeatDate2);
			viewHolder.txtRepeatDate3 = (TextView) convertView.findViewById(R.id.txtRepeatDate3);

			viewHolder.llRepeatDate1 = (LinearLayout) convertView.findViewById(R.id.llRepeatDate1);
			viewHolder.llRepeatDate2 = (LinearLayout) convertView.findViewById(R.id.llRepeatDate2);
			viewHolder.llRepeatDate3 = (LinearLayout) convertView.findViewById(R.id.llRepeatDate3);

			viewHolder.tvRepeatDate1 = (TextView) convertView.findViewById(R.id.tvRepeatDate1);
			viewHolder.tvRepeatDate2 = (TextView) convertView.findViewById(R.id.tvRepeatDate2);
			viewHolder.tvRepeatDate3 = (TextView) convertView.findViewById(R.id.tvRepeatDate3);

			viewHolder.txtMName = (TextView) convertView.findViewById(R.id.txtMName);

			viewHolder.imgHeader = (ImageView) convertView.findViewById(R.id.imgHeader);

			viewHolder.txtMedicine = (TextView) convertView.findViewById(R.id.txtMedicine);
			// The class label is hidden only when a row is first inflated; this relies on the app
			// type not changing while the list exists.
			if (UserSingleton.getInstance().getAppType() == 0) {
				viewHolder.txtClass.setVisibility(View.GONE);
			}
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		final ChildMedicineDelegate model = getItem(position);

		viewHolder.txtMedicine.setOnClickListener(this);
		// Both branches show the same label, and only the background and tag differ. A null tag
		// makes onClick ignore the tap, so a request already seen cannot be re-sent from this row.
		if (model.getViewBySelf() != 0) {
			viewHolder.txtMedicine.setText("知道了");
			viewHolder.txtMedicine.setBackgroundResource(R.drawable.gary_button);
            viewHolder.txtMedicine.setTag(null);
		} else {
			viewHolder.txtMedicine.setText("知道了");
			viewHolder.txtMedicine.setBackgroundResource(R.drawable.green_button);
            viewHolder.txtMedicine.setTag(model);
		}
		viewHolder.txtName.setText(model.getChildName());

		viewHolder.txtClass.setText(model.getClassName());

		// A sum of zero is taken as "no dose times" and hides all three rows. Otherwise all rows
		// are made visible and cleared first, because a recycled row may carry hidden rows and old
		// text.
		if ((model.getAlertTime1() + model.getAlertTime2() + model.getAlertTime3()) != 0) {
			viewHolder.llRepeatDate1.setVisibility(View.VISIBLE);
			viewHolder.llRepeatDate2.setVisibility(View.VISIBLE);
			viewHolder.llRepeatDate3.setVisibility(View.VISIBLE);

			viewHolder.txtRepeatDate1.setText("");
			viewHolder.txtRepeatDate2.setText("");
			viewHolder.txtRepeatDate3.setText("");
			// Each of the three time rows stays visible only when its own time is nonzero, and
			// each shown time is formatted by TimeUtil.dealTime8. For example, times (t1, 0, t3)
			// show rows 1 and 3 and hide row 2.
			if (model.getAlertTime1() != 0) {
				viewHolder.txtRepeatDate1.append(TimeUtil.dealTime8(new Date(model.getAlertTime1())));

				if (model.getAlertTime2() != 0) {
					viewHolder.txtRepeatDate2.append(TimeUtil.dealTime8(new Date(model
							.getAlertTime2())));
					if (model.getAlertTime3() != 0) {
						viewHolder.txtRepeatDate3.append(TimeUtil.dealTime8(new Date(model
								.getAlertTime3())));
					} else {
						viewHolder.llRepeatDate3.setVisibility(View.GONE);
					}
				} else {
					viewHolder.llRepeatDate2.setVisibility(View.GONE);
					if (model.getAlertTime3() != 0) {
						viewHolder.txtRepeatDate3.append(TimeUtil.dealTime8(new Date(model
								.getAlertTime3())));
					} else {
						viewHolder.llRepeatDate3.setVisibility(View.GONE);
					}
				}

			} else {
				if (model.getAlertTime2() != 0) {
					viewHolder.llRepeatDate1.setVisibility(View.GONE);
					viewHolder.txtRepeatDate2.append(TimeUtil
							.dealTime8(new Date(model.getAlertTime2())));
					if (model.getAlertTime3() != 0) {
						viewHolder.txtRepeatDate3.append(TimeUtil.dealTime8(new Date(model
								.getAlertTime3())));
					} else {
						viewHolder.llRepeatDate3.setVisibility(View.GONE);
					}
				} else {
					// With times 1 and 2 both zero and a nonzero sum, time 3 must be nonzero, so
					// row 3 is shown without a further check.
					viewHolder.llRepeatDate1.setVisibility(View.GONE);
					viewHolder.llRepeatDate2.setVisibility(View.GONE);
					viewHolder.txtRepeatDate3.append(TimeUtil.dealTime8(new Date(model
							.getAlertTime3())));
				}
			}
		} else {
			viewHolder.llRepeatDate1.setVisibility(View.GONE);
			viewHolder.llRepeatDate2.setVisibility(View.GONE);
			viewHolder.llRepeatDate3.setVisibility(View.GONE);
		}

		viewHolder.txtMName.setText("药物：" + model.getMedicineName() + "\n剂量：" + model.getTakeQty());

		viewHolder.txtDesc.setText(model.getTakeDesc());

		// A nonzero done time marks that dose as taken with the gray style. The same value also
		// makes the matching click handler below do nothing.
		if (model.getDoneTime1() != 0) {
			viewHolder.tvRepeatDate1.setText("已服");
			viewHolder.tvRepeatDate1.setBackgroundResource(R.drawable.round_btn_gray);
		} else {
			viewHolder.tvRepeatDate1.setText("未服");
			viewHolder.tvRepeatDate1.setBackgroundResource(R.drawable.round_btn);
		}
		if (model.getDoneTime2() != 0) {
			viewHolder.tvRepeatDate2.setText("已服");
			viewHolder.tvRepeatDate2.setBackgroundResource(R.drawable.round_btn_gray);
		} else {
			viewHolder.tvRepeatDate2.setText("未服");
			viewHolder.tvRepeatDate2.setBackgroundResource(R.drawable.round_btn);
		}
		if (model.getDoneTime3() != 0) {
			viewHolder.tvRepeatDate3.setText("已服");
			viewHolder.tvRepeatDate3.setBackgroundResource(R.drawable.round_btn_gray);
		} else {
			viewHolder.tvRepeatDate3.setText("未服");
			viewHolder.tvRepeatDate3.setBackgroundResource(R.drawable.round_btn);
		}

		ImageLoader.getInstance().displayImage(
				ImageThumbUtil.getURL4Header(model.getPortraitUrl()),
				viewHolder.imgHeader, ImageLoadUtil.getImageOptions4Talking());

		// The handlers are re-created on every bind and capture position rather than the model, so
		// a tap reads whatever item sits at that position when it happens. The confirmation opens
		// only if that dose is not yet recorded.
		viewHolder.tvRepeatDate1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				final ChildMedicineDelegate model = getItem(position);
				final ChildMedicineDelegateRqt param = new ChildMedicineDelegateRqt();

				String title = "请确认" + model.getChildName() + "服药, " + "时间 "
						+ TimeUtil.dealTime8(new Date(model.getAlertTime1()));
				if (model.getDoneTime1() == 0) {
					paramAdd(param, model);
					// The take sequence, 1 to 3, is what commitPermit later uses to pick which
					// done time to set.
					param.setTakeSeq(1);
					dialogMethod(param, model, title);
				}
			}
		});
		viewHolder.tvRepeatDate2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				final ChildMedicineDelegate model = getItem(position);
				final ChildMedicineDelegateRqt param = new ChildMedicineDelegateRqt();

				String title = "请确认" + model.getChildName() + "服药" + ", " + "时间 "
						+ TimeUtil.dealTime8(new Date(model.getAlertTime2()));
				if (model.getDoneTime2() == 0) {
					paramAdd(param, model);
					param.setTakeSeq(2);
					dialogMethod(param, model, title);
				}
			}
		});
		viewHolder.tvRepeatDate3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				final ChildMedicineDelegate model = getItem(position);
				final ChildMedicineDelegateRqt param = new ChildMedicineDelegateRqt();
				String title = "请确认" + model.getChildName() + "服药" + ", " + "时间 "
						+ TimeUtil.dealTime8(new Date(model.getAlertTime3()));
				if (model.getDoneTime3() == 0) {
					paramAdd(param, model);
					param.setTakeSeq(3);
					dialogMethod(param, model, title);
				}
			}
		});

		return convertView;
	}

	/**
	 * Fills the fields shared by all three dose slots. The caller sets the take sequence
	 * afterwards.
	 */
	private void paramAdd(ChildMedicineDelegateRqt param, ChildMedicineDelegate model) {
		user = UserSingleton.getInstance();
		param.setMedicineId(model.getMedicineId());
		param.setChildId(model.getChildIdPlatform());
		param.setTeacherId(user.getTeacherId());
		param.setChildName(model.getChildName());
	}

	/**
	 * commitPermit runs only if the teacher confirms. No listener is passed for the other button,
	 * so dismissing the dialog sends nothing.
	 */
	private void dialogMethod(final ChildMedicineDelegateRqt param,
							  final ChildMedicineDelegate model, String title) {
		DialogUtil.showDialog_Confirm(getContext(), title,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {

						commitPermit(param, model);
					}
				}, null);
	}

	/**
	 * Posts the dose confirmation behind a progress task. The request runs in doInBackground, and
	 * onPostExecute handles the result.
	 */
	private void commitPermit(final ChildMedicineDelegateRqt param,
							  final ChildMedicineDelegate model) {

		new AsyncTaskWithProgressT<BaseResponse>() {
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				setMessageText("数据保存中，请等待...");
			}

			@Override
			protected BaseResponse doInBackground(Void... voids) {
				return HttpCommand.genericMethod(getContext(), param,
						"https://appservice.school.example/kid4/teacher/message/doneChildMedicineDelegate",
						BaseResponse.class);
			}

			@Override
			protected void onPostExecute(BaseResponse baseResponse) {
				super.onPostExecute(baseResponse);
				// A null response counts as failure. On failure the model is left unchanged and no
				// message is shown, so the slot stays tappable.
				boolean bSuc = baseResponse != null && baseResponse.isSuc();
				if (bSuc) {
					// Any sequence other than 1 or 2 updates done time 3. The local clock time
					// stands in for the server's record, so the row turns gray after
					// notifyDataSetChanged.
					if (param.getTakeSeq() == 1) {
						model.setDoneTime1(Calendar.getInstance().getTimeInMillis());
					} else if (param.getTakeSeq() == 2) {
						model.setDoneTime2(Calendar.getInstance().getTimeInMillis());
					} else {
						model.setDoneTime3(Calendar.getInstance().getTimeInMillis());
					}
					DialogUtil.ToastMsg(getContext(), "已提交");
					notifyDataSetChanged();
				}
			}
		}.setContext(getContext()).executeImmediately();

	}

	public List<ChildMedicineDelegate> getData() {
		return mData;
	}

	@Override
	public void onClick(View v) {
		// Only the seen button's tag is ever set to a model, so taps on other views, or on a
		// button whose tag was cleared, fall through.
		if (v.getTag() instanceof ChildMedicineDelegate) {
			final ChildMedicineDelegate model = (ChildMedicineDelegate) v.getTag();
			List<Long> listMedicine = new ArrayList<>();
			listMedicine.add(model.getMedicineId());

			final LCDStatusChangeRqt rqt = new LCDStatusChangeRqt();
			rqt.setTeacherId(UserSingleton.getInstance().getTeacherId());
			// The view type is fixed at 2 for this request, and the medicine id list always holds
			// exactly this one item.
			rqt.setViewType(2);
			rqt.setMedicineIds(listMedicine);

			new AsyncTaskWithProgressT<BaseResponse>() {
				@Override
				protected void onPreExecute() {
					super.onPreExecute();
					setMessageText("数据保存中，请等待...");
				}

				@Override
				protected BaseResponse doInBackground(Void... voids) {
					return HttpCommand.genericMethod(mContext, rqt,
							"https://appservice.school.example/kid4/teacher/child/viewStatus",
							BaseResponse.class);
				}

				@Override
				protected void onPostExecute(BaseResponse baseResponse) {
					super.onPostExecute(baseResponse);
					if (baseResponse != null && baseResponse.isSuc()) {
						// Setting the flag to 1 makes the next bind clear the tag and gray the
						// button.
						model.setViewBySelf(1);
						notifyDataSetChanged();
					}
				}
			}.setContext(mContext).executeImmediately();
		}
	}

	/**
	 * Holds the row's child views so each recycled row skips findViewById. The three txt, ll and
	 * tv groups are the dose time text, its row container and its taken-state button, for doses 1
	 * to 3.
	 */
	private static class ViewHolder {
		ImageView imgHeader;
		TextView txtName;
		TextView txtClass;
		TextView txtDesc;
		TextView txtRepeatDate1;
		TextView txtRepeatDate2;
		TextView txtRepeatDate3;

		TextView txtMedicine;

		LinearLayout llRepeatDate1;
		LinearLayout llRepeatDate2;
		LinearLayout llRepeatDate3;

		TextView tvRepeatDate1;
		TextView tvRepeatDate2;
		TextView tvRepeatDate3;

		TextView txtMName;
	}

}
