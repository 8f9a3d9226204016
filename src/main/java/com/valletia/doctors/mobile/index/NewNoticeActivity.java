/*
 * Shows a paged list of messages, fetched with HttpIndex.messageList, in a pull-to-refresh list
 * that loads more as it scrolls. A refresh resets pageNumber to 0 and each load-more raises it by
 * one before the request; a failed load-more rolls it back. Results go to displayData, a null
 * result shows the empty screen, and failures show a toast, the empty screen or the error screen
 * depending on the response. onReload runs a fresh refresh.
 */
package com.valletia.doctors.mobile.index;

import android.os.Bundle;

import com.valletia.common.adapter.ABaseAdapter;
import com.valletia.common.basic.BaseRefreshListActivity;
import com.valletia.common.http.RespCallback;
import com.valletia.common.utils.DeviceUtil;
import com.valletia.doctors.R;
import com.valletia.doctors.mobile.index.adapter.SysInfoAdapter;
import com.valletia.doctors.mobile.index.bean.RespAppMessage;
import com.valletia.doctors.mobile.index.http.HttpIndex;
import com.valletia.doctors.mobile.user.UserCache;

import java.util.ArrayList;

public class NewNoticeActivity extends BaseRefreshListActivity<RespAppMessage.AppMessagesBean> {
    /**
     * Zero-based page index sent with each request; it moves only through onLoadData and the
     * failure rollback.
     */
    private int pageNumber = 0;
    /**
     * Sent unchanged as the flag argument of every messageList request.
     */
    private String flag = "2";

    @Override
    protected ABaseAdapter createAdapter() {
        return new SysInfoAdapter(new ArrayList<RespAppMessage.AppMessagesBean>(), NewNoticeActivity.this.getContext());
    }

    @Override
    protected void onLoadData(final boolean isRefresh) {
        getRefreshEndlessListView().getRefreshableView()
                .setDividerHeight(DeviceUtil.dip2px(2.0F));
        // For example, refresh, load, load asks for pages 0, 1 and 2; another refresh goes back to
        // 0.
        if (isRefresh) {
            pageNumber = 0;
        } else {
            pageNumber++;
        }
        HttpIndex.messageList(UserCache.getUser().getAccessToken(), pageNumber, flag, new RespCallback<RespAppMessage>(RespAppMessage.class) {
            @Override
            public void onProcessSuccess(RespAppMessage result) {
                if (result != null) {
                    NewNoticeActivity.this.displayData(result.getAppMessages(), isRefresh);
                } else {
                    NewNoticeActivity.this.showEmpty("暂无消息", R.drawable.icon_no_message);
                }
            }

            @Override
            public void onProcessFailure(RespAppMessage result) {
                super.onProcessFailure(result);
                // Undoes the increment made before the request, so the next load-more asks for the
                // same page: if page 2 fails, pageNumber returns to 1 and the next scroll requests
                // 2 again.
                if (!isRefresh) {
                    pageNumber--;
                }
                if (result != null) {
                    // State -104 shows the server's message as a toast; any other failure state
                    // shows the empty screen with the no-message icon.
                    if (result.getStates().intValue() == -104) {
                        showToast(result);
                    } else {
                        NewNoticeActivity.this.showEmpty("暂无消息", R.drawable.icon_no_message);
                    }
                } else {
                    NewNoticeActivity.this.showError();
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // onFinish runs after either outcome and stops both the pull-refresh spinner and
                // the endless-load footer, so neither keeps spinning after an error.
                NewNoticeActivity.this.getRefreshEndlessListView().onRefreshComplete();
                NewNoticeActivity.this.getRefreshEndlessListView().getRefreshableView().loadingCompleted();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("消息列表");
    }

    @Override
    public void onReload() {
        super.onReload();
        onLoadData(true);
    }
}
