/*
 * Shows the study home feed as a paged list of video groups from getCommendList, with the first
 * group of each refreshed page moved into a banner header. The first visible load (lazyLoad) and
 * pull-to-refresh both go through refreshData, which resets the page index. The adapter's
 * load-more callback goes through loadMoreData instead. Both paths end in getCommendData, which
 * shares index, isRefresh and list across requests. The banner's timer starts and stops with the
 * fragment's visibility, and Glide loading pauses while the list scrolls.
 */
package com.calverio.life.core.study.video;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baoyz.widget.PullRefreshLayout;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.calverio.life.R;
import com.calverio.life.base.BaseFragment;
import com.calverio.life.bean.ApiResponse;
import com.calverio.life.bean.StudyMainTop;
import com.calverio.life.bean.StudyVideoModel;
import com.calverio.life.network.HtxqApiFactory;
import com.calverio.life.network.callback.CallBackAsCode;
import com.calverio.life.util.Logger;
import com.calverio.life.view.MyLoadMoreView;
import com.calverio.life.view.MyPagerGalleryView;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class StudyFragment extends BaseFragment {

    /**
     * Backing list handed to the adapter by reference. Refreshes clear it and every page of data
     * appends to it.
     */
    List<StudyMainTop.StudyVedioListBean> list;
    RecyclerView recyclerView;
    StudyAdapter adapter;
    /**
     * Set just before each request so getCommendData knows whether it starts a new feed (true) or
     * appends a page (false).
     */
    boolean isRefresh;

    /**
     * Next page to request, starting at 0. It moves forward only after a page comes back with
     * data.
     */
    private int index;

    PullRefreshLayout refresh;

    public static StudyFragment newInstance() {
        return new StudyFragment();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.pull_recyle_layout;
    }

    @Override
    public int getContentResId() {
        return 0;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        initHeaderView();
        initRecyclerView();
        refresh=(PullRefreshLayout)getViewById(R.id.refresh);
        initRefresh();
        // Banner taps look up bannerBeans by position. bannerBeans must therefore stay in the same
        // order as the image urls passed to the gallery in showGallery.
        adgallery.setMyOnItemClickListener(new MyPagerGalleryView.MyOnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                StudyVideoModel model=bannerBeans.get(position);
                Intent intent = new Intent();
                intent.setClass(activity, StudyVideoDetailActivity.class);
                intent.putExtra("id",model.getId());
                intent.putExtra("type",model.getType());
                intent.putExtra("subjectId",model.getSubjectId());
                activity.startActivity(intent);
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    protected void onInVisible() {
        super.onInVisible();
        // adgallery is set only once initHeaderView has run, so visibility changes before that do
        // nothing.
        if(adgallery!=null){
            adgallery.stopTimer();
        }
    }

    @Override
    public void onVisible() {
        super.onVisible();
        if(adgallery!=null){
            adgallery.startTimer();
        }
    }

    @Override
    protected void onStateRefresh() {
    }

    @Override
    protected void lazyLoad() {
        super.lazyLoad();
        // The first load is a refresh, so page 0 supplies both the banner and the first rows.
        refreshData();
    }

    private void initRecyclerView(){
        recyclerView=(RecyclerView)getViewById(R.id.recyclerView);
        adapter=new StudyAdapter(activity);
        adapter.setLoadMoreView(new MyLoadMoreView());
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadMoreData();
            }
        }, recyclerView);
        // Glide requests are paused while the list is dragged or flinging and resumed once it is
        // idle, so images load only after scrolling stops.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                if(newState==RecyclerView.SCROLL_STATE_IDLE){
                    Glide.with(activity).resumeRequests();
                }else{
                    Glide.with(activity).pauseRequests();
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

    private void loadMoreData(){
        isRefresh=false;
        getCommendData();
    }

    private void getCommendData(){
        if(list==null){
            list=new ArrayList<>();
        }
        // The mode and page are copied into finals so each callback judges the request it belongs
        // to, not whatever a later refresh or load-more has set.
        final boolean refreshing=isRefresh;
        final int page=index;
        Call<ApiResponse<List<StudyMainTop.StudyVedioListBean>>> api= HtxqApiFactory.getApi().getCommendList(page);
        api.enqueue(new CallBackAsCode<ApiResponse<List<StudyMainTop.StudyVedioListBean>>>(){
            @Override
            public void onFinish() {
                // The refresh spinner is stopped after every request, whether it succeeded or
                // failed.
                if(refresh!=null){
                    refresh.setRefreshing(false);
                }
            }

            @Override
            public void onFail(String code, String msg) {
                // A failed refresh leaves the list as it was. Only a failed load-more for the
                // still-current page puts the footer into its failed state.
                if (!refreshing && page==index) {
                    adapter.loadMoreFail();
                }
            }

            @Override
            public void onSuc(Response<ApiResponse<List<StudyMainTop.StudyVedioListBean>>> response) {
                if(page!=index){
                    // A reply for a page that is no longer the next one is dropped.
                    return;
                }
                List<StudyMainTop.StudyVedioListBean> lst=response.body().getData();
                // An empty or missing page ends paging. On a refresh this leaves the previous list
                // on screen unchanged.
                if(lst==null||lst.size()<=0){
                    adapter.loadMoreEnd();
                }else{
                    try{
                        // index advances before the list changes, so a successful page 0 moves the
                        // next request to page 1 even if the lines below throw.
                        index++;
                        // On a refresh, element 0 is always taken as the banner group, removed,
                        // and then the old list is cleared. For example, a reply of 4 groups shows
                        // the first as the banner and the other 3 as rows. A banner group with no
                        // videos detaches the header instead.
                        if(refreshing){
                            // the first group feeds the banner
                            List<StudyVideoModel> timeList=lst.get(0).getModel();
                            if(timeList.size()>0){
                                showGallery(timeList);
                            }else{
                                hideGallery();
                            }
                            lst.remove(0);
                            list.clear();
                        }
                        list.addAll(lst);
                        // The same list object is passed again after each change, so the adapter
                        // shows the whole accumulated feed.
                        adapter.setNewData(list);
                        adapter.loadMoreComplete();
                    }catch(Exception e){
                        Logger.e(Log.getStackTraceString(e));
                    }
                }
            }
        });
    }

    private void refreshData(){
        // Resetting index to 0 makes a still-pending reply for a later page fail the page check in
        // onSuc, so that reply is dropped.
        isRefresh=true;
        index=0;
        getCommendData();
    }

    private void hideGallery(){
        // The header count check turns removal into a no-op when the banner was never added.
        if(adapter!=null && adapter.getHeaderLayoutCount()>0){
            adapter.removeHeaderView(headerView);
        }
    }

    private RelativeLayout rl_banner;
    private MyPagerGalleryView adgallery;
    private TextView adgallerytxt;
    private LinearLayout ovalLayout;
    private View headerView;
    private ArrayList<StudyVideoModel> bannerBeans;
    /**
     * The banner header is inflated once and kept. showGallery and hideGallery only attach or
     * detach it.
     */
    private void initHeaderView(){
        headerView = LayoutInflater.from(activity).inflate(R.layout.layout_banner, null,true);
        rl_banner=headerView.findViewById(R.id.rl_banner);
        adgallery = headerView.findViewById(R.id.adgallery);
        adgallerytxt = headerView.findViewById(R.id.adgallerytxt);
        ovalLayout = headerView.findViewById(R.id.ovalLayout);
    }

    private void showGallery(List<StudyVideoModel> timeList){
        // bannerBeans is reused across refreshes, so the click listener always reads the latest
        // banner list.
        if(bannerBeans==null){
            bannerBeans=new ArrayList<>();
        }else{
            bannerBeans.clear();
        }
        bannerBeans.addAll(timeList);
        rl_banner.setVisibility(View.VISIBLE);
        adgallery.setVisibility(View.VISIBLE);
        ArrayList<String> imgUrls = new ArrayList<>();
        ArrayList<String> strList = new ArrayList<>();
        int total = bannerBeans.size();
        // Each banner contributes its cover image and a position label. With 3 banners the labels
        // are 1/3, 2/3 and 3/3.
        for(int i=0;i<total;i++){
            imgUrls.add(bannerBeans.get(i).getCoverImage());
            strList.add((i+1)+"/"+total);
        }
        // The position label appears only when there are two or more banners, and it starts at the
        // first banner's label.
        if(total>1){
            adgallerytxt.setText(strList.get(0));
            adgallerytxt.setVisibility(View.VISIBLE);
        }else{
            adgallerytxt.setVisibility(View.GONE);
        }
        adgallery.start(activity,imgUrls.toArray(new String[imgUrls.size()]), null, 5000,
                null, R.drawable.banner_dot_black, R.drawable.banner_dot_gray, adgallerytxt, strList
                        .toArray(new String[strList.size()]), 3,R.drawable.default_image_round7);
        // Adding the header only when none exists keeps repeated refreshes from attaching the
        // banner twice.
        if(adapter!=null && adapter.getHeaderLayoutCount()<=0) {
            adapter.addHeaderView(headerView);
        }
    }


}
