/*
 * Text button for the toolbar. It inflates comm_as_toolbar_text and keeps its TextView, so callers
 * can set the text or restyle it through getTextView.
 */
package com.valletia.common.widget.actionbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valletia.doctors.R;

/**
 * 标题栏文字按钮
 */
public class AsToolbarText extends LinearLayout {

	private TextView textView;

	public AsToolbarText(Context context) {
		this(context, null);
	}

	public AsToolbarText(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public AsToolbarText(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		LayoutInflater.from(context).inflate(R.layout.comm_as_toolbar_text, this);
		textView = (TextView) findViewById(R.id.as_toolbar_text_tv);
	}

	public TextView getTextView() {
		return textView;
	}

	public void initializeViews(String text, OnClickListener listener) {
		textView.setText(text);
		// The listener is attached to this outer layout, not to the TextView, so taps that the
		// TextView does not consume reach it.
		setOnClickListener(listener);
	}

	public void setText(String text) {
		textView.setText(text);
	}
}
