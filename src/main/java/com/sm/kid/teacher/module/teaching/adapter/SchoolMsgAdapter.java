/*
 * Shows a list of school posts, such as class circle posts, notices, meals, courses, activities,
 * albums, evaluations and official articles, which arrive grouped into MultiClassData buckets;
 * getCount and getItem flatten those buckets into one position range. getView binds one
 * ClassCircleIndex to each row and picks sections and icons by comparing its msgType string. Row
 * taps reach onClick, which reads the row's ViewHolder from the view tag and stores its model in
 * mCurrentModel. The praise, reply, delete, audit and top actions then post requests through
 * AsyncTaskWithProgressT and, on success, change the in-memory model and call
 * notifyDataSetChanged. Replying needs setViewReply to be called first, because reply-row taps,
 * the comment popup and onSendMsg all use the shared mViewReply, isReply and replyParent fields.
 */
package com.sm.kid.teacher.module.teaching.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sm.kid.common.util.DensityUtil;
import com.sm.kid.common.util.DialogUtil;
import com.sm.kid.common.util.FacilityUtil;
import com.sm.kid.common.util.ImageThumbUtil;
import com.sm.kid.common.util.age.CalculateAge;
import com.sm.kid.common.view.RatioImageView;
import com.sm.kid.teacher.R;
import com.sm.kid.teacher.common.adapter.MyGridViewAdapter;
import com.sm.kid.teacher.common.model.BaseResponse;
import com.sm.kid.teacher.common.model.MediaPlayEntity;
import com.sm.kid.teacher.common.net.HttpCommand;
import com.sm.kid.teacher.common.task.AsyncTaskWithProgressT;
import com.sm.kid.teacher.common.ui.HTML5Activity;
import com.sm.kid.teacher.common.util.EmotionUtil;
import com.sm.kid.teacher.common.util.ImageLoadUtil;
import com.sm.kid.teacher.common.util.MediaUtil;
import com.sm.kid.teacher.common.util.StringBLLUtil;
import com.sm.kid.teacher.common.view.ClassCircleContentTextView;
import com.sm.kid.teacher.common.view.ClassCircleReplyView;
import com.sm.kid.teacher.common.view.ShowCommentsPopupWindow;
import com.sm.kid.teacher.factory.UserSingleton;
import com.sm.kid.teacher.module.home.entity.MsgAndActivity;
import com.sm.kid.teacher.module.home.entity.TeacherUserInfo;
import com.sm.kid.teacher.module.home.ui.MainActivity;
import com.sm.kid.teacher.module.message.entity.PlatformInform;
import com.sm.kid.teacher.module.message.ui.SchoolInformDetailActivity;
import com.sm.kid.teacher.module.teaching.entity.AuditArticleRequest;
import com.sm.kid.teacher.module.teaching.entity.BaseClassCircle;
import com.sm.kid.teacher.module.teaching.entity.ClassAlbumList;
import com.sm.kid.teacher.module.teaching.entity.ClassCircleDeleteRqt;
import com.sm.kid.teacher.module.teaching.entity.ClassCircleIndex;
import com.sm.kid.teacher.module.teaching.entity.ClassCircleIndexRsp;
import com.sm.kid.teacher.module.teaching.entity.ClassCirclePhoto;
import com.sm.kid.teacher.module.teaching.entity.ClassCirclePraise;
import com.sm.kid.teacher.module.teaching.entity.ClassCirclePraise2;
import com.sm.kid.teacher.module.teaching.entity.ClassCirclePraiseRqt;
import com.sm.kid.teacher.module.teaching.entity.ClassCircleReplyDeleteRqt;
import com.sm.kid.teacher.module.teaching.entity.ClassCircleTopRqt;
import com.sm.kid.teacher.module.teaching.ui.ActivityDetailActivity;
import com.sm.kid.teacher.module.teaching.ui.ClassCircleIndexActivity;
import com.sm.kid.teacher.module.teaching.ui.CookBookActivity;
import com.sm.kid.teacher.module.teaching.ui.SyllabusActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Acts as the adapter, as the click listener for the fixed row views and as the reply panel's edit
 * listener. One instance therefore handles clicks from every recycled row, and it finds the row by
 * looking up the ViewHolder stored in each clicked view's tag.
 */
public class SchoolMsgAdapter extends BaseAdapter implements View.OnClickListener, ClassCircleReplyView.onReplyEditListener{
	/**
	 * Compared with ClassCircleIndex.getMsgType() through equals. A type string not listed here
	 * falls to the launcher icon branch in getView and has no detail action in onClick.
	 */
	public static final String MSGTYPE_NOTICE_CLASS="classInform";
	public static final String MSGTYPE_NOTICE_DEPT="deptInform";
	public static final String MSGTYPE_MEAL="meal";
	public static final String MSGTYPE_ALBUM="classAlbum";
	public static final String MSGTYPE_CLASSCIRCLE="classcircle";
	public static final String MSGTYPE_COURSE="course";
	public static final String MSGTYPE_ACTIVITY="activity";
	public static final String MSGTYPE_OFFICIAL="alfedu";
	public static final String MSGTYPE_EVALUATE_WEEK="Wscore";
	public static final String MSGTYPE_EVALUATE_MONTH="Mscore";
	public static final String MSGTYPE_EVALUATE_SEMESTER="Sscore";
    private Context context;
    /**
     * Held by reference, so removals done by commitDelete change the caller's groups directly.
     */
    private List<ClassCircleIndexRsp.MultiClassData> mData;
    /**
     * When false, tapping the avatar does nothing; when true, the tap opens
     * ClassCircleIndexActivity through header2AllInfo.
     */
    private boolean headerIsCanClick;
	/**
	 * When true, every row hides its comment and more buttons, not only rows whose own model
	 * reports history class data.
	 */
	private boolean isHistoryData;
    /**
     * The list passed in is stored as is, not copied; the two flags keep their values for the
     * adapter's whole life.
     */
    public SchoolMsgAdapter(Context context, ArrayList<ClassCircleIndexRsp.MultiClassData> objects,boolean headerIsCanClick,boolean isHistoryData) {
        this.context=context;
        this.mData=objects;
        this.headerIsCanClick=headerIsCanClick;
		this.isHistoryData = isHistoryData;
    }
    /**
     * Sums the sizes of all groups' circle lists; for example, groups of 3, null and 2 posts give
     * a count of 5.
     */
    @Override
    public int getCount() {
    	int count = 0;
		// Groups whose circleList is null add nothing here, and getItem skips them the same way.
		for(ClassCircleIndexRsp.MultiClassData multi : mData){
			if(multi.getCircleList() != null){
				count += multi.getCircleList().size();
			}
		}
        return count;     
    }
    
    /**
     * Walks the groups and adds each group's size to historyCount until the position falls inside
     * one group. With groups of sizes 3 and 2, position 4 passes the first group (historyCount
     * becomes 3) and returns index 1 of the second. A position at or past getCount returns null.
     */
    @Override
    public ClassCircleIndex getItem(int position) {
    	ClassCircleIndex model = null;
    	int historyCount = 0;
		for(int i =0;i<mData.size();i++){
			ClassCircleIndexRsp.MultiClassData multiData = mData.get(i);
			List<ClassCircleIndex> circleList = multiData.getCircleList();
			if(circleList == null){
				continue;
			}
			int thisHistoryCount = circleList.size();
			if(position - historyCount < thisHistoryCount){
				model = circleList.get(position - historyCount);
				break;
			} else {
				historyCount += thisHistoryCount;
			}
		}
        return model;
    }
    @Override
    public long getItemId(int position) {
        return 0;
    }

