/*
 * Binds a list of CityHospital entries to rows that show the hospital name under a one-character
 * header. getView recycles row views through a ViewHolder kept in the view tag. The holder derives
 * the header by passing the name through PinyinUtils.getFirstLetter and then
 * CharacterParser.convert. The isSearsh flag is fixed at construction and is read only where a row
 * is compared with the previous one.
 */
package com.valletia.doctors.mobile.shared.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valletia.common.adapter.ABaseAdapter;
import com.valletia.common.widget.LineView;
import com.valletia.doctors.R;
import com.valletia.doctors.mobile.info.citypicker.PinyinUtils;
import com.valletia.doctors.mobile.info.citypicker.pinyinUtils.CharacterParser;
import com.valletia.doctors.mobile.shared.bean.CityHospital;

import java.util.List;

public class ChooseHospitalAdapter extends ABaseAdapter<CityHospital> {
    /**
     * False unless the three-argument constructor sets it; the two-argument constructor leaves it
     * false.
     */
    private boolean isSearsh = false;

    public ChooseHospitalAdapter(List<CityHospital> list, Context context) {
        super(list, context);
    }

    public ChooseHospitalAdapter(List<CityHospital> list, Context context, boolean isSearsh) {
        super(list, context);
        this.isSearsh = isSearsh;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Inflated without a parent. The holder is created once per new row and stored in the
            // tag, so recycled rows reuse it and skip the findViewById lookups.
            convertView = getInflater().inflate(R.layout.adapter_choose_hospital, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The position is passed along so the holder can also look at the item before this one.
        holder.initializeViews(getItem(position), position);
        return convertView;
    }

    protected class ViewHolder {
        private TextView adapterChooseHospitalHeadTv;
        private LineView adapterChooseHospitalHeadTvLine;
        private TextView adapterChooseHospitalContentTv;

        public ViewHolder(View view) {
            adapterChooseHospitalHeadTv = (TextView) view.findViewById(R.id.adapter_choose_hospital_headTv);
            adapterChooseHospitalHeadTvLine = (LineView) view.findViewById(R.id.adapter_choose_hospital_headTvLine);
            adapterChooseHospitalContentTv = (TextView) view.findViewById(R.id.adapter_choose_hospital_contentTv);

        }

        private void initializeViews(CityHospital object, int position) {
            // Set to visible on every bind, because a recycled row view may come from any earlier
            // position.
            adapterChooseHospitalContentTv.setVisibility(View.VISIBLE);
            adapterChooseHospitalContentTv.setText(object.getName());


            String pinyin = PinyinUtils.getFirstLetter(object.getName());
            String strSec = "";//此项目用到的 排序A、B、C


            pinyin = CharacterParser.convert(pinyin);
            // Only the first character of the converted string is kept: a converted value such as
            // "BJ" gives the header "B". An empty result leaves the header as the empty string.
            if (pinyin.length() > 0) {
                char headChar = pinyin.charAt(0);
                strSec = headChar + "";
            }


            adapterChooseHospitalHeadTv.setText(strSec);

            if (position > 0) {
                // For every row after the first, the previous item's name goes through the same
                // two conversions, so its header character can be compared with this row's.
                String preStr = PinyinUtils.getFirstLetter(getItem(position - 1).getName());
                preStr = CharacterParser.convert(preStr);
                String preStrSec = "";
                if (preStr.length() > 0) {
                    char headChar = preStr.charAt(0);
                    preStrSec = headChar + "";
                }
                if (!isSearsh) {
                    if ("".equals(preStrSec) || TextUtils.isEmpty(preStrSec)) {

                    } else if (strSec.equals(preStrSec)) {

                    }
                }

            }


        }


    }
}
