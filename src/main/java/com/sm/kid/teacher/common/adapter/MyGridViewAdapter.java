/*
 * Shows a list of media entries as grid tiles and handles taps on them, since each constructor
 * makes the adapter both the grid's adapter and its item click listener. Tiles load a photo's
 * image or a video's thumbnail through the shared image loader. When a class album is set, the
 * grid shows at most three tiles, and the third carries a "+N" overlay and opens the album screen.
 * Edit mode turns taps into toggling each entry's delete flag, which callers read back through the
 * shared list.
 */
package com.sm.kid.teacher.common.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.sm.kid.common.util.ImageThumbUtil;
import com.sm.kid.teacher.R;
import com.sm.kid.teacher.common.model.MediaPlayEntity;
import com.sm.kid.teacher.common.ui.ImageBrowserActivity;
import com.sm.kid.teacher.common.util.ImageLoadUtil;
import com.sm.kid.teacher.factory.UserSingleton;
import com.sm.kid.teacher.module.teaching.entity.ClassAlbumList;
import com.sm.kid.teacher.module.teaching.ui.ClassAlbumIndexDefaultActivity;

import java.util.ArrayList;

public class MyGridViewAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {
    private final int MAX_COUNT_4_ALBUM = 2;
    /**
     * Held by reference: setMediaData assigns the caller's list without copying and getMediaData
     * returns it, so delete flags toggled here are seen by the caller.
     */
    private ArrayList<MediaPlayEntity> mediaData = new ArrayList<>();
    private Context context;
    private boolean editState;
    private boolean isNeedTipCollection;
    /**
     * When non-null, switches getCount, getView and onItemClick to the three-tile album layout.
     */
    private ClassAlbumList mClassAlbum;
    /**
     * These three are only passed on as extras to the album screen; the two-argument constructor
     * leaves them null and zero.
     */
    private String articleId;
    private long createdTime;
    private long classId;

    public MyGridViewAdapter(Context context, GridView gridView) {
        this.context = context;
        editState = false;
        isNeedTipCollection = true;
        gridView.setAdapter(this);
        gridView.setOnItemClickListener(this);
    }

    public MyGridViewAdapter(Context context, GridView gridView, String articleId, long createdTime, long classId) {
        this.context = context;
        editState = false;
        isNeedTipCollection = true;
        gridView.setAdapter(this);
        gridView.setOnItemClickListener(this);
        this.articleId = articleId;
        this.createdTime = createdTime;
        this.classId = classId;
    }

    public void setClassAlbum(ClassAlbumList classAlbum) {
        this.mClassAlbum = classAlbum;
    }

