/*
 * Keeps a process-wide stack of live activities behind a lazily created singleton. Activities
 * register when created and deregister when destroyed, and both finish methods walk a copy of the
 * stack so they can change it while iterating.
 */
package com.valletia.common.appconfig;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Stack;

/**
 * 应用程序 Activity 管理类: 用于 Activity 管理和应用程序退出
 */
public class AppManager {

	/**
	 * Static and created on the first add, so removing or finishing before any add does nothing.
	 */
	private static Stack<Activity> activityStack;
	private static AppManager instance;

	private AppManager() {
	}

	/**
	 * 单一实例
	 */
	public static AppManager getInstance() {
		if (instance == null) {
			instance = new AppManager();
		}
		return instance;
	}

	/**
	 * 添加 Activity 到堆栈
	 */
	public void addActivity(Activity activity) {
		if (activityStack == null) {
			activityStack = new Stack<Activity>();
		}
		activityStack.add(activity);
	}

	/**
	 * 从堆栈移除 Activity
	 */
	public void removeActivity(Activity activity) {
		if (activityStack != null) {
			activityStack.remove(activity);
		}
	}

	/**
	 * 结束指定类名的 Activity
	 */
	public void finishActivity(Class<?> cls) {
		if (activityStack == null) {
			return;
		}
		// Iterates over a copy because removing from the stack inside a for-each over it would
		// throw ConcurrentModificationException. Only instances of exactly cls match; subclasses
		// do not.
		for (Activity activity : new ArrayList<Activity>(activityStack)) {
			if (activity.getClass().equals(cls)) {
				activityStack.remove(activity);
				activity.finish();
			}
		}
	}

	/**
	 * 结束所有 Activity
	 */
	public void finishAllActivity() {
		if (activityStack == null) {
			return;
		}
		for (Activity activity : new ArrayList<Activity>(activityStack)) {
			if (activity != null) {
				activity.finish();
			}
		}
		// Cleared after every activity is finished, so their later removeActivity calls find
		// nothing to remove.
		activityStack.clear();
	}
}
