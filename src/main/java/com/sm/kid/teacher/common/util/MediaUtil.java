/*
 * Plays one clip at a time through a single shared player, kept in static fields together with the
 * clip's source and its selected view. Each start goes through play, which first runs stopSound to
 * release the previous player and unselect its view, then prepares the new one asynchronously and
 * starts it once ready. Completion and errors also end in stopSound, which leaves all three fields
 * null again.
 */
package com.sm.kid.teacher.common.util;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

/**
 * description: 语音播放：同一时间只放一段，开始新的一段会先停掉正在放的
 */
public class MediaUtil {

    private static MediaPlayer mPlayer;
    /** 正在播放的那段语音的按钮或图标，播放期间处于选中状态 */
    private static View mPlayingView;
    private static String mPlayingUrl;

    /**
     * 播放网络语音；再点正在播放的同一段则停止
     *
     * @param icon 语音图标，播放期间选中，可为 null
     */
    public static void playVoice(Context context, String url, ImageView icon) {
        // Tapping the same address again while a player exists acts as a stop toggle; a different
        // address falls through and replaces the current clip.
        if (mPlayer != null && url != null && url.equals(mPlayingUrl)) {
            stopSound();
            return;
        }
        play(context, url, icon);
    }

    /**
     * 播放本地录音（文件路径或地址）
     *
     * @param view 播放按钮，播放期间选中
     */
    public static void playSound(String path, View view) {
        play(null, path, view);
    }

    /**
     * 停止播放，并取消按钮的选中状态
     */
    public static void stopSound(View view) {
        stopSound();
        if (view != null) {
            view.setSelected(false);
        }
    }

    /**
     * 停止播放
     */
    public static void stopSound() {
        if (mPlayer != null) {
            // stop throws IllegalStateException in states that do not allow it; catching it keeps
            // release and the reset of the fields running.
            try {
                mPlayer.stop();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
            mPlayer.release();
            mPlayer = null;
        }
        if (mPlayingView != null) {
            mPlayingView.setSelected(false);
            mPlayingView = null;
        }
        mPlayingUrl = null;
    }

    private static void play(Context context, String source, View view) {
        // Runs first, so the old player is released and its view unselected even if the new source
        // fails below.
        stopSound();
        final MediaPlayer player = new MediaPlayer();
        try {
            if (context != null) {
                player.setDataSource(context, Uri.parse(source));
            } else {
                player.setDataSource(source);
            }
        } catch (Exception e) {
            e.printStackTrace();
            player.release();
            return;
        }
        mPlayer = player;
        mPlayingUrl = source;
        mPlayingView = view;
        if (view != null) {
            view.setSelected(true);
        }
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.start();
            }
        });
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Reacts only for the current player, so a callback from a replaced player cannot
                // stop the newer clip.
                if (mPlayer == mp) {
                    stopSound();
                }
            }
        });
        player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                if (mPlayer == mp) {
                    stopSound();
                }
                // Returning true marks the error as handled, so the completion listener is not
                // also called.
                return true;
            }
        });
        player.prepareAsync();
    }
}
