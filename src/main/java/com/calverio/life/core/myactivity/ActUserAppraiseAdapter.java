/*
 * Turns each ActApply evaluation record into a row of the item_homework layout, showing the name,
 * a round avatar, the text, the date and a nine-grid of images, and hiding the count and praise
 * views. Each holder attaches its own grid adapter when it is built. That adapter loads an image
 * only once its view has a measured size, and opens PhotoViewActivity when an image is tapped.
 * Taps on the avatar go to the listener set through setOnHeaderImageViewListener.
 */
package com.calverio.life.core.myactivity;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calverio.life.R;
import com.calverio.life.bean.ActApply;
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

public class ActUserAppraiseAdapter extends BaseQuickAdapter<ActApply, ActUserAppraiseAdapter.AppraiseHolder> {

    /**
     * Used to load the avatar and passed to nothing else in convert; grid images use the context
     * that the grid adapter receives.
     */
    Context context;

    public ActUserAppraiseAdapter(Context context) {
        super(R.layout.item_homework);
        this.context = context;
    }

    /**
     * Runs on every bind, including recycled holders, so each view is set on each call. A blank
     * name shows as empty text, and an avatar that cannot load falls back to
     * personal_default_head.
     */
    @Override
    protected void convert(ActUserAppraiseAdapter.AppraiseHolder baseViewHolder, final ActApply bean) {
        String customerName = bean.getCustomerName();
        String customerHead = bean.getCustomerHead();
        String content = bean.getEvaluateContent();
        List<String> mImageUrlList = bean.getImageUrlList();
        String createTime = bean.getEvaluateDate();
        //用户名
        baseViewHolder.tv_name.setText(StringUtils.isNotBlank(customerName) ? customerName : "");
        //头像
        LoadImageViewUtils.LoadCircleImageView(context, customerHead, R.drawable.personal_default_head, baseViewHolder.iv_header);
        //内容
        baseViewHolder.tv_content.setText(StringUtils.getString(content));
        //图片列表
        baseViewHolder.nine_grid_imageView.setImagesData(mImageUrlList, null);
        //时间
        baseViewHolder.tv_date.setText(StringUtils.getString(createTime));
        // Both are hidden on every bind, so a recycled row can never show them.
        baseViewHolder.tv_number.setVisibility(View.GONE);
        baseViewHolder.iv_praise.setVisibility(View.GONE);
        // The listener field is read when the tap happens, not when the row is bound. A listener
        // set after binding still receives taps, and with no listener set the tap does nothing.
        baseViewHolder.iv_header.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnHeaderImageViewListener != null) {
                    mOnHeaderImageViewListener.onHeaderImageViewListener(bean);
                }
            }
        });
    }

    /**
     * Field initializers run after super(itemView) and before the constructor body, so every view
     * lookup below has already happened when the constructor calls setAdapter.
     */
    class AppraiseHolder extends BaseViewHolder {
        private NineGridImageViewAdapter<String> mAdapter = new NineGridImageViewAdapter<String>() {
            @Override
            protected void onDisplayImage(Context context, ImageView imageView, String s) {
                // A view that has not been laid out reports width and height of 0. Loading is then
                // posted to the view's message queue so that it runs after the pending layout.
                if (imageView.getWidth() > 0 && imageView.getHeight() > 0) {
                   LoadImageViewUtils.LoadImageView(context,s, R.drawable.personal_default_head, imageView );
                } else {
                    Logger.e("///////////////////////////我被执行了");
                    //尚未测量出尺寸,延后到布局完成再加载
                     imageView.post(new Runnable() {
                        @Override
                        public void run() {
                            LoadImageViewUtils.LoadImageView(context,s, R.drawable.personal_default_head, imageView);
                        }
                    });
                }
            }

            @Override
            protected ImageView generateImageView(Context context) {

                return super.generateImageView(context);
            }

            // Requires the context to be a FragmentActivity and the chosen list to be an
            // ArrayList, or the casts throw. The thumbnail list is preferred whenever it is
            // non-null.
            @Override
            protected void onItemImageClick(Context context, ImageView imageView, int index, List<String> list, List<String> thumbList) {
                if (thumbList != null) {
                    PhotoViewActivity.start((FragmentActivity) context, imageView, index, (ArrayList<String>) thumbList, false, true);
                } else {
                    PhotoViewActivity.start((FragmentActivity) context, imageView, index, (ArrayList<String>) list, false, true);
                }

            }
        };

        public AppraiseHolder(View itemView) {
            super(itemView);
            // Uses nine_grid_imageView, which the field initializers have already filled, and
            // binds this holder's adapter once for the holder's whole life.
            nine_grid_imageView.setAdapter(mAdapter);
        }

        ImageView iv_header = (ImageView) itemView.findViewById(R.id.iv_header);
        MyTextView tv_name = (MyTextView) itemView.findViewById(R.id.tv_name);
        MyTextView tv_content = (MyTextView) itemView.findViewById(R.id.tv_content);
        NineGridImageView nine_grid_imageView = (NineGridImageView) itemView.findViewById(R.id.nine_grid_imageView);
        MyTextView tv_date = (MyTextView) itemView.findViewById(R.id.tv_date);
        MyTextView tv_number = (MyTextView) itemView.findViewById(R.id.tv_number);
        ImageView iv_praise = (ImageView) itemView.findViewById(R.id.iv_praise);

    }

    //点赞监听.
    private OnPraiseListener mOnPraiseListener;
    /**
     * Stays null until set; convert checks for null before calling it.
     */
    private OnHeaderImageViewListener mOnHeaderImageViewListener;

    public void setOnHeaderImageViewListener(OnHeaderImageViewListener mOnHeaderImageViewListener) {
        this.mOnHeaderImageViewListener = mOnHeaderImageViewListener;
    }

    public void setOnPraiseListener(OnPraiseListener mOnPraiseListener) {
        this.mOnPraiseListener = mOnPraiseListener;
    }

    public interface OnPraiseListener {
        //点赞.
        void onPraiseListener(HomeworkBean bean, ImageView iv_praise, TextView tv_number);
    }

    public interface OnHeaderImageViewListener {
        //头像点击.
        void onHeaderImageViewListener(ActApply bean);
    }

}
