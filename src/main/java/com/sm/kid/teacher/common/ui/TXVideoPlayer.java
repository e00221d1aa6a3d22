/*
 * Plays the video at the P_URL extra, titled with the P_TITLE extra, both taken from the starting
 * intent. The back key and the back image both go through goBack, which leaves full screen first
 * and closes the screen only on a press made outside full screen.
 */
package com.sm.kid.teacher.common.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import com.sm.kid.common.util.DialogUtil;
import com.sm.kid.teacher.R;

/**
 * 视频播放页：在腾讯播放器里播放 P_URL 的视频，标题为 P_TITLE。
 * 返回键在全屏时先退出全屏。
 */
public class TXVideoPlayer extends BaseVideoPlayerActivity {

    public static final String P_TITLE = "P_TITLE";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_txvideo_player);
        // initView is called here directly after the layout is set, so title exists before it is
        // used below.
        initView();

        title.setText(getIntent().getStringExtra(P_TITLE));
        String url = getIntent().getStringExtra(P_URL);
        if (TextUtils.isEmpty(url)) {
            DialogUtil.ToastMsg(this, "视频地址为空");
            // An empty address leaves the player idle with only a toast, and the screen stays
            // open.
            return;
        }
        playVideo(url);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.imgBack) {
            goBack();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBack();
            // Returning true consumes the back key, so the system does not close the activity on
            // its own.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void goBack() {
        if (isFullScreen()) {
            setIsFullScreen(false);
        } else {
            finish();
        }
    }
}
