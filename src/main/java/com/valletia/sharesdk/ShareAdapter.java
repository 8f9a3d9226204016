/*
 * Binds a list of ShareItemEntity objects to item views that each show an icon and a name.
 * Recycled views are reused through a ViewHolder kept in each view's tag.
 */
package com.valletia.sharesdk;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valletia.common.adapter.ABaseAdapter;
import com.valletia.doctors.R;
import com.valletia.sharesdk.widget.ShareItemEntity;

import java.util.List;

public class ShareAdapter extends ABaseAdapter<ShareItemEntity> {

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A view is inflated only when none is recycled; its holder is attached once, so later
        // reuses skip findViewById.
        if (convertView == null) {
            // Inflated without a parent, so the parent's layout params are not applied to the item
            // root.
            convertView = getInflater().inflate(R.layout.share_item_view, null);
            convertView.setTag(new ViewHolder(convertView));
        }

        ViewHolder viewHolder = (ViewHolder) convertView.getTag();
        viewHolder.initializeViews(getItem(position));
        return convertView;
    }

    public ShareAdapter(List<ShareItemEntity> data, Context context) {
        super(data, context);
    }

    protected class ViewHolder {
        private RelativeLayout shareItemViewRl;
        private ImageView shareItemViewIv;
        private TextView shareItemViewTv;

        public ViewHolder(View view) {
            shareItemViewRl = (RelativeLayout) view.findViewById(R.id.share_item_view_rl);
            shareItemViewIv = (ImageView) view.findViewById(R.id.share_item_view_iv);
            shareItemViewTv = (TextView) view.findViewById(R.id.share_item_view_tv);
        }

        /**
         * Sets the icon and label, then clears the image background to transparent for every
         * entity.
         */
        private void initializeViews(ShareItemEntity object) {
            shareItemViewIv.setImageResource(object.getImgRes());
            shareItemViewTv.setText(object.getName());
            //兼容点，图片有背景
            shareItemViewIv.setBackgroundResource(android.R.color.transparent);
        }
    }
}
