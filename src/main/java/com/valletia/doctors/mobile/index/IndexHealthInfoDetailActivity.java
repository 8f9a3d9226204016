/*
 * Shows one health-information article, handed in through the Intent, in a WebView, with two
 * toolbar buttons: one to like or unlike it and one to share it. getIndexHealthInfoIntent stores
 * the article as a Parcelable extra, and onCreate reads it back under the same key. If the extra
 * is missing, no buttons are added and nothing is loaded. The article's praise flag is the state
 * both like handlers share. The share dialog's callbacks read the same article to build the
 * content for each platform.
 */
package com.valletia.doctors.mobile.index;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import cn.sharesdk.framework.Platform;

import com.umeng.analytics.MobclickAgent;
import com.valletia.common.basic.BaseActivity;
import com.valletia.common.callback.ResultCallback;
import com.valletia.common.utils.LogUtil;
import com.valletia.common.widget.actionbar.AsToolbarImage;
import com.valletia.doctors.R;
import com.valletia.doctors.mobile.common.config.AppConfig;
import com.valletia.doctors.mobile.common.helper.CopyUrlHelper;
import com.valletia.doctors.mobile.health.bean.HealthInformation;
import com.valletia.sharesdk.ShareDialog;
import com.valletia.sharesdk.ShareHelper;
import com.valletia.sharesdk.ShareParam;
import com.valletia.sharesdk.ShareResult;

/**
 * 首页>健康资讯>健康资讯详情
 */
public class IndexHealthInfoDetailActivity extends BaseActivity {

    /**
     * Base of the article page address; the article id plus ".do" is appended to it in init and in
     * the parameterless share callback.
     */
    private String URL="http://ios2.healthinfo.example/app/new/content/";
    private WebView mWebView;
    /**
     * Set only in onCreate from the Intent; every later use assumes it is non-null, which holds
     * because buttons and init are only set up inside the non-null check.
     */
    private HealthInformation appNewListsBean;

    /**
     * 获得Activity的Intent
     *
     * @param context 上下文
     * @return Intent
     */
    public static Intent getIndexHealthInfoIntent(Context context,HealthInformation appNewListsBean) {
        // The extra key "appNewListsBean" must match the one onCreate passes to
        // getParcelableExtra, or the activity starts without an article.
        Intent intent = new Intent(context, IndexHealthInfoDetailActivity.class);
        intent.putExtra("appNewListsBean",appNewListsBean);
        return intent;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_index_webview);
        mWebView = (WebView) findViewById(R.id.webview);
        appNewListsBean=getIntent().getParcelableExtra("appNewListsBean");

        // Right-hand container of the base activity's toolbar, where the praise and share buttons
        // are placed.
        LinearLayout toolBar_ll = getToolbar().getToolbarRightLin();

