package com.sm.kid.teacher.common.view.highlight;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ScrollView;

import java.util.ArrayList;
import java.util.List;

/**
 * 新手引导：一层半透明遮罩盖住界面，被高亮的控件处留空，旁边放说明布局；点遮罩任何地方关闭它。
 * Usage: new HighLight(activity).anchor(root).addHighLight(viewId, tipLayoutId, posCallback)
 * .setClickCallback(callback).show(). The highlighted views are looked up in the anchor; the
 * mask goes into the anchor when it is a FrameLayout that can take another child (not a
 * ScrollView, which hosts only one), otherwise over the whole window. show()
 * must run after layout, when the views have their bounds.
 */
public class HighLight {

    private static final int MASK_COLOR = 0xCC000000;

    private Context mContext;
    private View mAnchor;
    private List<ViewPosInfo> mViewRects = new ArrayList<ViewPosInfo>();
    private OnClickCallback clickCallback;

    public HighLight(Context context) {
        mContext = context;
        if (context instanceof Activity) {
            mAnchor = ((Activity) context).getWindow().getDecorView();
        }
    }

    public HighLight anchor(View anchor) {
        mAnchor = anchor;
        return this;
    }

    /**
     * @param viewId        被高亮的控件
     * @param decorLayoutId 说明布局
     * @param onPosCallback 给出说明布局的位置（相对遮罩的边距）
     */
    public HighLight addHighLight(int viewId, int decorLayoutId, OnPosCallback onPosCallback) {
        ViewPosInfo info = new ViewPosInfo();
        info.viewId = viewId;
        info.layoutId = decorLayoutId;
        info.onPosCallback = onPosCallback;
        mViewRects.add(info);
        return this;
    }

    public HighLight setClickCallback(OnClickCallback clickCallback) {
        this.clickCallback = clickCallback;
        return this;
    }

    public void show() {
        final ViewGroup container = maskContainer();
        int[] containerPos = new int[2];
        container.getLocationInWindow(containerPos);

        final HightLightView maskView = new HightLightView(mContext);
        for (ViewPosInfo info : mViewRects) {
            View view = mAnchor.findViewById(info.viewId);
            if (view == null) {
                continue;
            }
            int[] pos = new int[2];
            view.getLocationInWindow(pos);
            RectF rect = new RectF(pos[0] - containerPos[0], pos[1] - containerPos[1],
                    pos[0] - containerPos[0] + view.getWidth(), pos[1] - containerPos[1] + view.getHeight());
            maskView.holes.add(rect);

            MarginInfo marginInfo = new MarginInfo();
            if (info.onPosCallback != null) {
                info.onPosCallback.getPos(container.getWidth() - rect.right, container.getHeight() - rect.bottom,
                        rect, marginInfo);
            }
            View tip = LayoutInflater.from(mContext).inflate(info.layoutId, maskView, false);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.leftMargin = (int) marginInfo.leftMargin;
            lp.topMargin = (int) marginInfo.topMargin;
            lp.rightMargin = (int) marginInfo.rightMargin;
            lp.bottomMargin = (int) marginInfo.bottomMargin;
            // A tip placed only by its right (or bottom) margin is aligned to that side.
            lp.gravity = (marginInfo.leftMargin == 0 && marginInfo.rightMargin != 0 ? Gravity.RIGHT : Gravity.LEFT)
                    | (marginInfo.topMargin == 0 && marginInfo.bottomMargin != 0 ? Gravity.BOTTOM : Gravity.TOP);
            maskView.addView(tip, lp);
        }

        maskView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                container.removeView(maskView);
                if (clickCallback != null) {
                    clickCallback.onClick();
                }
            }
        });
        container.addView(maskView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    private ViewGroup maskContainer() {
        if (mAnchor instanceof FrameLayout && !(mAnchor instanceof ScrollView || mAnchor instanceof HorizontalScrollView)) {
            return (ViewGroup) mAnchor;
        }
        if (mContext instanceof Activity) {
            return (ViewGroup) ((Activity) mContext).getWindow().getDecorView();
        }
        return (ViewGroup) mAnchor.getRootView();
    }

    /**
     * 说明布局相对遮罩的边距，由 OnPosCallback 填写
     */
    public static class MarginInfo {
        public float topMargin;
        public float leftMargin;
        public float rightMargin;
        public float bottomMargin;
    }

    public interface OnPosCallback {
        /**
         * @param rightMargin  高亮控件右边到遮罩右边的距离
         * @param bottomMargin 高亮控件下边到遮罩下边的距离
         * @param rectF        高亮控件在遮罩中的位置
         * @param marginInfo   填写说明布局的边距
         */
        void getPos(float rightMargin, float bottomMargin, RectF rectF, MarginInfo marginInfo);
    }

    public interface OnClickCallback {
        void onClick();
    }

    private static class ViewPosInfo {
        int viewId;
        int layoutId;
        OnPosCallback onPosCallback;
    }

    /**
     * The mask: dims everything but the highlighted rectangles, then draws the tip layouts.
     */
    private static class HightLightView extends FrameLayout {

        final List<RectF> holes = new ArrayList<RectF>();
        private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        HightLightView(Context context) {
            super(context);
            setWillNotDraw(false);
            mPaint.setColor(MASK_COLOR);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            Path path = new Path();
            path.setFillType(Path.FillType.EVEN_ODD);
            path.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
            for (RectF hole : holes) {
                path.addRect(hole, Path.Direction.CW);
            }
            canvas.drawPath(path, mPaint);
        }
    }
}
