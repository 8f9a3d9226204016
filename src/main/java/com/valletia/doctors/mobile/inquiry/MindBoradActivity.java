/*
 * Shows a ranking of gift senders as a paged pull-to-refresh list with a three-row podium header
 * above it. onCreate inflates the header once and attaches it to the list. onLoadData then resets
 * or advances the inherited listPage and asks HttpInquiry.mindRand for that page. On a refresh,
 * the first three entries of the reply fill the podium rows and the remainder goes to the list; a
 * load-more page goes to the list whole. The header view fields are shared between initHeadView
 * and the response callbacks, so they must be bound before a reply arrives.
 */
package com.valletia.doctors.mobile.inquiry;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valletia.common.adapter.ABaseAdapter;
import com.valletia.common.basic.BaseRefreshListActivity;
import com.valletia.common.http.GlideClient;
import com.valletia.common.http.RespCallback;
import com.valletia.common.utils.ToastUtil;
import de.hdodenhof.circleimageview.CircleImageView;
import com.valletia.doctors.R;
import com.valletia.doctors.mobile.inquiry.adapter.MindBoradAdapter;
import com.valletia.doctors.mobile.inquiry.bean.MindRand;
import com.valletia.doctors.mobile.inquiry.bean.RespMindRand;
import com.valletia.doctors.mobile.inquiry.http.HttpInquiry;

import java.util.ArrayList;
import java.util.List;

/**
 * 心意排行榜界面
 */

