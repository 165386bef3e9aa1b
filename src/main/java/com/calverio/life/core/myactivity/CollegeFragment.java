/*
 * Shows a college page: a pull-to-refresh list whose header holds an auto-scrolling banner gallery
 * with a caption and dots. Setup runs in initView in a fixed order. The header is inflated first,
 * the recycler adapter then wraps it, and the refresh listener is registered before the first
 * refresh starts. Each refresh resets the page index and requests both banners and list content;
 * banner results show or hide the header gallery, and list results replace the adapter data. The
 * first successful list load also shows a one-time guide overlay, recorded through a stored flag.
 */
package com.calverio.life.core.myactivity;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.calverio.life.MainActivity;
import com.calverio.life.R;
import com.calverio.life.base.BaseFragment;
import com.calverio.life.bean.BannerBean;
import com.calverio.life.bean.CollegeBean;
import com.calverio.life.model.UserDao;
import com.calverio.life.network.MainPageTask;
import com.calverio.life.network.callback.ApiCallBack2;
import com.calverio.life.network.utils.ApiResult;
import com.calverio.life.util.GalleryViewpagerItemUtil;
import com.calverio.life.util.Logger;
import com.calverio.life.util.StringUtils;
import com.calverio.life.view.GuideView;
import com.calverio.life.view.MyPagerGalleryView;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.github.jdsjlzx.recyclerview.ProgressStyle;
import com.gyf.immersionbar.ImmersionBar;

import java.util.ArrayList;
import java.util.List;

public class CollegeFragment extends BaseFragment {

    private String TAG = "RecommendFragment";

    private GuideView guideView;
    private RelativeLayout topview;
    private ImageView search;//搜索按钮

    /**
     * Created lazily in getTypeList and handed whole to the adapter after every change.
     */
    private List<CollegeBean> contentList;//lrecyclerview的数据
    private CollegeAdapter adapter;//adapter

    private LRecyclerView recyclerView;
    private TextView guide_tv;
    private View headerView;

    /**
     * Page number sent with each list request; reset to 0 on refresh and advanced by one after
     * each successful load.
     */
    private int index;//分页下标
    /**
     * Set true by every pull refresh so the next success replaces the list instead of appending;
     * nothing in this class sets it back to false.
     */
    private boolean refresh;//是否刷新

    private RelativeLayout rl_banner;
    private MyPagerGalleryView adgallery;
    private TextView adgallerytxt;
    private LinearLayout ovalLayout;
    private LRecyclerViewAdapter lRecyclerViewAdapter;
    /**
     * Copy of the last banner list; the gallery click listener indexes into it by position, so it
     * must match what the gallery shows.
     */
    private List<BannerBean> mLBT;//轮播图数据


    public static CollegeFragment newInstance() {
        return new CollegeFragment();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_college;
    }


    /**
     * 获取轮播图列表
     */
    private void getBannerList() {
        // Success fills the header gallery, while an empty result or a failure hides the banner
        // area; each branch catches and logs its own exception so a view error does not escape the
        // network callback.
        MainPageTask.getCollegeBannerList(new ApiCallBack2<List<BannerBean>>() {
            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public void onResultNullOrEmptyList(ApiResult<List<BannerBean>> obj) {
                super.onResultNullOrEmptyList(obj);
                try {
                    hideGallery();
                } catch (Exception e) {
                    Logger.e(Log.getStackTraceString(e));
                }
            }

            @Override
            public void onMsgSuccess(List<BannerBean> b) {
                super.onMsgSuccess(b);
                try {
                    showGallery(b);
                } catch (Exception e) {
                    Logger.e(Log.getStackTraceString(e));
                }
            }

            @Override
            public void onMsgFailure(String e) {
                super.onMsgFailure(e);
                try {
                    hideGallery();
                } catch (Exception ex) {
                    Logger.e(Log.getStackTraceString(ex));
                }
            }
        });
    }

