/*
 * Shows a read-only list of goods lines: image, title, quantity, spec text, sale price and a
 * struck-through market price. The constructor sets the typefaces, the image loader with its
 * placeholder options, and showFuHao, which getView puts before both prices. getView reuses rows
 * through ViewHolder. clear, addList and remove change the backing list and redraw.
 */
package com.calverio.life.ui.shop.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calverio.life.R;
import com.calverio.life.app.AppConfig;
import com.calverio.life.bean.GoodSureOrderbean;
import com.calverio.life.util.StringUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class MoreHeaderAdapter extends BaseAdapter
{

	private Context context;

	private List<GoodSureOrderbean.GoodsListBean> goodsList;

	private Typeface face, face_black;

	private ImageLoader imageLoader;

	private DisplayImageOptions options;

	private String showFuHao;

	/**
	 * A null or empty list becomes a new ArrayList, while a non-empty one is kept by reference.
	 * One placeholder covers loading, an empty URI and failure. Images are cached in memory and on
	 * disk and decoded as RGB_565.
	 */
	public MoreHeaderAdapter(List<GoodSureOrderbean.GoodsListBean> goodsList, Context context, String showFuHao) {

		if (goodsList != null && goodsList.size() > 0) {
			this.goodsList = goodsList;
		} else {
			this.goodsList = new ArrayList<>();
		}

		face = AppConfig.FACE_FANGZHENG;
		face_black = AppConfig.FACE_FANG_BLACK;


		this.context = context;

		this.showFuHao = showFuHao;

		imageLoader = ImageLoader.getInstance();
		options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.morentu_160dp)
				.showImageForEmptyUri(R.drawable.morentu_160dp).showImageOnFail(R.drawable.morentu_160dp)
				.cacheInMemory(true).cacheOnDisc(true).considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565)
				.build();
	}

	public void clear() {
		goodsList.clear();
		notifyDataSetChanged();
	}

	public void addList(List<GoodSureOrderbean.GoodsListBean> goodsList) {
		if (goodsList != null && goodsList.size() > 0) {
			this.goodsList.addAll(goodsList);
			notifyDataSetChanged();
		}
	}

	public void remove(int position) {
		goodsList.remove(position);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return goodsList == null ? 0 : goodsList.size();
	}

	@Override
	public Object getItem(int position) {
		return goodsList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		final ViewHolder holder;

		if (convertView == null) {

			convertView = View.inflate(context, R.layout.item_morehead, null);
			holder = new ViewHolder();
			holder.img_shop_sp = (ImageView) convertView.findViewById(R.id.iv_shop_sp);
			holder.tv_shop_jq = (TextView) convertView.findViewById(R.id.tv_shop_jq);
			holder.tv_shop_title = (TextView) convertView.findViewById(R.id.tv_shop_title);
			holder.tv_shop_num = (TextView) convertView.findViewById(R.id.tv_shop_num);
			holder.tv_miaoshi = (TextView) convertView.findViewById(R.id.tv_miaoshi);
			holder.tv_shop_yj = (TextView) convertView.findViewById(R.id.tv_shop_yj);
			holder.lineViewShort = convertView.findViewById(R.id.lineViewShort);
			holder.lineViewLong = convertView.findViewById(R.id.lineViewLong);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.tv_shop_jq.setTypeface(face_black);
		holder.tv_shop_title.setTypeface(face);
		holder.tv_shop_num.setTypeface(face_black);
		holder.tv_shop_yj.setTypeface(face_black);
		// setFlags replaces the Paint's flags rather than adding to them. Setting strike-through
		// together with anti-aliasing on every bind keeps the market price crossed out on recycled
		// rows.
		holder.tv_shop_yj.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
		holder.tv_miaoshi.setTypeface(face);

		holder.tv_shop_num.setTag(position);

		// Only the last row shows the long divider. The else branch resets a recycled view that
		// was last before.
		if (position == goodsList.size() - 1) {
			holder.lineViewLong.setVisibility(View.VISIBLE);
			holder.lineViewShort.setVisibility(View.GONE);
		} else {
			holder.lineViewLong.setVisibility(View.GONE);
			holder.lineViewShort.setVisibility(View.VISIBLE);
		}

		GoodSureOrderbean.GoodsListBean bean = goodsList.get(position);

		holder.tv_shop_title.setText(bean.goodsName);

		int quantity = bean.quantity;
		// 需要购买的数量
		holder.tv_shop_num.setText("X" + String.valueOf(quantity));

		// 商品图片
		imageLoader.displayImage(bean.goodsImageSnap, holder.img_shop_sp, options);

		String sepcOneText = bean.sepcOneText;
		String specTwoText = bean.specTwoText;
		// Joins the two spec texts with ';' and drops blank parts. For example, "Red" and "L" give
		// "Red;L", "Red" and blank give "Red", and blank and "L" give ";L".
		String miaoshi = StringUtils.isNotBlank(sepcOneText) ? sepcOneText : "";
		if (StringUtils.isNotBlank(specTwoText))
		{
			miaoshi = miaoshi + ";" + specTwoText;
		}
		holder.tv_miaoshi.setText(miaoshi);

		// A zero or negative market price hides the field. Whole values drop the decimal, so 99.0
		// shows as the prefix plus 99, while 99.5 shows as the prefix plus 99.5.
		double goodsMarketPrice = bean.goodsMarketPrice;

		// 市场价
		if (goodsMarketPrice <= 0)
		{
			holder.tv_shop_yj.setVisibility(View.GONE);
		}
		else
		{
			holder.tv_shop_yj.setVisibility(View.VISIBLE);
			if (goodsMarketPrice % 1.0 == 0)
			{
				holder.tv_shop_yj.setText(showFuHao + new Double(goodsMarketPrice).intValue());
			}
			else
			{
				holder.tv_shop_yj.setText(showFuHao + goodsMarketPrice);
			}
		}

		// Uses the same whole-number rule as the market price, but the sale price is always shown,
		// so 0 appears as the prefix plus 0.
		double goodsPrice = bean.goodsPrice;

		// 售价
		if (goodsPrice % 1.0 == 0)
		{
			holder.tv_shop_jq.setText(showFuHao + new Double(goodsPrice).intValue());
		}
		else
		{
			holder.tv_shop_jq.setText(showFuHao + goodsPrice);
		}

		return convertView;
	}

	public class ViewHolder
	{
		ImageView img_shop_sp;
		TextView tv_shop_jq, tv_shop_title, tv_shop_num, tv_miaoshi, tv_shop_yj;
		View lineViewLong, lineViewShort;
	}

}
