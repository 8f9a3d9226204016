/*
 * Abstract base adapter that lets subclasses describe a row as an AdapterItem instead of writing
 * getView. getView asks createItem for an item, always with an empty-string type, so each adapter
 * has one kind of row. It inflates the item's layout and binds its views once, then passes each
 * position's data through getConvertedData into handleData.
 */
package com.valletia.doctors.mobile.shared.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;

import com.valletia.common.adapter.ABaseAdapter;
import com.valletia.doctors.R;
import com.valletia.doctors.mobile.shared.widget.AdapterItem;

import java.util.List;

public abstract class CommonAdapter<T> extends ABaseAdapter<T> implements IAdapter<T> {

    public CommonAdapter(List<T> list, Context context) {
        super(list, context);
    }


    @Override
    public void setData(@NonNull List<T> dataList) {

    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AdapterItem item;
        if (convertView == null) {
            item = createItem("");
            convertView = getInflater().inflate(item.getLayoutResId(), parent, false);
            // Stored under R.id.tag_item, so a recycled view returns the same item and bindViews
            // runs only once per view.
            convertView.setTag(R.id.tag_item, item);
            item.bindViews(convertView);
        } else {
            item = (AdapterItem) convertView.getTag(R.id.tag_item);
        }
        Object model = getConvertedData(getItem(position), "");
        item.handleData(model, position);
        return convertView;
    }

    @NonNull
    @Override
    public Object getConvertedData(T model, Object type) {
        return model;
    }

}
