// Stand-in for cn.sharesdk.wechat.friends.Wechat of the ShareSDK (mob.com) share service: the WeChat friends platform
// (see cn.sharesdk.framework.Platform for what a share does).
package cn.sharesdk.wechat.friends;

import cn.sharesdk.framework.Platform;

public class Wechat extends Platform {

    public static final String NAME = "Wechat";

    public static class ShareParams extends Platform.ShareParams {
    }

    @Override
    public String getName() {
        return NAME;
    }
}
