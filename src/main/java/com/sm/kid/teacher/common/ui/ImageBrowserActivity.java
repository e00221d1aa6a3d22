/*
 * Lets the user swipe through a list of photos and videos passed in the intent, starting at a
 * given position, with a "current/total" label kept in step with the page. Each page is built when
 * the pager asks for it. A photo page closes the browser on tap; a video page shows its thumbnail
 * with a play icon and opens the video player on tap.
 */
package com.sm.kid.teacher.common.ui;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.sm.kid.teacher.R;
import com.sm.kid.teacher.common.model.MediaPlayEntity;
import com.sm.kid.teacher.common.util.ImageLoadUtil;

import java.util.ArrayList;

/**
 * 图片浏览：左右滑动查看 "mediaData"（MediaPlayEntity 列表），从 "curPosition" 开始；
 * 视频页显示缩略图和播放键，点击播放；点击图片关闭。
 */
public class ImageBrowserActivity extends BaseActivity {

    private ArrayList<MediaPlayEntity> mediaData;
    private TextView txtIndex;

    /**
     * 从被点击的 view 处放大进入
     */
    public static void launcherInstance(Intent intent, Context context, View view) {
        // The scale-up animation needs an activity context, a source view and API 16 or later; it
        // grows from the view's full bounds at offset 0,0.
        if (context instanceof Activity && view != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            ActivityOptions options = ActivityOptions.makeScaleUpAnimation(view, 0, 0,
                    view.getWidth(), view.getHeight());
            context.startActivity(intent, options.toBundle());
        } else {
            // Without an activity context, the start needs the new-task flag, which the platform
            // requires for starts from other contexts.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_image_browser);
        mediaData = (ArrayList<MediaPlayEntity>) getIntent().getSerializableExtra("mediaData");
        // A missing list becomes an empty one, so the adapter and the label never see null; the
        // pager then simply has no pages.
        if (mediaData == null) {
            mediaData = new ArrayList<MediaPlayEntity>();
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        super.initView();
        txtIndex = (TextView) findViewById(R.id.txtIndex);
        ViewPager viewPager = (ViewPager) findViewById(R.id.viewPager);
        viewPager.setAdapter(new BrowserAdapter());
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                showIndex(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        int curPosition = getIntent().getIntExtra("curPosition", 0);
        // An out-of-range start falls back to the first page: position 5 with three items shows
        // page 0.
        if (curPosition < 0 || curPosition >= mediaData.size()) {
            curPosition = 0;
        }
        viewPager.setCurrentItem(curPosition);
        // Called directly so the label is right for the first page, rather than relying on the
        // page listener.
        showIndex(curPosition);
    }

    private void showIndex(int position) {
        // An empty list shows no label; otherwise position 0 of 3 reads "1/3".
        if (mediaData.isEmpty()) {
            txtIndex.setText("");
        } else {
            txtIndex.setText((position + 1) + "/" + mediaData.size());
        }
    }

    private class BrowserAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return mediaData.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            final MediaPlayEntity model = mediaData.get(position);
            // Each page is a frame, so the play icon can sit centered over the image.
            FrameLayout page = new FrameLayout(ImageBrowserActivity.this);

            ImageView image = new ImageView(ImageBrowserActivity.this);
            image.setScaleType(ImageView.ScaleType.FIT_CENTER);
            page.addView(image, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT));
            // Photos load their full image; videos load only their thumbnail.
            String url = model.isPhoto() ? model.getImageURL() : model.getThumbURL();
            ImageLoader.getInstance().displayImage(url, image, ImageLoadUtil.getImageOptions());

            if (model.isPhoto()) {
                page.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
            } else {
                ImageView play = new ImageView(ImageBrowserActivity.this);
                play.setImageResource(R.drawable.icon_play);
                page.addView(play, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
                page.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the player with the video address and a fixed title; the browser
                        // stays open beneath it.
                        Intent intent = new Intent(ImageBrowserActivity.this, TXVideoPlayer.class);
                        intent.putExtra(TXVideoPlayer.P_URL, model.getVideoURL());
                        intent.putExtra(TXVideoPlayer.P_TITLE, "视频");
                        startActivity(intent);
                    }
                });
            }
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // A removed page is dropped and rebuilt, including its image load, when the pager asks
            // for it again.
            container.removeView((View) object);
        }
    }
}
