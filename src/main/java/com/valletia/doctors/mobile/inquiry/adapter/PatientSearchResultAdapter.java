/*
 * Binds patient search results into the same row layout as the contact list. Each row shows the
 * member's avatar and display name, without letter headers or grouping. Each view is inflated once
 * and its holder is kept in the view tag, so recycled rows skip the lookups.
 */
package com.valletia.doctors.mobile.inquiry.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valletia.common.adapter.ABaseAdapter;
import com.valletia.common.http.GlideClient;
import de.hdodenhof.circleimageview.CircleImageView;
import com.valletia.doctors.R;
import com.valletia.doctors.mobile.health.bean.AppImMember;

import java.util.List;

public class PatientSearchResultAdapter extends ABaseAdapter<AppImMember> {

    public PatientSearchResultAdapter(List<AppImMember> data, Context context) {
        super(data, context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = getInflater().inflate(R.layout.adapter_patient, null);
            convertView.setTag(new ViewHolder(convertView));
        }
        initializeViews(getItem(position), (ViewHolder) convertView.getTag(), position);
        return convertView;
    }

    /**
     * 初始化数据
     */
    private void initializeViews(final AppImMember appImMembersBean, ViewHolder holder, final int position) {
        // The shared layout includes a letter header, which is always hidden here so a recycled
        // view never shows one.
        holder.tvLetter.setVisibility(View.GONE);
        // A non-empty remark takes precedence, and an empty or null remark falls back to the
        // nickname.
        holder.itemPatientName.setText(TextUtils.isEmpty
                (appImMembersBean.getMemberRemark()) ? appImMembersBean.getNickname()
                : appImMembersBean.getMemberRemark());
        // A missing portrait sets the client drawable directly instead of starting a load, which
        // also replaces any image left on a recycled view.
        if (!TextUtils.isEmpty(appImMembersBean.getHeadPortrait())) {
            GlideClient.load(appImMembersBean.getHeadPortrait(), holder.itemPatientIcon);
        } else {
            holder.itemPatientIcon.setImageResource(R.drawable.icon_default_client);
        }
    }

    protected class ViewHolder {
        private CircleImageView itemPatientIcon;
        private TextView itemPatientName;
        private TextView tvLetter;
        private LinearLayout mLinearLayout;

        public ViewHolder(View view) {
            itemPatientIcon = (CircleImageView) view.findViewById(R.id.item_patient_icon);
            itemPatientName = (TextView) view.findViewById(R.id.item_patient_name);
            tvLetter = (TextView) view.findViewById(R.id.catalog);
            mLinearLayout = (LinearLayout) view.findViewById(R.id.ll_mypatient);
        }
    }
}
