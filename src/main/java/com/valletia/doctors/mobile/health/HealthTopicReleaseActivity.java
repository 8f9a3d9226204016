/*
 * Lets the user compose a health-circle post from text and pictures, shown in a four-column grid
 * with an add button after the thumbnails. The base class delivers picked photos through loadImg
 * or updateImg, which rebuild the grid from the items list. Tapping publish either posts the text
 * at once or first uploads each picture in turn. The uploads share sendImgIndex and
 * uploadBeanList, and sendRelease runs only after the last picture. A successful publish sets
 * RESULT_OK and closes the screen.
 */
package com.valletia.doctors.mobile.health;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.valletia.common.basic.BasePhotoAct;
import com.valletia.common.bean.BaseResp;
import com.valletia.common.http.GlideClient;
import com.valletia.common.http.RespCallback;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.valletia.common.utils.CheckUtil;
import com.valletia.common.utils.DeviceUtil;
import com.valletia.common.utils.ResourceUtil;
import com.valletia.common.utils.ToastUtil;
import com.valletia.common.widget.actionbar.AsToolbar;
import com.valletia.common.widget.actionbar.AsToolbarText;
import com.valletia.common.widget.gridlayout.GridLayout;
import com.valletia.common.widget.imageview.RoundImageView;
import com.valletia.doctors.R;
import com.valletia.doctors.mobile.common.HttpUpload;
import com.valletia.doctors.mobile.common.bean.RespUpload;
import com.valletia.doctors.mobile.common.bean.UploadBean;
import com.valletia.doctors.mobile.health.http.HttpHealthTopic;
import com.valletia.doctors.mobile.photo.PhotoHelper;
import com.valletia.doctors.mobile.photo.bean.PhotoItem;

import java.util.ArrayList;
import java.util.List;

