/*
 * Hosts two child fragments in health_content, a topic list and a news list. It switches between
 * them with hide and show, so each keeps its state once created. The selected tab lives in the
 * static MainActivity.healthTabIndex, which onClick writes and onResume reads, so the choice
 * survives leaving and returning. The release button starts the publish screen through the
 * activity, and a successful result refreshes the topic list.
 */
package com.valletia.doctors.mobile.health;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.valletia.common.adapter.ABaseAdapter;
import com.valletia.common.basic.BaseFragment;
import com.valletia.common.basic.BaseRefreshListFragment;
import com.valletia.common.http.RespCallback;
import com.valletia.common.utils.ResourceUtil;
import com.valletia.doctors.R;
import com.valletia.doctors.mobile.health.adapter.HealthInformationAdapter;
import com.valletia.doctors.mobile.health.bean.HealthInformation;
import com.valletia.doctors.mobile.health.bean.RespHealthInformation;
import com.valletia.doctors.mobile.index.IndexHealthInfoDetailActivity;
import com.valletia.doctors.mobile.index.http.HttpIndex;
import com.valletia.doctors.mobile.main.MainActivity;

import java.util.ArrayList;

/**
 * 健康圈：活跃动态（0）和健康资讯（1），当前页由 MainActivity.healthTabIndex 决定
 */
public class HealthFragment extends BaseFragment implements View.OnClickListener {

    public static final int REQUEST_RELEASE = 1;

    private TextView tvTopic;
    private TextView tvInformation;
    private HealthTopicFragment topicFragment;
    private InformationFragment informationFragment;

    public static HealthFragment newInstance() {
        HealthFragment fragment = new HealthFragment();
        Bundle args = new Bundle();
        // The arguments are an empty Bundle; nothing is read from them here.
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getContentView() {
        return R.layout.fragment_health;
    }

    @Override
    protected void initView(View view) {
        tvTopic = (TextView) view.findViewById(R.id.health_tab_topic);
        tvInformation = (TextView) view.findViewById(R.id.health_tab_information);
        tvTopic.setOnClickListener(this);
        tvInformation.setOnClickListener(this);
        view.findViewById(R.id.health_release).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        showContent();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Read here rather than at creation: MainActivity sets healthTabIndex after selecting this
        // tab, and the tab switch is committed later.
        showPage(MainActivity.healthTabIndex);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.health_tab_topic:
                // The static index is written before showPage, so onResume reopens the same tab
                // next time.
                MainActivity.healthTabIndex = 0;
                showPage(0);
                break;
            case R.id.health_tab_information:
                MainActivity.healthTabIndex = 1;
                showPage(1);
                break;
            case R.id.health_release:
                // Started from the activity: MainActivity forwards the result to onActivityResult.
                getActivity().startActivityForResult(new Intent(getActivity(), HealthTopicReleaseActivity.class), REQUEST_RELEASE);
                break;
            default:
                break;
        }
    }

    /**
     * Creates each child on its first showing and hides the other one. Index 1 means news; any
     * other value, including 0, means topics.
     */
    private void showPage(int index) {
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        if (index == 1) {
            if (topicFragment != null) {
                transaction.hide(topicFragment);
            }
            if (informationFragment == null) {
                informationFragment = new InformationFragment();
                transaction.add(R.id.health_content, informationFragment);
            } else {
                transaction.show(informationFragment);
            }
        } else {
            if (informationFragment != null) {
                transaction.hide(informationFragment);
            }
            if (topicFragment == null) {
                topicFragment = HealthTopicFragment.newInstance();
                transaction.add(R.id.health_content, topicFragment);
            } else {
                transaction.show(topicFragment);
            }
        }
        // commitAllowingStateLoss lets this run from onResume or a click even after state has been
        // saved, but such a transaction is not kept in the saved state.
        transaction.commitAllowingStateLoss();
        // The selected tab's text is white and the other tab's uses transparency_while_60.
        tvTopic.setTextColor(ResourceUtil.getColor(index == 1 ? R.color.transparency_while_60 : R.color.white));
        tvInformation.setTextColor(ResourceUtil.getColor(index == 1 ? R.color.white : R.color.transparency_while_60));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A published topic reloads the topic list.
        if (requestCode == REQUEST_RELEASE && resultCode == Activity.RESULT_OK && topicFragment != null) {
            topicFragment.mRefreshData();
        }
    }

    /**
     * 健康资讯列表
     */
    public static class InformationFragment extends BaseRefreshListFragment<HealthInformation> {

        @Override
        protected ABaseAdapter<HealthInformation> createAdapter() {
            return new HealthInformationAdapter(new ArrayList<HealthInformation>(), getActivity());
        }

        @Override
        protected void onLoadData(final boolean isRefresh) {
            // A refresh restarts at page 0. A load-more increments listPage before the request, so
            // the first load-more asks for page 1.
            if (isRefresh) {
                listPage = 0;
            } else {
                listPage++;
            }
            // isRefresh is captured by both callbacks, so the result handling knows which kind of
            // load it answers.
            HttpIndex.healthInfo(listPage + "", "0", new RespCallback<RespHealthInformation>(RespHealthInformation.class) {
                @Override
                public void onProcessSuccess(RespHealthInformation result) {
                    displayData(result.getAppNewLists(), isRefresh);
                }

                @Override
                public void onProcessFailure(RespHealthInformation result) {
                    super.onProcessFailure(result);
                    // super runs first. Then displayDataError receives the result, the load kind,
                    // and the text and icon for the empty state.
                    displayDataError(result, isRefresh, "暂无数据", R.drawable.icon_no_message);
                }
            });
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The item is read through the parent view rather than a stored list, and a null item
            // opens nothing.
            HealthInformation information = (HealthInformation) parent.getItemAtPosition(position);
            if (information != null) {
                startActivity(IndexHealthInfoDetailActivity.getIndexHealthInfoIntent(getActivity(), information));
            }
        }
    }
}
