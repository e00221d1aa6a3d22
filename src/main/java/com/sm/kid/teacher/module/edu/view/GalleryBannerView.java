/*
 * Auto-paging picture carousel built in code. A ViewPager fills the frame, and a bottom bar
 * holding a title and a dot indicator sits over it. mImages is shared by the pager adapter, the
 * auto-play runnable and showTitle, and setImages replaces it as a whole. Auto-play is one
 * runnable that reposts itself on the view. restartAutoPlay, touch events, and attach or detach
 * add it or remove it, and each of them removes any pending copy first, so only one chain runs.
 */
package com.sm.kid.teacher.module.edu.view;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.sm.kid.common.util.DensityUtil;
import com.sm.kid.teacher.common.view.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页轮播图：每页一张封面图，每隔 setDelayTime 毫秒自动翻到下一页（最后一页后回到第一页），手指按住时暂停。
 * Style 1 shows, at the bottom, the title of the current page and a dot per page; style 0 shows
 * the pictures alone. A tap on a page reports it to the OnBannerClickListener with its bean.
 */
public class GalleryBannerView extends FrameLayout {

    private static final int STYLE_TITLE_INDICATOR = 1;

    private ViewPager mPager;
    private LinearLayout mBottomBar;
    private TextView txtTitle;
    private CirclePageIndicator mIndicator;
    private List<BannerBean> mImages = new ArrayList<BannerBean>();
    private int mDelayTime = 3000;
    private OnBannerClickListener mListener;
    private final BannerAdapter mAdapter = new BannerAdapter();

    private final Runnable mAutoPlay = new Runnable() {
        @Override
        public void run() {
            // With one picture or none the runnable neither turns a page nor reposts itself, so
            // the chain ends on its own.
            if (mImages.size() > 1) {
                // The page wraps after the last one. Example: with 3 pictures, page 2 goes to (2 +
                // 1) % 3 = 0.
                mPager.setCurrentItem((mPager.getCurrentItem() + 1) % mImages.size());
                postDelayed(this, mDelayTime);
            }
        }
    };

    public GalleryBannerView(Context context) {
        super(context);
        init(context);
    }

    public GalleryBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        mPager = new ViewPager(context);
        mPager.setAdapter(mAdapter);
        addView(mPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        mBottomBar = new LinearLayout(context);
        mBottomBar.setOrientation(LinearLayout.HORIZONTAL);
        mBottomBar.setGravity(Gravity.CENTER_VERTICAL);
        mBottomBar.setBackgroundColor(Color.parseColor("#66000000"));
        int padding = DensityUtil.dip2px(8);
        // Horizontal padding is DensityUtil.dip2px(8), and the vertical padding is half of that.
        mBottomBar.setPadding(padding, padding / 2, padding, padding / 2);

        txtTitle = new TextView(context);
        txtTitle.setTextColor(Color.WHITE);
        txtTitle.setTextSize(14);
        txtTitle.setSingleLine(true);
        // Width 0 with weight 1 lets the title take whatever space the indicator leaves, and
        // single-line keeps the bar one row high.
        mBottomBar.addView(txtTitle, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));

        mIndicator = new CirclePageIndicator(context);
        mBottomBar.addView(mIndicator, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        // The indicator is linked to mPager first, then the page listener is set on the indicator.
        // onPageSelected keeps the title in step with the page shown, whether it was swiped or
        // turned automatically.
        mIndicator.setViewPager(mPager);
        mIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                showTitle(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        addView(mBottomBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        mBottomBar.setVisibility(View.GONE);
    }

    /**
     * 0 只有图片，1 底部显示标题和圆点
     */
    public void setBannerStyle(int bannerStyle) {
        mBottomBar.setVisibility(bannerStyle == STYLE_TITLE_INDICATOR ? View.VISIBLE : View.GONE);
    }

    /** 自动翻页的间隔（毫秒） */
    public void setDelayTime(int delayTime) {
        // The new delay applies from the next scheduling on; a page turn already posted keeps the
        // old delay.
        mDelayTime = delayTime;
    }

    public void setOnBannerClickListener(OnBannerClickListener listener) {
        mListener = listener;
    }

    /**
     * 换成这组图片，从第一页开始
     */
    public void setImages(List<BannerBean> images) {
        // The pictures are copied into a new list, so later changes to the caller's list do not
        // reach the pager; a null argument throws.
        mImages = new ArrayList<BannerBean>(images);
        // Notify runs before the move to page 0 so the pager already sees the new count; because
        // getItemPosition returns POSITION_NONE, every old page is dropped.
        mAdapter.notifyDataSetChanged();
        mPager.setCurrentItem(0, false);
        showTitle(0);
        // the row of dots changes with the number of pictures
        mIndicator.requestLayout();
        mIndicator.invalidate();
        // Auto-play restarts so the first automatic turn comes a full delay after the new pictures
        // appear, not on the old timer.
        restartAutoPlay();
    }

    private void showTitle(int position) {
        // This guards the empty case: with no pictures, position 0 is out of range and the title
        // is cleared.
        txtTitle.setText(position < mImages.size() ? mImages.get(position).getTitle() : null);
    }

    private void restartAutoPlay() {
        // Removing first stops a second chain from starting; two chains would turn the pages twice
        // per delay.
        removeCallbacks(mAutoPlay);
        if (mImages.size() > 1) {
            postDelayed(mAutoPlay, mDelayTime);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            // A finger down pauses auto-play, and lifting the finger or a cancel restarts it with
            // a full delay. The event still goes to super, so swipes and taps work as usual.
            removeCallbacks(mAutoPlay);
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            restartAutoPlay();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        restartAutoPlay();
    }

    @Override
    protected void onDetachedFromWindow() {
        // This stops the chain so it does not keep posting while the view is off the window;
        // onAttachedToWindow starts it again.
        removeCallbacks(mAutoPlay);
        super.onDetachedFromWindow();
    }

    private class BannerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return mImages.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            // Each page gets a fresh ImageView. position and bean are captured as finals, so a
            // click reports the page the view was built for.
            final BannerBean bean = mImages.get(position);
            ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setBackgroundColor(Color.parseColor("#E5E5E5"));
            ImageLoader.getInstance().displayImage(bean.getCoverUrl(), imageView);
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.OnBannerClick(v, position, bean);
                    }
                }
            });
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        /** Pages are rebuilt on every new set of images. */
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }
    }

    /**
     * 轮播图数据
     */
    public static class BannerBean {
        private long resId;
        private String type;
        private String coverUrl;
        private String title;

        public long getResId() {
            return resId;
        }

        public void setResId(long resId) {
            this.resId = resId;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getCoverUrl() {
            return coverUrl;
        }

        public void setCoverUrl(String coverUrl) {
            this.coverUrl = coverUrl;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }

    public interface OnBannerClickListener {
        void OnBannerClick(View view, int position, BannerBean bean);
    }
}
