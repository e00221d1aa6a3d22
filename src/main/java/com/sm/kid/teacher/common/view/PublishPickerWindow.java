/*
 * Shows a full-screen popup menu over a blurred snapshot of the activity, lets the user pick one
 * publish action, and passes that choice as a MSG_PUBLISH_TYPE to a callback. The constructor
 * sizes the window from the display. show() then inflates the container and one or two menu pages
 * into a ViewPager, animates the first page's items in, sets the background from blur(), shows the
 * window and wires click handlers through registerEvent(). onClick sends item taps to the listener
 * and then calls dismissWithAnimation(), which slides the current page's items out before
 * dismissing. The blurred bitmap stays cached in overlay across shows until destroy() recycles it.
 */
package com.sm.kid.teacher.common.view;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.sm.kid.common.util.DialogUtil;
import com.sm.kid.common.util.FastblurUtil;
import com.sm.kid.teacher.R;
import com.sm.kid.teacher.common.util.KickBackAnimator;

import java.util.ArrayList;
import java.util.List;

public class PublishPickerWindow extends PopupWindow implements View.OnClickListener {

    private String TAG = PublishPickerWindow.class.getSimpleName();
    private onPickerListener mListener;

    /**
     * Top of the visible display frame. It shrinks the window height on API levels above 19 and is
     * also the y offset passed to showAtLocation.
     */
    private int statusBarHeight;
    private int mWidth;
    private int mHeight;

    private View mView;
    private Activity mContext;
    private ViewPager mViewPager;
    private List<View> views;

    /**
     * Drawing cache of the decor view captured by blur(). It is kept so that destroy() can recycle
     * it.
     */
    private Bitmap mBitmap = null;
    /**
     * Downscaled, blurred copy of the screen. Once it is set, blur() returns it unchanged, so
     * later shows reuse the first snapshot until destroy() clears it.
     */
    private Bitmap overlay = null;
    private Handler mHandler = new Handler();

    private boolean isTeacher;

    public PublishPickerWindow(Activity context) {
        super();
        mContext = context;
        //获取屏幕的高宽
        initUI();
    }

    /**
     * Selection that onClick reports to onPickerListener.onChoose.
     */
    public enum MSG_PUBLISH_TYPE {ClASSCIRCLE, ALBUM, NOTICE_CLASS, NOTICE_DEPART, SYLLABUS, COOKBOOK, ACTIVITY, EVALUATE}

    private void initUI() {

        Rect outRect = new Rect();
        mContext.getWindow().getDecorView().getWindowVisibleDisplayFrame(outRect);
        statusBarHeight = outRect.top;

        DisplayMetrics dm = new DisplayMetrics();
        mContext.getWindowManager().getDefaultDisplay().getMetrics(dm);
        mWidth = dm.widthPixels;
        mHeight = dm.heightPixels;
        // On API levels above 19 the status bar height is subtracted; at 19 and below the full
        // display height is kept. For example, a 1920-pixel display with a 72-pixel status bar
        // gives a 1848-pixel window on newer devices.
        if (Build.VERSION.SDK_INT > 19) {
            mHeight -= statusBarHeight;
        } else {
            mHeight = dm.heightPixels;
        }


        setWidth(mWidth);
        setHeight(mHeight);
    }