public class HealthTopicReleaseActivity extends BasePhotoAct {
    private GridLayout activityPublishInvitationGrid;
    private String ADDPIC = "add";
    private View addview;
    /**
     * Picture cap: the add button is hidden once items reaches it, and the picker is asked only
     * for the remaining count.
     */
    private int maxPic = 9;
    private TextView activityTopicReleaseRestrict;
    private EditText activityTopicReleaseContent;
    private String title = "【NEW】新发布的健康圈~~~";
    /**
     * Side length in pixels of each square grid cell, set in onCreate before any cell is built.
     */
    private int width;
    private ArrayList<PhotoItem> items;
    /**
     * Position in items of the picture being uploaded; it is reset to 0 on every publish tap.
     */
    private int sendImgIndex = 0;
    private String contentStr;
    /**
     * One upload result per uploaded picture, in upload order, sent along with the text by
     * sendRelease.
     */
    private List<UploadBean> uploadBeanList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topic_release);
        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setStatusBarTintColor(ResourceUtil.getColor(R.color.colorPrimary));

        AsToolbar toolbar = getToolbar();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // A negative top padding equal to the status bar height shifts the toolbar content
            // upward.
            toolbar.setPadding(toolbar.getPaddingLeft(), -DeviceUtil.getStatusBarHeight(),
                    toolbar.getPaddingRight(), toolbar.getPaddingBottom());
        }
        activityPublishInvitationGrid = (GridLayout) findViewById(R.id.activity_topic_release_grid);
        activityTopicReleaseContent = (EditText) findViewById(R.id.activity_topic_release_content);
        setTitle("发布动态");
        AsToolbarText rightText = new AsToolbarText(this);
        rightText.initializeViews("发布", new View.OnClickListener() {

            @Override
            public void onClick(final View v) {
                MobclickAgent.onEvent(getContext(), "click_topic_release_complete");
                DeviceUtil.hideIme(HealthTopicReleaseActivity.this);
                contentStr = activityTopicReleaseContent.getText().toString();
                // Publishing is refused only when both the text and the picture list are empty, so
                // a text-only post and a picture-only post both go through.
                if (CheckUtil.isEmpty(contentStr) && items.size() < 1) {
                    ToastUtil.show("内容不能为空");
                } else {
                    sendImgIndex = 0;
                    uploadBeanList.clear();
                    // With pictures, the upload chain starts at index 0 and calls sendRelease
                    // itself when it ends; without pictures, the text is posted at once with an
                    // empty upload list.
                    if (items.size() > 0) {
                        showLoadingDialog("上传图片", false);
                        uploadBeanList.clear();
                        if (sendImgIndex < items.size()) {
                            sendImg(items.get(sendImgIndex).getImgPath());
                        }
                    } else {
                        sendRelease(contentStr);
                    }
                }
            }
        });
        getToolbar().getToolbarRightLin().addView(rightText);
        // Four cells per row after subtracting 56dp, e.g. a 1080px screen at density 3 gives (1080
        // - 168) / 4 = 228px.
        width = (DeviceUtil.getScreenWidth() - DeviceUtil.dip2px(56)) / 4;
        items = new ArrayList<>();
        initView();
    }

    /**
     * Callers add this after the thumbnails, so the add button is always the last cell.
     */
    private void gridAddBtn() {
        if (items.size() < maxPic) {
            activityPublishInvitationGrid.addView(addview);
        }
    }

    @SuppressLint("NewApi")
    public void initView() {
        activityTopicReleaseRestrict = (TextView) findViewById(R.id.activity_topic_release_restrict);
        activityPublishInvitationGrid.setColumnCount(4);
        // Every cell added to the grid gets a click that opens photo deletion for the Integer tag
        // it carries; a child without that tag would fail the unboxing cast.
        activityPublishInvitationGrid.setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
            @Override
            public void onChildViewRemoved(View parent, View child) {

            }

            @Override
            public void onChildViewAdded(View parent, View child) {
                // The position is read once, when the child is added, so it matches items only
                // until the grid is rebuilt.
                final int positon = (Integer) child.getTag();
                child.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PhotoHelper.sendPhotoDelete(HealthTopicReleaseActivity.this, items, positon);
                    }
                });
            }
        });
        activityTopicReleaseContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() >= 300) {
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Shows how many of 300 characters remain, e.g. 120 typed gives "180字".
                activityTopicReleaseRestrict.setText(300 - s.length() + "字");
            }
        });
        // The add button is built only once and reused on every rebuild. items.size() is read at
        // click time, so with 3 pictures chosen the picker is asked for up to 6 more.
        addview = getImageViewLayout(items.size(), new ImageViewCallBack() {
            @Override
            public void initImageView(ImageView imageView, int position) {
                imageView.setImageResource(R.drawable.add_img_btn);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PhotoHelper.sendPhoto(HealthTopicReleaseActivity.this, maxPic - items.size());
                    }
                });
            }
        });
        gridAddBtn();
    }

    /**
     * Builds a width×width cell with 4dp margins that wraps a round, center-cropped image. The
     * callback customises that image before the cell is returned, and the position becomes the
     * cell's tag.
     */
    public View getImageViewLayout(int position, ImageViewCallBack imageViewCallBack) {
        LinearLayout linearLayout = new LinearLayout(getContext());
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, width);
        int marginLin = DeviceUtil.dip2px(4);
        lp.setMargins(marginLin, marginLin, marginLin, marginLin);
        linearLayout.setLayoutParams(new GridLayout.LayoutParams(lp));

        RoundImageView image = new RoundImageView(getContext());
        LinearLayout.LayoutParams imageLp = new LinearLayout.LayoutParams(width, width);
        int margin = DeviceUtil.dip2px(6);
        imageLp.leftMargin = margin;
        imageLp.rightMargin = margin;
        imageLp.topMargin = margin;
        imageLp.bottomMargin = margin;
        image.setLayoutParams(new GridLayout.LayoutParams(lp));
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        image.setImageResource(R.drawable.add_img_btn);
        linearLayout.addView(image);
        linearLayout.setTag(position);
        linearLayout.setBackgroundResource(R.drawable.selector_default_click);
        imageViewCallBack.initImageView(image, position);
        return linearLayout;
    }

    /**
     * A null response does nothing, and the screen stays open.
     */
    private void publishInvitation(BaseResp result) {
        if (result != null) {
            ToastUtil.show(result.getMsg());
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    protected void loadImg(ArrayList<PhotoItem> photoItems) {
        // New photos are appended, and then the whole grid is rebuilt from items so that tags
        // match list indexes. For example, 2 existing plus 3 new pictures give tags 0 to 4,
        // followed by the add button.
        activityPublishInvitationGrid.removeAllViews();
        items.addAll(photoItems);
        for (int i = 0; i < items.size(); i++) {
            activityPublishInvitationGrid.addView(getImageViewLayout(i, new ImageViewCallBack() {
                @Override
                public void initImageView(ImageView imageView, int position) {
                    // Each thumbnail loads the picture at its own index in items.
                    GlideClient.load(HealthTopicReleaseActivity.this, items.get(position).getImgPath(), imageView);
                }
            }), i);
        }
        gridAddBtn();
    }

    @Override
    protected void updateImg(ArrayList<PhotoItem> photoItems) {
        // Replaces the selection instead of appending to it: clearing items first makes loadImg
        // rebuild the grid from the new photos only.
        activityPublishInvitationGrid.removeAllViews();
        items.clear();
        loadImg(photoItems);
    }

    // Uploads the images one after another, then publishes the topic
    private void sendImg(String imgUrl) {
        // Only one upload is in flight at a time, because the next one starts from the success
        // callback. A path that fails the file check is skipped without an entry, so
        // uploadBeanList can end up shorter than items.
        if (CheckUtil.isFile(imgUrl)) {
            HttpUpload.uploadFile(imgUrl, new RespCallback<RespUpload>(RespUpload.class) {
                @Override
                public void onProcessSuccess(RespUpload result) {
                    // Only the first element of the returned data is kept for this picture.
                    uploadBeanList.add(result.getData().get(0));
                    sendImgIndex++;
                    if (sendImgIndex < items.size()) {
                        sendImg(items.get(sendImgIndex).getImgPath());
                    } else {
                        sendRelease(contentStr);
                    }
                }

                @Override
                public void onProcessFailure(RespUpload result) {
                    // A failure ends the chain without publishing. The next publish tap resets the
                    // index and the list, so every picture is uploaded again.
                    super.onProcessFailure(result);
                    dismissDialog();
                    progressdismissDialog();
                    ToastUtil.show("上传图片失败,请重试");
                }

                @Override
                public void onStart() {
                    super.onStart();
                    // The progress text shows the 1-based picture number, e.g. index 2 is reported
                    // as the third picture.
                    getDialogHelper().updateProgressDialog("正在上传第" + (sendImgIndex + 1) + "张图片", -1);
                }
            });
        } else {
            sendImgIndex++;
            if (sendImgIndex < items.size()) {
                sendImg(items.get(sendImgIndex).getImgPath());
            } else {
                sendRelease(contentStr);
            }
        }
    }

    /**
     * Posts the collected upload results with the text. On failure the dialog is closed and the
     * screen stays open so the user can retry.
     */
    private void sendRelease(String contentStr) {
        HttpHealthTopic.publishInvitation(uploadBeanList, contentStr, new RespCallback<BaseResp>(BaseResp.class) {
            @Override
            public void onProcessSuccess(BaseResp result) {
                publishInvitation(result);
            }

            @Override
            public void onProcessFailure(BaseResp result) {
                super.onProcessFailure(result);
                dismissDialog();
                ToastUtil.show("发布失败,请重试");
            }
        });
    }

    /**
     * Called synchronously inside getImageViewLayout, so the image is fully set up before the cell
     * reaches the grid.
     */
    public interface ImageViewCallBack {
        public void initImageView(ImageView imageView, int position);
    }


}
