/*
 * Binds each source bean to a square rounded image in a three-column grid. The cell size comes
 * from the screen width, and the image load is skipped when the view's tag already holds the same
 * URL.
 */
package com.calverio.life.core.study.source;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calverio.life.R;
import com.calverio.life.bean.SourceBean;
import com.calverio.life.glide.LoadImageViewUtils;
import com.calverio.life.util.SScreen;
import com.calverio.life.util.UIHelper;

public class SourceItemAdapter extends BaseQuickAdapter<SourceBean, BaseViewHolder> {
    Context context;

    public SourceItemAdapter(Context context) {
        super(R.layout.fragment_source_item);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, SourceBean item) {
        ImageView viewById = helper.getView(R.id.imageview);

        // Each side is a third of the screen width less 54dp; for example, a 1080px screen where
        // 54dp is 162px gives 306px squares.
        int width = (SScreen.getInstance().widthPx-SScreen.getInstance().dpToPx(54))/3;
        ViewGroup.LayoutParams params = viewById.getLayoutParams();
        params.width = width;
        params.height = width;
        viewById.setLayoutParams(params);

        String faceUrl = item.getEntryUrl();
        // skip reloading when the view already shows this image
        if (faceUrl == null || !faceUrl.equals(viewById.getTag(R.id.imageView))) {
            LoadImageViewUtils.LoadRoundImageView(context, faceUrl, R.drawable.default_image_round7, viewById, 7);
            viewById.setTag(R.id.imageView, faceUrl);
        }
        // Adds 12dp below each image as row spacing.
        UIHelper.setMargins(viewById, 0,0,0,SScreen.getInstance().dpToPx(12));
    }

    @Override
    public long getItemId(int position) {
        return position - 1;
    }

}
