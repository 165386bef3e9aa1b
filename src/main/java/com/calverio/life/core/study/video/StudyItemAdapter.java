/*
 * Binds one video into a card sized by how many cards share its grid, loads its rounded cover, and
 * shows a cover label for type 2 videos. A tap on the card opens StudyVideoDetailActivity. The
 * isMore constructor fixes the three-column size. Otherwise the size depends on getItemCount at
 * bind time.
 */
package com.calverio.life.core.study.video;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calverio.life.R;
import com.calverio.life.bean.StudyVideoModel;
import com.calverio.life.glide.LoadImageViewUtils;
import com.calverio.life.util.SScreen;
import com.calverio.life.util.StringUtils;

public class StudyItemAdapter extends BaseQuickAdapter<StudyVideoModel, BaseViewHolder> {
    Context context;
    /**
     * When true, every card uses the three-column size regardless of the item count.
     */
    boolean isMore;
    public StudyItemAdapter(Context context) {
        super(R.layout.fragment_video_item);
        this.context=context;
    }

    @Override
    protected void convert(BaseViewHolder helper, final StudyVideoModel item) {
        ImageView imageView=(ImageView)helper.getView(R.id.imageView);

        TextView tv_title=(TextView)helper.getView(R.id.tv_title);
        TextView tv_teacher=(TextView)helper.getView(R.id.tv_teacher);

        int picWidth;
        int picHeight;
        // Widths come from the screen width minus fixed dp gutters, and integer division runs
        // before the multiply. For example, on a 1080px screen where 50dp is 150px, the
        // three-column width is (1080-150)/3 = 310 and the height is 310/3*4 = 412. A single card
        // takes the screen width minus 32dp, with a height of half its width. Two cards each take
        // half of the width minus 40dp, at a height of width/4*3.
        if(isMore){
            picWidth=(SScreen.getInstance().widthPx-SScreen.getInstance().dpToPx(50))/3;
            picHeight=picWidth/3*4;
        }else{
            int len=getItemCount();
            if(len==1){
                picWidth=SScreen.getInstance().widthPx-SScreen.getInstance().dpToPx(32);
                picHeight=picWidth/2;
            }else if(len==2){
                picWidth=(SScreen.getInstance().widthPx-SScreen.getInstance().dpToPx(40))/2;
                picHeight=picWidth/4*3;
            }else{
                picWidth=(SScreen.getInstance().widthPx-SScreen.getInstance().dpToPx(50))/3;
                picHeight=picWidth/3*4;
            }
        }
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(picWidth,picHeight);
        imageView.setLayoutParams(layoutParams);
        String url=item.getCoverImage();

        String title=item.getCaption();
        String teacher=item.getTeacher();

        // The cover url is stored as a view tag so that rebinding the same video skips the reload.
        // A recycled view that still shows another url is reloaded and retagged.
        if(!item.getCoverImage().equals(imageView.getTag(R.id.imageView))){
            LoadImageViewUtils.LoadRoundImageView(context,url, R.drawable.default_image_round7, imageView,7);
            imageView.setTag(R.id.imageView,item.getCoverImage());
        }
        tv_title.setText(StringUtils.getString(title));
        tv_teacher.setText(StringUtils.getString(teacher));
        // The cover label overlay appears only for type 2 items with a non-blank cover title.
        if(item.getType()==2){
            if(StringUtils.isNotBlank(item.getCoverTitle())){
                helper.setGone(R.id.mc_rl,true);
                helper.setText(R.id.update_info_tv,item.getCoverTitle());

            }else{
                helper.setGone(R.id.mc_rl,false);
            }

        }else{
            helper.setGone(R.id.mc_rl,false);
        }
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(context, StudyVideoDetailActivity.class);
                // Type 2 items pass id and subjectId as given. Other types pass id through Double
                // and long first, so a value like 12.0 arrives as "12".
                if(item.getType()==2){
                    intent.putExtra("id",item.getId());
                    intent.putExtra("subjectId",item.getSubjectId());
                }else{
                    intent.putExtra("id",Double.valueOf(item.getId()).longValue()+"");
                }
                intent.putExtra("type",item.getType());
                context.startActivity(intent);
            }
        });
    }

    /**
     * Used where every card should get the fixed three-column size.
     */
    public StudyItemAdapter(Context context,boolean isMore) {
        super(R.layout.fragment_video_item);
        this.context=context;
        this.isMore=isMore;
    }

}
