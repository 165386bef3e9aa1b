/*
 * Binds a DayFindBean into a half-width card for the two-column classify grid, showing its cover,
 * title, seen and like text, and a play icon for videos.
 */
package com.calverio.life.core.find.dayfind;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calverio.life.R;
import com.calverio.life.bean.DayFindBean;
import com.calverio.life.glide.LoadImageViewUtils;
import com.calverio.life.util.SScreen;
import com.calverio.life.util.StringUtils;
import com.calverio.life.util.UIHelper;
import com.google.android.material.card.MaterialCardView;

public class DayFindClassifyAdapter extends BaseQuickAdapter<DayFindBean, BaseViewHolder> {

    Context context;

    public DayFindClassifyAdapter(Context context) {
        super(R.layout.fragment_dayfind_class_item);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, DayFindBean dayFindBean) {
        String coverImage = dayFindBean.getCoverImage();
        String title = dayFindBean.getTitle();
        dayFindBean.getIntro();
        dayFindBean.getSeenTxt();
        boolean isVideo = dayFindBean.isIsVideo();
        MaterialCardView id = helper.getView(R.id.ml_item);
        int screenWidth = SScreen.getInstance().widthPx;
        // Two cards share the screen width after 20 dp is taken off. For a 1080 px screen at 3 px
        // per dp: (1080 - 60) / 2 = 510 px per card.
        int refreshWidth = (screenWidth - SScreen.getInstance().dpToPx(20)) / 2;
        ViewGroup.LayoutParams layoutParams = id.getLayoutParams();
        layoutParams.width = refreshWidth;
        id.setLayoutParams(layoutParams);
        int margin = SScreen.getInstance().dpToPx(5);
        // A 5 dp margin is set on all four sides, which gives 10 dp between neighbouring cards.
        UIHelper.setMargins(id,margin,margin,margin,margin);
        ImageView iv = helper.getView(R.id.image);
        LoadImageViewUtils.LoadImageView(context, StringUtils.getString(coverImage), R.drawable.default_image_fang, iv);
        helper.setText(R.id.title, StringUtils.getString(title));
        helper.setText(R.id.tv_look, StringUtils.getString(dayFindBean.getSeenTxtV2()));
        helper.setText(R.id.tv_zan, StringUtils.getString(dayFindBean.getLikeTxtV2()));
        // The play icon is shown only for videos, and set on both branches so recycled cards
        // reset.
        if (isVideo) {
            helper.setGone(R.id.play_iv, true);
        } else {
            helper.setGone(R.id.play_iv, false);

        }
    }
}
