/*
 * ListView adapter base that holds the rows and a page counter; getView reuses a recycled row when
 * one is given and always rebinds it.
 */
package com.calverio.life.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 分页列表 Adapter 基类：持有数据和当前页码；子类用 instanceConvertView 创建行视图、bindConvertView 绑定数据
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {

	protected Context mContext;
	protected LayoutInflater mInflater;
	protected List<T> mInfos;
	/** 下一次要加载的页码，从 0 开始 */
	private int page = 0;

	public BaseListAdapter(Context context, List<T> infos) {
		this.mContext = context;
		this.mInflater = LayoutInflater.from(context);
		// A non-null list is kept as given, not copied, so setInfos and addData also change the
		// caller's list.
		this.mInfos = infos != null ? infos : new ArrayList<T>();
	}

	/** 设置数据：isRefresh 为 true 时先清空并把页码归 0，否则追加 */
	public void setInfos(List<T> infos, boolean isRefresh) {
		if (isRefresh) {
			mInfos.clear();
			// Example: after two addPage calls getPage returns 2, and a refresh sets it back to 0.
			page = 0;
		}
		if (infos != null) {
			mInfos.addAll(infos);
		}
		notifyDataSetChanged();
	}

	/** 在列表头部加入一条（如刚发表的评论） */
	public void addData(T item) {
		if (item != null) {
			mInfos.add(0, item);
			notifyDataSetChanged();
		}
	}

	public int getPage() {
		return page;
	}

	public void addPage() {
		page++;
	}

	@Override
	public int getCount() {
		return mInfos.size();
	}

	@Override
	public T getItem(int position) {
		// Out-of-range positions give null instead of throwing.
		return position >= 0 && position < mInfos.size() ? mInfos.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = instanceConvertView(position);
		}
		// Called for reused rows too, so bindConvertView must set every field the row shows.
		bindConvertView(convertView, position);
		return convertView;
	}

	/** 创建行视图（可在 tag 中保存 ViewHolder） */
	protected abstract View instanceConvertView(int position);

	/** 把第 position 条数据绑定到行视图 */
	protected abstract void bindConvertView(View convertView, int position);
}
