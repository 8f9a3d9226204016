// Stand-in for cn.sharesdk.tencent.qzone.QZone of the ShareSDK (mob.com) share service: the QQ Zone platform
// (see cn.sharesdk.framework.Platform for what a share does).
package cn.sharesdk.tencent.qzone;

import cn.sharesdk.framework.Platform;

public class QZone extends Platform {

    public static final String NAME = "QZone";

    public static class ShareParams extends Platform.ShareParams {
    }

    @Override
    public String getName() {
        return NAME;
    }
}
