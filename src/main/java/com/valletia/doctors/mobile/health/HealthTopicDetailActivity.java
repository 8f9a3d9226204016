/*
 * Shows one health topic with its comment list below it. The topic arrives through the launching
 * Intent and is drawn in a list header. On each resume, page 0 of the comments is reloaded, and
 * each loaded page also updates the topic's review and praise counts. Liking, posting a comment
 * and sharing all read or change the single healthTopic field, and the header is then re-bound
 * from it. The views are bound in initView, so the toolbar and the send button are set up only
 * after that has run.
 */
package com.valletia.doctors.mobile.health;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import cn.sharesdk.framework.Platform;

import com.umeng.analytics.MobclickAgent;
import com.valletia.common.adapter.ABaseAdapter;
import com.valletia.common.basic.BaseRefreshListActivity;
import com.valletia.common.basic.IContentView;
import com.valletia.common.bean.BaseResp;
import com.valletia.common.callback.ResultCallback;
import com.valletia.common.http.RespCallback;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.valletia.common.utils.DeviceUtil;
import com.valletia.common.utils.ResourceUtil;
import com.valletia.common.utils.ToastUtil;
import com.valletia.common.widget.actionbar.AsToolbar;
import com.valletia.common.widget.actionbar.AsToolbarImage;
import com.valletia.doctors.R;
import com.valletia.doctors.mobile.common.config.AppConfig;
import com.valletia.doctors.mobile.common.helper.CopyUrlHelper;
import com.valletia.doctors.mobile.health.adapter.TopicCommentAdapter;
import com.valletia.doctors.mobile.health.bean.AppArticle;
import com.valletia.doctors.mobile.health.bean.AppArticleReview;
import com.valletia.doctors.mobile.health.bean.ArticleResp;
import com.valletia.doctors.mobile.health.bean.HealthTopic;
import com.valletia.doctors.mobile.health.http.HttpHealthTopic;
import com.valletia.doctors.mobile.health.widget.HealthTopicView;
import com.valletia.sharesdk.ShareDialog;
import com.valletia.sharesdk.ShareHelper;
import com.valletia.sharesdk.ShareParam;
import com.valletia.sharesdk.ShareResult;

import java.util.ArrayList;
import java.util.List;

/**
 * Topic详情
 */
