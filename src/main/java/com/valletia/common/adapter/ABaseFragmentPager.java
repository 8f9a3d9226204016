/*
 * Backs a ViewPager of fragments with a list: getCount is the list size, and the framework's
 * getItem(position) looks up that element and passes it, with the position, to the subclass's
 * two-argument getItem, which builds the page.
 */
package com.valletia.common.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment ViewPager Adapter 基类, 每一页由 getItem(position, data) 创建
 */
public abstract class ABaseFragmentPager<T> extends FragmentPagerAdapter {

	private List<T> mData;

	public ABaseFragmentPager(List<T> data, FragmentManager fm) {
		super(fm);
		this.mData = data == null ? new ArrayList<T>() : data;
	}

	public abstract Fragment getItem(int position, T data);

	@Override
	public Fragment getItem(int position) {
		// FragmentPagerAdapter calls this only when it has no fragment for the position yet.
		return getItem(position, mData.get(position));
	}

	@Override
	public int getCount() {
		return mData.size();
	}

	public List<T> getData() {
		return mData;
	}
}
