/*
 * Binds search results to list rows: a title with a leading play icon for video items, a wide
 * rounded cover sized from the screen width, the seen text and the like count.
 */
package com.calverio.life.core.find.dayfind;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calverio.life.R;
import com.calverio.life.bean.DayFindBean;
import com.calverio.life.glide.LoadImageViewUtils;
import com.calverio.life.util.SScreen;
import com.calverio.life.util.StringUtils;

public class DayFindSearchAdapter  extends BaseQuickAdapter<DayFindBean, BaseViewHolder> {
    Context context;
    public DayFindSearchAdapter(Context context) {
        super(R.layout.frament_dayfind_search_item);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder holder, DayFindBean item) {
        String image_url = item.getCoverImage();
        String title_txt = StringUtils.getString(item.getTitle());
        String looknumber = item.getSeenTxt();
        String zannumber = item.getLikeVal() + "";
        boolean isVideo = item.isIsVideo();
        TextView tv_title = holder.getView(R.id.title);
        // The compound drawable is set in both branches because a reused row would otherwise keep
        // the play icon from an earlier video item. setBounds is needed because
        // setCompoundDrawables draws with the bounds as given.
        if (isVideo) {
           Drawable drawable=context.getResources().getDrawable(R.drawable.search_play);
           drawable.setBounds(0, 0, drawable.getMinimumWidth(),drawable.getMinimumHeight());
           tv_title.setCompoundDrawables(drawable,null, null, null);
        }else{
            tv_title.setCompoundDrawables(null,null, null, null);
        }
        ImageView imageView = holder.getView(R.id.image);
        // Cover width is the screen width minus two dp_15 margins, and its height is half of that.
        // If dp_15 resolves to 45 px on a 1080 px screen, the width is 1080 - 90 = 990 and the
        // height 495.
        ViewGroup.LayoutParams params = imageView.getLayoutParams();
        int margin=context.getResources().getDimensionPixelOffset(R.dimen.dp_15) * 2;
        params.width = SScreen.getInstance().widthPx-margin;// 宽
        params.height = params.width/2;//高
        imageView.setLayoutParams(params);
        LoadImageViewUtils.LoadRoundImageViewWithMc(context, image_url, R.drawable.default_image_round7, R.color.alpha_35_black, imageView,4);
        holder.setText(R.id.title, title_txt);
        holder.setText(R.id.look, looknumber);
        holder.setText(R.id.zan,zannumber);
    }
}
