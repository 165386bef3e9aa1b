/*
 * Feeds an ExpandableListView with shop categories as groups and their subcategories as children,
 * inflating each row once and reusing it through a view holder kept in the view's tag. Group rows
 * show the name in a font loaded from assets and an arrow image tagged with the group position.
 * The expand and collapse callbacks find that arrow by its tag to swap the image, and expanding
 * one group collapses all the others. Tapping a child row starts FenleiShopActivity with that
 * child's name and id. setSelectedItem records one highlighted child and its group, which
 * getChildView reads to pick the row background.
 */
package com.calverio.life.adapter;

import android.content.Context;
import android.content.Intent;
import android.database.DataSetObserver;
import android.graphics.Typeface;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calverio.life.R;
import com.calverio.life.bean.ShopType;
import com.calverio.life.bean.ShopTypeChildren;
import com.calverio.life.ui.activity.FenleiShopActivity;

import java.util.ArrayList;
import java.util.List;

public class ShopExpandableAdapter extends BaseExpandableListAdapter {

	/** 字体路径 */
	public static final String FONTPATH = "fonts/FZLTXHJW.ttf";
	/** 上下文 */
	private Context context;
	/** 商品分类的item集合 */
	private List<ShopType> list;
	/** 可扩展列表控件 */
	private ExpandableListView eLv;
	/** 选中的位置（用于换色） */
	SparseBooleanArray selected;
	/** 选中的位置 */
	int old=-1;
	/** 父类的位置 */
	int parentPosition=-1;
	/** 字体 */
	Typeface face;
	
	
	/**
	 * A null or empty newsType is replaced by a new empty list, so the later size() and get()
	 * calls never see null; a non-empty list is kept by reference.
	 */
	public ShopExpandableAdapter(ExpandableListView eLv ,Context context, List<ShopType> newsType) {
		this.context = context;
		this.eLv = eLv;

		if (newsType != null && newsType.size() > 0) {
			this.list = newsType;
		} else {
			list = new ArrayList<ShopType>();
		}
		// The font is loaded once here, and every group and child row reuses this same Typeface
		// instead of reading the asset on each bind.
		face = Typeface.createFromAsset(context.getAssets(), FONTPATH);
		selected =new SparseBooleanArray();

	}
	
	@Override
	public boolean areAllItemsEnabled() {
		return false;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return list.get(groupPosition).childrenList.get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return 0;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		ViewHolderChild holder;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.shoptype_childitem,
					null);
			holder = new ViewHolderChild();
			holder.tv = (TextView) convertView.findViewById(R.id.tv_childmenu);
			holder.linear_child = (LinearLayout) convertView.findViewById(R.id.linear_child);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolderChild) convertView.getTag();
		}
	
		// A row is highlighted only when its child index is marked and this group is the one
		// passed to setSelectedItem. The group check is needed because selected is keyed by child
		// index alone: after setSelectedItem(2, 1), child 1 of group 2 is highlighted but child 1
		// of group 0 is not.
		if(selected.get(childPosition)&&parentPosition==groupPosition){
			holder.tv.setBackgroundResource(R.color.menu_item_select);
		}else{
			// The background must be reset here because a recycled row may still carry the
			// selected color from an earlier bind.
			holder.tv.setBackgroundResource(R.color.menu_item);
		}
		holder.tv.setText(list.get(groupPosition).childrenList.get(childPosition).fnName);
		holder.tv.setTypeface(face);
		// A new listener is made on every bind, so a recycled row always opens the child it
		// currently shows.
		holder.linear_child.setOnClickListener(new MyTvClickListener(childPosition,
				groupPosition,list.get(groupPosition).childrenList));
		return convertView;
	}

	/**
	 * Each group's childrenList must be non-null, since its size is read directly.
	 */
	public int getChildrenCount(int groupPosition) {
		return list.get(groupPosition).childrenList.size();
	}

	@Override
	public long getCombinedChildId(long groupId, long childId) {
		return 0;
	}

	@Override
	public long getCombinedGroupId(long groupId) {
		return 0;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return list.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return list.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return 0;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		ViewHolderGroup holder;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.group_item, null);
			holder = new ViewHolderGroup();
			holder.icon = (ImageView) convertView.findViewById(R.id.img_group);
			holder.tv_group = (TextView) convertView
					.findViewById(R.id.tv_group);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolderGroup) convertView.getTag();
		}
		holder.tv_group.setText(list.get(groupPosition).fnName);
		holder.tv_group.setTypeface(face);
		// onGroupCollapsed and onGroupExpanded look for this boxed position with findViewWithTag,
		// which compares tags with equals.
		holder.icon.setTag(groupPosition);
		holder.icon.setImageResource(isExpanded ? R.drawable.top : R.drawable.next);
		return convertView;

	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	@Override
	public boolean isEmpty() {
		return false;
	}

	@Override
	public void onGroupCollapsed(int groupPosition) {
		// findViewWithTag returns null when the group row is off screen; skipping it is enough,
		// because getGroupView sets the right arrow from isExpanded on the next bind.
		ImageView img = (ImageView) eLv.findViewWithTag(groupPosition);
		if (img != null) {
			img.setImageResource(R.drawable.next);
		}
	}

	@Override
	public void onGroupExpanded(int groupPosition) {
		ImageView img = (ImageView) eLv.findViewWithTag(groupPosition);
		if (img != null) {
			img.setImageResource(R.drawable.top);
		}
		// Collapsing every other group keeps at most one open at a time; with four groups,
		// expanding group 2 collapses groups 0, 1 and 3.
		for (int i = 0; i < list.size(); i++) {
			if (i != groupPosition)
				eLv.collapseGroup(i);
		}
	}

	@Override
	public void registerDataSetObserver(DataSetObserver observer) {
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {

	}

	/**
	 * 子条目标签view的holder
	 * 
	 */
	public class ViewHolderChild {
		TextView tv;
		LinearLayout linear_child;
	}

	/**
	 * 父条目标签view的holder
	 * 
	 */
	public class ViewHolderGroup {
		TextView tv_group;
		ImageView icon;
	}

	/**
	 * 子条目的监听
	 */
	public class MyTvClickListener implements View.OnClickListener {
		private int position;
		private int childPosition;
		private List<ShopTypeChildren> children;

		/**
		 * The child index comes first and the group index second, so callers must keep this order.
		 */
		public MyTvClickListener(int childPosition, int position,List<ShopTypeChildren> children) {
			this.position = position;
			this.children=children;
			this.childPosition=childPosition;
		}

		@Override
		public void onClick(View v) {
			
		
			// The extras are keyed "NAME" and "ID", and the target activity must read the same
			// keys.
			Intent i = new Intent(context,FenleiShopActivity.class);
			i.putExtra("NAME", children.get(childPosition).fnName);
			i.putExtra("ID", children.get(childPosition).fnId);
			context.startActivity(i);
		}
	}
	
	/**
	 * 设置选中的item
	 * @param groupPosition
	 * @param selected
	 */
	public void setSelectedItem(int groupPosition,int selected){
		// Clearing the previous index before marking the new one leaves only one child index true
		// at a time; old stays -1 until the first call. The new highlight shows only when child
		// rows are bound again.
		this.parentPosition=groupPosition;
		if(old!=-1){
			// The parameter selected shadows the field, so this.selected is needed to reach the
			// SparseBooleanArray.
			this.selected.put(old,false);
		}
		
		this.selected.put(selected, true);
		old=selected;
	}

}
