/*
 * Binds image URL strings into square cells of a three-column grid, loading each with a default
 * placeholder.
 */
package com.calverio.life.core.station;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calverio.life.R;
import com.calverio.life.glide.LoadImageViewUtils;
import com.calverio.life.util.SScreen;

public class PictureListAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    Context context;

    public PictureListAdapter(Context context) {
        super(R.layout.fragment_tribe_find_item);
        this.context = context;
    }


    @Override
    protected void convert(BaseViewHolder helper, String str) {
        ImageView imageView = (ImageView) helper.getView(R.id.imageview);
        // Cell side is the screen width minus 30 dp, split three ways. At 1080 px wide, with 30 dp
        // at 90 px, that gives 990 / 3 = 330 px.
        int layoutWidth = (SScreen.getInstance().widthPx - SScreen.getInstance().dpToPx(30)) / 3;
        ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
        layoutParams.width = layoutWidth;
        layoutParams.height = layoutWidth;
        imageView.setLayoutParams(layoutParams);
        // The URL stored under the R.id.imageView tag records what the view already shows, so
        // rebinding the same URL to the same view skips the reload.
        if (!str.equals(imageView.getTag(R.id.imageView))) {
            LoadImageViewUtils.LoadImageView(context, str, R.drawable.default_image_fang, imageView);
            imageView.setTag(R.id.imageView, str);
        }

    }

    /**
     * Position-based ids, used with setHasStableIds(true) in PictureListFragment.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }
}
