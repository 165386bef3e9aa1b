/*
 * Binds the cards in the type 3 section's three-column grid: it sets each card's width to one
 * third of the screen less 20 dp, loads the cover, sets the type icon, and opens a player when
 * tapped. Items of type 1 open ShareLiveActivity and all other types open SYZXPlayActivity, both
 * with the item id as "liveId".
 */
package com.calverio.life.core.study.recommend;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calverio.life.R;
import com.calverio.life.bean.SelectBean;
import com.calverio.life.core.study.share.SYZXPlayActivity;
import com.calverio.life.core.study.share.ShareLiveActivity;
import com.calverio.life.glide.LoadImageViewUtils;
import com.calverio.life.util.SScreen;
import com.calverio.life.util.StringUtils;

public class SelectItemAdapter extends BaseQuickAdapter<SelectBean, BaseViewHolder> {

    Context context;
    /**
     * Each click builds a new intent into this shared field before starting it.
     */
    Intent intent;

    public SelectItemAdapter(Context context) {
        super(R.layout.fragment_select_item);
        this.context = context;

    }

    @Override
    protected void convert(BaseViewHolder helper, final SelectBean item) {

        RelativeLayout realtive = helper.getView(R.id.relative);
        ImageView imageView = helper.getView(R.id.image);
        ImageView icon = helper.getView(R.id.type_iv);
        TextView titleView = helper.getView(R.id.title_tv);
        TextView nameView = helper.getView(R.id.name_tv);

        // A 1080 px screen at 3x density loses 60 px for the 20 dp, giving (1080 - 60) / 3 = 340
        // px per card. The 20 dp equals the two 10 dp margins the parent adapter sets.
        int w = (SScreen.getInstance().widthPx - SScreen.getInstance().dpToPx(20)) / 3;

        ViewGroup.LayoutParams layoutParams = realtive.getLayoutParams();
        layoutParams.width = w;
        realtive.setLayoutParams(layoutParams);

        final String iamge = item.getCoverImage();
        final String title = item.getCaption();
        String name = item.getTeacher();
        final int type = item.getType();

        if (type == 1) {
            icon.setImageResource(R.drawable.share_video_icon);
        } else {
            icon.setImageResource(R.drawable.share_audio_icon);
        }

        // The cover URL is kept in a view tag, so a rebind with the same URL skips reloading.
        // getCoverImage must not be null here because equals is called on it.
        if (!item.getCoverImage().equals(imageView.getTag(R.id.imageView))) {
            LoadImageViewUtils.LoadRoundImageViewTop(context, iamge, R.drawable.transparent_bg, imageView, 8);
            imageView.setTag(R.id.imageView, item.getCoverImage());
        }

        titleView.setText(StringUtils.getString(title));
        nameView.setText(StringUtils.getString(name));

        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (type == 1) {

                    intent = new Intent(context, ShareLiveActivity.class);

                } else {
                    intent = new Intent(context, SYZXPlayActivity.class);

                }
                intent.putExtra("liveId", StringUtils.getString(item.getId()));
                // The type extra is fixed at 2, whichever player screen is opened.
                intent.putExtra("type", 2);
                context.startActivity(intent);

            }
        });


    }

    @Override
    public long getItemId(int position) {
        // Ids use the same position-minus-one scheme as ReCommendAdapter, and the parent enables
        // stable ids on this adapter.
        return position - 1;
    }

}
