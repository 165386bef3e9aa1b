/*
 * Shows the material library as one tab and page per category, with an upload button in the title
 * bar. initViews wires the upload button, finds the pager and tabs, and starts the category
 * request. When categories arrive, a "today recommend" entry with an empty id is prepended, one
 * tab is added per category, and only then is the pager built. A one-time guide overlay points at
 * the upload button, and a UserDao flag records that it was shown.
 */
package com.calverio.life.core.study.source;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.calverio.life.R;
import com.calverio.life.base.BaseTitleActivity;
import com.calverio.life.bean.ApiResponse;
import com.calverio.life.bean.MainCategory;
import com.calverio.life.core.login.LoginActivity;
import com.calverio.life.event.ShowGuidViewEvent;
import com.calverio.life.model.UserDao;
import com.calverio.life.network.HtxqApiFactory;
import com.calverio.life.network.callback.CallBackAsCode;
import com.calverio.life.util.Logger;
import com.calverio.life.util.MyToast;
import com.calverio.life.util.UIHelper;
import com.calverio.life.view.GuideView;
import com.google.android.material.tabs.TabLayout;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Response;

/**
 * 素材库
 */

public class SourceActivity extends BaseTitleActivity {
    private Context context;
    private String TAG = "SourceActivity";
    GuideView guideView;
    private ViewPager viewpager;
    private TabLayout tab;
    /**
     * Filled by the category request and shared with initPagerView, which sizes the pager and
     * adapter from it.
     */
    List<MainCategory> categories;
    private String category = "";

    /**
     * 获取分类
     */
    private void getCategory() {
        HtxqApiFactory.getApi().getSourceCategory().enqueue(new CallBackAsCode<ApiResponse<List<MainCategory>>>() {
            @Override
            public void onSuc(Response<ApiResponse<List<MainCategory>>> r) {
                categories = r.body().getData();
                // A null or empty response adds no tabs and builds no pager, leaving the page
                // blank.
                if (categories != null && categories.size() > 0) {
                    try {
                        // The prepended entry becomes tab 0, so 4 server categories give 5 tabs.
                        categories.add(0,new MainCategory("","今日推荐"));
                        for (int i = 0; i < categories.size(); i++) {
                            tab.addTab(tab.newTab().setText(categories.get(i).getTitle()));
                        }
                        UIHelper.changeTabsFont(tab);
                        // Built after the tabs exist, since the adapter and listeners are handed
                        // the filled TabLayout.
                        initPagerView();
                    } catch (Exception e) {
                        // Any exception while adding tabs or building the pager is only logged.
                        Logger.e(Log.getStackTraceString(e));
                    }
                }
            }

            @Override
            public void onFail(String code, String message) {

            }

            @Override
            public void onFinish() {

            }
        });
    }

    private void initPagerView() {
        SourceViewPagerAdapter fragmentPagerAdapter = new SourceViewPagerAdapter(getSupportFragmentManager(), context, categories, tab);
        // The limit equals the category count, which keeps every page alive instead of recreating
        // it.
        viewpager.setOffscreenPageLimit(categories.size());
        viewpager.setAdapter(fragmentPagerAdapter);
        // The pager-to-tab listener and the tab-to-pager listener below keep the two in step in
        // both directions.
        viewpager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tab));
        //选中时更新字体
        tab.addOnTabSelectedListener(new PagerListenter(viewpager));
    }

    /**
     * 显示登录弹窗
     */
    private void showLoginDialog() {
        startActivity(new Intent(context, LoginActivity.class));
    }

    public void initViews() {
        context = this;
        setTopTxt("素材库");
        setRightImg(R.drawable.upload_source_btn, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logged-out users go to login; logged-in users who are not VIP get a toast
                // instead of the upload screen.
                if (!UserDao.checkUserIsLogin()) {
                    showLoginDialog();
                    return;
                }
                if (UserDao.getVip()) {
                    startActivity(new Intent(context, SourceUploadActivity.class));
                } else {
                    MyToast.show("您不是社员，无法发布");
                }
            }
        });
        viewpager = (ViewPager) findViewById(R.id.viewpager);
        tab = (TabLayout) findViewById(R.id.toolbar_tab);
        tab.setVisibility(View.VISIBLE);
        // The request is async, so tabs and pages appear only after it returns.
        getCategory();
        // The flag is set to 1 right after the guide is shown, so it appears only once even if the
        // user never taps it.
        if (UserDao.getSourceUploadBtnFirstGuide() == 0) {
            showGuideView();
            UserDao.setSourceUploadBtnFirstGuide(1);
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_source);
        initViews();
    }

    public void showGuideView() {
        /*
            1.构建引导View
         */
        int dp15 = getResources().getDimensionPixelOffset(R.dimen.dp_15);
        int radius = getResources().getDimensionPixelOffset(R.dimen.dp_3);
        ImageView imageView = new ImageView(context);
        imageView.setImageResource(R.mipmap.guide_upload_btn);
        imageView.setPadding(0, dp15, 0, dp15);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, dp15, 0, dp15);
        imageView.setLayoutParams(params);

        /*
            2.配置GuideView
         */
        GuideView.Builder builder = GuideView.Builder.newInstance(context)
                .setTargetView(getRightImg())
                .setCustomGuideView(imageView)
                .setDirction(GuideView.Direction.BOTTOM_DOWN)
                .setShape(GuideView.MyShape.RECTANGULAR)
                .setRadius(radius)
                .setBgColor(getResources().getColor(R.color.shadow))
                .setOnclickListener(new GuideView.OnClickCallback() {
                    @Override
                    public void onClickedGuideView() {
                        // Tapping the guide hides it and posts an event carrying the
                        // "SourceMainFragment" string.
                        guideView.hide();
                        EventBus.getDefault().post(new ShowGuidViewEvent("SourceMainFragment"));
                    }
                });
        /*
            3. 调用build()初始化GuideView并显示
         */
        guideView = builder.build();

        guideView.show();
    }

    /**
     * Switches the pager to the chosen tab through the parent listener and then re-applies the tab
     * font.
     */
    class PagerListenter extends TabLayout.ViewPagerOnTabSelectedListener {
        public PagerListenter(ViewPager view) {
            super(view);
        }

        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            super.onTabSelected(tab);
            // Uses the activity's TabLayout rather than the tab parameter, so every tab's font is
            // refreshed.
            UIHelper.changeTabsFont(SourceActivity.this.tab);
        }
    }
}
