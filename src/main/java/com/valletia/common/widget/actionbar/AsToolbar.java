/*
 * Inflates comm_as_toolbar into itself and keeps references to the left and right button
 * containers, the centred title and the bottom divider, so callers can fill, style or hide them.
 * paddingStatusBar adds the status-bar height to the top padding of this bar or of any view passed
 * to the static form.
 */
package com.valletia.common.widget.actionbar;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valletia.common.utils.DeviceUtil;
import com.valletia.doctors.R;

/**
 * 标题栏: 左侧按钮区, 居中标题, 右侧按钮区, 底部分割线
 */
public class AsToolbar extends LinearLayout {

	private LinearLayout toolbarLeftLin;

	private LinearLayout toolbarRightLin;

	private TextView toolbarTitle;

	private View bottomLine;

	public AsToolbar(Context context) {
		this(context, null);
	}

	public AsToolbar(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public AsToolbar(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		// Set before inflation so the inflated children stack top to bottom.
		setOrientation(VERTICAL);
		// Inflating with this as root attaches the layout's views directly to the toolbar, which
		// is why the findViewById calls below can find them.
		LayoutInflater.from(context).inflate(R.layout.comm_as_toolbar, this);
		toolbarLeftLin = (LinearLayout) findViewById(R.id.as_toolbar_left_lin);
		toolbarRightLin = (LinearLayout) findViewById(R.id.as_toolbar_right_lin);
		toolbarTitle = (TextView) findViewById(R.id.as_toolbar_title);
		bottomLine = findViewById(R.id.as_toolbar_bottom_line);
	}

	public void setTitle(String title) {
		toolbarTitle.setText(title);
	}

	public TextView getToolbarTitle() {
		return toolbarTitle;
	}

	public LinearLayout getToolbarLeftLin() {
		return toolbarLeftLin;
	}

	public LinearLayout getToolbarRightLin() {
		return toolbarRightLin;
	}

	public void setBottomLineGone() {
		bottomLine.setVisibility(GONE);
	}

	/**
	 * 沉浸式状态栏时, 顶部留出状态栏高度
	 */
	public void paddingStatusBar() {
		paddingStatusBar(this);
	}

	public static void paddingStatusBar(View view) {
		// Before KitKat the padding is left as it is. The height is added to the existing top
		// padding, so each call pads again: two calls give twice the status-bar height.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			view.setPadding(view.getPaddingLeft(), view.getPaddingTop() + DeviceUtil.getStatusBarHeight(),
					view.getPaddingRight(), view.getPaddingBottom());
		}
	}
}
