/*
 * Puts text on the system clipboard as a plain-text clip labelled url, replacing what was there.
 */
package com.valletia.doctors.mobile.common.helper;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

/**
 * 复制文字（链接）到剪贴板
 */
public class CopyUrlHelper {

    public static void copy(String text, Context context) {
        // The cast matches the android.content ClipboardManager imported here.
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("url", text));
    }
}
