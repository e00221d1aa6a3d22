/*
 * Renders a list of class-circle posts and handles the actions a teacher takes on them. Each row
 * shows the author, an audit label, the place, the text, a voice clip, a praise line, reply lines
 * and a photo grid. getView binds each row and tags its tappable views with their ViewHolder, so
 * the shared onClick can recover the post and store it in mCurrentModel; the popups, reply box and
 * request methods then act on that field. Each server action runs an AsyncTaskWithProgressT and,
 * on success, changes the model in place and calls notifyDataSetChanged or the delete listener.
 * setViewReply must be called before any comment or reply action.
 */
package com.sm.kid.teacher.module.teaching.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.sm.kid.common.util.DensityUtil;
import com.sm.kid.common.util.DialogUtil;
import com.sm.kid.common.util.FacilityUtil;
import com.sm.kid.common.util.ImageThumbUtil;
import com.sm.kid.common.util.age.CalculateAge;
import com.sm.kid.teacher.R;
import com.sm.kid.teacher.common.adapter.MyGridViewAdapter;
import com.sm.kid.teacher.common.model.BaseResponse;
import com.sm.kid.teacher.common.model.MediaPlayEntity;
import com.sm.kid.teacher.common.net.HttpCommand;
import com.sm.kid.teacher.common.task.AsyncTaskWithProgressT;
import com.sm.kid.teacher.common.util.EmotionUtil;
import com.sm.kid.teacher.common.util.ImageLoadUtil;
import com.sm.kid.teacher.common.util.MediaUtil;
import com.sm.kid.teacher.common.view.ClassCircleContentTextView;
import com.sm.kid.teacher.common.view.ClassCircleReplyView;
import com.sm.kid.teacher.common.view.ShowCommentsPopupWindow;
import com.sm.kid.teacher.factory.UserSingleton;
import com.sm.kid.teacher.module.home.entity.TeacherUserInfo;
import com.sm.kid.teacher.module.teaching.entity.AuditArticleRequest;
import com.sm.kid.teacher.module.teaching.entity.BaseClassCircle;
import com.sm.kid.teacher.module.teaching.entity.ClassCircleDeleteRqt;
import com.sm.kid.teacher.module.teaching.entity.ClassCircleIndex;
import com.sm.kid.teacher.module.teaching.entity.ClassCirclePhoto;
import com.sm.kid.teacher.module.teaching.entity.ClassCirclePraise;
import com.sm.kid.teacher.module.teaching.entity.ClassCirclePraise2;
import com.sm.kid.teacher.module.teaching.entity.ClassCirclePraiseRqt;
import com.sm.kid.teacher.module.teaching.entity.ClassCircleReplyDeleteRqt;
import com.sm.kid.teacher.module.teaching.entity.ClassCircleTopRqt;
import com.sm.kid.teacher.module.teaching.entity.HistoryClass;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * class circle adapter
 *
 */
public class ClassCircleIndexAdapter extends ArrayAdapter<ClassCircleIndex> implements View.OnClickListener, ClassCircleReplyView.onReplyEditListener {
    /**
     * Popup for the praise/reply menu or the moderation menu; a new instance is created each time
     * either menu opens, replacing the previous one.
     */
    private ShowCommentsPopupWindow mShowCommentsPopupWindow;
    private LayoutInflater mInflater;
    /**
     * Same list reference handed to the ArrayAdapter super constructor, so getData exposes the
     * list this adapter renders, and changes made through it show up on the next
     * notifyDataSetChanged.
     */
    private List<ClassCircleIndex> mData;

    // model the popup and reply actions apply to.
    private ClassCircleIndex mCurrentModel;
    /**
     * Told about a post only after the server confirms its deletion. commitDelete calls it
     * directly, so it has to be registered before a delete can finish.
     */
    private OnClassCircleItemDeleteListener mListener;

    // current account id.
    private long userId;

    /**
     * When non-null, rows are shown for a past class. Delete, comment and moderation buttons are
     * hidden, and taps on reply lines are ignored.
     */
    private HistoryClass mHistoryClass;

    private Context context;

