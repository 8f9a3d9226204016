/*
 * Base screen for photo picking: onActivityResult reads the chosen PhotoItem list from the result
 * Intent through PhotoActivity and routes it by request code. Album picks go to loadImg, and the
 * list left after deleting in preview goes to updateImg.
 */
package com.valletia.common.basic;

import android.content.Intent;

import com.valletia.doctors.mobile.photo.PhotoActivity;
import com.valletia.doctors.mobile.photo.PhotoHelper;
import com.valletia.doctors.mobile.photo.bean.PhotoItem;

import java.util.ArrayList;

/**
 * 选图页面基类: 相册选图结果交给 loadImg, 预览删除后剩下的图片交给 updateImg
 */
public abstract class BasePhotoAct extends BaseActivity {

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled results, a missing Intent, a null list and unknown request codes all return
		// without calling either method.
		if (resultCode != RESULT_OK || data == null) {
			return;
		}
		ArrayList<PhotoItem> photoItems = PhotoActivity.getYourNeedImg(data);
		if (photoItems == null) {
			return;
		}
		if (requestCode == PhotoHelper.REQUEST_PHOTO) {
			loadImg(photoItems);
		} else if (requestCode == PhotoHelper.REQUEST_PHOTO_DELETE) {
			updateImg(photoItems);
		}
	}

	/**
	 * 新选的图片
	 */
	protected abstract void loadImg(ArrayList<PhotoItem> photoItems);

	/**
	 * 删除后剩下的全部图片
	 */
	protected abstract void updateImg(ArrayList<PhotoItem> photoItems);

	/**
	 * 关闭上传进度框
	 */
	public void progressdismissDialog() {
		dismissDialog();
	}
}
