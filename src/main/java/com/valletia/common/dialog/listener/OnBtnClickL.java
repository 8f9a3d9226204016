/*
 * Callback with no arguments for the single button of DialogHelper's one-button alert.
 */
package com.valletia.common.dialog.listener;

public interface OnBtnClickL {
	void onBtnClick();
}
