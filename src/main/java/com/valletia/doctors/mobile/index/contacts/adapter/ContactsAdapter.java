/*
 * Binds sorted contact entries to list rows: a letter header on the first row of each group, a
 * check icon, the name or number, and an invitation status whose colour and clickability follow
 * the item's fields. Tapping a row flips the item's own checked flag and reports the new state to
 * an optional listener. Headers come from the SectionIndexer pair of methods, so items must
 * already be sorted by sort letter.
 */
package com.valletia.doctors.mobile.index.contacts.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.valletia.common.adapter.ABaseAdapter;
import com.valletia.common.utils.ResourceUtil;
import com.valletia.doctors.R;
import com.valletia.doctors.mobile.index.contacts.bean.Contacts;

import java.util.List;

public class ContactsAdapter extends ABaseAdapter<Contacts> implements SectionIndexer {

    //回调当checked状态发生变化的回调接口
    public interface OnCheckStatusChangeListener {
        void onChange(boolean isChecked);
    }

    /**
     * May stay null. It is read on every click, so setting it later also covers rows that are
     * already bound.
     */
    private OnCheckStatusChangeListener onCheckStatusChangeListener;

    public ContactsAdapter(Context context, List<Contacts> mList) {
        super(mList, context);
    }

    /**
     * 将数据和View绑定起来
     */
    @Override
    public View getView(int position, View layoutView, ViewGroup parent) {
        final ViewHolder viewHolder;
        // Recycled rows reuse the holder stored in the view's tag, so child views are looked up
        // only once per inflated row.
        if (layoutView == null) {
            layoutView = mInflater.inflate(R.layout.item_contacts, null);
            viewHolder = new ViewHolder(layoutView);
            layoutView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) layoutView.getTag();
        }
        final Contacts item = getItem(position);

        //根据position获取分类的首字母的Char ascii值
        //如果当前位置等于该分类首字母的Char的位置，则认为是第一次出现
        int section = getSectionForPosition(position);
        // With sort letters A, A, B, row 1 gives section 65, which is first found at 0, so its
        // header hides. Row 2 gives 66, first found at 2, so its header shows.
        if (position == getPositionForSection(section)) {
            viewHolder.tvLetter.setVisibility(View.VISIBLE);
            viewHolder.tvLetter.setText(item.getSortLetters());
        } else {
            // Hidden explicitly because a recycled view may still show the header of an earlier
            // row.
            viewHolder.tvLetter.setVisibility(View.GONE);
        }

        if (item.isChecked()) {
            viewHolder.ivChecked.setImageResource(R.drawable.ssdk_oks_classic_check_checked);
        } else {
            viewHolder.ivChecked.setImageResource(R.drawable.ssdk_oks_classic_check_default);
        }

        //如果联系人有名字，则显示名字，否则显示电话号码
        viewHolder.tvUserName.setText(TextUtils.isEmpty(item.getName()) ? item.getNumber() : item.getName());
        viewHolder.tvUserNumber.setText(item.getNumber());
        viewHolder.invitateStatus.setText(item.getText());
        // When getInvalidMobiles is set, the row is clickable only if the contact's number, with
        // spaces removed, equals it exactly.
        if (item.getInvalidMobiles() != null) {
            if (item.getNumber().replace(" ", "").equals(item.getInvalidMobiles())) {
                viewHolder.itemRlContact.setClickable(true);
                viewHolder.invitateStatus.setTextColor(ResourceUtil.getColor(R.color.color_black_999));
            } else {
                viewHolder.itemRlContact.setClickable(false);
                viewHolder.invitateStatus.setTextColor(ResourceUtil.getColor(R.color.color_black_999));
            }
        }
        // Runs after the block above, so a non-null canInvite overrides its clickability: false
        // gives green text and a clickable row, and true gives grey text and a row that is not
        // clickable.
        if (item.getCanInvite() != null) {
            if (!item.getCanInvite()) {
                viewHolder.invitateStatus.setTextColor(ResourceUtil.getColor(R.color.color_green_normal));
                viewHolder.itemRlContact.setClickable(true);
            } else {
                viewHolder.invitateStatus.setTextColor(ResourceUtil.getColor(R.color.color_black_999));
                viewHolder.itemRlContact.setClickable(false);
            }
        }

        // Set anew on each bind so that a recycled view acts on the item it now shows.
        layoutView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (item.isChecked()) {
                    viewHolder.ivChecked.setImageResource(R.drawable.ssdk_oks_classic_check_default);
                } else {
                    viewHolder.ivChecked.setImageResource(R.drawable.ssdk_oks_classic_check_checked);
                }

                // Flipped after the icon changes, and the listener then gets the new value.
                item.setIsChecked(!item.isChecked());

                if (onCheckStatusChangeListener != null) {
                    onCheckStatusChangeListener.onChange(item.isChecked());
                }
            }
        });

        return layoutView;
    }

    /**
     * 根据ListView的当前位置获取分类的首字母的Char ascii值
     */
    @Override
    public int getSectionForPosition(int position) {
        // Returns the char code of the first sort letter, e.g. 'B' gives 66. An empty sort letter
        // string makes charAt throw.
        return getItem(position).getSortLetters().charAt(0);
    }

    /**
     * 根据分类的首字母的Char ascii值获取其第一次出现该首字母的位置
     */
    @Override
    public int getPositionForSection(int section) {
        // Scans from the top and returns the first index whose uppercased first letter matches, or
        // -1 if no item does.
        for (int i = 0; i < getCount(); i++) {
            String sortStr = getItem(i).getSortLetters();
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
    public String getAlpha(String str) {
        // For example, " wang" gives "W", and a digit or a non-Latin first character gives "#". A
        // string that is blank after trimming makes substring throw.
        String sortStr = str.trim().substring(0, 1).toUpperCase();
        if (sortStr.matches("[A-Z]")) {
            return sortStr;
        } else {
            return "#";
        }
    }

    @Override
    public Object[] getSections() {
        return null;
    }

    public void setOnCheckStatusChangeListener(OnCheckStatusChangeListener onCheckStatusChangeListener) {
        this.onCheckStatusChangeListener = onCheckStatusChangeListener;
    }

    public class ViewHolder {
        /**
         * 首字母提示
         */
        TextView tvLetter;
        /**
         * 选中与未选中 标记
         */
        ImageView ivChecked;
        /**
         * 姓名
         */
        TextView tvUserName;
        /**
         * 电话
         */
        TextView tvUserNumber;
        /**
         * 邀请状态
         */
        TextView invitateStatus;
        /**
         * 联系人条目
         */
        RelativeLayout itemRlContact;

        public ViewHolder(View view) {
            tvLetter = (TextView) view.findViewById(R.id.catalog);
            ivChecked = (ImageView) view.findViewById(R.id.iv_user_item_check);
            tvUserName = (TextView) view.findViewById(R.id.tv_user_item_name);
            tvUserNumber = (TextView) view.findViewById(R.id.tv_user_item_number);
            invitateStatus = (TextView) view.findViewById(R.id.invitate_status);
            itemRlContact = (RelativeLayout) view.findViewById(R.id.item_rl_contact);
        }
    }
}
