/*
 * Feeds HealthTopic items into HealthTopicView rows, which do their own binding. The adapter only
 * reuses those views and passes down the one OnTopicListener set by setOnTopicListener.
 */
package com.valletia.doctors.mobile.health.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.valletia.common.adapter.ABaseAdapter;
import com.valletia.doctors.mobile.health.bean.HealthTopic;
import com.valletia.doctors.mobile.health.widget.HealthTopicView;

import java.util.List;

/**
 * HealthTopic Adapter
 */
public class HealthTopicAdapter extends ABaseAdapter<HealthTopic> {

    /**
     * One listener is shared by all rows and copied into each row's view when it is bound.
     */
    private HealthTopicView.OnTopicListener onTopicListener;

    public HealthTopicAdapter(List<HealthTopic> data, Context context) {
        super(data, context);
    }

    public void setOnTopicListener(HealthTopicView.OnTopicListener onTopicListener) {
        this.onTopicListener = onTopicListener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = new HealthTopicView(getContext());
            convertView.setTag(new ViewHolder(convertView));
        }
        ((ViewHolder) convertView.getTag()).initializeViews(getItem(position));
        return convertView;
    }

    protected class ViewHolder {
        private HealthTopicView mHealthTopicView;

        public ViewHolder(View view) {
            mHealthTopicView = (HealthTopicView) view;
        }

        private void initializeViews(HealthTopic object) {
            // The listener is set on every bind, not only when the row is created. A listener
            // registered after rows exist therefore reaches reused rows on their next bind.
            mHealthTopicView.setOnTopicListener(onTopicListener);
            mHealthTopicView.initializeViews(object);
        }
    }
}