    /**
     * Captures the decor view's drawing cache and draws it, with bitmap filtering, onto a bitmap
     * one eighth the size in each dimension. It then blurs that bitmap with radius 5, so the blur
     * works on far fewer pixels. For a 1080x1920 screen the overlay is 135x240.
     */
    private Bitmap blur() {

        if (overlay != null) {
            return overlay;
        }

        View view = mContext.getWindow().getDecorView();
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache(true);
        mBitmap = view.getDrawingCache();

        float scaleFactor = 8f;
        float radius = 5f;

        int width = mBitmap.getWidth();
        int height = mBitmap.getHeight();

        overlay = Bitmap.createBitmap((int) (width / scaleFactor), (int) (height / scaleFactor),
                Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(overlay);
        // Scaling the canvas by 1/8 makes drawBitmap at 0,0 shrink the full-size capture into the
        // small overlay.
        canvas.scale(1 / scaleFactor, 1 / scaleFactor);
        Paint paint = new Paint();
        paint.setFlags(Paint.FILTER_BITMAP_FLAG);
        canvas.drawBitmap(mBitmap, 0, 0, paint);
        // The result replaces overlay, so the cached value is the blurred bitmap and not the
        // merely downscaled one.
        overlay = FastblurUtil.doBlur(overlay, (int) radius, true);


        return overlay;
    }

    /**
     * Each call inflates fresh content and pages. If isTeacher is set, the single teacher page is
     * used; otherwise isLeaderClass chooses between two pages, the second reached via lyMore, or
     * the single without-class page. The listener must be supplied here, because onClick shows a
     * toast and ignores taps while it is null.
     */
    public void show(View anchor, onPickerListener listener, boolean isTeacher, boolean isLeaderClass) {
        mListener = listener;
        this.isTeacher = isTeacher;
        mView = (RelativeLayout) LayoutInflater.from(mContext).inflate(R.layout.popwindow_publish_picker, null);
        setContentView(mView);

        views = new ArrayList<View>();
        if (isTeacher) {
            views.add(LayoutInflater.from(mContext).inflate(R.layout.popwindow_menu_teacher, null));
        } else {

            if (isLeaderClass) {
                views.add(LayoutInflater.from(mContext).inflate(R.layout.popwindow_menu_master_p1, null));
                views.add(LayoutInflater.from(mContext).inflate(R.layout.popwindow_menu_master_p2, null));
            } else {
                views.add(LayoutInflater.from(mContext).inflate(R.layout.popwindow_menu_master_without_class, null));
            }
        }

        mViewPager = (ViewPager) mView.findViewById(R.id.viewpager);
        mViewPager.setAdapter(new ViewPagerAdapter(views));
        // Page 0 hides the back button and any other page shows it. setFunctionPage also sets the
        // current item, which already matches the selected page.
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {
                if (i == 0) {
                    setFunctionPage(false);
                } else {
                    setFunctionPage(true);
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });

        ImageView close = (ImageView) mView.findViewById(R.id.imgMenuClose);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isShowing()) {
                    dismissWithAnimation();
                }
            }
        });

        // Only page 0 gets the entrance animation. Children of a second page get neither that
        // animation nor a click listener from showAnimation.
        showAnimation((ViewGroup) views.get(0));
        setBackgroundDrawable(new BitmapDrawable(mContext.getResources(), blur()));
        setOutsideTouchable(true);
        setFocusable(true);
        showAtLocation(anchor, Gravity.BOTTOM, 0, statusBarHeight);

        // registerEvent must run after the pages are inflated, because it looks up item views
        // inside each page in views.
        registerEvent();
    }

    /**
     * Hides each child except the close button, then reveals them one by one with a delay of child
     * index times 50 ms. Each child slides up 600 pixels over 300 ms with the KickBackAnimator
     * evaluator. Children at indices 0 to 3 start at 0, 50, 100 and 150 ms. This window also
     * becomes each child's click listener.
     */
    private void showAnimation(final ViewGroup layout) {
        for (int i = 0; i < layout.getChildCount(); i++) {

            final View child = layout.getChildAt(i);
            if (child.getId() == R.id.imgMenuClose) {
                continue;
            }
            child.setOnClickListener(this);
            child.setVisibility(View.INVISIBLE);
            final int j = i;
            mHandler.postDelayed(new Runnable() {
                public void run() {
                    child.setVisibility(View.VISIBLE);
                    ValueAnimator fadeAnim = ObjectAnimator.ofFloat(child, "translationY", 600, 0);
                    fadeAnim.setDuration(300);
                    KickBackAnimator kickAnimator = new KickBackAnimator();
                    kickAnimator.setDuration(150f);
                    fadeAnim.setEvaluator(kickAnimator);
                    fadeAnim.start();
                }
            }, j * 50);
        }
    }

    /**
     * Slides the current page's children, except the close button, down 600 pixels in reverse
     * order. Child j starts (count - j - 1) * 30 ms after the call, so the last child moves first,
     * and each child is hidden when its animation ends. For each child it also posts dismiss() at
     * (count - j) * 30 + 350 ms. With 4 animated children at indices 0 to 3 these fall at 470,
     * 440, 410 and 380 ms, so the one at 380 ms closes the window.
     */
    private void dismissWithAnimation() {
        final ViewGroup layout = (ViewGroup) views.get(mViewPager.getCurrentItem());
        for (int i = 0; i < layout.getChildCount(); i++) {

            final View child = layout.getChildAt(i);
            if (child.getId() == R.id.imgMenuClose) {
                continue;
            }
            child.setOnClickListener(this);
            final int j = i;
            mHandler.postDelayed(new Runnable() {
                public void run() {
                    child.setVisibility(View.VISIBLE);
                    ValueAnimator fadeAnim = ObjectAnimator.ofFloat(child, "translationY", 0, 600);
                    fadeAnim.setDuration(1000);
                    KickBackAnimator kickAnimator = new KickBackAnimator();
                    kickAnimator.setDuration(1500f);
                    fadeAnim.setEvaluator(kickAnimator);
                    fadeAnim.start();
                    fadeAnim.addListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            child.setVisibility(View.INVISIBLE);
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {

                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {

                        }
                    });


                }
            }, (layout.getChildCount() - j - 1) * 30);

            mHandler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    dismiss();
                }
            }, (layout.getChildCount() - j) * 30 + 350);
        }
    }

    @Override
    public void onClick(View v) {
        // With no listener, a tap only shows a toast; nothing is dispatched and the window stays
        // open.
        if (mListener == null) {
            DialogUtil.ToastMsg(mContext, "listener not set...");
            return;
        }

        // lyMore and imgMenuBack only switch pages and keep the window open. Any other id reaches
        // the switch and, whether it matches a case or not, then triggers dismissWithAnimation.
        if (v.getId() == R.id.lyMore) {
            setFunctionPage(true);
        } else if (v.getId() == R.id.imgMenuBack) {
            setFunctionPage(false);
        } else {
            //功能跳转
            switch (v.getId()) {
                case R.id.lyClassCircle:
                    mListener.onChoose(MSG_PUBLISH_TYPE.ClASSCIRCLE);
                    break;

                case R.id.lyAlbum:
                    mListener.onChoose(MSG_PUBLISH_TYPE.ALBUM);
                    break;

                case R.id.lyEvaluate:
                    mListener.onChoose(MSG_PUBLISH_TYPE.EVALUATE);
                    break;

                case R.id.lyCookbook:
                    mListener.onChoose(MSG_PUBLISH_TYPE.COOKBOOK);
                    break;

                case R.id.lySyllabus://课程表
                    mListener.onChoose(MSG_PUBLISH_TYPE.SYLLABUS);
                    break;

                case R.id.lyNoticeClass:
                    mListener.onChoose(MSG_PUBLISH_TYPE.NOTICE_CLASS);
                    break;

                case R.id.lyNoticeDept:
                    mListener.onChoose(MSG_PUBLISH_TYPE.NOTICE_DEPART);
                    break;
            }
            dismissWithAnimation();

        }
    }

    /**
     * Moves to page 1 or page 0, and shows the back button only when moving to page 1.
     */
    private void setFunctionPage(boolean is2More) {
        if (is2More) {
            mViewPager.setCurrentItem(1);
            mView.findViewById(R.id.imgMenuBack).setVisibility(View.VISIBLE);
        } else {
            mViewPager.setCurrentItem(0);
            mView.findViewById(R.id.imgMenuBack).setVisibility(View.GONE);
        }
    }

    /**
     * Recycles both cached bitmaps and nulls them, so the next blur() captures and builds a new
     * snapshot. Call it after the window is dismissed, since the background drawable draws
     * overlay.
     */
    public void destroy() {
        if (overlay != null) {
            overlay.recycle();
            overlay = null;
            System.gc();
        }

        if (mBitmap != null) {
            mBitmap.recycle();
            mBitmap = null;
        }
    }

    /**
     * Binds the back button, and each known item id found in every page, to onClick. Ids a page
     * lacks are skipped because findViewById returns null for them. A tap on a page's own
     * background, outside its items, starts the dismiss animation.
     */
    private void registerEvent() {
        mView.findViewById(R.id.imgMenuBack).setOnClickListener(this);

        for (View v : views) {
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissWithAnimation();
                }
            });

            View view = v.findViewById(R.id.lyClassCircle);
            if (view != null) {
                view.setOnClickListener(this);
            }
            view = v.findViewById(R.id.lyAlbum);
            if (view != null) {
                view.setOnClickListener(this);
            }
            view = v.findViewById(R.id.lyCookbook);
            if (view != null) {
                view.setOnClickListener(this);
            }
            view = v.findViewById(R.id.lySyllabus);
            if (view != null) {
                view.setOnClickListener(this);
            }
            view = v.findViewById(R.id.lyNoticeClass);
            if (view != null) {
                view.setOnClickListener(this);
            }
            view = v.findViewById(R.id.lyNoticeDept);
            if (view != null) {
                view.setOnClickListener(this);
            }
            view = v.findViewById(R.id.lyEvaluate);
            if (view != null) {
                view.setOnClickListener(this);
            }

            view = v.findViewById(R.id.lyMore);
            if (view != null) {
                view.setOnClickListener(this);
            }

        }

    }

    /**
     * Receives the chosen publish type from onClick before the dismiss animation starts.
     */
    public static interface onPickerListener {

        public void onChoose(MSG_PUBLISH_TYPE msgType);
    }

}
