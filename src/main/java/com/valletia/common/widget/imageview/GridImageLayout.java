/*
 * Lays out thumbnail images as equal square cells, three per row, with a fixed 4dp gap.
 * initializeViews rebuilds the children and starts one GlideClient load per thumbnail. onMeasure
 * and onLayout both call getCellSize, so they derive the same cell edge from the width minus
 * padding and gaps.
 */
package com.valletia.common.widget.imageview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.valletia.common.http.GlideClient;

import java.util.List;

/**
 * Shows a topic's images as square thumbnails, three to a row (no full-size viewer exists in the app,
 * so the sources are not used).
 */
public class GridImageLayout extends ViewGroup {

    private static final int COLUMN_COUNT = 3;

    private int spacing;

    public GridImageLayout(Context context) {
        this(context, null);
    }

    public GridImageLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GridImageLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // 4dp converted to pixels. The cast truncates, so density 1.5 gives 6 and density 2.75
        // gives 11.
        spacing = (int) (4 * context.getResources().getDisplayMetrics().density);
    }

    public void initializeViews(List<String> thumbnails, List<String> sources) {
        // Old children are dropped first, so repeated calls replace the grid instead of appending
        // to it.
        removeAllViews();
        for (String thumbnail : thumbnails) {
            RoundImageView imageView = new RoundImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            addView(imageView);
            GlideClient.load(getContext(), thumbnail, imageView);
        }
        // An empty list hides the whole view; with no children onMeasure would report zero height
        // anyway.
        setVisibility(thumbnails.isEmpty() ? View.GONE : View.VISIBLE);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int cell = getCellSize(width);
        int count = getChildCount();
        // Ceiling division: 4 images give (4+2)/3 = 2 rows, 3 give 1 row and 0 give 0 rows.
        int rows = (count + COLUMN_COUNT - 1) / COLUMN_COUNT;
        // Every child is forced to exactly one cell on both axes, so thumbnails come out square
        // whatever their source size.
        int cellSpec = MeasureSpec.makeMeasureSpec(cell, MeasureSpec.EXACTLY);
        for (int i = 0; i < count; i++) {
            getChildAt(i).measure(cellSpec, cellSpec);
        }
        // Example: width 300, no padding and spacing 4 give cell (300-8)/3 = 97. Five images then
        // make 2 rows, so height is 2*97+4 = 198.
        int height = rows == 0 ? 0 : rows * cell + (rows - 1) * spacing + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int cell = getCellSize(r - l);
        for (int i = 0; i < getChildCount(); i++) {
            // Index 4 lands in column 1, row 1: left is paddingLeft + cell + spacing and top is
            // paddingTop + cell + spacing.
            int left = getPaddingLeft() + (i % COLUMN_COUNT) * (cell + spacing);
            int top = getPaddingTop() + (i / COLUMN_COUNT) * (cell + spacing);
            getChildAt(i).layout(left, top, left + cell, top + cell);
        }
    }

    private int getCellSize(int width) {
        // Integer division drops the remainder, so up to two pixels can stay unused at the right
        // edge.
        return (width - getPaddingLeft() - getPaddingRight() - (COLUMN_COUNT - 1) * spacing) / COLUMN_COUNT;
    }
}
