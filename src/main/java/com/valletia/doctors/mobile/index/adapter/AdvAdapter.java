/*
 * Builds banner pages for a pager. Each page is an ImageView that fills its parent and is
 * center-cropped. It loads the ad's path through GlideClient, or a default banner when the path is
 * empty, and reports taps with the page position to an optional listener.
 */
package com.valletia.doctors.mobile.index.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.valletia.common.adapter.ABasePagerAdapter;
import com.valletia.common.http.GlideClient;
import com.valletia.doctors.R;
import com.valletia.doctors.mobile.user.UserAds;

import java.util.List;

public class AdvAdapter extends ABasePagerAdapter<UserAds> {
    /**
     * Null until setOnButtonItemClick is called; until then, taps do nothing.
     */
    protected OnButtonItemClickListener mListener = null;

	public AdvAdapter(List<UserAds> data, Context context) {
		super(data, context);
	}
	
	@Override
	public View initView(ViewGroup vg, final int position) {
		ImageView photoView = new ImageView(vg.getContext());
		String item = getItem(position).getPath();
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		photoView.setLayoutParams(layoutParams);
		photoView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		if (!TextUtils.isEmpty(item)) {
			GlideClient.load(getContext(),item,photoView);
		} else {
			photoView.setImageResource(R.drawable.icon_banner_default);
		}
		// The listener is read at tap time, so one set after pages exist still receives their
		// taps.
		photoView.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				if(mListener!=null)
					mListener.onButtonItemClick(v,position);
			}
		});
		return photoView;
	}
	public void setOnButtonItemClick(OnButtonItemClickListener listener) {
		this.mListener = listener;
	}
	/**
	 * Receives the tapped view and its index in the ad list.
	 */
	public static interface OnButtonItemClickListener {
		public void onButtonItemClick(View v, int position);
	}
}
