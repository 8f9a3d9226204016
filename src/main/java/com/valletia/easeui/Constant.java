/*
 * Extends EaseConstant with app-level string keys: account-state values, list item identifiers, a
 * robot message attribute name, broadcast action names, a private-message action and a
 * registration password, all compile-time constants.
 */
package com.valletia.easeui;

public class Constant extends EaseConstant{

    public final static String ACCOUNT_REMOVED = "account_removed";
    public final static String ACCOUNT_CONFLICT = "conflict";
    //注册时密码
    public final static String DEFAULT_PWD = "<DEFAULT_PASSWORD>";

    public static final String NEW_FRIENDS_USERNAME = "item_new_friends";
    public static final String CHAT_ROBOT = "item_robots";
    public static final String CHAT_ROOM = "item_chatroom";
    public static final String GROUP_USERNAME = "item_groups";
    public static final String MESSAGE_ATTR_ROBOT_MSGTYPE = "msgtype";

    public final static String ACTION_GROUP_CHANAGED = "action_group_changed";
    public final static String ACTION_CONTACT_CHANAGED = "action_contact_changed";

	//私信
	public static final String SEND_MESSAGE = "com.doctor.message";

}
