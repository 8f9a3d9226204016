// Stand-in for cn.sharesdk.framework.ShareSDK of the ShareSDK (mob.com) share service: hands out one
// Platform per name (Wechat, WechatMoments, SinaWeibo, QQ, QZone); see Platform for what a share does.
package cn.sharesdk.framework;

import android.content.Context;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import java.util.LinkedHashMap;
import java.util.Map;

public class ShareSDK {

    private static final Map<String, Platform> PLATFORMS = new LinkedHashMap<>();
    private static Context context;
    private static boolean removeCookieOnAuthorize;

    static {
        Platform[] platforms = {new Wechat(), new WechatMoments(), new SinaWeibo(), new QQ(), new QZone()};
        for (Platform platform : platforms) {
            PLATFORMS.put(platform.getName(), platform);
        }
    }

    private ShareSDK() {
    }

    public static synchronized void initSDK(Context ctx) {
        context = ctx;
    }

    /** The platform of that name, or null when there is none. */
    public static synchronized Platform getPlatform(String name) {
        return PLATFORMS.get(name);
    }

    public static synchronized Platform[] getPlatformList() {
        return PLATFORMS.values().toArray(new Platform[PLATFORMS.size()]);
    }

    /**
     * The flag is only kept: nothing here reads it and nothing authorizes, unlike the SDK.
     */
    public static synchronized void removeCookieOnAuthorize(boolean remove) {
        removeCookieOnAuthorize = remove;
    }
}
