/*
 * Shows every image message of one conversation in a grid and opens an image browser at the tapped
 * picture. The conversation id comes from the "groupId" extra. initView filters that
 * conversation's messages to images, hands them to the grid adapter and converts the same list
 * into MediaPlayEntity items. Both lists are built from one filtered list in the same order, so a
 * grid position also indexes the browser data.
 */
package com.sm.kid.teacher.module.chat.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMImageMessageBody;
import com.hyphenate.chat.EMMessage;
import com.sm.kid.common.util.DensityUtil;
import com.sm.kid.teacher.R;
import com.sm.kid.teacher.common.model.MediaPlayEntity;
import com.sm.kid.teacher.common.ui.BaseActivity;
import com.sm.kid.teacher.common.ui.ImageBrowserActivity;
import com.sm.kid.teacher.module.chat.adapter.MyChatAllPhotoAdapter;

import java.util.ArrayList;
import java.util.List;

public class ChatAllPhotoActivity extends BaseActivity implements AdapterView.OnItemClickListener {

	private EMConversation mConversation;
	private MyChatAllPhotoAdapter adapter;
	private ArrayList<MediaPlayEntity> mMediaPlayEntities;


	/**
	 * The cast to EMImageMessageBody holds only because callers pass the output of
	 * getAllPhotoMessage, which keeps only IMAGE messages.
	 */
	private void messages2Entities(ArrayList<EMMessage> mMessages){
		mMediaPlayEntities= new ArrayList<MediaPlayEntity>();
		for (EMMessage m : mMessages) {
			EMImageMessageBody imageMessageBody=(EMImageMessageBody)m.getBody();
			String remoteUrl=imageMessageBody.getRemoteUrl();
			String localUrl=imageMessageBody.getLocalUrl();

			MediaPlayEntity entity=new MediaPlayEntity();
			entity.setPhoto(true);
			if(m.direct()== EMMessage.Direct.RECEIVE) {
				entity.setThumbURL(remoteUrl);
				entity.setImageURL(remoteUrl);

			}else {
				entity.setThumbURL("file://" + localUrl);
				entity.setImageURL("file://" + localUrl);
			}

			mMediaPlayEntities.add(entity);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		setContentView(R.layout.activity_all_chat_photo);
		// mConversation is assigned before super.onCreate runs, so later setup code can read it.
		String groupId = getIntent().getStringExtra("groupId");
		mConversation = EMClient.getInstance().chatManager().getConversation(groupId);
		
		
		super.onCreate(savedInstanceState);
	}

	/**
	 * A null conversation yields an empty list, which gives an empty grid. Otherwise messages keep
	 * their conversation order.
	 */
	private ArrayList<EMMessage> getAllPhotoMessage(EMConversation conversation) {
		ArrayList<EMMessage> messages = new ArrayList<EMMessage>();
		if (conversation != null) {
			List<EMMessage> allMessages = conversation.getAllMessages();
			for (int i = 0; i < allMessages.size(); i++) {
				EMMessage message = allMessages.get(i);
				if(message.getType()==EMMessage.Type.IMAGE){
					messages.add(message);
				}
			}
		}

		return messages;
	}

	
	@Override
	public void initView() {
		super.initView();
		back.setVisibility(View.VISIBLE);
		title.setVisibility(View.VISIBLE);
		title.setText("聊天图片");
		
		
		GridView gridView= (GridView) findViewById(R.id.gridViewChatPhoto);
		int screenWidth = getWindowManager().getDefaultDisplay().getWidth();
		// Each cell takes a quarter of the screen width minus a 2dp gap. For example, on a 1080 px
		// screen where 2dp is 6 px, a cell is 270 - 6 = 264 px.
		int widthperphoto= screenWidth/4-DensityUtil.dip2px(2.0F);
		
		ArrayList<EMMessage> messages = getAllPhotoMessage(mConversation);
		adapter= new MyChatAllPhotoAdapter(this, R.layout.item_grid_allchatphoto, widthperphoto, messages);
		// This must follow getAllPhotoMessage so that mMediaPlayEntities exists before any item
		// click reads it.
		messages2Entities(messages);
		
		
		
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(this);
	}

	@Override
	public void onClick(View arg0) {
		super.onClick(arg0);
		switch (arg0.getId()) {
		case R.id.back:
			finish();
			break;
		}
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(this, ImageBrowserActivity.class);
		// The whole entity list is passed, and curPosition selects the tapped item within it.
		intent.putExtra("mediaData", mMediaPlayEntities);
		intent.putExtra("type",1);
		intent.putExtra("curPosition", position);
		startActivityNormal(intent);
		
	}
}
