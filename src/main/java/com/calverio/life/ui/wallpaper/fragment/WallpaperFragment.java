/*
 * Shows the wallpaper screen: a pull-to-refresh list whose header is an image gallery, filled page
 * by page from MainPageTask. Pulling down reloads both the gallery and page zero, while pulling up
 * requests the page held in index. Each successful page advances index, so the two directions
 * share that counter. A RefreshViewPagerList event can also set index and append items, or scroll
 * the list back to a position. Views must exist before initLisenter and the delayed first refresh
 * run, and events are delivered only between onCreateView and onDestroyView.
 */
package com.calverio.life.ui.wallpaper.fragment;

import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.calverio.life.R;
import com.calverio.life.app.AppConfig;
import com.calverio.life.base.BaseFragment;
import com.calverio.life.eventbus.RefreshViewPagerList;
import com.calverio.life.net.MainPageTask;
import com.calverio.life.net.callback.ApiCallBack2;
import com.calverio.life.net.utils.ApiResult;
import com.calverio.life.ui.empty.EmptyLayout;
import com.calverio.life.ui.wallpaper.adapter.WallpaperAdapter;
import com.calverio.life.ui.wallpaper.bean.WallpaperHeadMapBean;
import com.calverio.life.ui.wallpaper.bean.WallpaperMapBean;
import com.calverio.life.util.DateUtil;
import com.calverio.life.util.Logger;
import com.calverio.life.util.PopupUtil;
import com.calverio.life.view.MyPagerGalleryView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zennovio.lib.DensityUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class WallpaperFragment extends BaseFragment {

    PullToRefreshListView wPlv;
    EmptyLayout emptyLayout;
    private LinearLayout ll_banner;
    public static final WallpaperFragment newInstance() {
        return new WallpaperFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.f_main_wallpaper;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        this.mInflater = inflater;
        View view = mInflater.inflate(getLayoutId(), null, false);
        // Registered here and unregistered in onDestroyView, so events arrive only while the view
        // exists.
        EventBus.getDefault().register(this);
        // initView must run first, since initLisenter sets the listener on the list view that
        // initView creates.
        initView(view);
        initLisenter();
        initData();

        return view;
    }

    @Override
    public void initView(View v) {
        super.initView(v);
        face = AppConfig.FACE_FANGZHENG;
        // The gallery header is a separate layout added as a list header, so it scrolls with the
        // wallpaper rows.
        View headV = View.inflate(getActivity(), R.layout.v_wallpaper_item0, null);
        gallery= (MyPagerGalleryView) headV.findViewById(R.id.gallery);
        ll_banner= (LinearLayout) headV.findViewById(R.id.ll_banner);
        int padding= DensityUtil.dp2px(getActivity(), 5.0F);
        ll_banner.setPadding(padding,padding,padding,0);
        ovalLayout= (LinearLayout) headV.findViewById(R.id.ovalLayout);
        adgallerytxt= (TextView) headV.findViewById(R.id.adgallerytxt);
        top_text = (TextView) v.findViewById(R.id.top_text);//顶部文字
        top_text.setTypeface(face);
        wPlv = (PullToRefreshListView) v.findViewById(R.id.wPlv);
        wPlv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        lv = wPlv.getRefreshableView();
        lv.addHeaderView(headV);
        // The adapter starts with no data; rows arrive through addList from the load callbacks and
        // the event handler.
        wAdapter = new WallpaperAdapter(getActivity(), null);
        wPlv.setAdapter(wAdapter);
        // The mode ends as BOTH once the adapter is set; the load callbacks later switch it to
        // PULL_FROM_START when paging stops, and back to BOTH after a successful reload.
        wPlv.setMode(PullToRefreshBase.Mode.BOTH);
        emptyLayout = (EmptyLayout) mInflater.inflate(R.layout.v_empty_layout, null);
        // The load callbacks set this view's message when a reload returns nothing or fails.
        wPlv.setEmptyView(emptyLayout);
        // The density is sent with every list request in getWallpaperList.
        screenDensity=DensityUtil.getDensity(getActivity());
        wPlv.getLoadingLayoutProxy()
                .setLastUpdatedLabel("上次更新时间:");

        // Starts the first load one second after the view is built by entering the refreshing
        // state, which calls onPullDownToRefresh and so loads the banner and page zero.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                wPlv.setRefreshing();
            }

        }, 1000);
    }
    private ListView lv;
    private TextView top_text;
    private float screenDensity;
    private Typeface face;
    /**
     * Page counter shared by getWallpaperList and the event handler: it names the next page to
     * request and is also passed to addList.
     */
    int index;
    WallpaperAdapter wAdapter;

    /**
     * Runs on the main thread for each posted RefreshViewPagerList while registered. A back event
     * only scrolls; any other event replaces index with the event's index and appends its list, so
     * the next pull-up continues from there.
     */
    public void onEventMainThread(RefreshViewPagerList refreshList) {
        int position = refreshList.getIndex();
        if (refreshList.isBack()) {
            // The offset of 2 shifts past rows ahead of the first adapter item, including the
            // gallery header; for example index 3 selects row 5.
            lv.setSelection(position + 2);
        } else {
            index = position;
            wAdapter.addList(refreshList.getNewWallList(), index);
        }
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    MyPagerGalleryView gallery;
    List<String> jingImage;
    LinearLayout ovalLayout ;
    TextView adgallerytxt;
    /**
     * Requests the banner entries and restarts the gallery with their image addresses in list
     * order; empty and failure results are left to the base callback.
     */
    public void getHeadMap(){
        MainPageTask.getWallpaperHeadMap(new ApiCallBack2<List<WallpaperHeadMapBean>>() {
            @Override
            public void onResultNullOrEmptyList(ApiResult<List<WallpaperHeadMapBean>> result) {
                super.onResultNullOrEmptyList(result);
            }

            @Override
            public void onMsgFailure(String errMsg) {
                super.onMsgFailure(errMsg);
            }

            @Override
            public void onMsgSuccess(List<WallpaperHeadMapBean> wallpaperHeadMapBeanList) {
                super.onMsgSuccess(wallpaperHeadMapBeanList);
                // A new list is built on each call, so a reload replaces the previous slides
                // rather than adding to them.
                jingImage=new ArrayList<String >();

                for (WallpaperHeadMapBean b : wallpaperHeadMapBeanList) {
                    jingImage.add(b.imgUrl);
                }
                gallery.start(getActivity(), jingImage.toArray(new String[jingImage.size()]), null, 5000,
                        ovalLayout, R.drawable.focused, R.drawable.unfocused, adgallerytxt ,null, true,0);


            }
        });

    }



    @Override
    public void initLisenter() {
        // OnRefreshListener2 separates the two gestures: pull-down reloads from the start, pull-up
        // appends the next page.
        wPlv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(
                    PullToRefreshBase<ListView> refreshView) {
                getHeadMap();
                getWallpaperList(true);
            }

            @Override
            public void onPullUpToRefresh(
                    PullToRefreshBase<ListView> refreshView) {
                getWallpaperList(false);


            }

        });
    }

    /**
     * Stamps the current time into the pull label and ends the refresh animation; without
     * onRefreshComplete the list stays in its refreshing state.
     */
    final void onFinishLoad() {
        wPlv.getLoadingLayoutProxy()
                .setLastUpdatedLabel("更新时间:"+ DateUtil.getCurrentTime());
        wPlv.onRefreshComplete();
    }

    /**
     * isReflash true restarts paging at page zero; false requests the page in index. Trace: a
     * reload sends index 0, success sets index to 1 and appends with 1, and the next pull-up sends
     * 1.
     */
    final void getWallpaperList(final boolean isReflash) {
        if (isReflash) {
            index = 0;
        }
        Logger.e("屏幕密度:"+screenDensity);

        MainPageTask.getWallpaperMap(index, screenDensity, new ApiCallBack2<List<WallpaperMapBean>>() {
            @Override
            public void onStart() {
                Logger.e("onStart");
                super.onStart();
            }

            @Override
            public void onFinish() {
                Logger.e("onFinish");
                // The refresh is ended here, in the finish callback, rather than separately in
                // each outcome handler.
                onFinishLoad();
                super.onFinish();
            }

            @Override
            public void onMsgSuccess(List<WallpaperMapBean> wallpaperMapBeanList) {
                // Advances before addList, so the adapter receives the number of pages loaded so
                // far.
                index++;
                if (wallpaperMapBeanList != null && wallpaperMapBeanList.size() > 0) {
                    // Old rows are cleared only once a reload has returned data, so a failed
                    // reload leaves the previous list visible; pull-up is re-enabled because
                    // paging starts over.
                    if (isReflash) {
                        wAdapter.clear();
                        wPlv.setMode(PullToRefreshBase.Mode.BOTH);
                    }

                    wAdapter.addList(wallpaperMapBeanList, index);
                }
                super.onMsgSuccess(wallpaperMapBeanList);
            }

            @Override
            public void onResultNullOrEmptyList(ApiResult<List<WallpaperMapBean>> result) {
                super.onResultNullOrEmptyList(result);
                // An empty reload shows the no-data state; an empty page during paging shows a
                // toast and turns off pull-up, since there is nothing further to fetch.
                if (isReflash) {
                    emptyLayout.setNoDataContent("没有数据");
                    emptyLayout.setErrorType(EmptyLayout.NODATA);
                } else {
                    PopupUtil.toast("没有更多数据了");
                    wPlv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                }
            }

            @Override
            public void onMsgFailure(String errMsg) {
                Logger.e("onMsgFailure");
                super.onMsgFailure(errMsg);
                // Pull-up is turned off after any failure, and only a successful reload turns it
                // back on; the error text appears in the empty layout only for reloads.
                wPlv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                if (isReflash) {
                    emptyLayout.setNoDataContent(errMsg);
                    emptyLayout.setErrorType(EmptyLayout.NODATA);
                }
            }
        });
    }

}
