/*
 * A toolbar widget that inflates a layout holding a main image, a red-dot image and a
 * message-count text, with a clickable row around them. The asToolbarImageSrc XML attribute sets
 * the starting image for both image views. initializeViews later replaces both images, sets the
 * count text and the click listener, and shows or hides the dot and the count together.
 */
package com.valletia.common.widget.actionbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valletia.doctors.R;

public class AsToolbarNotificationImage extends LinearLayout {
	
	private Context mContext;
	
	private TextView MessageNumberTv;
	
	private ImageView imageView,imageViewRedPoint;

	private LinearLayout linearLayout;
	

	public AsToolbarNotificationImage(Context context) {
		this(context, null);
	}

	public AsToolbarNotificationImage(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public AsToolbarNotificationImage(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		this.mContext = context;
		bindViews(attrs);
	}

	private void bindViews(AttributeSet attrs) {
		LayoutInflater.from(mContext).inflate(R.layout.actionbar_notification, this);

		linearLayout = (LinearLayout) findViewById(R.id.actionbar_lin);
		imageView = (ImageView) findViewById(R.id.actionbar_image);
		imageViewRedPoint = (ImageView) findViewById(R.id.redPoint);
		MessageNumberTv = (TextView) findViewById(R.id.messageNumber);
		
		// getResourceId returns the -1 default when the attribute is absent, and the layout's own
		// images are then kept.
		int imageSrc = getContext().obtainStyledAttributes(attrs, R.styleable.AsToolbarImage)
				.getResourceId(R.styleable.AsToolbarImage_asToolbarImageSrc, -1);
		if (imageSrc != -1) {
			imageView.setImageResource(imageSrc);
			imageViewRedPoint.setImageResource(imageSrc);
		}
	}

	public void initializeViews(int imageRes,int imageRedPoint,String messageNumber ,Boolean visiable, OnClickListener imageListener) {
		imageView.setImageResource(imageRes);
		imageViewRedPoint.setImageResource(imageRedPoint);
		
		MessageNumberTv.setText(messageNumber);
		// The listener goes on the inner row found by actionbar_lin, not on this view, so clicks
		// anywhere in that row reach it.
		linearLayout.setOnClickListener(imageListener);
		// A null visiable throws NullPointerException when it is unboxed for this comparison;
		// false hides both the dot and the count.
		if (visiable == false) {
			imageViewRedPoint.setVisibility(GONE);
			MessageNumberTv.setVisibility(GONE);
		} else {
			imageViewRedPoint.setVisibility(VISIBLE);
			MessageNumberTv.setVisibility(VISIBLE);
		}
	}
	
}
