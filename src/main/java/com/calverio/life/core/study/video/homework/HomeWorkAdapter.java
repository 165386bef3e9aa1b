/*
 * Binds homework posts to rows showing the author's avatar, name, text, an image grid, a date, a
 * like icon with its count and a corrected marker. Taps on the like icon or the avatar go to
 * optional listeners set from outside, along with the row's item and, for likes, the icon and
 * count views so the caller can update them. Each view holder owns its own grid adapter, which
 * opens tapped images in PhotoViewActivity and defers image loading until the image view has a
 * size.
 */
package com.calverio.life.core.study.video.homework;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calverio.life.R;
import com.calverio.life.bean.HomeworkBean;
import com.calverio.life.core.activity.PhotoViewActivity;
import com.calverio.life.glide.LoadImageViewUtils;
import com.calverio.life.util.Logger;
import com.calverio.life.util.StringUtils;
import com.calverio.life.view.MyTextView;
import com.calverio.life.view.NineGridImageView;
import com.calverio.life.view.NineGridImageViewAdapter;

import java.util.ArrayList;
import java.util.List;

public class HomeWorkAdapter extends BaseQuickAdapter<HomeworkBean, HomeWorkAdapter.VideoViewHolder> {
    Context context;

    public HomeWorkAdapter(Context context) {
        super(R.layout.item_homework);
        this.context = context;
    }

    /**
     * Optional; if unset, avatar taps do nothing.
     */
    private OnHeaderImageViewListener mOnHeaderImageViewListener;

    public void setOnHeaderImageViewListener(OnHeaderImageViewListener onHeaderImageViewListener) {
        mOnHeaderImageViewListener = onHeaderImageViewListener;
    }

    private OnPraiseListener mOnPraiseListener;

    public void setOnPraiseListener(OnPraiseListener onPraiseListener) {
        mOnPraiseListener = onPraiseListener;
    }

    @Override
    protected void convert(HomeWorkAdapter.VideoViewHolder helper, HomeworkBean item) {
        String customerName = item.customerName;
        String headImgUrl = item.headImgUrl;
        String content = item.content;
        int like = item.like;
        boolean likeStatus = item.likeStatus;
        boolean correct = item.correct;
        List<String> imageUrl = item.imageUrl;
        String pubTimestamp = item.pubTimestamp;
        // Both branches set visibility, because recycled rows would otherwise keep the previous
        // item's state.
        if (correct) {
            helper.ping.setVisibility(View.VISIBLE);
        } else {
            helper.ping.setVisibility(View.GONE);
        }

        helper.tv_name.setText(StringUtils.isNotBlank(customerName) ? customerName : "");
        LoadImageViewUtils.LoadCircleImageView(context, headImgUrl, R.drawable.personal_default_head, helper.iv_header);
        helper.tv_content.setText(StringUtils.getString(content));
        // No original URL list is passed, so a tap in the grid falls back to this same list in
        // onItemImageClick.
        helper.nine_grid_imageView.setImagesData(imageUrl, null);
        helper.tv_date.setText(StringUtils.getString(pubTimestamp));
        helper.iv_praise.setImageResource(likeStatus ? R.drawable.praised_homework : R.drawable.praise_homework);
        // A count of zero or below leaves the text empty instead of showing a number.
        helper.tv_number.setText(like > 0 ? like + "" : "");

        // A new listener is set on each bind so that it captures this row's current item,
        // replacing the one from any earlier item.
        helper.iv_praise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != mOnPraiseListener) {
                    // Passes the icon and count views so the listener can redraw them after
                    // toggling the like.
                    mOnPraiseListener.onPraiseListener(item, helper.iv_praise, helper.tv_number);
                }
            }
        });


        helper.iv_header.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != mOnHeaderImageViewListener)
                    mOnHeaderImageViewListener.onHeaderImageViewListener(item);
            }
        });

    }


    class VideoViewHolder extends BaseViewHolder {
        ImageView iv_header;
        MyTextView tv_name;
        MyTextView tv_content;
        NineGridImageView nine_grid_imageView;
        MyTextView tv_date, tv_number;
        ImageView iv_praise;
        RelativeLayout ping;

        public VideoViewHolder(View view) {
            super(view);
            iv_header = (ImageView) itemView.findViewById(R.id.iv_header);
            tv_name = (MyTextView) itemView.findViewById(R.id.tv_name);
            tv_content = (MyTextView) itemView.findViewById(R.id.tv_content);
            nine_grid_imageView = (NineGridImageView) itemView.findViewById(R.id.nine_grid_imageView);
            // mAdapter is non-null here because Java runs field initializers before the
            // constructor body.
            nine_grid_imageView.setAdapter(mAdapter);
            tv_date = (MyTextView) itemView.findViewById(R.id.tv_date);
            tv_number = (MyTextView) itemView.findViewById(R.id.tv_number);
            iv_praise = (ImageView) itemView.findViewById(R.id.iv_praise);
            ping = (RelativeLayout) itemView.findViewById(R.id.ping);
        }

        /**
         * Each holder has its own grid adapter, created when the holder is created.
         */
        private NineGridImageViewAdapter<String> mAdapter = new NineGridImageViewAdapter<String>() {
            @Override
            protected ImageView generateImageView(Context context) {
                return super.generateImageView(context);
            }

            @Override
            protected void onItemImageClick(Context context, ImageView imageView, int index, List<String> list, List<String> originalUrlList) {
                if (null != originalUrlList) {
                    // Casts the context to FragmentActivity, so the grid must sit in a
                    // FragmentActivity.
                    PhotoViewActivity.start(((FragmentActivity) context), imageView, index, (ArrayList) originalUrlList, false, true);
                } else {
                    PhotoViewActivity.start(((FragmentActivity) context), imageView, index, (ArrayList) list, false, true);
                }
            }

            @Override
            protected void onDisplayImage(final Context context, final ImageView imageView, final String url) {
                // A view that hasn't been laid out yet reports zero size, so loading is posted to
                // run after layout.
                if (imageView.getWidth() > 0 && imageView.getHeight() > 0) {
                    LoadImageViewUtils.LoadImageView(context, url, R.drawable.default_image_fang, imageView);
                } else {
                    Logger.e("///////////////////////////我被执行了");
                    imageView.post(new Runnable() {
                        @Override
                        public void run() {
                            LoadImageViewUtils.LoadImageView(context, url, R.drawable.default_image_fang, imageView);
                        }
                    });
                }

            }
        };
    }

    public interface OnHeaderImageViewListener {
        void onHeaderImageViewListener(HomeworkBean item);
    }

    /**
     * Receives the row's item plus the like icon and count views it may update.
     */
    public interface OnPraiseListener {
        void onPraiseListener(HomeworkBean item, ImageView imageView, TextView tv);
    }
}
