/*
 * Builds and shows modal help dialogs for the doctor home screen. Each one comes from a static
 * method that takes a Context. Every method creates its body views in code and gets an IOSDialog
 * through getInstance. It then passes the body to alert with a title, button labels and an
 * ADialogCallback that dismisses that same captured dialog. The two QR dialogs render a code into
 * an ImageView through QrCodeHelper. The peer recommendation dialog appears only when share info
 * is available on YApplication.
 */
package com.valletia.doctors.mobile.index;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valletia.common.dialog.ADialogCallback;
import com.valletia.common.dialog.IOSDialog;
import com.valletia.common.utils.DeviceUtil;
import com.valletia.common.utils.ResourceUtil;
import com.valletia.doctors.R;
import com.valletia.doctors.mobile.common.YApplication;
import com.valletia.doctors.mobile.common.helper.QrCodeHelper;
import com.valletia.doctors.mobile.common.helper.ShareContentHelper;
import com.valletia.doctors.mobile.info.bean.PrivateDoctorDownloadShareInfoBean;
import com.valletia.doctors.mobile.user.UserCache;

/**
 * The class holds no fields, so each call builds a fresh view tree from the Context it is given.
 */
public class IndexDialogContentHelper {
	
	/** 一分钟了解什么是健康咨询工作室 */
	public static void getToKnowStudio(Context context) {
		// The reference is final so the anonymous callback below can capture it and dismiss this
		// exact instance.
		final IOSDialog iosDialogto_know_studio = IOSDialog.getInstance();
		TextView tv_index_to_know_studio = new TextView(context);
		tv_index_to_know_studio.setText("健康咨询工作室是“康禾”提供给您的一款利用自己空闲时间增加病源增加收入的医生工具。\n每位私人医生的工作室可容纳500位患者。在工作室里，您回答患者的健康咨询问题，患者对您“表示心意”。经营好自己的健康咨询工作室，为患者提供健康咨询、就医帮助等服务，既可以增加病源、增加收入，又可以扩大人脉资源。");
		// dip2px converts 12dp to pixels for the device density, so the padding keeps the same
		// physical size across screens.
		tv_index_to_know_studio.setPadding(DeviceUtil.dip2px(12), DeviceUtil.dip2px(12), DeviceUtil.dip2px(12), DeviceUtil.dip2px(12));
		// setLineSpacing(add, mult) gives each line its normal height times 1.2 plus 1 extra
		// pixel.
		tv_index_to_know_studio.setLineSpacing(1, 1.2f);
		
		// The second argument is null here, while the QR dialogs pass a close label and also
		// handle onRightTitleBtnClick.
		iosDialogto_know_studio.alert(
				"一分钟了解什么是健康咨询工作室？", 
				null, 
				tv_index_to_know_studio, 
				"", 
				"好的，我知道了", 
				new ADialogCallback() {

					// Only the right button is handled; any other callback keeps the
					// ADialogCallback default.
					@Override
					public void onRightBtnClick() {
						iosDialogto_know_studio.dismiss();
					}
				});
	}
	
