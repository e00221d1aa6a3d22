/*
 * Base activity for the app's screens. It registers with the default EventBus in onCreate and
 * unregisters in onDestroy, and reports resume and pause to MobclickAgent. initView tints the
 * status bar and then picks up the optional title-bar views. Launches made through startActivity
 * and startActivityForResult get a left-push transition, while the Normal variants keep the
 * default one. Call setIsTranslucent and setStatusBarColor before initView, and call initView
 * after setContentView, because that is when it reads these settings and the layout.
 */
package com.sm.kid.teacher.common.ui;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.sm.kid.common.util.FacilityUtil;
import com.sm.kid.teacher.R;
import com.sm.kid.teacher.common.model.BaseEventMsg;
import com.sm.kid.teacher.module.home.ui.MainActivity;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

public class BaseFragmentActivity extends FragmentActivity implements android.view.View.OnClickListener {

    public static final String TAG = "BaseFragmentActivity";
    /**
     * These view fields stay null when the layout has no view with that id, or has one of another
     * type, since instanceof on null is false.
     */
    public ImageView rightImgMenu;
    public Button right_btn;
    protected TextView title;
    public Button back;
    /**
     * Read only inside setNavBarTranslucent, so changing it after initView has run has no effect.
     */
    private boolean isTranslucent = true;

    public void setIsTranslucent(boolean isTranslucent) {
        this.isTranslucent = isTranslucent;
    }

    /**
     * Holds a color resource id, not a color value, because it is handed to
     * setStatusBarTintResource.
     */
    private int statusBarColor = R.color.bg_titlebar;

    public void setStatusBarColor(int statusBarColor) {
        this.statusBarColor = statusBarColor;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration looks up onEventMainThread below, which the bus calls on the main thread
        // for each posted BaseEventMsg; the matching unregister is in onDestroy.
        EventBus.getDefault().register(this);


    }

    protected void refreshRedPoint() {
    }

    /**
     * Ignores null messages and messages that arrive while the activity is finishing; subclasses
     * put their handling after these checks.
     */
    public void onEventMainThread(BaseEventMsg msg) {
        if (msg == null) {
            return;
        }
        if (isFinishing()) {
            return;
        }

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The analytics agent's resume and pause calls are made as a pair across the lifecycle of
        // every subclass.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * Run after setContentView: the tint step reads the content frame's first child, and the
     * lookups search the inflated layout.
     */
    public void initView() {
        setNavBarTranslucent();
        if (findViewById(R.id.title) instanceof TextView) {
            title = (TextView) findViewById(R.id.title);
        }
        if (findViewById(R.id.back) instanceof Button) {
            back = (Button) findViewById(R.id.back);
        }
        if (findViewById(R.id.right_btn) instanceof Button) {
            right_btn = (Button) findViewById(R.id.right_btn);
        }
        if (findViewById(R.id.rightImgMenu) instanceof ImageView) {
            rightImgMenu = (ImageView) findViewById(R.id.rightImgMenu);
        }


    }

    /**
     * Builds the Intent from this activity and passes it to the overridden startActivity below, so
     * the push transition applies.
     */
    public void startActivity(MainActivity context, Class<?> targetActivityClass) {
        Intent intent = new Intent(this, targetActivityClass);
        startActivity(intent);
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        // overridePendingTransition must come straight after the launch call to replace that
        // launch's default animation.
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

    public void startActivityNormal(Intent intent) {
        // Calls super directly, skipping this class's override, so no push animation is played.
        super.startActivity(intent);
    }

    public void startActivityForResultNormal(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
        }
    }

    protected void setNavBarTranslucent() {
        // Translucent status bars need API 19 or higher, and the step is skipped when
        // isTranslucent is false.
        if (Build.VERSION.SDK_INT >= 19 && isTranslucent) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintResource(statusBarColor);
            ViewGroup contentFrameLayout = (ViewGroup) findViewById(android.R.id.content);
            if (contentFrameLayout.getChildCount() > 0) {
                // With a translucent status bar, the layout root would otherwise draw beneath it;
                // fitsSystemWindows adds padding that pushes the root down. An empty content frame
                // is left untouched.
                contentFrameLayout.getChildAt(0).setFitsSystemWindows(true);
            }
        }
    }

    /**
     * 隐藏键盘
     */
    protected void hideSoftKeyboard() {
        // With no focused view there is no window token to pass, so nothing is done.
        if (getCurrentFocus() != null) {
            InputMethodManager manager = (InputMethodManager) getSystemService(
                    INPUT_METHOD_SERVICE);
            manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * 按比例设置view的高度和宽度
     *
     * @param view 控件
     * @param w 比例尺的宽
     * @param h 比例尺的高
     */
    public void resetHeightByScale(View view, float w, float h) {
        // Sizes the view to the full screen width, for example 1080 px wide with w=16 and h=9
        // gives a height of 607.
        int width = FacilityUtil.getScreenWidth(this);
        resetHeightByScale(view, w, h, width);
    }

    public void resetHeightByScale(View view, float w, float h, float width) {
        // The float result is truncated. A w of 0 makes the quotient infinite, and the cast turns
        // that into Integer.MAX_VALUE.
        int height = (int) (width * h / w);
        // Writes into the view's existing LayoutParams without calling setLayoutParams, so the new
        // size shows on the next layout pass.
        view.getLayoutParams().width = (int) width;
        view.getLayoutParams().height = height;
    }

    /**
     * Attach this as a touch listener to hide the keyboard; returning false lets the touched view
     * still handle the event.
     */
    protected View.OnTouchListener mDismissKeyBoard = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            InputMethodManager imm;
            if(getCurrentFocus()!=null){
                imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);}
            return false;
        }
    };


}
