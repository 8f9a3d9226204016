/*
 * Shares content to QQ, QZone, WeChat, WeChat Moments and Sina Weibo through ShareSDK, or through
 * the OnekeyShare GUI. Each send method looks up its platform by name and loads parameters from
 * the ShareResult: the per-platform set if one is returned, otherwise the common set. It then
 * checks that the platform's client is valid, fills that platform's ShareParams, attaches the
 * shared listener and shares. Without a valid client it only shows a toast. The listener reports
 * success, error and cancel back to the ShareResult and toasts success or failure.
 */
package com.valletia.sharesdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.valletia.common.utils.LogUtil;
import com.valletia.common.utils.ResourceUtil;
import com.valletia.common.utils.ToastUtil;
import com.valletia.sharesdk.onekeyshare.OnekeyShare;
import com.valletia.sharesdk.onekeyshare.OnekeyShareTheme;

import java.util.HashMap;

public class ShareHelper {
    public static String Wechat = "Wechat";
    public static String WechatMoments = "WechatMoments";
    public static String QQ = "QQ";
    public static String QQZone = "QZone";
    public static String SinaWeibo = "SinaWeibo";
    private Context mContext;

    private ShareResult shareResult;
    /**
     * Set by initShareParam at the start of every send method and read within that same call.
     */
    private ShareParam shareParam;

    public enum SHARE_METHOD {
        weixin, weixin_circle, sina_weibo, tecent_weibo, sms, qq, qzone, more;
    }

    public ShareHelper(Context context, ShareResult shareResult) {
        this.mContext = context;
        this.shareResult = shareResult;
    }

    private void initShareParam(Platform platform) {
        // Needs a non-null shareResult; a null from the per-platform lookup falls back to the
        // common getShareParam().
        shareParam = shareResult.getShareParam(platform);
        // 如果没有单独设置ShareParam，则取统一的ShareParam配置
        if (shareParam == null) {
            shareParam = shareResult.getShareParam();
        }
    }

    /**
     * Shared by all send methods and showShare; each callback first forwards to shareResult if one
     * is set, then logs.
     */
    private PlatformActionListener platformActionListener = new PlatformActionListener() {
        public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
            if (shareResult != null) shareResult.onShareSuccess(platform);
            LogUtil.d(platform.getName() + "--" + action);
            ToastUtil.show("分享成功");
        }

        @Override
        public void onError(Platform platform, int action, Throwable throwable) {
            if (shareResult != null) shareResult.onShareError(platform);
            LogUtil.e(throwable.getMessage() + "--" + action);
            ToastUtil.show("分享失败");
        }

