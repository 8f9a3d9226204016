/*
 * Sends a fixed welcome text as a one-to-one message from the cached doctor to a given IM user.
 * The message carries attributes with the doctor's own profile and the recipient's name and
 * avatar, and flags it as coming from a doctor and as a welcome message. sendAgree builds the
 * message, getCommonMessage adds the attributes, and sendMessage sets the chat type and sends it.
 */
package com.valletia.easeui;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.valletia.doctors.mobile.user.UserCache;

public class HxMessageHelper {

    private static String content = "你好！很高兴成为你的私人医生。今后，健康方面的咨询，我可以在“有医靠app”工作室里帮你解答。有了自己的私人医生，健康咨询就医帮助更省心";

    /**
     * 发送环信通知消息,同意好友请求消息
     */
    public static void sendAgree(String imUsername, String headPortrait, String realName) {
        EMMessage emMessage = EMMessage.createTxtSendMessage(content, imUsername);
        // Sender comes from the cached member, so a user with an IM member must be cached before
        // calling.
        emMessage.setFrom(UserCache.getUser().getAppImMember().getImUsername());
        emMessage.setTo(imUsername);
        emMessage.setReceipt(imUsername);//接收方
        emMessage = getCommonMessage(emMessage, headPortrait, realName);
        sendMessage(emMessage);
    }

    private static EMMessage getCommonMessage(EMMessage emMessage,
                                              String headPortrait,
                                              String realName) {
        // headerUrl and imNickName hold the sender's own profile, while the other fields hold the
        // values passed in for the recipient.
        emMessage.setAttribute("headerUrl", UserCache.getUser().getAppImMember().getHeadPortrait());//自己的头像
        emMessage.setAttribute("imNickName", UserCache.getUser().getAppImMember().getNickname());//自己昵称
        emMessage.setAttribute("otherHeaderUrl", headPortrait);//对方头像
        emMessage.setAttribute("otherImNickName", realName);//对方realName
        emMessage.setAttribute("otherSn", UserCache.getUser().getSn());//用户s_n
        // Flags are stored as the string "1", not as booleans.
        emMessage.setAttribute("isDoctor", "1");//是否是医生
        emMessage.setAttribute("doctorImUsername", UserCache.getUser().getAppImMember().getImUsername());//医生环信名
        emMessage.setAttribute("isWelcomeWord", "1");//是否是欢迎语
        return emMessage;
    }

    /**
     * 发送消息
     */
    private static void sendMessage(EMMessage emMessage) {
        if (emMessage != null) {
            // Marked as not a robot message and forced to a one-to-one chat type just before the
            // SDK sends it.
            emMessage.setAttribute("em_robot_message", false);
            emMessage.setChatType(EMMessage.ChatType.Chat);
            EMClient.getInstance().chatManager().sendMessage(emMessage);
        }
    }


}
