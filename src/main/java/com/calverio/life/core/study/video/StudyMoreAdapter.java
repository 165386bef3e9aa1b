/*
 * Binds VideoDetailBean items into fixed three-column cards. Each card's container width and image
 * size are computed from the screen width, then the rounded cover is loaded and the title and
 * teacher are shown. A tap opens StudyVideoDetailActivity with the video id.
 */
package com.calverio.life.core.study.video;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calverio.life.R;
import com.calverio.life.bean.VideoDetailBean;
import com.calverio.life.glide.LoadImageViewUtils;
import com.calverio.life.util.SScreen;
import com.calverio.life.util.StringUtils;

public class StudyMoreAdapter extends BaseQuickAdapter<VideoDetailBean, BaseViewHolder> {
    Context context;
    public StudyMoreAdapter(Context context) {
        super(R.layout.fragment_video_item);
        this.context=context;
    }

    @Override
    protected void convert(BaseViewHolder helper, final VideoDetailBean item) {
        ImageView imageView=(ImageView)helper.getView(R.id.imageView);
        LinearLayout itemLayout=(LinearLayout)helper.getView(R.id.ll_item);
        TextView tv_title=(TextView)helper.getView(R.id.tv_title);
        TextView tv_teacher=(TextView)helper.getView(R.id.tv_teacher);

        // Uses the same integer math as StudyItemAdapter. On a 1080px screen where 50dp is 150px,
        // the width is 310 and the height is 310/3*4 = 412. The card container is narrowed to that
        // same width.
        int picWidth=(SScreen.getInstance().widthPx-SScreen.getInstance().dpToPx(50))/3;
        int picHeight=picWidth/3*4;
        ViewGroup.LayoutParams params = itemLayout.getLayoutParams();
        params.width=picWidth;
        itemLayout.setLayoutParams(params);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(picWidth,picHeight);
        imageView.setLayoutParams(layoutParams);

        String url=item.imgUrl;
        String title=item.title;
        String teacher=item.teacherName;
        // A null url always goes to the loader because it cannot be compared with the tag.
        // Otherwise the load is skipped when the tag already holds this url.
        if(url==null || !url.equals(imageView.getTag(R.id.imageView))){
            LoadImageViewUtils.LoadRoundImageView(context,url, R.drawable.default_image_round7, imageView,7);
            imageView.setTag(R.id.imageView,item.imgUrl);
        }
        tv_title.setText(StringUtils.getString(title));
        tv_teacher.setText(StringUtils.getString(teacher));

        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(context, StudyVideoDetailActivity.class);
                // Only the id extra is passed, with no type or subjectId.
                intent.putExtra("id",item.id);
                context.startActivity(intent);
            }
        });
    }
}
