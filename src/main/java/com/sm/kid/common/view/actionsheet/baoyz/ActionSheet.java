/*
 * Builds a button sheet in code each time show runs. A full-screen background view sits behind a
 * bottom-aligned vertical container that holds one button per item text, then a cancel button.
 * Sizes, colors and drawables come from the ActionSheet styleable attributes of the style in
 * mTheme, read at show time, so setters must be called before show. Every button and the
 * background send clicks to onClick, which dismisses first and then reports either a cancel or the
 * tapped item's index.
 */
package com.sm.kid.common.view.actionsheet.baoyz;

import android.app.Dialog;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.sm.kid.common.R;

/**
 * An iOS-style sheet of buttons over a dimmed screen: the items stacked at the bottom, a cancel
 * button below them. Its look comes from a style of the ActionSheet styleable (setTheme). A tap
 * on an item or on cancel (or on the dimmed area) closes it, then tells the listener.
 */
public class ActionSheet extends Dialog implements View.OnClickListener {

    /**
     * Receives the index of the tapped item within the array given to setItemTexts.
     */
    public interface ItemClikListener {
        void onItemClick(ActionSheet actionSheet, int index);
    }

    /**
     * Called for the cancel button and for taps on the background alike.
     */
    public interface CancelListener {
        void onCancelClick(ActionSheet actionSheet);
    }

    /**
     * Style used when setTheme is not called.
     */
    private int mTheme = R.style.ActionSheetStyleIOS7;
    /**
     * Empty by default, which leaves only the cancel button.
     */
    private String[] mItemTexts = new String[0];
    /**
     * Null until setCancelText; the cancel button is created either way.
     */
    private String mCancelText;
    private ItemClikListener mItemClickListener;
    private CancelListener mCancelListener;

    /**
     * Kept so onClick can tell background and cancel taps from item taps.
     */
    private View mBackground;
    private Button mCancelButton;

    /**
     * A translucent, title-less full-screen theme lets the background view cover the whole screen.
     * The constructor is private, so instances come from init.
     */
    private ActionSheet(Context context) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar);
    }

    /**
     * Each setter returns this, so a sheet is built by chaining from init and finished with show.
     */
    public static ActionSheet init(Context context) {
        return new ActionSheet(context);
    }

    /** A style with the ActionSheet attributes, such as R.style.ActionSheetStyleIOS7. */
    public ActionSheet setTheme(int theme) {
        mTheme = theme;
        return this;
    }

    public ActionSheet setItemTexts(String[] itemTexts) {
        // Read at show time; it must not be null, since createView takes its length.
        mItemTexts = itemTexts;
        return this;
    }

    public ActionSheet setItemClickListener(ItemClikListener listener) {
        mItemClickListener = listener;
        return this;
    }

    /** The cancel button's text; the listener (may be null) hears a cancel. */
    public ActionSheet setCancelText(String cancelText, CancelListener listener) {
        // A null listener makes a cancel just close the sheet.
        mCancelText = cancelText;
        mCancelListener = listener;
        return this;
    }

    @Override
    public void show() {
        // Rebuilt on every show, so setter changes made between shows take effect.
        setContentView(createView());
        super.show();
    }

    private View createView() {
        Context context = getContext();
        // With no attribute set and no default attribute, values come only from the mTheme style.
        // Missing ones fall back to the defaults given below.
        TypedArray a = context.obtainStyledAttributes(null, R.styleable.ActionSheet, 0, mTheme);
        int padding = a.getDimensionPixelSize(R.styleable.ActionSheet_actionSheetPadding, 0);
        int itemSpacing = a.getDimensionPixelSize(R.styleable.ActionSheet_itemSpacing, 0);
        int cancelMarginTop = a.getDimensionPixelSize(R.styleable.ActionSheet_cancelButtonMarginTop, 0);
        float textSize = a.getDimension(R.styleable.ActionSheet_actionSheetTextSize, 0);
        // Opaque black when the style gives no color.
        int itemTextColor = a.getColor(R.styleable.ActionSheet_itemTextColorT, 0xff000000);
        int cancelTextColor = a.getColor(R.styleable.ActionSheet_cancelButtonTextColor, 0xff000000);

        FrameLayout root = new FrameLayout(context);
        mBackground = new View(context);
        mBackground.setBackgroundDrawable(a.getDrawable(R.styleable.ActionSheet_actionSheetBackground));
        // Background taps reach onClick, which treats them as a cancel.
        mBackground.setOnClickListener(this);
        root.addView(mBackground, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        LinearLayout container = new LinearLayout(context);
        container.setId(R.id.action_sheet_container);
        container.setOrientation(LinearLayout.VERTICAL);
        container.setPadding(padding, padding, padding, padding);
        // A clickable container consumes taps on its padding and gaps, so they don't fall through
        // to the background and cancel the sheet.
        container.setClickable(true);
        // Full width, content height and bottom gravity pin the buttons to the bottom of the
        // screen.
        root.addView(container, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));

        for (int i = 0; i < mItemTexts.length; i++) {
            Button item = createButton(context, mItemTexts[i], itemTextColor, textSize);
            item.setBackgroundDrawable(a.getDrawable(itemBackground(i)));
            // The tag carries the item's index, which onClick reads back as an Integer.
            item.setTag(i);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Spacing goes above every item but the first; e.g. three items get two gaps.
            params.topMargin = i > 0 ? itemSpacing : 0;
            container.addView(item, params);
        }

        // createButton also makes this the click listener, so the cancel button goes through
        // onClick.
        mCancelButton = createButton(context, mCancelText, cancelTextColor, textSize);
        mCancelButton.setBackgroundDrawable(a.getDrawable(R.styleable.ActionSheet_cancelButtonBackground));
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.topMargin = cancelMarginTop;
        container.addView(mCancelButton, params);

        // Recycled only after every dimension, color and drawable has been read.
        a.recycle();
        return root;
    }

    /** The single item is rounded all round; otherwise the top, middle and bottom ones differ. */
    private int itemBackground(int index) {
        // E.g. three items map index 0 to top, 1 to middle and 2 to bottom; two items use only top
        // and bottom.
        if (mItemTexts.length == 1) {
            return R.styleable.ActionSheet_singleItemBackground;
        }
        if (index == 0) {
            return R.styleable.ActionSheet_topItemBackground;
        }
        if (index == mItemTexts.length - 1) {
            return R.styleable.ActionSheet_bottomItemBackground;
        }
        return R.styleable.ActionSheet_middleItemBackground;
    }

    private Button createButton(Context context, String text, int textColor, float textSize) {
        Button button = new Button(context);
        button.setText(text);
        button.setTextColor(textColor);
        // COMPLEX_UNIT_PX, because getDimension already returned pixels.
        button.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        button.setOnClickListener(this);
        return button;
    }

    @Override
    public void onClick(View v) {
        // The sheet closes before either listener runs.
        dismiss();
        // Background and cancel taps are treated the same.
        if (v == mBackground || v == mCancelButton) {
            if (mCancelListener != null) {
                mCancelListener.onCancelClick(this);
            }
        } else {
            // Any other clicked view is an item button whose tag holds its index. No null check is
            // made, so an item listener must be set before items can be tapped.
            mItemClickListener.onItemClick(this, (Integer) v.getTag());
        }
    }
}
