/*
 * Binding happens in two places. The setter binds every child already present, and addView binds
 * children added later once a listener exists. So the order of setting the listener and adding
 * children does not matter.
 */
package com.valletia.common.widget.gridlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * android.widget.GridLayout that reports a click or long click on any child, with the child's index,
 * to one GridLayoutItemListener.
 */
public class GridLayout extends android.widget.GridLayout {

    private GridLayoutItemListener gridLayoutItemListener;

    public GridLayout(Context context) {
        super(context);
    }

    public GridLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GridLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setGridLayoutItemListener(GridLayoutItemListener gridLayoutItemListener) {
        this.gridLayoutItemListener = gridLayoutItemListener;
        for (int i = 0; i < getChildCount(); i++) {
            bindItemListener(getChildAt(i));
        }
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        // The ViewGroup addView variants all end in this overload, so every path is covered.
        // Before a listener is set nothing is bound here; the setter's loop picks these children
        // up later.
        if (gridLayoutItemListener != null) {
            bindItemListener(child);
        }
    }

    /**
     * Replaces any click and long-click listeners the child already had. The index is looked up
     * with indexOfChild at click time, so it stays correct after children are inserted or removed.
     */
    private void bindItemListener(View child) {
        child.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                gridLayoutItemListener.onItemClick(v, indexOfChild(v));
            }
        });
        child.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // The returned value decides whether the long click is consumed; false lets the
                // normal click follow when the finger lifts.
                return gridLayoutItemListener.onItemLongClick(v, indexOfChild(v));
            }
        });
    }

    public interface GridLayoutItemListener {
        void onItemClick(View view, int position);

        boolean onItemLongClick(View view, int position);
    }
}
