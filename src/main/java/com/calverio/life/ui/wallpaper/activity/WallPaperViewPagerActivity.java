/*
 * Shows the wallpaper list from the intent as a swipeable pager, starting at the chosen index. A
 * "n/total" counter in the top bar is refreshed on every page change. The activity listens to
 * clicks on both the back button and the pager items, so onClick tells them apart by view id.
 */
package com.calverio.life.ui.wallpaper.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.calverio.life.R;
import com.calverio.life.base.BaseActivity;
import com.calverio.life.ui.wallpaper.adapter.SamplePagerAdapter;
import com.calverio.life.ui.wallpaper.bean.WallpapersBean;

import java.util.List;

/**
 * 壁纸大图浏览：左右滑动查看壁纸列表（WallpaperAdapter 传入），点图片显示 / 隐藏顶栏。
 * extras: "Serializable" 壁纸列表 (List&lt;WallpapersBean&gt;)，"currentindex" 点中的位置，"index" 列表页码。
 */
public class WallPaperViewPagerActivity extends BaseActivity implements View.OnClickListener {

    private ViewPager mViewPager;
    private TextView tv_top;
    private ImageView iv_back;
    private RelativeLayout rl_wall_top;
    private List<WallpapersBean> wallpapers;

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallpaper_viewpager);
        mViewPager = (ViewPager) findViewById(R.id.wall_pager);
        tv_top = (TextView) findViewById(R.id.tv_top);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        rl_wall_top = (RelativeLayout) findViewById(R.id.rl_wall_top);
        iv_back.setOnClickListener(this);

        // A missing extra leaves wallpapers null, and showTitle then treats the list as empty.
        wallpapers = (List<WallpapersBean>) getIntent().getSerializableExtra("Serializable");
        int currentIndex = getIntent().getIntExtra("currentindex", 0);

        SamplePagerAdapter adapter = new SamplePagerAdapter(wallpapers, this);
        adapter.setItemListener(this);
        mViewPager.setAdapter(adapter);
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showTitle(position);
            }
        });
        // An index past the end is ignored and the pager stays on page 0. With an empty list, even
        // index 0 is skipped.
        if (currentIndex < adapter.getCount()) {
            mViewPager.setCurrentItem(currentIndex, false);
        }
        // Sets the counter for the starting page, because the page listener does not fire when the
        // pager simply stays on page 0.
        showTitle(mViewPager.getCurrentItem());
    }

    private void showTitle(int position) {
        int total = wallpapers == null ? 0 : wallpapers.size();
        // Positions start at 0, so the third of 12 pages shows "3/12". An empty or missing list
        // shows an empty title.
        tv_top.setText(total == 0 ? "" : (position + 1) + "/" + total);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            finish();
        } else {
            // 点图片：切换顶栏显示
            rl_wall_top.setVisibility(rl_wall_top.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
        }
    }
}
