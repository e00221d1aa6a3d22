/*
 * Fills the education home list with one row per module of the response, showing the module name,
 * a large featured first resource and a nested grid or list of the module's other resources.
 * getView reuses rows through a holder kept in the view's tag, picks the cover's image options
 * from the module type, and routes a tap on the cover by the first resource's own type. The nested
 * adapter, and the detail screen its items open, are chosen by the response-wide resource type:
 * video and voice use the grid, activity and article the list. Every detail screen gets the tapped
 * resource's id in the "resId" extra.
 */
package com.sm.kid.teacher.module.edu.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.sm.kid.common.util.ImageThumbUtil;
import com.sm.kid.common.view.NoScrollGridView;
import com.sm.kid.common.view.NoScrollListView;
import com.sm.kid.common.view.RatioImageView;
import com.sm.kid.teacher.R;
import com.sm.kid.teacher.common.util.ImageLoadUtil;
import com.sm.kid.teacher.module.edu.entity.EduIndexVideoRsp;
import com.sm.kid.teacher.module.edu.ui.ActivityOfflineDetailActivity;
import com.sm.kid.teacher.module.edu.ui.ArticleDetailActivity;
import com.sm.kid.teacher.module.edu.ui.CourseAudioDetailActivity;
import com.sm.kid.teacher.module.edu.ui.CourseVideoDetailActivity;

/**
 * 教育首页模块适配器
 *
 */
public class EduIndexItemAdapter extends BaseAdapter {
    // ViewHolder静态类
    private static class ViewHolder {
        /**
         * Hidden for the activity and article response types; this adapter has no call that makes
         * it visible again.
         */
        LinearLayout gvUse;
        TextView title;
        TextView firstTxt;
        RatioImageView bigImg;
        TextView assignTagName;
        NoScrollGridView gv;
        NoScrollListView lv;
    }

    private LayoutInflater mInflater;
    private Context mContext;
    /**
     * The whole response, kept by reference; getCount and getView read the module list through it
     * on every call.
     */
    private EduIndexVideoRsp mResult;

    public EduIndexItemAdapter(Context context, EduIndexVideoRsp result) {
        this.mInflater = LayoutInflater.from(context);
        this.mContext = context;
        this.mResult = result;
    }

    @Override
    public int getCount() {
        // A null response, data or module list at any level yields zero rows instead of an
        // exception.
        return null != mResult && null != mResult.getData() && null != mResult.getData().getModuleList() ? mResult.getData().getModuleList().size() : 0;

    }

    @Override
    public Object getItem(int position) {
        // getItem and getItemId return fixed values, so callers must look rows up by position in
        // the response.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // A recycled view brings back the holder stored in its tag below; only a new view is
        // inflated and has its children looked up.
        if (convertView != null) {
            viewHolder = (ViewHolder) convertView.getTag();
        } else {
            convertView = mInflater.inflate(R.layout.item_eduidexitem, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.gvUse = (LinearLayout) convertView.findViewById(R.id.gvUse);
            viewHolder.title = (TextView) convertView.findViewById(R.id.title);
            viewHolder.firstTxt = (TextView) convertView.findViewById(R.id.firstTxt);
            viewHolder.bigImg = (RatioImageView) convertView.findViewById(R.id.bigImg);
            viewHolder.assignTagName = (TextView) convertView.findViewById(R.id.assignTagName);
            viewHolder.gv = (NoScrollGridView) convertView.findViewById(R.id.gv);
            viewHolder.lv = (NoScrollListView) convertView.findViewById(R.id.lv);
            viewHolder.bigImg.setRatio(1f);
            convertView.setTag(viewHolder);
        }
        // Safe to dereference here because getView is only called for positions below getCount,
        // which is zero whenever any level is null.
        final EduIndexVideoRsp.DataBean.ModuleListBean model = mResult.getData().getModuleList().get(position);
        // When there is no first resource, the subtitle, image, click handler and tag are cleared
        // so a recycled row shows none of its earlier content.
        final EduIndexVideoRsp.DataBean.ModuleListBean.SetFirstResBean firstRes = model.getSetFirstRes();
        viewHolder.title.setText(model.getModuleName());
        if (firstRes != null) {
            viewHolder.firstTxt.setText(firstRes.getTitle());

            // Display options follow the module's type, while the tap handler below routes by the
            // first resource's own type; the two are read separately.
            if ("video".equals(model.getModuleType())) {
                ImageLoader.getInstance().displayImage(ImageThumbUtil.getURL4Gallery(firstRes.getCoverImgUrl()),viewHolder.bigImg,
                        ImageLoadUtil.getImageOptionsVideo());
            } else if ("voice".equals(model.getModuleType())) {
                ImageLoader.getInstance().displayImage(ImageThumbUtil.getURL4Gallery(firstRes.getCoverImgUrl()),viewHolder.bigImg,
                        ImageLoadUtil.getImageOptionsAudio());
            } else if ("activity".equals(model.getModuleType())) {
                ImageLoader.getInstance().displayImage(ImageThumbUtil.getURL4Gallery(firstRes.getCoverImgUrl()),viewHolder.bigImg,
                        ImageLoadUtil.getImageOptionsActivity());
            } else if ("article".equals(model.getModuleType())) {
                ImageLoader.getInstance().displayImage(ImageThumbUtil.getURL4Gallery(firstRes.getCoverImgUrl()),viewHolder.bigImg,
                        ImageLoadUtil.getImageOptionsArticle());
            }

            viewHolder.bigImg.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // A resource type outside these four makes the tap do nothing.
                    if ("video".equals(firstRes.getResType())) {
                        Intent intent = new Intent(mContext, CourseVideoDetailActivity.class);
                        intent.putExtra("resId", firstRes.getResId());
                        mContext.startActivity(intent);
                    } else if ("voice".equals(firstRes.getResType())) {
                        Intent intent = new Intent(mContext, CourseAudioDetailActivity.class);
                        intent.putExtra("resId", firstRes.getResId());
                        mContext.startActivity(intent);
                    } else if ("activity".equals(firstRes.getResType())) {
                        Intent intent = new Intent(mContext, ActivityOfflineDetailActivity.class);
                        intent.putExtra("resId", firstRes.getResId());
                        mContext.startActivity(intent);
                    } else if ("article".equals(firstRes.getResType())) {
                        Intent intent = new Intent(mContext, ArticleDetailActivity.class);
                        intent.putExtra("resId", firstRes.getResId());
                        mContext.startActivity(intent);
                    }
                }
            });

