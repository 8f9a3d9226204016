/*
 * Static helpers that load a URL into an ImageView through Glide with full disk caching. Some
 * overloads add a placeholder that also shows on error, or a thumbnail fraction. The head loader
 * uses a fixed doctor-head drawable and turns animation off.
 */
package com.valletia.common.http;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.valletia.doctors.R;

/**
 * Glide 图片加载
 */
public class GlideClient {

	public static void load(String url, ImageView imageView) {
		// Uses the view's own context for Glide.with.
		load(imageView.getContext(), url, imageView);
	}

	public static void load(Context context, String url, ImageView imageView) {
		Glide.with(context).load(url).diskCacheStrategy(DiskCacheStrategy.ALL).into(imageView);
	}

	public static void load(Context context, String url, ImageView imageView, int placeholderRes) {
		Glide.with(context).load(url).placeholder(placeholderRes).error(placeholderRes)
				.diskCacheStrategy(DiskCacheStrategy.ALL).into(imageView);
	}

	/**
	 * @param thumbnail 缩略图比例
	 */
	public static void load(Context context, String url, ImageView imageView, int placeholderRes, float thumbnail) {
		// For example, thumbnail 0.25f first shows a version at a quarter of the target size while
		// the full image loads.
		Glide.with(context).load(url).placeholder(placeholderRes).error(placeholderRes).thumbnail(thumbnail)
				.diskCacheStrategy(DiskCacheStrategy.ALL).into(imageView);
	}

	/**
	 * 头像, 默认图为医生头像
	 */
	public static void loadHead(Context context, String url, ImageView imageView) {
		// dontAnimate skips the transition from the placeholder to the loaded image.
		Glide.with(context).load(url).placeholder(R.drawable.icon_default_doctor)
				.error(R.drawable.icon_default_doctor).dontAnimate()
				.diskCacheStrategy(DiskCacheStrategy.ALL).into(imageView);
	}
}
