/*
 * Shows category tiles, each with a rounded image and a bold name, from a list that the adapter
 * keeps by reference rather than copying. onBindViewHolder sets the tile's left margin by
 * position, then takes the picture from bitmapHashMap, keyed by image URL, or starts an
 * ImageLoader.loadImage request. When a download finishes, the callback rounds the bitmap with a 3
 * dp radius and applies it only if the holder still shows the same URL. It then stores the bitmap
 * in the map so later binds of that URL skip the request. setData swaps in a new list only when it
 * is non-empty.
 */
package com.calverio.life.ui.home.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.calverio.life.R;
import com.calverio.life.bean.HomeBean2;
import com.calverio.life.util.ImageUtils;
import com.calverio.life.util.StringUtils;
import com.calverio.life.view.MyTextView;
import com.calverio.life.view.RoundImgView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.DisplayImageOptions.Builder;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.zennovio.lib.DensityUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class HomeRecyClassAdapter extends RecyclerView.Adapter<HomeRecyClassAdapter.ViewHolder> {
    private List<HomeBean2.CommunityHomePageSecondPlateViewBean.CategoryForSecondPlateViewsBean> list = null;
    Context context;
    ImageLoader imageLoader;
    DisplayImageOptions options;
    /**
     * Per-adapter cache from image URL to the downloaded bitmap; it is filled by the load callback
     * and read on every bind.
     */
    HashMap<String, Bitmap> bitmapHashMap;

    public HomeRecyClassAdapter(Context context, List<HomeBean2.CommunityHomePageSecondPlateViewBean.CategoryForSecondPlateViewsBean> list) {
        // A null argument becomes an empty list; otherwise the caller's list object itself is
        // used, so later edits to it show after the next notify.
        if (list == null) {
            this.list = new ArrayList<HomeBean2.CommunityHomePageSecondPlateViewBean.CategoryForSecondPlateViewsBean>();
        } else {
            this.list = list;
        }
        this.context = context;
        // The field has no initializer, so at construction it is always null and a new, empty
        // cache is created for this adapter.
        if (bitmapHashMap == null) {
            bitmapHashMap = new HashMap<String, Bitmap>();
        } else {
            bitmapHashMap.clear();
        }
        imageLoader = ImageLoader.getInstance();
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.default_class_image)
                .showImageForEmptyUri(R.drawable.default_class_image)
                .showImageOnFail(R.drawable.default_class_image)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .considerExifParams(true)
                .bitmapConfig(android.graphics.Bitmap.Config.RGB_565)
                .build();
    }

    /**
     * 更新适配器
     *
     * @param list
     */

    public void setData(List<HomeBean2.CommunityHomePageSecondPlateViewBean.CategoryForSecondPlateViewsBean> list) {
        // A null or empty list is ignored, so the tiles never become empty through this method.
        if (list != null && list.size() > 0) {
            this.list = list;
            notifyDataSetChanged();
        }

    }


    @Override
    public HomeRecyClassAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_classify, parent, false);
        return new HomeRecyClassAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final HomeRecyClassAdapter.ViewHolder holder, int position) {

        HomeBean2.CommunityHomePageSecondPlateViewBean.CategoryForSecondPlateViewsBean categoryForSecondPlateViewsBean = list.get(position);
        // The first tile gets DensityUtil.dp2px(context, 18) as its left margin and the others DensityUtil.dp2px(context, 5).
        // Both branches set it because recycled holders keep their old params.
        if (position == 0) {
            int p = DensityUtil.dp2px(context, 18);
            // Builds new params that copy the current width and height, so only the left margin
            // changes.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(holder.rlClassify.getLayoutParams());
            params.setMargins(p, 0, 0, 0);

            holder.rlClassify.setLayoutParams(params);

        } else {
            int p = DensityUtil.dp2px(context, 5);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(holder.rlClassify.getLayoutParams());
            params.setMargins(p, 0, 0, 0);

            holder.rlClassify.setLayoutParams(params);
        }


        // Both the shape and the radius are set on each bind, so every tile is rounded the same
        // way whatever it showed before.
        holder.imgClass.setType(RoundImgView.TYPE_ROUND);
        holder.imgClass.setBorderRadius(3);
        final String img = categoryForSecondPlateViewsBean.img;
        String name = categoryForSecondPlateViewsBean.name;

        if (StringUtils.isNotBlank(name)) {
            name = categoryForSecondPlateViewsBean.name;
        } else {
            name = "";
        }
        // A null or blank name is shown as the empty string, which clears any text left on a
        // recycled tile.
        holder.mtvClassName.setText(name);


        // A cache hit sets the stored bitmap directly, without calling
        // ImageUtils.getRoundedCornerBitmap. If the stored value is null, the tile keeps whatever
        // image it last had.
        if (bitmapHashMap.containsKey(img)) {
            Bitmap bitmap = bitmapHashMap.get(img);
            if (bitmap != null) {
                holder.imgClass.setImageBitmap(bitmap);
            }

        } else {
            // The same id, R.drawable.default_class_image, is set on start, failure and cancel.
            imageLoader.loadImage(img, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String s, View view) {
                    holder.imgClass.setImageResource(R.drawable.default_class_image);
                }

                @Override
                public void onLoadingFailed(String s, View view, FailReason failReason) {
                    holder.imgClass.setImageResource(R.drawable.default_class_image);
                }

                @Override
                public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                    //设置图片圆角角度
                    Bitmap roundedBitmap = ImageUtils.getRoundedCornerBitmap(bitmap, DensityUtil.dp2px(context, 3));
                    // A late download can arrive after the holder has been rebound. For example, a
                    // holder bound to URL A scrolls and is rebound to URL B; when A finishes,
                    // list.get(pos).img is B, so A is not shown. The comparison also handles a
                    // null URL.
                    if (roundedBitmap != null) {
                        int pos = holder.getAdapterPosition();
                        if (pos != RecyclerView.NO_POSITION && pos < list.size()) {
                            String current = list.get(pos).img;
                            if (img == null ? current == null : img.equals(current)) {
                                holder.imgClass.setImageBitmap(roundedBitmap);
                            }
                        }
                        // The unrounded bitmap is cached even when it was not displayed, so the
                        // next bind for that URL uses the cache.
                        bitmapHashMap.put(img, bitmap);
                    }
                }

                @Override
                public void onLoadingCancelled(String s, View view) {
                    holder.imgClass.setImageResource(R.drawable.default_class_image);
                }
            });
        }


    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    public HomeBean2.CommunityHomePageSecondPlateViewBean.CategoryForSecondPlateViewsBean getItem(int position) {
        // Out-of-range positions throw from List.get.
        return list != null ? list.get(position) : null;
    }


    /**
     * Caches the tile's rounded image view, name view and container; the container is the view
     * whose margin is changed per position. The name is made bold once at creation.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        RoundImgView imgClass;
        MyTextView mtvClassName;
        RelativeLayout rlClassify;

        public ViewHolder(View view) {
            super(view);
            imgClass = (RoundImgView) view.findViewById(R.id.imgClass);
            mtvClassName = (MyTextView) view.findViewById(R.id.mtvClassName);
            rlClassify = (RelativeLayout) view.findViewById(R.id.rlClassify);
            //加粗
            mtvClassName.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        }
    }
}