    /**
     * 获取滑动列表数据
     */
    private void getTypeList() {
        if (contentList == null) {
            contentList = new ArrayList<>();
        }
        // The request uses the current index and success increments it, so a refresh requests page
        // 0 and leaves index at 1.
        MainPageTask.getCollegeTypeList(index, new ApiCallBack2<List<CollegeBean>>() {
            @Override
            public void onFinish() {
                super.onFinish();
                // Runs after every outcome, ending the pull-to-refresh animation even when the
                // request fails.
                recyclerView.refreshComplete(0);
            }


            @Override
            public void onResultNullOrEmptyList(ApiResult<List<CollegeBean>> obj) {
                super.onResultNullOrEmptyList(obj);
                // On refresh an empty answer must still clear the old rows, otherwise items from
                // an earlier load would stay on screen; index is left unchanged.
                if (refresh) {
                    contentList.clear();
                    adapter.setData(contentList);
                }
            }

            @Override
            public void onMsgSuccess(List<CollegeBean> list) {
                super.onMsgSuccess(list);
                //清空列表
                if (refresh) {
                    contentList.clear();
                }

                index++;
                contentList.addAll(list);
                adapter.setData(contentList);

                // The stored flag is 0 until the guide has been shown once; setting it to 1 right
                // after showing keeps later loads from showing it again.
                if (UserDao.getXueYuanPagerFirstGuide() == 0) {
                    showGuideView();
                    UserDao.setXueYuanPagerFirstGuide(1);
                }
            }

            @Override
            public void onMsgFailure(String e) {
                super.onMsgFailure(e);
            }
        });
    }


    /**
     * 显示轮播图
     */
    private void showGallery(List<BannerBean> bannerList) {
        // The list object is reused rather than replaced, so the click listener, which reads mLBT,
        // sees the banners now on display.
        if (mLBT == null) {
            mLBT = new ArrayList<BannerBean>();
        } else {
            mLBT.clear();
        }
        mLBT.addAll(bannerList);
        rl_banner.setVisibility(View.VISIBLE);
        adgallery.setVisibility(View.VISIBLE);
        // Image URLs and titles are collected in step, so element i of each array describes the
        // same banner.
        List<String> imagules = new ArrayList<>();

        List<String> titles = new ArrayList<>();
        for (BannerBean bean : mLBT) {
            imagules.add(bean.getImageUrl());
            titles.add(bean.getTitle());
        }
        // Sets the caption for the first slide before the gallery starts, turning a blank title
        // into an empty string; reading element 0 needs at least one banner in the list.
        BannerBean b = mLBT.get(0);
        if (b != null) {
            String title = b.getTitle();
            title = StringUtils.isNotBlank(title) ? title : "";
            adgallerytxt.setText(title);
        }
        // Starts auto-scrolling with a 5000 ms interval, drawing the indicator dots into
        // ovalLayout and updating the caption view from the titles array.
        adgallery.start(activity, imagules.toArray(new String[imagules.size()]), null, 5000, ovalLayout, R.drawable.banner_dot_black, R.drawable.banner_dot_gray, adgallerytxt, titles.toArray(new String[titles.size()]), 3,
                R.drawable.default_image_round4);
    }

    private void hideGallery() {
        // Only the outer container is hidden; showGallery makes it visible again on the next
        // success.
        rl_banner.setVisibility(View.GONE);
    }

    private void initHeaderView() {
        // Inflated without a parent because the recycler adapter adds it as a header row later.
        headerView = LayoutInflater.from(activity).inflate(R.layout.shop_banner_new, null, true);
        rl_banner =headerView. findViewById(R.id.rl_banner);
        adgallery=headerView. findViewById(R.id.adgallery);
        adgallerytxt=headerView.findViewById(R.id.adgallerytxt);
        ovalLayout=headerView.findViewById(R.id.ovalLayout1);

        ImmersionBar.with(activity)
                .titleBar(topview)
                .init();
    }

