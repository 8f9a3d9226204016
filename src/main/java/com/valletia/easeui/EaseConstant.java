/*
 * Shared keys for the chat screens: intent extra names, chat-type codes 1 to 3, message attribute
 * names, and the message type values that HxAtta compares against, such as GIFT and
 * RECOMMEND_DOCTOR.
 */
package com.valletia.easeui;

import com.valletia.doctors.mobile.user.UserCache;

public class EaseConstant {
	//是否接收会话通知的过滤关键字（每次登录环信时由 HxManager.forceLogin 按当前用户重设）
	public static String INTERCEPTNOTIFIER = UserCache.getUser().getAccessToken()+"status";
	
	public static final String EXTRA_USER_ID = "userId";
	public static final String EXTRA_CHAT_TYPE = "chatType";
	public static final String EXTRA_CHAT_TO_NAME = "toName";
	public static final String EXTRA_CHAT_TO_HEADURL = "toHeadUrl";
	public static final String EXTRA_CHAT_DOCTORSN = "doctorSn";
	public static final String EXTRA_CHAT_AT_MEMBER = "input_at";//IM群组中@提醒信息使用的key
	public static final String EXTRA_CHAT_ISDOCTOR = "1";
	public static final int CHATTYPE_SINGLE = 1;
	public static final int CHATTYPE_GROUP = 2;
	public static final int CHATTYPE_CHATROOM = 3;

	public static final String MESSAGE_ATTR_IS_VOICE_CALL = "is_voice_call";
	public static final String MESSAGE_ATTR_IS_VIDEO_CALL = "is_video_call";
	public static final String MESSAGE_ATTR_IS_CHAT_CALL = "is_chat_notifier";

	public static final String MESSAGE_ATTR_EXPRESSION_ID = "em_expression_id";
	public static final String MESSAGE_ATTR_IS_BIG_EXPRESSION = "em_is_big_expression";

	public static final String MESSAGE_ATTR_AT_MSG = "remindEId";
	public static final String MESSAGE_ATTR_AT_All_MSG = "-1";

	//打赏
	public static final String GIFT = "GIFT";
	//推荐医生
	public static final String RECOMMEND_DOCTOR = "RECOMMEND_DOCTOR";
	//撤回
	public static final String REVOKE = "REVOKE_FLAG";

}