	/**
	 * A new popup is created each time the comment or more button is tapped, and this field refers
	 * only to the latest one.
	 */
	private ShowCommentsPopupWindow mShowCommentsPopupWindow;
	/**
	 * The post that the next praise, reply, delete, audit or top action applies to. onClick sets
	 * it from the tapped row, and so does a tap on a reply row. commitPraise reads it again in its
	 * success callback, so the result is applied to whichever post is current at that moment.
	 */
	private ClassCircleIndex mCurrentModel;
	/**
	 * Supplied by setViewReply. Reply-row taps, the reply popup button and onSendMsg use it
	 * directly, so it must be set before any of them run.
	 */
	private ClassCircleReplyView mViewReply;
	/**
	 * True when the next reply answers another reply (set by tapping a reply row). False when it
	 * answers the post itself (set by the popup's reply button). commitPraise picks its parent
	 * fields from this flag.
	 */
	private boolean isReply=false;
	/**
	 * Article id and nick name of the tapped reply. They are sent as parentId and parentName only
	 * while isReply is true.
	 */
	private String replyParentId;
	private String replyParentName;
	/**
	 * Receiver child of the reply being answered; it is set only when a reply row is tapped and is
	 * sent only with replies to a reply.
	 */
	private long childId;
    /**
     * Holds the cached child views of one inflated row and the model bound to it. The holder is
     * stored as the row's tag and also on its clickable children, so onClick can recover both the
     * views and the post from whichever view was clicked.
     */
    private static class ViewHolder{
        TextView txtDate;
        ClassCircleContentTextView txtContent;
        TextView txtName;        
        TextView txtPraise;
		ImageView txtPraiseArrow;
		ViewGroup imgVoice;
        ImageView imgVoiceIcon;
        TextView txtVoiceTime;
        ImageView imgHeader;
        ImageView imgTipTop;
        ImageView imgMsgType;
        ImageView imgOfficial;
        LinearLayout lyContainer;
        ImageView imgAdvanceMore;
        ImageView showComments;
        GridView gridView;
		View lyAddress;
		TextView txtAddress;
		TextView txtTopRange;
		TextView txtPublishRange;
		RatioImageView officialImg;
		LinearLayout webDetail;
		View lyActivity;
		ImageView imgActivity;
		TextView txtActivity;
		View lyNotice;
		TextView txtNotice;	
		View ly2Detail;
		View ryHistorySection;//时段分割符
		TextView txtHistorySection;
		/**
		 * Replaced on every getView call, so a recycled row always reports the post it shows now.
		 */
		ClassCircleIndex model;
		TextView txtIsSending;
		TextView txtHide;
		TextView txtDelete;
    }
    
