/*
 * Lists a patient's articles as health topics inside PatientActivity. The list comes first from
 * the fragment arguments, and refreshData replaces it when the activity's article request
 * succeeds. Tapping a row or a topic's comment opens its detail screen. Tapping praise toggles the
 * praise through TopicHelper and changes the topic's flag and count only after a true result.
 */
package com.valletia.doctors.mobile.inquiry;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.umeng.analytics.MobclickAgent;
import com.valletia.common.basic.BaseFragment;
import com.valletia.common.callback.ResultCallback;
import com.valletia.common.widget.listview.CustomListView;
import com.valletia.doctors.R;
import com.valletia.doctors.mobile.health.HealthTopicDetailActivity;
import com.valletia.doctors.mobile.health.TopicHelper;
import com.valletia.doctors.mobile.health.adapter.HealthTopicAdapter;
import com.valletia.doctors.mobile.health.bean.HealthTopic;
import com.valletia.doctors.mobile.health.widget.HealthTopicView;

import java.util.ArrayList;

public class PatientFragment extends BaseFragment {

    private CustomListView clv_trends_lists;
    private ArrayList<HealthTopic> appArticleLists;
    private HealthTopicAdapter trendsListsAdapter;
    private HealthTopic praisedTopic;
    private PatientActivity activity;

    @Override
    protected int getContentView() {
        return R.layout.patient_fragment;
    }
    /**
     * Uses trendsListsAdapter, which initData creates, so this must only be called after the
     * fragment has set up its views; the new list also becomes the one the praise callbacks
     * refresh with.
     */
    public void refreshData(ArrayList<HealthTopic> lists){
        appArticleLists = lists;
        trendsListsAdapter.refresh(appArticleLists);
    }


    @Override
    protected void initView(View view) {
        clv_trends_lists = (CustomListView) view.findViewById(R.id.clv_trends_lists);

    }

    @Override
    protected void initData() {
        // A list already given by refreshData is kept; otherwise the arguments are read, and they
        // hold null when the activity added the fragment before loading articles.
        if (appArticleLists == null) {
            appArticleLists = PatientActivity.getAppArticleLists(getArguments());
        }
        trendsListsAdapter = new HealthTopicAdapter(appArticleLists,getActivity());
        clv_trends_lists.setAdapter(trendsListsAdapter);
        clv_trends_lists.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                MobclickAgent.onEvent(getContext(), "click_user_detail_topic");
                HealthTopic healthTopic = (HealthTopic) parent.getItemAtPosition(position);
                // Positions that yield no topic are ignored instead of opening an empty detail
                // screen.
                if (healthTopic != null){
                    Intent intent = HealthTopicDetailActivity.getHealthTopicDetailIntent(getBaseActivity(), healthTopic);
                    startActivity(intent);
                }

            }
        });
        activity = (PatientActivity) getActivity();
        trendsListsAdapter.setOnTopicListener(new HealthTopicView.OnTopicListener() {
            @Override
            public void onPraiseClick(final HealthTopic topic) {
               // The callbacks below update their own topic, so two praise taps before the first
               // response returns each change the topic that was tapped.
               praisedTopic = topic;
               // The current flag picks the call: a praised topic is unpraised, and an unpraised
               // one is praised.
               if (topic.getIsPraise()) {
                   TopicHelper.cancelPraiseInvitation(getBaseActivity(), topic.getArticleIdString(),new ResultCallback<Boolean>() {
                       @Override
                       public void onResult(Boolean result) {
                           super.onResult(result);

                           if (result) {
                               topic.setIsPraise(false);
                               // Example: a count of 12 becomes 11 here, or 13 in the praise
                               // branch below. The flag and count change only on a true result, so
                               // a failed call leaves the row as it was.
                               int praisenum = topic.getPraiseMemberNum();
                               topic.setPraiseMemberNum(praisenum - 1);
                               // The same list object is passed back, so the topic changed in
                               // place is redrawn, followed by notifyDataSetChanged.
                               trendsListsAdapter.refresh(appArticleLists);
                               trendsListsAdapter.notifyDataSetChanged();
                           }
                       }
                   });
               } else {
                   TopicHelper.praiseInvitation(getBaseActivity(), topic.getArticleIdString(), new ResultCallback<Boolean>() {
                       @Override
                       public void onResult(Boolean result) {
                           super.onResult(result);
                           if (result) {
                               topic.setIsPraise(true);
                               int praisenum = topic.getPraiseMemberNum();
                               topic.setPraiseMemberNum(praisenum + 1);
                               trendsListsAdapter.refresh(appArticleLists);
                               trendsListsAdapter.notifyDataSetChanged();
                           }
                       }
                   });

               }
            }

            @Override
            public void onCommentClick(HealthTopic topic) {
                // A comment tap opens the same detail screen as a row tap, with the tapped topic.
                Intent intent = HealthTopicDetailActivity.getHealthTopicDetailIntent(getBaseActivity(), topic);
                startActivity(intent);
            }
        });

    }
}
