/*
 * Builds and shows app dialogs: a loading box with an animated spinner, one- and two-button
 * alerts, an item list with a cancel button, and a dial prompt. The current dialog is tracked in
 * mDialog. Every dialog goes through show, which dismisses the previous one before storing the new
 * one. Each button handler calls dismissDialog before the caller's callback, so a callback can
 * open the next dialog from an empty slot. mLoadingText is kept so updateProgressDialog can change
 * the loading text while the box is up.
 */
package com.valletia.common.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.valletia.common.dialog.listener.OnBtnClickL;
import com.valletia.common.dialog.listener.OnOperItemClickL;
import com.valletia.common.widget.progress.YYKLoadingView;
import com.valletia.doctors.R;

/**
 * 对话框帮助类: 加载框, 提示框, 选择列表, 拨打电话.
 * 同一时间只保留一个对话框, 新的对话框会替换旧的.
 */
public class DialogHelper {

	/**
	 * Set only by the one-argument constructor and read only by showSendCall; the other methods
	 * take their Context as a parameter.
	 */
	private Activity mActivity;

	private Dialog mDialog;

	private TextView mLoadingText;

	public DialogHelper() {
	}

	public DialogHelper(Activity activity) {
		this.mActivity = activity;
	}

	/**
	 * 显示加载框
	 */
	public void showLoadingDialog(String msg, boolean cancelable, Activity activity) {
		// mLoadingText is reassigned here before show replaces any current dialog, so progress
		// updates go to the newest loading box.
		Dialog dialog = new Dialog(activity, R.style.no_title);
		dialog.setContentView(R.layout.comm_dialog_loading);
		mLoadingText = (TextView) dialog.findViewById(R.id.comm_dialog_loading_tv);
		mLoadingText.setText(msg);
		((YYKLoadingView) dialog.findViewById(R.id.comm_dialog_loading_iv)).start();
		dialog.setCancelable(cancelable);
		// Back can cancel it when cancelable is true, but a touch outside cannot.
		dialog.setCanceledOnTouchOutside(false);
		show(dialog, activity);
	}

	/**
	 * 更新加载框文字
	 *
	 * @param progress 进度 (0-100), -1 不显示进度
	 */
	public void updateProgressDialog(String msg, int progress) {
		// Needs a shown dialog and a remembered loading text view; otherwise the update is
		// dropped.
		if (mLoadingText != null && mDialog != null && mDialog.isShowing()) {
			// Example: msg "Uploading" with progress 40 gives "Uploading 40%", and -1 leaves msg
			// unchanged. The range is not checked, so any other number is appended as is.
			mLoadingText.setText(progress == -1 ? msg : msg + " " + progress + "%");
		}
	}

	public void dismissDialog() {
		if (mDialog != null && mDialog.isShowing()) {
			mDialog.dismiss();
		}
		// Both are cleared even when nothing was showing, so later progress updates are ignored
		// until a new loading box appears.
		mDialog = null;
		mLoadingText = null;
	}

	/**
	 * 双按钮提示框: 左按钮回调 onPositiveClick, 右按钮回调 onNegativeClick; 按钮文字为空时不显示该按钮
	 */
	public void alert(String title, String msg, String leftText, String rightText,
					  final IDialogListener listener, Context context) {
		// This overload makes the alert cancelable by Back.
		alert(title, msg, leftText, rightText, listener, context, true);
	}

