/*
 * Adds a single-source audio player to a fragment-activity screen: a MediaPlayer, a seek bar,
 * elapsed and total time labels, a play/pause button and an optional rotating cover image. A
 * subclass calls initAudioConfig after its layout is set, then setDisplayURL, then startPlayAudio
 * with a path or URL. The play/pause handler and the completion listener clear the cover
 * animation, so setDisplayURL must look up the cover image first. A Timer thread polls the player
 * each second and posts progress to the UI thread. The button's Boolean tag records whether the
 * next tap plays (true) or pauses (false). onDestroy cancels the timer and releases the player.
 */
package com.sm.kid.teacher.common.ui;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.sm.kid.common.util.TimeUtil;
import com.sm.kid.teacher.R;
import com.sm.kid.teacher.common.util.ImageLoadUtil;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 嵌套音频播放器
 */
public class BaseAudioPlayerActivity extends BaseFragmentActivity {
    private TextView txtAudioCurrent;
    private TextView txtAudioCount;
    private SeekBar seekBar;
    private ImageView imgPlayStatus;
    private MediaPlayer mediaPlayer;
    /**
     * The source given to startPlayAudio, kept so a tap after completion or failure can build a
     * new player for it.
     */
    private String mFileName;
    /**
     * Polls playback from a background thread. It is created by initAudioConfig and cancelled in
     * onDestroy.
     */
    private Timer timerAudio;

    // 背景旋转的图片
    private ImageView imgRotationPhoto;
    // 旋转动画
    private Animation operatingAnim;

    @Override
    protected void onDestroy() {
        // Cancelling first stops further ticks before the player is stopped and released.
        if (timerAudio != null) {
            timerAudio.cancel();
            timerAudio = null;
        }
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        super.onDestroy();
    }

