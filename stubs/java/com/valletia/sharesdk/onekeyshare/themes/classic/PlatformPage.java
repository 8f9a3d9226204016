// Stand-in for the OnekeyShare kit's classic PlatformPage (ShareSDK, mob.com; the kit's sources live in the
// app as com.valletia.sharesdk.onekeyshare): a dialog with a grid of the platforms; a tap shares to one.
// The orientation a page requests is set on the host activity while the dialog is up.
package com.valletia.sharesdk.onekeyshare.themes.classic;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.valletia.sharesdk.onekeyshare.OnekeyShareThemeImpl;

import java.util.ArrayList;
import java.util.Arrays;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;

public abstract class PlatformPage {

	private final OnekeyShareThemeImpl impl;
	private Context context;
	private Dialog dialog;

	public PlatformPage(OnekeyShareThemeImpl impl) {
		this.impl = impl;
	}

	public Context getContext() {
		return context;
	}

	public void show(Context context) {
		this.context = context;
		dialog = new Dialog(context);
		onCreate();
		dialog.show();
	}

	public void onCreate() {
		final PlatformPageAdapter adapter = newAdapter(new ArrayList<Object>(Arrays.asList(ShareSDK.getPlatformList())));
		GridView grid = new GridView(context);
		grid.setNumColumns(adapter.getColumns());
		grid.setAdapter(adapter);
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				dialog.dismiss();
				impl.share((Platform) adapter.getItem(position));
			}
		});
		dialog.setContentView(grid);
	}

	protected void requestLandscapeOrientation() {
		requestOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
	}

	protected void requestPortraitOrientation() {
		requestOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	}

	private void requestOrientation(int orientation) {
		if (context instanceof Activity) {
			final Activity activity = (Activity) context;
			final int previous = activity.getRequestedOrientation();
			activity.setRequestedOrientation(orientation);
			dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface d) {
					activity.setRequestedOrientation(previous);
				}
			});
		}
	}

	protected abstract PlatformPageAdapter newAdapter(ArrayList<Object> cells);
}
