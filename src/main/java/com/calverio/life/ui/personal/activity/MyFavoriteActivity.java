/*
 * Shows SpecialColumnFragment and MyFavoriteCircleFragment as two pages of a NoScrollViewPager,
 * switched through a two-button RadioGroup. The last chosen tab is kept in SharePreUtil under
 * "MyFavoriteIndex". onCreate builds the pager, attaches MyFavoriteCheckedListener and then checks
 * a button, so the checked-change event moves the pager and stores the choice. The back image
 * closes the screen.
 */
package com.calverio.life.ui.personal.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.calverio.life.R;
import com.calverio.life.base.BaseActivity;
import com.calverio.life.base.BaseFragment;
import com.calverio.life.ui.find.adapter.FragmentAdapter;
import com.calverio.life.ui.personal.fragment.MyFavoriteCircleFragment;
import com.calverio.life.ui.personal.fragment.SpecialColumnFragment;
import com.calverio.life.util.SharePreUtil;
import com.calverio.life.view.NoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

public class MyFavoriteActivity extends BaseActivity implements View.OnClickListener {
    private ImageView img_back;  // 返回
    private RadioGroup radioGroup;
    private RadioButton rb_special_column;
    private RadioButton rb_circle;
    NoScrollViewPager mViewPager;
    private String TAG;
    private Boolean refresh;
    private Activity act;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        TAG = MyFavoriteActivity.class.getSimpleName();
        act = MyFavoriteActivity.this;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_favorite_view);

        // The order matters: the listener must be attached before initData checks a button, or the
        // restored tab would not move the pager.
        initView();
        setListeners();
        initData();
    }

    public void initView() {
        img_back = (ImageView) findViewById(R.id.img_back);
        img_back.setOnClickListener(this);

        mViewPager = (NoScrollViewPager) findViewById(R.id.view_pager);

        radioGroup = (RadioGroup) findViewById(R.id.radio_group);
        rb_special_column = (RadioButton) findViewById(R.id.rb_special_column);
        rb_circle = (RadioButton) findViewById(R.id.rb_circle);

        // The order of the fragments defines the page indexes, 0 for the special column and 1 for
        // the circle page, matching the indexes used by MyFavoriteCheckedListener.
        List<BaseFragment> fragments = new ArrayList<>();
        SpecialColumnFragment specialColumnFragment = new SpecialColumnFragment();
        MyFavoriteCircleFragment followFragment = new MyFavoriteCircleFragment();
        fragments.add(specialColumnFragment);
        fragments.add(followFragment);
        FragmentAdapter adapter = new FragmentAdapter(getSupportFragmentManager(), fragments, null);
        mViewPager.setAdapter(adapter);
    }

    public void setListeners() {
        radioGroup.setOnCheckedChangeListener(new MyFavoriteCheckedListener(this));
    }
    public void initData() {
        // restore the last selected tab, defaulting to the special column tab
        int rbIndex = SharePreUtil.getInt("MyFavoriteIndex");

        // Any non-negative value other than 0 selects the circle tab, so a stored 1 or 5 both give
        // circle, while a negative value gives the special column.
        if (rbIndex > -1) {
            if(rbIndex == 0) {
                radioGroup.check(R.id.rb_special_column);
            } else {
                radioGroup.check(R.id.rb_circle);
            }
        } else {
            radioGroup.check(R.id.rb_special_column);
        }
    }

    @Override
    public void onClick(View view) {
        // Only img_back registers this listener, so any click here closes the screen.
        finish();
    }
}
