package com.calverio.life.core.find.plants;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.calverio.life.R;
import com.calverio.life.base.BaseActivity;
import com.calverio.life.bean.ApiResponse;
import com.calverio.life.bean.PlantsListBean;
import com.calverio.life.network.HtxqApiFactory;
import com.calverio.life.network.callback.CallBackAsCode;
import com.calverio.life.util.Logger;
import com.calverio.life.util.SScreen;
import com.calverio.life.util.StringUtils;
import com.calverio.life.view.HackyViewPager;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 花草详情页
 * */
public class PlantsDetailActivity extends BaseActivity {
    private Context context;
    private HackyViewPager mViewPager;
    private PlantsDetailAdapter plantsDetailAdapter;
    private RelativeLayout topview, content_rl;
    private TextView info1_tv, info2_tv, info3_tv, name_tv, content_tv, copyright_tv;
    /**
     * List the pager positions index into; replaced by the intent extra in setData and grown by
     * getPlantsList, then recopied into the adapter.
     */
    private List<PlantsListBean> plantsBeans;
    private Intent intent;
    //分类id
    private String categoryId;
    //分页
    private int index;
    //下一页是否正在加载
    private boolean loading;
    //默认位置
    private int currentIndex = 0;
    private LinearLayout close_ll;
    //动画
    private AnimationSet mShowAnim;
    private ImageView up_iv, down_iv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_plants_detail;
    }

    /**
     * The loading flag stops duplicate requests if the trigger page is selected again before a
     * response; both onFail and onSuc clear it.
     */
    private void getPlantsList() {
        if (loading) {
            return;
        }
        loading = true;
        Call<ApiResponse<List<PlantsListBean>>> list = HtxqApiFactory.getApi().
                getPlantsList(categoryId, index);
        list.enqueue(new CallBackAsCode<ApiResponse<List<PlantsListBean>>>() {
            @Override
            public void onFail(String code, String detail) {
                loading = false;
            }

            @Override
            public void onSuc(Response<ApiResponse<List<PlantsListBean>>> response) {
                loading = false;
                List<PlantsListBean> data = response.body().getData();
                if (data != null && data.size() > 0) {
                    try {
                        // index advances only on a non-empty page, so an empty response leaves it
                        // unchanged and the same page is requested next time.
                        index++;
                        plantsBeans.addAll(data);
                        // addList clears and recopies the whole list, so the adapter mirrors
                        // plantsBeans rather than receiving only the new page.
                        plantsDetailAdapter.addList(plantsBeans);
                    } catch (Exception e) {
                        Logger.e(Log.getStackTraceString(e));
                    }
                }
            }

            @Override
            public void onFinish() {
            }
        });
    }

    private void setData() {
        intent = getIntent();
        if (plantsBeans == null) {
            plantsBeans = new ArrayList<>();
        }
        categoryId = intent.getStringExtra("categoryId");
        // Page number getPlantsList will send, taken from the launcher so requests continue from
        // the page it supplies.
        index = intent.getIntExtra("index", 0);
        currentIndex = intent.getIntExtra("currentindex", 0);
        // The extra must be a serializable List<PlantsListBean>; currentIndex must lie inside it
        // or the get below throws.
        plantsBeans = (List<PlantsListBean>) intent.getSerializableExtra("Serializable");
        plantsDetailAdapter.addList(plantsBeans);
        // The page listener is attached only after setData returns, so the first item's text is
        // set directly on the next line.
        mViewPager.setCurrentItem(currentIndex, true);
        setPlantsInfo(plantsBeans.get(currentIndex));
    }

    /**
     * Called for the starting item and for every selected page.
     */
    private void setPlantsInfo(PlantsListBean plantsListBean) {
        name_tv.setText(StringUtils.getString(plantsListBean.getFlowerName()));
        info1_tv.setText(StringUtils.getString(plantsListBean.getFlowerSmell()));
        info2_tv.setText(StringUtils.getString(plantsListBean.getFlowerHumidity()));
        info3_tv.setText(StringUtils.getString(plantsListBean.getFlowerMaintain()));
        copyright_tv.setText(StringUtils.getString(plantsListBean.getCopyright()));
        content_tv.setText(StringUtils.getString(plantsListBean.getFlowerLanguage()));
    }

    /**
     * Plays the dialog_show animation on the info panel and makes it visible; run once at the end
     * of setup.
     */
    private void showDetail() {
        mShowAnim = (AnimationSet) AnimationUtils.loadAnimation(PlantsDetailActivity.this,
                R.anim.dialog_show);
        content_rl.startAnimation(mShowAnim);
        content_rl.setVisibility(View.VISIBLE);
    }

    @Override
    public void finish() {
        super.finish();
        // Called after super.finish so this screen leaves with a fade-out and no enter animation
        // for the one revealed.
        overridePendingTransition(0, R.anim.fade_out);
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        context = this;
        info1_tv = findViewById(R.id.info1_tv);
        info2_tv = findViewById(R.id.info2_tv);
        info3_tv = findViewById(R.id.info3_tv);
        name_tv = findViewById(R.id.name_tv);
        copyright_tv = findViewById(R.id.copyright_tv);
        content_tv = findViewById(R.id.content_tv);
        topview = findViewById(R.id.top_view);
        content_rl = findViewById(R.id.content_rl);
        mViewPager = findViewById(R.id.viewpager);
        ViewGroup.LayoutParams params = mViewPager.getLayoutParams();
        // Screen width minus 74dp, the same size PlantsDetailAdapter gives each square image, so
        // the pager height fits a page.
        params.height = (SScreen.getInstance().widthPx - context.getResources().getDimensionPixelOffset(R.dimen.dp_74));
        mViewPager.setLayoutParams(params);
        up_iv = findViewById(R.id.up_iv);
        down_iv = findViewById(R.id.down_iv);
        close_ll = findViewById(R.id.close_ll);
        mImmersionBar.titleBar(topview).transparentBar().init();

        // Starts empty; setData fills it with the intent's list.
        plantsDetailAdapter = new PlantsDetailAdapter(null, context);
        mViewPager.setAdapter(plantsDetailAdapter);
        mViewPager.setLocked(false);
        setData();
        showDetail();

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // 翻到倒数第二页时加载下一页数据
                if (position == plantsBeans.size() - 2) {
                    Logger.e("当前位置:" + position + "长度:" + plantsBeans.size());
                    getPlantsList();
                }
                currentIndex = position;
                PlantsListBean plantsListBean = plantsBeans.get(currentIndex);
                setPlantsInfo(plantsListBean);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        down_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The arrows stay within the list bounds; setCurrentItem fires onPageSelected,
                // which refreshes the text.
                if (mViewPager.getCurrentItem() < plantsBeans.size() - 1) {
                    mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1, true);
                }
            }
        });
        up_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mViewPager.getCurrentItem() > 0) {
                    mViewPager.setCurrentItem(mViewPager.getCurrentItem() - 1, true);
                }
            }
        });
        close_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
