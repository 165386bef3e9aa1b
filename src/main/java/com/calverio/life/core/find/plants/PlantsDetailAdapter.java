/*
 * PagerAdapter that inflates one page per plant, each a square rounded image loaded from the
 * bean's flowerImage. It keeps its own list, which addList replaces wholesale.
 * PlantsDetailActivity calls addList with its full list after every load, and getCount follows
 * that list.
 */
package com.calverio.life.core.find.plants;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.calverio.life.R;
import com.calverio.life.bean.PlantsListBean;
import com.calverio.life.glide.LoadImageViewUtils;
import com.calverio.life.util.SScreen;

import java.util.ArrayList;
import java.util.List;

public class PlantsDetailAdapter extends PagerAdapter {
    private List<PlantsListBean> plantsList;
    private Context context;
    View.OnClickListener itemListener;

    /**
     * Copies data into a new list; null data gives an empty adapter, which is how
     * PlantsDetailActivity starts it.
     */
    public PlantsDetailAdapter(List<PlantsListBean> data, Context context) {
        if (plantsList == null) {
            plantsList = new ArrayList<>();
            if (data != null) {
                plantsList.addAll(data);
            }
        } else {
            plantsList.clear();
            if (data != null) {
                plantsList.addAll(data);
            }
        }
        this.context = context;
    }

    /**
     * Replaces rather than appends, and ignores null. notifyDataSetChanged makes the pager recheck
     * getCount; with PagerAdapter's default getItemPosition, pages already built are kept as they
     * are.
     */
    public void addList(List<PlantsListBean> list) {
        if (plantsList != null && list != null) {
            plantsList.clear();
            plantsList.addAll(list);
            notifyDataSetChanged();
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as the key, so the key and the view are
        // compared directly.
        return view == object;
    }

    @Override
    public int getCount() {
        return plantsList == null ? 0 : plantsList.size();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    public void setItemListener(View.OnClickListener itemListener) {
        this.itemListener = itemListener;
    }

    @Override
    public View instantiateItem(ViewGroup container, int position) {
        // Inflated without a parent, added to the container, then returned as the page key that
        // destroyItem later removes.
        View view = LayoutInflater.from(context).inflate(R.layout.viewpager_item_plants_detail, null);
        container.addView(view);
        ImageView content_iv = (ImageView) view.findViewById(R.id.imageview);
        ViewGroup.LayoutParams pa = content_iv.getLayoutParams();
        // Width and height are both screen width minus 74dp, matching the pager height
        // PlantsDetailActivity sets.
        pa.width = (SScreen.getInstance().widthPx - context.getResources().getDimensionPixelOffset(R.dimen.dp_74));
        pa.height = (SScreen.getInstance().widthPx - context.getResources().getDimensionPixelOffset(R.dimen.dp_74));
        content_iv.setLayoutParams(pa);
        // Out-of-range positions get a page with no image load.
        if (position < plantsList.size()) {
            String flowerImage = plantsList.get(position).getFlowerImage();
            LoadImageViewUtils.LoadRoundImageView(context, flowerImage,
                    R.drawable.default_image_round7, content_iv, 8);
        }
        return view;
    }
}
