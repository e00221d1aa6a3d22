/*
 * Lists child evaluations, with each row showing a type label, a time text and the evaluation
 * text, all chosen by scoreType: 0 is weekly, 1 is monthly and 2 is term. The time text is first
 * chosen for the type, and if it is still empty it falls back to the created date. For term
 * evaluations the text is read from the "text" field of a JSON object stored in scoreDesc.
 */
package com.sm.kid.teacher.module.teaching.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.sm.kid.common.util.TimeUtil;
import com.sm.kid.teacher.R;
import com.sm.kid.teacher.module.teaching.entity.ChildScoreUnion;

import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class EvaluationListAdapter extends ArrayAdapter<ChildScoreUnion> {

	private LayoutInflater layoutInflater;
	private List<ChildScoreUnion> mData;


	public EvaluationListAdapter(Context context, int resource, int textViewResourceId, List<ChildScoreUnion> objects) {
		super(context, resource, textViewResourceId, objects);
		layoutInflater = LayoutInflater.from(context);
		mData = objects;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		if (convertView != null) {
			holder = (ViewHolder) convertView.getTag();
		} else {
			holder = new ViewHolder();
			convertView = layoutInflater.inflate(R.layout.item_evaluation_listview, null);
			holder.typeTv = (TextView) convertView.findViewById(R.id.scoreType);
			holder.timeTv = (TextView) convertView.findViewById(R.id.time);
			holder.txtTv = (TextView)convertView.findViewById(R.id.txt);
			convertView.setTag(holder);
		}

		ChildScoreUnion model = mData.get(position);

        // The time is cleared first because a recycled view may still show the previous row's
        // time, and the empty check below relies on this.
        holder.timeTv.setText("");

        switch (model.getScoreType()) {
            case 0: {
                // A weekly range is shown only when both the start and end times are positive, and
                // otherwise the created-date fallback applies.
                if (model.getDateStart() > 0 && model.getDateEnd() > 0) {
                    String strDisplay = String.format("%s~%s", TimeUtil.dealTime5(new Date(model.getDateStart())), TimeUtil.dealTime5(new Date(model.getDateEnd())));
                    holder.timeTv.setText(strDisplay);
                }
            }
            break;
            case 1: {
                if (!TextUtils.isEmpty(model.getMonthName())) {
                    holder.timeTv.setText(model.getMonthName());
                }
            }
            break;
            case 2: {
                holder.timeTv.setText(TimeUtil.dealTime3(new Date(model.getCreatedDate())));
            }
            break;
        }

        // This fallback covers weekly rows without both dates, monthly rows without a month name,
        // and any scoreType other than 0, 1 or 2.
        if("".equals(holder.timeTv.getText().toString())){
            holder.timeTv.setText(TimeUtil.dealTime3(new Date(model.getCreatedDate())));
        }

		switch (model.getScoreType()){
			case 0:{
				holder.typeTv.setText("周评价");
				holder.txtTv.setText(model.getScoreDesc());
				break;
			}
			case 1:{
				holder.typeTv.setText("月评价");
				holder.txtTv.setText(model.getScoreDesc());
				break;
			}
			case 2: {
				holder.typeTv.setText("学期评价");
				String strEvaluate = "";

				try {
					// optString gives "" when the key is absent, and if scoreDesc is not valid
					// JSON the exception is caught and the text stays "".
					strEvaluate = new JSONObject(model.getScoreDesc()).optString("text");
				} catch (JSONException e) {
					e.printStackTrace();
				}

				holder.txtTv.setText(strEvaluate);
				break;
			}
		}

		return convertView;
	}

    public List<ChildScoreUnion> getData() {
        return mData;
    }

	private class ViewHolder{
		TextView typeTv, timeTv, txtTv;
	}


}
