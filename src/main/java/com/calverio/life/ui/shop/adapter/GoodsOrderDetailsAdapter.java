/*
 * Lists the goods lines of one order, and each row shows the product image, name, joined spec
 * text, a struck-through market price, the paid price and a quantity. Rows begin empty unless the
 * constructor gets a non-empty list. addList appends more lines and also sets the currency prefix
 * and the points flag that every row then uses. Tapping a row opens GoodsDetailsActivity with the
 * goods id, plus a "JF" extra of "1" when the points flag is set.
 */
package com.calverio.life.ui.shop.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.calverio.life.R;
import com.calverio.life.bean.MyOrderDetails;
import com.calverio.life.ui.shop.activity.GoodsDetailsActivity;
import com.calverio.life.util.StringUtils;
import com.calverio.life.view.MyTextView;
import com.calverio.life.view.MyTextViewBlack;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品订单详情 adapter
 */
public class GoodsOrderDetailsAdapter extends BaseAdapter {

	Context context;
	private List<MyOrderDetails.GoodsListEntity> list;

	private ImageLoader imageLoader;
	private DisplayImageOptions options;

	/**
	 * This prefix goes before every price and stays empty until a non-empty addList call sets it.
	 */
	private String showFuhao = "";

	boolean isIntegrel;

	public GoodsOrderDetailsAdapter(Context context,
			List<MyOrderDetails.GoodsListEntity> list) {
		super();
		this.context = context;
		this.list = list;

		// A non-empty list is kept as given, not copied, so addList and clear also change the
		// caller's list.
		if (null != list && list.size() > 0) {
			this.list = list;
		} else {
			this.list = new ArrayList<MyOrderDetails.GoodsListEntity>();
		}

		imageLoader = ImageLoader.getInstance();
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.default_list_image)
				.showImageForEmptyUri(R.drawable.default_list_image)
				.showImageOnFail(R.drawable.default_list_image).cacheInMemory(true)
				.cacheOnDisc(true).considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	public void addList(List<MyOrderDetails.GoodsListEntity> list, String showFuhao,
			boolean isIntegrel) {
		// The prefix and the flag are updated only together with a non-empty batch. A null or
		// empty batch leaves both of them, and the rows, unchanged.
		if (null != list && list.size() > 0) {
			this.list.addAll(list);
			this.showFuhao = showFuhao;
			this.isIntegrel = isIntegrel;
			notifyDataSetChanged();
		}
	}

	/**
	 * 清空list
	 */
	public void clear() {
		list.clear();
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return null == list ? 0 : list.size();
	}

	@Override
	public MyOrderDetails.GoodsListEntity getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHoder holder;
		if (null == convertView) {
			convertView = View.inflate(context, R.layout.goods_order_details_item, null);
			holder = new ViewHoder();
			holder.ivImgthumb = (ImageView) convertView
					.findViewById(R.id.iv_imgthumb);
			holder.tvDescribe = (MyTextView) convertView
					.findViewById(R.id.tv_describe);
			holder.tvNorms = (MyTextView) convertView
					.findViewById(R.id.tv_norms);
			holder.tvPrice = (MyTextView) convertView
					.findViewById(R.id.tv_price);
			holder.tvDisPrice = (MyTextViewBlack) convertView
					.findViewById(R.id.tv_dis_price);
			holder.tvNum = (MyTextViewBlack) convertView
					.findViewById(R.id.tv_num);
			holder.rlItem = (RelativeLayout) convertView
					.findViewById(R.id.rl_item);
			convertView.setTag(holder);
		} else {
			holder = (ViewHoder) convertView
					.getTag();
		}

		final MyOrderDetails.GoodsListEntity entity = list.get(position);
		holder.tvDescribe.setText(entity.goodsName);
		// setFlags replaces the paint's flags with anti-aliasing plus strike-through, so the
		// market price is drawn crossed out.
		holder.tvPrice.getPaint().setFlags(
				Paint.ANTI_ALIAS_FLAG | Paint.STRIKE_THRU_TEXT_FLAG);
		imageLoader.displayImage(entity.goodsImageSnap, holder.ivImgthumb,
				options);

		String name1 = entity.specOneText;
		String name2 = entity.specTwoText;
		// Spec texts are joined with ';'. "Red" and "L" give "Red;L", a blank second spec gives
		// just "Red", and a blank first spec with "L" gives ";L".
		name1 = StringUtils.isNotBlank(name1) ? name1 : "";
		String fzname = name1;
		if (StringUtils.isNotBlank(name2)) {
			fzname = name1 + ";" + name2;
		}
		holder.tvNorms.setText(fzname);

		double marketPrice = entity.goodsMarketPrice;
		// A market price of zero or less hides the crossed-out price entirely.
		if (marketPrice <= 0) {
			holder.tvPrice.setVisibility(View.GONE);
		} else {
			holder.tvPrice.setVisibility(View.VISIBLE);
			// Whole prices drop the decimal part, so 12.0 shows as the prefix plus "12", while
			// 12.5 shows as the prefix plus "12.5".
			boolean isInt = marketPrice % 1.0 == 0;
			if (isInt) {
				int dis = new Double(marketPrice).intValue();
				holder.tvPrice.setText(showFuhao + dis);
			} else {
				holder.tvPrice.setText(showFuhao + marketPrice);
			}
		}
		double disPrice = entity.goodsPrice;
		boolean isIntDis = disPrice % 1.0 == 0;
		if (isIntDis) {
			int dis = new Double(disPrice).intValue();
			holder.tvDisPrice.setText(showFuhao + dis);
		} else {
			holder.tvDisPrice.setText(showFuhao + disPrice);
		}
		String num = String.valueOf(entity.quantity);
		holder.tvNum.setText("X" + num);

		// A new listener is set on each bind, so a recycled row opens the goods of its current
		// entity and not the one it first showed.
		holder.rlItem.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, GoodsDetailsActivity.class);
				String goodsId = entity.goodsId;
				if(isIntegrel){
					intent.putExtra("JF", "1");
				}
				intent.putExtra("GOODID", goodsId);
				context.startActivity(intent);
			}
		});

		return convertView;
	}

	public class ViewHoder {
		ImageView ivImgthumb;
		MyTextView tvDescribe;
		MyTextView tvNorms;
		MyTextView tvPrice;
		MyTextViewBlack tvDisPrice;
		MyTextViewBlack tvNum;
		RelativeLayout rlItem;
	}
}