public class MindBoradActivity extends BaseRefreshListActivity<MindRand>{
    /**
     * Name, amount and avatar views for podium rows 1 to 3; row n shows entry n-1 of a refreshed
     * page.
     */
    private TextView mindBoradUserName1;
    private TextView mindBoradUserCount1;
    private CircleImageView mindBoradUserHead1;
    private TextView mindBoradUserName2;
    private TextView mindBoradUserCount2;
    private CircleImageView mindBoradUserHead2;
    private TextView mindBoradUserName3;
    private TextView mindBoradUserCount3;
    private CircleImageView mindBoradUserHead3;
    /**
     * Container of the whole podium, hidden when the reply carries no entry list.
     */
    private LinearLayout mind_borad_head;
    /**
     * Per-row containers, each made visible only when the reply has an entry for that row.
     */
    private LinearLayout ll_mind_borad1;
    private LinearLayout ll_mind_borad2;
    private LinearLayout ll_mind_borad3;
    /**
     * Inflated once in initHeadView and attached to the list as its header.
     */
    private View headerView;
    // 少于该条数时视为全部加载完成
    private final int pageSize=17;
    @Override
    protected void refresh(List<MindRand> list, String error, int imgRes) {
        getRefreshEndlessListView().onRefreshComplete();
        // A null or empty page shows the empty state, with the error text and image only when an
        // error message was given.
        if (list == null || list.size() == 0) {
            if (TextUtils.isEmpty(error)) {
                showEmpty();
            } else {
                showEmpty(error, imgRes);
            }
        } else {
            getRefreshEndlessListView().getRefreshableView().loadingCompleted();
            // A page shorter than pageSize, say 16 rows against 17, is taken as the last one, so
            // the list stops asking for more pages.
            if (list.size() < pageSize) {
                getRefreshEndlessListView().getRefreshableView().allLoadingComplete();
            }
            getAdapter().refresh(list);
            showContent();
        }
    }
    @Override
    protected void onLoadData(boolean isRefresh) {
        // A refresh restarts at page 0, and otherwise the inherited listPage moves one page on;
        // for example, two load-more calls after a refresh request pages 1 then 2.
        if (isRefresh) {
            listPage = 0;
        } else {
            listPage++;
        }

        HttpInquiry.mindRand(listPage,new RespCallback<RespMindRand>(RespMindRand.class) {
            @Override
            public void onProcessSuccess(RespMindRand result) {
                // A null entry list hides the whole podium and leaves the list and the content
                // view as they were.
                if(result.getGiftDtos()==null){
                    mind_borad_head.setVisibility(View.GONE);
                }else {
                    mind_borad_head.setVisibility(View.VISIBLE);
                    // Only a refresh fills the podium, and each row is filled only when the reply
                    // has that many entries, so a 2-entry reply fills rows 1 and 2 and leaves row
                    // 3 as it was.
                    if (isRefresh) {
                        if (result.getGiftDtos().size() > 0) {
                            mindBoradUserName1.setText(result.getGiftDtos().get(0).getRealName());
                            // R.drawable.icon_default_client is passed to GlideClient as the
                            // default avatar image.
                            GlideClient.load(getContext(),result.getGiftDtos().get(0).getHeadPortrait(), mindBoradUserHead1,R.drawable.icon_default_client);
                            mindBoradUserCount1.setText(result.getGiftDtos().get(0).getMoney().toString());
                            ll_mind_borad1.setVisibility(View.VISIBLE);
                            getRefreshEndlessListView().onRefreshComplete();
                        }
                        if (result.getGiftDtos().size() > 1) {
                            mindBoradUserName2.setText(result.getGiftDtos().get(1).getRealName());
                            GlideClient.load(getContext(),result.getGiftDtos().get(1).getHeadPortrait(), mindBoradUserHead2,R.drawable.icon_default_client);
                            mindBoradUserCount2.setText(result.getGiftDtos().get(1).getMoney().toString());
                            ll_mind_borad2.setVisibility(View.VISIBLE);
                        }
                        if (result.getGiftDtos().size() > 2) {
                            mindBoradUserName3.setText(result.getGiftDtos().get(2).getRealName());
                            GlideClient.load(getContext(),result.getGiftDtos().get(2).getHeadPortrait(), mindBoradUserHead3,R.drawable.icon_default_client);
                            mindBoradUserCount3.setText(result.getGiftDtos().get(2).getMoney().toString());
                            ll_mind_borad3.setVisibility(View.VISIBLE);
                        }
                        // Entries from index 3 onward fill the list. With 3 or fewer entries the
                        // list is emptied and the refresh ends here.
                        if(result.getGiftDtos().size()>3){
                            // Example: a refresh with 10 entries puts entries 0 to 2 on the podium
                            // and passes the 7 entries 3 to 9 to displayData.
                            displayData(result.getGiftDtos().subList(3, result.getGiftDtos().size()), isRefresh);
                        }else{
                            getAdapter().clearData();
                            getRefreshEndlessListView().onRefreshComplete();
                        }
                    }else{
                        // A load-more page has no podium part, so every entry of the reply goes to
                        // the list.
                        displayData(result.getGiftDtos(), isRefresh);
                    }
                    // Reached for any non-null entry list, even when a refresh had 3 or fewer
                    // entries and the list was just cleared.
                    showContent();
                }
            }
            @Override
            public void onProcessFailure(RespMindRand result) {
                super.onProcessFailure(result);
                getRefreshEndlessListView().onRefreshComplete();
                // A failure reply that has a body is shown as the no-gift empty state, while a
                // missing body shows the generic error view.
                if (result != null) {
                    showEmpty("暂无礼物", R.drawable.icon_inquiry_no_gift);
                }else {
                    showError();
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("心意排行榜");
        initHeadView();
    }


    private void initHeadView() {
        // Inflated with a null parent because the view is handed to the list as a header rather
        // than added to a layout here.
        headerView = getLayoutInflater().inflate(R.layout.activity_mind_borad, null);
        mindBoradUserHead2=(CircleImageView)headerView.findViewById(R.id.mind_borad_userHead2);
        mindBoradUserName2=(TextView)headerView.findViewById(R.id.mind_borad_userName2);
        mindBoradUserCount2=(TextView) headerView.findViewById(R.id.mind_borad_userCount2);
        mindBoradUserHead1=(CircleImageView)headerView.findViewById(R.id.mind_borad_userHead1);
        mindBoradUserName1=(TextView)headerView.findViewById(R.id.mind_borad_userName1);
        mindBoradUserCount1=(TextView) headerView.findViewById(R.id.mind_borad_userCount1);
        mindBoradUserHead3=(CircleImageView)headerView.findViewById(R.id.mind_borad_userHead3);
        mindBoradUserName3=(TextView)headerView.findViewById(R.id.mind_borad_userName3);
        mindBoradUserCount3=(TextView) headerView.findViewById(R.id.mind_borad_userCount3);
        mind_borad_head=(LinearLayout)headerView.findViewById(R.id.mind_borad_head);
        ll_mind_borad1=(LinearLayout)headerView.findViewById(R.id.ll_mind_borad1);
        ll_mind_borad2=(LinearLayout)headerView.findViewById(R.id.ll_mind_borad2);
        ll_mind_borad3=(LinearLayout)headerView.findViewById(R.id.ll_mind_borad3);
        // As a list header the podium scrolls with the list and sits above its first row.
        getRefreshEndlessListView().getRefreshableView().addHeaderView(headerView);
    }

    @Override
    public void onReload() {
        super.onReload();
        // A reload always fetches as a refresh, so it starts at page 0 and refills the podium.
        onLoadData(true);
    }

    @Override
    protected ABaseAdapter createAdapter() {
        // The adapter starts with an empty list; rows arrive later through displayData or refresh.
        return new MindBoradAdapter(new ArrayList<MindRand>(), getContext());
    }

    private void refreshError(RespMindRand result) {
        if (result != null) {
            if (-100 == result.getStates().intValue()) {
                mind_borad_head.setVisibility(View.GONE);
                showEmpty("暂无礼物", R.drawable.icon_inquiry_no_gift);
            } else if (-104 == result.getStates().intValue()) {
                ToastUtil.show(result.getMsg());
            } else {
                ToastUtil.show(result.getMsg());
            }
        } else {
            showError();
        }
    }
}
