/*
 * Shows a list of app messages: one request to HttpIndex.messageList with page 0 and flag "2"
 * fills a SysInfoAdapter on a CustomListView. When the response is null or the request fails, a
 * "no message" image is shown instead. pageNumber and flag are not changed anywhere in this class,
 * so each call to getData asks for the same page.
 */
package com.valletia.doctors.mobile.index;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.valletia.common.basic.BaseActivity;
import com.valletia.common.http.RespCallback;
import com.valletia.common.widget.listview.CustomListView;
import com.valletia.doctors.R;
import com.valletia.doctors.mobile.index.adapter.SysInfoAdapter;
import com.valletia.doctors.mobile.index.bean.RespAppMessage;
import com.valletia.doctors.mobile.index.http.HttpIndex;

import java.util.ArrayList;

@Deprecated
public class SysInformActivity extends BaseActivity {
	private SysInfoAdapter sysInfoAdapter;
	private CustomListView mListView;
	private PullToRefreshScrollView mPullToRefreshScrollView;
	private ImageView imgNoMessage;
	private int pageNumber = 0;
	private String flag = "2";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sysinfo);
		getToolbar().setTitle("消息列表");
		mListView = (CustomListView) findViewById(R.id.index_sys_info);
		mPullToRefreshScrollView = (PullToRefreshScrollView) findViewById(R.id.indexSysInfoPullToRefreshScrollView);
		imgNoMessage = (ImageView) findViewById(R.id.index_sys_info_nothing);

		// The adapter starts with an empty list, so nothing is shown until the response arrives.
		sysInfoAdapter = new SysInfoAdapter(new ArrayList(), getBaseContext());
		mListView.setAdapter(sysInfoAdapter);
		getData();

	}

	private void getData() {
		HttpIndex.messageList(pageNumber, flag, new RespCallback<RespAppMessage>(RespAppMessage.class) {
					@Override
					public void onProcessSuccess(RespAppMessage result) {
						// A null result shows the empty-state image. A non-null result hides the
						// image even if it carries no messages.
						if (result != null) {
							imgNoMessage.setVisibility(View.GONE);
							initData(result);
						} else {
							imgNoMessage.setVisibility(View.VISIBLE);
						}

					}

					@Override
					public void onProcessFailure(RespAppMessage result) {
						super.onProcessFailure(result);
						imgNoMessage.setVisibility(View.VISIBLE);

					}

					@Override
					public void onFinish() {
						super.onFinish();
						dismissDialog();
					}
				});
	}

	private void initData(RespAppMessage result) {
		// A null message list leaves the adapter's current contents unchanged rather than clearing
		// them.
		if (result.getAppMessages() != null) {
			sysInfoAdapter.refresh(result.getAppMessages());
		}
	}
}
