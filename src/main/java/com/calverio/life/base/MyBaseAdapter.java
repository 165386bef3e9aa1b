/*
 * Generic list adapter that keeps beans in a list. It builds rows with their holders through
 * buildViewAndHolder, fills them through bindView, and reuses recycled rows by their tag. It adds
 * page-by-page loading, where addPageSync counts pages and marks the end on a short or null page.
 * It also filters in place: filter saves the full list in backup and removes non-matching items
 * from list. While a filter is active every add, remove and clear also edits backup, so restoring
 * brings back the full list with those edits.
 */
package com.calverio.life.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.calverio.life.base.util.ViewHolderPair;
import com.calverio.life.util.Logger;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/** Bean 就是实体模型,Holder就是ViewHolder.<br>
 * 支持分页及过滤。*/
public abstract class MyBaseAdapter<Bean, Holder> extends BaseAdapter {
	List<Bean> list = new ArrayList<Bean>();
	//备份list,供过滤时使用
	List<Bean> backup;
	LayoutInflater inflater;

	public LayoutInflater getLayoutInflater() {
		// The inflater comes from the first container seen in getView, so this method and
		// getContext throw before any row has been built.
		if (inflater == null)
			throw new IllegalAccessError("请在第一次getView之后调用");
		return inflater;
	}

	public Context getContext() {
		return getLayoutInflater().getContext();
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	public MyBaseAdapter() {
		// With a default size of 10, addPageSync works without an explicit setPageSize.
		setPageSize(10);
		Logger.i("Test", "page size 10");
	}

	public MyBaseAdapter(List<Bean> data) {
		this();
		// A null data list makes ArrayList.addAll throw NullPointerException.
		addAll(data);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so an item's id shifts after an insert, removal or filter ahead of
		// it.
		return position;
	}

	@SuppressWarnings("unchecked")
	@Override
	public View getView(int position, View convertView, ViewGroup container) {
		if (inflater == null)
			inflater = LayoutInflater.from(container.getContext());
		Holder holder;
		View v;
		if (convertView == null) {
			ViewHolderPair<Holder> pair = buildViewAndHolder(container,
					inflater);
			v = pair.view;
			holder = pair.holder;
			// Recycled rows read their holder back from this tag, so subclasses must not overwrite
			// a row's tag.
			v.setTag(holder);
		} else {
			v = convertView;
			holder = (Holder) v.getTag();
		}
		bindView((Bean) getItem(position), holder, position);
		return v;
	}

	/**
	 * 创建View及ViewHolder。
	 * 
	 * @return 创建好的View及ViewHolder
	 */
	public abstract ViewHolderPair<Holder> buildViewAndHolder(
			ViewGroup container, LayoutInflater inflater);

	/**
	 * 将控件绑定到数据上，多线程环境下注意保证数据与View不被覆盖。
	 * 
	 * @param bean
	 *            绑定的数据
	 * @param holder
	 *            绑定的View
	 * @param position
	 *            绑定位置
	 */
	public abstract void bindView(Bean bean, Holder holder, int position);

	/* 分页机制 */

	int pageSize, pageIndex;

	boolean isAllLoaded;

	/**
	 * 添加一页数据。
	 * 
	 * @param pageData
	 *            添加的数据
	 * @return true,数据加载完毕;false,数据未加载完。
	 */
	public boolean addPageSync(List<Bean> pageData) {
		// Once the end is marked, further pages are ignored until reset.
		if (isAllLoaded)
			return true;
		if (pageData == null) {
			isAllLoaded = true;
			return true;
		}
		if (pageSize == 0) {
			Logger.i("Test", "请指定分页大小");
			throw new IllegalStateException("请指定分页大小！");
		}
		// Counts each accepted page, including the final short one.
		pageIndex++;
		addAll(pageData);
		notifyDataSetChanged();
		// With pageSize 10, a 7-item page sets isAllLoaded and returns true. A full 10-item page
		// returns false, and an empty page after it then ends loading.
		if (pageData.size() < pageSize) {
			isAllLoaded = true;
			return true;
		}
		return false;
	}

	public boolean isAllLoaded() {
		return isAllLoaded;
	}

	public Bean getItemAt(long position) {
		return (Bean) getItem((int) position);
	}

	public int getPageIndex() {
		return pageIndex;
	}

	/**
	 * 重置页码并清空数据。
	 */
	public void reset() {
		isAllLoaded = false;
		pageIndex = 0;
		clear();
	}

	/* 基础方法 */

	public void addAll(Collection<Bean> list) {
		this.list.addAll(list);
		if(backup!=null)backup.addAll(list);
		notifyDataSetChanged();
	}

	public void clear() {
		list.clear();
		if(backup!=null)backup.clear();
		notifyDataSetChanged();
	}

	public void add(Bean item) {
		list.add(item);
		if(backup!=null)backup.add(item);
		notifyDataSetChanged();
	}

	public void remove(int location) {
		Bean removed = list.remove(location);
		if(backup!=null)backup.remove(removed);
		notifyDataSetChanged();
	}

	public void add(int location, Bean item) {
		list.add(location, item);
		// Inserts into backup just before the item that now follows in list, or at its end.
		// Example: list [a,c], backup [a,b,c], add(1,x) gives list [a,x,c]; c sits at backup index
		// 2, so backup becomes [a,b,x,c].
		if(backup!=null)backup.add(location+1<list.size()?backup.indexOf(list.get(location+1)):backup.size(), item);
		notifyDataSetChanged();
	}

	public void remove(Bean item) {
		list.remove(item);
		if(backup!=null)backup.remove(item);
		notifyDataSetChanged();
	}
	
	public interface OnFilterListener<T>{
		/**如果item符合条件，则返true;否则返回false*/
		boolean processFilter(String arg,T item,int index);
	}
	
	/**过滤*/
	public void filter(String arg,OnFilterListener<Bean> l){
		//先恢复上一次的过滤
		restoreFilterState();
		//保存当前的状态
		backup=new ArrayList<Bean>(list);
		// index counts positions in the unfiltered list, because rejected items still advance it.
		int index=0;
		for(Iterator<Bean> it=list.iterator();it.hasNext();){
			Bean b=it.next();
			if(!l.processFilter(arg,b, index++)){
				// Removing through the iterator avoids ConcurrentModificationException during the
				// loop.
				it.remove();
			}
		}
		notifyDataSetChanged();
	}
	
	public List<Bean> getBeanListCopy(){
		return new ArrayList<Bean>(list);
	}
	
	public void syncWithList(List<Bean> data){
		clear();
		addAll(data);
	}

	void restoreFilterState() {
		// Swaps the saved full list back in and drops backup; filter calls this first, so filters
		// never stack on each other.
		if(backup!=null){
			list=backup;
			backup=null;
			notifyDataSetChanged();
		}
	}
}
