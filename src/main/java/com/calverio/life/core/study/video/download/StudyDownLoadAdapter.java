/*
 * Binds each AliyunDownloadMediaInfo in the download list to a swipe-menu row, showing cover,
 * title, size, progress and a colored status label chosen from the download status. The adapter
 * decides nothing about what a click does: the delete button and the row body pass the bound item
 * to listeners that the host installs through the two setters. Titles carry a "###"-suffixed id
 * added elsewhere, and only the part before the separator is displayed.
 */
package com.calverio.life.core.study.video.download;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.aliyun.vodplayer.downloader.AliyunDownloadMediaInfo;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calverio.life.R;
import com.calverio.life.glide.LoadImageViewUtils;
import com.calverio.life.util.FileUtil;
import com.calverio.life.util.StringUtils;
import com.calverio.life.view.SwipeMenuView;

public class StudyDownLoadAdapter extends BaseQuickAdapter<AliyunDownloadMediaInfo, StudyDownLoadAdapter.Holder> {
    /**
     * Used for resource colors and image loading; set once in the constructor.
     */
    Context context;

    /**
     * Optional; a delete tap with no listener set does nothing.
     */
    private onSwipeListener mOnSwipeListener;
    /**
     * Receives taps on the row body; unlike the delete listener it is called without a null check,
     * so it must be set before any row is tapped.
     */
    private OnItemContentListener mOnItemContentListener;


    /**
     * Callback for the row's delete button; position is the row's layout position at the moment
     * the row was bound.
     */
    public interface onSwipeListener {
        public void onDel(AliyunDownloadMediaInfo bean, int position);
    }

    public void setOnDelListener(onSwipeListener mOnDelListener) {
        this.mOnSwipeListener = mOnDelListener;
    }

    public void setOnItemContentListener(OnItemContentListener mOnItemContentListener) {
        this.mOnItemContentListener = mOnItemContentListener;
    }

    /**
     * Callback for taps on the row body; view is the row's ll_item content layout.
     */
    public interface OnItemContentListener {
        public void OnItemContentListener(View view, AliyunDownloadMediaInfo bean);
    }

    /**
     * Every row inflates the single item_download_limited layout.
     */
    public StudyDownLoadAdapter(Context context) {
        super(R.layout.item_download_limited);
        this.context = context;
    }

    /**
     * Looks up each row view once when the holder is created, so convert only assigns content.
     * Field initializers run after super(view) has set itemView, so the lookups see the inflated
     * row.
     */
    class Holder extends BaseViewHolder {
        SwipeMenuView swipemv = itemView.findViewById(R.id.swipemv);
        ImageView imageView = itemView.findViewById(R.id.imageView);
        ImageView iv_play = itemView.findViewById(R.id.iv_play);
        TextView tv_title = itemView.findViewById(R.id.tv_title);
        TextView tv_size = itemView.findViewById(R.id.tv_size);
        TextView tv_staus = itemView.findViewById(R.id.tv_staus);
        ProgressBar download_pb = itemView.findViewById(R.id.download_pb);
        LinearLayout btnDelete = itemView.findViewById(R.id.btnDelete);
        LinearLayout ll_item = itemView.findViewById(R.id.ll_item);

        public Holder(View view) {
            super(view);
        }
    }


    @Override
    protected void convert(Holder helper, AliyunDownloadMediaInfo bean) {
        // Captured at bind time and handed to the delete callback.
        int position = helper.getLayoutPosition();
        String url = bean.getCoverUrl();
        String title = bean.getTitle();
        // Strips the id suffix: "Intro###17" displays as "Intro", and a title without the
        // separator is shown whole.
        title = title.split("###")[0];
        long size = bean.getSize();
        int progress = bean.getProgress();
        AliyunDownloadMediaInfo.Status status = bean.getStatus();
        LoadImageViewUtils.LoadImageView(context, url, R.drawable.default_image_fang, helper.imageView);
        // Reset on every bind because rows are recycled: only Complete hides the bar and shows the
        // play icon, so the other states must restore them.
        helper.download_pb.setVisibility(View.VISIBLE);
        helper.iv_play.setVisibility(View.GONE);
        // Each status picks a label and a color: Wait and Stop use jinse, Error uses F16666, and
        // the rest use color_999999.
        switch (status) {
            case Idle:
                helper.tv_staus.setTextColor(context.getResources().getColor(R.color.color_999999));
                helper.tv_staus.setText("已被闲置");
                break;
            case Prepare:
                helper.tv_staus.setTextColor(context.getResources().getColor(R.color.color_999999));
                helper.tv_staus.setText("准备下载");
                break;
            case Wait:
                helper.tv_staus.setTextColor(context.getResources().getColor(R.color.jinse));
                helper.tv_staus.setText("等待中...");
                break;
            case Start:
                helper.tv_staus.setTextColor(context.getResources().getColor(R.color.color_999999));
                // Start is the only state whose label includes the percentage, so progress 37
                // shows the downloading label followed by "37%".
                helper.tv_staus.setText("下载中" + progress + "%");
                break;
            case Stop:
                helper.tv_staus.setTextColor(context.getResources().getColor(R.color.jinse));
                helper.tv_staus.setText("已暂停");
                break;
            case Complete:
                helper.tv_staus.setTextColor(context.getResources().getColor(R.color.color_999999));
                helper.tv_staus.setText("下载完成");
                helper.download_pb.setVisibility(View.INVISIBLE);
                helper.iv_play.setVisibility(View.VISIBLE);
                break;
            case Error:
                helper.tv_staus.setTextColor(context.getResources().getColor(R.color.F16666));
                helper.tv_staus.setText("下载出错");
                break;
            // Clears the label for any other status; the text color stays as it was from the row's
            // previous use.
            default:
                helper.tv_staus.setText("");
                break;
        }
        // Applied in every state; for Complete the bar is INVISIBLE, so it keeps its layout space
        // while hidden.
        helper.download_pb.setProgress(progress);
        helper.tv_title.setText(StringUtils.getString(title));
        helper.tv_size.setText(FileUtil.formatFileSize(size));
        // Listeners are created anew on each bind so that a click reports the item currently bound
        // to this row.
        helper.btnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnSwipeListener != null) {
                    mOnSwipeListener.onDel(bean, position);
                }
            }
        });
        helper.ll_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mOnItemContentListener.OnItemContentListener(helper.ll_item, bean);
            }
        });


    }
}
