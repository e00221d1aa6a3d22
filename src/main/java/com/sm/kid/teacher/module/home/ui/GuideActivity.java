/*
 * A launch screen that either shows a launcher advertisement with a short countdown or shows a
 * four-page guide, then routes the user onward. onCreate reads the int extra "data": FORSHOW goes
 * straight to the guide, and any other value runs launchSystem. launchSystem ends in startIntent,
 * either after the countdown or a tap, or after a 400 ms delay when no advertisement model is
 * returned. startIntent reads a first-run preference flag: once it is false it opens MainActivity
 * or LoginActivity depending on the stored user's credentials, and otherwise it shows the guide.
 * advTimer is kept as a field so onDestroy can stop a pending countdown.
 */
package com.sm.kid.teacher.module.home.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.sm.kid.common.util.DensityUtil;
import com.sm.kid.common.view.RatioImageView;
import com.sm.kid.teacher.R;
import com.sm.kid.teacher.common.adapter.BasePagerAdapter;
import com.sm.kid.teacher.common.model.AdvMediaModel;
import com.sm.kid.teacher.common.model.ImageFileInfoModel;
import com.sm.kid.teacher.common.ui.BaseActivity;
import com.sm.kid.teacher.common.ui.HTML5Activity;
import com.sm.kid.teacher.common.util.AdvertisementUtil;
import com.sm.kid.teacher.common.util.SharePreferenceUtil;
import com.sm.kid.teacher.factory.UserSingleton;
import com.sm.kid.teacher.module.home.entity.TeacherUserInfo;

