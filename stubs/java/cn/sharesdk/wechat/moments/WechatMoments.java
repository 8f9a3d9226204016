// Stand-in for cn.sharesdk.wechat.moments.WechatMoments of the ShareSDK (mob.com) share service: the WeChat Moments platform
// (see cn.sharesdk.framework.Platform for what a share does).
package cn.sharesdk.wechat.moments;

import cn.sharesdk.framework.Platform;

public class WechatMoments extends Platform {

    public static final String NAME = "WechatMoments";

    public static class ShareParams extends Platform.ShareParams {
    }

    @Override
    public String getName() {
        return NAME;
    }
}
