/*
 * Binds each teacher entry of a video detail to one row of the album_teacher_item layout, loading
 * the teacher icon as a rounded image and setting the teacher name.
 */
package com.calverio.life.core.study.video.introduce;

import android.content.Context;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calverio.life.R;
import com.calverio.life.bean.VideoDetailBean;
import com.calverio.life.glide.LoadImageViewUtils;

public class AlbumTeacherAdapter extends BaseQuickAdapter<VideoDetailBean.TeacherListBean, BaseViewHolder> {
    Context context;

    public AlbumTeacherAdapter(Context context) {
        super(R.layout.album_teacher_item);
        this.context = context;
    }


    @Override
    protected void convert(BaseViewHolder holder, VideoDetailBean.TeacherListBean teacherListBean) {
        ImageView imageView = holder.getView(R.id.image);
        // Loads the icon URL into the row's image with a corner radius of 4, using the given
        // drawable as the fallback, through the context passed at construction.
        LoadImageViewUtils.LoadRoundImageView(context
                , teacherListBean.getTeacherIcon(), R.drawable.default_image_round4
                , imageView, 4);

        holder.setText(R.id.name, teacherListBean.getTeacherTitle());

    }


}
