// Stand-in for the OnekeyShare kit's classic PlatformPageAdapter (ShareSDK, mob.com; the kit's sources live
// in the app as com.valletia.sharesdk.onekeyshare): the cells of the platform grid, one per platform name.
package com.valletia.sharesdk.onekeyshare.themes.classic;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import cn.sharesdk.framework.Platform;

public abstract class PlatformPageAdapter extends BaseAdapter {

	private final PlatformPage page;
	private final ArrayList<Object> cells;

	public PlatformPageAdapter(PlatformPage page, ArrayList<Object> cells) {
		this.page = page;
		this.cells = cells;
	}

	/** How many cells a row holds. */
	public abstract int getColumns();

	@Override
	public int getCount() {
		return cells.size();
	}

	@Override
	public Object getItem(int position) {
		return cells.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A cell shows only the platform's name. The kit's grid also shows each platform's icon.
		TextView cell = convertView instanceof TextView ? (TextView) convertView : new TextView(page.getContext());
		cell.setGravity(Gravity.CENTER);
		int padding = (int) (16 * page.getContext().getResources().getDisplayMetrics().density);
		cell.setPadding(padding, padding, padding, padding);
		cell.setText(((Platform) cells.get(position)).getName());
		return cell;
	}
}
