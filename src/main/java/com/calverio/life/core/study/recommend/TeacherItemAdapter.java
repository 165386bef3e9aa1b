/*
 * Binds recommended-teacher entries into cards with a cover image, name, honor and introduction,
 * and opens TeacherDetailActivity for a tapped card, passing its id as a string under
 * "teacher_id".
 */
package com.calverio.life.core.study.recommend;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calverio.life.R;
import com.calverio.life.bean.TeacherRecommend;
import com.calverio.life.glide.LoadImageViewUtils;
import com.calverio.life.util.SScreen;

public class TeacherItemAdapter extends BaseQuickAdapter<TeacherRecommend,BaseViewHolder>{

    Context context;

    public TeacherItemAdapter(Context context) {
        super(R.layout.fragment_recommend_teacher_item);
        this.context = context;
    }

    @Override
    public long getItemId(int position) {
        // Maps adapter position 1 to id 0 and position 0 to -1.
        return position-1;
    }

    @Override
    protected void convert(BaseViewHolder holder, final TeacherRecommend item) {
        ImageView imageView = holder.getView(R.id.imageview);

        RelativeLayout relative = holder.getView(R.id.relative);
        // Card width is the screen width less 100 dp. For example, 1080 px minus a dpToPx(100) of
        // 300 gives 780 px.
        int width =  SScreen.getInstance().widthPx - SScreen.getInstance().dpToPx(100);
        ViewGroup.LayoutParams params = relative.getLayoutParams();
        params.width = width;
        relative.setLayoutParams(params);

        String image = item.getCoverImage();
        // The last URL loaded is kept as a view tag, so a recycled view that shows the same cover
        // skips the reload. A null URL always reloads.
        if (image == null || !image.equals(imageView.getTag(R.id.imageView))) {
            LoadImageViewUtils.LoadRoundImageView(context,image,R.drawable.default_image_round7,imageView,7);
            imageView.setTag(R.id.imageView,item.getCoverImage());
        }

        holder.setText(R.id.name,item.getTeacher());
        holder.setText(R.id.honer_tv,item.getHonor());
        holder.setText(R.id.intro_tv,item.getIntro());

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(context, TeacherDetailActivity.class);
                // TeacherDetailActivity reads this extra with getStringExtra, so the id is
                // converted to a String first.
                intent.putExtra("teacher_id",String.valueOf(item.getId()));
                context.startActivity(intent);
            }
        });
    }
}
