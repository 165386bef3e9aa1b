/*
 * Pager adapter that shows one center-cropped image per source bean, loading each bean's detail
 * URL with a default placeholder and giving every page the same click listener. Each list change
 * goes through notifyDataSetChanged, which arms a countdown in mChildCount. getItemPosition then
 * reports every existing page as gone, so the pager rebuilds all of them with the new images.
 */
package com.calverio.life.core.study.source;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.calverio.life.R;
import com.calverio.life.bean.SourceBean;
import com.calverio.life.glide.LoadImageViewUtils;

import java.util.ArrayList;
import java.util.List;

public class SourceHeadViewAdapter extends PagerAdapter {
// 数据数量
    private int mChildCount = 0;

    private List<SourceBean> sourceBeans;

    View.OnClickListener itemListener;

    private Context context;

    /**
     * Copies initialList into a list the adapter owns; a null list gives an empty pager.
     */
    public SourceHeadViewAdapter(List<SourceBean> initialList, Context context) {
        if(sourceBeans==null){
            sourceBeans=new ArrayList<>();
            if (initialList!=null){
                sourceBeans.addAll(initialList);
            }
        }else {
            sourceBeans.clear();
            if (initialList!=null){
                sourceBeans.addAll(initialList);
            }
        }
        this.context = context;
    }

    public  void addList(List<SourceBean> list){
        if(sourceBeans==null || list==null){
            return;
        }
        // Replaces all pages with the given list; a null list leaves the pages unchanged.
        sourceBeans.clear();
        sourceBeans.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }
    @Override
    public int getCount() {
        return null==sourceBeans?0:sourceBeans.size();
    }
    @Override
    public int getItemPosition(@NonNull Object object) {
        // Example: with 3 beans, notifyDataSetChanged sets mChildCount to 3, so the pager's next
        // three calls get POSITION_NONE and those pages are destroyed and recreated; later calls
        // fall back to the default.
        if (mChildCount > 0) {
            mChildCount--;
            return POSITION_NONE;
        }
        return super.getItemPosition(object);
    }

    @Override
    public void notifyDataSetChanged() {
        // Arms getItemPosition to report each current page as POSITION_NONE once.
        mChildCount = getCount();
        super.notifyDataSetChanged();
    }


    public void setItemListener(View.OnClickListener itemListener){
        this.itemListener=itemListener;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        return view == o;
    }

    @NonNull
    @Override
    public View instantiateItem(@NonNull ViewGroup container, int position) {

        ImageView imageView = new ImageView(container.getContext());
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The view is added before the bounds check, so a position past the list still yields a
        // blank page with the listener attached.
        if(position<sourceBeans.size()) {
            String imgUrl = sourceBeans.get(position).getDetailUrl();
            LoadImageViewUtils.LoadImageView(context, imgUrl, R.drawable.default_image_fang, imageView);
        }
        imageView.setOnClickListener(itemListener);
        return imageView;
    }
}
