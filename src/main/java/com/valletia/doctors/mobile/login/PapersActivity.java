/*
 * Lets the user upload practice certificates during sign-up. A HeadViewPager pages three
 * MyImageView cards, each tied to paper type 1, 2 or 3. Tapping a card's upload action records
 * that card's RoundImageView and type, then opens the photo picker. A returned photo is stored in
 * image1, image2 or image3 by type and shown on the card, and savaData uploads every chosen path.
 * Upload callbacks gather successful results in map, and once each started upload has succeeded,
 * saveImage posts sources and thumbnails to the server. Next opens ImproveInfoActivity only after
 * a photo was picked; the toolbar skip action opens it unconditionally.
 */
package com.valletia.doctors.mobile.login;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.valletia.common.basic.BaseActivity;
import com.valletia.common.bean.BaseResp;
import com.valletia.common.http.RequestParam;
import com.valletia.common.http.RespCallback;
import com.valletia.common.utils.BitmapUtil;
import com.valletia.common.utils.DeviceUtil;
import com.valletia.common.utils.ToastUtil;
import com.valletia.common.widget.actionbar.AsToolbar;
import com.valletia.common.widget.actionbar.AsToolbarText;
import com.valletia.common.widget.imageview.RoundImageView;
import com.valletia.doctors.R;
import com.valletia.doctors.mobile.common.HttpUpload;
import com.valletia.doctors.mobile.common.bean.RespUpload;
import com.valletia.doctors.mobile.info.bean.PapersImages;
import com.valletia.doctors.mobile.info.http.HttpInfo;
import com.valletia.doctors.mobile.info.imageViewPager.HeadViewPager;
import com.valletia.doctors.mobile.info.imageViewPager.MyImageView;
import com.valletia.doctors.mobile.photo.PhotoActivity;
import com.valletia.doctors.mobile.photo.PhotoHelper;
import com.valletia.doctors.mobile.photo.bean.PhotoItem;
import com.valletia.doctors.mobile.user.UserCache;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class PapersActivity extends BaseActivity {

    /**
     * The pager holds one card per certificate type.
     */
    private HeadViewPager mHeadViewPager;
    /**
     * mImageIds and mPapersType are parallel by index: card i shows mImageIds[i] and reports type
     * mPapersType[i].
     */
    private int[] mImageIds;
    private List<MyImageView> myImageViews;
    private Integer[] mPapersType;
    private ArrayList<PapersImages> privateImage;
    /**
     * The upload listener sets this to the card that is waiting for an image, and onActivityResult
     * reads it.
     */
    private RoundImageView view;//需要替换图片控件
    /**
     * This becomes true after any photo comes back from the picker, whether or not its upload
     * later succeeds.
     */
    private boolean canNext = false;
    private String imgPath;//路径
    private String image1 = "";
    private String image2 = "";
    private String image3 = "";
    /**
     * The upload listener sets this and onActivityResult reads it to choose which of image1,
     * image2 or image3 receives the new path.
     */
    private Integer imageType;//类型
    /**
     * Each savaData round rebuilds this map; it maps a paper type to that type's successful upload
     * response.
     */
    private HashMap<Integer, RespUpload> map;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_papers);
        LinearLayout linearLayout_tag = (LinearLayout) findViewById(R.id.linearLayout_tag);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) linearLayout_tag.getLayoutParams();
        // The top margin is set to one fifth of the screen height, and the left, right and bottom
        // margins are taken from the view's current left, right and bottom positions.
        layoutParams.setMargins(linearLayout_tag.getLeft(), DeviceUtil.getScreenHight() / 5, linearLayout_tag.getRight(), linearLayout_tag.getBottom());
        linearLayout_tag.setLayoutParams(layoutParams);
        setTitle("完善个人信息");
        initNext();
        mImageIds = new int[]{R.drawable.certifity, R.drawable.certification, R.drawable.license};
        mPapersType = new Integer[]{1, 2, 3};
        mHeadViewPager = (HeadViewPager) findViewById(R.id.viewpager_show);
        myImageViews = new ArrayList<MyImageView>();
        for (int i = 0; i < mImageIds.length; i++) {
            MyImageView view = new MyImageView(this);
            view.setImage(mImageIds[i]);
            view.setPapersType(mPapersType[i]);
            view.setOnUplodClickListener(new MyImageView.OnUplodClickListener() {
                @Override
                public void onLodeClick(RoundImageView headView, Integer imageShowType) {
                    // The qualified this assigns the field rather than the loop's local view.
                    PapersActivity.this.view = headView;
                    imageType = imageShowType;
                    // The picked photo arrives in onActivityResult, which relies on view and
                    // imageType as set just above.
                    PhotoHelper.sendPhoto(PapersActivity.this, 1);
                }
            });
            myImageViews.add(view);
        }

        // The pager is given all three cards at once.
        mHeadViewPager.creatView(this, myImageViews);
    }

    private void initNext() {
        TextView tv_perfect_next = (TextView) findViewById(R.id.tv_perfect_next);
        tv_perfect_next.setVisibility(View.VISIBLE);
        tv_perfect_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(getContext(), "click_upload_verify_next");
                // Without a picked photo the user gets a toast and stays on this screen.
                if (canNext) {
                    startActivity(new Intent(PapersActivity.this, ImproveInfoActivity.class));
                } else {
                    ToastUtil.show("请选择上传执业证明");
                }

            }
        });
        //跳过
        AsToolbarText asToolbarText = new AsToolbarText(this);
        asToolbarText.initializeViews("跳过", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(getContext(), "click_personal_verify_skip");
                startActivity(new Intent(PapersActivity.this, ImproveInfoActivity.class));
            }
        });
        AsToolbar toolbar = getToolbar();
        toolbar.getToolbarRightLin().addView(asToolbarText);

        TextView login_upload_kneew = (TextView) findViewById(R.id.login_upload_kneew);
        login_upload_kneew.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(PapersActivity.this, UploadNeedKnowActivity.class));
            }
        });
    }

    /**
     * 打开照片要使用的方法
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // requestCode is not checked, so any successful result that carries photos is treated as a
        // certificate image.
        if (resultCode == RESULT_OK) {
            ArrayList<PhotoItem> imgs = PhotoActivity
                    .getYourNeedImg(data);
            if (imgs != null && imgs.size() != 0) {
                imgPath = imgs.get(0).getImgPath();
                // Types other than 1 and 2 go to image3. Example: a card of type 2 stores its path
                // in image2 and leaves the other two as they are.
                if (1 == imageType) {
                    image1 = imgPath;
                } else if (2 == imageType) {
                    image2 = imgPath;
                } else {
                    image3 = imgPath;
                }
                Bitmap bitmap;
                try {
                    // If loading fails with IOException, the card keeps its old image, but the
                    // path is still stored and the upload still runs.
                    bitmap = BitmapUtil.revitionImageSize(imgPath);
                    view.setImageBitmap(bitmap);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                canNext = true;

                // Every pick uploads all chosen images again, not just the new one.
                savaData();
            }
        }
    }


    /**
     * savaData sets uploadCount to the number of uploads started. Each successful response adds
     * one to uploadedCount, and saveImage runs when the two are equal.
     */
    int uploadCount = 0;//计算上传个数
    int uploadedCount = 0;//已经上传的个数

    private void savaData() {
        showLoadingDialog();

        // The map and both counters start over for each round.
        map = new HashMap<>();
        uploadCount = 0;
        uploadedCount = 0;
        // Example: with image1 and image3 set, uploadCount becomes 2 and uploads for types 1 and 3
        // are started.
        if (!TextUtils.isEmpty(image1)) {
            uploadCount++;
            uplodImage(image1, 1);
        }
        if (!TextUtils.isEmpty(image2)) {
            uploadCount++;
            uplodImage(image2, 2);
        }
        if (!TextUtils.isEmpty(image3)) {
            uploadCount++;
            uplodImage(image3, 3);
        }

        // With no image chosen, only a toast is shown and nothing is uploaded.
        if (TextUtils.isEmpty(image1) && TextUtils.isEmpty(image2) &&
                TextUtils.isEmpty(image3)) {
            ToastUtil.show("请选择上传执业证明");
        }
    }


    private void uplodImage(String image, final Integer type) {
        HttpUpload.uploadFile(image,
                new RespCallback<RespUpload>(RespUpload.class) {
                    @Override
                    public void onProcessSuccess(RespUpload result) {
                        // Only responses that report success are counted and stored under their
                        // type.
                        if (null != result && result.getSuccess()) {
                            uploadedCount++;
                            map.put(type,result);

                            // Example: with two uploads, the first success brings the count to 1,
                            // and the second makes it 2, which matches and triggers saveImage.
                            if (uploadCount == uploadedCount) {
                                saveImage(map);
                            }
                        }
                    }

                    @Override
                    public void onProcessFailure(RespUpload result) {
                        super.onProcessFailure(result);
                        // On failure the loading dialog is closed and the response message is
                        // shown, and saveImage is not called from here.
                        dismissDialog();
                        showToast(result);
                    }

                });
    }


    /**
     * The map is flattened into numbered parameters. Example: type 2 adds imageType2=2, plus
     * source2 and thumbnail2 taken from the first data entry of that upload's response.
     */
    private void saveImage(HashMap<Integer, RespUpload> mapOk) {
        RequestParam param = new RequestParam();
        param.put("access_token", UserCache.getUser().getAccessToken());
        Iterator<Map.Entry<Integer, RespUpload>> itr = mapOk.entrySet().iterator();
        while (itr.hasNext()) {
            Map.Entry<Integer, RespUpload> entry = itr.next();
            param.put("imageType"+ entry.getKey(),"" + entry.getKey());
            param.put("source"+ entry.getKey(), entry.getValue().getData().get(0).getSource());
            param.put("thumbnail"+ entry.getKey(), entry.getValue().getData().get(0).getThumbnail());
        }

        HttpInfo.saveImage(param,
                new RespCallback<BaseResp>(BaseResp.class) {
                    // Success needs no further action here, because the dialog is dismissed in
                    // onFinish.
                    @Override
                    public void onProcessSuccess(BaseResp data) {
                    }

                    @Override
                    public void onProcessFailure(BaseResp data) {
                        super.onProcessFailure(data);
                        showError(data.getMsg());
                    }

                    @Override
                    public void onFinish() {
                        // The loading dialog opened in savaData is dismissed here rather than in
                        // the success or failure callback.
                        super.onFinish();
                        dismissDialog();
                    }
                });
    }


}
