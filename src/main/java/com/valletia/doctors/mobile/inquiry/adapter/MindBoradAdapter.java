/*
 * Binds a ranked list of contributors. Each row shows a rank number, an avatar, a name and an
 * amount. Rows are numbered from their list position plus four, so the adapter's first item is
 * displayed as rank 4. The holder does its own binding and reaches the image loader's context
 * through the enclosing adapter, and it is cached in the view tag so recycled rows skip the view
 * lookups.
 */
package com.valletia.doctors.mobile.inquiry.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valletia.common.adapter.ABaseAdapter;
import com.valletia.common.http.GlideClient;
import de.hdodenhof.circleimageview.CircleImageView;
import com.valletia.doctors.R;
import com.valletia.doctors.mobile.inquiry.bean.MindRand;

import java.util.List;

public class MindBoradAdapter extends ABaseAdapter<MindRand> {
    private RelativeLayout.LayoutParams layoutParams;

    public MindBoradAdapter(List<MindRand> data, Context context) {
        super(data, context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = getInflater().inflate(R.layout.adapter_inquiry_mind_board, null);
            convertView.setTag(new ViewHolder(convertView));
        }
        ((ViewHolder) convertView.getTag()).initializeViews(getItem(position), position);
        return convertView;
    }

    protected  class ViewHolder {
        private TextView adapterInquiryMindBoardId;
        private CircleImageView adapterInquiryMindBoardImg;
        private TextView adapterInquiryMindBoardUserName;
        private TextView adapterInquiryMindBoardNumber;

        public ViewHolder(View view) {
            adapterInquiryMindBoardId = (TextView) view.findViewById(R.id.adapter_inquiry_mind_board_id);
            adapterInquiryMindBoardImg = (CircleImageView) view.findViewById(R.id.adapter_inquiry_mind_board_img);
            adapterInquiryMindBoardUserName = (TextView) view.findViewById(R.id.adapter_inquiry_mind_board_userName);
            adapterInquiryMindBoardNumber = (TextView) view.findViewById(R.id.adapter_inquiry_mind_board_number);
        }

        private void initializeViews(MindRand object, int position) {
            // Position 0 shows "4" and position 1 shows "5", so the numbering here starts at 4
            // rather than 1.
            adapterInquiryMindBoardId.setText(String.valueOf(position + 4));
            // An empty or null portrait sets the client drawable directly. Because both branches
            // set an image, a recycled row never keeps the previous person's avatar.
            if (!TextUtils.isEmpty(object.getHeadPortrait())) {
                GlideClient.load(getContext(), object.getHeadPortrait(), adapterInquiryMindBoardImg);
            } else {
                adapterInquiryMindBoardImg.setImageResource(R.drawable.icon_default_client);
            }
            // Both branches set the text, so a recycled row's old name is always overwritten.
            if (!TextUtils.isEmpty(object.getRealName())) {
                adapterInquiryMindBoardUserName.setText(object.getRealName());
            } else {
                adapterInquiryMindBoardUserName.setText("null");
            }
            // The amount is shown in its toString() form, so getMoney must return a non-null value
            // for every item.
            adapterInquiryMindBoardNumber.setText(object.getMoney().toString());
        }

    }
}
