/*
 * Collects a newly registered doctor's real name, hospital, department, title and head portrait,
 * then submits them and moves on to the work-permit upload screen. Each row opens a picker
 * activity with its own request code, and onActivityResult copies the returned value into a field
 * and its label. Any other successful result is treated as a photo from the gallery or the camera.
 * A chosen photo is cropped and uploaded at once, and the returned thumbnail URL is kept in
 * iconUrl for the final submit. saveData checks name, hospital and department before posting
 * everything, and on success updates UserCache.
 */
package com.valletia.doctors.mobile.login;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valletia.common.basic.BaseActivity;
import com.valletia.common.bean.BaseResp;
import com.valletia.common.dialog.listener.OnOperItemClickL;
import com.valletia.common.http.RequestParam;
import com.valletia.common.http.RespCallback;
import com.valletia.common.utils.BitmapUtil;
import com.valletia.common.utils.ImageUtil;
import com.valletia.common.utils.LogUtil;
import com.valletia.common.utils.ToastUtil;
import de.hdodenhof.circleimageview.CircleImageView;
import com.valletia.doctors.R;
import com.valletia.doctors.mobile.common.HttpUpload;
import com.valletia.doctors.mobile.common.bean.RespUpload;
import com.valletia.doctors.mobile.info.JobTitleActivity;
import com.valletia.doctors.mobile.info.RealNameActivity;
import com.valletia.doctors.mobile.info.bean.AppDoctorTitlesBean;
import com.valletia.doctors.mobile.info.http.HttpInfo;
import com.valletia.doctors.mobile.photo.PhotoActivity;
import com.valletia.doctors.mobile.photo.PhotoHelper;
import com.valletia.doctors.mobile.photo.bean.PhotoItem;
import com.valletia.doctors.mobile.shared.ChooseHospitalActivity;
import com.valletia.doctors.mobile.shared.ChooseRoomActivity;
import com.valletia.doctors.mobile.shared.bean.Department;
import com.valletia.doctors.mobile.user.User;
import com.valletia.doctors.mobile.user.UserCache;
import com.valletia.easeui.HxManager;

import java.io.IOException;
import java.util.ArrayList;

/**
 * 完善个人信息
 */
