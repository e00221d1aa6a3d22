/*
 * Gives AppCompatActivity screens the same shared behaviour as the plain Activity base: header
 * view lookup, EventBus registration for BaseEventMsg, a tinted translucent status bar on KitKat
 * and newer, Umeng page timing, and navigation that adds a left-push transition unless a Normal
 * variant is used. onCreate does its setup in a fixed order: header lookup, super, bus
 * registration, then the status bar. onDestroy undoes the registration. The remaining helpers work
 * on their own: they handle the keyboard, ratio sizing, a reflective WebView cache call and a
 * shared loading/failure overlay found by view id.
 */
package com.sm.kid.teacher.common.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebSettings;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.sm.kid.common.util.FacilityUtil;
import com.sm.kid.teacher.R;
import com.sm.kid.teacher.common.model.BaseEventMsg;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class BaseAppCompatActivity extends AppCompatActivity implements View.OnClickListener{
    public final static String TAG = BaseActivity.class.getSimpleName();

    // 头部的相关View配置
    protected TextView title;
    /**
     * A header field is left null when its id is absent from the layout or names a view of another
     * class, so check before using it.
     */
    public Button back;//left_btn 向左的按钮
    public Button right_btn;//右边的按钮
    public RelativeLayout ll_right_btn;
    public ImageView rightImgMenu;
    public Button close;

    /**
     * onCreate is the only reader of these two values, so a subclass has to change them before it
     * calls super.onCreate.
     */
    private boolean isTranslucent = true;
    private int statusBarColor = R.color.bg_titlebar; // 状态栏背景色

    public void setIsTranslucent(boolean isTranslucent) {
        this.isTranslucent = isTranslucent;
    }

    /**
     * Expects a color resource id, since onCreate passes it to setStatusBarTintResource rather
     * than using it as a color.
     */
    public void setStatusBarColor(int statusBarColor) {
        this.statusBarColor = statusBarColor;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Called ahead of super.onCreate, so only views already in the window can be found. A
        // layout set afterwards needs another initView call to fill the fields.
        initView();
        super.onCreate(savedInstanceState);
        // Paired with the unregister call in onDestroy. BaseEventMsg posts reach onEventMainThread
        // only between the two.
        EventBus.getDefault().register(this);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && isTranslucent) {
            // With the translucent flag, content extends under the status bar, and the tint
            // manager draws a view colored from statusBarColor in that area.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintResource(statusBarColor);
            ViewGroup contentFrameLayout = (ViewGroup) findViewById(android.R.id.content);
            // Child 0 of the content frame is the screen layout, or null before one is set, in
            // which case no inset is applied. setFitsSystemWindows makes it keep its content below
            // the status bar.
            View parentView = contentFrameLayout.getChildAt(0);
            if (parentView != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                parentView.setFitsSystemWindows(true);
            }
        }
    }

    protected void refreshRedPoint() {

    }


    /**
     * EventBus calls methods with this name on the main thread. This version only returns, whether
     * the event is null, the activity is finishing or neither, so any reaction comes from an
     * override.
     */
    public void onEventMainThread(final BaseEventMsg evt) {
        if (evt == null) {
            return;
        }
        if (isFinishing()) {
            return;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes this activity as a subscriber, so no event is delivered to it after destruction.
        EventBus.getDefault().unregister(this);
    }

    /**
     * 统计时长
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Umeng times the page from this call to the matching MobclickAgent.onPause below.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Set as a view's touch listener to drop the keyboard on touch. It returns false so the touch
     * still reaches the view's normal handling.
     */
    protected View.OnTouchListener mDismissKeyBoard = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (BaseAppCompatActivity.this.getCurrentFocus() != null) {
                InputMethodManager inputMethodManager = (InputMethodManager) BaseAppCompatActivity.this
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.hideSoftInputFromWindow(BaseAppCompatActivity.this.getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
            return false;
        }
    };

    /**
     * 初始化View 和顶部
     */
    public void initView() {
        // instanceof guards every cast, so an id bound to a different view class leaves the field
        // null instead of failing.
        if (findViewById(R.id.title) instanceof TextView) {
            this.title = ((TextView) findViewById(R.id.title));
        }
        if (findViewById(R.id.back) instanceof Button) {
            this.back = ((Button) findViewById(R.id.back));
        }
        if (findViewById(R.id.right_btn) instanceof Button) {
            this.right_btn = ((Button) findViewById(R.id.right_btn));
        }
        if (findViewById(R.id.right_ll) instanceof RelativeLayout) {
            this.ll_right_btn = ((RelativeLayout) findViewById(R.id.right_ll));
        }
        if (findViewById(R.id.rightImgMenu) instanceof ImageView) {
            this.rightImgMenu = ((ImageView) findViewById(R.id.rightImgMenu));
        }
        if (findViewById(R.id.close) instanceof Button){
            this.close = (Button)findViewById(R.id.close);
        }
    }


    /**
     * 统一过渡动画的调用启动方法
     *
     * @param cls
     */
    public void startActivity(Class<?> cls) {
        // Delegates to the overridden startActivity(Intent) below, which adds the push animation.
        Intent intent = new Intent(this, cls);
        startActivity(intent);
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        // The transition applies to the launch just made, so it has to come right after
        // super.startActivity.
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

    /**
     * Uses super directly, skipping the override's transition, so the platform's default animation
     * plays.
     */
    public void startActivityNormal(Intent intent) {
        super.startActivity(intent);
    }

    public void startActivityForResultNormal(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
    }

    @Override
    public void onClick(View v) {
        // Hides the keyboard before anything else. An override that skips super loses this.
        this.hideSoftKeyboard();
        v.getId();
    }

    protected void hideSoftKeyboard() {
        if (getCurrentFocus() != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            // Does nothing when no view has focus. HIDE_NOT_ALWAYS does not close a keyboard
            // opened with SHOW_FORCED.
            inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    public void resetHeightByScale(View view, float widthFloat, float heightFloat) {
        // Uses the screen width as the target width for the ratio calculation.
        int width = FacilityUtil.getScreenWidth(this);
        resetHeightByScale(view, widthFloat, heightFloat, width);
    }

    public void resetHeightByScale(View view, float widthFloat, float heightFloat, float width) {
        // The height comes from width * heightFloat / widthFloat, cut to an int. With width 720
        // and a 4:3 ratio, 720 * 3 / 4 gives 540. A zero widthFloat produces an infinite quotient,
        // which casts to Integer.MAX_VALUE.
        int height = (int) (width * heightFloat / widthFloat);
        // Mutates the existing LayoutParams, so the view must already have them.
        view.getLayoutParams().width = (int) width;
        view.getLayoutParams().height = height;
    }

    protected void setPageCacheCapacity(WebSettings webSettings) {
        Class classType;
        Method method;
        try {
            // Looked up by name at run time. If the class is absent, the ClassNotFoundException
            // branch only prints it.
            classType = Class.forName("android.webkit.WebSettingsClassic");
            method = classType.getMethod("setPageCacheCapacity", new Class[]{int.class});
            // The target must be an instance of the looked-up class. Otherwise
            // IllegalArgumentException results and is caught. The capacity passed is 5.
            method.invoke(webSettings, new Object[]{5});
        } catch (ClassNotFoundException ex) {
            System.out.println("No such class: " + ex);
        } catch (NoSuchMethodException ex) {
            ex.printStackTrace();
        } catch (IllegalArgumentException ex) {
            ex.printStackTrace();
        } catch (IllegalAccessException ex) {
            ex.printStackTrace();
        } catch (InvocationTargetException ex) {
            ex.printStackTrace();
        }
    }

    protected void showAnimLoading() {
        // Every overlay view is fetched by id and skipped when missing. This state shows the
        // container and spinner, hides the blank image and writes the loading text.
        View lyStatusLoading = findViewById(R.id.lyStatusLoading);
        if (lyStatusLoading != null) {
            lyStatusLoading.setVisibility(View.VISIBLE);
        }
        View imgStatusLoading = findViewById(R.id.imgStatusLoading);
        if (imgStatusLoading != null) {
            imgStatusLoading.setVisibility(View.VISIBLE);
        }
        View imgStatusBlank = findViewById(R.id.imgStatusBlank);
        if (imgStatusBlank != null) {
            imgStatusBlank.setVisibility(View.GONE);
        }
        View txtLoadingDesc = findViewById(R.id.txtLoadingDesc);
        if (txtLoadingDesc != null && txtLoadingDesc instanceof TextView) {
            TextView txtDescInfo = (TextView) txtLoadingDesc;
            txtDescInfo.setText("努力加载中...");
        }
    }

    protected void showAnimFailure(String msgInfo) {
        // Substitutes the default no-content text for a null or empty message.
        if (TextUtils.isEmpty(msgInfo)) {
            msgInfo = "没有相关内容";
        }
        // Same overlay as the loading state, but with the blank image shown and the spinner
        // hidden.
        View lyStatusLoading = findViewById(R.id.lyStatusLoading);
        if (lyStatusLoading != null) {
            lyStatusLoading.setVisibility(View.VISIBLE);
        }
        View imgStatusLoading = findViewById(R.id.imgStatusLoading);
        if (imgStatusLoading != null) {
            imgStatusLoading.setVisibility(View.GONE);
        }
        View imgStatusBlank = findViewById(R.id.imgStatusBlank);
        if (imgStatusBlank != null) {
            imgStatusBlank.setVisibility(View.VISIBLE);
        }
        View txtLoadingDesc = findViewById(R.id.txtLoadingDesc);
        if (txtLoadingDesc != null && txtLoadingDesc instanceof TextView) {
            TextView txtDescInfo = (TextView) txtLoadingDesc;
            txtDescInfo.setText(msgInfo);
        }
    }

    protected void dismissAnimStatus() {
        // Hides only the container. The inner views keep their last visibility until the next show
        // call sets them.
        View lyStatusLoading = findViewById(R.id.lyStatusLoading);
        if (lyStatusLoading != null) {
            lyStatusLoading.setVisibility(View.GONE);
        }
    }

}
