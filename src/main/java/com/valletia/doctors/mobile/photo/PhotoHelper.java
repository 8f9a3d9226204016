/*
 * Starts the gallery picker, the camera or the preview-delete screen for a result. Each has its
 * own request code so that onActivityResult can tell them apart.
 */
package com.valletia.doctors.mobile.photo;

import android.app.Activity;
import android.content.Intent;
import android.provider.MediaStore;

import com.valletia.doctors.mobile.photo.bean.PhotoItem;

import java.util.ArrayList;

/**
 * 打开相册、相机、图片删除，结果在onActivityResult中用PhotoActivity.getYourNeedImg取出（相机的结果是data.getData()）
 */
public class PhotoHelper {
    /**
     * These three codes are distinct from one another, and onActivityResult uses them to tell
     * which screen returned.
     */
    public static final int REQUEST_PHOTO = 701;// 相册选图
    public static final int REQUEST_CAMERA = 702;// 拍照
    public static final int REQUEST_PHOTO_DELETE = 703;// 预览删除，返回剩下的图片

    /**
     * 相册选图
     *
     * @param max 最多可选张数
     */
    public static void sendPhoto(Activity activity, int max) {
        // sendPhoto and sendPhotoDelete launch the same activity; only the PHOTOS extra added in
        // sendPhotoDelete switches it into preview mode.
        Intent intent = new Intent(activity, PhotoActivity.class);
        intent.putExtra(PhotoActivity.MAX, max);
        activity.startActivityForResult(intent, REQUEST_PHOTO);
    }

    /**
     * 拍照
     */
    public static void sendCamera(Activity activity) {
        // Uses the system capture intent with no output extra, so the result comes from the camera
        // app rather than PhotoActivity.
        activity.startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAMERA);
    }

    /**
     * 预览第position张图片，可删除
     */
    public static void sendPhotoDelete(Activity activity, ArrayList<PhotoItem> items, int position) {
        Intent intent = new Intent(activity, PhotoActivity.class);
        intent.putParcelableArrayListExtra(PhotoActivity.PHOTOS, items);
        // PhotoActivity clamps an out-of-range position to the last photo, and closes at once if
        // the list is empty.
        intent.putExtra(PhotoActivity.POSITION, position);
        activity.startActivityForResult(intent, REQUEST_PHOTO_DELETE);
    }
}