	/** 如何增加患者 */
	public static void addMorePatient(Context context){
		final IOSDialog iosDialog_add_patient = IOSDialog.getInstance();
		LinearLayout ll_index_add_patient = new LinearLayout(context);
		// Vertical orientation stacks the method list above the coloured hint.
		ll_index_add_patient.setOrientation(LinearLayout.VERTICAL);
		
		TextView tv_index_add_patient = new TextView(context);
		tv_index_add_patient.setPadding(DeviceUtil.dip2px(12), DeviceUtil.dip2px(12), DeviceUtil.dip2px(12), DeviceUtil.dip2px(12));
		tv_index_add_patient.setLineSpacing(1, 1.2f);
		tv_index_add_patient.setText("您有3种方法可以获得更多的患者：\n1.通过手机通讯录导入患者\n2.将您的咨询工作室分享给您的微信好友、发到朋友圈\n3.让您的患者或好友扫二维码");
		
		TextView tv_index_add_patient_hint = new TextView(context);
		tv_index_add_patient_hint.setText("以上3种方法在App首页和工作室首页都可以进行操作");
		tv_index_add_patient_hint.setTextColor(ResourceUtil.getColor(R.color.color_orange_normal));
		tv_index_add_patient_hint.setPadding(DeviceUtil.dip2px(12), DeviceUtil.dip2px(12), DeviceUtil.dip2px(12), DeviceUtil.dip2px(12));
		tv_index_add_patient_hint.setLineSpacing(1, 1.2f);
		
		// The order of addView calls is the top-to-bottom order inside the dialog.
		ll_index_add_patient.addView(tv_index_add_patient);
		ll_index_add_patient.addView(tv_index_add_patient_hint);
		
		iosDialog_add_patient.alert(
				"如何获得更多患者？", 
				null, 
				ll_index_add_patient, 
				"", 
				"好的，我知道了", 
				new ADialogCallback() {

					@Override
					public void onRightBtnClick() {
						iosDialog_add_patient.dismiss();
					}
				});
	}
	
	/** 如何增加收入 */
	public static void addMoreMoney(Context context){
		// Follows the same single-TextView pattern as getToKnowStudio, with only the text and
		// title changed.
		final IOSDialog iosDialog_add_money = IOSDialog.getInstance();
		TextView tv_index_add_money = new TextView(context);
		tv_index_add_money.setText("您的工作室患者越多，患者咨询问题，需要就医帮助的也越多，向您“表示心意”的也会越多，收入自然会增加。");
		tv_index_add_money.setPadding(DeviceUtil.dip2px(12), DeviceUtil.dip2px(12), DeviceUtil.dip2px(12), DeviceUtil.dip2px(12));
		tv_index_add_money.setLineSpacing(1, 1.2f);
		
		iosDialog_add_money.alert(
				"如何增加收入？", 
				null, 
				tv_index_add_money, 
				"", 
				"好的，我知道了", 
				new ADialogCallback() {

					@Override
					public void onRightBtnClick() {
						iosDialog_add_money.dismiss();
					}
				});
	}
	
	/** 扫二维码 */
	public static void getScanQrcode(final Context context){
		LinearLayout ll_index_scan_qrcode = new LinearLayout(context);
		ll_index_scan_qrcode.setGravity(4);
		ll_index_scan_qrcode.setOrientation(LinearLayout.VERTICAL);
		
		final IOSDialog iosDialogScanQrcode = IOSDialog.getInstance();
	
		TextView tv_index_scan_qrcode1 = new TextView(context);
		tv_index_scan_qrcode1.setText("让身边的朋友扫一扫二维码，添加您为私人医生。");
		tv_index_scan_qrcode1.setPadding(DeviceUtil.dip2px(12), DeviceUtil.dip2px(12), DeviceUtil.dip2px(12), DeviceUtil.dip2px(12));
		tv_index_scan_qrcode1.setLineSpacing(1, 1.2f);
		
		// The target bitmap is square with a side of one third of the screen width. For example, a
		// 1080px-wide screen gives a 360x360 ARGB_8888 bitmap of 360*360*4 = 518,400 bytes.
		Bitmap bitmapQrCode = Bitmap.createBitmap(DeviceUtil.getScreenWidth()/3, DeviceUtil.getScreenWidth()/3, Bitmap.Config.ARGB_8888);
		ImageView imageView  = new ImageView(context);
		Bitmap bitmapLogo = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_patient_logo);
		// The encoded content is the current user's QR string. UserCache.getUser() must return a
		// user here, or this line throws a NullPointerException.
		QrCodeHelper.getRadiusCode(UserCache.getUser().getQrCode(), bitmapQrCode, bitmapLogo, imageView);
		// Only horizontal padding is set, so the code sits directly between the two padded text
		// blocks.
		imageView.setPadding(DeviceUtil.dip2px(12), 0, DeviceUtil.dip2px(12), 0);
		
