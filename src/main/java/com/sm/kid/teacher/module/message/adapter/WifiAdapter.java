/*
 * Lists the Wi-Fi networks of an attendance group by name, each row with a delete button.
 * Confirming the row's delete dialog removes that entry from the backing list by position and
 * redraws the list. deleteWIFI instead sends a deletion request for the entry's id in the
 * background, and removes the entry from the list only after the server reports success.
 */
package com.sm.kid.teacher.module.message.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sm.kid.common.util.DialogUtil;
import com.sm.kid.teacher.R;
import com.sm.kid.teacher.common.model.BaseResponse;
import com.sm.kid.teacher.common.net.HttpCommand;
import com.sm.kid.teacher.common.task.AsyncTaskWithProgressT;
import com.sm.kid.teacher.module.attend.entity.AttendanceGroupWifi;
import com.sm.kid.teacher.module.attend.entity.DeleWifiRqt;

import java.util.List;

public class WifiAdapter extends BaseAdapter {

    private List<AttendanceGroupWifi> mData;
	private Context mContext;

	public WifiAdapter(Context context, List<AttendanceGroupWifi> data) {
		mContext = context;
        mData = data;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (null != convertView) {
			holder = (ViewHolder) convertView.getTag();
		} else {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_wifi, parent, false);
			holder.txtWIFI = (TextView) convertView.findViewById(R.id.txtWIFI);
			holder.delete = (LinearLayout) convertView.findViewById(R.id.delete);
			convertView.setTag(holder);
		}
		holder.txtWIFI.setText(mData.get(position).getWifiName());
		// The listener is replaced on every bind and captures that bind's position. Because
		// notifyDataSetChanged rebinds the rows after a removal, the captured positions are
		// refreshed. For example, deleting row 1 of three moves the old row 2 to position 1, and
		// its rebound listener then removes index 1.
		holder.delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DialogUtil.showDialog_Confirm(mContext,
						"是否确定删除该wifi？",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
												int which) {
                                mData.remove(position);
								WifiAdapter.this.notifyDataSetChanged();
							}
						}, null);
			}
		});
		return convertView;
	}

	public class ViewHolder {
		TextView txtWIFI;
		LinearLayout delete;
	}

	/**
	 * The request carries only the Wi-Fi id. The task shows a progress message while
	 * HttpCommand.genericMethod sends the request off the main thread, and onPostExecute runs back
	 * on the main thread.
	 */
	private void deleteWIFI(final AttendanceGroupWifi model) {
        final DeleWifiRqt rqt = new DeleWifiRqt();
                rqt.setWifiId(model.getWifiId());
		new AsyncTaskWithProgressT<BaseResponse>() {
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				setMessageText("数据保存中，请等待...");
			}
			@Override
			protected BaseResponse doInBackground(Void... params) {
				return HttpCommand.genericMethod(
                        mContext,
                        rqt,
                        "https://api.example/kid4/teacher/duty/attendanceGroupWifi/del",
                        BaseResponse.class);
			}

			@Override
			protected void onPostExecute(BaseResponse result) {
				super.onPostExecute(result);
				// A null result, or one not marked successful, leaves the list untouched and shows
				// no message. On success, the model is removed by equals rather than by position,
				// so the right entry is dropped even if the list shifted meanwhile.
				if (null != result && result.isSuc()) {
                    mData.remove(model);
					WifiAdapter.this.notifyDataSetChanged();
					DialogUtil.ToastMsg(mContext, "WIFI删除成功!");
				}
			}
		}.setContext(mContext).executeImmediately();
	}

	@Override
	public final int getCount() {
		return mData.size();
	}

	@Override
	public final AttendanceGroupWifi getItem(int position) {
		return mData.get(position);
	}

	@Override
	public final long getItemId(int position) {
		// Row ids are positions, so a row's id changes whenever an earlier row is removed.
		return position;
	}

    public List<AttendanceGroupWifi> getData() {
        return mData;
    }
}
