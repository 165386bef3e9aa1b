/*
 * Shows the share choice page: a banner gallery header above a list of sections that
 * ShareChoicAdapter renders, with pull-to-refresh. A refresh chains two requests: the banner
 * first, then the section list, which starts from the banner's finish callback; the list's finish
 * stops the spinner. Banner replies add or remove the header view. A banner tap checks login, then
 * asks the server whether the user may open that live share. While the view exists, the fragment
 * listens for LiveEndEvent on the EventBus and reloads both requests when one arrives.
 */
package com.calverio.life.core.study.share;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baoyz.widget.PullRefreshLayout;
import com.calverio.life.R;
import com.calverio.life.base.BaseFragment;
import com.calverio.life.bean.ApiResponse;
import com.calverio.life.bean.BannerBean;
import com.calverio.life.bean.StudyMainTop;
import com.calverio.life.core.login.LoginActivity;
import com.calverio.life.event.LiveEndEvent;
import com.calverio.life.model.UserDao;
import com.calverio.life.network.HtxqApiFactory;
import com.calverio.life.network.callback.CallBackAsCode;
import com.calverio.life.util.MyToast;
import com.calverio.life.util.StringUtils;
import com.calverio.life.view.MyLoadMoreView;
import com.calverio.life.view.SharePagerGalleryView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;

import retrofit2.Response;

public class ShareChoicFragment extends BaseFragment {

    RecyclerView recyclerView;

    ShareChoicAdapter adapter;

    PullRefreshLayout refresh;

    private Intent intent;

    private View headerView;

    /**
     * Holds the banners from the last non-empty banner reply; gallery tap positions index into it.
     */
    private ArrayList<BannerBean> mLBT;

    private SharePagerGalleryView adgallery;

    public static ShareChoicFragment newInstance() {
        return new ShareChoicFragment();
    }

    @Override
    public int getContentResId() {
        return 0;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.pull_recyle_layout;
    }

    @Override
    protected void onStateRefresh() {

    }

    @Override
    protected void lazyLoad() {
        super.lazyLoad();
        refreshData();
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        initHeaderView();
        initRecyclerView();
        refresh = getViewById(R.id.refresh);
        initRefresh();

        adgallery.setMyOnItemClickListener(new SharePagerGalleryView.MyOnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                String shareid = mLBT.get(position).getId();
                // Without a login the tap shows a toast and opens LoginActivity; with one, the
                // server's liveSafety reply decides whether ShareLiveActivity opens.
                if (!UserDao.checkUserIsLogin()) {
                    MyToast.show("您尚未登录，请先登录");
                    intent = new Intent(activity, LoginActivity.class);
                    startActivity(intent);
                } else {
                    HtxqApiFactory.getApi().liveSafety(StringUtils.getString(shareid)).enqueue(new CallBackAsCode<ApiResponse<Map<String, Object>>>() {

                        @Override
                        public void onSuc(Response<ApiResponse<Map<String, Object>>> response) {
                            Map<String, Object> data = response.body().getData();
                            if(data!=null){
                                // When isPass is false a toast is shown instead of opening the
                                // live share; a null data map does nothing.
                                boolean isPass = (Boolean) data.get("isPass");
                                if(isPass){
                                    intent = new Intent(activity, ShareLiveActivity.class);
                                    intent.putExtra("liveId", StringUtils.getString(shareid));
                                    startActivity(intent);
                                }else{
                                    MyToast.show("本功能仅限社员");
                                }
                            }
                        }

                        @Override
                        public void onFail(String errorMsg, String code) {

                        }

                        @Override
                        public void onFinish() {

                        }
                    });
                }
            }
        });
    }


    private void getBannerList(){
        HtxqApiFactory.getApi().getShareChoicBanner().enqueue(new CallBackAsCode<ApiResponse<List<BannerBean>>>() {

            @Override
            public void onSuc(Response<ApiResponse<List<BannerBean>>> response) {
                List<BannerBean> data = response.body().getData();
                // An empty or failed banner reply removes the header if it was added.
                if(data!=null && data.size()>0){
                    showGallery(data);
                }else{
                    hideGallery();
                }
            }

            @Override
            public void onFail(String errorMsg, String code) {
                hideGallery();
            }

            @Override
            public void onFinish() {
                // Loads the sections after every banner reply, success or failure, so a refresh
                // always reaches the list and the spinner reset.
                getTypeList();
            }
        });
    }


    private void getTypeList() {
        HtxqApiFactory.getApi().getShareChoicList().enqueue(new CallBackAsCode<ApiResponse<List<StudyMainTop.StudyVedioListBean>>>() {

            @Override
            public void onSuc(Response<ApiResponse<List<StudyMainTop.StudyVedioListBean>>> response) {
                List<StudyMainTop.StudyVedioListBean> data = response.body().getData();
                if(data!=null && data.size()>0){
                    adapter.setNewData(data);
                }else{
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFail(String errorMsg, String code) {

            }

            @Override
            public void onFinish() {
                if(refresh!=null){
                    refresh.setRefreshing(false);
                }
            }
        });
    }

    void initRefresh() {
        refresh.setOnRefreshListener(new PullRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshData();
            }
        });
    }

    /**
     * Every reload starts with the banner; getTypeList follows from the banner's finish callback.
     */
    private void refreshData() {
        getBannerList();
    }

    private void initHeaderView() {
        // Inflated once and kept, so showGallery and hideGallery add and remove the same view.
        headerView = LayoutInflater.from(activity).inflate(R.layout.share_banner, null, true);
        adgallery = headerView.findViewById(R.id.adgallery);
    }

    private void showGallery(List<BannerBean> list) {
        // One list is reused across refreshes, so the gallery and the tap handler see the same
        // banners.
        if(mLBT==null){
            mLBT = new ArrayList<>();
        }else{
            mLBT.clear();
        }
        mLBT.addAll(list);
        adgallery.setVisibility(View.VISIBLE);
        adgallery.start(activity, mLBT, 5000);
        if(adapter!=null)
            if(adapter.getHeaderLayoutCount()<=0){
                adapter.addHeaderView(headerView);
                recyclerView.scrollToPosition(0);
            }
    }

    private void hideGallery() {
        if (adapter != null && adapter.getHeaderLayoutCount() > 0) {
            adapter.removeHeaderView(headerView);
        }
    }


    private void initRecyclerView() {
        recyclerView = getViewById(R.id.recyclerView);
        adapter = new ShareChoicAdapter(activity);
        adapter.setLoadMoreView(new MyLoadMoreView());
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Registered here and unregistered in onDestroyView, so events arrive only while the view
        // exists.
        EventBus.getDefault().register(this);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LiveEndEvent banEvt) {
        refreshData();
    }

}
