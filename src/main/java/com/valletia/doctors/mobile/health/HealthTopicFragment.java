/*
 * Shows a paged list of health topics, where tapping a row or its comment button opens the detail
 * screen for that topic. Liking or unliking a topic in the list sends a request and, only once the
 * server confirms it, changes that topic's flag and count and redraws the list. Pages are loaded
 * by number, starting again at 0 on refresh.
 */
package com.valletia.doctors.mobile.health;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.valletia.common.adapter.ABaseAdapter;
import com.valletia.common.basic.BaseRefreshListFragment;
import com.valletia.common.callback.ResultCallback;
import com.valletia.common.http.RespCallback;
import com.valletia.doctors.R;
import com.valletia.doctors.mobile.health.adapter.HealthTopicAdapter;
import com.valletia.doctors.mobile.health.bean.HealthTopic;
import com.valletia.doctors.mobile.health.bean.RespHealthTopic;
import com.valletia.doctors.mobile.health.http.HttpHealthTopic;
import com.valletia.doctors.mobile.health.widget.HealthTopicView;

import java.util.ArrayList;

/**
 * 活跃动态
 */
public class HealthTopicFragment extends BaseRefreshListFragment<HealthTopic> {
    private HealthTopicAdapter healthTopicAdapter;

    /**
     * The arguments bundle is left empty, so the fragment needs no input.
     */
    public static HealthTopicFragment newInstance() {
        HealthTopicFragment fragment = new HealthTopicFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    protected void initData() {
        super.initData();

        // The cast holds because createAdapter returns a HealthTopicAdapter.
        healthTopicAdapter = (HealthTopicAdapter) getAdapter();
        healthTopicAdapter.setOnTopicListener(new HealthTopicView.OnTopicListener() {
            @Override
            public void onPraiseClick(final HealthTopic healthTopic) {

                // The request depends on the topic's current state, and the item changes only on a
                // true result. Example: not liked with 2 praises, a successful like leaves it
                // liked with 3, and the list is redrawn.
                if (healthTopic.getIsPraise()) {
                    TopicHelper.cancelPraiseInvitation(getBaseActivity(), healthTopic.getArticleIdString(), new ResultCallback<Boolean>() {
                        @Override
                        public void onResult(Boolean result) {
                            super.onResult(result);
                            if (result) {
                                healthTopic.setIsPraise(false);
                                int praisenum = healthTopic.getPraiseMemberNum();
                                healthTopic.setPraiseMemberNum(praisenum - 1);
                                healthTopicAdapter.notifyDataSetChanged();
                            }
                        }
                    });
                } else {
                    TopicHelper.praiseInvitation(getBaseActivity(), healthTopic.getArticleIdString(), new ResultCallback<Boolean>() {
                        @Override
                        public void onResult(Boolean result) {
                            super.onResult(result);
                            if (result) {
                                healthTopic.setIsPraise(true);
                                int praisenum = healthTopic.getPraiseMemberNum();
                                healthTopic.setPraiseMemberNum(praisenum + 1);
                                healthTopicAdapter.notifyDataSetChanged();
                            }
                        }
                    });
                }
            }

            @Override
            public void onCommentClick(HealthTopic healthTopic) {
                // The detail screen receives a parceled copy of the topic. Praise changes made
                // there are not written back to this list's object.
                startActivity(HealthTopicDetailActivity.getHealthTopicDetailIntent(getBaseActivity(), healthTopic));
            }
        });
    }

    @Override
    protected ABaseAdapter<HealthTopic> createAdapter() {
        return new HealthTopicAdapter(new ArrayList<HealthTopic>(), getActivity());
    }


    @Override
    protected void onLoadData(boolean isRefresh) {
        if (isRefresh) {
            // A refresh restarts at page 0. A load-more moves to the next page.
            listPage = 0;
        } else {
            listPage++;
        }
        HttpHealthTopic.getTopicList(listPage + ""
                , new RespCallback<RespHealthTopic>(RespHealthTopic.class) {
                    @Override
                    public void onProcessSuccess(RespHealthTopic result) {
                        // A null result adds no rows, while onFinish still switches to the content
                        // view.
                        if (result != null) {
                            displayData(result.getAppArticleLists(), isRefresh);
                        }
                    }

                    @Override
                    public void onProcessFailure(RespHealthTopic result) {
                        super.onProcessFailure(result);
                        // A failure shows the empty message with the no-message icon.
                        displayDataError(result, isRefresh, "暂无数据", R.drawable.icon_no_message);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // Runs after both success and failure, so the loading state is always
                        // replaced.
                        showContent();
                    }
                });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        HealthTopic healthTopic = (HealthTopic) parent.getItemAtPosition(position);
        // Positions whose item is null open nothing.
        if (healthTopic != null) {
            startActivity(HealthTopicDetailActivity.getHealthTopicDetailIntent(getBaseActivity(), healthTopic));
        }
    }
}
