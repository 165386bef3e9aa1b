/*
 * Binds each book in the featured strip to a card that shows its cover as a rounded, bordered
 * image, its title and its play count. Clicks are not handled here but by the item listener that
 * BookMeetChoiceFragment sets. The strip's data is the head recommendation's book list, given
 * through setNewData.
 */
package com.calverio.life.core.study.bookmeet.choice;

import android.content.Context;
import android.content.Intent;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calverio.life.R;
import com.calverio.life.bean.BookMeetBean;
import com.calverio.life.glide.LoadImageViewUtils;
import com.calverio.life.util.StringUtils;

public class BookMeetHeadAdapter extends BaseQuickAdapter<BookMeetBean, BaseViewHolder> {
    Context context;
    Intent intent;
    public BookMeetHeadAdapter(Context context){
        // A single card layout is used for every book, and the data starts empty until the
        // fragment supplies it.
        super(R.layout.meetbook_head_item_layout);
        this.context = context;
    }
    @Override
    protected void convert(BaseViewHolder helper, BookMeetBean item) {
        //加载图片
        LoadImageViewUtils.LoadRoundImageViewWithBolder(context, StringUtils.getString(item.getCoverImage()), R.drawable.default_image_round7,
                (ImageView) helper.getView(R.id.iv_book), 7);

        // Views are set by id through the holder each time, because this adapter uses the plain
        // BaseViewHolder with no cached fields.
        helper.setText(R.id.tv_book_name, StringUtils.getString(item.getTitle()));
        helper.setText(R.id.tv_play_count, StringUtils.getString(item.getPlayCount()));

    }
}
