/*
 * Binds each BookMeetBean to a meetbook_item_layout row: the cover image, title, intro, status
 * text and play count, with fixed spacing around the row.
 */
package com.calverio.life.core.study.bookmeet;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calverio.life.R;
import com.calverio.life.bean.BookMeetBean;
import com.calverio.life.glide.LoadImageViewUtils;
import com.calverio.life.util.SScreen;
import com.calverio.life.util.StringUtils;
import com.calverio.life.util.UIHelper;

public class BookMeetClassifyAdapter extends BaseQuickAdapter<BookMeetBean, BaseViewHolder> {
    private Context context;
    private boolean isMargin;
    public BookMeetClassifyAdapter(Context context,boolean isMargin) {
        super(R.layout.meetbook_item_layout);
        // The context is kept for the image loader called in convert.
        this.context = context;
        this.isMargin=isMargin;
    }

    @Override
    protected void convert(BaseViewHolder helper, BookMeetBean item) {
        String bookUrl = item.getCoverImage();
        String bookName = item.getTitle();
        String bookIntroduction = item.getIntro();
        String bookCName = item.getStatusTxt();
        String readNumber = item.getPlayCount();

        LinearLayout ll_item = helper.getView(R.id.ll_item);
        // Set on every bind because rows are recycled: 15 dp left, right and bottom and none on
        // top, so items are spaced only below each row.
        UIHelper.setMargins(ll_item,
                SScreen.getInstance().dpToPx(15),
                0,
                SScreen.getInstance().dpToPx(15),
                SScreen.getInstance().dpToPx(15));
        ImageView iv_book = helper.getView(R.id.iv_book);
        LoadImageViewUtils.LoadRoundImageView(context,bookUrl,R.drawable.default_image_round4,iv_book,5);
        helper.setText(R.id.tv_book_name, StringUtils.getString(bookName));
        helper.setText(R.id.tv_content, StringUtils.getString(bookIntroduction));
        helper.setText(R.id.tv_tag, StringUtils.getString(bookCName));
        helper.setText(R.id.tv_play_count, StringUtils.getString(readNumber));
    }
}
