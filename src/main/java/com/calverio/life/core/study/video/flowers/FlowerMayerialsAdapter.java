/*
 * Shows a sectioned list of flowers, where header rows carry a title and content rows carry one
 * flower's image, name and three text attributes. The base adapter sends header rows to
 * convertHead and content rows to convert. Each content image is sized from the screen width so
 * that three images fit across one row.
 */
package com.calverio.life.core.study.video.flowers;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calverio.life.R;
import com.calverio.life.bean.FlowerMayerials;
import com.calverio.life.bean.FlowerMayerialsExamCourseSection;
import com.calverio.life.glide.LoadImageViewUtils;
import com.calverio.life.util.Logger;
import com.calverio.life.util.SScreen;
import com.calverio.life.util.StringUtils;

public class FlowerMayerialsAdapter extends BaseSectionQuickAdapter<FlowerMayerialsExamCourseSection, FlowerMayerialsAdapter.VideoViewHolder> {
    Context context;

    public FlowerMayerialsAdapter(Context context) {
        // Passes the content layout, the header layout and no initial data; rows arrive later
        // through setNewData.
        super(R.layout.fragment_flower_item_layout, R.layout.fragment_flower_item_title_layout, null);
        this.context = context;
    }

    @Override
    protected void convert(FlowerMayerialsAdapter.VideoViewHolder helper, FlowerMayerialsExamCourseSection item) {
        // Content rows keep their flower in the field t; header rows only fill header, which
        // convertHead reads.
        FlowerMayerials data = item.t;
        String flowerImage = data.getFlowerImage();
        String flowerName = data.getFlowerName();
        String flowerSmell = data.getFlowerSmell();
        String flowerHumidity = data.getFlowerHumidity();
        String flowerMaintain = data.getFlowerMaintain();
        LoadImageViewUtils.LoadRoundImageViewWithBolder(context, flowerImage, 0, helper.flower_img, 2);
        // Width is the screen width minus four paddings, split into thirds, with height one third
        // taller. For example, a 1080 px screen with 39 px padding gives 1080 − 156 = 924, w = 308
        // and height = 308 + 102 = 410, all in integer division.
        int padding = context.getResources().getDimensionPixelOffset(R.dimen.base13dp);
        int temp = SScreen.getInstance().widthPx - padding - padding - padding - padding;
        int w = temp / 3;
        int image_layout_height = w + (w / 3);
        Logger.d("图片宽高", "width::;" + w + ",,height::" + image_layout_height);
        // New LinearLayout params replace whatever the layout set, so the image's parent must be a
        // LinearLayout for these params to apply.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(w, image_layout_height);
        helper.flower_img.setLayoutParams(layoutParams);
        helper.fname_tv.setText(StringUtils.getString(flowerName));
        helper.f1_tv.setText(StringUtils.getString(flowerSmell));
        helper.f2_tv.setText(StringUtils.getString(flowerHumidity));
        helper.f3_tv.setText(StringUtils.getString(flowerMaintain));
    }

    @Override
    protected void convertHead(VideoViewHolder helper, FlowerMayerialsExamCourseSection item) {
        helper.setText(R.id.title_tv, item.header);
    }

    /**
     * Looks up the image and the four text views once per holder so that convert can set them on
     * every bind without searching again.
     */
    class VideoViewHolder extends BaseViewHolder {
        ImageView flower_img;
        TextView fname_tv, f1_tv, f2_tv, f3_tv;

        public VideoViewHolder(View view) {
            super(view);
            flower_img = (ImageView) itemView.findViewById(R.id.flower_img);
            fname_tv = (TextView) itemView.findViewById(R.id.fname_tv);
            f1_tv = (TextView) itemView.findViewById(R.id.f1_tv);
            f2_tv = (TextView) itemView.findViewById(R.id.f2_tv);
            f3_tv = (TextView) itemView.findViewById(R.id.f3_tv);
        }
    }
}
