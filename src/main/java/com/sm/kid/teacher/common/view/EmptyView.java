package com.sm.kid.teacher.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.sm.kid.common.util.log.LogUtil;
import com.sm.kid.teacher.R;

import java.lang.reflect.Method;

/**
 * 列表的加载中、空、失败状态：盖在列表位置上，显示转圈、或提示图片、提示文字和重试按钮。
 * <p>
 * bindView gives the list it stands in for: success() shows the list and hides this view; loading(),
 * empty() and failed() hide the list and show this view. empty() shows the empty picture and no
 * button; failed() shows the failure picture and the retry button, which calls the method named in
 * buttonClick. The tip text (setTips/setTipText, default "暂无数据") is shown in both states and
 * stays until it is set again. setEmptyImgVis decides whether the picture shows at all.
 */
public class EmptyView extends LinearLayout {

    private static final String TAG = "EmptyView";

    private static final int STATE_LOADING = 0;
    private static final int STATE_SUCCESS = 1;
    private static final int STATE_EMPTY = 2;
    private static final int STATE_FAILED = 3;

    private ProgressBar pbLoading;
    private ImageView imgEmpty;
    private TextView txtTips;
    private Button btnRetry;

    private View mBindView;
    private int mState = STATE_LOADING;
    private boolean mImgVis = true;

    public EmptyView(Context context) {
        super(context);
        init(context);
    }

    public EmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        LayoutInflater.from(context).inflate(R.layout.view_empty, this, true);
        pbLoading = (ProgressBar) findViewById(R.id.pbEmptyLoading);
        imgEmpty = (ImageView) findViewById(R.id.imgEmpty);
        txtTips = (TextView) findViewById(R.id.nodata_tips);
        btnRetry = (Button) findViewById(R.id.btnEmptyRetry);
        txtTips.setText("暂无数据");
        btnRetry.setText("重新加载");
        // Starts in the loading state; the view's own visibility is left as the layout gives it.
        showInnerViews(STATE_LOADING);
    }

    /**
     * 绑定被替代的列表（或其他内容控件）
     */
    public void bindView(View view) {
        mBindView = view;
    }

    public void loading() {
        showState(STATE_LOADING);
    }

    public void success() {
        showState(STATE_SUCCESS);
    }

    public void empty() {
        showState(STATE_EMPTY);
    }

    public void failed() {
        showState(STATE_FAILED);
    }

    /**
     * 当前是否不在显示内容（加载中、空或失败）
     */
    public boolean checkEmptyOrFailed() {
        // This also returns true while loading, and so before any state call, since the view
        // starts in the loading state.
        return mState != STATE_SUCCESS;
    }

    public void setTips(String tips) {
        txtTips.setText(tips);
    }

    public void setTipText(String text) {
        txtTips.setText(text);
    }

    /**
     * 重试按钮的显示与隐藏
     */
    public void setBtnVis(boolean visible) {
        // The next empty(), failed() or loading() resets the button to its state's default,
        // overriding this.
        btnRetry.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * 是否显示提示图片
     */
    public void setEmptyImgVis(boolean visible) {
        mImgVis = visible;
        // Outside empty/failed the choice is only stored. showInnerViews applies it on the next
        // empty() or failed().
        if (mState == STATE_EMPTY || mState == STATE_FAILED) {
            imgEmpty.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * true 显示失败图片，false 显示无数据图片
     */
    public void setEmptyFailImage(boolean isFail) {
        // showInnerViews picks the picture again from the state, so a call here lasts only until
        // the next state change.
        imgEmpty.setImageResource(isFail ? R.drawable.empty_view_failed : R.drawable.empty_view_nodata);
    }

    /**
     * 重试按钮点击时调用 target 的无参方法 methodName（私有方法也可以）
     */
    public void buttonClick(final Object target, final String methodName) {
        btnRetry.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                invoke(target, methodName);
            }
        });
    }

    private static void invoke(Object target, String methodName) {
        // getDeclaredMethod sees only methods declared by that exact class, so superclasses are
        // searched in turn. The most derived match wins.
        for (Class<?> c = target.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Method method = c.getDeclaredMethod(methodName);
                // This lets a private method be called.
                method.setAccessible(true);
                method.invoke(target);
                return;
            } catch (NoSuchMethodException e) {
                // look in the superclass
            } catch (Exception e) {
                LogUtil.e(TAG, "calling " + methodName + " failed: " + e);
                return;
            }
        }
        LogUtil.e(TAG, "no method " + methodName + "() in " + target.getClass().getName());
    }

    private void showState(int state) {
        mState = state;
        boolean content = state == STATE_SUCCESS;
        // This view and the bound view swap visibility, so exactly one of them shows.
        setVisibility(content ? View.GONE : View.VISIBLE);
        if (mBindView != null) {
            mBindView.setVisibility(content ? View.VISIBLE : View.GONE);
        }
        // On success the inner views are left as they were, since the whole view is GONE.
        if (!content) {
            showInnerViews(state);
        }
    }

    private void showInnerViews(int state) {
        boolean loading = state == STATE_LOADING;
        pbLoading.setVisibility(loading ? View.VISIBLE : View.GONE);
        txtTips.setVisibility(loading ? View.GONE : View.VISIBLE);
        if (loading) {
            imgEmpty.setVisibility(View.GONE);
            btnRetry.setVisibility(View.GONE);
        } else {
            // The picture always follows the state: the failed image for failed, the no-data image
            // for empty.
            setEmptyFailImage(state == STATE_FAILED);
            imgEmpty.setVisibility(mImgVis ? View.VISIBLE : View.GONE);
            // The retry button shows only in the failed state.
            btnRetry.setVisibility(state == STATE_FAILED ? View.VISIBLE : View.GONE);
        }
    }
}
