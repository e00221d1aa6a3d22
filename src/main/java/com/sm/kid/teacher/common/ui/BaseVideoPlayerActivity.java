/*
 * Base screen for video playback. initView finds the video area, progress overlay, back view and
 * VideoRootFrame. playVideo then sets a back menu, a state listener, the stream type taken from
 * the URL extension and a full-screen toggle. Playback positions are kept per URL in a stored map
 * under KEY_STORE_PLAYER. onDestroy saves the current position, the first state-5 callback seeks
 * back to it, and state 6 resets it to 0. Call initView before playVideo, because playVideo uses
 * ryVideoView and lyTitleBar.
 */
package com.sm.kid.teacher.common.ui;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.sm.kid.common.util.DialogUtil;
import com.sm.kid.common.util.FacilityUtil;
import com.sm.kid.teacher.R;
import com.sm.kid.teacher.common.util.SharePreferenceUtil;
import com.tencent.qcload.playersdk.ui.PlayerActionInterface;
import com.tencent.qcload.playersdk.ui.TitleMenu;
import com.tencent.qcload.playersdk.ui.UiChangeInterface;
import com.tencent.qcload.playersdk.ui.VideoRootFrame;
import com.tencent.qcload.playersdk.util.PlayerListener;
import com.tencent.qcload.playersdk.util.VideoInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BaseVideoPlayerActivity extends BaseFragmentActivity {

	private static final String KEY_STORE_PLAYER = "KEY_STORE_PLAYER";

	public static final String P_URL = "P_URL";

	private VideoRootFrame player;

	private View ryProgress;

	private RelativeLayout ryVideoView;

	/**
	 * Set on the first state-5 callback and never cleared, so the resume seek happens at most once
	 * per activity instance, even if another URL is played later.
	 */
	private boolean isStarting = false;

	protected View lyTitleBar;

	private String mCurrentURL;

	/**
	 * Optional; each notification checks it for null first.
	 */
	private onVideoStatusChangedListener mListener;

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public void initView() {
		super.initView();
		ryProgress = findViewById(R.id.ryProgress);
		ryVideoView = (RelativeLayout) findViewById(R.id.ryVideoView);
		// lyTitleBar holds the view with id imgBack; it is hidden in full screen and shown
		// otherwise.
		lyTitleBar = findViewById(R.id.imgBack);
		readVideo();
	}

	private void readVideo() {
		player = (VideoRootFrame) findViewById(R.id.player);
		player.enableStat(true);
		player.initStat(10040264);
	}

	protected void playVideo(String urlStr) {
		// A null or empty URL does nothing at all, and the video area keeps its current
		// visibility.
		if (!TextUtils.isEmpty(urlStr)) {
			ryVideoView.setVisibility(View.VISIBLE);
			mCurrentURL = urlStr;
			List<TitleMenu> listMenu = new ArrayList<TitleMenu>();
			TitleMenu iconBack = new TitleMenu();
			// The back icon in the player's menu only leaves full screen; it does not close the
			// activity.
			iconBack.iconId = R.drawable.nav_back;
			iconBack.action = new PlayerActionInterface() {

				@Override
				public void action() {
					setIsFullScreen(false);
				}
			};
			listMenu.add(iconBack);
			if (player == null) {
				readVideo();
			}
			if (player == null) {
				DialogUtil.ToastMsg(this, "播放器初始化错误!");
			} else {
				player.setMenu(listMenu);
				player.setListener(new PlayerListener() {

					@Override
					public void onStateChanged(int arg0) {
						// State 3 shows the overlay and reports a pause, and 4 hides the overlay.
						// State 5 hides it, does the one-time resume seek and reports a resume.
						// State 6 clears the saved position, leaves full screen and reports the
						// finish.
						switch (arg0) {
							case 3:
								showProgressDialog();
								if (mListener != null) {
									mListener.onVideoPause();
								}
								break;
							case 4:
								dismissProgressDialog();
								break;
							case 5:
								dismissProgressDialog();
								if (!isStarting) {
									isStarting = true;
									int last = readWatchTime(mCurrentURL);
									// A saved 3 plays from the start, while a saved 120 seeks to
									// 120 and shows the overlay until a later state hides it.
									if (last > 5) {
										player.seekTo(last);
										showProgressDialog();
									}
								}
								if (mListener != null) {
									mListener.onVideoResume();
								}
								break;
							case 6:
								// Storing 0 means the next readWatchTime returns 0, which fails
								// the > 5 test, so playback restarts from the beginning.
								saveWatchTime(mCurrentURL, 0);
								if (isFullScreen()) {
									setIsFullScreen(false);
								}
								if (mListener != null) {
									mListener.onVideoFinish();
								}

								break;

							default:
								break;
						}

					}

					@Override
					public void onError(Exception arg0) {
						arg0.printStackTrace();
						dismissProgressDialog();
						DialogUtil.ToastMsg(BaseVideoPlayerActivity.this, "视频加载失败，请重试...");
					}

				});
				List<VideoInfo> info = new ArrayList<VideoInfo>();
				VideoInfo videoInfo = new VideoInfo();
				videoInfo.description = "";
				videoInfo.url = mCurrentURL;

				String type = "MP4";
				// The text after the last dot is uppercased, so clip.m3u8 gives M3U8 and maps to
				// HLS. With no dot the type stays MP4, and an unmatched extension leaves
				// videoInfo.type untouched.
				int extensionIndex = mCurrentURL.lastIndexOf(".");
				if (extensionIndex != -1) {
					type = mCurrentURL.substring(extensionIndex + 1).toUpperCase();
				}
				if ("MP4".equals(type)) {
					videoInfo.type = VideoInfo.VideoType.MP4;
				} else if ("TS".equals(type)) {
					videoInfo.type = VideoInfo.VideoType.TS;
				} else if ("HLS".equals(type)) {
					videoInfo.type = VideoInfo.VideoType.HLS;
				} else if ("MP3".equals(type)) {
					videoInfo.type = VideoInfo.VideoType.MP3;
				} else if ("AAC".equals(type)) {
					videoInfo.type = VideoInfo.VideoType.AAC;
				} else if ("FMP4".equals(type)) {
					videoInfo.type = VideoInfo.VideoType.FMP4;
				} else if ("WEBM".equals(type)) {
					videoInfo.type = VideoInfo.VideoType.WEBM;
				} else if ("MKV".equals(type)) {
					videoInfo.type = VideoInfo.VideoType.MKV;
				} else if ("TS".equals(type)) {
					videoInfo.type = VideoInfo.VideoType.TS;
				} else if ("M3U8".equals(type)) {
					videoInfo.type = VideoInfo.VideoType.HLS;
				}
				info.add(videoInfo);
				player.play(info);
				player.setToggleFullScreenHandler(new UiChangeInterface() {
					@Override
					public void OnChange() {
						// Flips the mode based on the player's own full-screen state rather than
						// on isFullScreen below.
						setIsFullScreen(!player.isFullScreen());
					}
				});
			}
		}
	}

	/**
	 * 是否全屏显示
	 */
	protected boolean isFullScreen() {
		Configuration mConfiguration = this.getResources().getConfiguration(); // 获取设置的配置信息
		int ori = mConfiguration.orientation; // 获取屏幕方向
		// Derived only from the current orientation: landscape counts as full screen and every
		// other value does not.
		if (ori == Configuration.ORIENTATION_LANDSCAPE) {
			// 横屏
			return true;
		} else if (ori == Configuration.ORIENTATION_PORTRAIT) {
			// 竖屏
			return false;
		}

		return false;
	}

	/**
	 * 设置是否全屏
	 * 
	 * @param isFullScreen
	 */
	protected void setIsFullScreen(boolean isFullScreen) {
		if (isFullScreen) {
			WindowManager.LayoutParams lp = getWindow().getAttributes();
			// Hides the status bar, lets the window extend past the screen decor, forces
			// landscape, stretches the video area and hides the title bar.
			lp.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
			getWindow().setAttributes(lp);
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
			BaseVideoPlayerActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			ryVideoView.setLayoutParams(new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
			lyTitleBar.setVisibility(View.GONE);
		} else {
			WindowManager.LayoutParams attr = getWindow().getAttributes();
			attr.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
			getWindow().setAttributes(attr);
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
			BaseVideoPlayerActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			// On a 1080x1920 screen the values are 1080 and 607, so 607 is used. The swapped
			// dimensions give the same result, which keeps a 16:9 area however the screen reports
			// its size.
			int video_height = (int) (FacilityUtil.getScreenHeight(this) * 9.0f / 16);
			int video_height_default = (int) (FacilityUtil.getScreenWidth(this) * 9.0f / 16);
			// 取屏幕高、宽按9:16换算后的较小值作为播放区域高度
			if (video_height > video_height_default) {
				video_height = video_height_default;
			}
			ryVideoView.setLayoutParams(new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, video_height));
			lyTitleBar.setVisibility(View.VISIBLE);
		}
	}

	private void showProgressDialog() {
		if (ryProgress != null) {
			ryProgress.setVisibility(View.VISIBLE);
		}
	}

	private void dismissProgressDialog() {
		if (ryProgress != null) {
			ryProgress.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onDestroy() {
		// The position is saved under the URL passed to playVideo, which readWatchTime uses too.
		String urlStr = mCurrentURL;
		// Only positive positions are saved, so a zero reading leaves the stored value alone,
		// including a 0 written at the end of playback.
		int now = player.getCurrentTime();
		if (now > 0) {
			saveWatchTime(urlStr, now);
		}
		player.release();
		player = null;
		dismissProgressDialog();
		// super.onDestroy runs last here and unregisters this activity from the EventBus.
		super.onDestroy();
	}

	@SuppressWarnings("unchecked")
	private int readWatchTime(String urlStr) {
		int last = 0;
		if (TextUtils.isEmpty(urlStr)) {
			return last;
		}
		// Re-reads the whole stored map on each call, and a URL with no entry yields 0.
		Map<String, String> mapStore = SharePreferenceUtil.getMapDataByKey(this, KEY_STORE_PLAYER);
		if (mapStore != null) {
			if (mapStore.get(urlStr) == null) {
				return last;
			}
			last = Integer.parseInt(mapStore.get(urlStr).toString());
		}

		return last;
	}

	@SuppressWarnings("unchecked")
	private void saveWatchTime(String urlStr, int watchTime) {
		if (TextUtils.isEmpty(urlStr)) {
			return;
		}
		Map<String, String> mapStore = SharePreferenceUtil.getMapDataByKey(this, KEY_STORE_PLAYER);
		// Read-modify-write of the whole map: other URLs' entries are kept, and entries are only
		// overwritten, never removed.
		if (mapStore == null) {
			mapStore = new HashMap<>();
		}
		mapStore.put(urlStr, String.valueOf(watchTime));
		SharePreferenceUtil.saveMapToSharePreference(this, KEY_STORE_PLAYER, mapStore);
	}

	/**
	 * Driven by player states: a pause on 3, a resume on every 5 and a finish on 6.
	 */
	public interface onVideoStatusChangedListener {
		void onVideoPause();

		void onVideoResume();

		void onVideoFinish();

	}

	public void setOnVideoStatusOnChangedListener(onVideoStatusChangedListener listener) {
		// Replaces any earlier listener, and passing null turns the notifications off.
		mListener = listener;
	}

}
