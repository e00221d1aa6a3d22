/*
 * Provides a base Activity that gathers shared screen behaviour. In onCreate it looks up optional
 * header views, registers with EventBus and, on KitKat and newer when translucency is on, tints
 * the status bar and pads the first content child below it. The lifecycle callbacks pair EventBus
 * registration with unregistration and report resume and pause to Umeng analytics. Navigation
 * calls go through overrides that add a left-push transition, and the Normal variants skip it. The
 * helpers hide the soft keyboard, size a view by aspect ratio, set a WebView cache value by
 * reflection and toggle a shared loading/failure overlay found by view id.
 */
package com.sm.kid.teacher.common.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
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

public class BaseActivity extends Activity implements View.OnClickListener{
    public final static String TAG = BaseActivity.class.getSimpleName();

    // 头部的相关View配置
    protected TextView title;
    /**
     * Each header field stays null when the current layout has no view with its id or that view
     * has another type, so callers must null-check before use.
     */
    public Button back;//left_btn 向左的按钮
    public Button right_btn;//右边的按钮
    public RelativeLayout ll_right_btn;
    public ImageView rightImgMenu;
    public Button close;

    /**
     * Both settings are read only once, inside onCreate, so a subclass must set them before
     * calling super.onCreate for them to take effect.
     */
    private boolean isTranslucent = true;
    private int statusBarColor = R.color.bg_titlebar; // 状态栏背景色

    public void setIsTranslucent(boolean isTranslucent) {
        this.isTranslucent = isTranslucent;
    }

    /**
     * Takes a color resource id, not a color value, because onCreate hands it to
     * setStatusBarTintResource.
     */
    public void setStatusBarColor(int statusBarColor) {
        this.statusBarColor = statusBarColor;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // This runs before super.onCreate, so the header lookups see only the views the window
        // already holds. If the layout is set later, the fields stay null until initView is called
        // again.
        initView();
        super.onCreate(savedInstanceState);
        // This registration is undone in onDestroy. While registered, EventBus delivers
        // BaseEventMsg posts to onEventMainThread.
        EventBus.getDefault().register(this);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && isTranslucent) {
            // A translucent status bar lets content draw under it, and the tint manager then
            // paints that strip with the statusBarColor resource.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintResource(statusBarColor);
            ViewGroup contentFrameLayout = (ViewGroup) findViewById(android.R.id.content);
            // The first child of the content frame is the screen's own layout. It is null when no
            // layout has been set yet, and then no inset is applied. setFitsSystemWindows makes
            // the layout pad itself below the status bar.
            View parentView = contentFrameLayout.getChildAt(0);
            if (parentView != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                parentView.setFitsSystemWindows(true);
            }
        }
    }

    protected void refreshRedPoint() {

    }


    /**
     * The greenrobot EventBus naming convention runs this method on the main thread. The base
     * version returns in every case after its null and finishing checks, so any handling comes
     * from overrides.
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
        // Unregistering here stops the bus from keeping this destroyed activity as a subscriber.
        EventBus.getDefault().unregister(this);
    }

    /**
     * 统计时长
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Paired with MobclickAgent.onPause in onPause, so the analytics SDK can bound each visit
        // to this page.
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
     * Attach this with setOnTouchListener to hide the keyboard when a view is touched. Returning
     * false leaves the touch unconsumed, so the view still handles it.
     */
    protected View.OnTouchListener mDismissKeyBoard = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (BaseActivity.this.getCurrentFocus() != null) {
                InputMethodManager inputMethodManager = (InputMethodManager) BaseActivity.this
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.hideSoftInputFromWindow(BaseActivity.this.getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
            return false;
        }
    };

    /**
     * 初始化View 和顶部
     */
    public void initView() {
        // Each id is looked up and type-checked before the cast, so a view of an unexpected type
        // is skipped rather than throwing ClassCastException.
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
        // This goes through the overridden startActivity(Intent), so this form also gets the push
        // transition.
        Intent intent = new Intent(this, cls);
        startActivity(intent);
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        // overridePendingTransition must directly follow the start call to replace the default
        // animation for that launch.
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

    /**
     * Calls the framework method directly and bypasses the override above, so the system default
     * transition is used.
     */
    public void startActivityNormal(Intent intent) {
        super.startActivity(intent);
    }

    public void startActivityForResultNormal(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
    }

    @Override
    public void onClick(View v) {
        // Every click first hides the soft keyboard. Subclass overrides keep this only if they
        // call super.
        this.hideSoftKeyboard();
        v.getId();
    }

    protected void hideSoftKeyboard() {
        if (getCurrentFocus() != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            // HIDE_NOT_ALWAYS leaves a keyboard that was shown with SHOW_FORCED open. Nothing
            // happens when no view has focus.
            inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    public void resetHeightByScale(View view, float widthFloat, float heightFloat) {
        // Sizes the view to the full screen width and derives its height from the ratio.
        int width = FacilityUtil.getScreenWidth(this);
        resetHeightByScale(view, widthFloat, heightFloat, width);
    }

    public void resetHeightByScale(View view, float widthFloat, float heightFloat, float width) {
        // Height is width scaled by heightFloat/widthFloat and truncated. For width 1080 and a
        // 16:9 ratio, 1080 * 9 / 16 = 607.5 becomes 607. A widthFloat of 0 gives an infinite
        // quotient, which the int cast turns into Integer.MAX_VALUE.
        int height = (int) (width * heightFloat / widthFloat);
        // The view must already have LayoutParams, because they are changed in place rather than
        // replaced.
        view.getLayoutParams().width = (int) width;
        view.getLayoutParams().height = height;
    }

    protected void setPageCacheCapacity(WebSettings webSettings) {
        Class classType;
        Method method;
        try {
            // The class is found by name at run time. When the system lacks it, the lookup fails
            // and only a message is printed.
            classType = Class.forName("android.webkit.WebSettingsClassic");
            method = classType.getMethod("setPageCacheCapacity", new Class[]{int.class});
            // invoke needs webSettings to be an instance of that class, or it throws
            // IllegalArgumentException, which is caught below. 5 is passed as the capacity.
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
        // Each overlay view is optional, and an id missing from the layout is skipped. Loading
        // shows the container and spinner image, hides the blank image and sets the loading text.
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
        // A null or empty message falls back to the default no-content text.
        if (TextUtils.isEmpty(msgInfo)) {
            msgInfo = "没有相关内容";
        }
        // Mirrors showAnimLoading but swaps which of the two images is visible.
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
        // Only the container is hidden. Its children keep the visibility last set, and each show
        // method sets it again.
        View lyStatusLoading = findViewById(R.id.lyStatusLoading);
        if (lyStatusLoading != null) {
            lyStatusLoading.setVisibility(View.GONE);
        }
    }

}
