package com.valletia.sharesdk.onekeyshare;

import cn.sharesdk.framework.Platform;

/**
 * 分享内容定制接口
 */
public interface ShareContentCustomizeCallback {

	/**
	 * 设置分享内容
	 * 
	 * @param platform
	 *            要分享到的平台
	 * @param shareParams
	 *            用于储存分享内容的参数对象，传入到该平台中进行分享
	 */
	void onShare(Platform platform, Platform.ShareParams shareParams);

}