    /**
     * 初始化recyclerView
     */
    private void initRecycler() {
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(mLayoutManager);
        adapter = new CollegeAdapter(activity);
        // The wrapper adds header support around the plain adapter; initHeaderView must have run
        // already or headerView would be null here.
        lRecyclerViewAdapter = new LRecyclerViewAdapter(adapter);
        //添加header
        lRecyclerViewAdapter.addHeaderView(headerView);
        recyclerView.setAdapter(lRecyclerViewAdapter);
    }

    /**
     * 初始化刷新组件
     */
    private void initLRecyclerViewRefresh(LRecyclerView recyclerView) {
        //设置下拉刷新是否可用
        recyclerView.setPullRefreshEnabled(true);
        //设置是否可以上拉加载，为false的时候表示到底了
        recyclerView.setLoadMoreEnabled(false);
        recyclerView.setLoadingMoreProgressStyle(ProgressStyle.BallSpinFadeLoader);
        recyclerView.setFooterViewColor(R.color.text_color_grey, R.color.text_color_grey, R.color.white);
        //监听刷新
        recyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Load more stays disabled, so every list request comes through this path; the
                // reset and both requests are posted to the view's UI thread 200 ms later.
                recyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // index and refresh are set before the requests so getTypeList asks for
                        // page 0 and replaces the list.
                        index = 0;
                        refresh = true;
                        getBannerList();
                        getTypeList();
                    }
                }, 200);
            }
        });
    }

    /**
     * 初始化控件
     */
    @Override
    public void initView(Bundle savedInstanceState) {
        guide_tv = (TextView) getViewById(R.id.guide_tv);
        recyclerView = (LRecyclerView) getViewById(R.id.recyclerView);
        search = (ImageView) getViewById(R.id.iv_search);
        topview = (RelativeLayout) getViewById(R.id.topview);
        //沉浸式状态栏
        ImmersionBar.with(this)
                .titleBar(topview)
                .statusBarDarkFont(true)
                .init();
        // Order matters: the header views must exist before initRecycler adds them and before
        // initLisenter attaches the gallery click listener.
        initHeaderView();
        initRecycler();
        initLRecyclerViewRefresh(recyclerView);
        // Starts the initial load after the refresh listener is registered just above, so the
        // first load takes the same path as a pull refresh.
        recyclerView.refresh();

        initLisenter();
    }
    /**
     * 轮播图和搜索按钮的点击监听
     */
    public void initLisenter() {
        adgallery.setMyOnItemClickListener(new MyPagerGalleryView.MyOnItemClickListener() {

            @Override
            public void onItemClick(int position) {
                // position indexes mLBT, which showGallery keeps in step with the displayed
                // images.
                new GalleryViewpagerItemUtil(activity, mLBT)
                        .galleryViewpagerItem(position);

            }
        });

        // The cast assumes the fragment is hosted by MainActivity; any other host would throw
        // ClassCastException on click.
        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity) getActivity()).showSearch(1, "");
            }
        });
    }

    /**
     * 显示引导页
     */
    public void showGuideView() {
        // The same offset is used both as vertical padding and as vertical layout margin on the
        // guide image.
        int margin = activity.getResources().getDimensionPixelOffset(R.dimen.base20dp);
        ImageView imageView = new ImageView(activity);
        imageView.setImageResource(R.drawable.guide_xxhd);
        imageView.setPadding(0, margin, 0, margin);
        RelativeLayout.LayoutParams le = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        le.setMargins(0, margin, 0, margin);
        imageView.setLayoutParams(le);

        // Kept in a field because the click callback needs it to hide the guide; it highlights the
        // whole fragment view with a circular shape of radius 1 over a shadow background.
        guideView = GuideView.Builder
                .newInstance(activity)
                .setTargetView(getView())
                .setCustomGuideView(imageView)
                .setDirction(GuideView.Direction.TOP)
                .setShape(GuideView.MyShape.CIRCULAR)
                .setRadius(1)
                .setBgColor(getResources().getColor(R.color.shadow))
                .setOnclickListener(new GuideView.OnClickCallback() {
                    @Override
                    public void onClickedGuideView() {
                        guideView.hide();
                    }
                })
                .build();
        guideView.show();
    }

    @Override
    protected void onStateRefresh() {

    }
}