        final AsToolbarImage praiseImg = new AsToolbarImage(this);
        final AsToolbarImage shareImg = new AsToolbarImage(this);
        if (appNewListsBean != null) {
            // The two branches differ only in the starting icon (filled when already praised,
            // outline otherwise); both click handlers decide by reading the flag at click time, so
            // later clicks follow the bean rather than the starting icon.
            if (appNewListsBean.getPraise()) {
                praiseImg.initializeViews(R.drawable.praise_white_sel, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Example: the flag starts false, so the first click calls addPraise; on
                        // success the flag becomes true and the icon turns filled, so the next
                        // click calls cancelPraise.
                        if (appNewListsBean.getPraise()) {
                           /*取消点赞*/
                            PraiseHelper.cancelPraise(getContext(), appNewListsBean.getId().toString(), new ResultCallback<Boolean>() {
                                @Override
                                public void onResult(Boolean success) {
                                    super.onResult(success);
                                    // The flag and icon change only when the server reports
                                    // success; on failure both stay as they were, so the icon
                                    // keeps showing the last confirmed state.
                                    if (success) {
                                        appNewListsBean.setPraise(false);
                                        praiseImg.setImageViewRes(R.drawable.praise_white);
                                    }
                                }
                            });
                        } else {
                           /*新增点赞*/
                            PraiseHelper.addPraise(getContext(), appNewListsBean.getId().toString(), new ResultCallback<Boolean>() {
                                @Override
                                public void onResult(Boolean success) {
                                    super.onResult(success);
                                    if (success) {
                                        appNewListsBean.setPraise(true);
                                        praiseImg.setImageViewRes(R.drawable.praise_white_sel);
                                    }
                                }
                            });
                        }
                    }
                });
            } else {
                // Same toggle logic as above, starting from the outline icon for an article not
                // yet praised.
                praiseImg.initializeViews(R.drawable.praise_white, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (appNewListsBean.getPraise()) {
                           /*取消点赞*/
                            PraiseHelper.cancelPraise(getContext(), appNewListsBean.getId().toString(), new ResultCallback<Boolean>() {
                                @Override
                                public void onResult(Boolean success) {
                                    super.onResult(success);
                                    if (success) {
                                        appNewListsBean.setPraise(false);
                                        praiseImg.setImageViewRes(R.drawable.praise_white);
                                    }
                                }
                            });
                        } else {
                            /*新增点赞*/
                            PraiseHelper.addPraise(getContext(), appNewListsBean.getId().toString(), new ResultCallback<Boolean>() {
                                @Override
                                public void onResult(Boolean success) {
                                    super.onResult(success);
                                    if (success) {
                                        appNewListsBean.setPraise(true);
                                        praiseImg.setImageViewRes(R.drawable.praise_white_sel);
                                    }
                                }
                            });
                        }
                    }
                });
            }

            // Logs a share-click analytics event before opening the share dialog.
            shareImg.initializeViews(R.drawable.icon_share_btn, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MobclickAgent.onEvent(getContext(), "click_info_share");
                    showShare();
                }
            });
            // Insertion order puts the praise button before the share button in the toolbar.
            toolBar_ll.addView(praiseImg);
            toolBar_ll.addView(shareImg);

            // Called last, after the toolbar is built, and only when an article is present,
            // because it dereferences the article.
            init();
        }
    }

    private void init() {
        // JavaScript is turned on before any page is requested, so the article pages can run their
        // scripts.
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.loadUrl(URL+appNewListsBean.getId().toString()+".do");
        // Both candidate addresses are written to the debug log under the tag "URL".
        LogUtil.d("URL", URL+appNewListsBean.getId().toString()+ ".do");
        LogUtil.d("URL", appNewListsBean.getClickUrl());
        mWebView.loadUrl(appNewListsBean.getClickUrl());
        // Loading the tapped address in the same view and returning true keeps link navigation
        // inside this WebView instead of handing it to another app.
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
    }


    /**
     * The dialog pulls its content lazily through the ShareResult callbacks; the entries are added
     * after show, one per share target plus a copy-link entry.
     */
    private void showShare() {
        ShareDialog dialog = new ShareDialog(getContext(), new ShareResult() {

            @Override
            public ShareParam getShareParam() {
                ShareParam param = new ShareParam();
                param.setTitle(appNewListsBean.getTitle());
                param.setText(appNewListsBean.getSeoDescription());
                param.setImageUrl(appNewListsBean.getImageUrl());
                param.setImageLocal(false);
                param.setSite(appNewListsBean.getTitle());
                param.setTitleUrl(URL+appNewListsBean.getId().toString()+ ".do");
                param.setSiteUrl(URL+appNewListsBean.getId().toString()+ ".do");
                param.setToUrl(URL+appNewListsBean.getId().toString()+ ".do");
                return null;
            }

            @Override
            public ShareParam getShareParam(Platform platform) {
                ShareParam param = new ShareParam();
                param.setTitle(appNewListsBean.getTitle());
                // Only for the Weibo-named platform is the article's click URL appended to the
                // description, so the link travels inside the text itself.
                if (ShareHelper.SinaWeibo.equals(platform.getName())) {
                    MobclickAgent.onEvent(getContext(), "click_share_weibo");
                    param.setText(appNewListsBean.getSeoDescription() + appNewListsBean.getClickUrl());
                }else {
                    param.setText(appNewListsBean.getSeoDescription());
                }
                if (ShareHelper.Wechat.equals(platform.getName())) {
                    MobclickAgent.onEvent(getContext(), "click_share_wechat");
                }
                if (ShareHelper.WechatMoments.equals(platform.getName())) {
                    MobclickAgent.onEvent(getContext(), "click_share_moments");
                }
                if (ShareHelper.QQ.equals(platform.getName())) {
                    MobclickAgent.onEvent(getContext(), "click_share_qq");
                }
                if (ShareHelper.QQZone.equals(platform.getName())) {
                    MobclickAgent.onEvent(getContext(), "click_share_qq");
                }


                // Falls back to the app logo, flagged as a local file, when the article has no
                // image; for example an image URL of "" makes TextUtils.isEmpty true and selects
                // AppConfig.appLogoPath.
                if(!TextUtils.isEmpty(appNewListsBean.getImageUrl())) {
                    param.setImageLocal(false);
                    param.setImageUrl(appNewListsBean.getImageUrl());
                }else{
                    param.setImageLocal(true);
                    param.setImageUrl(AppConfig.appLogoPath);
                }
                param.setSite(appNewListsBean.getTitle());
                // Title, site and target links all use the article's click URL, unlike the
                // parameterless overload, which builds the id-based address from URL.
                param.setTitleUrl(appNewListsBean.getClickUrl());
                param.setSiteUrl(appNewListsBean.getClickUrl());
                param.setToUrl(appNewListsBean.getClickUrl());
                return param;
            }

            @Override
            public void onShareMore() {
                super.onShareMore();
                MobclickAgent.onEvent(getContext(), "click_share_copylink");
                CopyUrlHelper.copy( appNewListsBean.getClickUrl(), getBaseContext());
            }
        });
        dialog.show();
        dialog.addWx();
        dialog.addWxCircle();
        dialog.addSina();
        dialog.addQQ();
        dialog.addQQZone();
        dialog.addShareCopy();
    }
}