	public void alert(String title, String msg, String leftText, String rightText,
					  final IDialogListener listener, Context context, boolean cancelable) {
		// The left button maps to onPositiveClick and the right one to onNegativeClick.
		// showSendCall relies on this order, with its cancel label on the left and its call label
		// on the right.
		Dialog dialog = createAlert(title, msg, leftText, rightText, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Dismissing first leaves mDialog empty, so the listener may open another dialog
				// through this helper.
				dismissDialog();
				if (listener != null) {
					listener.onPositiveClick();
				}
			}
		}, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismissDialog();
				if (listener != null) {
					listener.onNegativeClick();
				}
			}
		}, context);
		dialog.setCancelable(cancelable);
		show(dialog, context);
	}

	/**
	 * 单按钮提示框
	 */
	public void alert(String title, String msg, String btnText, final OnBtnClickL listener, Context context) {
		// A null left text hides the left button and the divider, which leaves a single right-hand
		// button.
		Dialog dialog = createAlert(title, msg, null, btnText, null, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismissDialog();
				if (listener != null) {
					listener.onBtnClick();
				}
			}
		}, context);
		show(dialog, context);
	}

	/**
	 * 单按钮提示框, 按钮回调 onRightBtnClick
	 */
	public void alert(String title, String msg, String btnText, final ADialogCallback callback, Context context) {
		Dialog dialog = createAlert(title, msg, null, btnText, null, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismissDialog();
				if (callback != null) {
					callback.onRightBtnClick();
				}
			}
		}, context);
		show(dialog, context);
	}

	/**
	 * 选择列表 (底部弹出), 点击条目回调 position
	 *
	 * @param isTitleShow 是否显示标题
	 */
	public void alert(String title, String[] items, boolean isTitleShow, final OnOperItemClickL listener,
					  Context context) {
		// The title shows only when it is requested and not empty. A plain ArrayAdapter renders
		// each string as is.
		Dialog dialog = new Dialog(context, R.style.no_title);
		dialog.setContentView(R.layout.comm_dialog_action_sheet);
		TextView titleTv = (TextView) dialog.findViewById(R.id.comm_dialog_sheet_title);
		titleTv.setText(title);
		titleTv.setVisibility(isTitleShow && !TextUtils.isEmpty(title) ? View.VISIBLE : View.GONE);
		ListView listView = (ListView) dialog.findViewById(R.id.comm_dialog_sheet_list);
		listView.setAdapter(new ArrayAdapter<String>(context, R.layout.comm_dialog_action_sheet_item, items));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The dialog is dismissed before the callback, which receives the position in
				// items.
				dismissDialog();
				if (listener != null) {
					listener.onOperItemClick(parent, view, position, id);
				}
			}
		});
		// Cancel only dismisses the dialog; the listener is not told.
		dialog.findViewById(R.id.comm_dialog_sheet_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismissDialog();
			}
		});
		show(dialog, context);
	}

	/**
	 * 拨打电话提示框
	 */
	public void showSendCall(final String phone) {
		// Needs the helper to have been built with an Activity, because it is both the dialog's
		// context and the one that starts the dialer.
		final Activity activity = mActivity;
		alert("", phone, "取消", "呼叫", new IDialogListener() {
			@Override
			public void onPositiveClick() {
			}

			@Override
			public void onNegativeClick() {
				// ACTION_DIAL only opens the dialer with "tel:" plus the number filled in, and the
				// user still places the call.
				activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
			}
		}, activity);
	}

	private Dialog createAlert(String title, String msg, String leftText, String rightText,
							   View.OnClickListener leftListener, View.OnClickListener rightListener,
							   Context context) {
		Dialog dialog = new Dialog(context, R.style.no_title);
		dialog.setContentView(R.layout.comm_dialog_alert);
		TextView titleTv = (TextView) dialog.findViewById(R.id.comm_dialog_alert_title);
		TextView msgTv = (TextView) dialog.findViewById(R.id.comm_dialog_alert_msg);
		TextView leftTv = (TextView) dialog.findViewById(R.id.comm_dialog_alert_left);
		TextView rightTv = (TextView) dialog.findViewById(R.id.comm_dialog_alert_right);
		titleTv.setText(title);
		// A title made only of whitespace also hides the title view; showSendCall's empty title is
		// one such case.
		titleTv.setVisibility(TextUtils.isEmpty(title) || TextUtils.isEmpty(title.trim()) ? View.GONE : View.VISIBLE);
		msgTv.setText(msg);
		leftTv.setText(leftText);
		leftTv.setVisibility(TextUtils.isEmpty(leftText) ? View.GONE : View.VISIBLE);
		leftTv.setOnClickListener(leftListener);
		rightTv.setText(rightText);
		rightTv.setVisibility(TextUtils.isEmpty(rightText) ? View.GONE : View.VISIBLE);
		rightTv.setOnClickListener(rightListener);
		dialog.findViewById(R.id.comm_dialog_alert_divider).setVisibility(
				TextUtils.isEmpty(leftText) || TextUtils.isEmpty(rightText) ? View.GONE : View.VISIBLE);
		dialog.setCanceledOnTouchOutside(false);
		return dialog;
	}

	private void show(Dialog dialog, Context context) {
		// mDialog is reassigned before the finishing check, so it points to the new dialog even
		// when that dialog is not shown.
		if (mDialog != null && mDialog.isShowing()) {
			mDialog.dismiss();
		}
		mDialog = dialog;
		// Nothing is shown for an Activity that is already finishing; other kinds of Context skip
		// this check.
		if (context instanceof Activity && ((Activity) context).isFinishing()) {
			return;
		}
		dialog.show();
	}
}
