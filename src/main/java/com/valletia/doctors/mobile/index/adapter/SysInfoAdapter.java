/*
 * Binds the message-center list, where each RespAppMessage.AppMessagesBean becomes one row showing
 * its title, creation time and content. getView inflates a row only when the ListView offers no
 * recycled view, keeps a ViewHolder in the row's tag, and rebinds that holder on every call.
 */
package com.valletia.doctors.mobile.index.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valletia.common.adapter.ABaseAdapter;
import com.valletia.doctors.R;
import com.valletia.doctors.mobile.index.bean.RespAppMessage;

import java.util.List;

/**
 * 消息列表
 */
public class SysInfoAdapter extends ABaseAdapter<RespAppMessage.AppMessagesBean> {

    public SysInfoAdapter(List<RespAppMessage.AppMessagesBean> data, Context context) {
        super(data, context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated with a null parent, so the parent does not apply the layout params declared
            // on the row layout's root.
            convertView = getInflater().inflate(R.layout.adapter_sys_info, null);
            // The holder is stored in the tag, so findViewById runs once per row view instead of
            // once per bind.
            convertView.setTag(new ViewHolder(convertView));
        }
        ((ViewHolder) convertView.getTag()).initializeViews(getItem(position));
        return convertView;
    }

    protected class ViewHolder {
        private TextView tvTitle;
        private TextView tvTime;
        private TextView tvContent;

        public ViewHolder(View view) {
            tvTitle = (TextView) view.findViewById(R.id.adapter_sys_info_title);
            tvTime = (TextView) view.findViewById(R.id.adapter_sys_info_time);
            tvContent = (TextView) view.findViewById(R.id.adapter_sys_info_content);
        }

        private void initializeViews(RespAppMessage.AppMessagesBean object) {
            tvTitle.setText(object.getTitle());
            tvTime.setText(object.getCreateDate());
            // All three texts are set on every bind, so a recycled row never keeps the previous
            // item's values.
            tvContent.setText(object.getContent());
        }
    }
}
