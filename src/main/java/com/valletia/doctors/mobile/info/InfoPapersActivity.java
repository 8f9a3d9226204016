/*
 * Shows three certificate slots (types 1 to 3) in a pager, each starting from a server image
 * passed in the intent or from a default drawable. Tapping a slot opens the photo picker or a
 * dialog offering album, delete or cancel. The tapped slot's view and type are kept in the shared
 * fields view and imageType, which the dialog handler and onActivityResult then act on. After each
 * pick or delete, savaData uploads every slot that has a local path and collects the replies by
 * type in map. saveImage then posts those replies, together with the kept server images, to the
 * server.
 */
package com.valletia.doctors.mobile.info;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valletia.common.basic.BaseActivity;
import com.valletia.common.bean.BaseResp;
import com.valletia.common.http.RequestParam;
import com.valletia.common.http.RespCallback;
import com.valletia.common.utils.BitmapUtil;
import com.valletia.common.utils.DeviceUtil;
import com.valletia.common.utils.LogUtil;
import com.valletia.common.widget.imageview.RoundImageView;
import com.valletia.doctors.R;
import com.valletia.doctors.mobile.common.HttpUpload;
import com.valletia.doctors.mobile.common.bean.RespUpload;
import com.valletia.doctors.mobile.info.bean.PapersImages;
import com.valletia.doctors.mobile.info.http.HttpInfo;
import com.valletia.doctors.mobile.info.imageViewPager.HeadViewPager;
import com.valletia.doctors.mobile.info.imageViewPager.MyImageView;
import com.valletia.doctors.mobile.login.UploadNeedKnowActivity;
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

/**
 * 我的资料__上传执业证明页面
 */
