package com.sm.kid.teacher.module.chat.entity;

/**
 * String keys shared by chat code: an account-removed marker, list item usernames for chat rooms,
 * new friends and groups, and message attributes marking voice or video calls.
 */
public class HXConstant {
	public static final String ACCOUNT_REMOVED = "account_removed";
	
	public final static String CHAT_ROOM = "item_chatroom";
	public final static String NEW_FRIENDS_USERNAME = "item_new_friends";
	public final static String GROUP_USERNAME = "item_groups";
	
	public final static String MESSAGE_ATTR_IS_VOICE_CALL = "is_voice_call";
	public final static String MESSAGE_ATTR_IS_VIDEO_CALL = "is_video_call";
}