public class PerfectActivity extends BaseActivity implements
		android.view.View.OnClickListener {

	/** 到选择科室界面 **/
	private static final int TOROOMCODE = 625;

	/** 到选择医院界面 **/
	private static final int TOHOSPITALCODE = 626;

	/** 到选择职称界面 **/
	private static final int JOBTITLECODE = 627;
	/** 到输入真实姓名界面 **/
	private static final int REALNAMACODE = 628;

	// 是否是本地照片
	private boolean isNativePicture = false;
	private RelativeLayout perfectNameRl,rl_prefect_icon;
	private CircleImageView iv_head_image;
	private TextView perfectNameTv;
	private RelativeLayout perfectHospitalRl;
	private RelativeLayout perfectRoomRl;
	private RelativeLayout perfectJobRl;
	private TextView perfectNext;
	/**
	 * Last department returned by the department picker; departmentId is stored separately and is
	 * what the submit and the picker preselection use.
	 */
	private Department mDepartment;
	/** 真实姓名 **/
	private String name;
	/** 存放医院的id **/
	private String hospitalId;

	/** 姓名输入框 **/
	private TextView perfectNameEt;
	// 添加医院中的医院名字
	private String addHospitalName;
	/** 医院名字 **/
	private TextView perfectHospital;
	/** 科室名字 **/
	private TextView perfectRoom;
	/** 职称名字 **/
	private TextView perfectJob;
	/**科室id**/
	private Long departmentId;
	/**职称code**/
	private String doctorTitleId;
	/**
	 * Thumbnail URL from the last successful upload; it stays null until an upload succeeds and is
	 * sent as headPortrait by saveData either way.
	 */
	private String iconUrl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_perfect);
		setTitle("完善个人信息");
		// 隐藏toolbar左边导航
		getToolbar().getToolbarLeftLin().setVisibility(View.GONE);
		// 获取id
		perfectNameRl = (RelativeLayout) findViewById(R.id.perfect_name_rl);
		rl_prefect_icon = (RelativeLayout) findViewById(R.id.rl_prefect_icon);
		iv_head_image = (CircleImageView) findViewById(R.id.iv_head_image);
		perfectNameTv = (TextView) findViewById(R.id.perfect_name_tv);
		// perfect_name is the same view that getPerfectName looks up again; it shows the name
		// returned by the real-name screen.
		perfectNameEt = (TextView) findViewById(R.id.perfect_name);
		perfectHospitalRl = (RelativeLayout) findViewById(R.id.perfect_hospital_rl);
		perfectHospital = (TextView) findViewById(R.id.perfect_hospital);
		perfectRoomRl = (RelativeLayout) findViewById(R.id.perfect_room_rl);
		perfectRoom = (TextView) findViewById(R.id.perfect_room);
		perfectJobRl = (RelativeLayout) findViewById(R.id.perfect_job_rl);
		perfectJob = (TextView) findViewById(R.id.perfect_job);
		perfectNext = (TextView) findViewById(R.id.perfect_next);
		// 设置监听
		initListener();
	}

	// 添加医院,如果没有,就添加
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// 如果有意图,就进行获取
		if (null != intent) {
			// Runs when an intent reaches this already-running instance; the hospital label and
			// hospitalId are replaced from its extras, so a later saveData submits this hospital.
			addHospitalName = intent.getStringExtra("addHospitalEdit");
			// 设置添加上去的text

			perfectHospital.setText(addHospitalName);
			// 获取哪一个医院
			hospitalId = intent.getStringExtra("hospitalId");
		}
	}

	/**
	 * 初始化监听
	 */
	private void initListener() {
		perfectNameRl.setOnClickListener(this);
		perfectHospitalRl.setOnClickListener(this);
		perfectJobRl.setOnClickListener(this);
		perfectRoomRl.setOnClickListener(this);
		perfectNext.setOnClickListener(this);
		rl_prefect_icon.setOnClickListener(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode,resultCode, data);
		// Cancelled or failed results are ignored, so every field keeps its previous value.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
				case TOROOMCODE:
					Department room = ChooseRoomActivity.getRoomResult(data);
					initRoom(room);
					break;
				case TOHOSPITALCODE:
					// The picker result is read twice from the same intent, once for the id
					// (turned into a String) and once for the display name.
					initHospital(ChooseHospitalActivity.getIntentResult(data).getId().toString(), ChooseHospitalActivity.getIntentResult(data).getName());
					break;
				case JOBTITLECODE:
					AppDoctorTitlesBean jobTitle = JobTitleActivity.getIntentResult(data);
					initJobTitle(jobTitle);
					break;
				case REALNAMACODE:
					String realName = RealNameActivity.getRealName(data);
					initRealName(realName);
					break;
				// Request codes other than the four above land here, which covers the photo
				// results started through PhotoHelper; isNativePicture, set in the photo dialog,
				// tells gallery from camera.
				default:
					// 获取封装过的图片地址
					if (isNativePicture) {
						ArrayList<PhotoItem> imgs = PhotoActivity.getYourNeedImg(data);
						// Only the first selected image is used; a null or empty list leaves the
						// head image and iconUrl unchanged.
						if (imgs != null && imgs.size() > 0) {
							String imgPath = imgs.get(0).getImgPath();
							/** 获取缩略图地址 */
							Bitmap localBitmap = BitmapUtil.getLocalBitmap(imgPath);
							// The crop side is the shorter edge, taken from the top-left corner: a
							// 1200x800 photo gives an 800x800 square at x 0-799, y 0-799, dropping
							// the right 400 pixels.
							int bitmapLength = 0;
							if (localBitmap.getWidth() > localBitmap
									.getHeight()) {
								bitmapLength = localBitmap.getHeight();
							} else {
								bitmapLength = localBitmap.getWidth();
							}
							Bitmap headPortrait = Bitmap.createBitmap(localBitmap, 0, 0,
									bitmapLength, bitmapLength);
							// The square crop is written to a file and that file is uploaded,
							// while the preview set below is built from the uncropped original
							// path.
							String bitmapPath = BitmapUtil
									.getBitmapPath(headPortrait);
							// 上传图片
							uplodImage(bitmapPath);
							// 设置图片显示
							try {
								Bitmap bitmap = BitmapUtil
										.revitionImageSize(imgPath);
								iv_head_image.setImageBitmap(bitmap);
							} catch (IOException e) {
								LogUtil.e(TAG, e.getMessage());
							}
						}
						// 相机拍照获得
					} else {
						// The camera image comes from the result intent's data URI, which is
						// resolved to a file path before the same square crop and upload as the
						// gallery branch.
						Uri imageUri = data.getData();
						String imgPath = ImageUtil.getPath(this, imageUri);
						Bitmap localBitmap = BitmapUtil.getLocalBitmap(imgPath);
						int bitmapLength = 0;
						if (localBitmap.getWidth() > localBitmap.getHeight()) {
							bitmapLength = localBitmap.getHeight();
						} else {
							bitmapLength = localBitmap.getWidth();
						}
						Bitmap headPortrait = Bitmap.createBitmap(localBitmap, 0, 0,
								bitmapLength, bitmapLength);
						String bitmapPath = BitmapUtil
								.getBitmapPath(headPortrait);
						// 上传图片
						uplodImage(bitmapPath);
						// 设置图片显示
						try {
							Bitmap bitmap = BitmapUtil
									.revitionImageSize(imgPath);
							iv_head_image.setImageBitmap(bitmap);
						} catch (IOException e) {
							LogUtil.e(TAG, e.getMessage());
						}
					}
					break;
			}
		}
	}

	private void uplodImage(String imagePath) {
		// The upload is asynchronous, and iconUrl changes only when this callback succeeds, so a
		// submit made before it returns sends whatever iconUrl held before.
		HttpUpload.uploadFile(imagePath, new RespCallback<RespUpload>(RespUpload.class) {

			@Override
			public void onProcessSuccess(RespUpload result) {
				if(result !=null){
					// Uses the thumbnail of the first uploaded item, writes it into the cached
					// user's IM profile, stores the user back and tells HxManager the profile
					// changed.
					iconUrl = result.getData().get(0).getThumbnail();
					User user = UserCache.getUser();
					user.getAppImMember().setHeadPortrait(iconUrl);
					UserCache.setUser(user);
					HxManager.getInstance().notifyUserProfileChanged();
				}
			}

			@Override
			public void onProcessFailure(RespUpload result) {
				// A failure is only logged; the preview already shown stays, and iconUrl keeps its
				// earlier value.
				super.onProcessFailure(result);
				// 提示失败
				if (result != null) {
					LogUtil.d(result.getMsg());
				}
			}

		});
	}

	private void initRealName(String realName) {
		getPerfectName().setText(realName);
	}

	private void initRoom(Department department) {
		this.mDepartment = department;
		// departmentId, not mDepartment, is what saveData checks and sends and what sendRoom
		// passes back as the current selection.
		departmentId = department.getDepartmentId();
		perfectRoom.setText(department.getName());
	}

	private void initHospital(String id, String hospital) {
		this.hospitalId = id;
		perfectHospital.setText(hospital);
	}

	private void initJobTitle(AppDoctorTitlesBean appDoctorTitlesBean) {
		String jobTitleName = appDoctorTitlesBean.getName();
		String jobTitleId = appDoctorTitlesBean.getDoctorTitleId();
		this.doctorTitleId = jobTitleId;
		perfectJob.setText(jobTitleName);
	}

	private void sendName() {
		// The current name text is handed to RealNameActivity so the user edits the existing
		// value; the result comes back under REALNAMACODE.
		PerfectActivity.this.startActivityForResult(RealNameActivity.sendName(PerfectActivity.this, perfectNameEt.getText().toString()), REALNAMACODE);
	}

	// 跳转去选择医院界面
	private void sendHospital() {
		// The extra supplies the label for the hospital picker's toolbar right-side action.
		startActivityForResult(new Intent(PerfectActivity.this,
				ChooseHospitalActivity.class).putExtra("getToolbarRightLinText", "添加医疗机构"), TOHOSPITALCODE);
	}

	private void sendRoom() {
		// The current department id is passed as a string, or as an empty string when none has
		// been chosen yet; doctorInfo is added as a boolean extra.
		startActivityForResult(ChooseRoomActivity.getDepartIntent(PerfectActivity.this, false, ((departmentId == null ? "" : departmentId.toString()))).putExtra("doctorInfo", true), TOROOMCODE);
	}

	// 跳转去到选择职称的界面
	private void sendJob() {
		startActivityForResult(new Intent(getContext(), JobTitleActivity.class),JOBTITLECODE);
	}

	private void sendNext() {
		saveData();
		return;
	}
	/**
	 * Looks the view up by id on every call; it is the same view as perfectNameEt.
	 */
	private TextView getPerfectName(){
		return (TextView)findViewById(R.id.perfect_name);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.rl_prefect_icon:
				// Option 0 opens the gallery for one image, and any other option opens the camera;
				// isNativePicture records the choice so onActivityResult knows how to read the
				// result.
				getDialogHelper().alert("选择照片", new String[]{"选择相册", "拍照"}, true, new OnOperItemClickL() {
					@Override
					public void onOperItemClick(AdapterView<?> parent, View view, int position, long id) {
						if (position == 0) {
							isNativePicture = true;
							PhotoHelper.sendPhoto(PerfectActivity.this, 1);
						} else {
							isNativePicture = false;
							PhotoHelper.sendCamera(PerfectActivity.this);
						}

					}
				}, this);
				break;
			case R.id.perfect_name_rl:
				// 跳转到请输入真实姓名的界面
				sendName();
				break;
			case R.id.perfect_hospital_rl:
				// 跳转去选择医院界面
				sendHospital();
				break;
			case R.id.perfect_room_rl:

				// 跳转去选择科室界面
				sendRoom();
				break;
			case R.id.perfect_job_rl:
				// 跳转去到选择职称的界面
				sendJob();
				break;
			case R.id.perfect_next:
				// 跳转到上传执业证书的界面
				sendNext();
				break;
		}
	}
	private void saveData() {
		// name is cleared first and set only from a non-empty field, trimmed, so "  Li  " is sent
		// as "Li".
		name = null;
		if (!TextUtils.isEmpty(getPerfectName().getText())) {
			name = getPerfectName().getText().toString().trim();
		} else {
			ToastUtil.show("姓名不能为空");
			return;
		}
		// Hospital and department are required; the title and head portrait are not checked and
		// are sent as they stand.
		if (TextUtils.isEmpty(hospitalId)) {
			ToastUtil.show("请选择医院");
			return;
		}
		if (departmentId == null) {
			ToastUtil.show("请选择科室");
			return;
		}
		RequestParam param = new RequestParam();
		param.put("realName", name);
		param.put("hospitalId", hospitalId);
		// departmentId is sent as its decimal string under departmentIds, e.g. 42 becomes "42".
		param.put("departmentIds",departmentId+"");
		param.put("title",doctorTitleId);
		param.put("access_token",UserCache.getUser().getAccessToken());
		param.put("headPortrait",iconUrl);
		// The loading dialog is dismissed in the callback's onFinish.
		showLoadingDialog();
		HttpInfo.saveSelfInfoData(param, new RespCallback<BaseResp>(BaseResp.class) {
			@Override
			public void onProcessSuccess(BaseResp result) {
				// The login flag and cached profile values are set only after the server accepts
				// the data, and then the work-permit upload screen opens; this activity is not
				// finished here.
				UserCache.setLoginFlag(true);
				UserCache.getUser().getAppImMember().setNickname(name);
				UserCache.setHospitalId(hospitalId);
				UserCache.setDepartmentIds(departmentId+"");
				UserCache.setDoctorTitleId(doctorTitleId);

				startActivity(new Intent(PerfectActivity.this, UploadWorkPermitActivity.class));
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

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returns false without calling super, so the default Activity key handling, including
		// back, is skipped; together with the toolbar navigation hidden in onCreate, this screen
		// offers no in-app way back.
		return false;
	}
}
