/*
 * Clips an ImageView's image drawing to a rounded rectangle with a 5dp corner radius. Each onDraw
 * rebuilds the path from the current width and height, so the clip follows size changes without
 * any size callback.
 */
package com.valletia.common.widget.imageview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView drawn with rounded corners.
 */
public class RoundImageView extends ImageView {

    /**
     * Path and rect are reused across draws so onDraw allocates nothing.
     */
    private final Path clipPath = new Path();
    private final RectF rect = new RectF();
    private float radius;

    public RoundImageView(Context context) {
        this(context, null);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        radius = 5 * context.getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        clipPath.reset();
        rect.set(0, 0, getWidth(), getHeight());
        clipPath.addRoundRect(rect, radius, radius, Path.Direction.CW);
        // save and restore bracket the clip so it covers only the image drawn by super.onDraw. The
        // background, drawn before onDraw, is not clipped.
        canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restore();
    }
}
