/*
 * Plain mutable holder that pairs a bitmap, a text label and a click listener in public fields,
 * with no logic of its own.
 */
package com.valletia.sharesdk.onekeyshare;

import android.graphics.Bitmap;
import android.view.View;

public class CustomerLogo {
    public Bitmap logo;
    public String label;
    public View.OnClickListener listener;
}
