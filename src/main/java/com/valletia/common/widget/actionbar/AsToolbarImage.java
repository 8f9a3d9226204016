/*
 * Image button for the toolbar. It inflates comm_as_toolbar_image, takes an optional image from
 * the asToolbarImageSrc XML attribute, and puts the click listener on the inner container rather
 * than on the ImageView.
 */
package com.valletia.common.widget.actionbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.valletia.doctors.R;

/**
 * 标题栏图片按钮
 */
public class AsToolbarImage extends LinearLayout {

	private ImageView imageView;

	private LinearLayout linearLayout;

	public AsToolbarImage(Context context) {
		this(context, null);
	}

	public AsToolbarImage(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public AsToolbarImage(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		LayoutInflater.from(context).inflate(R.layout.comm_as_toolbar_image, this);
		linearLayout = (LinearLayout) findViewById(R.id.as_toolbar_image_lin);
		imageView = (ImageView) findViewById(R.id.as_toolbar_image_iv);

		// -1 stands for an attribute that was not set; in that case the image keeps whatever the
		// layout gives it.
		int imageSrc = getContext().obtainStyledAttributes(attrs, R.styleable.AsToolbarImage)
				.getResourceId(R.styleable.AsToolbarImage_asToolbarImageSrc, -1);
		if (imageSrc != -1) {
			imageView.setImageResource(imageSrc);
		}
	}

	/**
	 * The listener goes on the container, so a later setImageViewRes changes only the picture and
	 * leaves the listener in place.
	 */
	public void initializeViews(int imageRes, OnClickListener imageListener) {
		imageView.setImageResource(imageRes);
		linearLayout.setOnClickListener(imageListener);
	}

	public void setImageViewRes(int imageRes) {
		imageView.setImageResource(imageRes);
	}
}
