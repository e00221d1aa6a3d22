package com.sm.kid.teacher.common.view;

import android.content.Context;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import com.sm.kid.teacher.common.util.EmotionUtil;

/**
 * 动态正文：文字里的表情代码（如 "[a1]"）显示成表情图片。
 * Plain text holding a "[" goes through EmotionUtil.String2SpannableString; text that already
 * carries spans (converted by the caller) is shown as it is.
 */
public class ClassCircleContentTextView extends TextView {

    public ClassCircleContentTextView(Context context) {
        super(context);
    }

    public ClassCircleContentTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ClassCircleContentTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        // Spanned text is left alone, so caller spans stay and no text is converted twice. Text
        // without "[" cannot hold a face code, so it skips the conversion.
        if (!TextUtils.isEmpty(text) && !(text instanceof Spanned) && TextUtils.indexOf(text, '[') >= 0) {
            CharSequence withEmotions = EmotionUtil.String2SpannableString(text.toString());
            super.setText(withEmotions, type);
        } else {
            super.setText(text, type);
        }
    }
}
