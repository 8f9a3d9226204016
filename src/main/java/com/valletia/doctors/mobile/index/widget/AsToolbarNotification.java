/*
 * Builds a compound toolbar item by inflating a layout into itself: a clickable container, a
 * label, a red-point image and a message-count text. Every constructor chains to the
 * three-argument one, which inflates the layout and applies an optional image resource from XML
 * attributes. initializeViews must be called after construction. It fills the label, image and
 * count, sets the click handler, and shows or hides the badge views in a single call.
 */
package com.valletia.doctors.mobile.index.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valletia.doctors.R;

public class AsToolbarNotification extends LinearLayout {

    private LinearLayout linearLayout;
    private TextView actionbarTv;
    private ImageView imageViewRedPoint;
    private TextView messageNumberTv;
    private Context mContext;

    public AsToolbarNotification(Context context) {
        this(context, null);
    }

    public AsToolbarNotification(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AsToolbarNotification(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.mContext = context;

        bindViews(attrs);
    }

    /**
     * 初始化图片
     */
    private void bindViews(AttributeSet attrs) {
        // Inflating with this as the root attaches the layout's views as children, so the
        // findViewById lookups below only work after this line.
        LayoutInflater.from(mContext).inflate(R.layout.actionbar_notification, this);
        linearLayout = (LinearLayout) findViewById(R.id.actionbar_lin);
        actionbarTv = (TextView) findViewById(R.id.actionbar_tv);

        imageViewRedPoint = (ImageView) findViewById(R.id.redPoint);
        messageNumberTv = (TextView) findViewById(R.id.messageNumber);

        // getResourceId returns the -1 sentinel when the attribute is absent, so the layout's own
        // red-point image stays unless XML supplies one; the TypedArray is recycled as soon as the
        // value is read.
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.AsToolbarImage);
        int imageSrc = a.getResourceId(R.styleable.AsToolbarImage_asToolbarImageSrc, -1);
        if (imageSrc != -1) {
            imageViewRedPoint.setImageResource(imageSrc);
        }
        a.recycle();
    }

    /**
     * 初始化一些属性　与代码控制时使用
     */
    public void initializeViews(String strRes, int imageRedPoint, String messageNumber, Boolean visiable, OnClickListener clickListener) {
        actionbarTv.setText(strRes);
        imageViewRedPoint.setImageResource(imageRedPoint);
        messageNumberTv.setText(messageNumber);
        linearLayout.setOnClickListener(clickListener);
        //控制内部空间是否可见
        if (!visiable) {
            imageViewRedPoint.setVisibility(GONE);
            messageNumberTv.setVisibility(GONE);
        } else {
            imageViewRedPoint.setVisibility(VISIBLE);
            messageNumberTv.setVisibility(VISIBLE);
        }
    }

}
