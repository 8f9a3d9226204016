/*
 * Renders doctor cards from AppDoctorList items: photo, name, job, department, hospital, price,
 * specialty and popularity. Rows are recycled through a ViewHolder kept in the view tag. The
 * holder sizes the photo and, when the adapter was built with isRecommed false, hides the card's
 * button and price once per inflated row. Each bind sets every field from the current item and
 * attaches two click listeners that forward the item to optional callbacks: the button to
 * appDoctorListResultCallback and the whole card to appDoctorDetailsCallback.
 */
package com.valletia.doctors.mobile.shared.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valletia.common.adapter.ABaseAdapter;
import com.valletia.common.callback.ResultCallback;
import com.valletia.common.http.GlideClient;
import com.valletia.common.utils.DeviceUtil;
import com.valletia.common.utils.NumberUtil;
import com.valletia.common.widget.imageview.RoundImageView;
import com.valletia.doctors.R;
import com.valletia.doctors.mobile.shared.bean.AppDoctorList;

import java.util.List;

public class RecommedAdapter extends ABaseAdapter<AppDoctorList> {
    /**
     * Receives the item when the card's button is tapped. It may stay null, in which case the tap
     * does nothing.
     */
    private ResultCallback<AppDoctorList> appDoctorListResultCallback;
    /**
     * Receives the item when the card itself is tapped. It is also optional and null-checked.
     */
    private ResultCallback<AppDoctorList> appDoctorDetailsCallback;

    /**
     * Set only by the constructor. It decides in the ViewHolder constructor whether the button and
     * the price are shown.
     */
    private boolean isRecommed;

    public RecommedAdapter(List<AppDoctorList> list, Context context, boolean isRecommed) {
        super(list, context);
        this.isRecommed = isRecommed;
    }

    public void setAppDoctorListResultCallback(ResultCallback<AppDoctorList> appDoctorListResultCallback) {
        this.appDoctorListResultCallback = appDoctorListResultCallback;
    }

    public void setAppDoctorDetailsCallback(ResultCallback<AppDoctorList> appDoctorDetailsCallback) {
        this.appDoctorDetailsCallback = appDoctorDetailsCallback;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // A holder is built only for newly inflated rows and cached in the tag. Recycled rows
            // reuse it, so the work in the holder constructor happens once per row view.
            convertView = getInflater().inflate(R.layout.adapter_shared_recommed_expert, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.initializeViews(getItem(position));
        return convertView;
    }

    protected class ViewHolder {
        private TextView ivSign;
        private LinearLayout llContent;
        private TextView adapterSubscribeExpertNum;
        private TextView adapterRecommedExpertUserHospitalName;

        private RelativeLayout adapterRecommedExpert;
        private FrameLayout adapterRecommedExpertImgFl;
        private RoundImageView adapterRecommedExpertUserImg;
        private TextView adapterRecommedExpertUserName;
        private TextView adapterRecommedExpertUserPost;
        private TextView adapterRecommedExpertUserOffice;
        public TextView adapterRecommedExpertUserPrice;
        private TextView adapterRecommedExpertUserAdept;
        private TextView adapterRecommedExpertBtn;
        private FrameLayout.LayoutParams layoutParams;

        public ViewHolder(View view) {
            adapterSubscribeExpertNum = (TextView) view.findViewById(R.id.adapter_subscribe_expert_num);
            adapterRecommedExpertUserHospitalName = (TextView) view.findViewById(R.id.adapter_recommed_expertUser_hospital_name);
            adapterRecommedExpert = (RelativeLayout) view.findViewById(R.id.adapter_recommed_expert);
            adapterRecommedExpertImgFl = (FrameLayout) view.findViewById(R.id.adapter_recommed_expertImgFl);
            adapterRecommedExpertUserImg = (RoundImageView) view.findViewById(R.id.adapter_recommed_expertUserImg);
            adapterRecommedExpertUserName = (TextView) view.findViewById(R.id.adapter_recommed_expertUserName);
            adapterRecommedExpertUserPost = (TextView) view.findViewById(R.id.adapter_recommed_expertUserPost);
            adapterRecommedExpertUserOffice = (TextView) view.findViewById(R.id.adapter_recommed_expertUserOffice);
            adapterRecommedExpertUserPrice = (TextView) view.findViewById(R.id.adapter_recommed_expertUserPrice);
            adapterRecommedExpertUserAdept = (TextView) view.findViewById(R.id.adapter_recommed_expertUserAdept);
            adapterRecommedExpertBtn = (TextView) view.findViewById(R.id.adapter_recommed_expertBtn);
            // Makes the photo square, one quarter of the screen width after a 24dp allowance is
            // removed. For example, a 1080-pixel screen with dip2px(24) returning 72 gives (1080 -
            // 72) / 4 = 252 pixels per side; the integer division drops any remainder.
            int whith = (DeviceUtil.getScreenWidth() - DeviceUtil.dip2px(24)) / 4;
            layoutParams = new FrameLayout.LayoutParams(whith, whith);
            adapterRecommedExpertUserImg.setLayoutParams(layoutParams);
            // Hidden here and never shown again in initializeViews. This holds together because
            // isRecommed is assigned only once, in the adapter constructor.
            if (!isRecommed) {
                adapterRecommedExpertBtn.setVisibility(View.GONE);
                adapterRecommedExpertUserPrice.setVisibility(View.GONE);
            }
        }

        private void initializeViews(AppDoctorList object) {
            // A null or empty photo URL falls back to the default doctor drawable. Setting one or
            // the other on every bind keeps a recycled row from showing the previous doctor's
            // photo.
            if (!TextUtils.isEmpty(object.getWorkPhoto()))
                GlideClient.load(object.getWorkPhoto(), adapterRecommedExpertUserImg);
            else
                adapterRecommedExpertUserImg.setImageResource(R.drawable.icon_default_doctor);

            adapterRecommedExpertUserName.setText(object.getRealName());
            adapterRecommedExpertUserPost.setText(object.getJob());
            adapterRecommedExpertUserOffice.setText(object.getDepartmentName());

            // The price is formatted even when it is hidden: getOrderPrice() is converted to
            // double, formatted by NumberUtil.format and prefixed with the ¥ sign before going
            // through Html.fromHtml.
            adapterRecommedExpertUserPrice.setText(Html.fromHtml("¥" + NumberUtil.format(object.getOrderPrice().doubleValue())));
            // Visibility is set in both branches, so a recycled row that hid the specialty shows
            // it again for a doctor who has one.
            if (TextUtils.isEmpty(object.getSpecialty())) {
                adapterRecommedExpertUserAdept.setVisibility(View.GONE);
            } else {
                adapterRecommedExpertUserAdept.setVisibility(View.VISIBLE);
                adapterRecommedExpertUserAdept.setText(object.getSpecialty());

            }
            // The popularity value is shown after a fixed text label.
            adapterSubscribeExpertNum.setText("热度 " + object.getPopularityHeat());
            adapterRecommedExpertUserHospitalName.setText(object.getHospitalName());
            // New listeners are attached on every bind. They capture the item now at this
            // position, not the one the recycled view showed before.
            adapterRecommedExpertBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (appDoctorListResultCallback != null)
                        appDoctorListResultCallback.onResult(object);
                }
            });
            adapterRecommedExpert.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (appDoctorDetailsCallback != null)
                        appDoctorDetailsCallback.onResult(object);
                }
            });
        }


    }
}
