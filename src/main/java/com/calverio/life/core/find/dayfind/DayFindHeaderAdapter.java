/*
 * Binds each classification item to a cell. The image is loaded rounded with radius 7 and the
 * alpha_30_black colour resource, using the context given to the constructor. The name is passed
 * through StringUtils.getString before it is shown.
 */
package com.calverio.life.core.find.dayfind;

import android.content.Context;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calverio.life.R;
import com.calverio.life.bean.DayFindClassifyBean;
import com.calverio.life.glide.LoadImageViewUtils;
import com.calverio.life.util.StringUtils;

public class DayFindHeaderAdapter extends BaseQuickAdapter<DayFindClassifyBean, BaseViewHolder> {
    Context context;

    public DayFindHeaderAdapter(Context context) {
        super(R.layout.fragment_dayfind_header_item);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder holder, DayFindClassifyBean item) {

        String image_url = item.getImg();
        String title_txt = StringUtils.getString(item.getName());
        ImageView imageView = holder.getView(R.id.iv_image);
        LoadImageViewUtils.LoadRoundImageViewWithMc(context, image_url, R.drawable.default_image_round7, R.color.alpha_30_black, imageView, 7);
        holder.setText(R.id.title, title_txt);
    }
}
