/*
 * Share-platform hooks that do nothing unless a subclass overrides them.
 */
package com.valletia.sharesdk;

public abstract class ShareCallback {
    public void toWechat() {
    }
    public void toWechatMoments() {
    }
    public void toQQ() {
    }
    public void toQQZone() {
    }
    public void toSinaWeibo() {
    }
}
