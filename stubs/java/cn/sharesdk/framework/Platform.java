// Stand-in for cn.sharesdk.framework.Platform of the ShareSDK (mob.com) share service: a share target. Its
// client counts as installed; share() keeps the params it was given (getLastShareParams) and reports
// success to the listener at once. Nothing leaves the device.
package cn.sharesdk.framework;

import android.graphics.Bitmap;

import java.util.HashMap;

public abstract class Platform {

    public static final int SHARE_TEXT = 1;
    public static final int SHARE_IMAGE = 2;
    public static final int SHARE_WEBPAGE = 4;

    public static final int ACTION_SHARE = 9;

    /** The content of one share, as named fields. */
    public static class ShareParams {

        private final HashMap<String, Object> params;

        public ShareParams() {
            this(new HashMap<String, Object>());
        }

        public ShareParams(HashMap<String, Object> params) {
            this.params = new HashMap<>(params);
        }

        public void set(String key, Object value) {
            params.put(key, value);
        }

        public Object get(String key) {
            return params.get(key);
        }

        public void setTitle(String title) {
            set("title", title);
        }

        public String getTitle() {
            return (String) get("title");
        }

        public void setTitleUrl(String titleUrl) {
            set("titleUrl", titleUrl);
        }

        public String getTitleUrl() {
            return (String) get("titleUrl");
        }

        public void setText(String text) {
            set("text", text);
        }

        public String getText() {
            return (String) get("text");
        }

        public void setImagePath(String imagePath) {
            set("imagePath", imagePath);
        }


        public void setImageUrl(String imageUrl) {
            set("imageUrl", imageUrl);
        }

        public String getImageUrl() {
            return (String) get("imageUrl");
        }

        public void setImageData(Bitmap imageData) {
            set("imageData", imageData);
        }


        public void setUrl(String url) {
            set("url", url);
        }

        public String getUrl() {
            return (String) get("url");
        }

        public void setSite(String site) {
            set("site", site);
        }

        public String getSite() {
            return (String) get("site");
        }

        public void setSiteUrl(String siteUrl) {
            set("siteUrl", siteUrl);
        }

        public String getSiteUrl() {
            return (String) get("siteUrl");
        }

        public void setShareType(int shareType) {
            set("shareType", shareType);
        }
    }

    private PlatformActionListener listener;
    private ShareParams lastShareParams;

    protected Platform() {
    }

    public abstract String getName();

    /** Whether the platform's app is installed: the stand-in has them all. */
    public boolean isClientValid() {
        return true;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    /** Shares: keeps the params and tells the listener it succeeded. */
    public void share(ShareParams params) {
        lastShareParams = params;
        if (listener != null) {
            listener.onComplete(this, ACTION_SHARE, new HashMap<String, Object>());
        }
    }

    /** Stand-in only: the params of the last share, or null. */
    public ShareParams getLastShareParams() {
        return lastShareParams;
    }

    /** Forgets the authorization: the stand-in keeps none. */
    public void removeAccount(boolean removeCookie) {
    }

    /** true: authorize through the web page rather than the platform's app (SSO); the stand-in needs none. */
    public void SSOSetting(boolean disable) {
    }
}
