/*
 * ImageView that spins its image about its own centre, one full turn per second, repeating without
 * end once start is called.
 */
package com.valletia.common.widget.progress;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

/**
 * 加载中旋转图片
 */
public class YYKLoadingView extends ImageView {

	private RotateAnimation mAnimation;

	public YYKLoadingView(Context context) {
		this(context, null);
	}

	public YYKLoadingView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public YYKLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		// RELATIVE_TO_SELF with 0.5 on both axes puts the pivot at the view's centre.
		mAnimation = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		mAnimation.setDuration(1000);
		mAnimation.setRepeatCount(Animation.INFINITE);
		// Linear interpolation keeps the speed constant, so there is no slowdown at the seam
		// between repeats.
		mAnimation.setInterpolator(new LinearInterpolator());
	}

	/**
	 * 开始旋转
	 */
	public void start() {
		// startAnimation replaces any running animation, so each call restarts the turn from 0
		// degrees.
		startAnimation(mAnimation);
	}
}
