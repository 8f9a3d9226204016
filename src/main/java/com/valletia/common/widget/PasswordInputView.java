/*
 * EditText limited to six numeric password digits that draws its own box: a rounded frame, five
 * vertical dividers splitting it into equal cells, and a filled dot in each cell up to the text
 * length. Stroke width, corner radius and dot radius scale with screen density. A transparent
 * background and a hidden cursor leave only the custom drawing visible.
 */
package com.valletia.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * Password box of six cells: draws a frame split into cells and a dot in each cell that holds a
 * digit; the typed text itself is not drawn.
 */
public class PasswordInputView extends EditText {

    private static final int PASSWORD_LENGTH = 6;

    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint passwordPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private float borderRadius;
    private float borderWidth;
    private float passwordRadius;

    public PasswordInputView(Context context) {
        this(context, null);
    }

    public PasswordInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        borderWidth = density;
        borderRadius = 3 * density;
        passwordRadius = 5 * density;
        borderPaint.setStrokeWidth(borderWidth);
        borderPaint.setColor(Color.parseColor("#CCCCCC"));
        passwordPaint.setStyle(Paint.Style.FILL);
        passwordPaint.setColor(Color.BLACK);
        setBackgroundColor(Color.TRANSPARENT);
        setCursorVisible(false);
        setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        // The length filter caps the text at six chars, so dots never go past the last cell.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(PASSWORD_LENGTH)});
    }

    /**
     * invalidate redraws so the new corner radius shows on the next frame.
     */
    public void setBorderRadius(float borderRadius) {
        this.borderRadius = borderRadius;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();

        // frame
        borderPaint.setStyle(Paint.Style.STROKE);
        // The frame is inset by half the stroke width so the stroke, centred on the rect edge, is
        // not clipped at the view bounds.
        rect.set(borderWidth / 2, borderWidth / 2, width - borderWidth / 2, height - borderWidth / 2);
        canvas.drawRoundRect(rect, borderRadius, borderRadius, borderPaint);

        // cell dividers
        float cellWidth = (float) width / PASSWORD_LENGTH;
        for (int i = 1; i < PASSWORD_LENGTH; i++) {
            // Example: a 300 px wide view has 50 px cells, so dividers fall at 50, 100, 150, 200
            // and 250.
            float x = cellWidth * i;
            canvas.drawLine(x, 0, x, height, borderPaint);
        }

        // one dot per typed digit
        float cy = height / 2f;
        int length = getText().length();
        for (int i = 0; i < length; i++) {
            // Each dot sits at its cell centre: with 50 px cells the third dot (i=2) is at x=125.
            float cx = cellWidth * i + cellWidth / 2;
            canvas.drawCircle(cx, cy, passwordRadius, passwordPaint);
        }
    }
}
