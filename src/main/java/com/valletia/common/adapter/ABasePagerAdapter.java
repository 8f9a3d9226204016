/*
 * Backs a ViewPager of plain views with a list: instantiateItem asks the subclass's initView for
 * the page, adds it to the container and returns the view itself as the page key. isViewFromObject
 * matches that key by identity, and destroyItem removes the view. updateData swaps the list, and
 * because getItemPosition answers POSITION_NONE, every page is rebuilt after each change.
 */
package com.valletia.common.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * ViewPager Adapter 基类, 子类通过 initView 创建每一页
 */
public abstract class ABasePagerAdapter<T> extends PagerAdapter {

	protected List<T> mData;

	protected Context mContext;

	public ABasePagerAdapter(List<T> data, Context context) {
		this.mData = data == null ? new ArrayList<T>() : data;
		this.mContext = context;
	}

	public abstract View initView(ViewGroup container, int position);

	public Context getContext() {
		return mContext;
	}

	public T getItem(int position) {
		return mData.get(position);
	}

	@Override
	public int getCount() {
		return mData.size();
	}

	/**
	 * 更新数据并重建页面
	 */
	public void updateData(List<T> data) {
		mData = data == null ? new ArrayList<T>() : data;
		notifyDataSetChanged();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// initView must return a view that has no parent, since the next line adds it and adding a
		// view that already has a parent throws.
		View view = initView(container, position);
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public int getItemPosition(Object object) {
		// POSITION_NONE makes notifyDataSetChanged destroy and recreate every page instead of
		// keeping the old views.
		return POSITION_NONE;
	}
}
