/*
 * Uploads one file with the cached user's access token: getParams builds the parameters,
 * preferring a compressed copy of the image, and uploadFile posts them to the upload URL from
 * AppConfig.
 */
package com.valletia.doctors.mobile.common;

import com.valletia.common.http.RequestParam;
import com.valletia.common.http.RespCallback;
import com.valletia.common.http.VolleyClient;
import com.valletia.common.utils.BitmapUtil;
import com.valletia.common.utils.LogUtil;
import com.valletia.doctors.mobile.common.bean.RespUpload;
import com.valletia.doctors.mobile.common.config.AppConfig;
import com.valletia.doctors.mobile.user.UserCache;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * 上传资源请求类
 * 
 */
public class HttpUpload extends VolleyClient {
	private static String tag = "HttpUpload";
	
	public static RequestParam getParams(String filePath)throws FileNotFoundException{
		RequestParam params = new RequestParam();
		params.put("access_token", UserCache.getUser().getAccessToken());
		try {
			params.put("file", BitmapUtil.getCompressBmpToFile(filePath));
		} catch (FileNotFoundException e) {
			LogUtil.e(tag,  e.getMessage());
			// If compression reports a missing file, the original path is attached uncompressed
			// instead.
			params.put("file", new File(filePath));
		}
		return params;
	}
	
	/**
	 * 上传图片
	 * 
	 * @param filePath
	 * @param beanHttpUploadCallBack
	 */
	public static void uploadFile(String filePath,
			RespCallback<RespUpload> beanHttpUploadCallBack) {
		try {
			// Any exception while building the parameters or posting is only logged, and in that
			// case the callback is never invoked from here.
			post(AppConfig.uplodFiles, getParams(filePath), beanHttpUploadCallBack);
		} catch (Exception e) {
			LogUtil.e(tag,  e.getMessage());
		}
		
	}
	
	
}
