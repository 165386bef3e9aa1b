/*
 * Shows a category picker: the first category in the given list becomes a header row with its
 * name, English name and image, and the remaining categories fill a grid whose item clicks go to
 * the caller's listener. Tapping the header row opens TopTenActivity, and a touch released above
 * or below the scroll area dismisses the window. setScAScoll lets the caller return the scroll
 * area to its top, for example before showing the window again.
 */
package com.calverio.life.ui.popwindow;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.calverio.life.R;
import com.calverio.life.adapter.CategoryAdapter;
import com.calverio.life.app.AppConfig;
import com.calverio.life.bean.CategoryModel;
import com.calverio.life.ui.activity.TopTenActivity;
import com.calverio.life.util.Logger;
import com.calverio.life.util.StringUtils;
import com.calverio.life.widget.ShopGridView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class MainTypePopupWindow extends PopupWindow {
	Typeface face;
	View mMenuView;
	RelativeLayout rl_type;
	ShopGridView lv_type;
	private ImageView ivImage;
	private TextView tvEnName;
	private TextView textView;
	private RelativeLayout rl_top;
	ImageLoader imageLoader;
	DisplayImageOptions options;
	List<CategoryModel> list;
	CategoryAdapter categoryAdapter;
	ScrollView sc_type;

	/**
	 * smoothScrollTo animates the scroll back to the origin rather than jumping there.
	 */
	public void setScAScoll() {
		sc_type.smoothScrollTo(0, 0);
	}

	Intent intent;

	/**
	 * The list must hold at least one category, or list.get(0) throws; the list is also changed in
	 * place and loses its first entry.
	 */
	public MainTypePopupWindow(final Activity context,
			List<CategoryModel> list, AdapterView.OnItemClickListener lv_l) {
		super(context);
		this.list = list;
		face = AppConfig.FACE_FANGZHENG;
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.pop_main_type, null);
		rl_type = (RelativeLayout) mMenuView.findViewById(R.id.rl_type);
		lv_type = (ShopGridView) mMenuView.findViewById(R.id.lv_type);
		ivImage = (ImageView) mMenuView
				.findViewById(R.id.img_share_menu_01_select);
		tvEnName = (TextView) mMenuView
				.findViewById(R.id.tv_share_menu_01_select);
		textView = (TextView) mMenuView
				.findViewById(R.id.tv_share_menu_01_select_1);
		rl_top = (RelativeLayout) mMenuView.findViewById(R.id.rl_top);
		sc_type = (ScrollView) mMenuView.findViewById(R.id.sc_type);

		tvEnName.setTypeface(face);
		textView.setTypeface(face);

		imageLoader = ImageLoader.getInstance();
		// Loading, an empty URI and a load error all show the same square placeholder; images are
		// cached in memory and on disk and decoded as RGB_565, which uses half the memory per
		// pixel of ARGB_8888.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.default_square)
				.showImageForEmptyUri(R.drawable.default_square)
				.showImageOnFail(R.drawable.default_square).cacheInMemory(true)
				.cacheOnDisc(true).considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();

		CategoryModel topModel = list.get(0);
		textView.setText(StringUtils.nullStrToEmpty(topModel.getName()));
		tvEnName.setText(StringUtils.nullStrToEmpty(topModel.enName));
		
		if(StringUtils.isNotBlank(topModel.img)){
			 imageLoader.displayImage(topModel.img, ivImage,
					 options);
		}else{
			// A blank image address skips the loader entirely and shows a circular default instead
			// of the square placeholder.
			ivImage.setImageResource(R.drawable.circle_default);
		}

		// After this removal the grid indexes only the remaining items, so grid position 0 is the
		// category that sat at index 1 of the original list; the click listener has to index into
		// this shortened list.
		list.remove(0);
		categoryAdapter = new CategoryAdapter(context, list);
		lv_type.setAdapter(categoryAdapter);
		lv_type.setOnItemClickListener(lv_l);

		// 设置弹出窗体的View
		this.setContentView(mMenuView);
		// 设置弹出窗体的宽
		this.setWidth(LayoutParams.MATCH_PARENT);
		// 设置弹出窗体的高
		this.setHeight(LayoutParams.WRAP_CONTENT);
		// 设置弹出窗体可点击
		this.setFocusable(true);
		// 设置弹出窗体动画效果
		this.setAnimationStyle(R.style.mypopwindow_anim_style_01);
		// 实例化一个ColorDrawable颜色为透明
		ColorDrawable dw = new ColorDrawable(0x00ffffff);
		// 设置弹出窗体的背景
		this.setBackgroundDrawable(dw);
		// mMenuView添加OnTouchListener监听判断获取触屏位置如果在选择框外面则销毁弹出框
		mMenuView.setOnTouchListener(new OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {

				// Touches count as inside only within the vertical span of sc_type: with a top of
				// 120 and a bottom of 900, a release at y=80 or y=950 dismisses the window, while
				// one at y=500 leaves it open.
				int top = sc_type.getTop();
				int bottom = sc_type.getBottom();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					Logger.e("height:" + top);
					Logger.e("bottom:" + bottom);
					if (y < top || y > bottom) {
						dismiss();
					}
				}
				return true;
			}
		});
		
		rl_top.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// No dismiss is called here, so the window stays showing while TopTenActivity
				// starts.
				intent = new Intent(context, TopTenActivity.class);
				context.startActivity(intent);
			}
		});

	}
}
