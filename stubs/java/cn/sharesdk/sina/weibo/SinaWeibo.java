// Stand-in for cn.sharesdk.sina.weibo.SinaWeibo of the ShareSDK (mob.com) share service: the Sina Weibo platform
// (see cn.sharesdk.framework.Platform for what a share does).
package cn.sharesdk.sina.weibo;

import cn.sharesdk.framework.Platform;

public class SinaWeibo extends Platform {

    public static final String NAME = "SinaWeibo";

    public static class ShareParams extends Platform.ShareParams {
    }

    @Override
    public String getName() {
        return NAME;
    }
}
