/*
 * Connects BookMeetPlayInfoActivity's annotated fields to views in its layout, sends the four
 * clickable views to its onViewClicked, and undoes both on unbind. The one-argument constructor
 * searches the window's decor view; the two-argument one accepts any root view. Every lookup is
 * required, so a missing id or a wrong type fails during binding rather than later. The clickable
 * views are also kept in their own fields, so unbind can remove their listeners.
 */
package com.calverio.life.core.study.bookmeet;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calverio.life.R;
import com.calverio.life.view.CustomSeekBar;
import com.calverio.life.view.MyFzlthTextView;
import com.calverio.life.view.MyTextView;
import com.calverio.life.view.MyTextViewBlack;
import com.flyco.tablayout.SlidingTabLayout;
import com.google.android.material.appbar.AppBarLayout;

public class BookMeetPlayInfoActivity_ViewBinding implements Unbinder {
    private BookMeetPlayInfoActivity target;

    /**
     * Each is held only so unbind can clear its click listener; one per clickable view (iv_fastb,
     * iv_play, iv_fasts, ll_buy), assigned below.
     */
    private View view7f0901f4;
    private View view7f090207;
    private View view7f0901f5;
    private View view7f090256;

    @UiThread
    public BookMeetPlayInfoActivity_ViewBinding(BookMeetPlayInfoActivity target) {
        // Uses the decor view as the root, so any id in the activity's window can be found.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public BookMeetPlayInfoActivity_ViewBinding(final BookMeetPlayInfoActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws when the id is absent or the view is not of the given
        // class; the string names the field in that error.
        target.ivBook = Utils.findRequiredViewAsType(source, R.id.iv_book, "field 'ivBook'", ImageView.class);
        target.tvBookName = Utils.findRequiredViewAsType(source, R.id.tv_book_name, "field 'tvBookName'", MyTextViewBlack.class);
        target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", MyTextView.class);
        target.tvTeacher = Utils.findRequiredViewAsType(source, R.id.tv_teacher, "field 'tvTeacher'", MyTextView.class);
        target.tvPlayCount = Utils.findRequiredViewAsType(source, R.id.tv_play_count, "field 'tvPlayCount'", MyTextView.class);
        target.seekBar = Utils.findRequiredViewAsType(source, R.id.seek_bar, "field 'seekBar'", CustomSeekBar.class);
        // A clickable view is found as a plain View and then cast, so the same instance can be
        // stored for unbind and given a listener.
        view = Utils.findRequiredView(source, R.id.iv_fastb, "field 'ivFastb' and method 'onViewClicked'");
        target.ivFastb = Utils.castView(view, R.id.iv_fastb, "field 'ivFastb'", ImageView.class);
        view7f0901f4 = view;
        // DebouncingOnClickListener suppresses rapid repeat clicks. It passes the clicked view to
        // onViewClicked, whose switch on the view's id picks the action.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_play, "field 'ivPlay' and method 'onViewClicked'");
        target.ivPlay = Utils.castView(view, R.id.iv_play, "field 'ivPlay'", ImageView.class);
        view7f090207 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_fasts, "field 'ivFasts' and method 'onViewClicked'");
        target.ivFasts = Utils.castView(view, R.id.iv_fasts, "field 'ivFasts'", ImageView.class);
        view7f0901f5 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.tablayout = Utils.findRequiredViewAsType(source, R.id.tablayout, "field 'tablayout'", SlidingTabLayout.class);
        target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", ViewPager.class);
        target.appbar = Utils.findRequiredViewAsType(source, R.id.appbar, "field 'appbar'", AppBarLayout.class);
        target.tvBuyMsg = Utils.findRequiredViewAsType(source, R.id.tv_buy_msg, "field 'tvBuyMsg'", MyFzlthTextView.class);
        target.tvBuy = Utils.findRequiredViewAsType(source, R.id.tv_buy, "field 'tvBuy'", MyFzlthTextView.class);
        view = Utils.findRequiredView(source, R.id.ll_buy, "field 'llBuy' and method 'onViewClicked'");
        target.llBuy = Utils.castView(view, R.id.ll_buy, "field 'llBuy'", LinearLayout.class);
        view7f090256 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.llBar = Utils.findRequiredViewAsType(source, R.id.ll_bar, "field 'llBar'", LinearLayout.class);
        target.llControl = Utils.findRequiredViewAsType(source, R.id.ll_control, "field 'llControl'", LinearLayout.class);
    }

    /**
     * May run only once: a second call throws because target is already null. It nulls every bound
     * field on the activity, then removes the four click listeners so the views no longer refer to
     * it.
     */
    @Override
    @CallSuper
    public void unbind() {
        BookMeetPlayInfoActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivBook = null;
        target.tvBookName = null;
        target.tvContent = null;
        target.tvTeacher = null;
        target.tvPlayCount = null;
        target.seekBar = null;
        target.ivFastb = null;
        target.ivPlay = null;
        target.ivFasts = null;
        target.tablayout = null;
        target.viewpager = null;
        target.appbar = null;
        target.tvBuyMsg = null;
        target.tvBuy = null;
        target.llBuy = null;
        target.llBar = null;
        target.llControl = null;

        view7f0901f4.setOnClickListener(null);
        view7f0901f4 = null;
        view7f090207.setOnClickListener(null);
        view7f090207 = null;
        view7f0901f5.setOnClickListener(null);
        view7f0901f5 = null;
        view7f090256.setOnClickListener(null);
        view7f090256 = null;
    }
}
