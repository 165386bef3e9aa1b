/*
 * Shows article entries, each with an image, a bold cnName line and an enName line. The adapter
 * keeps the caller's list by reference; setData swaps in another list only when it is non-empty.
 * Each bind sets both names, using the empty string when a name is blank, and hands the image URL
 * to ImageLoader.displayImage with options built once in the constructor.
 */
package com.calverio.life.ui.home.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calverio.life.R;
import com.calverio.life.bean.HomeBean2;
import com.calverio.life.util.StringUtils;
import com.calverio.life.view.MyTextView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.DisplayImageOptions.Builder;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class HomeRecyEditeAdapter extends RecyclerView.Adapter<HomeRecyEditeAdapter.ViewHolder> {
    private List<HomeBean2.CommunityHomePageFirstPlateViewBean.ArticleForFirstPlateViewsBean> list = null;
    private Context context;
    ImageLoader imageLoader;
    DisplayImageOptions options;

    public HomeRecyEditeAdapter(Context context, List<HomeBean2.CommunityHomePageFirstPlateViewBean.ArticleForFirstPlateViewsBean> list) {
        // A null argument becomes an empty list, so getItemCount and binding work before any data
        // arrives.
        if (list == null) {
            this.list = new ArrayList<HomeBean2.CommunityHomePageFirstPlateViewBean.ArticleForFirstPlateViewsBean>();
        } else {
            this.list = list;
        }
        this.context = context;
        imageLoader = ImageLoader.getInstance();
        // These options show default_list_image while loading, for an empty URL and on failure.
        // They cache in memory and on disk and decode as RGB_565, using half the memory of
        // ARGB_8888 but no alpha.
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

    /**
     * 更新适配器
     *
     * @param list
     */

    public void setData(List<HomeBean2.CommunityHomePageFirstPlateViewBean.ArticleForFirstPlateViewsBean> list) {
        // A null or empty list is ignored, so the previous entries stay visible.
        if (list != null && list.size() > 0) {
            this.list = list;
            notifyDataSetChanged();
        }

    }

    @Override
    public HomeRecyEditeAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_edit, parent, false);
        return new HomeRecyEditeAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(HomeRecyEditeAdapter.ViewHolder holder, int position) {

        HomeBean2.CommunityHomePageFirstPlateViewBean.ArticleForFirstPlateViewsBean articleForZhiHuSeriesBean = list.get(position);
        String img = articleForZhiHuSeriesBean.imgUrl;
        String enName = articleForZhiHuSeriesBean.enName;
        String cnName = articleForZhiHuSeriesBean.cnName;
        // Blank or null names become the empty string, so a recycled row never keeps text from
        // another entry.
        if (StringUtils.isNotBlank(cnName)) {
            cnName = articleForZhiHuSeriesBean.cnName;
        } else {
            cnName = "";
        }

        holder.name.setText(cnName);
        if (StringUtils.isNotBlank(enName)) {
            enName = articleForZhiHuSeriesBean.enName;
        } else {
            enName = "";
        }
        holder.name_english.setText(enName);

        // Passing the view and options lets the loader place the placeholder in the view first and
        // replace it with the loaded image.
        imageLoader.displayImage(img, holder.img, options);
    }

    @Override
    public int getItemCount() {
        // The constructor never leaves list null, so the null check only matters if the field is
        // changed elsewhere.
        return list == null ? 0 : list.size();
    }

    public HomeBean2.CommunityHomePageFirstPlateViewBean.ArticleForFirstPlateViewsBean getItem(int position) {
        return list != null ? list.get(position) : null;
    }


    /**
     * Finds the row's image view and two text views once per inflated layout and makes the cnName
     * view bold.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView img;
        TextView name_english;
        MyTextView name;

        public ViewHolder(View view) {
            super(view);
            img = (ImageView) view.findViewById(R.id.img);
            name_english = (TextView) view.findViewById(R.id.name_english);
            name = (MyTextView) view.findViewById(R.id.name);

            name.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        }
    }
}
