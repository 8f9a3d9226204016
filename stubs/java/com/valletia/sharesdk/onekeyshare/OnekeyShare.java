// Stand-in for the OnekeyShare kit's OnekeyShare (ShareSDK, mob.com; the kit's sources live in the app as
// com.valletia.sharesdk.onekeyshare): gathers what to share and opens the share GUI (OnekeyShareThemeImpl).
package com.valletia.sharesdk.onekeyshare;

import android.content.Context;

import java.util.HashMap;

import cn.sharesdk.framework.PlatformActionListener;

/**
 * Collects the share fields in a map and, on show, passes them with the flags and the listener to
 * a new OnekeyShareThemeImpl; in this stub silent and dialog mode reach it but change nothing it
 * shows.
 */
public class OnekeyShare {

	private final HashMap<String, Object> params = new HashMap<String, Object>();
	private OnekeyShareTheme theme = OnekeyShareTheme.CLASSIC;
	private String platform;
	private boolean silent;
	private boolean dialogMode;
	private boolean disableSSO;
	private PlatformActionListener callback;

	public void setSilent(boolean silent) {
		this.silent = silent;
	}

	/** The platform to share to; none: the GUI lists them all. */
	public void setPlatform(String platform) {
		this.platform = platform;
	}

	public void setTheme(OnekeyShareTheme theme) {
		this.theme = theme;
	}

	public void setDialogMode() {
		dialogMode = true;
	}

	public void disableSSOWhenAuthorize() {
		disableSSO = true;
	}

	public void setTitle(String title) {
		params.put("title", title);
	}

	public void setTitleUrl(String titleUrl) {
		params.put("titleUrl", titleUrl);
	}

	public void setText(String text) {
		params.put("text", text);
	}

	public void setImagePath(String imagePath) {
		params.put("imagePath", imagePath);
	}

	public void setImageUrl(String imageUrl) {
		params.put("imageUrl", imageUrl);
	}

	public void setUrl(String url) {
		params.put("url", url);
	}

	public void setSite(String site) {
		params.put("site", site);
	}

	public void setSiteUrl(String siteUrl) {
		params.put("siteUrl", siteUrl);
	}

	public void setVenueName(String venueName) {
		params.put("venueName", venueName);
	}

	public void setCallback(PlatformActionListener callback) {
		this.callback = callback;
	}

	public void show(Context context) {
		OnekeyShareThemeImpl impl = theme.getImpl();
		impl.setShareParamsMap(params);
		impl.setPlatform(platform);
		impl.setSilent(silent);
		impl.setDialogMode(dialogMode);
		impl.setDisableSSO(disableSSO);
		impl.setPlatformActionListener(callback);
		impl.show(context);
	}
}