    /**
     * Binds one post to a new or recycled row. Each section is shown or hidden explicitly on every
     * call, because a recycled row keeps the visibility left by its previous post. Order matters:
     * the sending and history blocks near the end override the visibility chosen earlier for the
     * delete, comment and more buttons.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder;
        if (convertView != null){
			viewHolder = (ViewHolder) convertView.getTag();
        }else{	
        	// Inflated with a null parent, so the root layout params declared in the item layout
        	// are not applied from the ListView.
        	convertView = LayoutInflater.from(context).inflate(R.layout.item_schoolmsg,null);
        	viewHolder=new ViewHolder();
        	viewHolder.gridView=(GridView)convertView.findViewById(R.id.gridView);
			viewHolder.lyContainer=(LinearLayout)convertView.findViewById(R.id.lyContainer);
			viewHolder.txtDate=(TextView)convertView.findViewById(R.id.txtDate);
			viewHolder.txtContent=(ClassCircleContentTextView)convertView.findViewById(R.id.txtContent);
			viewHolder.txtName=(TextView)convertView.findViewById(R.id.txtName);
			viewHolder.txtPraise=(TextView)convertView.findViewById(R.id.txtPraise);
			viewHolder.txtPraiseArrow=(ImageView)convertView.findViewById(R.id.txtPraiseArrow);
			viewHolder.imgVoice=(ViewGroup)convertView.findViewById(R.id.imgVoice);
			viewHolder.imgVoiceIcon = (ImageView)convertView.findViewById(R.id.imgVoiceIcon);
			viewHolder.txtVoiceTime = (TextView)convertView.findViewById(R.id.txtVoiceTime);

			viewHolder.imgHeader=(ImageView)convertView.findViewById(R.id.imgHeader);
			viewHolder.imgMsgType=(ImageView)convertView.findViewById(R.id.imgMsgType);
			viewHolder.imgOfficial=(ImageView)convertView.findViewById(R.id.imgOfficial);
			viewHolder.imgTipTop=(ImageView)convertView.findViewById(R.id.imgTipTop);
			
			viewHolder.imgAdvanceMore=(ImageView)convertView.findViewById(R.id.imgAdvanceMore);
			viewHolder.showComments=(ImageView)convertView.findViewById(R.id.showComments);
			viewHolder.lyAddress=convertView.findViewById(R.id.lyAddress);
			viewHolder.txtAddress=(TextView)convertView.findViewById(R.id.txtAddress);
			viewHolder.txtHide=(TextView)convertView.findViewById(R.id.txtHide);
			viewHolder.txtDelete=(TextView)convertView.findViewById(R.id.txtDelete);
			
			// These listeners and tags are set once per inflated row and lead into onClick.
			// onClick casts every clicked view's tag to ViewHolder, so each view wired to this
			// adapter needs that tag.
			convertView.findViewById(R.id.imgVoice).setOnClickListener(this);
			viewHolder.imgAdvanceMore.setOnClickListener(this);
			viewHolder.imgAdvanceMore.setTag(viewHolder);
			viewHolder.showComments.setOnClickListener(this);
			viewHolder.showComments.setTag(viewHolder);
			// The delete button gets its tag here once; its click listener is attached on every
			// bind further down.
			viewHolder.txtDelete.setTag(viewHolder);

			viewHolder.txtPublishRange=(TextView)convertView.findViewById(R.id.txtPublishRange);
			viewHolder.txtTopRange=(TextView)convertView.findViewById(R.id.txtTopRange);
			viewHolder.webDetail=(LinearLayout)convertView.findViewById(R.id.webDetail);
			viewHolder.officialImg=(RatioImageView)convertView.findViewById(R.id.officialImg);

			viewHolder.lyActivity=convertView.findViewById(R.id.lyActivity);
			// The tag for this card is set on each bind rather than here, together with the tag
			// for the detail link.
			viewHolder.lyActivity.setOnClickListener(this);
			viewHolder.imgActivity=(ImageView)convertView.findViewById(R.id.imgActivity);
			viewHolder.txtActivity=(TextView)convertView.findViewById(R.id.txtActivity);
			viewHolder.lyNotice=convertView.findViewById(R.id.lyNotice);
			viewHolder.txtNotice=(TextView)convertView.findViewById(R.id.txtNotice);
			
			viewHolder.ly2Detail=convertView.findViewById(R.id.ly2Detail);
			viewHolder.ly2Detail.setOnClickListener(this);
			//时段
			viewHolder.ryHistorySection = convertView.findViewById(R.id.ryHistorySection);
			viewHolder.txtHistorySection = (TextView)convertView.findViewById(R.id.txtHistorySection);
			viewHolder.txtIsSending = (TextView)convertView.findViewById(R.id.txtIsSending);
			convertView.setTag(viewHolder);	
        	// The voice button also needs the holder as its tag, because onClick reads it to find
        	// the icon it animates.
        	convertView.findViewById(R.id.imgVoice).setTag(viewHolder);
        }
        // getItem returns null for a position outside all groups, and the lines below dereference
        // the model, so the position must be below getCount.
        final ClassCircleIndex model=getItem(position);
        viewHolder.model=model;
		// A post that carries class period info starts a new section, shown as a divider with the
		// class name above the post.
		if(model.getClassPeriodInfo() != null){
			viewHolder.ryHistorySection.setVisibility(View.VISIBLE);
			viewHolder.txtHistorySection.setText(model.getClassPeriodInfo().getClassName());
		} else {
			viewHolder.ryHistorySection.setVisibility(View.GONE);
		}
		// New listeners are attached on every bind and capture this call's model, so a recycled
		// row never opens the previous post's page. Both listeners do nothing unless postData has
		// a non-empty html entry.
		viewHolder.webDetail.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(model.getPostData()!=null && !TextUtils.isEmpty(model.getPostData().get("html"))){
					Intent intent2HTML=new Intent(context,HTML5Activity.class);
					intent2HTML.putExtra("urlstr_html",model.getPostData().get("html"));
					context.startActivity(intent2HTML);
				}
			}
		});
		viewHolder.officialImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(model.getPostData()!=null && !TextUtils.isEmpty(model.getPostData().get("html"))){
					Intent intent=new Intent(context,HTML5Activity.class);
					intent.putExtra("urlstr_html",model.getPostData().get("html"));
					context.startActivity(intent);
				}
			}
		});
		ImageLoader.getInstance().displayImage(ImageThumbUtil.getURL4Header(model.getHeadImgUrl()), viewHolder.imgHeader, ImageLoadUtil.getImageOptions4Potrail());
		viewHolder.imgHeader.setOnClickListener(new View.OnClickListener() {		
			@Override
			public void onClick(View v) {
				if(headerIsCanClick){
					header2AllInfo(model);
				}
			}
		});
        viewHolder.txtDate.setText(CalculateAge.getTimeDisString(model.getCreatedTime()));
        // This plain text is replaced later with an emotion-parsed version for class circle,
        // official and album posts; for other types the view is hidden.
        viewHolder.txtContent.setText(model.getArticleContent());
		// A long press offers a single copy item, which copies the raw article content rather than
		// the displayed spans.
		viewHolder.txtContent.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				new AlertDialog.Builder(context).setItems(new String[]{"复制"}, new DialogInterface.OnClickListener() {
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
		// Own posts show the self label and a delete button; other posts show the author's nick
		// name with delete hidden. The click listener is attached in both branches.
		if(model.getEditorId()==UserSingleton.getInstance().getUserId()){
			viewHolder.txtName.setText("我");
			viewHolder.txtDelete.setOnClickListener(this);
			viewHolder.txtDelete.setVisibility(View.VISIBLE);
			viewHolder.txtDelete.setText("删除");
		}else{
			viewHolder.txtDelete.setOnClickListener(this);
			viewHolder.txtName.setText(model.getNickName());
			viewHolder.txtDelete.setVisibility(View.GONE);
		}
		// The audit label is visible only on class circle posts, but its text is set for every
		// post.
		if(MSGTYPE_CLASSCIRCLE.equals(model.getMsgType())){
			viewHolder.txtHide.setVisibility(View.VISIBLE);
		}else{
			viewHolder.txtHide.setVisibility(View.GONE);
		}
		// When isAudit is 0, any status other than 2 counts as shown. When isAudit is not 0,
		// status 1 is shown, 2 is hidden, and any other value, such as 0, means waiting for
		// review.
		if (model.getIsAudit() == 0) {
			if(model.getAuditStatus() != 2){
				viewHolder.txtHide.setText("已显示");
			}else{
				viewHolder.txtHide.setText("已隐藏");
			}
		}else{
			if (model.getAuditStatus() == 1) {
				viewHolder.txtHide.setText("已显示");
			} else if (model.getAuditStatus() == 2) {
				viewHolder.txtHide.setText("已隐藏");
			} else {
				viewHolder.txtHide.setText("待审帖");
			}
		}
		//语音
		if(TextUtils.isEmpty(model.getVoiceUrl())){
			viewHolder.imgVoice.setVisibility(View.GONE);
		}else{
			viewHolder.imgVoice.setVisibility(View.VISIBLE);
			viewHolder.imgVoiceIcon.setImageResource(R.drawable.class_8);

			// The duration is written only when it is positive, followed by a seconds mark; for
			// example, 12 shows as 12". Otherwise the text from the row's previous binding stays.
			if (model.getVoiceTime() > 0) {
				viewHolder.txtVoiceTime.setText(model.getVoiceTime()+"\"");
			}
		}
		// An empty class-name result means the post was published to the whole school. Official
		// posts hide the range line entirely.
		String strPublishRange=StringBLLUtil.classNamesQuery(model.getClassIds());
		if(MSGTYPE_OFFICIAL.equals(model.getMsgType())){
			viewHolder.txtPublishRange.setVisibility(View.GONE);
		}else if(TextUtils.isEmpty(strPublishRange)){
			viewHolder.txtPublishRange.setVisibility(View.VISIBLE);
			viewHolder.txtPublishRange.setText("发布范围:全园 ");
		}else{
			viewHolder.txtPublishRange.setVisibility(View.VISIBLE);
			viewHolder.txtPublishRange.setText("发布范围: "+strPublishRange);
		}
		// The top range line appears only for a user with no current class (classId 0) viewing a
		// post that has top class ids; the ids are turned into class names.
		if(UserSingleton.getInstance().getClassId()==0 && !TextUtils.isEmpty(model.getTop_classIds())){
			viewHolder.txtTopRange.setVisibility(View.VISIBLE);
			viewHolder.txtTopRange.setText("置顶范围: " + StringBLLUtil.classNamesQuery(model.getTop_classIds()));
		}else {
			viewHolder.txtTopRange.setVisibility(View.GONE);
		}

		// The praise icon is sized to 12dp square so it fits inline with the text as an ImageSpan.
		Drawable good1 = context.getResources().getDrawable(R.drawable.good1);
		good1.setBounds(0, 0, DensityUtil.dip2px(12), DensityUtil.dip2px(12));
        if(model.getPraiseList()!=null){
        	viewHolder.txtPraiseArrow.setVisibility(View.VISIBLE);
        	viewHolder.txtPraise.setVisibility(View.VISIBLE);
			// The text starts with a placeholder word for the icon, followed by each praiser's
			// name and a separator. For praisers A and B the builder holds 'icon A、B、', and the
			// last character is trimmed to give 'icon A、B'.
			StringBuilder sb=new StringBuilder();
			sb.append("icon ");
			for(ClassCirclePraise2 e:model.getPraiseList()){
				if(e.getEditorId()==UserSingleton.getInstance().getUserId()){
					sb.append("我");
				}else{
					sb.append(e.getNickName());
				}
				sb.append("、");
			}
			if(sb.length()>0){
				StringBuilder sb1=new StringBuilder(sb.substring(0, sb.toString().length()-1));

				SpannableString spannable = new SpannableString(sb1.toString());
				ImageSpan span = new ImageSpan(good1, DynamicDrawableSpan.ALIGN_BASELINE);
				// The span covers the four characters of the placeholder, so those characters are
				// drawn as the icon.
				spannable.setSpan(span,0, "icon".length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
				viewHolder.txtPraise.setText(spannable);
			}
        }else{
        	viewHolder.txtPraise.setVisibility(View.GONE);
        	viewHolder.txtPraiseArrow.setVisibility(View.GONE);
        }
        // Reply rows are rebuilt from scratch on every bind; without this, a recycled row would
        // still show the replies of its previous post.
        viewHolder.lyContainer.removeAllViews();
        if(model.getReplyList()!=null && model.getReplyList().size()>0){
        	viewHolder.lyContainer.setVisibility(View.VISIBLE);
        	for(final BaseClassCircle e:model.getReplyList()){
        		// A reply whose content is null gets no row at all.
        		if(e.getArticleContent()!=null){
            		TextView txtReply=new TextView(context);		
            		txtReply.setTextSize(14);
            		txtReply.setTextColor(context.getResources().getColor(R.color.time_gray));
            		LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
            		params.bottomMargin=5;
        			StringBuilder replyString = new StringBuilder();
        			String nickName;
        			if(e.getEditorId()==UserSingleton.getInstance().getUserId()){
        				nickName="我";
        			}else{
        				nickName=e.getNickName();
        			}
        			String parentName=e.getParentName();	
        			String parentId=e.getParentId();
        			// When parentId equals rootId, the reply targets the post itself, and the next
        			// check then picks the single-name prefix.
        			if(!TextUtils.isEmpty(parentId)&&parentId.equals(e.getRootId())){
        				parentName="我";
        			}
            		// The two-name prefix 'nick回复parent：' is used only when the reply answers
            		// another reply whose author name differs from the replier's. Every other
            		// reply gets just 'nick：'.
            		if (!TextUtils.isEmpty(parentName) && !nickName.equals(parentName) && parentId!=null && !parentId.equals(e.getRootId())) {
    					// A parent id of the form userId_suffix whose leading part equals the
    					// current user id shows the parent as the self label. With user id 42,
    					// '42_7' matches and '7_42' does not.
    					if(parentId.indexOf("_")!=-1){
    						String s=parentId.substring(0,parentId.indexOf("_"));
							if (s.equals(String.valueOf(UserSingleton.getInstance().getUserId()))) {
    							parentName = "我";
    						}
    					}
            			replyString.append(nickName).append("回复").append(parentName).append("：");
            			// Both names are coloured wherever they occur in the prefix;
            			// matcherSearchTitle matches them literally.
            			SpannableString ss = matcherSearchTitle(context.getResources().getColor(R.color.titleBarColor), replyString.toString(), new String[]{nickName, parentName});
						txtReply.setText(ss);
            		}else{
                		replyString.append(nickName).append("：");
            			SpannableString ss = matcherSearchTitle(context.getResources().getColor(R.color.titleBarColor), replyString.toString(), new String[]{nickName});
						txtReply.setText(ss);
            		}
            		// The reply body is appended after the coloured prefix, with emotion codes
            		// turned into spans.
            		txtReply.append(EmotionUtil.String2SpannableString(e.getArticleContent()));
        			viewHolder.lyContainer.addView(txtReply);
					// The plain prefix decides the long-press menu: a prefix beginning with the
					// self label offers copy and delete, and any other prefix offers copy only.
					final String strReply=replyString.toString();
					txtReply.setTag(viewHolder);
					txtReply.setClickable(true);
					txtReply.setOnLongClickListener(new View.OnLongClickListener() {
						@Override
						public boolean onLongClick(View v) {
							if (strReply.startsWith("我")) {
								new AlertDialog.Builder(context).setItems(new String[]{"复制", "删除"}, new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										switch (which) {
											case 0:
												FacilityUtil.copyToClipboard(context, e.getArticleContent());
												Toast.makeText(context, "已经复制好了~", Toast.LENGTH_SHORT).show();
												break;
											case 1:
												new AlertDialog.Builder(context).setTitle("是否确定删除评论?").setPositiveButton("确定", new DialogInterface.OnClickListener() {
													@Override
													public void onClick(DialogInterface dialog, int which) {
														// The reply is deleted only after this second
														// confirmation; deleteReply gets this row's post and
														// reply, not mCurrentModel.
														deleteReply(model, e);
													}
												}).setNegativeButton("取消", null).show();
												break;
										}
										dialog.dismiss();
									}
								}).show();
							} else {
								new AlertDialog.Builder(context).setItems(new String[]{"复制"}, new DialogInterface.OnClickListener() {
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
        			// Tapping someone else's reply sets up a reply to that reply. It stores the
        			// post and the reply's id, name and child id in the shared fields, then opens
        			// the cleared reply panel with a matching hint. Tapping your own reply only
        			// shows a toast.
        			txtReply.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if(e.getEditorId()!=UserSingleton.getInstance().getUserId()){
								isReply=true;
								mCurrentModel=model;
								replyParentId=e.getArticleId();
								replyParentName=e.getNickName();
								childId=e.getChildId();
								mViewReply.setVisible(true);
								mViewReply.setHint("回复"+e.getNickName()+"：");
								mViewReply.setClearText();
							}else{
								DialogUtil.ToastMsg(context, "自己不能回复自己！");
							}
						}
					});
            	}
            }
        }else{
        	viewHolder.lyContainer.setVisibility(View.GONE);
        }
      
    	if(!TextUtils.isEmpty(model.getArticlePlace())){
    		viewHolder.lyAddress.setVisibility(View.VISIBLE);
    		viewHolder.txtAddress.setText(model.getArticlePlace());
		}else{
			viewHolder.lyAddress.setVisibility(View.GONE);
		}
        if (model.getPhotoList() != null&&model.getPhotoList().size()>0) {  
        	// A new grid adapter is built on every bind from the post's id, creation time and
        	// class. Posts that are still sending turn off its collection tip.
        	final MyGridViewAdapter adapter = new MyGridViewAdapter(context, viewHolder.gridView,model.getArticleId(),model.getCreatedTime(),model.getClassId());
			if(model.isSending()){
				adapter.setNeedTipCollection(false);
			}
        	for(int n=0;n<model.getPhotoList().size();n++){
            	ClassCirclePhoto e=model.getPhotoList().get(n);  	
            	MediaPlayEntity obj = new MediaPlayEntity();
				// 'P' marks a photo, and any other type is treated as a video. The thumbnail URL
				// serves as both thumbnail and image, and the original URL becomes the video URL.
				if("P".equals(e.getImageOriginalType())){    			
					obj.setPhoto(true);
				}else{
					obj.setPhoto(false);
				}
				obj.setThumbURL(e.getImageThumbailUrl());
				obj.setImageURL(e.getImageThumbailUrl());
				obj.setVideoURL(e.getImageOriginalUrl());				
				adapter.getMediaData().add(obj);
            	// The album link is set up only at the third photo (n is 2) of an album post that
            	// has postData, and only when the postData total is above 3. The total and name
            	// come from postData; a non-numeric total makes parseInt throw
            	// NumberFormatException.
            	if(n==2&& MSGTYPE_ALBUM.equals(model.getMsgType())&&model.getPostData()!=null){
            		Map<String, String> mapData=model.getPostData();
             		String strCount=mapData.get("total");
            		String strAlbumName=mapData.get("name");

            		if(strCount!=null && Integer.parseInt(strCount)>3){
            			String albumdId="0";
						// A msgId with no comma is itself the album id. A comma list is paired by
						// position with classIds: with classIds '5,9', msgId 'a1,a2' and current
						// class 9, the album id is 'a2'. Mismatched list lengths, null classIds or
						// no matching class leave '0'. With no current class and equal lengths,
						// the whole msgId text is used.
						if(!model.getMsgId().contains(",")){
							//单园 或 班级相册
							albumdId=model.getMsgId();
						}else if(model.getClassIds()!=null){
            				String strClassIds[]=model.getClassIds().split(",");
            				String strAlbumIds[]=model.getMsgId().split(",");
            				if(strClassIds.length==strAlbumIds.length){         					
								if(UserSingleton.getInstance().getClassId()!=0){
									int arrIndex=0;
									for(String eClassId:strClassIds){
										if(String.valueOf(UserSingleton.getInstance().getClassId()).equals(eClassId)){
											albumdId=strAlbumIds[arrIndex];
											break;
										}
										arrIndex++;
									}
								}else{
									albumdId=model.getMsgId();					
								}	
            				}
						}

						ClassAlbumList classAlbumModel = new ClassAlbumList();
						classAlbumModel.setAlbumId(albumdId);
						classAlbumModel.setClassId(model.getClassId());
						classAlbumModel.setPhotoCount(Integer.parseInt(strCount));
						classAlbumModel.setAlbumName(strAlbumName);
						classAlbumModel.setDateStart(model.getDateStart());
						classAlbumModel.setDateEnd(model.getDateEnd());
						classAlbumModel.setSending(model.isSending());

            			adapter.setClassAlbum(classAlbumModel);
					}
            	}
            }          
            // The column count follows the media count: 1 or 2 items use 2 columns; 4 items use 2,
            // except album posts, which use 3; every other count uses 3.
            switch(adapter.getMediaData().size()){
            case 1:
            	viewHolder.gridView.setNumColumns(2);
            	break;
            case 2:
    			viewHolder.gridView.setNumColumns(2);
            	break;
            case 4:
            	if(!MSGTYPE_ALBUM.equals(model.getMsgType()))
            		viewHolder.gridView.setNumColumns(2);
            	else
            		viewHolder.gridView.setNumColumns(3);
            	break;
            default:
            	viewHolder.gridView.setNumColumns(3);
            	break;
            }           
            viewHolder.gridView.setAdapter(adapter);  
            viewHolder.gridView.setVisibility(View.VISIBLE);
        }else{
        	viewHolder.gridView.setVisibility(View.GONE);
        }

        //默认不显示该布局
        viewHolder.lyActivity.setVisibility(View.GONE);
		viewHolder.lyActivity.setTag(viewHolder);
        viewHolder.lyNotice.setVisibility(View.GONE);
		viewHolder.ly2Detail.setTag(viewHolder);
		viewHolder.imgAdvanceMore.setVisibility(View.VISIBLE);
        // Class circle and official posts with non-empty content show it with emotions parsed.
        // Album posts always show the content line, and every other type hides it.
        if(!TextUtils.isEmpty(model.getArticleContent())&&(MSGTYPE_CLASSCIRCLE.equals(model.getMsgType())
				||MSGTYPE_OFFICIAL.equals(model.getMsgType()))){
			viewHolder.txtContent.setVisibility(View.VISIBLE);
			viewHolder.txtContent.setText(EmotionUtil.String2SpannableString(model.getArticleContent()));
        }else if(MSGTYPE_ALBUM.equals(model.getMsgType())){
        	viewHolder.txtContent.setVisibility(View.VISIBLE);
        	if(model.getPhotoList()!=null){
				// Album posts with a photo list show a generated line built from the editor name
				// and photo count, for example the editor name, then 添加了, then 5, then 张照片.
				viewHolder.txtContent.setText(EmotionUtil.String2SpannableString(model.getEditorName()+"添加了"+model.getPhotoList().size()+"张照片"));
        	}else{
				viewHolder.txtContent.setText(EmotionUtil.String2SpannableString(model.getArticleContent()));
        	}
        }else{
			viewHolder.txtContent.setVisibility(View.GONE);
		}
		// getTopStatus decides the top marker; the more popup uses the same rule to choose between
		// its top and untop entries.
		if(getTopStatus(model)){
			viewHolder.imgTipTop.setVisibility(View.VISIBLE);
		}else{
			viewHolder.imgTipTop.setVisibility(View.GONE);
		}
		// Official posts swap the type icon for the official badge and show the cover and web
		// link; all other types hide those three.
		if(MSGTYPE_OFFICIAL.equals(model.getMsgType())){
			viewHolder.imgMsgType.setVisibility(View.GONE);
			viewHolder.imgOfficial.setVisibility(View.VISIBLE);
			viewHolder.officialImg.setVisibility(View.VISIBLE);
			viewHolder.webDetail.setVisibility(View.VISIBLE);
			
		}else{
			viewHolder.imgMsgType.setVisibility(View.VISIBLE);
			viewHolder.imgOfficial.setVisibility(View.GONE);
			viewHolder.officialImg.setVisibility(View.GONE);
			viewHolder.webDetail.setVisibility(View.GONE);
		}
		// The comment button shows for class circle, official, album, both notice types, meal and
		// course posts. Activity and evaluation posts hide it, and so does any unlisted type.
		if(MSGTYPE_CLASSCIRCLE.equals(model.getMsgType()) || MSGTYPE_OFFICIAL.equals(model.getMsgType()) || MSGTYPE_ALBUM.equals(model.getMsgType())
				|| MSGTYPE_NOTICE_CLASS.equals(model.getMsgType()) || MSGTYPE_NOTICE_DEPT.equals(model.getMsgType()) ||MSGTYPE_MEAL.equals(model.getMsgType()) || MSGTYPE_COURSE.equals(model.getMsgType())){
			viewHolder.showComments.setVisibility(View.VISIBLE);
		}else {
			viewHolder.showComments.setVisibility(View.GONE);
		}
		// Each type branch sets the type icon and fills either the notice line or the activity
		// card. Class circle and album posts only set the icon.
		if(MSGTYPE_EVALUATE_WEEK.equals(model.getMsgType()) || MSGTYPE_EVALUATE_MONTH.equals(model.getMsgType())||MSGTYPE_EVALUATE_SEMESTER.equals(model.getMsgType())){
			viewHolder.imgMsgType.setBackgroundResource(R.drawable.v3_tip_evaluate);
			viewHolder.lyNotice.setVisibility(View.VISIBLE);
			// For example, parentId 'p1' and content 'Good week' give '@p1: Good week', with '@p1:
			// ' coloured.
			String evaluateRange="@"+model.getParentId()+": ";
			String evaluateContent=evaluateRange+model.getArticleContent();
			SpannableString ss = matcherSearchTitle(context.getResources().getColor(R.color.titleBarColor), evaluateContent, new String[]{evaluateRange});
			viewHolder.txtNotice.setText(ss);
		}else if(MSGTYPE_NOTICE_CLASS.equals(model.getMsgType()) || MSGTYPE_NOTICE_DEPT.equals(model.getMsgType())){
			if(MSGTYPE_NOTICE_CLASS.equals(model.getMsgType())){
				viewHolder.imgMsgType.setBackgroundResource(R.drawable.v3_tip_notify_class);
			}else{
				viewHolder.imgMsgType.setBackgroundResource(R.drawable.v3_tip_notify_deptment);
			}
			viewHolder.lyActivity.setVisibility(View.VISIBLE);
			viewHolder.txtActivity.setText(model.getArticleContent());
			// The notice card image comes from the postData image entry. Without postData, the
			// card keeps whatever image the recycled row last had.
			if(model.getPostData()!=null){
				String strPhotoUrl=model.getPostData().get("image");
            	ImageLoader.getInstance().displayImage(strPhotoUrl, viewHolder.imgActivity, ImageLoadUtil.getImageOptions());
			}
		}else if(MSGTYPE_ACTIVITY.equals(model.getMsgType())){
			viewHolder.imgMsgType.setBackgroundResource(R.drawable.v3_tip_activity);
			viewHolder.lyActivity.setVisibility(View.VISIBLE);
			viewHolder.txtActivity.setText(model.getArticleContent());
			// The card's icon comes from comparing the current time with postData startTime and
			// endTime, which are parsed as epoch milliseconds. Past the end, between start and
			// end, and before the start each select a different drawable.
			if(model.getPostData()!=null && model.getPostData().get("startTime")!=null && model.getPostData().get("endTime")!=null){
				//活动卡片处理
				long startTime = Long.parseLong(model.getPostData().get("startTime"));
				long endTime = Long.parseLong(model.getPostData().get("endTime"));
				if(System.currentTimeMillis() > endTime){
					viewHolder.imgActivity.setImageDrawable(context.getResources().getDrawable(R.drawable.other_20_gray));
					viewHolder.imgActivity.setImageDrawable(context.getResources().getDrawable(R.drawable.other_9));
				}else if(System.currentTimeMillis() > startTime){
					viewHolder.imgActivity.setImageDrawable(context.getResources().getDrawable(R.drawable.other_21));
					viewHolder.imgActivity.setImageDrawable(context.getResources().getDrawable(R.drawable.other_11));
				}else{
					viewHolder.imgActivity.setImageDrawable(context.getResources().getDrawable(R.drawable.other_19));
					viewHolder.imgActivity.setImageDrawable(context.getResources().getDrawable(R.drawable.other_10));
				}
			}
		}else if(MSGTYPE_MEAL.equals(model.getMsgType())){
			viewHolder.imgMsgType.setBackgroundResource(R.drawable.v3_tip_cookbook);
			viewHolder.lyNotice.setVisibility(View.VISIBLE);
			viewHolder.txtNotice.setText(model.getArticleContent());
		}else if(MSGTYPE_COURSE.equals(model.getMsgType())){
			viewHolder.imgMsgType.setBackgroundResource(R.drawable.v3_tip_lession);
			viewHolder.lyNotice.setVisibility(View.VISIBLE);
			viewHolder.txtNotice.setText(model.getArticleContent());
		}else if(MSGTYPE_CLASSCIRCLE.equals(model.getMsgType())){
			viewHolder.imgMsgType.setBackgroundResource(R.drawable.v3_tip_classcircle);
		}else if(MSGTYPE_ALBUM.equals(model.getMsgType())){
			viewHolder.imgMsgType.setBackgroundResource(R.drawable.v3_tip_album);
		}else if(MSGTYPE_OFFICIAL.equals(model.getMsgType())){
			// The official cover loads through the official cover URL helper; with no image entry,
			// the cover view is hidden again.
			if(model.getPostData()!=null && !TextUtils.isEmpty(model.getPostData().get("image"))){
            	ImageLoader.getInstance().displayImage(ImageThumbUtil.getURL4OfficialMsgCover(model.getPostData().get("image")), viewHolder.officialImg, ImageLoadUtil.getImageOptions());
			}else{
				viewHolder.officialImg.setVisibility(View.GONE);
			}
		}else{
			viewHolder.imgMsgType.setBackgroundResource(R.drawable.ic_launcher);
		}
		// A post still being sent loses its delete, comment and more buttons and shows the sending
		// label. This overrides the choices made above.
		if(model.isSending()){
			viewHolder.txtDelete.setVisibility(View.GONE);
			viewHolder.showComments.setVisibility(View.GONE);
			viewHolder.imgAdvanceMore.setVisibility(View.GONE);
			viewHolder.txtIsSending.setVisibility(View.VISIBLE);
		}else{
			viewHolder.txtIsSending.setVisibility(View.GONE);
		}
        // Runs last, so history rows stay locked even when earlier branches made these buttons
        // visible.
        if(model.isHistoryClassData() || isHistoryData){//已结业班级置顶不可以进行置顶刨帖操作
            viewHolder.showComments.setVisibility(View.GONE);
            viewHolder.imgAdvanceMore.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Colours every literal occurrence of each keyword in the text. For the text 'A回复B：' with
     * keywords A and B, both names get a ForegroundColorSpan. A keyword that also appears inside
     * another part of the text is coloured at every place it matches.
     */
    public static SpannableString matcherSearchTitle(int color, String text, String[] keyword) {
        SpannableString s = new SpannableString(text);
        for (int i = 0;i < keyword.length;i ++) {
            // keywords are names, matched literally
            Pattern p = Pattern.compile(Pattern.quote(keyword[i]));
            Matcher m = p.matcher(s);
            while (m.find()){
                int start = m.start();
                int end = m.end();
                s.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return s;

    }
	/**
	 * Shared handler for every row view that has this adapter as its listener. It reads the
	 * ViewHolder from the clicked view's tag, makes that holder's model the current post, and then
	 * switches on the view id.
	 */
	@Override
	public void onClick(View v) {
		final ViewHolder curViewHolder=(ViewHolder)v.getTag();
		mCurrentModel=curViewHolder.model;
		switch(v.getId()){
		case R.id.txtDelete:
			// The post is deleted only after confirmation, and commitDelete receives mCurrentModel
			// as it stands when the confirm button is pressed.
			DialogUtil.AlertDialogMsg(context)
					.setTitle("是否确定删除?")
					.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
													int which) {
									//发送删除请求
									commitDelete(mCurrentModel);
								}
							}).setNegativeButton("取消", null).show();
			break;
		case R.id.imgVoice:
			if(!TextUtils.isEmpty(mCurrentModel.getVoiceUrl())){
				// The voice plays through MediaUtil, which also gets the row's voice icon so the
				// icon can reflect playback.
				MediaUtil.playVoice(context, mCurrentModel.getVoiceUrl(), curViewHolder.imgVoiceIcon);
			}
			break;
		case R.id.lyActivity:
			if (MSGTYPE_ACTIVITY.equals(mCurrentModel.getMsgType())) {
				jump2Activity(mCurrentModel);
			} else if (MSGTYPE_NOTICE_CLASS.equals(mCurrentModel.getMsgType()) || MSGTYPE_NOTICE_DEPT.equals(mCurrentModel.getMsgType())) {
				jump2Inform(mCurrentModel);
			}
			break;
		// Each tap builds a new popup and attaches new listeners. The praise and reply buttons
		// inside it act on mCurrentModel when they are tapped.
		case R.id.showComments:
			int animationStyle=R.style.popupAnimation_comments;
			mShowCommentsPopupWindow=new ShowCommentsPopupWindow(context, animationStyle);
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		    View contentView = inflater.inflate(R.layout.popup_show_comments, null);  	  	
		    mShowCommentsPopupWindow.showPopup(curViewHolder.showComments, contentView);
		    final PopupWindow mPopupWindow=mShowCommentsPopupWindow.popWindow;
		    View mContentView=mPopupWindow.getContentView();
		    mContentView.findViewById(R.id.imgPraise).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mPopupWindow.dismiss();
					// A praise is refused locally when the current user's id is already in the
					// praise list, so a post can be praised only once from this screen.
					if(mCurrentModel.getPraiseList()!=null&&mCurrentModel.getPraiseList().size()>0){
						for(ClassCirclePraise2 e:mCurrentModel.getPraiseList()){
							if(e.getEditorId()==UserSingleton.getInstance().getUserId()){
								DialogUtil.ToastMsg(context, "您已经赞过了!");
								return;
							}
						}
					}
					ClassCirclePraiseRqt param=new ClassCirclePraiseRqt();
					// Type 1 marks a praise and type 2 a reply; commitPraise and its callback
					// branch on this value.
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
					// Replying from the popup clears isReply, so the reply answers the post
					// instead of a reply row tapped earlier.
					isReply=false;
					mViewReply.setVisible(true);
					mViewReply.setHint("请输入评论：");
					mViewReply.setClearText();
				}
			});
		    break;
		case R.id.imgAdvanceMore:
			int animationStyle1=R.style.popupAnimation_through_or_refused;
			mShowCommentsPopupWindow=new ShowCommentsPopupWindow(context, animationStyle1);
		    View contentView1 = LayoutInflater.from(context).inflate(R.layout.popup_show_audit, null);
			
		   	// The approve (llThrough) and refuse (llRefuse) entries follow the status label: a
		   	// shown post offers only refuse, a hidden post only approve, and a pending post under
		   	// audit offers both. An isAudit value other than 0 or 1 leaves the layout's default
		   	// visibility.
		   	if(mCurrentModel.getIsAudit()==0){
		   		if(mCurrentModel.getAuditStatus() != 2){		   			
		   			contentView1.findViewById(R.id.llThrough).setVisibility(View.GONE);
			    	contentView1.findViewById(R.id.llRefuse).setVisibility(View.VISIBLE);
		   		}else{
		   			contentView1.findViewById(R.id.llThrough).setVisibility(View.VISIBLE);
			    	contentView1.findViewById(R.id.llRefuse).setVisibility(View.GONE);
		   		}
		   	}else{
		   		if(mCurrentModel.getIsAudit()==1){
			    	if(mCurrentModel.getAuditStatus()==0){
			    		contentView1.findViewById(R.id.llThrough).setVisibility(View.VISIBLE);
				    	contentView1.findViewById(R.id.llRefuse).setVisibility(View.VISIBLE);
				    }else if(mCurrentModel.getAuditStatus()==1){
				    	contentView1.findViewById(R.id.llThrough).setVisibility(View.GONE);
				    	contentView1.findViewById(R.id.llRefuse).setVisibility(View.VISIBLE);
				    }else if(mCurrentModel.getAuditStatus()==2){		    	
				    	contentView1.findViewById(R.id.llThrough).setVisibility(View.VISIBLE);
				    	contentView1.findViewById(R.id.llRefuse).setVisibility(View.GONE);
				    }  	
			    }
		   	}
		    
		    // Posts that are not class circle posts cannot be approved or refused, whatever their
		    // audit fields say.
		    if(!MSGTYPE_CLASSCIRCLE.equals(mCurrentModel.getMsgType())){
		    	contentView1.findViewById(R.id.llThrough).setVisibility(View.GONE);
		    	contentView1.findViewById(R.id.llRefuse).setVisibility(View.GONE);
		    }
			// A topped post offers only untop, and any other post offers only top.
			if (getTopStatus(mCurrentModel)) {
				contentView1.findViewById(R.id.lyRegisterTop).setVisibility(View.GONE);
				contentView1.findViewById(R.id.lyUnRegisterTop).setVisibility(View.VISIBLE);
			} else {
				contentView1.findViewById(R.id.lyRegisterTop).setVisibility(View.VISIBLE);
				contentView1.findViewById(R.id.lyUnRegisterTop).setVisibility(View.GONE);
			}
		    mShowCommentsPopupWindow.showPopupInBottom(curViewHolder.imgAdvanceMore, contentView1);
		    final PopupWindow mPopupWindow1=mShowCommentsPopupWindow.popWindow;
		    View mContentView1=mPopupWindow1.getContentView();
			mContentView1.findViewById(R.id.llThrough).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mPopupWindow1.dismiss();
					// Status 1 approves and 2 hides; these are the same values getView reads for
					// the label.
					setAuditStatus(mCurrentModel,1);
				}
			});
			mContentView1.findViewById(R.id.llRefuse).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mPopupWindow1.dismiss();
					setAuditStatus(mCurrentModel,2);
				}
			});
			mContentView1.findViewById(R.id.lyRegisterTop).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mPopupWindow1.dismiss();
					setTopStatus(mCurrentModel,true);
				}
			});
			mContentView1.findViewById(R.id.lyUnRegisterTop).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mPopupWindow1.dismiss();
					setTopStatus(mCurrentModel, false);
				}
			});
		   break;
		// Evaluation, notice and activity posts do nothing here. Meal and course posts open their
		// day view, and official posts open the html page.
		case R.id.ly2Detail:
			if(MSGTYPE_EVALUATE_WEEK.equals(mCurrentModel.getMsgType()) || MSGTYPE_EVALUATE_MONTH.equals(mCurrentModel.getMsgType())
					|| MSGTYPE_EVALUATE_SEMESTER.equals(mCurrentModel.getMsgType())){
				
			}else if(MSGTYPE_NOTICE_CLASS.equals(mCurrentModel.getMsgType()) || MSGTYPE_NOTICE_DEPT.equals(mCurrentModel.getMsgType())){
				
			}else if(MSGTYPE_ACTIVITY.equals(mCurrentModel.getMsgType())){
				
			}else if(MSGTYPE_MEAL.equals(mCurrentModel.getMsgType())){
				Calendar calendar=Calendar.getInstance();  
                // msgData holds the day as epoch milliseconds. A post with photos opens in read
                // mode 2, otherwise in mode 1, and an empty msgData opens nothing.
                if(!TextUtils.isEmpty(mCurrentModel.getMsgData())){
                    calendar.setTimeInMillis(Long.parseLong(mCurrentModel.getMsgData()));
                    int readMode=1;
                    if(mCurrentModel.getPhotoList()!=null&&mCurrentModel.getPhotoList().size()>0){
                        readMode=2;
                    }
                    Intent t=new Intent(context,CookBookActivity.class);
                    t.putExtra("readMode", readMode);
                    t.putExtra("model", calendar);
                    t.putExtra("modelClassCircle", mCurrentModel);
                    context.startActivity(t);
                }  
			}else if(MSGTYPE_COURSE.equals(mCurrentModel.getMsgType())){
				Calendar calendar=Calendar.getInstance();  
                if(!TextUtils.isEmpty(mCurrentModel.getMsgData())){
                    calendar.setTimeInMillis(Long.parseLong(mCurrentModel.getMsgData()));
                    int readMode=1;
                    if(mCurrentModel.getPhotoList()!=null&&mCurrentModel.getPhotoList().size()>0){
                        
                        readMode=2;
                    }
                    Intent t=new Intent(context,SyllabusActivity.class);
                    t.putExtra("readMode", readMode);
                    t.putExtra("model", calendar);
                    t.putExtra("modelClassCircle", mCurrentModel);
                    context.startActivity(t);
                }  
			}else if(MSGTYPE_OFFICIAL.equals(mCurrentModel.getMsgType())){
				// Same null check as the row's own click listeners.
				if(mCurrentModel.getPostData()!=null && !TextUtils.isEmpty(mCurrentModel.getPostData().get("html"))){
					Intent intent=new Intent(context,HTML5Activity.class);
					intent.putExtra("urlstr_html",mCurrentModel.getPostData().get("html"));
					context.startActivity(intent);
				}
			}
			break;
		}
	}

	/**
	 * Opens the activity detail. msgId must be a single numeric id, because Long.parseLong throws
	 * on a comma list or on text.
	 */
	private void jump2Activity(ClassCircleIndex model) {
		MsgAndActivity data=new MsgAndActivity();
		data.setActivityId(Long.parseLong(model.getMsgId()));
		Intent t=new Intent(context,ActivityDetailActivity.class); 
		t.putExtra("model", data);
		context.startActivity(t);	
	}

	/**
	 * Opens the notice detail with msgId parsed as the notice id, under the same numeric rule as
	 * jump2Activity.
	 */
	private void jump2Inform(ClassCircleIndex model) {
		PlatformInform data=new PlatformInform();
		data.setInfoId(Long.parseLong(model.getMsgId()));	
		Intent intent=new Intent(context,SchoolInformDetailActivity.class);
		intent.putExtra("model", data);
		context.startActivity(intent);	
	}

	/**
	 * Sends the article id to the delete endpoint and, on success, removes the post from the group
	 * that holds it and refreshes the list. The match is found by article id, but the model object
	 * itself is removed; the inner loop stops right after the removal, so the changed list is not
	 * iterated further.
	 */
	private void commitDelete(final ClassCircleIndex model){
		final ClassCircleDeleteRqt param = new ClassCircleDeleteRqt();
		param.setArticleId(model.getArticleId());
		new AsyncTaskWithProgressT<BaseResponse>() {

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				setMessageText("数据保存中，请等待...");
			}
			@Override
			protected BaseResponse doInBackground(Void... params) {

				return HttpCommand.genericMethod(context, param,
						"https://api.kidschool.example/kid4/school/class/circle/del", BaseResponse.class);
			}
			@Override
			protected void onPostExecute(BaseResponse result) {
				super.onPostExecute(result);
				if ( result != null && result.isSuc()) {
					if (result != null && result.isSuc()) {
						for(ClassCircleIndexRsp.MultiClassData multiData : mData){
							for(ClassCircleIndex classCircleIndex : multiData.getCircleList()){
								if (classCircleIndex.getArticleId() != null && classCircleIndex.getArticleId().equals(model.getArticleId())) {
									multiData.getCircleList().remove(model);
									break;
								}
							}
						}
						notifyDataSetChanged();
					}
				}
			}
		}.setContext(context).executeImmediately();
	}
	
	/**
	 * Lets the host show a class picker when a top change needs a class choice. The host can then
	 * send its own request through changeTopStatus.
	 */
	public interface OnEventChangeListener{
		void onClassSelectorShow(ClassCircleIndex model);
	}
	/**
	 * setTopStatus calls this without a null check, so it must be set before a user with no
	 * current class uses the top entries.
	 */
	private OnEventChangeListener mListener;
	
	public void setOnEventChangeListener(OnEventChangeListener listener){
		mListener=listener;
	}
	/**
	 * Connects the reply panel: this adapter receives its send events. Focus on the panel's edit
	 * box hides the main tab bar, and losing focus hides the keyboard and shows the tab bar again.
	 * When MainActivity.getInstance() is null, only the keyboard is handled.
	 */
	public void setViewReply(ClassCircleReplyView viewReply){
		mViewReply=viewReply;
		mViewReply.setOnReplyEditListener(this);
		mViewReply.findViewById(R.id.txtEditView).setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus){
					if(MainActivity.getInstance()!=null){
						MainActivity.getInstance().setTabbarVisible(false);
					}
				}else{
					hideSystemKeyBoard(context, v);
					if(MainActivity.getInstance()!=null){
						MainActivity.getInstance().setTabbarVisible(true);
					}
				}
			}
		});
	}
	/**
	 * Completes the request from the shared state and posts it. A reply to the post uses the post
	 * and its author as parent, and sends class 0 for a user with no current class. A reply to a
	 * reply uses replyParentId and replyParentName. A praise uses the post as parent. In every
	 * case the root is the post's article id.
	 */
	private void commitPraise(final ClassCirclePraiseRqt param) {
		if(param.getType()==2){//回复
			if(!isReply){
				param.setParentId(mCurrentModel.getArticleId());
				param.setParentName(mCurrentModel.getNickName());
				if(UserSingleton.getInstance().getClassId()==0){
					param.setClassId(0);
				}else{
					param.setClassId(mCurrentModel.getClassId());
				}
			}else{//回复回复，指定parentId
				param.setParentId(replyParentId);
				param.setParentName(replyParentName);
				param.setClassId(mCurrentModel.getClassId());
			}
			param.setRootId(mCurrentModel.getArticleId());
		}else{//点赞
			param.setParentId(mCurrentModel.getArticleId());
			param.setRootId(mCurrentModel.getArticleId());
			param.setClassId(mCurrentModel.getClassId());
		}
		// Replaces any editor name the caller set with the real name plus the teacher suffix, for
		// praises as well as replies.
		param.setEditorName(UserSingleton.getInstance().getRealName()+"老师");
		// childId from the tapped reply is sent only for replies to a reply; otherwise 0.
		param.setChildIdReceiver(param.getType()==2 && isReply ? childId : 0);
		param.setPlatformId(UserSingleton.getInstance().getPlatformId());
		param.setChildIdPlatform(UserSingleton.getInstance().getChildIdPlatformCurrent());
		param.setHeadUrl(UserSingleton.getInstance().getPortraitUrl());
		new AsyncTaskWithProgressT<ClassCirclePraise>() {
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				setMessageText("数据保存中，请等待...");
			}
			@Override
			protected ClassCirclePraise doInBackground(Void... params) {
				return HttpCommand.genericMethod(context, param, "https://api.kidschool.example/kid4/school/class/circle/praiseAndReply", ClassCirclePraise.class);
			}
			@Override
			protected void onPostExecute(ClassCirclePraise result) {
				super.onPostExecute(result);
				// On success, a praise is added locally as a self entry, and a reply is added as a
				// new BaseClassCircle whose id is the returned data, so the row updates without a
				// reload. Both are added to mCurrentModel as it is when this callback runs.
				if (result != null && result.isSuc()) {
					if (param.getType() == 1) {//点赞
						ClassCirclePraise2 obj = new ClassCirclePraise2();
						obj.setEditorId(UserSingleton.getInstance().getUserId());
						obj.setNickName("我");
						if (mCurrentModel.getPraiseList() == null) {
							mCurrentModel.setPraiseList(new ArrayList<ClassCirclePraise2>());
						}
						mCurrentModel.getPraiseList().add(obj);
					} else if (param.getType() == 2) {//回复
						BaseClassCircle obj = new BaseClassCircle();
						obj.setArticleId(result.getData());
						obj.setArticleContent(param.getContent());
						obj.setEditorId(Long.valueOf(param.getUserId()));
						obj.setNickName("我");
						obj.setRootId(param.getRootId());
						obj.setParentName(param.getParentName());
						obj.setParentId(param.getParentId());
						if (mCurrentModel.getReplyList() == null) {
							mCurrentModel.setReplyList(new ArrayList<BaseClassCircle>());
						}
						mCurrentModel.getReplyList().add(obj);
					}
					notifyDataSetChanged();
				}
			}
		}.setContext(context).executeImmediately();
	}

	/**
	 * Sends the reply's article id with the current user id and, on success, removes that reply
	 * object from the post's reply list and refreshes the list.
	 */
	private void deleteReply(final ClassCircleIndex item, final BaseClassCircle comment) {
		new AsyncTaskWithProgressT<BaseResponse>() {
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				setMessageText("数据保存中，请等待...");
			}

			@Override
			protected BaseResponse doInBackground(Void... params) {
				ClassCircleReplyDeleteRqt param = new ClassCircleReplyDeleteRqt();
				param.setArticleId(comment.getArticleId());
				param.setUserId(UserSingleton.getInstance().getUserId());
				return HttpCommand.genericMethod(context, param, "https://api.kidschool.example/kid4/school/class/circle/del", BaseResponse.class);
			}

			@Override
			protected void onPostExecute(BaseResponse result) {
				super.onPostExecute(result);
				if (result != null && result.isSuc()) {
					if (item.getReplyList() != null) {
						item.getReplyList().remove(comment);
					}
					notifyDataSetChanged();
				}
			}
		}.setContext(context).executeImmediately();
	}
	
	/**
	 * Only an exactly empty string is rejected, so text made of spaces is still sent. The panel is
	 * hidden and cleared and the keyboard dismissed right away, before the request returns.
	 */
	@Override
	public void onSendMsg(String msg) {
		if("".equals(msg)){
			DialogUtil.ToastMsg(context, "回复内容不能为空");
		}else{
			ClassCirclePraiseRqt param=new ClassCirclePraiseRqt();
			param.setType(2);
			TeacherUserInfo.UserInfo u = UserSingleton.getInstance();
			param.setEditorName(u.getRealName()+"老师");
			param.setContent(msg);
			commitPraise(param);
			if(mViewReply.getVisible()){
				mViewReply.setVisible(false);
			}
			mViewReply.setClearText();
			hideSystemKeyBoard(context, mViewReply);
		}	
	}
	
	/** 
	* 隐藏系统软键盘 
	*  
	*/  
	public void hideSystemKeyBoard(Context mcontext,View v) {  
	  // Uses the given view's window token, so the view must be attached to a window for the
	  // keyboard to close.
	  InputMethodManager imm = (InputMethodManager) mcontext.getSystemService(Context.INPUT_METHOD_SERVICE);  
	  imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
	} 
	/**
	 * Required by the reply panel interface; edits in progress need no handling here.
	 */
	@Override
	public void onEditChange(String msg) {
		
	}
    /**
     * Passes type 2 for the current user's own posts and 1 for other users' posts, along with the
     * whole model.
     */
    private void header2AllInfo(ClassCircleIndex model) {
    	Intent intent=new Intent(context,ClassCircleIndexActivity.class);
		if(model.getEditorId()==UserSingleton.getInstance().getUserId()){
			intent.putExtra("type", 2);
		}else{
			intent.putExtra("type", 1);
		}
		intent.putExtra("model", model);
		context.startActivity(intent);
	}	
	/**
	 * On success, the local auditStatus is updated so the label and the popup entries change on
	 * the next bind.
	 */
	private void setAuditStatus(final ClassCircleIndex model,final int status){
		final AuditArticleRequest param=new AuditArticleRequest();
		param.setArticleId(model.getArticleId());
		param.setStatus(status);
		param.setClassId(model.getClassId());
		param.setUserName(UserSingleton.getInstance().getUserName());
		new AsyncTaskWithProgressT<BaseResponse>() {
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				setMessageText("数据保存中，请等待...");
			}
			@Override
			protected BaseResponse doInBackground(Void... params) {
				return HttpCommand.genericMethod(context, param, "https://api.kidschool.example/kid4/school/class/circle/audit", BaseResponse.class);
			}
			@Override
			protected void onPostExecute(BaseResponse result) {
				super.onPostExecute(result);
				if(result != null && result.isSuc()){
					DialogUtil.ToastMsg(context, "操作成功!");
					model.setAuditStatus(status);
					notifyDataSetChanged();
				}
			}
		}.setContext(context).executeImmediately();
	}
	/**
	 * With a current class, the request tops or untops just that class and is sent right away.
	 * With no current class, the host listener takes over through onClassSelectorShow.
	 */
	private void setTopStatus(ClassCircleIndex model,boolean isTop){
		ClassCircleTopRqt rqt = new ClassCircleTopRqt();
		rqt.setArticleId(model.getArticleId());
		rqt.setPlatformId(UserSingleton.getInstance().getPlatformId());
		if(UserSingleton.getInstance().getClassId()!=0){
			if (isTop) {//置顶
				rqt.setTopClassIds(String.valueOf(UserSingleton.getInstance().getClassId()));
			} else {//取消置顶
				rqt.setUnTopClassIds(String.valueOf(UserSingleton.getInstance().getClassId()));
			}
			changeTopStatus(rqt,model);
		}else {
			mListener.onClassSelectorShow(model);
		}

	}

	/**
	 * Public so the host can send its own request. On success, a user with a current class sets
	 * topStatus to 1 when the request carried top class ids, or to -1 for an untop. A user with no
	 * class stores the request's current tops as the post's top class ids.
	 */
	public void changeTopStatus(final ClassCircleTopRqt rqt, final ClassCircleIndex model) {
		new AsyncTaskWithProgressT<BaseResponse>() {
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				setMessageText("数据保存中，请等待...");
			}
			@Override
			protected BaseResponse doInBackground(Void... params) {
				return HttpCommand.genericMethod(context, rqt, "https://api.kidschool.example/kid4/school/class/makeTop", BaseResponse.class);
			}
			@Override
			protected void onPostExecute(BaseResponse result) {
				super.onPostExecute(result);
				if (result != null && result.isSuc()) {
					if(UserSingleton.getInstance().getClassId()!=0) {
						model.setTopStatus(rqt.getTopClassIds() == null ? -1 : 1);
					}else {
						model.setTop_classIds(rqt.getCurrentTops());
					}
					notifyDataSetChanged();
					DialogUtil.ToastMsg(context, "操作成功!");
				}
			}
		}.setContext(context).executeImmediately();
	}

    /**
     * Returns the live list, not a copy; changes made through it appear only after
     * notifyDataSetChanged.
     */
    public List<ClassCircleIndexRsp.MultiClassData> getData( ) {
		return mData;
	}

    /**
     * For a non-zero appType with no current class, the post counts as topped when its top class
     * ids are non-empty. For appType 1 that alone is enough; other non-zero appTypes search the
     * ids text for the current class id with a plain substring test. In every other case,
     * topStatus above 0 means topped, so the -1 set by an untop reads as not topped.
     */
    private boolean getTopStatus(ClassCircleIndex model){
        if(UserSingleton.getInstance().getAppType()!=0 && UserSingleton.getInstance().getClassId()==0){
			if (TextUtils.isEmpty(model.getTop_classIds())) {
				return false;
			} else {
				if(UserSingleton.getInstance().getAppType()==1){
					return true;
				}else {
					return model.getTop_classIds().contains(String.valueOf(UserSingleton.getInstance().getClassId()));
				}
			}
        }else {
            if(model.getTopStatus()>0)
                return true;
            return false;
        }
    }

	/**
	 * Shows a transparent placeholder while loading, caches in memory and on disk, applies EXIF
	 * rotation, and decodes as RGB_565, which uses 2 bytes per pixel and has no alpha channel.
	 */
	public static DisplayImageOptions getImageOptions(){
		DisplayImageOptions option=new DisplayImageOptions.Builder()
									.showImageOnLoading(R.drawable.transparent)//默认显示图片
									.cacheInMemory(true)
									.cacheOnDisc(true)
									.considerExifParams(true)							
									.bitmapConfig(Bitmap.Config.RGB_565)
									.build();
		return option;
	}
}
