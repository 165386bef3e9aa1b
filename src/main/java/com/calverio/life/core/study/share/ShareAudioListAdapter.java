/*
 * Binds each StudyVideoModel to one item_syzs_share row: a circular cover image, five text fields
 * and a star rating bar. ShareAudioFragment feeds it pages of rows and handles its item clicks and
 * load-more callbacks.
 */
package com.calverio.life.core.study.share;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calverio.life.R;
import com.calverio.life.bean.StudyVideoModel;
import com.calverio.life.glide.LoadImageViewUtils;
import com.calverio.life.util.StringUtils;

public class ShareAudioListAdapter extends BaseQuickAdapter<StudyVideoModel, BaseViewHolder> {

    Context context;

    public ShareAudioListAdapter(Context context) {
        super(R.layout.item_syzs_share);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, StudyVideoModel item) {
        String title = item.getTitle();
        String label = item.getLabel();
        String teacherName = item.getTeacherName();
        String teacherHonor = item.getTeacherHonor();
        item.getScore();
        String num = item.getListenCount();
        int stars = item.getStar();
        String imgUrl = item.getCoverImage1();
        LoadImageViewUtils.LoadCircleImageView(context, imgUrl, R.drawable.transparent_bg, (ImageView) helper.getView(R.id.img));

        helper.setText(R.id.title_text, StringUtils.getString(title));
        helper.setText(R.id.content_text, StringUtils.getString(label));
        helper.setText(R.id.name_text, StringUtils.getString(teacherName));
        helper.setText(R.id.desc_text, StringUtils.getString(teacherHonor));
        helper.setText(R.id.num_text, StringUtils.getString(num));

        // The star drawable's height is read again on every bind. If decoding throws, the height
        // from the last successful bind stays, or 0 before any success.
        try {
            starsImgHeight = BitmapFactory.decodeResource(context.getResources(), R.drawable.star_share).getHeight();
        } catch (Exception e) {
            e.printStackTrace();
        }

        RatingBar ratingBar = (RatingBar) helper.getView(R.id.ratingBar);
        // The bar's height is set to the star image height and its width wraps the stars.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) ratingBar.getLayoutParams();
        lp.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
        lp.height = starsImgHeight;
        ratingBar.setLayoutParams(lp);
        // The star value sets both the number of stars and the rating, so every star shown is
        // full: 3 gives three full stars. Zero or less hides the bar.
        if (stars <= 0) {
            ratingBar.setVisibility(View.GONE);
        } else {
            ratingBar.setNumStars(stars);
            ratingBar.setRating(stars);
            ratingBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shared by all binds and written by the decode in convert.
     */
    private int starsImgHeight;


    @Override
    public long getItemId(int position) {
        // Returns the adapter position minus one, so position 0 gives -1 and position 5 gives 4.
        return position - 1;
    }
}
