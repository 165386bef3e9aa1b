/*
 * Shows a list of HomeClassifyBean entries as cards, each with a cover image, a bold title, a
 * "#"-prefixed category, a read count and a play icon. The constructor copies the given list into
 * the adapter's own ArrayList and computes one image width for every card. onBindViewHolder uses
 * that width to size each cover by the bean's height-to-width ratio, then loads the cover with
 * Glide. setData and addList both replace the whole content, but only when given a non-empty list;
 * clear is the only way to empty it.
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

public class ClassifyAdapter extends RecyclerView.Adapter<ClassifyAdapter.MyViewHolder> {
    private Context context;
    private List<HomeClassifyBean> list = null;
    /**
     * Pixel width that every cover is scaled to; it is computed once in the constructor and read
     * by onBindViewHolder.
     */
    private int mageViewWidth;
    private final LayoutInflater mInflater;
    ImageLoader imageLoader;
    DisplayImageOptions options;


    public ClassifyAdapter(Context context, List<HomeClassifyBean> list) {
        // The field starts as null, so this always creates a new ArrayList and the caller's items
        // are copied into it; later changes to the caller's list do not reach the adapter.
        if (this.list == null) {
            this.list = new ArrayList<HomeClassifyBean>();
        }
        this.list.clear();
        if (list != null && list.size() > 0) {
            this.list.addAll(list);
        }
        this.context = context;
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int screenWidth = windowManager.getDefaultDisplay().getWidth();
        // Half of the screen width left after subtracting ImageUtils.dip2px(context, 20); for
        // example, a 1080 px screen with a 60 px result gives (1080 - 60) / 2 = 510.
        mageViewWidth = (screenWidth - ImageUtils.dip2px(context, 20)) / 2;
        mInflater = LayoutInflater.from(context);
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
        // A null or empty list is ignored and the old items stay on screen, so emptying the
        // adapter needs clear().
        if (list != null && list.size() > 0) {
            this.list.clear();
            this.list.addAll(list);
            notifyDataSetChanged();
        }
    }

    /**
     * 更新适配器
     *
     * @param list
     */
    public void addList(List<HomeClassifyBean> list) {
        // Replaces the current items just as setData does; nothing is appended to the existing
        // ones.
        if (list != null && list.size() > 0) {
            this.list.clear();
            this.list.addAll(list);
            notifyDataSetChanged();
        }
    }


    @Override
    public ClassifyAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_home_special, parent, false);
        return new ClassifyAdapter.MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ClassifyAdapter.MyViewHolder holder, int position) {
        // Guards against positions past the end of the list; the holder is then left showing
        // whatever it was bound to before.
        if (position <= list.size() - 1) {
            HomeClassifyBean homeClassifyBean = list.get(position);
            if (homeClassifyBean != null) {
                int height = homeClassifyBean.height;
                // A positive height scales the view to mageViewWidth while keeping the bean's
                // aspect ratio, using integer division. For example, height 800 and width 600 at
                // 510 px give 800 * 510 / 600 = 680. Otherwise a fixed ImageUtils.dip2px(context,
                // 100) height is used; both branches set the height because recycled holders keep
                // their old params.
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
                // centerCrop fills the view at the height set above; the placeholder shows until
                // the cover arrives.
                Glide.with(context).load(url).placeholder(R.drawable.default_list_image).centerCrop().into(holder.iv_pubu_img);

                String name = homeClassifyBean.name;
                if (StringUtils.isNotBlank(name)) {
                    name = homeClassifyBean.name;
                } else {
                    // Setting the empty string rather than skipping setText clears the title a
                    // recycled holder showed before.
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
                // Counts above 999999 are capped in the display: 1000000 shows "999999+", and
                // 999999 shows "999999".
                boolean isMillion = 999999 < homeClassifyBean.readCount;
                if (isMillion) {
                    readCount = "999999+";
                    holder.mtv_eye_count.setText(readCount);
                } else {

                    if (StringUtils.isNotBlank("" + homeClassifyBean.readCount)) {
                        readCount = "" + homeClassifyBean.readCount;
                    } else {
                        readCount = "";
                    }
                    holder.mtv_eye_count.setText(readCount);
                }
                // A null isVideo is treated as false, which hides the play icon.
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
    public long getItemId(int position) {
        // Ids come from the position alone: position 0 gives -1, and position 5 gives 4.
        return position - 1;
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    public HomeClassifyBean getItem(int position) {
        // Out-of-range positions throw from List.get.
        return list != null ? list.get(position) : null;
    }


    /**
     * Looks up the card's views once per inflated layout and makes the title bold so binds only
     * set content.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {

        public ImageView iv_pubu_img;
        public ImageView iv_play;
        public TextView mtv_title;
        public TextView mtv_class;
        public TextView mtv_eye_count;


        public MyViewHolder(View view) {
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