            // The tag is hidden when there is no name, so a recycled row never shows another
            // module's tag.
            if (firstRes.getAssignTagName() != null) {
                viewHolder.assignTagName.setVisibility(View.VISIBLE);
                viewHolder.assignTagName.setText(firstRes.getAssignTagName());
            } else {
                viewHolder.assignTagName.setVisibility(View.GONE);
            }
        } else {
            viewHolder.firstTxt.setText("");
            // Cancelling the pending load first stops a download started for this view's earlier
            // position from setting the image after it was cleared.
            ImageLoader.getInstance().cancelDisplayTask(viewHolder.bigImg);
            viewHolder.bigImg.setImageDrawable(null);
            viewHolder.bigImg.setOnClickListener(null);
            viewHolder.assignTagName.setVisibility(View.GONE);
        }

        // A new nested adapter is built on every getView, so the grid or list of a recycled row
        // always shows the current module's resources.
        if ("video".equals(mResult.getData().getResType())) {
            // Video and voice share VideoItemAdapter, which also receives the type; only the
            // detail screen opened on tap differs.
            final VideoItemAdapter videoItemAdapter = new VideoItemAdapter(mContext, mResult.getData().getModuleList().get(position).getResList(), mResult.getData().getResType());
            viewHolder.gv.setAdapter(videoItemAdapter);
            viewHolder.gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Intent intent = new Intent(mContext, CourseVideoDetailActivity.class);
                    // The id sent as "resId" comes from the nested adapter's getItemId for the
                    // tapped item.
                    intent.putExtra("resId", videoItemAdapter.getItemId(position));
                    mContext.startActivity(intent);
                }
            });
        } else if ("voice".equals(mResult.getData().getResType())) {
            final VideoItemAdapter videoItemAdapter = new VideoItemAdapter(mContext, mResult.getData().getModuleList().get(position).getResList(), mResult.getData().getResType());
            viewHolder.gv.setAdapter(videoItemAdapter);
            viewHolder.gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Intent intent = new Intent(mContext, CourseAudioDetailActivity.class);
                    intent.putExtra("resId", videoItemAdapter.getItemId(position));
                    mContext.startActivity(intent);
                }
            });
        } else if ("activity".equals(mResult.getData().getResType())) {
            viewHolder.gvUse.setVisibility(View.GONE);
            // Activities use the list view and ActivityItemAdapter, so the grid container is
            // hidden for this type.
            final ActivityItemAdapter activityItemAdapter = new ActivityItemAdapter(mContext, mResult.getData().getModuleList().get(position).getResList(), true);
            viewHolder.lv.setAdapter(activityItemAdapter);
            viewHolder.lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Intent intent = new Intent(mContext, ActivityOfflineDetailActivity.class);
                    intent.putExtra("resId", activityItemAdapter.getItemId(position));
                    mContext.startActivity(intent);
                }
            });
        } else if ("article".equals(mResult.getData().getResType())) {
            viewHolder.gvUse.setVisibility(View.GONE);
            // Articles also use the list view, with ArticleItemAdapter supplying the id for the
            // tapped item.
            final ArticleItemAdapter articleItemAdapter = new ArticleItemAdapter(mContext, mResult.getData().getModuleList().get(position).getResList(), true);
            viewHolder.lv.setAdapter(articleItemAdapter);
            viewHolder.lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Intent intent = new Intent(mContext, ArticleDetailActivity.class);
                    intent.putExtra("resId", articleItemAdapter.getItemId(position));
                    mContext.startActivity(intent);
                }
            });
        }

        // Returns the recycled view or the newly inflated one, now filled for this position.
        return convertView;
    }
}
