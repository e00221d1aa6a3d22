/*
 * Stand-in for com.tencent.qcload.playersdk.ui.VideoRootFrame of the Tencent cloud video player
 * SDK: the video player, which no package registry serves and which decodes video natively. This
 * view decodes nothing: it shows the video's name (or address) and the player's state as text and
 * keeps a play position in seconds that runs on while playing. play() goes through buffering (3) to
 * playing (5), a tap pauses (4) or plays again, seekTo moves the position, a long press asks the
 * app to switch full screen. States reach the listener on the main looper. The statistics report
 * has nowhere to go.
 */
package com.tencent.qcload.playersdk.ui;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.tencent.qcload.playersdk.util.PlayerListener;
import com.tencent.qcload.playersdk.util.VideoInfo;

import java.util.List;

public class VideoRootFrame extends FrameLayout {

    private static final int STATE_IDLE = 0;
    private static final int STATE_BUFFERING = 3;
    private static final int STATE_PAUSED = 4;
    private static final int STATE_PLAYING = 5;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final TextView textView;
    private PlayerListener listener;
    private UiChangeInterface toggleFullScreenHandler;
    private List<TitleMenu> menu;
    private VideoInfo video;
    private int state = STATE_IDLE;
    private boolean fullScreen;
    /** Position in seconds when the state last changed, and the uptime it changed at. */
    private int position;
    private long positionAt;

    public VideoRootFrame(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        textView = new TextView(context);
        textView.setTextColor(Color.WHITE);
        textView.setGravity(Gravity.CENTER);
        addView(textView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (state == STATE_PLAYING) {
                    changeState(STATE_PAUSED);
                } else if (state == STATE_PAUSED) {
                    changeState(STATE_PLAYING);
                }
            }
        });
        setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (toggleFullScreenHandler == null) {
                    return false;
                }
                toggleFullScreenHandler.OnChange();
                fullScreen = !fullScreen;
                return true;
            }
        });
    }

    public void enableStat(boolean enable) {
    }

    public void initStat(int appId) {
    }

    public void setMenu(List<TitleMenu> menu) {
        this.menu = menu;
    }

    public void setListener(PlayerListener listener) {
        this.listener = listener;
    }

    public void setToggleFullScreenHandler(UiChangeInterface handler) {
        this.toggleFullScreenHandler = handler;
    }

    public boolean isFullScreen() {
        return fullScreen;
    }

    /** Plays the first video of the list from the start. */
    public void play(List<VideoInfo> videos) {
        video = videos.get(0);
        state = STATE_IDLE;
        position = 0;
        changeState(STATE_BUFFERING);
        changeState(STATE_PLAYING);
    }

    /** Moves to this second; a playing video goes on playing from there. */
    public void seekTo(int seconds) {
        position = seconds;
        positionAt = SystemClock.uptimeMillis();
        changeState(state);
    }

    /** The play position in seconds. */
    public int getCurrentTime() {
        if (state == STATE_PLAYING) {
            return position + (int) ((SystemClock.uptimeMillis() - positionAt) / 1000);
        }
        return position;
    }

    public void release() {
        handler.removeCallbacksAndMessages(null);
        position = getCurrentTime();
        state = STATE_IDLE;
        video = null;
        textView.setText("");
    }

    private void changeState(final int newState) {
        position = getCurrentTime();
        positionAt = SystemClock.uptimeMillis();
        state = newState;
        String name = TextUtils.isEmpty(video.description) ? video.url : video.description;
        String stateText = newState == STATE_PLAYING ? "播放中" : newState == STATE_PAUSED ? "已暂停" : "缓冲中";
        textView.setText(name + "\n" + stateText + " " + String.format("%02d:%02d", position / 60, position % 60));
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onStateChanged(newState);
                }
            }
        });
    }
}