        @Override
        public void onCancel(Platform platform, int action) {
            // Cancellation is reported and logged but shows no toast.
            if (shareResult != null) shareResult.onShareCancel(platform);
            LogUtil.e(platform.getName() + "--" + action);
        }
    };

    public void sendQQ() {
        Platform platform = ShareSDK.getPlatform(QQ);
        initShareParam(platform);

        // isClientValid gates the share; otherwise the user sees the QQ-unavailable message and
        // nothing is sent.
        if (platform.isClientValid()) {
            QQ.ShareParams sp = new QQ.ShareParams();
            sp.setTitle(shareParam.getTitle());
            sp.setTitleUrl(shareParam.getTitleUrl());
            sp.setText(shareParam.getText());
            // imageUrl holds a file path when isImageLocal is true, so it goes to setImagePath;
            // otherwise it is treated as a remote URL.
            if (shareParam.isImageLocal()) {
                sp.setImagePath(shareParam.getImageUrl());
            } else {
                sp.setImageUrl(shareParam.getImageUrl());
            }
            platform.setPlatformActionListener(platformActionListener); // 设置分享事件回调
            platform.share(sp);
        } else {
            ToastUtil.show(ResourceUtil.getString(com.valletia.doctors.R.string.ssdk_qq_client_inavailable));
        }
    }

    public void sendQQZone() {
        Platform platform = ShareSDK.getPlatform(QQZone);
        initShareParam(platform);

        if (platform.isClientValid()) {
            QZone.ShareParams sp = new QZone.ShareParams();
            sp.setTitle(shareParam.getTitle());
            sp.setTitleUrl(shareParam.getTitleUrl());
            sp.setText(shareParam.getText());
            if (shareParam.isImageLocal()) {
                sp.setImagePath(shareParam.getImageUrl());
            } else {
                sp.setImageUrl(shareParam.getImageUrl());
            }
            // QZone additionally takes the site name and site URL.
            sp.setSite(shareParam.getSite());
            sp.setSiteUrl(shareParam.getSiteUrl());
            platform.setPlatformActionListener(platformActionListener); // 设置分享事件回调
            platform.share(sp);
        } else {
            // QZone reuses the QQ-unavailable message.
            ToastUtil.show(ResourceUtil.getString(com.valletia.doctors.R.string.ssdk_qq_client_inavailable));
        }
    }

    // 判断是否安装了微信客户端
    public void sendToWx() {
        final Platform platform = ShareSDK.getPlatform(Wechat);
        initShareParam(platform);

        if (platform.isClientValid()) {
            final Wechat.ShareParams sp = new Wechat.ShareParams();
            // Shares as a web page: title and text describe it, and setUrl takes the link from
            // getToUrl rather than getTitleUrl.
            sp.setShareType(Platform.SHARE_WEBPAGE);
            sp.setTitle(shareParam.getTitle());
            sp.setText(shareParam.getText());

            // Glide loads the image as a bitmap and stores it on sp as image data once it is
            // ready; isImageLocal is not consulted, so local and remote values both go through
            // this load.
            Glide.with(mContext).load(shareParam.getImageUrl()).asBitmap().into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                    sp.setImageData(resource);
                }
            });

            sp.setUrl(shareParam.getToUrl());

            platform.setPlatformActionListener(platformActionListener); // 设置分享事件回调
            platform.share(sp);
        } else {
            ToastUtil.show(ResourceUtil.getString(com.valletia.doctors.R.string.ssdk_wechat_client_inavailable));
        }
    }

    public void sendWxCircle() {
        Platform platform = ShareSDK.getPlatform(WechatMoments);
        initShareParam(platform);

        if (platform.isClientValid()) {
            final WechatMoments.ShareParams sp = new WechatMoments.ShareParams();
            // Built the same way as sendToWx, but with the WechatMoments platform and its
            // ShareParams type.
            sp.setShareType(Platform.SHARE_WEBPAGE);
            sp.setTitle(shareParam.getTitle());
            sp.setText(shareParam.getText());

            Glide.with(mContext).load(shareParam.getImageUrl()).asBitmap().into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                    sp.setImageData(resource);
                }
            });

            sp.setUrl(shareParam.getToUrl());

            platform.setPlatformActionListener(platformActionListener); // 设置分享事件回调
            platform.share(sp);
        } else {
            ToastUtil.show(ResourceUtil.getString(com.valletia.doctors.R.string.ssdk_wechat_client_inavailable));
        }
    }

    public void sendSina() {
        Platform platform = ShareSDK.getPlatform(SinaWeibo);
        initShareParam(platform);
        if (platform.isClientValid()) {
            SinaWeibo.ShareParams sp = new SinaWeibo.ShareParams();
            sp.setTitle(shareParam.getTitle());
            sp.setText(shareParam.getText());

            if (shareParam.isImageLocal()) {
                sp.setImagePath(shareParam.getImageUrl());
            } else {
                sp.setImageUrl(shareParam.getImageUrl());
            }

            // Before each Sina share, any stored account is removed, cookies are set to be cleared
            // on authorization, and SSOSetting(true) is applied.
            platform.removeAccount(true);
            ShareSDK.removeCookieOnAuthorize(true);
            platform.SSOSetting(true);

            platform.setPlatformActionListener(platformActionListener); // 设置分享事件回调
            platform.share(sp);
        } else {
            ToastUtil.show(ResourceUtil.getString(com.valletia.doctors.R.string.ssdk_sina_client_inavailable));
        }
    }

    /**
     * Unlike the send methods, this takes its content as arguments instead of from ShareResult and
     * shows ShareSDK's own edit dialog; titleUrl also serves as the general link passed to setUrl.
     */
    public void showShare(String platform, String title, String titleUrl, String text, String imageUrl, boolean isImageLocal, String site, String siteUrl) {
        final OnekeyShare oks = new OnekeyShare();
        // 显示编辑页面
        oks.setSilent(false);
        // 指定分享平台
        if (!TextUtils.isEmpty(platform)) {
            // A platform is fixed only when a non-empty name is given; otherwise none is set on
            // oks.
            oks.setPlatform(platform);
        }
        oks.setTheme(OnekeyShareTheme.CLASSIC);
        // 令编辑页面显示为Dialog模式
        oks.setDialogMode();
        // 在自动授权时可以禁用SSO方式
        oks.disableSSOWhenAuthorize();
        // title标题，印象笔记、邮箱、信息、微信、人人网和QQ空间使用
        oks.setTitle(title);
        // titleUrl QQ和QQ空间跳转链接
        oks.setTitleUrl(titleUrl);
        // text是分享文本，所有平台都需要这个字段
        oks.setText(text);
        // 如果分享的是本地图片则用setImagePath方法，其它操作一样
        if (isImageLocal) {
            oks.setImagePath(imageUrl);
        } else {
            oks.setImageUrl(imageUrl);
        }
        // url在微信、微博，Facebook等平台中使用
        oks.setUrl(titleUrl);
        // site是分享此内容的网站名称，仅在QQ空间使用
        oks.setSite(site);
        // siteUrl是分享此内容的网站地址，仅在QQ空间使用
        oks.setSiteUrl(siteUrl);
        // venueName是分享社区，仅在Foursquare使用
        oks.setVenueName("ShareSDK");
        // Results reach the same listener as the direct send methods.
        oks.setCallback(platformActionListener);
        // 启动分享GUI
        oks.show(mContext);
    }
}