import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends BaseActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {

    private Button startButton;


    /**
     * Preference key for the first-run flag. Reads default to true, so the guide shows until the
     * start button stores false.
     */
    private static final String PRF_KEY = "isSetup4FirstTime";
    private RelativeLayout ryWelcome;
    private LinearLayout lyIndicator;
    private ImageView[] indicators;

    /**
     * Holds the "data" extra. When it equals FORSHOW, the guide is only being viewed, so the start
     * button just closes the screen.
     */
    private int isForShow = 0;
    /**
     * Kept so onDestroy can cancel the countdown; otherwise onFinish could still call startIntent
     * after the activity is gone.
     */
    private CountDownTimer advTimer;
    public static final int FORSHOW = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setIsTranslucent(false);
        setContentView(R.layout.activity_guide);
        super.onCreate(savedInstanceState);
        ryWelcome = (RelativeLayout) findViewById(R.id.ryWelcome);
        isForShow = getIntent().getIntExtra("data", 0);
        if (isForShow == FORSHOW) {
            init();
        } else {
            launchSystem();

        }
    }

    private void launchSystem() {
        final AdvMediaModel model = AdvertisementUtil.getAdvLauncher(this);
        if (model != null) {
            final RatioImageView imgAdvDisplay = (RatioImageView) findViewById(R.id.imgAdvDisplay);
            final TextView txtAdvClose = (TextView) findViewById(R.id.txtAdvClose);
            txtAdvClose.setVisibility(View.VISIBLE);
            // A one-slot array lets the anonymous click listeners below reach the timer. It runs
            // for 2000 ms and ticks every 400 ms.
            final CountDownTimer[] countDownTimer = {new CountDownTimer(2000, 400) {
                @Override
                public void onTick(final long millisUntilFinished) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Integer division of a long happens before rounding. For example,
                            // 1600 ms left gives (1600+1200)/1000 = 2, and 400 ms left gives 1.
                            txtAdvClose.setText(Math.round((millisUntilFinished + 1200) / 1000) + "s进入");
                        }
                    });
                }

                @Override
                public void onFinish() {
                    startIntent();
                }
            }.start()};
            advTimer = countDownTimer[0];
            try {
                new Thread();
                Thread.sleep(10);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            // A tap cancels the countdown so onFinish cannot route a second time, then routes. If
            // the advertisement has an original URL, it is also opened in HTML5Activity.
            ryWelcome.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    countDownTimer[0].cancel();
                    startIntent();
                    if (!TextUtils.isEmpty(model.getMedias().getOriginalUrl())) {
                        Intent intent = new Intent(GuideActivity.this, HTML5Activity.class);
                        intent.putExtra("urlstr_html", model.getMedias().getOriginalUrl());
                        startActivity(intent);
                    }
                }
            });
            // Image taps are forwarded to the welcome area so both react identically.
            imgAdvDisplay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ryWelcome.performClick();
                }
            });

            ImageFileInfoModel fileInfo = model.getMedias().getFileInfo();
            // The ratio is applied only when both dimensions are nonzero, avoiding division by
            // zero; for example, 1080 by 1920 gives 0.5625.
            if (fileInfo != null && fileInfo.getWidth() != 0 && fileInfo.getHeight() != 0) {
                float ratio = (float) fileInfo.getWidth() / (float) fileInfo.getHeight();
                imgAdvDisplay.setRatio(ratio);
            }
            txtAdvClose.setVisibility(View.VISIBLE);
            // Unlike a tap on the welcome area, the close label only skips ahead and never opens
            // the advertisement URL.
            findViewById(R.id.txtAdvClose).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    countDownTimer[0].cancel();
                    startIntent();
                }
            });
            ImageLoader.getInstance().displayImage(model.getMedias().getThumbnailUrl(), imgAdvDisplay);
        } else {
            // With no advertisement, routing waits 400 ms on the main thread's looper.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    startIntent();
                }
            }, 400);

        }

    }

    @Override
    protected void onDestroy() {
        if (advTimer != null) {
            advTimer.cancel();
        }
        super.onDestroy();
    }

    /**
     * A stored user counts as logged in only when both user name and password are non-empty. A
     * null user from UserSingleton goes to login.
     */
    private void startIntent() {
        if (!SharePreferenceUtil.getBooleanDataByKey(this, PRF_KEY, true)) {
            TeacherUserInfo.UserInfo mUser = UserSingleton.getInstance();
            if (mUser != null && !TextUtils.isEmpty(mUser.getUserName()) && !TextUtils.isEmpty(mUser.getUserPwd())) {
                Intent intent = new Intent(GuideActivity.this, MainActivity.class);
                startActivity(intent);
            } else {
                Intent intent = new Intent(GuideActivity.this, LoginActivity.class);
                startActivity(intent);
            }
            // Only the routing branch finishes the activity; the guide branch keeps it open so the
            // pager can be used.
            finish();
        } else {
            init();
        }
    }

    /**
     * Hides the welcome layer and builds one full-page ImageView and one indicator dot per guide
     * drawable, so indicators.length always equals the page count. The first dot starts filled to
     * match the initial page.
     */
    private void init() {
        ryWelcome.setVisibility(View.GONE);
        int[] guides = new int[]{R.drawable.t_welcome1, R.drawable.t_welcome2, R.drawable.t_welcome3, R.drawable.t_welcome4};
        ViewPager viewPager = (ViewPager) findViewById(R.id.viewpage);
        startButton = (Button) findViewById(R.id.start_Button);
        startButton.setOnClickListener(this);
        lyIndicator = (LinearLayout) findViewById(R.id.lyIndicator);
        List<View> listViews = new ArrayList<View>();
        indicators = new ImageView[guides.length];
        for (int i = 0; i < guides.length; i++) {
            ImageView iv = new ImageView(this);
            iv.setBackgroundResource(guides[i]);
            listViews.add(iv);
            indicators[i] = new ImageView(this);
            // Each dot is 20 dp square with 10 dp margins on every side.
            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(DensityUtil.dip2px(20), DensityUtil.dip2px(20));
            param.setMargins(DensityUtil.dip2px(10), DensityUtil.dip2px(10), DensityUtil.dip2px(10), DensityUtil.dip2px(10));
            indicators[i].setLayoutParams(param);
            indicators[i].setBackgroundResource(R.drawable.shape_oval_clear_with_white_border);
            if (i == 0) {
                indicators[i].setBackgroundResource(R.drawable.shape_oval_white);
            }
            lyIndicator.addView(indicators[i]);
        }
        BasePagerAdapter mPagerAdapter = new BasePagerAdapter(listViews);
        viewPager.setAdapter(mPagerAdapter);
        viewPager.setOnPageChangeListener(this);
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    /**
     * On the last page the dots give way to the start button. With four guides, that is position
     * 3; any other position reverses the swap.
     */
    @Override
    public void onPageSelected(int position) {
        if (position == indicators.length - 1) {
            lyIndicator.setVisibility(View.INVISIBLE);
            startButton.setVisibility(View.VISIBLE);
        } else {
            startButton.setVisibility(View.INVISIBLE);
            lyIndicator.setVisibility(View.VISIBLE);
        }
        // Every dot but the selected one is reset to the hollow shape, so only one stays filled.
        for (int i = 0; i < indicators.length; i++) {
            if (position != i) {
                indicators[i].setBackgroundResource(R.drawable.shape_oval_clear_with_white_border);
            } else {
                indicators[position].setBackgroundResource(R.drawable.shape_oval_white);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.start_Button:

                if (isForShow == FORSHOW) {
                    finish();
                } else {
                    // Storing false makes startIntent skip the guide on later launches.
                    // Display-only viewing never changes the flag.
                    SharePreferenceUtil.saveBooleanDataToSharePreference(GuideActivity.this, PRF_KEY, false);
                    Intent intent = new Intent(GuideActivity.this, LoginActivity.class);
                    startActivity(intent);
                    finish();
                }
                break;
        }
    }
}
