/*
 * Builds one full-size, center-cropped ImageView for each AppAd page of a pager and loads the ad's
 * path into it through GlideClient. Taps on any page go to the single listener registered with
 * setOnButtonItemClick, along with that page's position.
 */
package com.valletia.doctors.mobile.health.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.valletia.common.adapter.ABasePagerAdapter;
import com.valletia.common.http.GlideClient;
import com.valletia.doctors.mobile.health.bean.AppAd;

import java.util.List;

public class BannerAdapter extends ABasePagerAdapter<AppAd> {

    /**
     * One listener is shared by every page. It is read when a click happens, not when the page is
     * built, so setting it after pages exist still reaches them.
     */
    protected OnButtonItemClickListener mListener = null;

    public BannerAdapter(List<AppAd> data, Context context) {
        super(data, context);
    }

    /**
     * Each call creates a new ImageView. No view is reused, so every page built starts its own
     * image load.
     */
    @Override
    public View initView(final ViewGroup container, final int position) {
        ImageView photoView;

        photoView = new ImageView(container.getContext());

        String item = getItem(position).getPath();
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);

        photoView.setLayoutParams(layoutParams);
        photoView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        GlideClient.load(getContext(), item, photoView);
        photoView.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position is the one captured when initView built this page, so the
                        // listener gets the index into the adapter's data for that page.
                        mListener.onButtonItemClick(v, position);
                    }
                });
        return photoView;
    }


    public void setOnButtonItemClick(OnButtonItemClickListener listener) {
        this.mListener = listener;
    }

    /**
     * 横幅图片点击回调
     */
    public interface OnButtonItemClickListener {
        void onButtonItemClick(View v, int position);
    }
}
