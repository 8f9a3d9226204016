package com.valletia.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Divider line; its colour and thickness come from the layout (background, height).
 */
public class LineView extends View {

    public LineView(Context context) {
        super(context);
    }

    /**
     * Needed for inflation from XML; no drawing of its own.
     */
    public LineView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LineView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
