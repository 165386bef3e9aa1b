/*
 * Binds a sectioned list in which header entries show a section title and item entries show a
 * book's cover, title, intro, status text and play count. The custom holder looks up a row's views
 * once, so convert only fills in values. Tapping a book row opens BookMeetPlayInfoActivity with
 * that book's id. The adapter starts with no data, and its sections are supplied later through
 * setNewData.
 */
package com.calverio.life.core.study.bookmeet.choice;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calverio.life.R;
import com.calverio.life.bean.BookMeetBean;
import com.calverio.life.bean.BookMeetChoiceExamCourseSection;
import com.calverio.life.core.study.bookmeet.BookMeetPlayInfoActivity;
import com.calverio.life.glide.LoadImageViewUtils;
import com.calverio.life.util.StringUtils;

public class BookMeetChoiceAdapter extends BaseSectionQuickAdapter<BookMeetChoiceExamCourseSection, BookMeetChoiceAdapter.BookViewHolder> {
    Context context;
    public BookMeetChoiceAdapter(Context context){
        // The first layout is used for book rows and the second for section headers. The null data
        // means the list is empty until setNewData is called.
        super(R.layout.meetbook_item_layout, R.layout.fragment_bookmeet_item_title_layout, null);
        this.context = context;
    }
    @Override
    protected void convert(BookViewHolder helper, BookMeetChoiceExamCourseSection item) {
        // Book rows carry their BookMeetBean in t, while header rows carry only header text and
        // are bound in convertHead instead.
        BookMeetBean bean = item.t;
        String coverImage = bean.getCoverImage();
        String title = bean.getTitle();
        String intro = bean.getIntro();
        String statusTxt = bean.getStatusTxt();
        String playCount = bean.getPlayCount();

        //图片加载
        LoadImageViewUtils.LoadRoundImageView(context,coverImage,R.drawable.default_image_round4,helper.iv_book,5);
        helper.tv_book_name.setText(StringUtils.getString(title));
        helper.tv_content.setText(StringUtils.getString(intro));
        helper.tv_tag.setText(StringUtils.getString(statusTxt));
        helper.tv_play_count.setText(StringUtils.getString(playCount));

        //条目点击
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, BookMeetPlayInfoActivity.class);
                intent.putExtra("bookId",bean.getId());
                // The activity is started from the adapter's context, which is the one passed in
                // by the fragment.
                context.startActivity(intent);
            }
        });
    }

    @Override
    protected void convertHead(BookViewHolder helper, BookMeetChoiceExamCourseSection item) {
        // A header entry's title sits in its header field and fills the title_tv view of the
        // header layout.
        helper.setText(R.id.title_tv, item.header);
    }

    /**
     * Holds the book row's views, found once when the row is created, so that each later bind only
     * sets their contents.
     */
    class BookViewHolder extends BaseViewHolder {
        ImageView iv_book;
        TextView tv_book_name;
        TextView tv_content;
        TextView tv_tag;
        TextView tv_play_count;
        public BookViewHolder(View view) {
            super(view);
            iv_book = itemView.findViewById(R.id.iv_book);
            tv_book_name = itemView.findViewById(R.id.tv_book_name);
            tv_content = itemView.findViewById(R.id.tv_content);
            tv_tag = itemView.findViewById(R.id.tv_tag);
            tv_play_count = itemView.findViewById(R.id.tv_play_count);
        }
    }

}
