/*
 * Hosts two switchable child tabs, a recommendation list and a book meet list, inside
 * R.id.content_fl. A radio group picks between the tabs, and buttons open the search, share and
 * source screens. initView binds the top bar and the search button, then calls initFrameLayout to
 * build the child fragments and their manager. It then calls initRadioButton to measure the header
 * items, spread the leftover screen width as margins and wire the listeners. The tab listener and
 * the measuring depend on the manager and the search button already being set, so that call order
 * must be kept.
 */
package com.calverio.life.core.study;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.calverio.life.R;
import com.calverio.life.app.AppConfig;
import com.calverio.life.base.BaseFragment;
import com.calverio.life.core.search.SearchActivity;
import com.calverio.life.core.study.bookmeet.BookMeetFragment;
import com.calverio.life.core.study.recommend.RecommendFragment;
import com.calverio.life.core.study.share.ShareActivity;
import com.calverio.life.core.study.source.SourceActivity;
import com.calverio.life.util.Logger;
import com.calverio.life.util.UIHelper;
import com.flyco.tablayout.utils.FragmentChangeManager;
import com.gyf.immersionbar.ImmersionBar;

import java.util.ArrayList;

public class StudyMainFragment extends BaseFragment {
    public static final String KEY_DAYFIND = "dayfind";
    private ImageButton search_ib;
    private RelativeLayout topview;
    private RadioGroup rg_menu;
    private RadioButton rb_tj;
    private RadioButton rb_book;
    private TextView source_tv;
    private TextView share_tv;
    private FragmentChangeManager fragmentChangeManager;
    /**
     * Order matters: index 0 is the recommendation tab and index 1 the book meet tab, matching the
     * positions passed to setFragments in the radio listener.
     */
    private ArrayList<Fragment> mFragments = new ArrayList<>();//fragment集合
    Typeface typeface;
    private void initFrameLayout() {
        mFragments.add(RecommendFragment.newInstance());
        mFragments.add(BookMeetFragment.newInstance());
        // Uses the child fragment manager so the tabs belong to this fragment and are swapped
        // inside R.id.content_fl by showing the chosen index and hiding the rest.
        fragmentChangeManager = new FragmentChangeManager(this.getChildFragmentManager(), R.id.content_fl, mFragments);

    }
    private void initRadioButton() {
        rg_menu = getViewById(R.id.rg_menu);
        rb_tj = getViewById(R.id.rb_tj);
        rb_book = getViewById(R.id.rb_book);
        source_tv=getViewById(R.id.source_tv);
        share_tv=getViewById(R.id.share_tv);

        // Kept in a field so the tab listener can put this face back on whichever button loses
        // selection while the chosen one turns bold.
        typeface=AppConfig.FACE_FANGZHENG;
        rb_tj.setTypeface(Typeface.DEFAULT_BOLD);
        rb_book.setTypeface(typeface);
        // An UNSPECIFIED spec with size 0 lets each view report its natural content width before
        // layout has run. The typefaces are set first so the bold first tab is measured as it will
        // be shown.
        int w = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        rb_tj.measure(w, h);
        int tjwidth = rb_tj.getMeasuredWidth();
        rb_book.measure(w, h);
        int bookwidth = rb_book.getMeasuredWidth();
        source_tv.measure(w, h);
        int sourcewidth = source_tv.getMeasuredWidth();
        share_tv.measure(w, h);
        int sharewidth = share_tv.getMeasuredWidth();
        // search_ib is bound in initView before this method is called; calling this method earlier
        // would fail here.
        search_ib.measure(w, h);
        int searchwidth = search_ib.getMeasuredWidth();
        Logger.e(tjwidth+"-"+bookwidth+"-"+sourcewidth+"-"+sharewidth+"-"+searchwidth);
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        Logger.e("屏幕 宽"+dm.widthPixels+"高 "+dm.heightPixels);
        // Leftover width is split into four parts and spread over five gaps. Example: a 1080 px
        // screen with widths 150+150+120+120+60 gives (1080-600)/4 = 120. The first tab then gets
        // 80 left and 120 right, share and source get 120 right each, and the book tab gets 40
        // right, using up all 480 px. Integer division can drop a few pixels, and the value is
        // negative if the items are wider than the screen.
        int margin=(dm.widthPixels-tjwidth-bookwidth-sourcewidth-sharewidth-searchwidth)/4;
        UIHelper.setMargins(rb_tj,margin/3*2,0,margin,0);
        UIHelper.setMargins(share_tv,0,0,margin,0);
        UIHelper.setMargins(source_tv,0,0,margin,0);
        UIHelper.setMargins(rb_book,0,0,margin/3,0);

        rg_menu.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_tj:
                        // The manager is created in initFrameLayout before this listener is
                        // registered, so with the current call order this check always passes.
                        if (fragmentChangeManager != null) {
                            fragmentChangeManager.setFragments(0);
                        }
                        rb_tj.setTypeface(Typeface.DEFAULT_BOLD);
                        rb_book.setTypeface(typeface);
                        break;
                    case R.id.rb_book:
                        if (fragmentChangeManager != null) {
                            fragmentChangeManager.setFragments(1);
                        }
                        rb_book.setTypeface(Typeface.DEFAULT_BOLD);
                        rb_tj.setTypeface(typeface);
                        break;
                    default:
                        break;

                }
            }
        });
        search_ib.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The "from" extra tells the search screen which screen opened it.
                Intent intent = new Intent(activity, SearchActivity.class);
                intent.putExtra("from", "研究社");
                startActivity(intent);
            }
        });

        share_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(activity, ShareActivity.class));
            }
        });

        source_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(activity, SourceActivity.class));
            }
        });

    }


    public static StudyMainFragment newInstance() {
        return new StudyMainFragment();
    }


    @Override
    public int getContentResId() {
        return 0;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_knowledge;
    }


    @Override
    protected void onStateRefresh() {

    }

    @Override
    public void initView(Bundle savedInstanceState) {

        topview = getViewById(R.id.topview);
        ImmersionBar.with(this).titleBar(topview)
                .statusBarDarkFont(true)
                .init();
        search_ib = getViewById(R.id.search_ib);

        // Must run before initRadioButton so the tab listener finds the manager already built.
        initFrameLayout();

        initRadioButton( );
    }

    @Override
    protected void lazyLoad() {
        super.lazyLoad();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }
}
