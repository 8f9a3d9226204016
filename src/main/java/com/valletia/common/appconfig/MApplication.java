/*
 * Application subclass that, on start, gives ToolsUtil the application context and initializes
 * VolleyClient. It keeps a static reference to the current BaseActivity that callers set, and
 * plays sound resources through one reused MediaPlayer.
 */
package com.valletia.common.appconfig;

import android.app.Application;
import android.media.MediaPlayer;

import com.valletia.common.basic.BaseActivity;
import com.valletia.common.http.VolleyClient;
import com.valletia.common.utils.ToolsUtil;

public class MApplication extends Application {

	public static String TAG = MApplication.class.getSimpleName();

	MediaPlayer mCurrentMediaPlayer;
	/**
	 * 当前运行Activity
	 */
	private static BaseActivity runningActivity;

	/**
	 * The cast is unchecked: the caller picks T, and a mismatch throws ClassCastException where
	 * the result is assigned.
	 */
	@SuppressWarnings("unchecked")
	public static <T extends BaseActivity> T getRunningActivity() {
		return (T) runningActivity;
	}

	/**
	 * Set the running activity.
	 *
	 * @param activity the activity to set.
	 */
	public static void setRunningActivity(BaseActivity activity) {
		MApplication.runningActivity = activity;
	}


	@Override
	public void onCreate() {

		super.onCreate();

		ToolsUtil.setContext(getApplicationContext());
		//volley
		VolleyClient.init();
	}

	public void playSound(int resId) {
		// -1 means no sound to play.
		if (resId == -1) {
			return;
		}
		// Stops and frees the previous player first, so at most one sound plays and its resources
		// are released.
		if (mCurrentMediaPlayer != null) {
			mCurrentMediaPlayer.stop();
			mCurrentMediaPlayer.release();
		}
		mCurrentMediaPlayer = MediaPlayer.create(this, resId);
		if (mCurrentMediaPlayer != null) {
			mCurrentMediaPlayer.start();
		}
	}

}
