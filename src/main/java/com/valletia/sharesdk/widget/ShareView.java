/*
 * Share panel that inflates share_dialog into a vertical LinearLayout holding a grid and a cancel
 * text view. Callers add entries with the addShare methods, each of which builds a
 * ShareItemEntity, wraps it in a ShareItemView sized to a quarter of the screen width and tags the
 * view with that entity. setShareResult creates the ShareHelper and installs the grid click
 * listener, which reads the tag back and dispatches on the entity's method. Until setShareResult
 * is called, no listener is installed and clicks do nothing.
 */
package com.valletia.sharesdk.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;

import com.valletia.common.utils.DeviceUtil;
import com.valletia.common.utils.ToastUtil;
import com.valletia.common.widget.gridlayout.GridLayout;
import com.valletia.doctors.R;
import com.valletia.sharesdk.ShareHelper;
import com.valletia.sharesdk.ShareResult;

import java.util.ArrayList;

public class ShareView extends LinearLayout {

	private GridLayout mGridLayout;
	private TextView cancle;
	private ArrayList<ShareItemEntity> entitys = new ArrayList<>();
	private ShareHelper shareHelper;
	private float paddingValue;

	private Context mContext;

	public ShareView(Context context) {
		this(context, null);
	}

	public ShareView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ShareView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		DisplayMetrics dm = getResources().getDisplayMetrics();
		// paddingValue is still 0 here, so the dip conversion gives 0 and getShareItem divides the
		// full screen width.
		paddingValue = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, paddingValue, dm);
		mContext = context;
		init();
	}

	private void init() {
		LayoutInflater.from(mContext).inflate(R.layout.share_dialog, this);
		mGridLayout = (GridLayout) findViewById(R.id.share_dialog_grid);
		cancle = (TextView) findViewById(R.id.share_dialog_cancle);
		setOrientation(LinearLayout.VERTICAL);
	}

	public void setShareResult(final ShareResult shareResult) {
		// Each call builds a new ShareHelper that replaces the earlier one, and the listener
		// captures shareResult for the copy-link case.
		shareHelper = new ShareHelper(mContext, shareResult);
		mGridLayout.setGridLayoutItemListener(new GridLayout.GridLayoutItemListener() {
			public boolean onItemLongClick(View view, int position) {
				return false;
			}

			public void onItemClick(View view, int position) {
				// The tag is set in getShareItem, and a click on a view with a null tag is
				// ignored.
				ShareItemEntity entity = (ShareItemEntity) view.getTag();
				if(entity != null){
					// Every addShare method sets a method, so items built in this class never
					// reach the switch with a null value.
					switch (entity.getMethod()){
					case weixin:
						shareHelper.sendToWx();
						break;
					case weixin_circle:
						shareHelper.sendWxCircle();
						break;
					case qq:
						shareHelper.sendQQ();
						break;
					case qzone:
						shareHelper.sendQQZone();
						break;
					case sina_weibo:
						shareHelper.sendSina();
						break;
					case more:
						// The copy entry has no platform, so it goes back to the caller through
						// onShareMore and confirms with a toast instead of calling ShareHelper.
						shareResult.onShareMore();
						ToastUtil.show("链接已复制");
						break;
					}
				} 
			}
		});
	}
	
	public void setCancleBtnOnClick(OnClickListener clickListener){
		cancle.setOnClickListener(clickListener);
	}
	
	public TextView getCancle(){
		return cancle;
	}

	/**
	 * Entries appear in the grid in the order the addShare methods are called, and calling one
	 * twice adds a duplicate cell.
	 */
	public void addShareWx(){
		ShareItemEntity entity = new ShareItemEntity();
		entity.setName("微信好友");
		entity.setImgRes(R.drawable.icon_share_wechat);
		entity.setPlatform(ShareSDK.getPlatform(ShareHelper.Wechat));
		entity.setMethod(ShareHelper.SHARE_METHOD.weixin);
		mGridLayout.addView(getShareItem(entity));
	}

	public void addShareSina(){
		ShareItemEntity entity = new ShareItemEntity();
		entity.setName("新浪微博");
		entity.setImgRes(R.drawable.icon_share_sina);
		entity.setPlatform(ShareSDK.getPlatform(ShareHelper.SinaWeibo));
		entity.setMethod(ShareHelper.SHARE_METHOD.sina_weibo);
		mGridLayout.addView(getShareItem(entity));
	}

	public void addShareWxCircle(){
		ShareItemEntity entity = new ShareItemEntity();
		entity.setName("朋友圈");
		entity.setImgRes(R.drawable.icon_share_wechatmoents);
		entity.setPlatform(ShareSDK.getPlatform(ShareHelper.WechatMoments));
		entity.setMethod(ShareHelper.SHARE_METHOD.weixin_circle);
		mGridLayout.addView(getShareItem(entity));
	}

	public void addShareQQ(){
		ShareItemEntity entity = new ShareItemEntity();
		entity.setName("QQ");
		entity.setImgRes(R.drawable.icon_share_qq);
		entity.setPlatform(ShareSDK.getPlatform(ShareHelper.QQ));
		entity.setMethod(ShareHelper.SHARE_METHOD.qq);
		mGridLayout.addView(getShareItem(entity));
	}

	public void addShareQQZone(){
		ShareItemEntity entity = new ShareItemEntity();
		entity.setName("QQ空间");
		entity.setImgRes(R.drawable.icon_share_qzone);
		entity.setPlatform(ShareSDK.getPlatform(ShareHelper.QQZone));
		entity.setMethod(ShareHelper.SHARE_METHOD.qzone);
		mGridLayout.addView(getShareItem(entity));
	}

	/**
	 * This entry sets no platform, so its entity's platform stays null, which is safe only because
	 * getShareItem fills the cell from the name and image instead of setData(entity).
	 */
	public void addShareCopy(){
		ShareItemEntity entity = new ShareItemEntity();
		entity.setName("复制链接");
		entity.setImgRes(R.drawable.icon_share_copy);
		entity.setMethod(ShareHelper.SHARE_METHOD.more);
		mGridLayout.addView(getShareItem(entity));
	}

	private ShareItemView getShareItem(ShareItemEntity shareItemEntity) {
		ShareItemView itemView = new ShareItemView(mContext);
		// For example, a 1080 px screen with paddingValue 0 gives 270 px square cells, and
		// setViewWidth then gives each a 135 px icon.
		int imgSize = (int) ((DeviceUtil.getScreenWidth() - paddingValue) / 4);
		itemView.setData(shareItemEntity.getImgRes(), shareItemEntity.getName());
		// A fresh GridLayout.LayoutParams is passed in, and setViewWidth overwrites its width and
		// height with imgSize.
		itemView.setViewWidth(new GridLayout.LayoutParams(), imgSize);
		itemView.setTag(shareItemEntity);
		return itemView;
	}
}