    protected void initAudioConfig() {
        // These views are cast and used without checks, so the layout must contain all four ids.
        imgPlayStatus = (ImageView) findViewById(R.id.imgPlayStatus);
        txtAudioCurrent = (TextView) findViewById(R.id.txtAudioCurrent);
        txtAudioCount = (TextView) findViewById(R.id.txtAudioCount);

        seekBar = (SeekBar) findViewById(R.id.seekBar);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only a drag by the user seeks; the timer's own setProgress calls do not.
                if (fromUser && mediaPlayer != null) {
                    // Progress is in milliseconds, because the timer sets the bar's max from
                    // getDuration and its progress from getCurrentPosition.
                    mediaPlayer.seekTo(progress);
                    txtAudioCurrent.setText(TimeUtil.secToTime(mediaPlayer.getCurrentPosition()));
                }

            }
        });

        timerAudio = new Timer();
        // The first run comes after 500 ms, then every 1000 ms, on the Timer's own thread. View
        // updates are posted with runOnUiThread because views may only be touched on the main
        // thread.
        timerAudio.schedule(new TimerTask() {
            @Override
            public void run() {
                if (isFinishing()) {
                    return;
                }
                if (mediaPlayer != null) {
                    if (mediaPlayer.isPlaying()) {
                        BaseAudioPlayerActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Checked again because the completion listener may have released
                                // and cleared the player between the post and this run.
                                if (mediaPlayer == null) {
                                    return;
                                }
                                txtAudioCount.setVisibility(View.VISIBLE);
                                txtAudioCurrent.setText(TimeUtil.secToTime(mediaPlayer.getCurrentPosition()));
                                txtAudioCount.setText(TimeUtil.secToTime(mediaPlayer.getDuration()));
                                // Setting the max on each tick keeps the bar's range matched to
                                // the player's duration.
                                seekBar.setMax(mediaPlayer.getDuration());
                                seekBar.setProgress(mediaPlayer.getCurrentPosition());
                            }
                        });

                    }
                }
            }
        }, 500, 1000);

        // The icon shows pause, but no tag is set, so taps do nothing until startPlayAudio stores
        // a Boolean tag.
        imgPlayStatus.setImageResource(R.drawable.icon_pause);
        imgPlayStatus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Object obj = v.getTag();
                if (obj instanceof Boolean) {
                    // Tag true means the player is paused or stopped and this tap should play.
                    // False means it is playing and this tap pauses.
                    if ((Boolean) obj) {
                        if (mediaPlayer != null) {
                            // A paused player resumes from its current position without preparing
                            // again.
                            mediaPlayer.start();
                            imgPlayStatus.setTag(false);
                            imgPlayStatus.setImageResource(R.drawable.icon_pause);
                            if (operatingAnim != null) {
                                imgRotationPhoto.startAnimation(operatingAnim);
                            }
                        } else {
                            // After completion or a failed start the player is null, so playback
                            // restarts from a new player on the same file.
                            boolean isSuc = playAudio();
                            if (isSuc) {
                                imgPlayStatus.setTag(false);
                                imgPlayStatus.setImageResource(R.drawable.icon_pause);
                                if (operatingAnim != null) {
                                    imgRotationPhoto.startAnimation(operatingAnim);
                                }
                            } else {
                                txtAudioCount.setVisibility(View.INVISIBLE);
                                txtAudioCurrent.setText("播放错误");
                            }
                        }
                    } else {
                        if (mediaPlayer != null) {
                            mediaPlayer.pause();
                            imgPlayStatus.setTag(true);
                            imgPlayStatus.setImageResource(R.drawable.icon_play);
                            // 停止动画
                            imgRotationPhoto.clearAnimation();
                        }
                    }
                }
            }
        });
    }

    protected void startPlayAudio(String fileName) {
        mFileName = fileName;
        // On failure the tag becomes true, so the next tap takes the new-player path in the click
        // handler.
        boolean isSuc = playAudio();
        if (isSuc) {
            imgPlayStatus.setTag(false);
            imgPlayStatus.setImageResource(R.drawable.icon_pause);
        } else {
            imgPlayStatus.setTag(true);
            imgPlayStatus.setImageResource(R.drawable.icon_play);
            txtAudioCount.setVisibility(View.INVISIBLE);
            txtAudioCurrent.setText("播放错误");
        }
    }

    /**
     * Replaces the field with a new player without releasing any previous one; prepare is
     * synchronous, so a remote source blocks the calling thread. A player that fails to start is
     * released and the field cleared, so the next tap on play tries again.
     */
    private boolean playAudio() {
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

            @Override
            public void onCompletion(MediaPlayer mp) {
                if (isFinishing()) {
                    return;
                }
                // The field is nulled here, so the next play tap goes through playAudio and builds
                // a new player for mFileName.
                if (mediaPlayer != null) {
                    mediaPlayer.stop();
                    mediaPlayer.release();
                    mediaPlayer = null;

                    // 停止动画
                    imgRotationPhoto.clearAnimation();

                    // Resets the controls to the finished state: bar at zero, play icon with tag
                    // true, and the total-time label hidden.
                    seekBar.setProgress(0);
                    imgPlayStatus.setImageResource(R.drawable.icon_play);
                    imgPlayStatus.setTag(true);
                    txtAudioCurrent.setText("已结束");
                    txtAudioCount.setVisibility(View.INVISIBLE);
                }
            }
        });
        boolean isSuc = false;
        try {
            mediaPlayer.setDataSource(mFileName);
            mediaPlayer.prepare();
            mediaPlayer.start();
            isSuc = true;
        } catch (Exception e) {
            e.printStackTrace();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        return isSuc;
    }

    protected void setDisplayURL(String url) {
        // The cover view is looked up here, so the clearAnimation calls in the click and
        // completion handlers depend on this having run.
        imgRotationPhoto = (ImageView) findViewById(R.id.imgRotationPhoto);
        // Empty url hides the image and leaves operatingAnim null, so play starts no animation.
        if (!TextUtils.isEmpty(url)) {
            imgRotationPhoto.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(url, imgRotationPhoto,
                    ImageLoadUtil.getImageOptions());
            // 动画
            operatingAnim = AnimationUtils.loadAnimation(this, R.anim.rotation);
            LinearInterpolator lin = new LinearInterpolator();
            // A linear interpolator keeps the rotation at constant speed. The animation is stored
            // in operatingAnim so play taps can restart it.
            operatingAnim.setInterpolator(lin);
            imgRotationPhoto.startAnimation(operatingAnim);
        } else{
            imgRotationPhoto.setVisibility(View.GONE);
        }

    }

}
