/*
 * Feeds a ViewPager with full-width square product images. It reports Integer.MAX_VALUE pages and
 * wraps each page number into the image list, so swiping never reaches an end.
 */
package com.calverio.life.core.mine.mall;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.calverio.life.R;
import com.calverio.life.glide.LoadImageViewUtils;
import com.calverio.life.util.SScreen;

import java.util.ArrayList;
import java.util.List;

public class ShopDetailsPagerAdapter extends PagerAdapter {
    private List<String> mData = new ArrayList<>();
    private Context context;
    private TextView textView;

    @Override
    public int getCount() {
        return Integer.MAX_VALUE;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the view returned by instantiateItem, which is also the key object that
        // isViewFromObject compares by identity.
        container.removeView((View) object);
    }

    /**
     * mData must be non-empty before any page is built, because a modulo by zero throws
     * ArithmeticException; with 3 images, page 7 shows image 1.
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        //对ViewPager页号求模取出View列表中要显示的项
        position %= mData.size();
        View mView =
                LayoutInflater.from(context).inflate(R.layout.item_detail_shop, null);
        ImageView imageView = mView.findViewById(R.id.imageView);
        int width = SScreen.getInstance().widthPx;
        // The cast relies on the image's parent in item_detail_shop being a LinearLayout; height
        // is set to the screen width, so each image is square across the pager.
        LinearLayout.LayoutParams cardImgLayoutParams = (LinearLayout.LayoutParams) imageView.getLayoutParams();
        cardImgLayoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
        cardImgLayoutParams.height = width;
        imageView.setLayoutParams(cardImgLayoutParams);
        container.addView(mView);
        final int finalPosition = position;
        LoadImageViewUtils.LoadImageView(imageView.getContext(), mData.get(finalPosition), 0, imageView);
        return mView;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    public void setData(Activity context, List<String> imgs, TextView textView) {
        this.context = context;
        this.textView = textView;
        // The incoming images are copied into the adapter's own list, so later edits to imgs are
        // not seen here.
        if (mData != null) {
            mData.clear();
        } else {
            mData = new ArrayList<>();
        }
        mData.addAll(imgs);
    }
}
