/*
 * Same list-backed base for ViewPager views, plus a LayoutInflater, but instantiateItem and
 * destroyItem are left to the subclass. isViewFromObject compares by identity, so instantiateItem
 * must return the very view it adds to the container.
 */
package com.valletia.common.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * ViewPager Adapter 基类, 子类创建页面 (initView) 并自行实现 instantiateItem/destroyItem
 */
public abstract class BasePagerAdapter<T> extends PagerAdapter {

	protected List<T> mData;

	protected Context mContext;

	protected LayoutInflater mInflater;

	public BasePagerAdapter(List<T> data, Context context) {
		// A null list becomes an empty ArrayList, so getCount returns 0 instead of throwing.
		this.mData = data == null ? new ArrayList<T>() : data;
		this.mContext = context;
		this.mInflater = LayoutInflater.from(context);
	}

	public abstract View initView(ViewGroup container, int position);

	public LayoutInflater getInflater() {
		return mInflater;
	}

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

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
}
