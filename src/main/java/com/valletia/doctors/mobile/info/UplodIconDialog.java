/*
 * Builds the choose-picture dialog from the upload_icon layout and keeps its three option views in
 * static fields, so callers can attach listeners to them.
 */
package com.valletia.doctors.mobile.info;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.valletia.doctors.R;

/**
 * 获取图片方式弹窗
 */
public class UplodIconDialog {
    private static Dialog dialog;
    private static TextView tvVamera;
    private static TextView tvNativePicture;
    private static TextView tvCancel;

    public static Dialog getDialog(Context ctx){
        //加载布局
        View view=View.inflate(ctx, R.layout.upload_icon,null);
        //创建dialog
        dialog=new Dialog(ctx, R.style.dialog);
        //设置dialog布局
        dialog.setContentView(view);
        //找布局的id
        tvVamera= (TextView) view.findViewById(R.id.camera);
        tvNativePicture= (TextView) view.findViewById(R.id.native_picture);
        tvCancel= (TextView) view.findViewById(R.id.cancel);
        return dialog;
    }
    /**
     * Each getter ignores its argument and returns the view from the most recent getDialog call,
     * or null before the first call.
     */
    public static TextView getTvVamera(Dialog dialog) {
        return tvVamera;
    }

    public static TextView getTvNativePicture(Dialog dialog) {
        return tvNativePicture;
    }

    public static TextView getTvCancel(Dialog dialog) {
        return tvCancel;
    }


}
