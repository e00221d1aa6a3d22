/*
 * Builds a horizontal reply bar from an inflated layout holding a text field and a send button,
 * and routes both to one listener. Every text change passes the full current text to onEditChange,
 * and a send tap passes the raw text to onSendMsg. setVisible pairs the bar's visibility with
 * input focus and the soft keyboard, so callers need not drive the input method themselves. Events
 * that happen before a listener is set are dropped.
 */
package com.sm.kid.teacher.common.view;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.sm.kid.common.util.DensityUtil;
import com.sm.kid.teacher.R;

/**
 * 评论/回复输入栏：输入框加“发送”键。
 * “发送”把输入框的原文交给 onSendMsg（是否为空、长短由调用方判断），每次输入变化回调 onEditChange。
 * setVisible(true) shows the bar, focuses the input and opens the soft keyboard; setVisible(false)
 * closes the keyboard and hides the bar (GONE). Only one listener is kept: the last one set.
 */
public class ClassCircleReplyView extends LinearLayout {

    private EditText txtEditView;
    private Button btnSend;
    private onReplyEditListener mListener;

    public ClassCircleReplyView(Context context) {
        super(context);
        init(context);
    }

    public ClassCircleReplyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // The grey default is used only when XML or a style gave no background.
        if (getBackground() == null) {
            setBackgroundColor(Color.parseColor("#F5F5F5"));
        }
        // The 6dp default padding applies only when all four sides are zero, so padding on any one
        // side in XML turns the default off for every side.
        if (getPaddingLeft() == 0 && getPaddingTop() == 0 && getPaddingRight() == 0 && getPaddingBottom() == 0) {
            int padding = DensityUtil.dip2px(6);
            setPadding(padding, padding, padding, padding);
        }
        // Inflating with attachToRoot true makes the layout's views children of this LinearLayout,
        // which the findViewById calls below rely on.
        LayoutInflater.from(context).inflate(R.layout.view_classcircle_reply, this, true);
        txtEditView = (EditText) findViewById(R.id.txtEditView);
        btnSend = (Button) findViewById(R.id.btnReplySend);
        btnSend.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    // The text is passed untrimmed, so an empty or blank string can arrive here.
                    mListener.onSendMsg(txtEditView.getText().toString());
                }
            }
        });
        txtEditView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (mListener != null) {
                    // This also fires for text set by code, so setClearText reports an empty
                    // string here.
                    mListener.onEditChange(s.toString());
                }
            }
        });
    }

    public void setOnReplyEditListener(onReplyEditListener listener) {
        mListener = listener;
    }

    /**
     * 显示（并弹出键盘）或隐藏输入栏
     */
    public void setVisible(boolean visible) {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (visible) {
            setVisibility(View.VISIBLE);
            // Focus comes before showSoftInput because the keyboard opens for the focused view;
            // SHOW_IMPLICIT is a request the system may decline.
            txtEditView.requestFocus();
            imm.showSoftInput(txtEditView, InputMethodManager.SHOW_IMPLICIT);
        } else {
            // The keyboard is closed while the field is still attached and visible, using the
            // field's window token, and only then is the bar hidden.
            imm.hideSoftInputFromWindow(txtEditView.getWindowToken(), 0);
            txtEditView.clearFocus();
            setVisibility(View.GONE);
        }
    }

    public boolean getVisible() {
        // INVISIBLE also counts as not visible; only VISIBLE returns true.
        return getVisibility() == View.VISIBLE;
    }

    public void setHint(String hint) {
        txtEditView.setHint(hint);
    }

    public void setClearText() {
        txtEditView.setText("");
    }

    /**
     * Changes made through the returned field still reach onEditChange through the watcher added
     * in init.
     */
    public EditText getMsgEt() {
        return txtEditView;
    }

    /**
     * 输入栏的回调
     */
    public interface onReplyEditListener {
        void onEditChange(String msg);

        void onSendMsg(String msg);
    }
}