public class InfoPapersActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Pager holding the three MyImageView slots built in onCreate.
	 */
	private HeadViewPager mHeadViewPager;
	/**
	 * Indexed by type minus 1, so type 2 shows R.drawable.certification; delete also uses it to
	 * restore a slot's default look.
	 */
	private int[] mImageIds; //默认显示图像
	/**
	 * Upload counters: uploadCount counts uploads started in savaData, less those that failed,
	 * uploadedCount counts successful replies; saveImage runs when they match.
	 */
	int uploadCount = 0;
	int uploadedCount = 0;
	/**
	 * Type (1 to 3) of the slot last tapped; it picks which imageN and deleteN fields change and
	 * is saved across recreation.
	 */
	private Integer imageType;
	private Integer[] mPapersType;//1资格证书；2 执业证书；3 营业执照
	private Dialog dialog;
	/**
	 * Image view of the slot last tapped, which gets the picked bitmap or the default drawable on
	 * delete.
	 */
	private RoundImageView view;
	private List<MyImageView> myImageViews;
	/**
	 * Upload replies keyed by slot type, replaced with a new map at each savaData.
	 */
	private HashMap<Integer, RespUpload> map;

	/**
	 * Set true for each slot while a server list is given and cleared when a server image with a
	 * source matches that slot; while true the slot shows its default drawable.
	 */
	private boolean noHasImage;
	/**
	 * Server images read from the intent; null when none were passed.
	 */
	private ArrayList<PapersImages> privateImage;
	/**
	 * deleteN becomes true when slot N is deleted and keeps that slot's server image out of
	 * saveImage until a new pick clears it.
	 */
	private boolean delete1 = false;
	private boolean delete2 = false;
	private boolean delete3 = false;

	/**
	 * Local paths picked for each slot; an empty string means nothing new was chosen, or it was
	 * deleted.
	 */
	private String image1 = "";
	private String image2 = "";
	private String image3 = "";
	/**
	 * Stays true in savaData when no slot has a local path, so saving goes on without any upload.
	 */
	private boolean noSelsctImage = true;

	/**
	 * isTypeN is cleared once a fresh upload for slot N is put in the request, so the server image
	 * for N is not added over it.
	 */
	private boolean isType1 = true;
	private boolean isType2 = true;
	private boolean isType3 = true;
	private String imgPath;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_papers);
		setTitle("上传执业证明");
		TextView login_upload_kneew = (TextView) findViewById(R.id.login_upload_kneew);
		login_upload_kneew.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(InfoPapersActivity.this, UploadNeedKnowActivity.class));
			}
		});

		LinearLayout linearLayout_tag = (LinearLayout) findViewById(R.id.linearLayout_tag);
		// Top margin is one fifth of the screen height, e.g. 1920 px high gives 384 px.
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) linearLayout_tag.getLayoutParams();
		layoutParams.setMargins(linearLayout_tag.getLeft(), DeviceUtil.getScreenHight() / 5,
				linearLayout_tag.getRight(), linearLayout_tag.getBottom());
		linearLayout_tag.setLayoutParams(layoutParams);

		privateImage = InfoFragment.getPrivateImage(getIntent());

		mImageIds = new int[]{R.drawable.certifity, R.drawable.certification, R.drawable.license}; //默认显示图像
		mPapersType = new Integer[]{1, 2, 3};

		mHeadViewPager = (HeadViewPager) findViewById(R.id.viewpager_show);
		myImageViews = new ArrayList<>();

		// Slot i matches server type i + 1.
		for (int i = 0; i < mImageIds.length; i++) {
			MyImageView myImageView = new MyImageView(InfoPapersActivity.this);
			if (privateImage != null) {
				noHasImage = true;
				for (PapersImages p : privateImage) {
					if (p.getSource() != null)
						if (p.getType() - 1 == i) {
							myImageView.setUrlImage(p.getSource(), p.getType());
							myImageView.setPapersType(p.getType());
							noHasImage = false;
							break;
						}
				}
			} else {
				myImageView.setImage(mImageIds[i]);
				myImageView.setPapersType(mPapersType[i]);
			}
			if (noHasImage) {
				myImageView.setImage(mImageIds[i]);
				myImageView.setPapersType(mPapersType[i]);
			}

			// The upload entry opens the picker directly, while the select entry below goes
			// through the dialog.
			myImageView.setOnUplodClickListener(new MyImageView.OnUplodClickListener() {
				@Override
				public void onLodeClick(RoundImageView view, Integer imageType) {
					InfoPapersActivity.this.view = view;
					InfoPapersActivity.this.imageType = imageType;
					// 1 photo at most, as the dialog's album entry asks; onActivityResult only
					// checks the result code.
					PhotoHelper.sendPhoto(InfoPapersActivity.this, 1);
				}
			});

			myImageView.setOnSelectClickListener(new MyImageView.OnSelectClickListener() {
				@Override
				public void onSelectClick(RoundImageView view, Integer imageType) {
					InfoPapersActivity.this.view = view;
					InfoPapersActivity.this.imageType = imageType;
					popupDialog();
				}
			});

			myImageViews.add(myImageView);
		}
		mHeadViewPager.creatView(InfoPapersActivity.this, myImageViews);
		// Rebuilt while the photo picker was open: the slot it was opened for comes back.
		if (savedInstanceState != null && savedInstanceState.containsKey("imageType")) {
			imageType = savedInstanceState.getInt("imageType");
			// The restored type selects the view by index type minus 1, so the picked photo lands
			// on the slot it was opened for.
			view = (RoundImageView) myImageViews.get(imageType - 1).findViewById(R.id.myImage);
		}

	}

	/**
	 * 弹出相册、删除图片、取消
	 */
	private void popupDialog() {
		// The tags 1, 2 and 3 set below are what onClick switches on.
		dialog = UplodIconDialog.getDialog(this);
		dialog.show();

		TextView tvVamera = UplodIconDialog.getTvVamera(dialog);
		tvVamera.setText("相册");
		tvVamera.setTag(1);
		tvVamera.setOnClickListener(this);
		TextView tvNativePicture = UplodIconDialog.getTvNativePicture(dialog);
		tvNativePicture.setText("删除图片");
		tvNativePicture.setTag(2);
		tvNativePicture.setOnClickListener(this);
		TextView tvCancel = UplodIconDialog.getTvCancel(dialog);
		tvCancel.setText("取消");
		tvCancel.setTag(3);
		tvCancel.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {

		// Tag 3 (cancel) matches no case and only dismisses the dialog.
		int tag = (Integer) v.getTag();

		switch (tag) {
			case 1://相册
				PhotoHelper.sendPhoto(this, 1);
				break;
			case 2:
				// Deleting restores the default drawable for that slot type.
				view.setImageResource(mImageIds[imageType - 1]);
				if (1 == imageType) {
					delete1 = true;
					image1 = "";
				} else if (2 == imageType) {
					delete2 = true;
					image2 = "";
				} else if (3 == imageType) {
					delete3 = true;
					image3 = "";
				}
				// Saving right away makes the server drop the deleted slot, since delete flags
				// block its old image and its picked path is cleared.
				savaData();
				break;
		}
		dialog.dismiss();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			// Only the first photo returned is used.
			ArrayList<PhotoItem> imgs = PhotoActivity.getYourNeedImg(data);
			if (imgs != null && imgs.size() != 0) {
				imgPath = imgs.get(0).getImgPath();
				// Any type other than 1 or 2 is treated as slot 3.
				if (1 == imageType) {
					image1 = imgPath;
					delete1 = false;
				} else if (2 == imageType) {
					image2 = imgPath;
					delete2 = false;
				} else {
					image3 = imgPath;
					delete3 = false;
				}
				try {
					// The bitmap is shrunk by revitionImageSize before display; on IOException the
					// view is left as it was, but the upload below still runs.
					Bitmap bitmap = BitmapUtil.revitionImageSize(imgPath);
					view.setImageBitmap(bitmap);
				} catch (IOException e) {
					LogUtil.e(TAG, e.getMessage());
				}
				savaData();
			}
		}
	}

	/**
	 * 保存数据
	 */
	private void savaData() {
		// The loading dialog is closed in saveImage's onFinish, or when an upload fails.
		showLoadingDialog();
		map = new HashMap<>();
		noSelsctImage = true;
		// Each slot with a path starts its own upload, e.g. with image1 and image3 set,
		// uploadCount rises by 2 and saveImage waits for both replies.
		if (!TextUtils.isEmpty(image1)) {
			uploadCount++;
			noSelsctImage = false;
			uplodImage(image1, 1);
		}
		if (!TextUtils.isEmpty(image2)) {
			uploadCount++;
			noSelsctImage = false;
			uplodImage(image2, 2);
		}
		if (!TextUtils.isEmpty(image3)) {
			uploadCount++;
			noSelsctImage = false;
			uplodImage(image3, 3);
		}
		if (noSelsctImage) {
			// With no local paths the empty map is sent, so the request carries only the server
			// images that are kept and not deleted.
			saveImage(new HashMap<>());
		}
	}

	private void uplodImage(String imagePath, final Integer type) {
		HttpUpload.uploadFile(imagePath, new RespCallback<RespUpload>(RespUpload.class) {
			@Override
			public void onProcessSuccess(RespUpload result) {
				// Only replies marked successful are counted and stored under their slot type.
				if (result != null && result.getSuccess()) {
					uploadedCount++;
					map.put(type, result);
					if (uploadCount == uploadedCount) {
						saveImage(map);
					}
				}
			}

			@Override
			public void onProcessFailure(RespUpload result) {
				super.onProcessFailure(result);
				showToast(result);
				// A failed upload leaves the count, so the other uploads and later saves still
				// reach saveImage.
				uploadCount--;
				dismissDialog();
			}
		});
	}

	private void saveImage(HashMap<Integer, RespUpload> map) {
		RequestParam param = new RequestParam();
		param.put("access_token", UserCache.getUser().getAccessToken());

		// Each upload becomes parameters suffixed with its type, e.g. type 2 gives imageType2,
		// source2 and thumbnail2, taken from the first entry of the reply's data.
		Iterator<Map.Entry<Integer, RespUpload>> itr = map.entrySet().iterator();
		while (itr.hasNext()) {
			Map.Entry<Integer, RespUpload> next = itr.next();
			Integer type = next.getKey();
			param.put("imageType" + type, "" + type);
			param.put("source" + type, next.getValue().getData().get(0).getSource());
			param.put("thumbnail" + type, next.getValue().getData().get(0).getThumbnail());

			if (1 == next.getKey()) {
				isType1 = false;
			}
			if (2 == next.getKey()) {
				isType2 = false;
			}
			if (3 == next.getKey()) {
				isType3 = false;
			}
		}

		// Server images fill only the slots that got no fresh upload and were not deleted, under
		// the same suffixed names.
		if (privateImage != null) {
			for (PapersImages imag : privateImage) {
				switch (imag.getType()) {
					case 1:
						if (isType1 && !delete1) {
							param.put("imageType1", "" + imag.getType());
							param.put("source1", imag.getSource());
							param.put("thumbnail1", imag.getThumbnail());
						}
						break;
					case 2:
						if (isType2 && !delete2) {
							param.put("imageType2", "" + imag.getType());
							param.put("source2", imag.getSource());
							param.put("thumbnail2", imag.getThumbnail());
						}
						break;
					case 3:
						if (isType3 && !delete3) {
							param.put("imageType3", "" + imag.getType());
							param.put("source3", imag.getSource());
							param.put("thumbnail3", imag.getThumbnail());
						}
						break;
				}
			}
		}
		// Success needs no action here; failure shows the server message when there is one, and
		// onFinish closes the loading dialog either way.
		HttpInfo.saveImage(param, new RespCallback<BaseResp>(BaseResp.class) {
			@Override
			public void onProcessSuccess(BaseResp result) {
			}

			@Override
			public void onProcessFailure(BaseResp result) {
				super.onProcessFailure(result);
				if (result != null) {
					showError(result.getMsg());
				} else {
					showError();
				}
			}

			@Override
			public void onFinish() {
				super.onFinish();
				dismissDialog();
			}
		});
	}


	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// imageType stays null until a slot is tapped, and only a set value is saved for onCreate
		// to restore.
		if (imageType != null) {
			outState.putInt("imageType", imageType);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
