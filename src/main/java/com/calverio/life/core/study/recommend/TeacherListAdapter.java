/*
 * Binds teacher entries into grid cells with a rounded photo, name and country. A custom holder
 * sizes the photo once, when each cell view is created, rather than on every bind.
 */
package com.calverio.life.core.study.recommend;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calverio.life.R;
import com.calverio.life.bean.StudyTeacherBean;
import com.calverio.life.glide.LoadImageViewUtils;
import com.calverio.life.util.SScreen;

public class TeacherListAdapter extends BaseQuickAdapter<StudyTeacherBean, TeacherListAdapter.teacherHolder> {
    Context context;
    public TeacherListAdapter(Context context) {
        super(R.layout.activity_teacher_item);
        this.context = context;
    }

    @Override
    public long getItemId(int position) {
        // Adapter position 0 becomes id -1 and position n becomes n-1. TeacherListActivity enables
        // stable ids, so these are the ids RecyclerView uses.
        return position-1;
    }

    @Override
    protected void convert(teacherHolder helper, StudyTeacherBean item) {
        LoadImageViewUtils.LoadRoundImageView(context,item.getTeacherPhoto(),R.drawable.default_image_round4,helper.imageView,4);
        helper.setText(R.id.tv_tname,item.getTeacherName());
        helper.setText(R.id.tv_tfrom,item.getTeacherCountry());
    }

    class teacherHolder extends BaseViewHolder {
        ImageView imageView;
        public teacherHolder(View view) {
            super(view);

            imageView = getView(R.id.imageView);
            // three columns, image height is 4/3 of its width
            int width = (SScreen.getInstance().widthPx-SScreen.getInstance().dpToPx(42))/3;
            // Example: with a width of 1080 px and a dpToPx(42) of 126, width is 954/3 = 318 and
            // height is 318/3*4 = 424. Dividing first drops the remainder, so a width of 320 gives
            // 424, not 426.
            int height = width/3*4;
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width,height);
            imageView.setLayoutParams(params);
        }
    }
}
