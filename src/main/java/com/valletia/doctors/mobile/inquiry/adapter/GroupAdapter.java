/*
 * Feeds a grid of group members and caps it at sixteen cells. Each cell shows an avatar and a
 * display name. A member whose portrait field holds the "addIcon" marker is drawn as an add button
 * instead of a loaded image. Each view is inflated once, and its holder is kept in the view tag so
 * recycled cells skip the lookups.
 */
package com.valletia.doctors.mobile.inquiry.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valletia.common.adapter.ABaseAdapter;
import com.valletia.common.http.GlideClient;
import de.hdodenhof.circleimageview.CircleImageView;
import com.valletia.doctors.R;
import com.valletia.doctors.mobile.health.bean.AppImMember;

import java.util.List;

public class GroupAdapter extends ABaseAdapter<AppImMember> {

    public GroupAdapter(List<AppImMember> data, Context context) {
        super(data, context);
    }

    @Override
    public int getCount() {
        // Lists of fewer than 16 defer to the base count, and anything longer is cut to 16: for
        // example, 20 members give 16 cells and the last four are never shown.
        return mData.size() < 16 ? super.getCount() : 16;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = getInflater().inflate(R.layout.adapter_group_member, null);
            convertView.setTag(new ViewHolder(convertView));
        }
        initializeViews(position, getItem(position), (ViewHolder) convertView.getTag());
        return convertView;
    }

    /**
     * 初始化数据
     */
    private void initializeViews(int position, final AppImMember object, ViewHolder holder) {
        // The "addIcon" string is a marker, not an image address, so the cell is drawn from a
        // local drawable and no image load starts.
        if ("addIcon".equals(object.getHeadPortrait())) {
            holder.groupMemberIcon.setImageResource(R.drawable.icon_add_circle);
        } else {
            // Row 0 gets the doctor placeholder and every other row gets the client placeholder.
            GlideClient.load(getContext(),
                    object.getHeadPortrait(),
                    holder.groupMemberIcon,
                    position == 0 ? R.drawable.icon_default_doctor
                            : R.drawable.icon_default_client, 0.5f);
        }
        // A non-empty remark wins over the nickname, and an empty or null remark falls back to the
        // nickname.
        holder.groupMemberName.setText(TextUtils.isEmpty
                (object.getMemberRemark()) ? object.getNickname() : object.getMemberRemark());
    }

    protected class ViewHolder {
        private CircleImageView groupMemberIcon;
        private TextView groupMemberName;

        public ViewHolder(View view) {
            groupMemberIcon = (CircleImageView) view.findViewById(R.id.group_member_icon);
            groupMemberName = (TextView) view.findViewById(R.id.group_member_name);
        }
    }
}
