/*
 * Lists patients' friend requests. Each row shows an avatar, a message, and either an accept
 * button or a status label, with a delete action revealed by sliding the row sideways. Every row
 * view is a SlidingListView that reports to this adapter. The adapter tracks the one row whose
 * menu is open, so touching another row or rebinding any row closes it. Row clicks, deletes and
 * accepts go to a listener set through setmNewPatientAdapterListener; with no listener set, they
 * do nothing.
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
import com.ashokvarma.bottomnavigation.utils.Utils;
import com.valletia.doctors.R;
import com.valletia.doctors.mobile.inquiry.bean.AppMemberApplyPDList;
import com.valletia.doctors.mobile.inquiry.widget.SlidingListView;

import java.util.List;

public class NewPatientAdapter extends ABaseAdapter<AppMemberApplyPDList> implements SlidingListView.SlidingListViewListener {
    private NewPatientAdapterListener mNewPatientAdapterListener;
    /**
     * The single row whose slide menu is open, or null when none is.
     */
    private SlidingListView mMenu = null;

    public NewPatientAdapter(List<AppMemberApplyPDList> data, Context context) {
        super(data, context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            convertView = getInflater().inflate(R.layout.adapter_new_patient, null);
            convertView.setTag(new ViewHolder(convertView));
        }
        initializeViews(getItem(position), (ViewHolder) convertView.getTag(), position);
        return convertView;
    }

    /**
     * 初始化数据
     */
    private void initializeViews(final AppMemberApplyPDList appMemberApplyPDListsBean, ViewHolder holder, final int position) {
        // 头像
        if (!TextUtils.isEmpty(appMemberApplyPDListsBean.getHeadPortrait())) {
            // Rows without a portrait get the client drawable directly, so a recycled row never
            // keeps an old image.
            GlideClient.load(appMemberApplyPDListsBean.getHeadPortrait(), holder.itemPatientIcon);
        } else {
            holder.itemPatientIcon.setImageResource(R.drawable.icon_default_client);
        }

        // 姓名
        holder.itemPatientName.setText(appMemberApplyPDListsBean.getContent());
        // "apply" rows show the accept button. "accepted" and "invalid" rows hide it and show a
        // label reading "added" or "expired" respectively.
        switch (appMemberApplyPDListsBean.getApplyStatus()) {
            case "apply": // 申请中
                holder.acceptApply.setVisibility(View.VISIBLE);
                holder.addStatus.setVisibility(View.GONE);
                break;
            case "accepted": // 申请通过
                holder.addStatus.setVisibility(View.VISIBLE);
                holder.addStatus.setText("已添加");
                holder.acceptApply.setVisibility(View.GONE);
                break;
            case "invalid": // 申请过期
                holder.addStatus.setVisibility(View.VISIBLE);
                holder.addStatus.setText("已过期");
                holder.acceptApply.setVisibility(View.GONE);
                break;
        }
        // Collapses any open menu on each bind, since the row being rebound may be a recycled view
        // that was left slid open.
        closeMenu();
        // Edits the existing LayoutParams in place, setting the content block to the full screen
        // width; the new width applies at the next layout pass.
        holder.adapterInquiryNewPatient.getLayoutParams().width = Utils.getScreenWidth(getContext());
        holder.adapterInquiryNewPatient.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (menuIsOpen()) {
                    closeMenu();
                }
            }
        });

        // Tapping the row content hands the item bound in this call to onItemClick. Each rebind of
        // a recycled view installs a new listener with the new item.
        holder.adapterInquiryNewPatient.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mNewPatientAdapterListener != null) {
                    mNewPatientAdapterListener.onItemClick(appMemberApplyPDListsBean);
                }
            }
        });

        // Delete and accept forward to their own callbacks in the same way. Each checks for a null
        // listener at click time rather than at bind time, so a listener set later still receives
        // clicks.
        holder.adapterInquiryPatientDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mNewPatientAdapterListener != null) {
                    mNewPatientAdapterListener.onDeletePatient(appMemberApplyPDListsBean);
                }
            }
        });

        holder.acceptApply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mNewPatientAdapterListener != null) {
                    mNewPatientAdapterListener.onAcceptApply(appMemberApplyPDListsBean);
                }
            }
        });
    }

    @Override
    public void onMenuIsOpen(SlidingListView slidingListView) {
        mMenu = slidingListView;
    }

    @Override
    public void onDownOrMove(SlidingListView slidingListView) {
        // A touch on the row that is already open leaves it open, while a touch on any other row
        // closes the open one first.
        if (menuIsOpen() && mMenu != slidingListView) {
            closeMenu();
        }
    }


    public boolean menuIsOpen() {
        return mMenu != null;
    }

    /**
     * Clears the field even when nothing was open, so menuIsOpen() returns false afterwards in
     * every case.
     */
    public void closeMenu() {
        if (mMenu != null) {
            mMenu.closeMenu();
        }
        mMenu = null;
    }

    protected class ViewHolder {
        private LinearLayout adapterInquiryNewPatient;
        private CircleImageView itemPatientIcon;
        private TextView itemPatientName;
        private TextView acceptApply;
        private TextView addStatus;
        private TextView adapterInquiryPatientDelete;

        /**
         * Assumes the inflated layout's root is a SlidingListView. Registering the adapter once
         * per inflated view is what drives onMenuIsOpen and onDownOrMove.
         */
        public ViewHolder(View view) {
            adapterInquiryNewPatient = (LinearLayout) view.findViewById(R.id.adapter_inquiry_new_patient);
            itemPatientIcon = (CircleImageView) view.findViewById(R.id.item_patient_icon);
            itemPatientName = (TextView) view.findViewById(R.id.item_patient_name);
            acceptApply = (TextView) view.findViewById(R.id.accept_apply);
            addStatus = (TextView) view.findViewById(R.id.add_status);
            adapterInquiryPatientDelete = (TextView) view.findViewById(R.id.adapter_inquiry_patient_delete);

            // 侧滑监听
            ((SlidingListView) view).setSlidingListViewListener(NewPatientAdapter.this);
        }
    }


    public void setmNewPatientAdapterListener(NewPatientAdapterListener mNewPatientAdapterListener) {
        this.mNewPatientAdapterListener = mNewPatientAdapterListener;
    }

    /**
     * Each callback receives the request item bound to the tapped row.
     */
    public interface NewPatientAdapterListener {
        void onDeletePatient(AppMemberApplyPDList patient);

        void onAcceptApply(AppMemberApplyPDList patient);

        void onItemClick(AppMemberApplyPDList patient);
    }

}
