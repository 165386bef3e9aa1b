/*
 * Shows a focusable, full-width popup that lists ShopType entries in an expandable list. Picking a
 * child marks it selected in the adapter, redraws the expanded groups, then forwards the click to
 * the caller's listener, which may be null. Releasing a touch on the popup's root above or below
 * the rl_type area dismisses it.
 */
package com.calverio.life.ui.popwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.calverio.life.R;
import com.calverio.life.adapter.ShopExpandableAdapter;
import com.calverio.life.bean.ShopType;
import com.calverio.life.util.Logger;

import java.util.List;

public class ShopTypePopupWindow extends PopupWindow {

	View mMenuView;
	RelativeLayout rl_type;
	ExpandableListView lv_type;
	List<ShopType> list;
	ShopExpandableAdapter categoryAdapter;

	public ShopTypePopupWindow(Activity context, List<ShopType> list,
			final ExpandableListView.OnChildClickListener itemsOnClick) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.mainshop_type_dialog, null);

		rl_type = (RelativeLayout) mMenuView.findViewById(R.id.rl_type);
		lv_type = (ExpandableListView) mMenuView
				.findViewById(R.id.expandablelistview);
		this.list = list;
		categoryAdapter = new ShopExpandableAdapter(lv_type, context,
				list);
		lv_type.setAdapter(categoryAdapter);
		// Handled here first so the adapter's selection is already updated when the caller's
		// listener runs; the caller's return value is ignored and the click is always reported as
		// consumed.
		lv_type.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

			@Override
			public boolean onChildClick(ExpandableListView parent, View v,
					int groupPosition, int childPosition, long id) {
				Logger.e("孩子被点击了");
				categoryAdapter.setSelectedItem(groupPosition, childPosition);
				categoryAdapter.notifyDataSetChanged();

				// 重新展开已展开的分组以刷新子项
				for (int i = 0; i < categoryAdapter.getGroupCount(); i++) {
					if (lv_type.isGroupExpanded(i)) {
						lv_type.collapseGroup(i);
						lv_type.expandGroup(i);
					}
				}
				if (itemsOnClick != null) {
					itemsOnClick.onChildClick(parent, v, groupPosition, childPosition, id);
				}
				return true;
			}

		});

		setContentView(mMenuView);

		setWidth(ViewGroup.LayoutParams.FILL_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

		setFocusable(true);
		setAnimationStyle(R.style.AnimTop);
		// An alpha byte of 00 makes the background fully transparent, so only the layout's own
		// drawing shows.
		ColorDrawable dw = new ColorDrawable(0x00FFFFFF);
		setBackgroundDrawable(dw);

		mMenuView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Only the vertical position is checked: with rl_type spanning 0 to 600, releasing
				// at y=700 dismisses, while a release beside rl_type within that band does not.
				int height = mMenuView.findViewById(R.id.rl_type).getTop();
				int bottom = mMenuView.findViewById(R.id.rl_type).getBottom();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < height || y > bottom) {
						dismiss();
					}
				}
				// Returns true for every event, so touches reaching the root are consumed even
				// when they do not dismiss.
				return true;
			}
		});

	}
}
