/*
 * Base for list adapters that keeps a mutable item list, the Context and a LayoutInflater made
 * from it. The count, item and id queries read that list. load appends to it, refresh replaces it
 * and clearData empties it, and each of them then calls notifyDataSetChanged so the list view
 * redraws.
 */
package com.valletia.common.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表 Adapter 基类
 */
public abstract class ABaseAdapter<T> extends BaseAdapter {

	protected List<T> mData;

	protected Context mContext;

	protected LayoutInflater mInflater;

	public ABaseAdapter(List<T> data, Context context) {
		// A null list becomes an empty ArrayList, so getCount and load never meet null.
		this.mData = data == null ? new ArrayList<T>() : data;
		this.mContext = context;
		this.mInflater = LayoutInflater.from(context);
	}

	public LayoutInflater getInflater() {
		return mInflater;
	}

	public Context getContext() {
		return mContext;
	}

	public List<T> getData() {
		return mData;
	}

	@Override
	public int getCount() {
		return mData.size();
	}

	@Override
	public T getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position itself, so an item's id shifts whenever items before it are
		// inserted or removed.
		return position;
	}

	/**
	 * 追加数据
	 */
	public void load(List<T> data) {
		if (data != null) {
			// Appends into whatever list mData holds, which may be the caller's own list, so that
			// list must support addAll.
			mData.addAll(data);
		}
		// Notifies even when data is null, so a null append still redraws.
		notifyDataSetChanged();
	}

	/**
	 * 替换数据
	 */
	public void refresh(List<T> data) {
		mData = data == null ? new ArrayList<T>() : data;
		notifyDataSetChanged();
	}

	public void clearData() {
		mData.clear();
		notifyDataSetChanged();
	}
}
