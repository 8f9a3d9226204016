// Stand-in for the OnekeyShare kit's OnekeyShareTheme (ShareSDK, mob.com; the kit's sources live in the app
// as com.valletia.sharesdk.onekeyshare): the look of the share GUI; the classic grid is the one there is.
package com.valletia.sharesdk.onekeyshare;

public enum OnekeyShareTheme {
	CLASSIC;

	public OnekeyShareThemeImpl getImpl() {
		return new OnekeyShareThemeImpl();
	}
}
