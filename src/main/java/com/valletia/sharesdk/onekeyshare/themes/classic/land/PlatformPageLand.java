/*
 * Landscape form of the platform grid page: it asks for landscape orientation before running the
 * base onCreate, and its newAdapter hook returns a PlatformPageAdapterLand over the given objects.
 */
package com.valletia.sharesdk.onekeyshare.themes.classic.land;

import com.valletia.sharesdk.onekeyshare.OnekeyShareThemeImpl;
import com.valletia.sharesdk.onekeyshare.themes.classic.PlatformPage;
import com.valletia.sharesdk.onekeyshare.themes.classic.PlatformPageAdapter;

import java.util.ArrayList;

/** 横屏的宫格页 */
public class PlatformPageLand extends PlatformPage {

	public PlatformPageLand(OnekeyShareThemeImpl impl) {
		super(impl);
	}

	@Override
	public void onCreate() {
		// The request comes before super.onCreate so that the base setup runs after orientation is
		// asked for.
		requestLandscapeOrientation();
		super.onCreate();
	}

	protected PlatformPageAdapter newAdapter(ArrayList<Object> objs) {
		return new PlatformPageAdapterLand(this, objs);
	}

}
