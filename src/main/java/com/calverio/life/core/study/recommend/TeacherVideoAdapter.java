/*
 * Binds video entries into cells with a rounded cover, title and the teacher's English name, and
 * opens StudyVideoDetailActivity for a tapped cell with the video's id, type and subject id. The
 * cover size is recomputed from the screen width on every bind.
 */
package com.calverio.life.core.study.recommend;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calverio.life.R;
import com.calverio.life.bean.VideoTypeBean;
import com.calverio.life.core.study.video.StudyVideoDetailActivity;
import com.calverio.life.glide.LoadImageViewUtils;
import com.calverio.life.util.SScreen;
import com.calverio.life.util.StringUtils;

public class TeacherVideoAdapter extends BaseQuickAdapter<VideoTypeBean,BaseViewHolder> {
    Context context;
    public TeacherVideoAdapter(Context context) {
        super(R.layout.fragment_video_item);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, final VideoTypeBean item) {
        ImageView imageView = helper.getView(R.id.imageView);
        TextView tv_title = helper.getView(R.id.tv_title);
        TextView tv_teacher = helper.getView(R.id.tv_teacher);

        // Three columns across the screen less 50 dp, with height four thirds of width. With 1080
        // px and a dpToPx(50) of 150, width is 310 and height is 310/3*4 = 412.
        int width = (SScreen.getInstance().widthPx-SScreen.getInstance().dpToPx(50))/3;
        int height = width/3*4;
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width,height);
        imageView.setLayoutParams(params);

        String imageUrl = item.getImgUrl();
        String title = item.getTitle();
        String tName = item.getTeacherNameEn();

        // The loaded URL is stored as a view tag, so rebinding a recycled view to the same cover
        // skips the reload. A null URL always reloads.
        if (imageUrl == null || !imageUrl.equals(imageView.getTag(R.id.imageView))) {
            LoadImageViewUtils.LoadRoundImageView(context,imageUrl,R.drawable.default_image_round7,imageView,7);
            imageView.setTag(R.id.imageView,item.getImgUrl());
        }
        tv_title.setText(StringUtils.getString(title));
        tv_teacher.setText(StringUtils.getString(tName));
        // The listener is replaced on each bind, so a click opens the item currently bound, not
        // the one the recycled view showed before.
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(context,StudyVideoDetailActivity.class);
                intent.putExtra("id",item.getId());
                intent.putExtra("type",item.getType());
                intent.putExtra("subjectId",item.getSubjectId());
                context.startActivity(intent);
            }
        });
    }
}