    /**
     * Captures the user id at construction time, so every "me" check uses the account that was
     * active when the adapter was built.
     */
    public ClassCircleIndexAdapter(Context context, int resource, int textViewResourceId, ArrayList<ClassCircleIndex> objects, HistoryClass mHistoryClass) {
        super(context, resource, textViewResourceId, objects);
        this.mInflater = LayoutInflater.from(context);
        this.mData = objects;
        this.userId = UserSingleton.getInstance().getUserId();
        this.mHistoryClass = mHistoryClass;
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder;
        // A recycled row already carries its ViewHolder as a tag, so the view lookups and listener
        // wiring below run only once per inflated row.
        if (convertView != null) {
            viewHolder = (ViewHolder) convertView.getTag();
        } else {
            convertView = mInflater.inflate(R.layout.item_classcircle_index, null);
            viewHolder = new ViewHolder();
            viewHolder.gridView = (GridView) convertView.findViewById(R.id.gridView);
            viewHolder.lyContainer = (LinearLayout) convertView.findViewById(R.id.lyContainer);
            viewHolder.txtDate = (TextView) convertView.findViewById(R.id.txtDate);
            viewHolder.txtContent = (ClassCircleContentTextView) convertView.findViewById(R.id.txtContent);
            viewHolder.txtName = (TextView) convertView.findViewById(R.id.txtName);
            viewHolder.txtPraise = (TextView) convertView.findViewById(R.id.txtPraise);
            viewHolder.txtPraiseArrow = (ImageView) convertView.findViewById(R.id.txtPraiseArrow);
            viewHolder.imgVoice = convertView.findViewById(R.id.imgVoice);
            viewHolder.imgVoiceIcon = (ImageView) convertView.findViewById(R.id.imgVoiceIcon);
            viewHolder.imgHeader = (ImageView) convertView.findViewById(R.id.imgHeader);
            viewHolder.showComments = (ImageView) convertView.findViewById(R.id.showComments);
            viewHolder.imgAdvanceMore = (ImageView) convertView.findViewById(R.id.imgAdvanceMore);
            viewHolder.txtAddress = (TextView) convertView.findViewById(R.id.txtAddress);
            viewHolder.imgAddress = (ImageView) convertView.findViewById(R.id.imgAddress);
            viewHolder.txtDelete = (TextView) convertView.findViewById(R.id.txtDelete);
            viewHolder.txtAudit = (TextView) convertView.findViewById(R.id.txtAudit);

            // Listeners are attached only at inflation. Each tappable view carries the ViewHolder
            // as its tag, and the holder's model is reassigned on every bind, so a tap on a
            // recycled row reaches the post currently shown in it.
            convertView.findViewById(R.id.imgVoice).setOnClickListener(this);
            convertView.setTag(viewHolder);
            convertView.findViewById(R.id.imgVoice).setTag(viewHolder);
            viewHolder.showComments.setOnClickListener(this);
            viewHolder.showComments.setTag(viewHolder);
            viewHolder.imgAdvanceMore.setOnClickListener(this);
            viewHolder.imgAdvanceMore.setTag(viewHolder);
            viewHolder.txtDelete.setOnClickListener(this);
            viewHolder.txtDelete.setTag(viewHolder);

            // Section header used to label which class period a post belongs to.
            viewHolder.ryHistorySection = convertView.findViewById(R.id.ryHistorySection);
            viewHolder.txtHistorySection = (TextView) convertView.findViewById(R.id.txtHistorySection);
        }

        final ClassCircleIndex model = getItem(position);
        // Stored on the holder so that onClick, which only receives the view, can find the post
        // for this row.
        viewHolder.model = model;

        // Shows the class-name header only for posts that carry class period info. Otherwise it is
        // hidden so a recycled row does not keep a stale header.
        if (model.getClassPeriodInfo() != null) {
            viewHolder.ryHistorySection.setVisibility(View.VISIBLE);
            viewHolder.txtHistorySection.setText(model.getClassPeriodInfo().getClassName());
        } else {
            viewHolder.ryHistorySection.setVisibility(View.GONE);
        }

        // Audit label and moderation menu. Own posts hide both. For other authors, isAudit 0 gives
        // "shown" unless auditStatus is 2 ("hidden"). isAudit 1 maps auditStatus 0 to "not
        // audited", 1 to "shown" and 2 to "hidden".
        viewHolder.txtAudit.setVisibility(View.VISIBLE);
        if (model.getEditorId() == userId) {
            viewHolder.txtAudit.setVisibility(View.GONE);
            viewHolder.imgAdvanceMore.setVisibility(View.GONE);
        } else {
            viewHolder.imgAdvanceMore.setVisibility(View.VISIBLE);

            if (model.getIsAudit() == 0) {
                if (model.getAuditStatus() != 2) {
                    viewHolder.txtAudit.setText("已显示");
                } else {
                    viewHolder.txtAudit.setText("已隐藏");
                }
            } else if (model.getIsAudit() == 1) {
                if (model.getAuditStatus() == 0) {
                    viewHolder.txtAudit.setText("未审核");
                } else if (model.getAuditStatus() == 1) {
                    viewHolder.txtAudit.setText("已显示");
                } else if (model.getAuditStatus() == 2) {
                    viewHolder.txtAudit.setText("已隐藏");
                }
            }
        }

        // Place text and its icon are shown or hidden together, depending on whether the post has
        // a non-empty place.
        if (!TextUtils.isEmpty(model.getArticlePlace())) {
            viewHolder.txtAddress.setVisibility(View.VISIBLE);
            viewHolder.imgAddress.setVisibility(View.VISIBLE);
            viewHolder.txtAddress.setText(model.getArticlePlace());
        } else {
            viewHolder.txtAddress.setVisibility(View.GONE);
            viewHolder.imgAddress.setVisibility(View.GONE);
        }

        viewHolder.txtDate.setText(CalculateAge.getTimeDisString(model.getCreatedTime()));
        // Plain text is set first; when content is non-null, it is replaced further down by the
        // emoticon-converted spannable.
        viewHolder.txtContent.setText(model.getArticleContent());

        // Long-pressing the post body offers a single "copy" item, which puts the raw article
        // content, not the spannable, on the clipboard.
        viewHolder.txtContent.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                new android.app.AlertDialog.Builder(context).setItems(new String[]{"复制"}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        FacilityUtil.copyToClipboard(context, model.getArticleContent());
                        Toast.makeText(context, "已经复制好了~", Toast.LENGTH_SHORT).show();
                        dialog.dismiss();
                    }
                }).show();
                return true;
            }
        });

        // Own posts show "me" as the author and expose the delete link; other authors show their
        // nickname and no delete link.
        if (model.getEditorId() == userId) {
            viewHolder.txtName.setText("我");
            viewHolder.txtDelete.setVisibility(View.VISIBLE);
            viewHolder.txtDelete.setText("删除");
        } else {
            viewHolder.txtName.setText(model.getNickName());
            viewHolder.txtDelete.setVisibility(View.GONE);
        }

        if (model.getArticleContent() != null) {
            viewHolder.txtContent.setText(EmotionUtil.String2SpannableString(model.getArticleContent()));
        }

        // A voice URL that is empty, or is the literal text "null", counts as absent and hides the
        // voice button. Otherwise the icon is reset to its idle image.
        if (!"null".equals(model.getVoiceUrl()) && !TextUtils.isEmpty(model.getVoiceUrl())) {
            viewHolder.imgVoice.setVisibility(View.VISIBLE);
            viewHolder.imgVoiceIcon.setImageResource(R.drawable.class_8);
        } else {
            viewHolder.imgVoice.setVisibility(View.GONE);
        }

        // Praise icon drawable, sized 12dp square so the ImageSpan below lines up with the text
        // baseline.
        Drawable good = getContext().getResources().getDrawable(R.drawable.good1);
        good.setBounds(0, 0, DensityUtil.dip2px(12), DensityUtil.dip2px(12));
        if (model.getPraiseList() != null && model.getPraiseList().size() > 0) {
            viewHolder.txtPraise.setVisibility(View.VISIBLE);
            viewHolder.txtPraiseArrow.setVisibility(View.VISIBLE);
            StringBuilder sb = new StringBuilder();
            // "icon" is a placeholder that the ImageSpan draws over. For praises from the current
            // user and "Ann", the builder holds "icon我、Ann、", and the trailing separator is cut to
            // give "icon我、Ann". The span then covers characters 0 to 4.
            sb.append("icon");

            for (ClassCirclePraise2 e : model.getPraiseList()) {
                if (e.getEditorId() == userId) {
                    sb.append("我");
                } else {
                    sb.append(e.getNickName());
                }
                sb.append("、");
            }
            if (sb.length() > 0) {
                // Drops the last character, the trailing "、" added after the final name.
                StringBuilder sb1 = new StringBuilder(sb.substring(0, sb.toString().length() - 1));
                SpannableString spannable = new SpannableString(sb1.toString());
                ImageSpan span = new ImageSpan(good, ImageSpan.ALIGN_BASELINE);
                spannable.setSpan(span, 0, "icon".length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                viewHolder.txtPraise.setText(spannable);
            }
        } else {
            viewHolder.txtPraise.setVisibility(View.GONE);
            viewHolder.txtPraiseArrow.setVisibility(View.GONE);
        }

        // The container is cleared on every bind, because a recycled row would otherwise keep the
        // previous post's reply views.
        viewHolder.lyContainer.removeAllViews();
        if (model.getReplyList() != null && model.getReplyList().size() > 0) {
            viewHolder.lyContainer.setVisibility(View.VISIBLE);
            for (final BaseClassCircle e : model.getReplyList()) {
                // Replies with null content produce no line at all.
                if (e.getArticleContent() != null) {
                    final TextView txtReply = new TextView(getContext());
                    txtReply.setTextSize(14);
                    txtReply.setTextColor(context.getResources().getColor(R.color.font_color_focus2));
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    params.bottomMargin = 5;

                    StringBuilder replyString = new StringBuilder();

                    String nickName;
                    if (e.getEditorId() == userId) {
                        nickName = "我";
                    } else {
                        nickName = e.getNickName();
                    }

                    String parentName = e.getParentName();
                    String parentId = e.getParentId();

                    // A parent id equal to the root id means the reply targets the post itself,
                    // and the parent name is shown as "me".
                    if (!TextUtils.isEmpty(parentId) && parentId.equals(e.getRootId())) {
                        parentName = "我";
                    }

                    // Single-name form "Name：" is used when there is no parent name, when the
                    // author is replying to themselves, or when the parent is missing or is the
                    // root post. Only the author name is coloured.
                    if (TextUtils.isEmpty(parentName) || nickName.equals(parentName) || e.getParentId() == null || e.getParentId().equals(e.getRootId())) {
                        replyString.append(nickName).append("：");
                        SpannableString ss = matcherSearchTitle(context.getResources().getColor(R.color.bg_titlebar), replyString.toString(), new String[]{nickName});
                        txtReply.setText(ss);
                    } else {

                        // When the parent id has the form "<userId>_<rest>", the part before the
                        // first underscore is compared with the current user id. For example,
                        // "42_7" gives "42", and a match relabels the parent as "me".
                        if (parentId.indexOf("_") != -1) {
                            String s = parentId.substring(0, parentId.indexOf("_"));
                            if (s.equals(String.valueOf(UserSingleton.getInstance().getUserId()))) {
                                parentName = "我";
                            }
                        }

                        // Two-name form "A回复B：" ("A replied to B"). Both names are coloured
                        // wherever they occur in the header.
                        replyString.append(nickName).append("回复").append(parentName).append("：");
                        SpannableString ss = matcherSearchTitle(context.getResources().getColor(R.color.titleBarColor), replyString.toString(), new String[]{nickName, parentName});
                        txtReply.setText(ss);
                    }

                    // The reply body, with emoticons converted, is appended after the coloured
                    // header in the same TextView.
                    txtReply.append(EmotionUtil.String2SpannableString(e.getArticleContent()));

                    viewHolder.lyContainer.addView(txtReply);
                    // Captured header text. A header starting with "我" ("me") marks a reply
                    // written by the current user, which gates the delete option on long press.
                    final String strReply = replyString.toString();
                    txtReply.setTag(viewHolder);
                    txtReply.setClickable(true);
                    txtReply.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            // Own replies offer copy and delete, with delete going through a
                            // confirmation dialog before deleteReply runs. Other users' replies
                            // offer copy only.
                            if (strReply.startsWith("我")) {
                                new android.app.AlertDialog.Builder(context).setItems(new String[]{"复制", "删除"}, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        switch (which) {
                                            case 0:
                                                FacilityUtil.copyToClipboard(context, e.getArticleContent());
                                                DialogUtil.ToastMsg(getContext(), "已经复制好了~");
                                                break;
                                            case 1:
                                                DialogUtil.showDialog_Confirm(getContext(), "是否确定删除评论", new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        deleteReply(model, e);
                                                    }
                                                }, null);
                                                break;
                                        }
                                        dialog.dismiss();
                                    }
                                }).show();

                            } else {
                                new android.app.AlertDialog.Builder(context).setItems(new String[]{"复制"}, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        FacilityUtil.copyToClipboard(context, e.getArticleContent());
                                        Toast.makeText(context, "已经复制好了~", Toast.LENGTH_SHORT).show();
                                        dialog.dismiss();
                                    }
                                }).show();
                            }
                            return true;
                        }
                    });

                    // Tapping someone else's reply in a live class primes the reply box. It sets
                    // isReply, the target post and the parent id and name, which commitPraise
                    // reads when the user sends. Tapping one's own reply only shows a toast.
                    txtReply.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (mHistoryClass == null) {
                                if (e.getEditorId() != userId) {
                                    isReply = true;
                                    mCurrentModel = model;
                                    replyParentId = e.getArticleId();
                                    replyParentName = e.getNickName();
                                    mViewReply.setVisible(true);
                                    mViewReply.setHint("回复" + e.getNickName() + "：");
                                    mViewReply.setClearText();
                                } else {
                                    DialogUtil.ToastMsg(context, "自己不能回复自己！");
                                }
                            }
                        }
                    });

                }
            }
        } else {
            viewHolder.lyContainer.setVisibility(View.GONE);
        }

        // Builds a fresh grid adapter per bind. The thumbnail URL is used for the thumb, image and
        // video fields alike, and every entry is flagged as a photo.
        if (model.getPhotoList() != null) {
            MyGridViewAdapter adapter = new MyGridViewAdapter(getContext(), viewHolder.gridView);
            for (ClassCirclePhoto e : model.getPhotoList()) {
                MediaPlayEntity obj = new MediaPlayEntity();
                obj.setPhoto(true);
                obj.setThumbURL(e.getImageThumbailUrl());
                obj.setImageURL(e.getImageThumbailUrl());
                obj.setVideoURL(e.getImageThumbailUrl());
                adapter.getMediaData().add(obj);
            }

            // Column count by photo count: 1, 2 or 4 photos use 2 columns (4 gives a 2×2 block),
            // and any other count uses 3. For example, 5 photos fill 3 columns.
            switch (adapter.getMediaData().size()) {
                case 1:
                    viewHolder.gridView.setNumColumns(2);
                    break;
                case 2:
                    viewHolder.gridView.setNumColumns(2);
                    break;
                case 4:
                    viewHolder.gridView.setNumColumns(2);
                    break;
                default:
                    viewHolder.gridView.setNumColumns(3);
            }

            viewHolder.gridView.setAdapter(adapter);
        } else {
            // Clearing the adapter keeps a recycled row from showing another post's photos.
            viewHolder.gridView.setAdapter(null);
        }

        // Avatar URL is passed through the header-thumbnail helper and loaded asynchronously into
        // the row's header image.
        ImageLoader.getInstance().displayImage(ImageThumbUtil.getURL4Header(model.getHeadImgUrl()), viewHolder.imgHeader, ImageLoadUtil.getImageOptions4Potrail());

        // Runs after all other visibility decisions, so history mode overrides the delete link and
        // menus set earlier in this method.
        if (mHistoryClass != null) {
            viewHolder.txtDelete.setVisibility(View.GONE);
            viewHolder.showComments.setVisibility(View.GONE);
            viewHolder.imgAdvanceMore.setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * Per-row cache of child views plus the bound post. It is set as the tag on the row and on
     * each clickable child.
     */
    private static class ViewHolder {
        GridView gridView;
        ClassCircleContentTextView txtContent;
        TextView txtDate;
        TextView txtName;
        TextView txtDelete;
        TextView txtPraise;
        TextView txtAddress;
        TextView txtAudit;
        ImageView imgAdvanceMore;
        ImageView txtPraiseArrow;
        ImageView imgVoiceIcon;
        ImageView imgHeader;
        ImageView showComments;
        ImageView imgAddress;
        View imgVoice;
        LinearLayout lyContainer;

        /**
         * Reassigned on every getView, so it always matches what the row currently displays.
         */
        ClassCircleIndex model;

        View ryHistorySection;
        TextView txtHistorySection;
    }

    /**
     * True means the next sent message replies to the reply stored in
     * replyParentId/replyParentName. False means it comments on the post. Tapping a reply line
     * sets it; the reply button in the popup clears it.
     */
    private boolean isReply = false;
    private String replyParentId;
    private String replyParentName;

    /**
     * Applies a foreground colour span to every literal occurrence of each keyword. Pattern.quote
     * keeps regex characters in nicknames literal. For "Ann回复Bob：" with keywords Ann and Bob,
     * spans cover 0–3 and 5–8.
     */
    public static SpannableString matcherSearchTitle(int color, String text, String[] keyword) {
        SpannableString s = new SpannableString(text);
        Pattern p;
        for (int i = 0; i < keyword.length; i++) {
            p = Pattern.compile(Pattern.quote(keyword[i]));
            Matcher m = p.matcher(s);
            while (m.find()) {
                int start = m.start();
                int end = m.end();
                s.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return s;
    }

    public List<ClassCircleIndex> getData() {
        return mData;
    }

    @Override
    public void onClick(View v) {

        // Every view wired to this listener has a ViewHolder as its tag. The post is stored in
        // mCurrentModel before branching, so popup callbacks and requests use it.
        ViewHolder curViewHolder = (ViewHolder) v.getTag();
        mCurrentModel = curViewHolder.model;

        switch (v.getId()) {
            case R.id.txtDelete: {
                // Deletion asks for confirmation first; commitDelete runs only from the dialog's
                // positive button.
                DialogUtil.showDialog_Confirm(getContext(), "是否确定删除", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        commitDelete(mCurrentModel);
                    }
                }, null);
                break;
            }
            case R.id.imgVoice: {
                // Plays only when the post has a voice URL, passing the icon so the player can
                // update it.
                if (!TextUtils.isEmpty(mCurrentModel.getVoiceUrl())) {
                    MediaUtil.playVoice(getContext(), mCurrentModel.getVoiceUrl(), curViewHolder.imgVoiceIcon);
                }
                break;
            }
            case R.id.showComments: {
                // Praise/reply popup anchored at the comment button; its two buttons are wired
                // after it is shown.
                mShowCommentsPopupWindow = new ShowCommentsPopupWindow(context, R.style.popupAnimation_comments);

                View contentView = LayoutInflater.from(context).inflate(R.layout.popup_show_comments, null);
                mShowCommentsPopupWindow.showPopup(curViewHolder.showComments, contentView);

                final PopupWindow mPopupWindow = mShowCommentsPopupWindow.popWindow;
                View mContentView = mPopupWindow.getContentView();

                mContentView.findViewById(R.id.imgPraise).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mPopupWindow.dismiss();

                        // Checks the local praise list for an entry by the current user and stops
                        // with a "already praised" toast instead of sending a second praise.
                        if (mCurrentModel.getPraiseList() != null && mCurrentModel.getPraiseList().size() > 0) {
                            for (ClassCirclePraise2 item : mCurrentModel.getPraiseList()) {
                                if (item.getEditorId() == userId) {
                                    DialogUtil.ToastMsg(getContext(), "您已经赞过了!");
                                    return;
                                }
                            }
                        }

                        // Type 1 is a praise. commitPraise fills in the parent, class and platform
                        // ids from mCurrentModel and the user.
                        ClassCirclePraiseRqt param = new ClassCirclePraiseRqt();
                        param.setType(1);
                        TeacherUserInfo.UserInfo u = UserSingleton.getInstance();
                        param.setEditorName(u.getRealName());
                        commitPraise(param);
                    }
                });

                mContentView.findViewById(R.id.imgReply).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mPopupWindow.dismiss();

                        // Resets isReply so the next send comments on the post itself. The button
                        // toggles the reply box, hiding the keyboard when it closes and clearing
                        // the hint when it opens.
                        isReply = false;
                        if (mViewReply.getVisible()) {
                            mViewReply.setVisible(false);
                            hideSystemKeyBoard(getContext(), mViewReply);

                        } else {
                            mViewReply.setVisible(true);
                            mViewReply.setHint("");

                        }
                    }
                });
                break;
            }
            case R.id.imgAdvanceMore: {
                // Moderation popup, opened below the more button, offering pass, refuse, pin and
                // unpin.
                mShowCommentsPopupWindow = new ShowCommentsPopupWindow(context, R.style.popupAnimation_through_or_refused);
                View contentView = LayoutInflater.from(context).inflate(R.layout.popup_show_audit, null);

                // Pass/refuse visibility follows the same state mapping as the audit label. Only
                // the action that changes the current state is offered, and both are offered for
                // an unaudited post. Own posts and "alfedu" messages keep the layout's default
                // visibility.
                if (mCurrentModel.getEditorId() != userId && !"alfedu".equals(mCurrentModel.getMsgType())) {
                    if (mCurrentModel.getIsAudit() == 0) {
                        if (mCurrentModel.getAuditStatus() != 2) {
                            contentView.findViewById(R.id.llThrough).setVisibility(View.GONE);
                            contentView.findViewById(R.id.llRefuse).setVisibility(View.VISIBLE);
                        } else {
                            contentView.findViewById(R.id.llThrough).setVisibility(View.VISIBLE);
                            contentView.findViewById(R.id.llRefuse).setVisibility(View.GONE);
                        }
                    } else if (mCurrentModel.getIsAudit() == 1) {
                        if (mCurrentModel.getAuditStatus() == 0) {
                            contentView.findViewById(R.id.llThrough).setVisibility(View.VISIBLE);
                            contentView.findViewById(R.id.llRefuse).setVisibility(View.VISIBLE);

                        } else if (mCurrentModel.getAuditStatus() == 1) {
                            contentView.findViewById(R.id.llThrough).setVisibility(View.GONE);
                            contentView.findViewById(R.id.llRefuse).setVisibility(View.VISIBLE);

                        } else if (mCurrentModel.getAuditStatus() == 2) {
                            contentView.findViewById(R.id.llThrough).setVisibility(View.VISIBLE);
                            contentView.findViewById(R.id.llRefuse).setVisibility(View.GONE);
                        }
                    }
                }

                mShowCommentsPopupWindow.showPopupInBottom(curViewHolder.imgAdvanceMore, contentView);

                final PopupWindow mPopupWindow = mShowCommentsPopupWindow.popWindow;
                View mContentView = mPopupWindow.getContentView();

                // Pass sends status 1 and refuse sends status 2, matching the "shown" and "hidden"
                // values read by the audit label.
                mContentView.findViewById(R.id.llThrough).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mPopupWindow.dismiss();
                        setAuditStatus(mCurrentModel, 1);

                    }
                });
                mContentView.findViewById(R.id.llRefuse).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mPopupWindow.dismiss();
                        setAuditStatus(mCurrentModel, 2);
                    }
                });
                // Pin and unpin act on the holder's model captured when the popup opened.
                mContentView.findViewById(R.id.lyRegisterTop).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mPopupWindow.dismiss();
                        setTopStatus(curViewHolder.model, true);
                    }
                });

                mContentView.findViewById(R.id.lyUnRegisterTop).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mPopupWindow.dismiss();
                        setTopStatus(curViewHolder.model, false);
                    }
                });
                break;
            }
        }

    }

    /**
     * Posts the article id, new status, class id and user name to the audit endpoint. On success
     * it stores the status locally and redraws, so the label and menu reflect it; on failure
     * nothing changes.
     */
    private void setAuditStatus(final ClassCircleIndex model, final int status) {
        AuditArticleRequest param = new AuditArticleRequest();
        param.setArticleId(model.getArticleId());
        param.setStatus(status);
        param.setClassId(UserSingleton.getInstance().getClassId());
        param.setUserName(UserSingleton.getInstance().getUserName());

        new AsyncTaskWithProgressT<BaseResponse>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                setMessageText("数据保存中，请等待...");
            }

            @Override
            protected BaseResponse doInBackground(Void... params) {
                return HttpCommand.genericMethod(context, param, "https://appservice.kidschool.example/kid4/school/class/circle/audit", BaseResponse.class);
            }

            @Override
            protected void onPostExecute(BaseResponse result) {
                super.onPostExecute(result);
                if (result != null && result.isSuc()) {
                    DialogUtil.ToastMsg(context, "操作成功!");
                    model.setAuditStatus(status);
                    notifyDataSetChanged();
                }
            }
        }.setContext(context).executeImmediately();
    }

    /**
     * Sends the article id to the delete endpoint. Removing the post from the list is left to the
     * registered listener, which is called only on success.
     */
    private void commitDelete(final ClassCircleIndex model) {
        ClassCircleDeleteRqt param = new ClassCircleDeleteRqt();
        param.setArticleId(model.getArticleId());
        new AsyncTaskWithProgressT<BaseResponse>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                setMessageText("数据保存中，请等待...");
            }

            @Override
            protected BaseResponse doInBackground(Void... params) {
                return HttpCommand.genericMethod(context, param, "https://appservice.kidschool.example/kid4/school/class/circle/del", BaseResponse.class);
            }

            @Override
            protected void onPostExecute(BaseResponse result) {
                super.onPostExecute(result);
                if (result != null && result.isSuc()) {
                    mListener.onClassCircleItemDelete(model);
                }
            }
        }.setContext(context).executeImmediately();
    }

    /**
     * Registers the callback that commitDelete reports to once a post has been deleted on the
     * server.
     */
    public void setOnClassCircleItemDeleteListener(OnClassCircleItemDeleteListener listener) {
        mListener = listener;
    }

    /**
     * Callback for a post the server has confirmed as deleted. The implementer removes it from the
     * displayed data.
     */
    public interface OnClassCircleItemDeleteListener {
        void onClassCircleItemDelete(ClassCircleIndex item);
    }

    /**
     * Input bar shared by all rows, supplied from outside. Its send callback is onSendMsg.
     */
    private ClassCircleReplyView mViewReply;

    /**
     * Registers this adapter as the bar's edit listener, so messages typed there come back through
     * onSendMsg.
     */
    public void setViewReply(ClassCircleReplyView viewReply) {
        mViewReply = viewReply;
        mViewReply.setOnReplyEditListener(this);
    }

    /**
     * Sends only the article id to the pin endpoint. No local state changes, so the list order
     * stays the same until the data is reloaded.
     */
    private void setTopStatus(final ClassCircleIndex model, final boolean isTop) {
        ClassCircleTopRqt rqt = new ClassCircleTopRqt();
        rqt.setArticleId(model.getArticleId());
        new AsyncTaskWithProgressT<BaseResponse>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                setMessageText("数据保存中，请等待...");
            }

            @Override
            protected BaseResponse doInBackground(Void... params) {
                return HttpCommand.genericMethod(context, rqt, "https://appservice.kidschool.example/kid4/school/class/makeTop", BaseResponse.class);
            }

            @Override
            protected void onPostExecute(BaseResponse result) {
                super.onPostExecute(result);
                if (result != null && result.isSuc()) {
                    DialogUtil.ToastMsg(context, "操作成功!");
                }
            }
        }.setContext(context).executeImmediately();
    }

    /**
     * Builds a praise (type 1) or reply (type 2) request. A reply's parent is the post, or the
     * tapped reply when isReply is set; its root is always the post. A praise's parent is the
     * post. The editor name gets the "老师" ("teacher") suffix.
     */
    private void commitPraise(final ClassCirclePraiseRqt param) {
        if (param.getType() == 2) {
            if (!isReply) {
                param.setParentId(mCurrentModel.getArticleId());
                param.setParentName(mCurrentModel.getNickName());
            } else {
                param.setParentId(replyParentId);
                param.setParentName(replyParentName);
            }
            param.setRootId(mCurrentModel.getArticleId());
        } else {
            param.setParentId(mCurrentModel.getArticleId());
        }

        TeacherUserInfo.UserInfo u = UserSingleton.getInstance();
        param.setEditorName(u.getRealName() + "老师");
        param.setClassId(u.getClassId());
        param.setPlatformId(u.getPlatformId());

        // The response type carries a data field, used below as the id of a newly created reply.
        new AsyncTaskWithProgressT<ClassCirclePraise>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                setMessageText("数据保存中，请等待...");
            }

            @Override
            protected ClassCirclePraise doInBackground(Void... params) {
                return HttpCommand.genericMethod(getContext(), param, "https://appservice.kidschool.example/kid4/school/class/circle/praiseAndReply", ClassCirclePraise.class);
            }

            @Override
            protected void onPostExecute(ClassCirclePraise result) {
                super.onPostExecute(result);
                if (result != null && result.isSuc()) {
                    // On success a praise entry named "me" is added locally, creating the list if
                    // needed. The praise line and the duplicate check then update without a
                    // reload.
                    if (param.getType() == 1) {
                        ClassCirclePraise2 obj = new ClassCirclePraise2();
                        obj.setEditorId(userId);
                        obj.setNickName("我");
                        if (mCurrentModel.getPraiseList() == null) {
                            mCurrentModel.setPraiseList(new ArrayList<ClassCirclePraise2>());
                        }
                        mCurrentModel.getPraiseList().add(obj);
                    } else if (param.getType() == 2) {
                        // A new reply is appended locally with the server-returned article id, so
                        // deleteReply can target it later. Its editor id is parsed from the
                        // request's user id with Long.valueOf.
                        BaseClassCircle obj = new BaseClassCircle();
                        obj.setArticleId(result.getData());//data is article id.
                        obj.setArticleContent(param.getContent());
                        obj.setEditorId(Long.valueOf(param.getUserId()));
                        obj.setNickName("我");
                        obj.setParentName(param.getParentName());
                        obj.setRootId(param.getRootId());
                        obj.setParentId(param.getParentId());

                        if (mCurrentModel.getReplyList() == null) {
                            mCurrentModel.setReplyList(new ArrayList<BaseClassCircle>());
                        }
                        mCurrentModel.getReplyList().add(obj);
                    }
                    notifyDataSetChanged();
                }
            }
        }.setContext(getContext()).executeImmediately();
    }

    /**
     * Sends the reply's article id to the delete endpoint. On success it removes that reply object
     * from the post's list and redraws; otherwise it shows a "comment deletion failed" toast.
     */
    private void deleteReply(final ClassCircleIndex item, final BaseClassCircle comment) {
        ClassCircleReplyDeleteRqt param = new ClassCircleReplyDeleteRqt();
        param.setArticleId(comment.getArticleId());
        new AsyncTaskWithProgressT<BaseResponse>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                setMessageText("数据保存中，请等待...");
            }

            @Override
            protected BaseResponse doInBackground(Void... params) {
                return HttpCommand.genericMethod(getContext(), param, "https://appservice.kidschool.example/kid4/school/class/circle/del", BaseResponse.class);
            }

            @Override
            protected void onPostExecute(BaseResponse result) {
                super.onPostExecute(result);
                if (result != null && result.isSuc()) {
                    if (item.getReplyList() != null) {
                        item.getReplyList().remove(comment);
                    }
                    notifyDataSetChanged();
                } else {
                    DialogUtil.ToastMsg(getContext(), "评论删除失败!");
                }
            }
        }.setContext(getContext()).executeImmediately();
    }

    /**
     * Rejects empty input with a toast. Otherwise it sends a type 2 request, then hides and clears
     * the bar and dismisses the keyboard. isReply and mCurrentModel are read inside commitPraise
     * before the bar closes.
     */
    @Override
    public void onSendMsg(String msg) {
        if (TextUtils.isEmpty(msg)) {
            DialogUtil.ToastMsg(getContext(), "回复内容不能为空");
        } else {
            ClassCirclePraiseRqt param = new ClassCirclePraiseRqt();
            param.setType(2);
            TeacherUserInfo.UserInfo u = UserSingleton.getInstance();
            param.setEditorName(u.getRealName() + "老师");
            param.setContent(msg);
            commitPraise(param);

            if (mViewReply.getVisible()) {
                mViewReply.setVisible(false);
            }
            mViewReply.setClearText();
            hideSystemKeyBoard(getContext(), mViewReply);
        }
    }

    /**
     * No reaction to text edits; only sending is handled.
     */
    @Override
    public void onEditChange(String msg) {

    }

    /**
     * Hides the soft keyboard using the given view's window token, so the view must be attached to
     * a window.
     */
    public void hideSystemKeyBoard(Context mcontext, View v) {
        InputMethodManager imm = (InputMethodManager) mcontext.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0); //强制隐藏键盘
    }
}
