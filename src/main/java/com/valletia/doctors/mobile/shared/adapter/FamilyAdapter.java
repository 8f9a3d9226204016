/*
 * Shows a list of Department names in which one row, the first by default, is drawn as checked.
 * setCheckPosition stores the chosen index and refreshes the list. Whenever the checked row is
 * bound, its holder passes that Department to the callback given by setResultCallback, so the
 * callback must be set before the list is displayed.
 */
package com.valletia.doctors.mobile.shared.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valletia.common.adapter.ABaseAdapter;
import com.valletia.common.callback.ResultCallback;
import com.valletia.common.widget.LineView;
import com.valletia.doctors.R;
import com.valletia.doctors.mobile.shared.bean.Department;

import java.util.List;

public class FamilyAdapter extends ABaseAdapter<Department> {
    /**
     * Index of the checked row. It starts at 0, so the first department is reported as soon as it
     * is bound.
     */
    private int checkPosition = 0;
    private ResultCallback<Department> resultCallback;

    public FamilyAdapter(List<Department> list, Context context) {
        super(list, context);
    }

    public void setResultCallback(ResultCallback<Department> resultCallback) {
        this.resultCallback = resultCallback;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = getInflater().inflate(R.layout.adapter_shared_choose_family, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.initializeViews(getItem(position), position);
        return convertView;
    }

    public void setCheckPosition(int checkPosition) {
        this.checkPosition = checkPosition;
        // Rebinding the visible rows moves the white highlight and invokes the callback for the
        // newly checked department.
        notifyDataSetChanged();
    }

    protected class ViewHolder {
        private TextView sharedChooseFamilyTv;
        private LineView sharedChooseFamilyLine;

        public ViewHolder(View view) {
            sharedChooseFamilyTv = (TextView) view.findViewById(R.id.shared_choose_familyTv);
            sharedChooseFamilyLine = (LineView) view.findViewById(R.id.shared_choose_familyLine);

        }

        public void initializeViews(Department object, int position) {
            sharedChooseFamilyTv.setText(object.getName());
            if (checkPosition == position) {
                // Runs on each bind of the checked row, so the callback can fire more than once
                // for the same department, for example after scrolling back to it.
                resultCallback.onResult(object);
                sharedChooseFamilyLine.setVisibility(View.GONE);
                // Both branches set the background and the divider visibility, so a recycled row
                // never keeps the look of its previous position.
                sharedChooseFamilyTv.setBackgroundResource(R.color.colorWhite);
            } else {
                sharedChooseFamilyTv.setBackgroundResource(R.color.color_content);
                sharedChooseFamilyLine.setVisibility(View.VISIBLE);
            }

        }
    }
}
