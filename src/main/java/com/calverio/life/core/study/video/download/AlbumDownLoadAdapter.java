/*
 * Draws each album video as a numbered row. The icon, background and title colour show its
 * download state: not in the download list, in the list and complete, or in the list with any
 * other status. The state comes from the inList and downLoadState values that
 * AlbumDownLoadActivity sets before it refreshes the adapter.
 */
package com.calverio.life.core.study.video.download;

import android.content.Context;

import com.aliyun.vodplayer.downloader.AliyunDownloadMediaInfo;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calverio.life.R;
import com.calverio.life.bean.VideoAlbumBean;

public class AlbumDownLoadAdapter extends BaseQuickAdapter<VideoAlbumBean, BaseViewHolder> {
    /**
     * The context is kept only to resolve colour resources when styling rows.
     */
    Context context;

    public AlbumDownLoadAdapter(Context context) {
        super(R.layout.fragment_videoinfo_item);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, VideoAlbumBean item) {
        // Row numbers are one-based from the layout position; position 0 with the title "Intro"
        // shows "1  Intro".
        helper.setText(R.id.title_tv, helper.getLayoutPosition() + 1 + "  " + item.getVideoTitle());
        helper.setGone(R.id.vip_iv, true);
        if (item.isInList()) {
            // Any status other than Complete, including ones that are not actively downloading, is
            // drawn with the in-progress style.
            if (item.getDownLoadState() == AliyunDownloadMediaInfo.Status.Complete) {
                setDownLoadComplete(helper);
            } else {//正在下载
                setIsDownLoading(helper);
            }
        } else {
            setNoDownLoad(helper);
        }
    }

    /**
     * A transparent drawable is set on the icon instead of hiding it, so the row keeps its layout
     * while showing no icon.
     */
    private void setNoDownLoad(BaseViewHolder helper) {
        helper.setImageResource(R.id.vip_iv, R.drawable.transparent_bg);
        helper.setBackgroundRes(R.id.item_rl, R.drawable.shape_videoinfo_item_bg);
        helper.setTextColor(R.id.title_tv, context.getResources().getColor(R.color.color_323232));
    }

    private void setDownLoadComplete(BaseViewHolder helper) {
        helper.setImageResource(R.id.vip_iv, R.drawable.wanc);
        helper.setBackgroundRes(R.id.item_rl, R.drawable.shape_videoinfo_item_bg2);
        helper.setTextColor(R.id.title_tv, context.getResources().getColor(R.color.color_323232));
    }

    private void setIsDownLoading(BaseViewHolder helper) {
        helper.setImageResource(R.id.vip_iv, R.drawable.xz);
        helper.setBackgroundRes(R.id.item_rl, R.drawable.shape_videoinfo_item_bg2);
        helper.setTextColor(R.id.title_tv, context.getResources().getColor(R.color.color_A78B72));
    }

}
