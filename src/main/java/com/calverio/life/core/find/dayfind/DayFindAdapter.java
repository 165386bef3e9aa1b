/*
 * Binds each DayFindBean into a feed card: a date header in one of two layouts, a cover image and
 * a shadow image sized to the screen width, and the title, intro, seen text, lunar text and play
 * icon. convert runs once per bound row. Both branches set visibility, so a recycled row never
 * keeps the header layout of the item it showed before.
 */
package com.calverio.life.core.find.dayfind;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calverio.life.R;
import com.calverio.life.bean.DayFindBean;
import com.calverio.life.glide.LoadImageViewUtils;
import com.calverio.life.util.OrdinalSuperscriptFormatter;
import com.calverio.life.util.SScreen;
import com.calverio.life.util.StringUtils;

public class DayFindAdapter extends BaseQuickAdapter<DayFindBean, BaseViewHolder> {

    Context context;

    public DayFindAdapter(Context context) {
        super(R.layout.frament_dayfind_item);
        this.context = context;
    }


    /**
     * Runs for every row bind. In BaseViewHolder, setGone(id, true) shows a view and setGone(id,
     * false) hides it.
     */
    @Override
    protected void convert(BaseViewHolder helper, DayFindBean dayFindBean) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        OrdinalSuperscriptFormatter formatter = new OrdinalSuperscriptFormatter(builder);

        String coverImage = dayFindBean.getCoverImage();
        String shortContent = dayFindBean.getIntro();
        String title = StringUtils.getString(dayFindBean.getTitle());
        String visitTick = dayFindBean.getSeenTxt();
        boolean isVideo = dayFindBean.isIsVideo();
        boolean isToday = dayFindBean.isIsToday();

        String month = dayFindBean.getMonth();
        String week = dayFindBean.getWeek();
        String day = dayFindBean.getDay();
        String suffix = dayFindBean.getSuffix();

        String lunar = dayFindBean.getLunar();

        // Today's card hides style1_ll and shows style2_ll with a one-line date. Other days show
        // style1_ll, where the month, day and suffix go into separate views.
        if (isToday) {
            TextView dateTV = helper.getView(R.id.date_tv);
            helper.setGone(R.id.style1_ll, false);
            helper.setGone(R.id.style2_ll, true);
            // For example, week "Monday", month "March", day "3" and suffix "rd" give
            // "Monday，March 3rd". The formatter then works on the view after the text is set.
            helper.setText(R.id.date_tv, week + "，" + month + " " + day + suffix);
            formatter.format(dateTV);

        } else {
            helper.setGone(R.id.style1_ll, true);
            helper.setGone(R.id.style2_ll, false);
            helper.setText(R.id.week_tv, month);
            helper.setText(R.id.day_tv, day);
            helper.setText(R.id.small_tv, suffix);
        }
        ImageView image = helper.getView(R.id.image);
        ViewGroup.LayoutParams layoutParams = image.getLayoutParams();
        int screenWidth = SScreen.getInstance().widthPx;
        // The width is the screen minus dp_15 on each side. With a 1080 px screen and dp_15 at 45
        // px this gives 1080 - 90 = 990.
        int refreshWidth = (int) (screenWidth - context.getResources().getDimensionPixelOffset(R.dimen.dp_15) * 2);
        layoutParams.width = refreshWidth;
        // Dividing before multiplying truncates first. 990 / 3 = 330, times 4 gives 1320. A width
        // of 1000 gives 333 * 4 = 1332, not 1333.
        int height = (int) (refreshWidth / 3 * 4);
        layoutParams.height = height;
        image.setLayoutParams(layoutParams);
        ImageView imageMc = helper.getView(R.id.image_mc);
        ViewGroup.LayoutParams layoutParamsMc = imageMc.getLayoutParams();
        layoutParamsMc.width = refreshWidth;
        // The image_mc view is as wide as the cover and a third of its height, so 1320 gives 440.
        layoutParamsMc.height = (int) (height / 3);
        imageMc.setLayoutParams(layoutParamsMc);
        LoadImageViewUtils.LoadRoundImageView(context, coverImage, R.drawable.default_image_round7, image, 7);
        helper.setText(R.id.title, title);
        helper.setText(R.id.content, shortContent);
        helper.setText(R.id.look, visitTick);
        helper.setText(R.id.holidays_tv,lunar);
        // The play icon is shown only for video items and hidden otherwise, so recycled rows don't
        // carry it over.
        if (isVideo) {
            helper.setGone(R.id.play_iv, true);
        } else {
            helper.setGone(R.id.play_iv, false);

        }
    }
}
