/*
 * Binds wallpaper thumbnails into the three-column grid, sizing each image from the screen width
 * and showing the new badge from isNew.
 */
package com.calverio.life.core.find.wallpaper;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calverio.life.R;
import com.calverio.life.bean.WallPaper;
import com.calverio.life.glide.LoadImageViewUtils;
import com.calverio.life.util.SScreen;

/***
 * 壁纸 初始adapter
 */

public class WallPaperAdapter extends BaseQuickAdapter<WallPaper, BaseViewHolder> {

    Context context;

    public WallPaperAdapter(Context context) {
        super(R.layout.frament_wallpaper_item);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, WallPaper wallPaper) {
        ImageView iv = helper.getView(R.id.image);
        ViewGroup.LayoutParams layoutParams = iv.getLayoutParams();
        // Usable width is the screen minus four times dp_7, the spacing the fragment gives the
        // grid, and twice dp_4, the recycler's side padding.
        int width = (SScreen.getInstance().widthPx - context.getResources().getDimensionPixelOffset(R.dimen.dp_7) * 4
                - context.getResources().getDimensionPixelOffset(R.dimen.dp_4) * 2);
        layoutParams.width = width / 3;
        // Height is one and a half times the column width, with integer division at each step: a
        // 1000 px usable width gives 333 px wide, then 333 / 2 = 166, times 3 = 498 px tall.
        layoutParams.height = width / 3 / 2 * 3;
        iv.setLayoutParams(layoutParams);
        LoadImageViewUtils.LoadRoundImageView(context, wallPaper.getSnapImg(), R.drawable.default_image_round7, iv, 3);

        helper.setGone(R.id.new_iv, wallPaper.isNew());
    }


}
