/*
 * Lets the user pick one photo of their practice certificate, previews it, uploads the file, and
 * then saves the returned image addresses to the profile. The screen has two modes, chosen by the
 * isFromInfo extra. Opened from the profile screen, it shows the first existing private image.
 * Otherwise it adds a skip action to the toolbar. The confirm click starts a chain: uploadImage,
 * then HttpUpload.uploadFile, then saveImage, then HttpInfo.saveImage, with one loading dialog
 * held across both requests. imgPath is filled only by onActivityResult, and privateImage decides
 * where a successful save leads.
 */
package com.valletia.doctors.mobile.login;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.valletia.common.basic.BaseActivity;
import com.valletia.common.bean.BaseResp;
import com.valletia.common.http.GlideClient;
import com.valletia.common.http.RequestParam;
import com.valletia.common.http.RespCallback;
import com.valletia.common.utils.BitmapUtil;
import com.valletia.common.utils.LogUtil;
import com.valletia.common.utils.ToastUtil;
import com.valletia.common.widget.actionbar.AsToolbarText;
import com.valletia.doctors.R;
import com.valletia.doctors.mobile.common.HttpUpload;
import com.valletia.doctors.mobile.common.bean.RespUpload;
import com.valletia.doctors.mobile.common.bean.UploadBean;
import com.valletia.doctors.mobile.info.InfoFragment;
import com.valletia.doctors.mobile.info.bean.PapersImages;
import com.valletia.doctors.mobile.info.http.HttpInfo;
import com.valletia.doctors.mobile.photo.PhotoActivity;
import com.valletia.doctors.mobile.photo.PhotoHelper;
import com.valletia.doctors.mobile.photo.bean.PhotoItem;
import com.valletia.doctors.mobile.user.UserCache;

import java.io.IOException;
import java.util.ArrayList;

public class UploadWorkPermitActivity extends BaseActivity implements View.OnClickListener {
    private ImageView iv_work_permit;
    private TextView register_confirm;
    /**
     * Null until a photo comes back from the picker; the confirm button refuses to upload while it
     * is null.
     */
    private String imgPath;
    /**
     * Stays null unless the screen was opened from the profile screen and InfoFragment returned a
     * list; saveImage treats null as the registration flow.
     */
    private ArrayList<PapersImages> privateImage;
    //是否从个人资料过来的
    public static final String isFromInfo = "isFromInfo";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload_work_permit);
        setTitle("完善资料");
        initView();
        // The skip action is only offered outside the profile flow. A profile opening with no
        // images simply leaves the preview empty.
        if (getIntent().getBooleanExtra(isFromInfo, false)) {
            privateImage = InfoFragment.getPrivateImage(getIntent());
            if (privateImage == null || privateImage.isEmpty()) {
            } else {
                // Only the first image of the list is previewed.
                GlideClient.load(UploadWorkPermitActivity.this, privateImage.get(0).getSource(), iv_work_permit);
            }
        } else {
            initIgnore();
        }

    }

    /**
     * Adds a text action to the right side of the toolbar. It logs an analytics event and opens
     * ImproveInfoActivity without finishing this screen, so back returns here.
     */
    private void initIgnore() {
        AsToolbarText asToolbarText = new AsToolbarText(this);
        asToolbarText.initializeViews("跳过", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(getContext(), "click_personal_verify_skip");
                startActivity(new Intent(UploadWorkPermitActivity.this, ImproveInfoActivity.class));
            }
        });
        getToolbar().getToolbarRightLin().addView(asToolbarText);
    }

    private void initView() {
        iv_work_permit = (ImageView) findViewById(R.id.iv_work_permit);
        register_confirm = (TextView) findViewById(R.id.register_confirm);
        iv_work_permit.setOnClickListener(this);
        register_confirm.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.register_confirm:
                // An upload only starts once a photo has been picked; otherwise a hint toast is
                // shown.
                if (imgPath != null) {
                    MobclickAgent.onEvent(getContext(), "click_upload_verify_next");
                    uploadImage(imgPath);
                } else {
                    ToastUtil.show("请选择上传执业证明");
                }
                break;
            case R.id.iv_work_permit:
                // The picked photo comes back through onActivityResult.
                PhotoHelper.sendPhoto(this, 1);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result is handled whatever the requestCode. Any OK result carrying data is read as a
        // photo pick.
        if (resultCode == RESULT_OK && data != null) {
            ArrayList<PhotoItem> imgs = PhotoActivity.getYourNeedImg(data);
            if (imgs == null || imgs.isEmpty()) {
            } else {
                // Only the first picked item is used. imgPath is set before decoding, so a decode
                // failure still leaves the path ready for upload.
                imgPath = imgs.get(0).getImgPath();
                //设置进图片的长和宽
                try {
                    // The preview shows a resized bitmap rather than the full file. On IOException
                    // the error is logged and the old preview stays.
                    Bitmap bitmap = BitmapUtil.revitionImageSize(imgPath);
                    iv_work_permit.setImageBitmap(bitmap);
                } catch (IOException e) {
                    LogUtil.e(e.getMessage());
                }
            }
        }
    }

    /**
     * The dialog opened here stays up on success, because saveImage's onFinish dismisses it. An
     * empty or unsuccessful upload response closes it without a toast.
     */
    private void uploadImage(String imagePath) {
        showLoadingDialog();
        HttpUpload.uploadFile(imagePath, new RespCallback<RespUpload>(RespUpload.class) {
            @Override
            public void onProcessSuccess(RespUpload result) {
                if (result != null && result.getSuccess() && result.getData() != null && !result.getData().isEmpty()) {
                    // Only the first uploaded item is saved.
                    saveImage(result.getData().get(0));
                } else {
                    dismissDialog();
                }
            }

            @Override
            public void onProcessFailure(RespUpload result) {
                super.onProcessFailure(result);
                dismissDialog();
                showToast(result);
            }
        });
    }

    /**
     * Sends the access token, image type "1", and the uploaded source and thumbnail addresses
     * under keys ending in 1. UserCache.getUser() must already hold a logged-in user.
     */
    private void saveImage(UploadBean bean) {
        RequestParam param = new RequestParam();
        param.put("access_token", UserCache.getUser().getAccessToken());
        param.put("imageType1", "1");
        param.put("source1", bean.getSource());
        param.put("thumbnail1", bean.getThumbnail());
        HttpInfo.saveImage(param, new RespCallback<BaseResp>(BaseResp.class) {
            @Override
            public void onProcessSuccess(BaseResp result) {
                // A null privateImage means registration, so the flow moves on to
                // ImproveInfoActivity. In the profile flow a success toast is shown and the screen
                // stays open.
                if (privateImage == null) {
                    startActivity(new Intent(UploadWorkPermitActivity.this, ImproveInfoActivity.class));
                } else {
                    ToastUtil.show("上传图片成功");
                }
            }

            @Override
            public void onProcessFailure(BaseResp result) {
                super.onProcessFailure(result);
                showToast(result);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                dismissDialog();
            }
        });
    }

}