public class HealthTopicDetailActivity extends
        BaseRefreshListActivity<AppArticleReview> implements View.OnClickListener {
    /**
     * Holds the comment being typed. It is cleared only after the server accepts the comment.
     */
    private EditText activityTopicDetailEdit;

    private TopicCommentAdapter mReplyAdapter;

    /**
     * The extra key "healthTopic" must match the one read in onCreate. The topic travels as a
     * Parcelable, so this screen gets its own copy.
     */
    public static Intent getHealthTopicDetailIntent(Context context, HealthTopic healthTopic) {
        return new Intent(context, HealthTopicDetailActivity.class).putExtra("healthTopic", healthTopic);
    }

    private HealthTopicView topicDetailHeadTopicView;

    /**
     * Shared state for the screen. The article id is used for loading, commenting, praising and
     * sharing, and the counters on it are changed locally after each server reply.
     */
    private HealthTopic healthTopic;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate so the topic is already set if the base class builds the
        // content view, and with it the header, during its own onCreate.
        healthTopic = getIntent().getParcelableExtra("healthTopic");
        super.onCreate(savedInstanceState);
        systemBarTintManager = new SystemBarTintManager(getContext());
        systemBarTintManager.setStatusBarTintEnabled(true);
        systemBarTintManager.setStatusBarTintColor(ResourceUtil.getColor(R.color.colorPrimary));
        // Both calls use mAsToolbar and sendCommentBtn, which are assigned in initView, so they
        // must run after the views are bound.
        initToolView();
        initListener();
    }

    @Override
    protected void initToolbar() {
        // The base toolbar is hidden because the layout's own AsToolbar holds the share button,
        // the back button and the title.
        hideToolBar();
    }

    private SystemBarTintManager systemBarTintManager;

    private AsToolbar mAsToolbar;

    private Button sendCommentBtn;

    private void initToolView() {
        /*分享*/
        AsToolbarImage asToolbarImage = new AsToolbarImage(this);
        asToolbarImage.initializeViews(R.drawable.icon_share_btn
                , new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(getContext(), "click_topic_share");
                showShare();
            }
        });
        mAsToolbar.getToolbarRightLin().addView(asToolbarImage);

        AsToolbarImage asToolbarImageL = new AsToolbarImage(getContext());
        asToolbarImageL.initializeViews(R.drawable.icon_back_tv, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Plays any shared-element return transition before finishing. Without one, it
                // finishes normally.
                ActivityCompat.finishAfterTransition(HealthTopicDetailActivity.this);
            }
        });
        mAsToolbar.getToolbarLeftLin().addView(asToolbarImageL);
        mAsToolbar.setTitle("动态详情");
    }

    private void initListener() {
        sendCommentBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendComment();
            }
        });
    }

    /**
     * Closes the keyboard and sends the input text as it stands. The reply goes to
     * commentInvitation.
     */
    private void sendComment() {
        DeviceUtil.hideIme(this);
        String content = activityTopicDetailEdit.getText().toString();//发表评论
        HttpHealthTopic.commentInvitation(healthTopic.getArticleIdString()
                , content, new RespCallback<BaseResp>(BaseResp.class) {
                    @Override
                    public void onProcessSuccess(BaseResp result) {
                        commentInvitation(result);
                    }
                });
    }

    private void initHeadView() {
        // Inflated without a parent, then added as a list header so the topic scrolls above its
        // comments.
        View headView = getLayoutInflater().inflate(R.layout.activity_topic_detail_head, null);
        topicDetailHeadTopicView = (HealthTopicView) headView.findViewById(R.id.topic_detail_head_topicView);

        topicDetailHeadTopicView.initializeViews(healthTopic);
        topicDetailHeadTopicView.bottomLineGone();
        topicDetailHeadTopicView.setOnTopicListener(new HealthTopicView.OnTopicListener() {
            @Override
            public void onPraiseClick(HealthTopic topic) {

                // The request depends on the current state, and the flag and count change only
                // when the server reports true. Example: liked with 5 praises, a successful cancel
                // leaves it not liked with 4, and the header is redrawn.
                if (healthTopic.getIsPraise()) {
                    TopicHelper.cancelPraiseInvitation(getContext(), healthTopic.getArticleIdString(), new ResultCallback<Boolean>() {
                        @Override
                        public void onResult(Boolean result) {
                            super.onResult(result);
                            if (result) {
                                healthTopic.setIsPraise(false);
                                int praisenum = healthTopic.getPraiseMemberNum();
                                healthTopic.setPraiseMemberNum(praisenum - 1);
                                refreshView();
                            }
                        }
                    });
                } else {
                    TopicHelper.praiseInvitation(getContext(), healthTopic.getArticleIdString(), new ResultCallback<Boolean>() {
                        @Override
                        public void onResult(Boolean result) {
                            super.onResult(result);
                            if (result) {
                                healthTopic.setIsPraise(true);
                                int praisenum = healthTopic.getPraiseMemberNum();
                                healthTopic.setPraiseMemberNum(praisenum + 1);
                                refreshView();
                            }
                        }
                    });
                }
            }

            @Override
            public void onCommentClick(HealthTopic topic) {
                // Tapping comment in the header does not open another screen. It focuses the input
                // box and shows the keyboard.
                activityTopicDetailEdit.requestFocus();
                DeviceUtil.showIme(HealthTopicDetailActivity.this);
            }
        });

        getRefreshEndlessListView().getRefreshableView().addHeaderView(headView);
    }


    /**
     * 分享的弹框
     */
    private void showShare() {
        ShareDialog shareDialog = new ShareDialog(getContext(), new ShareResult() {
            @Override
            public ShareParam getShareParam() {
                return null;
            }

            @Override
            public ShareParam getShareParam(Platform platform) {
                ShareParam shareParam = new ShareParam();


                shareParam.setTitle("健康助手");
                String content = healthTopic.getContent();

                // Sina Weibo gets the post content followed by the share link. If the content is
                // empty, it gets the link alone.
                if (ShareHelper.SinaWeibo.equals(platform.getName())) {//新浪
                    MobclickAgent.onEvent(getContext(), "click_share_weibo");

                    if (!TextUtils.isEmpty(content)) {
                        shareParam.setText(content + AppConfig.SHARE
                                + "htm/share.html?id=" + healthTopic.getArticleId());
                    } else {
                        shareParam.setText(AppConfig.SHARE
                                + "htm/share.html?id=" + healthTopic.getArticleId());
                    }
                } else {
                    shareParam.setText(healthTopic.getContent());
                }
                // These checks only log analytics events. QQ and QQZone both log the same event
                // name.
                if (ShareHelper.Wechat.equals(platform.getName())) {//微信好友
                    MobclickAgent.onEvent(getContext(), "click_share_wechat");
                }
                if (ShareHelper.WechatMoments.equals(platform.getName())) {//微信朋友圈
                    MobclickAgent.onEvent(getContext(), "click_share_moments");
                }
                if (ShareHelper.QQ.equals(platform.getName())) {//qq
                    MobclickAgent.onEvent(getContext(), "click_share_qq");
                }
                if (ShareHelper.QQZone.equals(platform.getName())) {//QQ空间
                    MobclickAgent.onEvent(getContext(), "click_share_qq");
                }

                // Uses the first image's thumbnail as a remote URL when the topic has images.
                // Otherwise it uses the app logo from a local path.
                if (healthTopic.getImages() != null && healthTopic.getImages().size() > 0) {
                    shareParam.setImageLocal(false);
                    shareParam.setImageUrl(healthTopic.getImages().get(0).getThumbnail());
                } else {
                    shareParam.setImageLocal(true);
                    shareParam.setImageUrl(AppConfig.appLogoPath);
                }

                // The title URL, site URL and target URL all point to the same share page for this
                // article id.
                shareParam.setSite(healthTopic.getTitle());
                shareParam.setTitleUrl(AppConfig.SHARE + "htm/share.html?id=" + healthTopic.getArticleId());
                shareParam.setSiteUrl(AppConfig.SHARE + "htm/share.html?id=" + healthTopic.getArticleId());
                shareParam.setToUrl(AppConfig.SHARE + "htm/share.html?id=" + healthTopic.getArticleId());
                /*判断是新浪微博的话*/
                if (ShareHelper.SinaWeibo.equals(platform.getName())) {
                    shareParam.setText(healthTopic.getContent() + AppConfig.SHARE + "htm/share.html?id="
                            + healthTopic.getArticleId());
                } else {
                    shareParam.setText(healthTopic.getContent());
                }

                return shareParam;
            }

            @Override
            public void onShareMore() {
                super.onShareMore();
                // The "more" entry copies the share page link to the clipboard instead of sending
                // it to a platform.
                MobclickAgent.onEvent(getContext(), "click_share_copylink");
                String shareUrl = AppConfig.SHARE + "htm/share.html?id="
                        + healthTopic.getArticleId();
                /*复制链接*/
                CopyUrlHelper.copy(shareUrl, getBaseContext());
            }
        });
        // The dialog is shown first, then its entries are added: WeChat, Moments, Sina, QQ,
        // QQZone, and copy link last.
        shareDialog.show();

        shareDialog.addWx();
        shareDialog.addWxCircle();
        shareDialog.addSina();
        shareDialog.addQQ();
        shareDialog.addQQZone();

        shareDialog.addShareCopy();
    }

    @Override
    public void onClick(View v) {
        // Only the input box's id is handled. It focuses the box and shows the keyboard.
        switch (v.getId()) {
            case R.id.activity_topic_detail_edit:
                activityTopicDetailEdit.requestFocus();
                DeviceUtil.showIme(HealthTopicDetailActivity.this);
                break;

        }
    }

    private void refreshView() {
        // Re-binds the header from healthTopic so changed praise or review counts appear.
        topicDetailHeadTopicView.initializeViews(healthTopic);
    }

    /**
     * Copies the server's review and praise counts onto the local topic. The only caller passes
     * results whose article is non-null.
     */
    private void getInvitationDetail(ArticleResp articleSendResult) {
        if (articleSendResult != null) {
            AppArticle appArticle = articleSendResult.getAppArticle();
            healthTopic.setArticleReviewNum(appArticle.getArticleReviewNum());
            healthTopic.setPraiseMemberNum(appArticle.getPraiseMemberNum());
        }
        refreshView();
    }

    /**
     * A non-null reply counts as success. The review count is raised only when it is already
     * known, and the comments are then reloaded. Example: 3 reviews become 4.
     */
    private void commentInvitation(BaseResp baseResp) {
        if (baseResp != null) {
            activityTopicDetailEdit.setText("");
            if (healthTopic != null && healthTopic.getArticleReviewNum() != null) {
                healthTopic.setArticleReviewNum(healthTopic.getArticleReviewNum() + 1);
            }
            mRefreshData();
        } else {
            ToastUtil.show("评论失败");
        }
    }


    @Override
    protected ABaseAdapter<AppArticleReview> createAdapter() {
        return new TopicCommentAdapter(new ArrayList<AppArticleReview>(), this);
    }

    @Override
    protected void onLoadData(boolean isRefresh) {
        if (isRefresh) {
            // A refresh restarts at page 0. A load-more moves to the next page.
            listPage = 0;
        } else {
            listPage++;
        }
        HttpHealthTopic.getInvitationDetail(healthTopic.getArticleIdString(), listPage + ""
                , new RespCallback<ArticleResp>(ArticleResp.class) {
                    @Override
                    public void onProcessSuccess(ArticleResp result) {
                        // A missing result or article shows the empty state, and neither the
                        // header nor the list is changed.
                        if (result == null || result.getAppArticle() == null) {
                            showEmpty();
                        } else {
                            getInvitationDetail(result);
                            displayData(result.getAppArticle().getAppArticleReviews(), isRefresh);
                        }
                    }

                    @Override
                    public void onProcessFailure(ArticleResp result) {
                        super.onProcessFailure(result);
                        // A failed load-more steps the page back so the next attempt asks for the
                        // same page. Example: page 2 fails, listPage returns to 1, and the next
                        // load-more requests 2 again.
                        if (!isRefresh) {
                            listPage--;
                        }
                        displayDataError(result, isRefresh);
                    }
                });
    }

    @Override
    protected void refresh(List<AppArticleReview> datas, String msg, int drawableRes) {
        getRefreshEndlessListView().onRefreshComplete();
        getRefreshEndlessListView().getRefreshableView().loadingCompleted();
        // A page with fewer than 20 reviews is treated as the last one. Example: 12 reviews stop
        // further loading.
        if (datas.size() < 20) {
            getRefreshEndlessListView().getRefreshableView().allLoadingComplete();
        }
        getAdapter().refresh(datas);
        showContent();
    }

    @Override
    protected IContentView initContentView() {
        return new IContentView() {
            @Override
            public int getContentView() {
                return R.layout.activity_topic_detail;
            }

            @Override
            public int getByIdRefreshListView() {
                return R.id.activity_topic_detail_listview;
            }

            @Override
            public void initView() {
                // The views must be bound before initHeadView and before initToolView or
                // initListener use them. The loading state stays until data or an error arrives.
                activityTopicDetailEdit = (EditText) findViewById(R.id.activity_topic_detail_edit);
                mAsToolbar = (AsToolbar) findViewById(R.id.activity_topic_detail_asToolbar);
                sendCommentBtn = (Button) findViewById(R.id.btn_send_comment);
                initHeadView();
                showLoading();
            }
        };
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads page 0 on every resume, including the first start, so counts and comments are
        // fresh when the user returns.
        onLoadData(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
