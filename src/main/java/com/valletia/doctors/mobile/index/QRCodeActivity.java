/*
 * Shows the signed-in doctor's personal QR code page. The code image is drawn from the QR string
 * cached in UserCache, with a logo laid over it. The avatar also comes from that cache, while the
 * name, title, hospital and department arrive from a self-info request. onCreate binds the views,
 * enters the loading state and calls initData; the request callback then fills the text and shows
 * the content, or shows an error state. The two buttons open the contacts screen or the share
 * sheet.
 */
package com.valletia.doctors.mobile.index;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valletia.common.basic.BaseActivity;
import com.valletia.common.http.GlideClient;
import com.valletia.common.http.RespCallback;
import com.valletia.common.utils.DeviceUtil;
import de.hdodenhof.circleimageview.CircleImageView;
import com.valletia.doctors.R;
import com.valletia.doctors.mobile.common.helper.QrCodeHelper;
import com.valletia.doctors.mobile.common.helper.ShareContentHelper;
import com.valletia.doctors.mobile.index.contacts.ContactsActivity;
import com.valletia.doctors.mobile.info.bean.SelfInfoBean;
import com.valletia.doctors.mobile.info.http.HttpInfo;
import com.valletia.doctors.mobile.user.UserCache;

public class QRCodeActivity extends BaseActivity implements View.OnClickListener {
	private CircleImageView doctor_icon;
	private TextView doctor_name, doctor_flag, doctor_hospital,
			doctor_department, layout_center_hint;
	private TextView btn_invitation_contacts,btn_share;
	private ImageView iv_code;
	private Bitmap mBitmap;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_index_twodimenscode);
		// The page stays in the loading state until the self-info request succeeds, because only
		// that success path calls showContent.
		showLoading();
		setTitle("我的二维码");
		doctor_icon = (CircleImageView) findViewById(R.id.doctor_icon);
		doctor_name = (TextView) findViewById(R.id.doctor_name);
		doctor_flag = (TextView) findViewById(R.id.doctor_flag);
		layout_center_hint = (TextView) findViewById(R.id.layout_center_hint);
		doctor_hospital = (TextView) findViewById(R.id.doctor_hospital);
		doctor_department = (TextView) findViewById(R.id.doctor_department);

		btn_invitation_contacts = (TextView) findViewById(R.id.btn_contact);
		btn_share = (TextView) findViewById(R.id.btn_share);
		iv_code = (ImageView) findViewById(R.id.iv_code);

		btn_share.setOnClickListener(this);
		btn_invitation_contacts.setOnClickListener(this);
		initData();
		Bitmap logo = BitmapFactory.decodeResource(getResources(),R.drawable.icon_patient_logo);
		// The QR image is built only here, so onReload refreshes the avatar and the text but does
		// not redraw the code.
		QrCodeHelper.getRadiusCode(UserCache.getUser().getQrCode(), mBitmap, logo, iv_code);
		
		// The code is a square two-thirds of the screen width, and the integer division happens
		// first: width 1080 gives 360*2 = 720 px, and width 1000 gives 333*2 = 666 px.
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(DeviceUtil.getScreenWidth()/3*2,DeviceUtil.getScreenWidth()/3*2);
		layoutParams.gravity = Gravity.CENTER;
		iv_code.setLayoutParams(layoutParams);
	}

	private void initData() {
		layout_center_hint.setText(Html.fromHtml("这是您的个人专属二维码，让患者、朋友扫一扫，即可添加您为私人医生。您也可以截屏生成图片分享给好友、发朋友圈。"));
		// A null or empty portrait URL falls back to the bundled default doctor icon instead of
		// calling GlideClient.
		if(!TextUtils.isEmpty(UserCache.getUser().getAppImMember().getHeadPortrait())){
			GlideClient.load(this, UserCache.getUser().getAppImMember().getHeadPortrait(), doctor_icon);
		}else{
			doctor_icon.setImageResource(R.drawable.icon_default_doctor);
		}
		HttpInfo.postSelfInfoData(new RespCallback<SelfInfoBean>(
				SelfInfoBean.class) {

			@Override
			public void onProcessSuccess(SelfInfoBean result) {
				initInfo(result);
				showContent();
			}

			@Override
			public void onProcessFailure(SelfInfoBean result) {
				super.onProcessFailure(result);
				if (result != null) {
					showError(result.getMsg());
					showToast(result);
				}
				showError();
			}

		});
	}

	/**
	 * Expects getPrivateDoctor() to be non-null in a successful response, since all four fields
	 * are read from it without a check.
	 */
	private void initInfo(SelfInfoBean result) {
		doctor_name.setText(result.getPrivateDoctor().getRealName());
		doctor_flag.setText(result.getPrivateDoctor().getTitleName());
		doctor_hospital.setText(result.getPrivateDoctor().getHospitalName());
		doctor_department
				.setText(result.getPrivateDoctor().getDepartmentName());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_contact:
			startActivity(new Intent(this, ContactsActivity.class));
			break;
		case R.id.btn_share:
			ShareContentHelper.showShareDoctorHomePage(getContext());
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
	
	/**
	 * A retry from the error state repeats the avatar load and the self-info request.
	 */
	@Override
	public void onReload() {
		super.onReload();
		initData();
	}
	
}
