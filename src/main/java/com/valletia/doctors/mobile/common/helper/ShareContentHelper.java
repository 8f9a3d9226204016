/*
 * Both public methods read a title, subtitle and link from YApplication's share-info beans and
 * pass them to showShare. showShare opens a ShareDialog and calls addAll on it. The dialog's
 * callbacks supply the share content: one common set of title, text, local logo and link, a
 * text-plus-link variant for one platform, and a link copy to the clipboard for the extra option.
 */
package com.valletia.doctors.mobile.common.helper;

import android.content.Context;

import com.valletia.doctors.mobile.common.YApplication;
import com.valletia.doctors.mobile.common.config.AppConfig;
import com.valletia.doctors.mobile.info.bean.PrivateDoctorDownloadShareInfoBean;
import com.valletia.doctors.mobile.info.bean.PrivateDoctorHomePageShareInfoBean;
import com.valletia.sharesdk.ShareDialog;
import com.valletia.sharesdk.ShareHelper;
import com.valletia.sharesdk.ShareParam;
import com.valletia.sharesdk.ShareResult;

import cn.sharesdk.framework.Platform;

/**
 * 分享医生主页、下载页（内容取自我的信息my.do，见MainActivity.getShareInfo）
 */
public class ShareContentHelper {

    /**
     * 分享医生主页
     */
    public static void showShareDoctorHomePage(Context context) {
        PrivateDoctorHomePageShareInfoBean info = YApplication.getInstance().getPrivateDoctorHomePageShareInfo();
        // The bean is used without a null check, so the share info must already be loaded before a
        // share is offered.
        showShare(context, info.getMainTitle(), info.getSubTitle(), info.getShareUrl());
    }

    /**
     * 分享下载页（推荐给同行医生）
     */
    public static void shareDoctorDownloadPage(Context context) {
        PrivateDoctorDownloadShareInfoBean info = YApplication.getInstance().getPrivateDoctorDownloadShareInfo();
        showShare(context, info.getMainTitle(), info.getSubTitle(), info.getShareUrl());
    }

    private static void showShare(final Context context, final String title, final String text, final String url) {
        ShareDialog shareDialog = new ShareDialog(context, new ShareResult() {
            @Override
            public ShareParam getShareParam() {
                ShareParam shareParam = new ShareParam();
                shareParam.setTitle(title);
                shareParam.setText(text);
                // With local set to true, the image value is the file path at
                // AppConfig.appLogoPath rather than a web address.
                shareParam.setImageLocal(true);
                shareParam.setImageUrl(AppConfig.appLogoPath);
                shareParam.setSite(title);
                // The link goes into every URL field of ShareParam, so whichever one a platform
                // reads carries it.
                shareParam.setTitleUrl(url);
                shareParam.setSiteUrl(url);
                shareParam.setToUrl(url);
                return shareParam;
            }

            @Override
            public ShareParam getShareParam(Platform platform) {
                // 新浪微博没有链接字段，链接接在文字后面
                if (ShareHelper.SinaWeibo.equals(platform.getName())) {
                    ShareParam shareParam = getShareParam();
                    shareParam.setText(text + url);
                    return shareParam;
                }
                return null;
            }

            @Override
            public void onShareMore() {
                // The extra option copies only the link, not the title or text.
                CopyUrlHelper.copy(url, context);
            }
        });
        shareDialog.show();
        shareDialog.addAll();
    }
}
