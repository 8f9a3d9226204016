// Stand-in for cn.sharesdk.tencent.qq.QQ of the ShareSDK (mob.com) share service: the QQ platform
// (see cn.sharesdk.framework.Platform for what a share does).
package cn.sharesdk.tencent.qq;

import cn.sharesdk.framework.Platform;

public class QQ extends Platform {

    public static final String NAME = "QQ";

    public static class ShareParams extends Platform.ShareParams {
    }

    @Override
    public String getName() {
        return NAME;
    }
}
