// Stand-in for the OnekeyShare kit's classic PlatformPageAdapterLand (ShareSDK, mob.com; the kit's sources
// live in the app as com.valletia.sharesdk.onekeyshare): the landscape platform grid, 6 cells a row.
package com.valletia.sharesdk.onekeyshare.themes.classic.land;

import com.valletia.sharesdk.onekeyshare.themes.classic.PlatformPage;
import com.valletia.sharesdk.onekeyshare.themes.classic.PlatformPageAdapter;

import java.util.ArrayList;

public class PlatformPageAdapterLand extends PlatformPageAdapter {

	public PlatformPageAdapterLand(PlatformPage page, ArrayList<Object> cells) {
		super(page, cells);
	}

	@Override
	public int getColumns() {
		return 6;
	}
}
