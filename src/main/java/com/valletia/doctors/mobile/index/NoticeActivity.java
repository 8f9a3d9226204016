/*
 * Message center list built on BaseRefreshListActivity, whose refresh and load-more hooks call
 * onLoadData. Each call fetches one page for a fixed flag and hands the rows and refresh mode to
 * displayData; failures show a toast, the empty view or the error view. Tapping a message of type
 * 1 opens the new-patient screen. A long press asks for confirmation, deletes the message on the
 * server, and removes its row only after the server confirms.
 */
package com.valletia.doctors.mobile.index;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.valletia.common.adapter.ABaseAdapter;
import com.valletia.common.basic.BaseRefreshListActivity;
import com.valletia.common.bean.BaseResp;
import com.valletia.common.dialog.IDialogListener;
import com.valletia.common.http.RespCallback;
import com.valletia.common.utils.DeviceUtil;
import com.valletia.common.utils.ToastUtil;
import com.valletia.doctors.R;
import com.valletia.doctors.mobile.index.adapter.SysInfoAdapter;
import com.valletia.doctors.mobile.index.bean.RespAppMessage;
import com.valletia.doctors.mobile.index.http.HttpIndex;
import com.valletia.doctors.mobile.inquiry.NewPatientActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 消息中心
 */
public class NoticeActivity extends BaseRefreshListActivity<RespAppMessage.AppMessagesBean> {

    /**
     * Zero-based page index shared by onLoadData and its failure callback.
     */
    private int pageNumber = 0;
    private List<RespAppMessage.AppMessagesBean> appMessages;
    /**
     * Sent with every list request and never changed.
     */
    private String flag = "2";


    @Override
    protected ABaseAdapter createAdapter() {
        // The adapter starts with an empty list; rows arrive through displayData.
        return new SysInfoAdapter(new ArrayList<RespAppMessage.AppMessagesBean>(), getContext());
    }

    @Override
    protected void onLoadData(final boolean isRefresh) {
        getRefreshEndlessListView().getRefreshableView().setDividerHeight(DeviceUtil.dip2px(2f));
        if (isRefresh) {
            pageNumber = 0;
        } else {
            pageNumber = pageNumber + 1;
        }
        // The page counter moves forward before the request and is stepped back if a load-more fails.
        HttpIndex.messageList(pageNumber, flag, new RespCallback<RespAppMessage>(RespAppMessage.class) {
            @Override
            public void onProcessSuccess(RespAppMessage respAppMessage) {
                // A null body shows the empty view; otherwise the page and isRefresh go to
                // displayData.
                if (null != respAppMessage) {
                    appMessages = respAppMessage.getAppMessages();
                    displayData(appMessages, isRefresh);
                } else {
                    showEmpty("暂无消息", R.drawable.icon_no_message);
                }
            }

            @Override
            public void onProcessFailure(RespAppMessage respAppMessage) {
                super.onProcessFailure(respAppMessage);
                if (!isRefresh) {
                    pageNumber = pageNumber - 1;
                }
                if (null != respAppMessage) {
                    // State -104 only shows a toast and keeps the current view; any other state
                    // with a body shows the empty view; no body shows the error view.
                    if (respAppMessage.getStates() == -104) {
                        showToast(respAppMessage);
                    } else {
                        showEmpty("暂无消息", R.drawable.icon_no_message);
                    }
                } else {
                    showError();
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Ends both the pull indicator and the endless-list loading footer.
                getRefreshEndlessListView().onRefreshComplete();
                getRefreshEndlessListView().getRefreshableView().loadingCompleted();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("消息列表");
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        super.onItemClick(parent, view, position, id);
        //点击事件
        Integer messageType = getAdapter().getItem(position - 1).getMessageType();
        // Type 0 does nothing, and types other than 0 and 1 are ignored.
        if (0 == messageType) {//系统公告

        } else if (1 == messageType) {//新患者
            startActivity(new Intent(NoticeActivity.this, NewPatientActivity.class));
        }

    }

    @Override
    public void onReload() {
        super.onReload();
        // Reload restarts from page 0.
        onLoadData(true);
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
        // The deletion runs from onNegativeClick; onPositiveClick does nothing.
        alert("提示", "是否删除消息?", "取消", "确定", new IDialogListener() {
            @Override
            public void onPositiveClick() {

            }

            @Override
            public void onNegativeClick() {
                // Uses the position captured at long-press time, with the same minus-one offset as
                // item clicks.
                RespAppMessage.AppMessagesBean message = getAdapter().getItem(position - 1);
                HttpIndex.deleteMessage(message.getMessageId() + "", new RespCallback<BaseResp>(BaseResp.class) {

                    @Override
                    public void onProcessSuccess(BaseResp result) {
                        ToastUtil.show("删除成功");
                        List<RespAppMessage.AppMessagesBean> data = getAdapter().getData();
                        // Removes the row locally without reloading, so pageNumber is left
                        // unchanged.
                        data.remove(position - 1);
                        getAdapter().notifyDataSetChanged();
                    }

                    @Override
                    public void onProcessFailure(BaseResp result) {
                        super.onProcessFailure(result);
                        ToastUtil.show("删除失败");
                    }
                });
            }
        });
        // Returning true consumes the long press so it is not also treated as a click.
        return true;
    }
}
