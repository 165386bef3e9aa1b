/*
 * Feeds a grid of square thumbnails, one per CommunityModel post, showing only the first URL of
 * each post's comma-separated attachment through the shared Universal Image Loader, with the
 * default avatar as placeholder. Callers append fetched pages with addList, which sets isLoadOver
 * once a page is shorter than pagesize, and reset with clear; getPage derives the next page number
 * from how many posts are held.
 */
package com.calverio.life.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.calverio.life.R;
import com.calverio.life.app.AppConfig;
import com.calverio.life.bean.CommunityModel;
import com.calverio.life.util.DataSet;
import com.calverio.life.util.Item;
import com.calverio.life.util.Logger;
import com.calverio.life.util.SScreen;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class PersonalPublishGridAdapter extends BaseAdapter {
    private Context context;
    
    Typeface face;
    List<CommunityModel> list;
    boolean isLoadOver;
    ImageLoader imageLoader;
    DisplayImageOptions options;

    public PersonalPublishGridAdapter(Context context,
            List<CommunityModel> initialList) {
        this.context = context;
        // 指定字体：方正
        face = AppConfig.FACE_FANGZHENG;
        // The incoming list is copied rather than kept, so later changes to the caller's list do
        // not reach the grid until addList is called; null or empty input starts an empty list.
        list = new ArrayList<CommunityModel>();
        if (initialList != null && initialList.size() > 0)
            list.addAll(initialList);
        isLoadOver = false;
        // 获取imageLoader 实例！
        imageLoader = ImageLoader.getInstance();

        // 构建完整的图片加载option
        options = new DisplayImageOptions.Builder()

        .showImageOnLoading(R.drawable.useravator_default) // 设置图片在下载期间显示的图片
                .showImageForEmptyUri(R.drawable.useravator_default)// 设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.drawable.useravator_default) // 设置图片加载/解码过程中错误时候显示的图片
                .cacheInMemory(true)// 设置下载的图片是否缓存在内存中
                .cacheOnDisc(true)// 设置下载的图片是否缓存在SD卡中
                .considerExifParams(true) // 是否考虑JPEG图像EXIF参数（旋转，翻转）
                .bitmapConfig(Bitmap.Config.RGB_565) // 设置图片的解码类型
                .build(); // 构建完成

    }
    // 默认16条
    int pagesize = 16;

    public int getPagesize() {
        return pagesize;
    }

    /**
     * The value must stay positive, because getPage divides by it and addList compares batch sizes
     * against it.
     */
    public void setPagesize(int pagesize) {
        this.pagesize = pagesize;
    }

    /**
     * 获取当前页数
     */
    public int getPage() {
        // Integer division of the held count: with pagesize 16, both 35 posts and 32 posts give
        // page 2.
        return list.size() / pagesize;
    }
    private DataSet mData = new DataSet();
    private ArrayList<Item> mItems = new ArrayList<Item>();

    /**
     * Appends one size Item per held post, even indexes taking one width/height pair from DataSet
     * and odd indexes another; this method never clears mItems, so calling it twice doubles the
     * entries.
     */
    public void getMoreItem() {
        for (int i = 0; i < list.size(); i++) {

            Item tmpItem = new Item();
            if (i % 2 == 0) {
                tmpItem.width = mData.width[2];
                tmpItem.height = mData.height[3];
            } else {
                tmpItem.width = mData.width[1];
                tmpItem.height = mData.height[5];
            }
            mItems.add(tmpItem);
        }
    }

    public void clear() {
        list.clear();
        isLoadOver = false;
        notifyDataSetChanged();
    }

    public void removeItem(int index) {
        if (list != null) {
            list.remove(index);
            notifyDataSetChanged();
        }
    }

    public boolean getIsLoadOver() {
        return isLoadOver;
    }

    public void addList(List<CommunityModel> tmplist) {
        if (tmplist != null && tmplist.size() > 0) {
            list.addAll(tmplist);
            Logger.e("list.size():"+list.size());
            notifyDataSetChanged();
            // 当结果集大小 小于当前页的size 则表示不需要加载更多，也不需要显示加载更多
            if (tmplist.size() < pagesize) {
                // Example: with pagesize 16 a batch of 10 posts marks loading as finished, while a
                // batch of 16 leaves the flag false; an empty or null batch changes neither the
                // list nor the flag and does not notify.
                isLoadOver = true;
            }
        }
    }

    @Override
    public int getCount() {
        return list != null && list.size() > 0 ? list.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Returns null only when the list is empty; an out-of-range position on a non-empty list
        // still throws.
        return list != null && list.size() > 0 ? list.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        int lenght = 0;
            if (convertView == null) {
                holder = new ViewHolder();
                holder.iv_bg = new ImageView(context);
                // 宽高均为屏幕宽度的一半
                lenght = SScreen.getInstance().widthPx / 2 - 1;
                // The cell is a square of half the screen width minus one pixel, e.g. widthPx 1080
                // gives 539 x 539.
                holder.iv_bg.setLayoutParams(new AbsListView.LayoutParams(lenght,
                        lenght));
                holder.iv_bg.setScaleType(ImageView.ScaleType.CENTER_CROP);
                convertView = holder.iv_bg;
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            if (list != null && list.size() > 0) {
                CommunityModel live = list.get(position);

                // 只显示第一张图片
                String[] datas = live.getAttachment().split(",");
                // split drops trailing empty strings, so an attachment made only of commas yields
                // an empty array and takes the default image here; an empty attachment instead
                // gives one empty URL, which the loader shows as the empty-URI image from options.
                if (datas != null && datas.length > 0)
                    imageLoader.displayImage(datas[0], holder.iv_bg, options);
                else {
                    holder.iv_bg.setImageResource(R.drawable.useravator_default);
                }

            }


        return convertView;
    }

    static class ViewHolder {
        ImageView iv_bg;
    }
}
