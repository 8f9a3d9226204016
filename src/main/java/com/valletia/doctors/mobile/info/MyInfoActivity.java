/*
 * Shows and edits the signed-in doctor's profile. onCreate shows a loading state and binds the
 * rows, then getData fetches the record, and setDataToView copies it into the views and into the
 * fields realName, hospitalId, departmentIds, title and iconUrl. Tapping a row opens an editor or
 * picker for a result; onActivityResult applies the returned value to its field and label and then
 * calls saveData, which posts the whole profile rebuilt from those labels and fields. The avatar
 * row goes through a choice dialog and uplodImage instead, which uploads the file before saving.
 * After each successful save the chat group is renamed from the cached nickname on a background
 * thread.
 */
package com.valletia.doctors.mobile.info;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.exceptions.HyphenateException;
import com.valletia.common.basic.BaseActivity;
import com.valletia.common.bean.BaseResp;
import com.valletia.common.dialog.listener.OnOperItemClickL;
import com.valletia.common.http.GlideClient;
import com.valletia.common.http.RequestParam;
import com.valletia.common.http.RespCallback;
import com.valletia.common.utils.ImageUtil;
import com.valletia.common.utils.LogUtil;
import de.hdodenhof.circleimageview.CircleImageView;
import com.valletia.doctors.R;
import com.valletia.doctors.mobile.common.HttpUpload;
import com.valletia.doctors.mobile.common.bean.RespUpload;
import com.valletia.doctors.mobile.info.bean.AppDoctorTitlesBean;
import com.valletia.doctors.mobile.info.bean.PrivateDoctorBean;
import com.valletia.doctors.mobile.info.bean.SelfInfoBean;
import com.valletia.doctors.mobile.info.http.HttpInfo;
import com.valletia.doctors.mobile.photo.PhotoActivity;
import com.valletia.doctors.mobile.photo.PhotoHelper;
import com.valletia.doctors.mobile.photo.bean.PhotoItem;
import com.valletia.doctors.mobile.shared.ChooseHospitalActivity;
import com.valletia.doctors.mobile.shared.ChooseRoomActivity;
import com.valletia.doctors.mobile.shared.bean.CityHospital;
import com.valletia.doctors.mobile.shared.bean.Department;
import com.valletia.doctors.mobile.user.User;
import com.valletia.doctors.mobile.user.UserCache;
import com.valletia.easeui.HxManager;

import java.util.ArrayList;

@SuppressWarnings("all")
public class MyInfoActivity extends BaseActivity implements View.OnClickListener {

    /**
     * saveData reads the name from this label's text, not from the realName field, so the label
     * must be updated before any save.
     */
    private TextView tv_my_info_name;
    private TextView tv_hospital;
    private TextView tv_admini_office;
    private TextView tv_job_titlei_office;
    /**
     * saveData also reads the introduction and specialty back from these two labels. An empty
     * label is sent as an empty string.
     */
    private TextView tv_resume;
    private TextView tv_be_adept_at;
    /**
     * These start as empty strings so the editors and the department picker get a value even
     * before getData fills them. setDataToView and the matching result branches overwrite them.
     */
    private String departmentIds = "";
    private String resume = "";
    private String adept = "";

