/*
 * Binds each TribeFind to a square image cell in a three-column layout. The side length comes from
 * the screen width, and the cell shows the item's first image. A tag on the ImageView remembers
 * which URL it last loaded, so a recycled view bound again to the same URL skips a reload. Item
 * ids are plain positions.
 */
package com.calverio.life.core.tribe;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calverio.life.R;
import com.calverio.life.bean.TribeFind;
import com.calverio.life.glide.LoadImageViewUtils;
import com.calverio.life.util.SScreen;

import java.util.List;

/**
 * 部落发现的三列图片格子：每个帖子显示第一张图，点击由列表页打开帖子详情。
 */
public class TribeFindAdapter extends BaseQuickAdapter<TribeFind, BaseViewHolder> {
    Context context;
    /** 搜索结果页传 true（同一个格子样式） */
    boolean isSearch;

    public TribeFindAdapter(Context context) {
        super(R.layout.fragment_tribe_find_item);
        this.context = context;
    }

    public TribeFindAdapter(Context context, boolean isSearch) {
        super(R.layout.fragment_tribe_find_item);
        this.context = context;
        this.isSearch = isSearch;
    }

    @Override
    protected void convert(BaseViewHolder helper, TribeFind item) {
        ImageView imageView = (ImageView) helper.getView(R.id.imageview);
        // Three equal columns from the screen width minus 30 dp. For example, 1080 px wide at
        // density 3 gives (1080 − 90) / 3 = 330 px per side.
        int layoutWidth = (SScreen.getInstance().widthPx - SScreen.getInstance().dpToPx(30)) / 3;
        ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
        layoutParams.width = layoutWidth;
        layoutParams.height = layoutWidth;
        imageView.setLayoutParams(layoutParams);
        List<String> images = item.getImageList();
        // A null or empty image list falls back to the empty string, which shows the default
        // drawable.
        String str = images != null && !images.isEmpty() ? images.get(0) : "";
        // The tag holds the last URL loaded into this view. An equal URL means the image is
        // already there, so both the reload and the tag update are skipped.
        if (!str.equals(imageView.getTag(R.id.imageView))) {
            LoadImageViewUtils.LoadImageView(context, str, R.drawable.default_image_fang, imageView);
            imageView.setTag(R.id.imageView, str);
        }
    }

    @Override
    public long getItemId(int position) {
        // The id is the adapter position, so ids change whenever items are inserted or removed
        // ahead of a cell.
        return position;
    }
}
