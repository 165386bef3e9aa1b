/*
 * Shows HomeClassifyBean entries as cards, each with a cover image, a bold title, a "#"-prefixed
 * category, a read count and a play icon. The constructor copies the given items into the
 * adapter's own list and computes one image width from the screen width. Each bind scales the
 * cover height to that width by the bean's aspect ratio and loads the cover with Glide. setData
 * replaces the copy with any non-null list, including an empty one; clear empties it.
 */
package com.calverio.life.ui.home.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.calverio.life.R;
import com.calverio.life.bean.HomeClassifyBean;
import com.calverio.life.util.ImageUtils;
import com.calverio.life.util.StringUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.DisplayImageOptions.Builder;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class HomeRecySpeciAdapter2 extends RecyclerView.Adapter<HomeRecySpeciAdapter2.ViewHolder> {

    private Context context;
    private List<HomeClassifyBean> list = null;
    /**
     * Pixel width used to scale every cover's height; it is set once in the constructor.
     */
    private int mageViewWidth;
    ImageLoader imageLoader;
    DisplayImageOptions options;


    public HomeRecySpeciAdapter2(Context context, List<HomeClassifyBean> list) {
        // The field is null at this point, so a new ArrayList is created here; the argument is
        // copied into it further down rather than kept.
        if (this.list == null) {
            this.list = new ArrayList<HomeClassifyBean>();
        } else {
            this.list.clear();
        }

        this.context = context;
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int screenWidth = windowManager.getDefaultDisplay().getWidth();
        // For example, a 1080 px screen with ImageUtils.dip2px(context, 35) = 105 gives (1080 -
        // 105) / 2 = 487 after integer division.
        mageViewWidth = (screenWidth - ImageUtils.dip2px(context, 35)) / 2;
        if (list != null) {
            this.list.addAll(list);
        }
        imageLoader = ImageLoader.getInstance();
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.default_list_image)
                .showImageForEmptyUri(R.drawable.default_list_image)
                .showImageOnFail(R.drawable.default_list_image)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .considerExifParams(true)
                .bitmapConfig(android.graphics.Bitmap.Config.RGB_565)
                .build();
    }


    public void clear() {
        list.clear();
        notifyDataSetChanged();
    }

    /**
     * 更新适配器
     *
     * @param list
     */

    public void setData(List<HomeClassifyBean> list) {
        // Only null is ignored; an empty list clears the cards and notifies the view.
        if (list != null) {
            this.list.clear();
            this.list.addAll(list);
            notifyDataSetChanged();
        }
    }


    @Override
    public HomeRecySpeciAdapter2.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_special, parent, false);
        return new HomeRecySpeciAdapter2.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(HomeRecySpeciAdapter2.ViewHolder holder, int position) {
        // Positions past the end are skipped, leaving the holder's earlier content in place.
        if (position <= list.size() - 1) {
            HomeClassifyBean homeClassifyBean = list.get(position);
            if (homeClassifyBean != null) {
                int height = homeClassifyBean.height;
                // With a positive height, the cover keeps the bean's aspect ratio at
                // mageViewWidth. For example, 900 by 600 at 487 px gives 900 * 487 / 600 = 730
                // after truncation. Without a positive height it falls back to
                // ImageUtils.dip2px(context, 100). Both branches write the height because recycled
                // holders keep their old params.
                if (height > 0) {
                    ViewGroup.LayoutParams layoutParams = holder.iv_pubu_img.getLayoutParams();
                    layoutParams.height = (height * mageViewWidth) / homeClassifyBean.getWidth();
                    holder.iv_pubu_img.setLayoutParams(layoutParams);
                } else {
                    ViewGroup.LayoutParams layoutParams = holder.iv_pubu_img.getLayoutParams();
                    layoutParams.height = ImageUtils.dip2px(context, 100);
                    holder.iv_pubu_img.setLayoutParams(layoutParams);
                }

                String url = homeClassifyBean.coverImg;
                // centerCrop fills the view at the height set above; the placeholder covers the
                // time until the image arrives.
                Glide.with(context).load(url).placeholder(R.drawable.default_list_image).centerCrop().into(holder.iv_pubu_img);
                String name = homeClassifyBean.name;
                if (StringUtils.isNotBlank(name)) {
                    name = homeClassifyBean.name;
                } else {
                    name = "";
                }
                holder.mtv_title.setText(name);
                String cateName;
                if (StringUtils.isNotBlank(homeClassifyBean.cateName)) {
                    cateName = "#" + homeClassifyBean.cateName;
                } else {
                    cateName = "";
                }
                holder.mtv_class.setText(cateName);

                String readCount;
                // Counts above 999999 are shown as "999999+"; smaller counts are shown as their
                // decimal digits.
                boolean isMillion = 999999 < homeClassifyBean.readCount;
                if (isMillion) {
                    readCount = "999999+";
                } else {
                    if (StringUtils.isNotBlank("" + homeClassifyBean.readCount)) {
                        readCount = "" + homeClassifyBean.readCount;
                    } else {
                        readCount = "";
                    }
                }
                // Set once after the branch, so every bind overwrites the recycled holder's count.
                holder.mtv_eye_count.setText(readCount);

                // A null isVideo counts as false and hides the play icon.
                boolean isVideo = homeClassifyBean.isVideo != null && homeClassifyBean.isVideo ? true : false;
                if (isVideo) {
                    holder.iv_play.setVisibility(View.VISIBLE);
                } else {
                    holder.iv_play.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    public HomeClassifyBean getItem(int position) {
        return list != null ? list.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // Ids depend on the position only: position 0 gives -1, and position 3 gives 2.
        return position - 1;
    }

    /**
     * Holds the card's five views, found once per inflation, and makes the title bold before any
     * bind.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        public ImageView iv_pubu_img;
        public ImageView iv_play;
        public TextView mtv_title;
        public TextView mtv_class;
        public TextView mtv_eye_count;


        public ViewHolder(View view) {
            super(view);
            iv_pubu_img = (ImageView) view.findViewById(R.id.iv_pubu_img);
            iv_play = (ImageView) view.findViewById(R.id.iv_play);

            mtv_title = (TextView) view.findViewById(R.id.mtv_title);

            mtv_class = (TextView) view.findViewById(R.id.mtv_class);
            mtv_eye_count = (TextView) view.findViewById(R.id.mtv_eye_count);
            //加粗
            mtv_title.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

        }
    }
}
