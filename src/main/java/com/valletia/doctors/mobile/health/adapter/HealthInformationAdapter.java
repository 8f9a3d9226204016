/*
 * Binds HealthInformation items into list rows inflated from adapter_health_information: title,
 * SEO title, commend count, hit count and an image. Each row also has a praise button whose look
 * follows the item's praise flag. Rows are reused through a ViewHolder kept in the view's tag, so
 * every bind sets each field again. A tap on the praise button is passed, with that row's item, to
 * the ResultCallback set by setInformationResultCallback.
 */
package com.valletia.doctors.mobile.health.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valletia.common.adapter.ABaseAdapter;
import com.valletia.common.callback.ResultCallback;
import com.valletia.common.http.GlideClient;
import com.valletia.common.utils.DeviceUtil;
import com.valletia.common.utils.ResourceUtil;
import com.valletia.doctors.R;
import com.valletia.doctors.mobile.health.bean.HealthInformation;

import java.util.List;

/**
 * 健康信息
 */
public class HealthInformationAdapter extends ABaseAdapter<HealthInformation> {
    /**
     * This callback is optional. It is read at click time and skipped while null, so praise taps
     * made before it is set do nothing.
     */
    private ResultCallback<HealthInformation> informationResultCallback;

    public HealthInformationAdapter(List<HealthInformation> data, Context context) {
        super(data, context);
        //图片高度
        int imgHeigth = (DeviceUtil.getScreenWidth() - DeviceUtil.dip2px(36)) / 4;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A holder is created only with a newly inflated row. A recycled convertView already
        // carries its holder in the tag, which saves repeating the findViewById lookups.
        if (convertView == null) {
            convertView = getInflater().inflate(R.layout.adapter_health_information, null);
            convertView.setTag(new ViewHolder(convertView));
        }
        ((ViewHolder) convertView.getTag()).initializeViews(getItem(position));
        return convertView;
    }

    protected class ViewHolder {
        private ImageView adapterHealthTopicImg;
        private TextView adapterHealthTopicTitle;
        private TextView adapterHealthTopicText;
        private TextView adapterHealthTopicPraise;
        private TextView adapterHealthTopicHits;

        public ViewHolder(View view) {
            adapterHealthTopicImg = (ImageView) view.findViewById(R.id.adapter_health_information_img);
            adapterHealthTopicTitle = (TextView) view.findViewById(R.id.adapter_health_information_title);
            adapterHealthTopicText = (TextView) view.findViewById(R.id.adapter_health_information_text);
            adapterHealthTopicPraise = (TextView) view.findViewById(R.id.adapter_health_information_praise);
            adapterHealthTopicHits = (TextView) view.findViewById(R.id.adapter_health_information_hits);
        }

        private void initializeViews(final HealthInformation object) {
            adapterHealthTopicTitle.setText(object.getTitle());
            adapterHealthTopicText.setText(object.getSeoTitle());
            // Both counts must be non-null objects, since toString is called on them directly.
            adapterHealthTopicPraise.setText(object.getCommendCount().toString());
            adapterHealthTopicHits.setText(object.getHits().toString());

            // Both branches set the image, so a reused row never keeps the previous item's
            // picture. A null or empty URL shows the default topic icon instead.
            if (!TextUtils.isEmpty(object.getImageUrl()))
                GlideClient.load(object.getImageUrl(), adapterHealthTopicImg);
            else
                adapterHealthTopicImg.setImageResource(R.drawable.icon_topic_default);

            // Icon, background and text colour are all set in both branches. Otherwise a reused
            // row could keep the style of the other praise state, for example an orange pressed
            // icon on an item that is not praised.
            if (object.getPraise()) {
                adapterHealthTopicPraise.setCompoundDrawablesWithIntrinsicBounds(ResourceUtil.getDrawable(R.drawable.praise_pressed_logo), null, null, null);
                adapterHealthTopicPraise.setBackgroundResource(R.drawable.selector_radius_default_stroke_orange);
                adapterHealthTopicPraise.setTextColor(ResourceUtil.getColor(R.color.color_orange_normal));
            } else {
                adapterHealthTopicPraise.setCompoundDrawablesWithIntrinsicBounds(ResourceUtil.getDrawable(R.drawable.praise_logo), null, null, null);
                adapterHealthTopicPraise.setBackgroundResource(R.drawable.selector_radius_white_stroke);
                adapterHealthTopicPraise.setTextColor(ResourceUtil.getColor(R.color.text_gray));
            }

            // A new listener is attached on every bind so that it captures the item now shown in
            // the row. The last bind replaces the listener from any earlier item.
            adapterHealthTopicPraise.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (informationResultCallback != null)
                        informationResultCallback.onResult(object);
                }
            });
        }
    }

    public void setInformationResultCallback(ResultCallback<HealthInformation> informationResultCallback) {
        this.informationResultCallback = informationResultCallback;
    }
}
