/*
 * Portrait form of the platform grid page: it asks for portrait orientation before running the
 * base onCreate, and its newAdapter hook returns a PlatformPageAdapterPort over the given objects.
 */
package com.valletia.sharesdk.onekeyshare.themes.classic.port;

import com.valletia.sharesdk.onekeyshare.OnekeyShareThemeImpl;
import com.valletia.sharesdk.onekeyshare.themes.classic.PlatformPage;
import com.valletia.sharesdk.onekeyshare.themes.classic.PlatformPageAdapter;

import java.util.ArrayList;

/** 竖屏的宫格页 */
public class PlatformPagePort extends PlatformPage {

	public PlatformPagePort(OnekeyShareThemeImpl impl) {
		super(impl);
	}

	@Override
	public void onCreate() {
		// The request comes before super.onCreate so that the base setup runs after orientation is
		// asked for.
		requestPortraitOrientation();
		super.onCreate();
	}

	protected PlatformPageAdapter newAdapter(ArrayList<Object> objs) {
		return new PlatformPageAdapterPort(this, objs);
	}

}
