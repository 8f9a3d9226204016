/*
 * Binds the doctor's contact list. Each row takes its name, avatar and sort letter from a parallel
 * list of sort models rather than from the member items. Rows whose sort letters match the doctor
 * marker get a doctor tag and no letter header. Other rows show a header only on the first row of
 * each letter group, found by scanning from the top. A letter-to-position map is cleared whenever
 * the data is refreshed or changed, and getSortPositon reads from it.
 */
package com.valletia.doctors.mobile.inquiry.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valletia.common.adapter.ABaseAdapter;
import com.valletia.common.http.GlideClient;
import com.valletia.common.utils.NumberUtil;
import de.hdodenhof.circleimageview.CircleImageView;
import com.valletia.doctors.R;
import com.valletia.doctors.mobile.health.bean.AppImMember;
import com.valletia.doctors.mobile.inquiry.GroupMemberActivity;
import com.valletia.doctors.mobile.info.citypicker.pinyinUtils.SortModel;

import java.util.HashMap;
import java.util.List;

public class MyPatientAdapter extends ABaseAdapter<AppImMember> {

    /**
     * Must line up with the member data by index and hold at least getCount() entries, since every
     * row reads it by position.
     */
    private List<SortModel> list = null;
    /**
     * Maps a sort letter to a row position stored as a string, and is emptied on every refresh and
     * change notification.
     */
    private HashMap<String, String> sortIndexMap = new HashMap<>();

    public MyPatientAdapter(List<AppImMember> data, Context context, List<SortModel> list) {
        super(data, context);
        this.list = list;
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
    private void initializeViews(AppImMember appImMembersBean, ViewHolder holder, int position) {
        Log.d("MyPatientAdapter", "list.size():" + list.size());

        final SortModel mContent = list.get(position);
        if (list.size() > 0) {
            holder.itemPatientName.setText(list.get(position).getName());
            // Doctor rows stop here: they get the doctor placeholder, show the tag and hide the
            // letter header, so they never start a letter group.
            if (GroupMemberActivity.DOCTORSORTLETTERS.equals(list.get(position).getSortLetters())) {
                GlideClient.load(mContext, list.get(position).getIconUrl(), holder.itemPatientIcon, R.drawable.icon_default_doctor, 0.5f);

                holder.tvLetter.setVisibility(View.GONE);
                holder.doctor_tag.setVisibility(View.VISIBLE);
                return;
            } else {
                // Hiding the tag on non-doctor rows matters because a recycled view may come from
                // a doctor row.
                holder.doctor_tag.setVisibility(View.GONE);
                GlideClient.load(mContext, list.get(position).getIconUrl(), holder.itemPatientIcon, R.drawable.icon_default_client, 0.5f);
            }
        }

        /**
         * 根据position获取分类的首字母的Char ascii值
         */
        int section = getSectionForPosition(position);

        /**
         * 如果当前位置等于该分类首字母的Char的位置，则认为是第一次出现
         */
        if (position == getPositionForSection(section)) {
            // The header shows only when this row is the first index carrying its letter. For
            // example, letters A, A, B show headers on rows 0 and 2. Hiding the header otherwise
            // clears any header left on a recycled view.
            holder.tvLetter.setVisibility(View.VISIBLE);
            holder.tvLetter.setText(mContent.getSortLetters());
        } else {
            holder.tvLetter.setVisibility(View.GONE);
        }
    }

    /**
     * Returns the stored position for a letter, or -1 when the letter is absent; -1 is also passed
     * to NumberUtil.parse as its fallback.
     */
    public int getSortPositon(String sort) {
        if (sortIndexMap.containsKey(sort)) {
            return NumberUtil.parse(sortIndexMap.get(sort), -1);
        }
        return -1;
    }

    @Override
    public void refresh(List<AppImMember> data) {
        // Clearing before the base refresh keeps positions computed for the old data from being
        // returned.
        sortIndexMap.clear();
        super.refresh(data);
    }

    @Override
    public void notifyDataSetChanged() {
        sortIndexMap.clear();
        super.notifyDataSetChanged();
    }

    /**
     * 根据ListView的当前位置获取分类的首字母的Char ascii值
     */
    public int getSectionForPosition(int position) {
        // Returns the first character as its char code, for example 66 for "B". An empty sort
        // string throws StringIndexOutOfBoundsException.
        return list.get(position).getSortLetters().charAt(0);
    }

    /**
     * 根据分类的首字母的Char ascii值获取其第一次出现该首字母的位置
     */
    public int getPositionForSection(int section) {
        // Scans rows from the top, upper-casing each first letter before comparing. The first
        // match wins and -1 means no row carries that letter, so each bind costs a pass
        // proportional to getCount().
        for (int i = 0; i < getCount(); i++) {
            String sortStr = list.get(i).getSortLetters();
            char firstChar = sortStr.toUpperCase().charAt(0);
            if (firstChar == section) {
                return i;
            }
        }

        return -1;
    }

    /**
     * 提取英文的首字母，非英文字母用#代替。
     */
    private String getAlpha(String str) {
        // Trims, takes the first character and upper-cases it: "  li" gives "L" and "3rd" gives
        // "#". A blank string throws, because substring(0, 1) needs at least one character.
        String sortStr = str.trim().substring(0, 1).toUpperCase();
        // 正则表达式，判断首字母是否是英文字母
        if (sortStr.matches("[A-Z]")) {
            return sortStr;
        } else {
            return "#";
        }
    }

    protected class ViewHolder {
        private CircleImageView itemPatientIcon;
        private TextView itemPatientName;
        private TextView tvLetter;
        private LinearLayout mLinearLayout;
        private TextView doctor_tag;

        public ViewHolder(View view) {
            itemPatientIcon = (CircleImageView) view.findViewById(R.id.item_patient_icon);
            itemPatientName = (TextView) view.findViewById(R.id.item_patient_name);
            tvLetter = (TextView) view.findViewById(R.id.catalog);
            mLinearLayout = (LinearLayout) view.findViewById(R.id.ll_mypatient);
            doctor_tag = (TextView) view.findViewById(R.id.doctor_tag);
        }
    }
}
