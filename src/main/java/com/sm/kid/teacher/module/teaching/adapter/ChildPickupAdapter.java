/*
 * Shows daily arrival inspection records (time, card number, photo and a health-status line), and
 * plays a recorded observation voice note when its icon is tapped. getView picks one of three
 * statuses per record: a red exception, an orange "watch" status with a playable voice note, or
 * normal. It then appends the temperature. A tap goes to playVoice, which plays a local file or a
 * cached copy, downloading the copy in the background first if needed. Playback then goes to
 * playSoundWithAnim, which keeps a single static MediaPlayer, so starting a clip stops any clip
 * already playing from any instance.
 */
package com.sm.kid.teacher.module.teaching.adapter;

import android.content.Context;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.sm.kid.common.util.Md5Util;
import com.sm.kid.common.util.TimeUtil;
import com.sm.kid.teacher.R;
import com.sm.kid.teacher.common.constant.FileNameConfig;
import com.sm.kid.teacher.common.task.AsyncTaskWithProgressT;
import com.sm.kid.teacher.common.util.ImageLoadUtil;
import com.sm.kid.teacher.module.teaching.entity.InspectionDaily;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ChildPickupAdapter extends ArrayAdapter<InspectionDaily> {
	/**
	 * Shared by every adapter instance and by both static methods; it is null whenever nothing is
	 * playing.
	 */
	private static MediaPlayer mpT = null;
	private LayoutInflater mInflater;
	private List<InspectionDaily> mData;

	public ChildPickupAdapter(Context context, int resource, int textViewResourceId, ArrayList<InspectionDaily> objects) {
		super(context, resource, textViewResourceId, objects);
		mInflater = LayoutInflater.from(context);
		mData = objects;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;

		if (convertView == null) {
			// The row is inflated against the parent without attaching it, so the list view adds
			// it itself.
			convertView = mInflater.inflate(R.layout.item_pickup, parent, false);
			viewHolder = new ViewHolder(convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		final InspectionDaily model = getItem(position);
		// The voice icon is hidden first because a recycled row may have shown it; only the
		// voice-note branch makes it visible again.
		viewHolder.imgVoice.setVisibility(View.GONE);
		// The anonymous click listener below may only capture a final local, so the holder is
		// copied here.
		final ViewHolder holder = viewHolder; //必须要用final来修饰
		// A record counts as an exception when bringBack is positive or the temperature is above
		// 37.5. For example, 37.6 takes this branch and 37.5 does not. Only the first nonzero item
		// among item1 to item6 is named, in that order; "其它" appears only when all six are zero
		// and itemOthers is not empty.
		if (model.getBringBack() > 0 || model.getBodyTemp() > 37.5) {
			viewHolder.imgExceptionIcon.setImageResource(R.drawable.icon_exception_bad);
			viewHolder.txtExamException.setTextColor(Color.RED);
			viewHolder.txtExamException.setText("");
			if (model.getItem1() != 0 || model.getItem2() != 0 || model.getItem3() != 0 || model.getItem4() != 0 || model.getItem5() != 0 || model.getItem6() != 0) {
				if (model.getItem1() != 0) { //发热
					viewHolder.txtExamException.append("发热");
				} else if (model.getItem2() != 0) { //咳嗽
					viewHolder.txtExamException.append("咳嗽");
				} else if (model.getItem3() != 0) { //皮疹
					viewHolder.txtExamException.append("皮疹");
				} else if (model.getItem4() != 0) { //眼结膜充血
					viewHolder.txtExamException.append("眼结膜充血");
				} else if (model.getItem5() != 0) { //腮腺肿大
					viewHolder.txtExamException.append("腮腺肿大");
				} else if (model.getItem6() != 0) { //黄疸
					viewHolder.txtExamException.append("黄疸");
				}
			} else if (!TextUtils.isEmpty(model.getItemOthers())) {
				viewHolder.txtExamException.append("其它");
			}
		} else if (!TextUtils.isEmpty(model.getCareVoiceUrl())) {
			viewHolder.imgExceptionIcon.setImageResource(R.drawable.icon_exception_bad);
			viewHolder.txtExamException.setTextColor(getContext().getResources().getColor(R.color.orange));
			viewHolder.txtExamException.setText("重点观察");
			viewHolder.imgVoice.setVisibility(View.VISIBLE);
			// A new listener replaces the old one on each bind, so a recycled row plays the
			// current record's note.
			viewHolder.imgVoice.
					setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							playVoice(getContext(), model.getCareVoiceUrl(), holder.imgVoice);
						}
					});
		} else {
			viewHolder.imgExceptionIcon.setImageResource(R.drawable.icon_exception_good);
			viewHolder.txtExamException.setTextColor(getContext().getResources().getColor(R.color.font_color_focus6));
			viewHolder.txtExamException.setText("无异常");
		}

		// The dash is added only when some status text is already present. For example, bringBack
		// 1, item2 nonzero and 38.2 give "咳嗽-体温38.2℃", while a high temperature with no items and
		// no other-text gives just "体温37.8℃".
		if (model.getBodyTemp() > 0) {
			if (viewHolder.txtExamException.getText().toString().length() > 0) {
				viewHolder.txtExamException.append("-");
			}
			viewHolder.txtExamException.append(String.format("体温%.1f℃", model.getBodyTemp()));
		}

		ImageLoader.getInstance().displayImage(model.getInPhotoUrl(), viewHolder.imgPhoto, ImageLoadUtil.getImageOptions4Shuttle());

		// inDatetime is read as epoch milliseconds.
		viewHolder.txtInTime.setText(TimeUtil.dealTime2(new Date(model.getInDatetime())));
		viewHolder.txtCardNumber.setText(model.getInCardNo());
		return convertView;
	}

	public List<InspectionDaily> getData() {
		return mData;
	}

	/**
	 * A null URL does nothing. If strVoiceURL names an existing file it is played directly;
	 * otherwise the cache path is FILE_RECORD_PATH plus the lowercase MD5 of the URL plus ".amr",
	 * so each URL always maps to the same cached file.
	 */
	public static void playVoice(Context context, final String strVoiceURL, final View playView) {
		if (strVoiceURL == null) {
			return;
		}

		String strPath = null;
		File file = new File(strVoiceURL);
		if (file.exists()) {
			strPath = strVoiceURL;
		} else {
			strPath = FileNameConfig.FILE_RECORD_PATH + Md5Util.md5lower(strVoiceURL) + ".amr";
		}

		file = new File(strPath);
		// An empty file is not treated as cached and is downloaded again.
		if (file.exists() && file.length() > 0) {
			playSoundWithAnim(strPath);
		} else {
			// The icon is disabled while downloading so repeated taps cannot start parallel
			// downloads. It is enabled again in onPostExecute, or in onCancelled if the task is
			// cancelled.
			playView.setEnabled(false);
			final String voiceFilePath = strPath;

			new AsyncTaskWithProgressT<Boolean>() {
				@Override
				protected void onCancelled() {
					super.onCancelled();
					playView.setEnabled(true);
				}

				@Override
				protected Boolean doInBackground(Void... params) {
					try {
						InputStream in = new URL(strVoiceURL).openStream();
						File file = new File(voiceFilePath);
						if (file.exists() && file.length() > 0) {
							return true;
						} else {
							file.createNewFile();
						}

						FileOutputStream out = new FileOutputStream(file);
						byte buf[] = new byte[1024];
						do {
							int numread = in.read(buf);
							if (numread == -1) {
								break;
							}
							out.write(buf, 0, numread);
						} while (true);
						out.flush();
						out.close();
						in.close();
					} catch (Exception e) {
						e.printStackTrace();
						// The partial file is deleted because a truncated but non-empty file would
						// pass the cache check in playVoice and be played as complete.
						new File(voiceFilePath).delete();
						return false;
					}

					return new File(voiceFilePath).exists();
				}

				@Override
				protected void onPostExecute(Boolean result) {
					super.onPostExecute(result);
					playView.setEnabled(true);
					// Playback starts only after a successful download; on failure the icon is
					// simply re-enabled.
					if (result) {
						playSoundWithAnim(voiceFilePath);
					}
				}
			}.setContext(context).setCancelable(false).executeImmediately();
		}
	}

	/**
	 * Any current player is stopped and released before a new one is built, so only one clip plays
	 * at a time. prepare runs synchronously on the calling thread. If setDataSource, prepare or
	 * start throws, the error is only printed and mpT keeps the unstarted player until the next
	 * call.
	 */
	public static void playSoundWithAnim(String strPath) {
		if (mpT != null) {
			mpT.stop();
			mpT.release();
			mpT = null;
		}

		mpT = new MediaPlayer();
		mpT.setAudioStreamType(AudioManager.STREAM_MUSIC);
		mpT.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				// Works on the static field rather than the mp argument, and nulls it, so the next
				// call does not stop an already released player.
				mpT.stop();
				mpT.release();
				mpT = null;
			}
		});

		try {
			mpT.setDataSource(strPath);
			mpT.prepare();
			mpT.start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The ids bound here must exist in item_pickup, or the first row fails to bind.
	 */
	static class ViewHolder {
		@Bind(R.id.txtInTime)
		TextView txtInTime;
		@Bind(R.id.txtCardNumber)
		TextView txtCardNumber;
		@Bind(R.id.txtExamException)
		TextView txtExamException;
		@Bind(R.id.imgPhoto)
		ImageView imgPhoto;
		@Bind(R.id.imgVoice)
		ImageView imgVoice;
		@Bind(R.id.imgExceptionIcon)
		ImageView imgExceptionIcon;

		ViewHolder(View view) {
			ButterKnife.bind(this, view);
		}
	}
}
