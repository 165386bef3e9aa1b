/*
 * Feeds a ViewPager with full-size wallpaper pages, one zoomable PhotoView per position. It keeps
 * its own copy of the wallpaper list, which addList replaces wholesale. Each page view also serves
 * as the key the pager tracks, so destroyItem can remove it directly.
 */
package com.calverio.life.core.find.wallpaper;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.calverio.life.R;
import com.calverio.life.bean.WallPaper;
import com.calverio.life.glide.LoadImageViewUtils;
import uk.co.senab.photoview.PhotoView;

import java.util.ArrayList;
import java.util.List;

public class WallPagerDetailAdapter extends PagerAdapter {

    private Context context;
    private List<WallPaper> wallMapList;

    View.OnClickListener itemListener;

    public WallPagerDetailAdapter(List<WallPaper> banners, Context context) {
        // At construction the field is still null, so the first branch always runs; the caller's
        // list is copied, so later changes to it do not reach the pager.
        if (wallMapList == null) {
            wallMapList = new ArrayList<>();
            if (banners != null) {
                wallMapList.addAll(banners);
            }
        } else {
            wallMapList.clear();
            if (banners != null) {
                wallMapList.addAll(banners);
            }
        }
        this.context = context;
    }

    public void addList(List<WallPaper> banners) {
        // A null argument is ignored and leaves the current pages in place.
        if (wallMapList != null && banners != null) {
            wallMapList.clear();
            wallMapList.addAll(banners);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return (wallMapList == null ? 0 : wallMapList.size());
    }

    @Override
    public boolean isViewFromObject(@NonNull View arg0, @NonNull Object arg1) {
        return arg0 == arg1;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    public void setItemListener(View.OnClickListener itemListener) {
        this.itemListener = itemListener;
    }

    @NonNull
    @Override
    public View instantiateItem(@NonNull ViewGroup container, int position) {
        PhotoView photoView = new PhotoView(container.getContext());
        container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // A position past the end of the list still gets an empty PhotoView rather than an
        // exception.
        if (position < wallMapList.size()) {
            String icon = wallMapList.get(position).getBigImg();
            LoadImageViewUtils.LoadImageView(context, icon, R.drawable.transparent_bg, photoView);
        }
        // The same listener, possibly null, is set on every page.
        photoView.setOnClickListener(itemListener);
        return photoView;
    }

}
