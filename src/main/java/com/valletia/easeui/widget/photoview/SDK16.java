/*
 * Forwards a runnable to View.postOnAnimation from a class annotated for Jelly Bean.
 */
package com.valletia.easeui.widget.photoview;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.View;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
class SDK16 {
    public static void postOnAnimation(View view, Runnable r) {
        view.postOnAnimation(r);
    }
}
