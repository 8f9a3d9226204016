/*
 * Lists departments by name and draws the one whose id matches the stored department id in the
 * primary colour, with all others in dark grey. setNormalDepartment stores that id and redraws the
 * list.
 */
package com.valletia.doctors.mobile.shared.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valletia.common.adapter.ABaseAdapter;
import com.valletia.common.utils.ResourceUtil;
import com.valletia.doctors.R;
import com.valletia.doctors.mobile.shared.bean.Department;

import java.util.List;

/**
 * 二级科室列表，已选中的科室（departmentNormal）以主色显示
 */
public class RoomAdapter extends ABaseAdapter<Department> {
    /**
     * Held as a String, and each department id goes through String.valueOf before comparing, so a
     * null selection matches no row.
     */
    private String normalDepartment;

    public RoomAdapter(List<Department> list, Context context) {
        super(list, context);
    }

    public void setNormalDepartment(String departmentId) {
        this.normalDepartment = departmentId;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = getInflater().inflate(R.layout.adapter_shared_choose_room, null);
            holder = new ViewHolder(convertView);
            // The holder is kept as the tag so recycled views reuse the TextView they already
            // looked up.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.initializeViews(getItem(position));
        return convertView;
    }

    protected class ViewHolder {
        private TextView sharedChooseRoomTv;

        public ViewHolder(View view) {
            sharedChooseRoomTv = (TextView) view.findViewById(R.id.shared_choose_roomTv);
        }

        public void initializeViews(Department object) {
            sharedChooseRoomTv.setText(object.getName());
            // Both branches set the colour, so a recycled row never keeps the primary colour from
            // an earlier item.
            if (String.valueOf(object.getDepartmentId()).equals(normalDepartment)) {
                sharedChooseRoomTv.setTextColor(ResourceUtil.getColor(R.color.colorPrimary));
            } else {
                sharedChooseRoomTv.setTextColor(ResourceUtil.getColor(R.color.color_black_333));
            }
        }
    }
}
