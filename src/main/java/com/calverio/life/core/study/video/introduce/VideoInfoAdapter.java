/*
 * Renders each video of an album as one list row: the title is prefixed with the row position, two
 * views mark whether the episode is still waiting, free or paid, and the currently playing entry
 * gets a bold, tinted title.
 */
package com.calverio.life.core.study.video.introduce;

import android.content.Context;
import android.graphics.Typeface;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calverio.life.R;
import com.calverio.life.app.AppConfig;
import com.calverio.life.bean.VideoAlbumBean;

public class VideoInfoAdapter extends BaseQuickAdapter<VideoAlbumBean, BaseViewHolder> {


    Context context;

    public VideoInfoAdapter(Context context) {
        super(R.layout.fragment_videoinfo_item);
        this.context = context;
    }


    @Override
    protected void convert(BaseViewHolder helper, VideoAlbumBean item) {


        // The text reads position, two spaces, then the title, so layout position 3 with title
        // "Intro" shows "3  Intro".
        helper.setText(R.id.title_tv, "" + helper.getLayoutPosition() + "  " + item.getVideoTitle());

        // setGone(id, true) shows a view and false hides it, so a waiting item shows only the
        // update label; otherwise the VIP badge appears only for items that are not free.
        if (item.isWait()) {
            helper.setGone(R.id.vip_iv, false);
            helper.setGone(R.id.update_tv, true);
        } else {
            helper.setGone(R.id.update_tv, false);
            if (item.isFree()) {
                helper.setGone(R.id.vip_iv, false);
            } else {
                helper.setGone(R.id.vip_iv, true);

            }

        }
        // Both branches set typeface and colour because rows are recycled and must not keep the
        // previous item's playing style.
        if (item.isPlaying()) {
            helper.setTypeface(R.id.title_tv, Typeface.DEFAULT_BOLD);
            helper.setTextColor(R.id.title_tv, context.getResources().getColor(R.color.color_A78B72));
        } else {
            helper.setTypeface(R.id.title_tv, AppConfig.FACE_FANGZHENG);
            helper.setTextColor(R.id.title_tv, context.getResources().getColor(R.color.color_323232));

        }


    }
}
