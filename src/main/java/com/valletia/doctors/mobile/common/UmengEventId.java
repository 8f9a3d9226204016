/*
 * Collects the event id strings for Umeng analytics, grouped by screen under section comments.
 * Each value matches its own constant name except three: click_workshop_rank, click_share_qzone
 * and click_income reuse the values of click_gift, click_share_qq and click_user, so events logged
 * through either name of such a pair end up under one id.
 */
package com.valletia.doctors.mobile.common;

/**
 * 用来保存友盟事件统计的event_id
 */
public class UmengEventId {
    /**
     * Same string as click_income, so the two are reported as a single event.
     */
    public static final String click_user = "click_user";
    public static final String click_index_tab = "click_index_tab";
    public static final String click_code = "click_code";//点击获取验证码
    public static final String click_forgot_pwd = "click_forgot_pwd";//点击忘记密码
    public static final String click_pwd_login = "click_pwd_login";//密码登录
    public static final String click_sms_login = "click_sms_login";//验证码登录
    public static final String click_servicecall = "click_servicecall";//联系客服
    public static final String click_new_user = "click_new_user";
    public static final String click_add_user = "click_add_user";

    /**
     * 主页
     */
    public static final String click_banner = "click_banner";
    public static final String click_recommend = "click_recommend";
    public static final String click_recommend_expert = "click_recommend_expert";
    public static final String click_expert_detail = "click_expert_detail";

    /**
     * 专区
     */
    public static final String click_workshop_rank = "click_gift";
    public static final String click_workshop_tab = "click_workshop_tab";
    /**
     * 话题
     */
    public static final String click_topic_tab = "click_topic_tab";
    public static final String click_topic_share = "click_topic_share";//点击分享
    public static final String click_topic_release = "click_topic_release";
    /**
     * Unlike its neighbours this id starts with get_ rather than click_. Callers pass the value
     * exactly as written, so editing any string here turns it into a different event id.
     */
    public static final String get_topic_release_uploadpic = "get_topic_release_uploadpic";

    public static final String click_topic_release_complete = "click_topic_release_complete";//点击发布话题二次确认的提交按钮
    public static final String click_recommend_expert_searcher = "click_recommend_expert_searcher";//点击筛选按钮
    /**
     * These ids sit under the topic heading but carry tab, info and user-detail names; the heading
     * has no effect on their values.
     */
    public static final String click_health_moments_tab = "click_health_moments_tab";
    public static final String click_info_tab = "click_info_tab";
    public static final String click_info_share = "click_info_share";
    public static final String click_user_detail = "click_user_detail";
    public static final String click_user_detail_chat = "click_user_detail_chat";
    public static final String click_user_detail_topic = "click_user_detail_topic";

    /**
     * 分享
     */
    public static final String click_share_copylink = "click_share_copylink";
    public static final String click_share_moments = "click_share_moments";
    public static final String click_share_qq = "click_share_qq";
    /**
     * Holds click_share_qq's value rather than its own name, so QQ and Qzone shares are not told
     * apart.
     */
    public static final String click_share_qzone = "click_share_qq";
    public static final String click_share_todoctor = "click_share_todoctor";
    public static final String click_share_todoctor_share = "click_share_todoctor_share";
    public static final String click_share_wechat = "click_share_wechat";
    public static final String click_share_weibo = "click_share_weibo";

    /**
     * 个人信息
     */
    public static final String click_mine_tab = "click_mine_tab";
    public static final String click_verify = "click_verify";//点击认证按钮
    public static final String click_upload_verify_next = "click_upload_verify_next";
    public static final String click_personal_verify_skip = "click_personal_verify_skip";//点击跳过验证
    public static final String click_wallet = "click_wallet";
    /**
     * Reuses click_user's value, so it shares that event's count.
     */
    public static final String click_income = "click_user";
    /**
     * Also the value of click_workshop_rank in the zone section.
     */
    public static final String click_gift = "click_gift";
    public static final String click_filter_dpt = "click_filter_dpt";
    public static final String click_filter_hospital = "click_filter_hospital";
    public static final String click_protrait = "click_protrait";
    public static final String click_option = "click_option";
    public static final String click_change_pwd = "click_change_pwd";
    public static final String click_usinghelp = "click_usinghelp";
    public static final String click_aboutus = "click_aboutus";
    public static final String click_exit = "click_exit";
}