    /**
     * Request codes for startActivityForResult. Any other code that reaches onActivityResult is
     * handled as the avatar picture result.
     */
    private static final int REQUESTREALNAME = 1;
    private static final int REQUESTHOSPIRAL = 2;
    private static final int REQUESTADMIN = 3;
    private static final int REQUESTJOBTITLE = 4;
    private static final int REQUESTRESUME = 5;
    private static final int REQUESTADEPT = 6;
    private CircleImageView iv_head_image;
    private String iconUrl;
    private Dialog dialog;
    /**
     * 底部弹出框view
     */
    private static final String TVVAMERA = "tvVamera";
    private static final String TVNATIVEPICTURE = "tvNativePicture";
    private static final String TVCANCEL = "tvCancel";
    /**
     * These are set by setDataToView, replaced by each editor result and sent by saveData. title
     * holds the title id, not the display name shown in tv_job_titlei_office.
     */
    private String realName;
    private String hospitalId;
    private PrivateDoctorBean privateDoctor;
    private String title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_info);
        setTitle("个人信息");

        // showContent in getData's success callback clears this state; on failure showError
        // replaces it.
        showLoading();
        initView();
        getData();
    }

    /**
     * 初始化view
     */
    private void initView() {
        RelativeLayout rl_icon = (RelativeLayout) findViewById(R.id.rl_icon);
        RelativeLayout rl_realName = (RelativeLayout) findViewById(R.id.rl_realName);
        RelativeLayout rl_hospital = (RelativeLayout) findViewById(R.id.rl_hospital);
        RelativeLayout rl_admin = (RelativeLayout) findViewById(R.id.rl_admin);
        RelativeLayout rl_job_title = (RelativeLayout) findViewById(R.id.rl_job_title);
        RelativeLayout rl_resume = (RelativeLayout) findViewById(R.id.rl_resume);
        RelativeLayout rl_adept = (RelativeLayout) findViewById(R.id.rl_adept);

        rl_icon.setOnClickListener(this);
        rl_hospital.setOnClickListener(this);
        rl_realName.setOnClickListener(this);
        rl_admin.setOnClickListener(this);
        rl_job_title.setOnClickListener(this);
        rl_resume.setOnClickListener(this);
        rl_adept.setOnClickListener(this);

        iv_head_image = (CircleImageView) findViewById(R.id.iv_head_image);
        tv_my_info_name = (TextView) findViewById(R.id.tv_my_info_name);
        tv_hospital = (TextView) findViewById(R.id.tv_hospital);
        tv_admini_office = (TextView) findViewById(R.id.tv_admini_office);
        tv_job_titlei_office = (TextView) findViewById(R.id.tv_job_titlei_office);
        tv_resume = (TextView) findViewById(R.id.tv_resume);
        tv_be_adept_at = (TextView) findViewById(R.id.tv_be_adept_at);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The listener receives the index of the tapped option: 0 opens the album and 1 the
            // camera. isNativePicture records the choice so that the default branch of
            // onActivityResult knows how to read the returned Intent.
            case R.id.rl_icon://弹出对话框:拍照，从相册选择
                getDialogHelper().alert("选择照片", new String[]{"选择相册", "拍照"}, true, new OnOperItemClickL() {
                    @Override
                    public void onOperItemClick(AdapterView<?> parent, View view, int position, long id) {
                        if (position == 0) {
                            isNativePicture = true;
                            PhotoHelper.sendPhoto(MyInfoActivity.this, 1);
                        } else {
                            isNativePicture = false;
                            PhotoHelper.sendCamera(MyInfoActivity.this);
                        }
                    }
                }, this);
                break;

            case R.id.rl_realName://真实姓名
                // The current name is passed so that the editor starts from it.
                startActivityForResult(RealNameActivity.sendName(this, realName), REQUESTREALNAME);
                break;
            case R.id.rl_hospital://医院
                startActivityForResult(new Intent(this, ChooseHospitalActivity.class), REQUESTHOSPIRAL);
                break;
            case R.id.rl_admin://科室
                // departmentIds marks the department that is already chosen; the doctorInfo extra
                // is added to the picker's intent.
                startActivityForResult(ChooseRoomActivity.getDepartIntent(this, false, departmentIds).putExtra("doctorInfo", true), REQUESTADMIN);
                break;
            case R.id.rl_job_title://职称
                Intent intentJobTitle = new Intent(MyInfoActivity.this, JobTitleActivity.class);
                startActivityForResult(intentJobTitle, REQUESTJOBTITLE);
                break;
            case R.id.rl_resume://简介
                startActivityForResult(ResumeActivity.getResultIntent(MyInfoActivity.this, resume), REQUESTRESUME);
                break;
            case R.id.rl_adept://擅长
                startActivityForResult(AdeptActivity.getResultIntent(MyInfoActivity.this, adept), REQUESTADEPT);
                break;
            default:
                break;
        }
    }

    /**
     * Set just before the album or camera is launched, and read when an unrecognised request code
     * comes back. It defaults to the camera path.
     */
    private boolean isNativePicture = false;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // When no Intent comes back, no field changes and nothing is saved.
        if (null == data)
            return;
        switch (requestCode) {
            case REQUESTREALNAME://真实姓名
                // The new name goes into the cached IM member and the Hyphenate nickname before
                // saveData runs. saveData's success handler builds the chat group name from that
                // cached nickname.
                realName = RealNameActivity.getRealName(data);
                //重新赋值缓存
                UserCache.getUser().getAppImMember().setNickname(realName);
                tv_my_info_name.setText(realName);
                //改变环信昵称
                EMClient.getInstance().updateCurrentUserNick(realName);
                //找到群组,改变群昵称
                saveData();
                break;
            case REQUESTHOSPIRAL://医院
                CityHospital cityHospitals = ChooseHospitalActivity.getIntentResult(data);
                // The hospital id is kept as a string for the hospitalId parameter of saveData.
                hospitalId = cityHospitals.getId().toString();
                tv_hospital.setText(cityHospitals.getName());
                saveData();
                break;
            case REQUESTADMIN://行政科室
                Department roomResult = ChooseRoomActivity.getRoomResult(data);
                String name = roomResult.getName();
                // The chosen department replaces any earlier one, and its id is stored as the
                // string that saveData sends.
                departmentIds = roomResult.getDepartmentId().toString();
                tv_admini_office.setText(name);
                saveData();
                break;
            case REQUESTJOBTITLE://职称
                AppDoctorTitlesBean appDoctorTitlesBean = JobTitleActivity.getIntentResult(data);
                // The title id is kept for saveData, while the label shows the readable name.
                title = appDoctorTitlesBean.getDoctorTitleId();
                tv_job_titlei_office.setText(appDoctorTitlesBean.getName());
                saveData();
                break;
            case REQUESTRESUME://简历
                resume = ResumeActivity.getIntentResult(data);
                // The label must be set before saveData, because the introduction is read back
                // from tv_resume.
                tv_resume.setText(resume);
                saveData();
                break;
            case REQUESTADEPT://擅长
                adept = AdeptActivity.getIntentResult(data);
                // The same order applies here: saveData reads the specialty from tv_be_adept_at.
                tv_be_adept_at.setText(adept);
                saveData();
                break;
            default://头像(相机)
                // An album result carries a list of picked items. Only the first one is uploaded,
                // and an empty or null list uploads nothing. The return skips the camera branch.
                if (isNativePicture) { //相册
                    ArrayList<PhotoItem> imgs = PhotoActivity.getYourNeedImg(data);
                    if (imgs != null && imgs.size()>0) {
                        String imgPath = imgs.get(0).getImgPath();
                        uplodImage(imgPath);
                    }
                    return;
                }
                //相机获取图片
                Uri imageUri = data.getData();
                // ImageUtil.getPath turns the camera's content Uri into the file path that
                // uplodImage expects.
                String imgPath = ImageUtil.getPath(this, imageUri);
                //调用uplodImage(imgPath)上传
                uplodImage(imgPath);
                break;

        }

    }

    /**
     * Shows the local image at once, then uploads the file. Only a successful upload replaces
     * iconUrl, updates the cached user and triggers saveData. A failed upload shows a toast, and
     * the server profile keeps the earlier portrait even though the new picture is displayed.
     */
    private void uplodImage(final String imagePath) {
        GlideClient.loadHead(this, imagePath, iv_head_image);
        HttpUpload.uploadFile(imagePath, new RespCallback<RespUpload>(RespUpload.class) {

            @Override
            public void onProcessSuccess(RespUpload result) {
                if (result != null) {
                    // The thumbnail of the first uploaded entry becomes the new head portrait URL.
                    iconUrl = result.getData().get(0).getThumbnail();
                    User user = UserCache.getUser();
                    user.getAppImMember().setHeadPortrait(iconUrl);
                    UserCache.setUser(user);
                    saveData();
                }
            }

            @Override
            public void onProcessFailure(RespUpload result) {
                super.onProcessFailure(result);
                showToast(result);
            }
        });
    }

    /**
     * 获取个人信息
     */
    private void getData() {
        HttpInfo.postSelfInfoData(new RespCallback<SelfInfoBean>(SelfInfoBean.class) {
            @Override
            public void onProcessSuccess(SelfInfoBean result) {
                if (result != null) {
                    // The record is kept in privateDoctor. resume and adept are seeded from it so
                    // that the editors open prefilled.
                    privateDoctor = result.getPrivateDoctor();
                    resume = privateDoctor.getIntroduction();
                    adept = privateDoctor.getSpecialty();
                    setDataToView();
                }
                // showContent also runs when result is null, which leaves the views empty.
                showContent();
            }

            @Override
            public void onProcessFailure(SelfInfoBean result) {
                super.onProcessFailure(result);
                if (result != null) {
                    showError(result.getMsg());
                }
            }
        });
    }

    /**
     * Copies the server record into the views and into the id fields that saveData sends. Without
     * hospitalId, departmentIds, title and iconUrl, a later save would post stale or null values.
     */
    private void setDataToView() {

        GlideClient.loadHead(this, privateDoctor.getHeadPortrait(), iv_head_image);
        iconUrl = privateDoctor.getHeadPortrait();
        realName = privateDoctor.getRealName();
        tv_my_info_name.setText(realName);

        tv_hospital.setText(privateDoctor.getHospitalName());
        hospitalId = privateDoctor.getHospitalId();

        tv_admini_office.setText(privateDoctor.getDepartmentName());
        departmentIds = privateDoctor.getDepartmentId();

        tv_job_titlei_office.setText(privateDoctor.getTitleName());
        title = privateDoctor.getTitle();

        tv_resume.setText(privateDoctor.getIntroduction());

        tv_be_adept_at.setText(privateDoctor.getSpecialty());

    }


    /***
     * 网络数据提交服务器
     */
    private void saveData() {
        // Every result branch updates its label first, so these reads pick up the newest edit.
        // TextUtils.isEmpty guards the two optional texts, which then fall back to empty strings.
        String name = tv_my_info_name.getText().toString().trim();
        String resume = "";
        if (!TextUtils.isEmpty(tv_resume.getText())) {
            resume = tv_resume.getText().toString().trim();
        }
        String specialty = "";
        if (!TextUtils.isEmpty(tv_be_adept_at.getText())) {
            specialty = tv_be_adept_at.getText().toString().trim();
        }
        RequestParam param = new RequestParam();
        param.put("realName", name);
        param.put("hospitalId", hospitalId);
        param.put("departmentIds", departmentIds);
        param.put("specialty", specialty);
        param.put("introduction", resume);
        // iconUrl is the loaded head portrait until a successful upload in this screen replaces it.
        param.put("headPortrait", iconUrl);
        param.put("title", title);
        // onFinish dismisses this dialog whether the save succeeds or fails.
        showLoadingDialog();
        HttpInfo.saveSelfInfoData(param, new RespCallback<BaseResp>(BaseResp.class) {
            @Override
            public void onProcessSuccess(BaseResp result) {
                HxManager.getInstance().notifyUserProfileChanged();
                // The group rename runs on a new thread, and a HyphenateException is only logged,
                // so it never changes the outcome of the saved profile. The group name is the
                // cached nickname followed by a fixed suffix.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            EMClient.getInstance().groupManager().changeGroupName(HxManager.getInstance().getChatGroupId(), UserCache.getUser().getAppImMember().getNickname() + "医生健康咨询工作室");
                        } catch (HyphenateException e) {
                            LogUtil.e("devuser", e.getMessage());
                        }
                    }
                }).start();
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
