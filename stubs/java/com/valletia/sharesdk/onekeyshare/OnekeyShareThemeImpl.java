// Stand-in for the OnekeyShare kit's OnekeyShareThemeImpl (ShareSDK, mob.com; the kit's sources live in the
// app as com.valletia.sharesdk.onekeyshare): runs one share from the GUI. With a platform named it shares to
// it at once; otherwise it opens the classic platform grid (PlatformPageLand/PlatformPagePort).
package com.valletia.sharesdk.onekeyshare;

import android.content.Context;
import android.content.res.Configuration;

import com.valletia.sharesdk.onekeyshare.themes.classic.PlatformPage;
import com.valletia.sharesdk.onekeyshare.themes.classic.land.PlatformPageLand;
import com.valletia.sharesdk.onekeyshare.themes.classic.port.PlatformPagePort;

import java.util.HashMap;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

public class OnekeyShareThemeImpl {

	private HashMap<String, Object> shareParamsMap = new HashMap<String, Object>();
	private String platform;
	private boolean silent;
	private boolean dialogMode;
	private boolean disableSSO;
	private PlatformActionListener callback;

	public void setShareParamsMap(HashMap<String, Object> shareParamsMap) {
		this.shareParamsMap = new HashMap<String, Object>(shareParamsMap);
	}

	public void setPlatform(String platform) {
		this.platform = platform;
	}

	public void setSilent(boolean silent) {
		this.silent = silent;
	}

	public void setDialogMode(boolean dialogMode) {
		this.dialogMode = dialogMode;
	}

	public boolean isDialogMode() {
		return dialogMode;
	}

	public void setDisableSSO(boolean disableSSO) {
		this.disableSSO = disableSSO;
	}

	public void setPlatformActionListener(PlatformActionListener callback) {
		this.callback = callback;
	}

	public void show(Context context) {
		if (null != platform) {
			// The kit's edit page (when not silent) is not part of the stand-in: the share goes out as given.
			share(ShareSDK.getPlatform(platform));
			return;
		}
		PlatformPage page;
		if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			page = new PlatformPageLand(this);
		} else {
			page = new PlatformPagePort(this);
		}
		page.show(context);
	}

	/** Shares the gathered content to the platform, reporting to the callback. */
	public void share(Platform platform) {
		if (disableSSO) {
			platform.SSOSetting(true);
		}
		platform.setPlatformActionListener(callback);
		platform.share(new Platform.ShareParams(shareParamsMap));
	}

	public boolean isSilent() {
		return silent;
	}
}
