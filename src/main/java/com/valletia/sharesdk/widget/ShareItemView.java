/*
 * Compound view for one share grid cell: it inflates share_item_view into itself, keeps references
 * to the container, icon and label, and gives the container a click selector background. Callers
 * fill the cell with setData, either from a resource id and text or from a ShareItemEntity. They
 * size it with setViewWidth, which makes the cell square and the icon half as wide, centred, with
 * the label below it.
 */
package com.valletia.sharesdk.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valletia.common.utils.DeviceUtil;
import com.valletia.doctors.R;

public class ShareItemView extends LinearLayout {
	private Context context;
	private RelativeLayout		item_rl;
	private ImageView           item_iv;
	private TextView			item_tv;


	public ShareItemView(Context context) {
		this(context, null);
	}

	public ShareItemView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ShareItemView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		bindViews(context);
	}


	private void bindViews(Context context) {
		// Because this view is the inflation root, the layout's children attach to it directly,
		// which lets the findViewById calls below find them.
		LayoutInflater.from(context).inflate(R.layout.share_item_view, this);

		item_rl = (RelativeLayout) findViewById(R.id.share_item_view_rl);
		item_iv = (ImageView) findViewById(R.id.share_item_view_iv);
		item_tv = (TextView) findViewById(R.id.share_item_view_tv);

		item_rl.setBackgroundResource(R.drawable.selector_default_click);
	}

	public ImageView getItemImageView() {
		return item_iv;
	}

	public void setData(int res , String text){
		item_iv.setImageResource(res);
		item_tv.setText(text);
		item_iv.setBackgroundResource(android.R.color.transparent);
	}

	public void setText(String text){
		item_tv.setText(text);
	}

	public void setImageWidth(int width) {
		// The icon becomes a width-by-width square centred in the container, and the label is
		// placed below it by the icon's id, 12 dp under it.
		RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams(width, width);
		iconParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		iconParams.bottomMargin = DeviceUtil.dip2px(6);
		item_iv.setLayoutParams(iconParams);

		RelativeLayout.LayoutParams labelParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		labelParams.addRule(RelativeLayout.BELOW, R.id.share_item_view_iv);
		labelParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
		labelParams.topMargin = DeviceUtil.dip2px(12);
		item_tv.setLayoutParams(labelParams);
	}

	public void setViewWidth(ViewGroup.LayoutParams viewLine, int width) {
		viewLine.width = width;
		viewLine.height = width;
		setLayoutParams(viewLine);
		// For example, a width of 200 gives a 200×200 cell with a 100×100 icon.
		setImageWidth(width / 2);
	}

	public void setData(ShareItemEntity itemEntity) {
		item_iv.setImageResource(itemEntity.getImgRes());
		item_iv.setBackgroundResource(android.R.color.transparent);
		// The label comes from the platform's name, not from the entity's name field, so the
		// entity must carry a non-null platform or this line throws.
		item_tv.setText(itemEntity.getPlatform().getName());


	}
}
