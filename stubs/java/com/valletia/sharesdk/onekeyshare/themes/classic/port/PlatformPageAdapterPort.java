// Stand-in for the OnekeyShare kit's classic PlatformPageAdapterPort (ShareSDK, mob.com; the kit's sources
// live in the app as com.valletia.sharesdk.onekeyshare): the portrait platform grid, 4 cells a row.
package com.valletia.sharesdk.onekeyshare.themes.classic.port;

import com.valletia.sharesdk.onekeyshare.themes.classic.PlatformPage;
import com.valletia.sharesdk.onekeyshare.themes.classic.PlatformPageAdapter;

import java.util.ArrayList;

public class PlatformPageAdapterPort extends PlatformPageAdapter {

	public PlatformPageAdapterPort(PlatformPage page, ArrayList<Object> cells) {
		super(page, cells);
	}

	@Override
	public int getColumns() {
		return 4;
	}
}