    @Override
    public int getCount() {
        // With an album, one entry gives one tile and any other size gives three; because getView
        // reads mediaData.get(position), the list then needs at least three entries.
        if (null != mClassAlbum) {
            return mediaData.size() == 1 ? 1 : 3;
        } else {
            return mediaData.size();
        }
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        // onItemClick relies on the id equalling the position, both to find the third tile and to
        // index mediaData.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (null == convertView) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_grid_image, parent, false);
            viewHolder = new ViewHolder();
            assert convertView != null;
            viewHolder.imageView = (ImageView) convertView.findViewById(R.id.image);
            viewHolder.imgPlay = (ImageView) convertView.findViewById(R.id.imgPlay);
            viewHolder.imgDelete = (ImageView) convertView.findViewById(R.id.imgDelete);
            viewHolder.imgBlock = (ImageView) convertView.findViewById(R.id.img_block);
            viewHolder.txtMore = (TextView) convertView.findViewById(R.id.txtMore);
            viewHolder.ryMore = convertView.findViewById(R.id.ryMore);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        MediaPlayEntity model = mediaData.get(position);
        String url;
        // Photos load their full image URL; other entries load their thumbnail and show the play
        // icon.
        if (model.isPhoto()) {
            url = model.getImageURL();
            viewHolder.imgPlay.setVisibility(View.GONE);
        } else {
            url = model.getThumbURL();
            viewHolder.imgPlay.setVisibility(View.VISIBLE);
        }

        if (model.isDelete()) {
            viewHolder.imgDelete.setVisibility(View.VISIBLE);
        } else {
            viewHolder.imgDelete.setVisibility(View.GONE);
        }
        if (mClassAlbum != null) {
            // Only the third tile gets the overlay, numbered with the album photo count minus two,
            // so a count of 7 reads "+5".
            if (position != 2) {
                viewHolder.ryMore.setVisibility(View.GONE);
            } else {
                viewHolder.ryMore.setVisibility(View.VISIBLE);
                viewHolder.txtMore.setText("+" + (mClassAlbum.getPhotoCount() - 2));
            }
        }

        ImageLoader.getInstance()
                .displayImage(ImageThumbUtil.getURL4Gallery(url), viewHolder.imageView, ImageLoadUtil.getImageOptions());

        return convertView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The album's third tile takes precedence over edit mode: a sending album opens the image
        // browser at that tile, otherwise the album index screen opens with the media list,
        // article id, created time and class id.
        if (mClassAlbum != null && id == 2) {
            if (mClassAlbum.isSending()) {
                Intent intent = new Intent(context, ImageBrowserActivity.class);
                intent.putExtra("mediaData", mediaData);
                intent.putExtra("curPosition", position);
                intent.putExtra("isNeedTipCollection", isNeedTipCollection);
                ImageBrowserActivity.launcherInstance(intent, context, view);
            } else {
                if (UserSingleton.getInstance().getClassId() == 0 && mClassAlbum.getClassId() != 0) {
                    Intent intent = new Intent(context, ClassAlbumIndexDefaultActivity.class);
                    intent.putExtra("mediaData", mediaData);
                    intent.putExtra("articleId", articleId);
                    intent.putExtra("createdTime", createdTime);
                    intent.putExtra("photoclassId", classId);
                    context.startActivity(intent);
                } else {
                    Intent intent = new Intent(context, ClassAlbumIndexDefaultActivity.class);
                    intent.putExtra("articleId", articleId);
                    intent.putExtra("createdTime", createdTime);
                    intent.putExtra("mediaData", mediaData);
                    intent.putExtra("photoclassId", classId);
                    context.startActivity(intent);
                }
            }

        } else if (null != mediaData && editState) {
            // Flips the tapped entry's delete flag and updates only that tile's icon, without a
            // full refresh.
            MediaPlayEntity model = mediaData.get((int) id);
            model.setDelete(!model.isDelete());
            view.findViewById(R.id.imgDelete).setVisibility(model.isDelete() ? View.VISIBLE : View.GONE);
        } else {
            // Outside edit mode, any tap opens the image browser at the tapped position with the
            // whole list and the collection-tip flag.
            Intent intent = new Intent(context, ImageBrowserActivity.class);
            intent.putExtra("mediaData", mediaData);
            intent.putExtra("curPosition", position);
            intent.putExtra("isNeedTipCollection", isNeedTipCollection);
            ImageBrowserActivity.launcherInstance(intent, context, view);
        }
    }

    /**
     * Does not notify the grid; a caller needs notifyDataSetChanged before the new list is shown.
     */
    public void setMediaData(ArrayList<MediaPlayEntity> data) {
        mediaData = data;
    }

    public ArrayList<MediaPlayEntity> getMediaData() {
        return mediaData;
    }

    public boolean isEditState() {
        return editState;
    }

    /**
     * Notifies the grid so that every tile is bound again.
     */
    public void setEditState(boolean editState) {
        this.editState = editState;
        this.notifyDataSetChanged();
    }

    public void setNeedTipCollection(boolean needTipCollection) {
        isNeedTipCollection = needTipCollection;
    }

    private static class ViewHolder {
        ImageView imageView;
        ImageView imgPlay;
        ImageView imgDelete;
        ImageView imgBlock;
        TextView txtMore;
        View ryMore;
    }
}