		TextView tv_index_scan_qrcode2 = new TextView(context);
		tv_index_scan_qrcode2.setText("也可以截屏生成图片分享给朋友、\n发到朋友圈");
		tv_index_scan_qrcode2.setPadding(DeviceUtil.dip2px(12), DeviceUtil.dip2px(12), DeviceUtil.dip2px(12), DeviceUtil.dip2px(12));
		tv_index_scan_qrcode2.setLineSpacing(1, 1.2f);
		
		ll_index_scan_qrcode.addView(tv_index_scan_qrcode1);
		ll_index_scan_qrcode.addView(imageView);
		ll_index_scan_qrcode.addView(tv_index_scan_qrcode2);

		iosDialogScanQrcode.alert(
				"扫二维码", 
				"关闭", 
				ll_index_scan_qrcode, 
				"", 
				"好的，我知道了", 
				new ADialogCallback() {

					@Override
					public void onRightBtnClick() {
						iosDialogScanQrcode.dismiss();
					}
					
					// Calls the base handler first and then dismisses, so both the close label and
					// the right button close the dialog.
					@Override
					public void onRightTitleBtnClick() {
						super.onRightTitleBtnClick();
						iosDialogScanQrcode.dismiss();
					}
				});
	}
	
	/** 推荐给更多同行 */
	public static void shareToOtherDoctor(final Context context){
		LinearLayout ll_index_share = new LinearLayout(context);
		ll_index_share.setGravity(4);
		ll_index_share.setOrientation(LinearLayout.VERTICAL);
		
		final IOSDialog iosDialogShare = IOSDialog.getInstance();
	
		TextView tv_index_share1 = new TextView(context);
		tv_index_share1.setText("如果你觉得康禾不错，可以推荐给同行医生");
		tv_index_share1.setPadding(DeviceUtil.dip2px(12), DeviceUtil.dip2px(12), DeviceUtil.dip2px(12), DeviceUtil.dip2px(12));
		tv_index_share1.setLineSpacing(1, 1.2f);
		
		// Unlike getScanQrcode, no target bitmap is allocated here; null is passed straight to
		// QrCodeHelper.
		Bitmap bitmapQrCode = null;
		ImageView imageView  = new ImageView(context);
		// When the share info is null, the method returns without showing anything, and the layout
		// and first TextView built above are discarded.
		PrivateDoctorDownloadShareInfoBean bean = YApplication.getInstance().getPrivateDoctorDownloadShareInfo();
		if(bean!=null){
			// The share URL from the bean is the content encoded into the QR image.
			String url = bean.getShareUrl();
			Bitmap bitmapLogo = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_patient_logo);
			QrCodeHelper.getRadiusCode(url, bitmapQrCode, bitmapLogo, imageView);
			imageView.setPadding(DeviceUtil.dip2px(12), 0, DeviceUtil.dip2px(12), 0);
			
			TextView tv_index_share2 = new TextView(context);
			tv_index_share2.setText("让身边的同行医生扫上面的二维码\n也可以截屏生成图片分享出去");
			tv_index_share2.setPadding(DeviceUtil.dip2px(12), DeviceUtil.dip2px(12), DeviceUtil.dip2px(12), DeviceUtil.dip2px(12));
			tv_index_share2.setLineSpacing(1, 1.2f);
			
			ll_index_share.addView(tv_index_share1);
			ll_index_share.addView(imageView);
			ll_index_share.addView(tv_index_share2);
	
			iosDialogShare.alert(
					"推荐给同行医生", 
					"关闭", 
					ll_index_share, 
					"", 
					"分享给好友、发朋友圈", 
					new ADialogCallback() {
	
						@Override
						public void onRightBtnClick() {
							// The dialog is dismissed before sharing starts, so the share flow
							// opens with the dialog already closed.
							iosDialogShare.dismiss();
							// Uses the Context captured from the final method parameter to launch
							// the download-page share.
							ShareContentHelper.shareDoctorDownloadPage(context);
						}
						
						@Override
						public void onRightTitleBtnClick() {
							super.onRightTitleBtnClick();
							iosDialogShare.dismiss();
						}
					});
		}
		
	}
}
