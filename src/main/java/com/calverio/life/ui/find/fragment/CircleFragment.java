/*
 * Shows circle posts grouped by category. Once the fragment is prepared and visible, it fetches
 * the categories and builds a tab row of TextViews from them. It then loads a paged list of posts
 * for the selected category into an LRecyclerView. The current category id, the page index and the
 * refresh flag are shared fields read by getCircleListReq, so a tab click, chooseNew and
 * pull-to-refresh all set them before they trigger a reload. Adapter callbacks open detail,
 * profile or login screens, or send collect and praise requests that update the tapped row in
 * place.
 */
package com.calverio.life.ui.find.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calverio.life.R;
import com.calverio.life.base.LazyBaseFragment;
import com.calverio.life.bean.AuthorEntity;
import com.calverio.life.bean.CircleListBean;
import com.calverio.life.bean.HomeClassifyBean;
import com.calverio.life.bean.Msg;
import com.calverio.life.model.UserDao;
import com.calverio.life.net.CommunityTask;
import com.calverio.life.net.callback.ApiCallBack2;
import com.calverio.life.net.utils.ApiResult;
import com.calverio.life.ui.activity.UserInfoActivity;
import com.calverio.life.ui.find.activity.CircleDetailActivity;
import com.calverio.life.ui.find.adapter.CircleAdapter;
import com.calverio.life.ui.login.activity.LoginActivity;
import com.calverio.life.util.SharePreUtil;
import com.calverio.life.util.StringUtils;
import com.github.jdsjlzx.interfaces.OnItemClickListener;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.github.jdsjlzx.recyclerview.ProgressStyle;

import java.util.ArrayList;
import java.util.List;

public class CircleFragment extends LazyBaseFragment {
    private LinearLayout ll_circle;
    /**
     * Id of the selected category, sent with every content-list request; it stays null until
     * dealTypeData or a tab click sets it.
     */
    String id;
    LRecyclerView recyclerView;
    private LRecyclerViewAdapter lRecyclerViewAdapter;
    private LinearLayoutManager linearLayoutManager;

    CircleAdapter circleAdapter;
    /**
     * Backing list handed to circleAdapter; refresh responses clear it and load-more responses
     * append to it.
     */
    List<CircleListBean> list;
    FragmentActivity act;
    List<HomeClassifyBean> models;
    private List<String> strs;
    /**
     * Tab views in the same order as models, so index i in tvs and models refers to the same
     * category.
     */
    List<TextView> tvs;
    /**
     * Set once the view is inflated and cleared by lazyLoad, so categories are fetched only once
     * per view creation.
     */
    private boolean isPrepared;

    private String TAG;
    /**
     * Reused by every click handler; each handler assigns a fresh Intent before starting an
     * activity.
     */
    Intent intent;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Stays null, and no view is returned, when getLayoutId gives 0.
        View view = null;
        TAG = CircleFragment.class.getSimpleName();
        act = getActivity();
        mInflater = inflater;

        if (getLayoutId()!=0) {

            // initView must run before initLisenter, because it creates lRecyclerViewAdapter and
            // circleAdapter, which the listeners are attached to.
            view = inflater.inflate(getLayoutId(), null, false);
            initView(view);
            // Set before lazyLoad so that, if the fragment is already visible, the category fetch
            // starts right away.
            isPrepared = true;
            lazyLoad();
            initLisenter();
            initData();
        }
        return view;
    }

    @Override
    protected void lazyLoad() {
        // Needs both the inflated view and the inherited isVisible flag; resetting isPrepared
        // first keeps a later visibility change from fetching categories again.
        if (isPrepared && isVisible) {
            isPrepared = false;
            getType();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_circle;
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        ll_circle = (LinearLayout) view.findViewById(R.id.ll_circle);
        recyclerView= (LRecyclerView) view.findViewById(R.id.listview);
        linearLayoutManager = new LinearLayoutManager(act);//线性布局
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);//设置滚动方向
        recyclerView.setLayoutManager(linearLayoutManager);
        // The adapter starts without data; getCircleListReq supplies the list through setData.
        circleAdapter = new CircleAdapter(act, 0);
        lRecyclerViewAdapter = new LRecyclerViewAdapter(circleAdapter);
        recyclerView.setAdapter(lRecyclerViewAdapter);
        initLRecyclerViewRefresh(recyclerView);
    }
    @Override
    public void initData() {
        super.initData();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

    @Override
    public void initLisenter() {
        super.initLisenter();

        lRecyclerViewAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The size check keeps a stale position from reading past the list.
                if(list!=null&&list.size()>position){
                    CircleListBean bean = list.get(position);
                    if(bean!=null){
                        String id = bean.id;
                        int type = bean.type;

                        // Post id and type are the two extras the detail screen is opened with;
                        // the comment button below sends the same pair.
                        intent = new Intent(act,CircleDetailActivity.class);
                        intent.putExtra("id",id);
                        intent.putExtra("type",type);
                        startActivity(intent);
                    }
                }
            }
        });
        // 头像
        circleAdapter.setOnImageViewListener(new CircleAdapter.OnImageViewListener() {
            @Override
            public void OnImageViewListener(CircleListBean bean) {
                if(bean!=null){
                    CircleListBean.BbsAuthorBean bbsAuthor = bean.bbsAuthor;
                    intent = new Intent(act,UserInfoActivity.class);
                    // Builds the author model from the bean's customer id and user name and passes
                    // it under the "USERMODEL" key.
                    AuthorEntity authorEntity = new AuthorEntity();
                    authorEntity.setId(bbsAuthor.customerId);
                    authorEntity.userName = bbsAuthor.userName;
                    intent.putExtra("USERMODEL", authorEntity);
                    startActivity(intent);
                }
            }
        });
        // 收藏
        circleAdapter.setOnCollectListener(new CircleAdapter.OnCollectListener() {
            @Override
            public void OnCollectListener(CircleListBean bean,ImageView iv,TextView tv) {
                // 跳转登陆
                if(!StringUtils.isNotBlank(UserDao.getUserId())){
                    startActivity(new Intent(act,LoginActivity.class));
                }else{
                    if(bean!=null){
                        Boolean collect = bean.collect;
                        int type = bean.type;
                        String id = bean.id;

                       // A null collect flag counts as not collected, so it leads to a collect
                       // request rather than a cancel.
                       if(collect!=null&&collect){
                            // 取消收藏
                            getCancleCollectReq(type,id,iv,tv,bean);
                        }else{
                            // 收藏
                            getCollectReq(type,id,iv,tv,bean);
                        }
                    }
                }
            }
        });

        // 评论
        circleAdapter.setOnCommentListener(new CircleAdapter.OnCommentListener() {
            @Override
            public void OnCommentListener(CircleListBean bean) {
                if(bean!=null){
                    String id = bean.id;
                    int type = bean.type;

                    intent = new Intent(act,CircleDetailActivity.class);
                    intent.putExtra("id",id);
                    intent.putExtra("type",type);
                    startActivity(intent);
                }
            }
        });

        // 点赞
        circleAdapter.setOnPraiseListener(new CircleAdapter.OnPraiseListener() {

            @Override
            public void OnPraiseListener(CircleListBean bean,ImageView iv,TextView tv) {

                // 跳转登陆
                if(!StringUtils.isNotBlank(UserDao.getUserId())){
                    startActivity(new Intent(act,LoginActivity.class));
                }else{
                    if(bean!=null){
                        Boolean appoint = bean.appoint;
                        int type = bean.type;
                        String id = bean.id;

                        // Praise can only be added: a null or true appoint does nothing, and no
                        // un-praise request exists here.
                        if(appoint!=null&&!appoint){
                            // 点赞
                            getPraiseReq(type,id,iv,tv,bean);
                        }
                    }
                }

            }
        });
    }

    /**
     * 点赞
     */
    final void getPraiseReq(final int type,final String id,final ImageView iv,final TextView tv,final CircleListBean bean) {
        CommunityTask.getCirclePraise(type,id, new ApiCallBack2<Msg>() {

            @Override
            public void onMsgSuccess(Msg result) {
                super.onMsgSuccess(result);
                // Marks the bean so a second tap on the same row makes no further request.
                bean.setAppoint(true);
                // The response data is read as a Double and truncated to the new count; for
                // example 12.0 becomes 12 and is shown as "12".
                Double data = (Double) result.getData();
                int num = (int) data.doubleValue();
                tv.setText(String.valueOf(num));
                iv.setImageResource(R.drawable.big_icon_find_btn_praise_on);
            }

            @Override
            public void onMsgFailure(String msg) {
                super.onMsgFailure(msg);
            }
        });
    }

    /**
     * 收藏
     */
    final void getCollectReq(final int type,final String id,final ImageView iv,final TextView tv,final CircleListBean bean) {
        CommunityTask.getCircleCollect(type,id, new ApiCallBack2<Msg>() {

            @Override
            public void onMsgSuccess(Msg result) {
                super.onMsgSuccess(result);
                // Updates the bean, the count text and the icon in place instead of reloading the
                // list; the count is the response Double truncated to int.
                bean.setCollect(true);
                Double data = (Double) result.getData();
                int num = (int) data.doubleValue();
                tv.setText(String.valueOf(num));
                iv.setImageResource(R.drawable.big_icon_find_btn_collect_on);
            }

        });
    }

    /**
     * 取消收藏
     */
    final void getCancleCollectReq(final int type,final String id,final ImageView iv,final TextView tv,final CircleListBean bean) {
        CommunityTask.getCircleCancleCollect(type,id, new ApiCallBack2<Msg>() {

            @Override
            public void onMsgSuccess(Msg result) {
                super.onMsgSuccess(result);
                // Clears the collect flag so the next tap on this row sends a collect request
                // again.
                bean.setCollect(false);
                Double data = (Double) result.getData();
                int num = (int) data.doubleValue();
                tv.setText(String.valueOf(num));
                iv.setImageResource(R.drawable.big_icon_find_btn_collect_off);
            }

        });
    }

    /**
     * 初始化上拉加载
     * @param view
     */
    private void initLRecyclerViewRefresh(final LRecyclerView view) {
        view.setLoadingMoreProgressStyle(ProgressStyle.BallSpinFadeLoader);
        view.setFooterViewColor(R.color.text_color_grey,R.color.text_color_grey,R.color.white);
        view.setOnRefreshListener(new OnRefreshListener() {

            @Override
            public void onRefresh() {
                // After a 500 ms delay, a pull-to-refresh restarts paging at index 0 and sets
                // refresh so the response replaces the list.
                view.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        index = 0;
                        refresh = true;
                        getCircleListReq();
                    }
                }, 500);
            }
        });
        view.setOnLoadMoreListener(new OnLoadMoreListener() {

            @Override
            public void onLoadMore() {
                // Load-more keeps the current index and clears refresh so the response is appended
                // after the rows already shown.
                view.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refresh = false;
                        getCircleListReq();
                    }
                }, 500);
            }
        });

    }

    public void getType() {

        // Only success is handled; an empty or failed category response builds no tabs, so id
        // stays unset.
        CommunityTask.getCircleType(new ApiCallBack2<List<HomeClassifyBean>>() {

            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public void onMsgSuccess(List<HomeClassifyBean> result) {
                super.onMsgSuccess(result);
                dealTypeData(result);
            }

            @Override
            public void onResultNullOrEmptyList(ApiResult<List<HomeClassifyBean>> result) {
                super.onResultNullOrEmptyList(result);
            }
        });
    }

    /**
     * 处理分类数据
     * @param result
     */
    final void dealTypeData(List<HomeClassifyBean> result) {
        // models, strs and tvs are rebuilt together on each call so they stay the same length and
        // index-aligned.
        if(models==null){
            models = new ArrayList<>();
        }else{
            models.clear();
        }
        models.addAll(result);

        if(strs==null){
            strs = new ArrayList<String>();
        }else{
            strs.clear();
        }

        if(tvs==null){
            tvs = new ArrayList<>();
        }else{
            tvs.clear();
        }

        for (int i = 0; i <result.size() ; i++) {
            strs.add(result.get(i).name);

            final TextView tv = new TextView(act);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.CENTER;
            tv.setLayoutParams(params);
            // The first tab gets a 20 dp left inset and the others 15 dp; all tabs get 10 dp top
            // and bottom padding.
            int leftpadding = com.zennovio.lib.DensityUtil.dp2px(getActivity(), 20);
            int padding = com.zennovio.lib.DensityUtil.dp2px(getActivity(), 15);
            int paddingTop = com.zennovio.lib.DensityUtil.dp2px(getActivity(), 10);
            if(i==0){
                tv.setPadding(leftpadding,paddingTop,padding,paddingTop);
            }else{
                tv.setPadding(padding,paddingTop,padding,paddingTop);
            }

            tv.setTextSize(14);
            // The view id is the tab's position, and TvOnClickListener uses it to look up the
            // category in models.
            tv.setId(i);

            tvs.add(tv);

            tv.setText(strs.get(i));


            // The first tab starts highlighted in orange, which matches the category loaded below.
            if(i==0){
                tv.setTextColor(getActivity().getResources().getColor(R.color.orange));
            }else{
                tv.setTextColor(getActivity().getResources().getColor(R.color.main_text_color));
            }

            tv.setOnClickListener(new TvOnClickListener());
            ll_circle.addView(tv);
        }
        // With at least one category, the first one is selected and a refresh is started after 500
        // ms, which goes through the refresh listener to getCircleListReq.
        if(result.size()>0){
            id = result.get(0).id;
            index = 0;
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    recyclerView.refresh();
                }
            },500);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // 发布成功
        if(SharePreUtil.getInt("publish_success")==1){
            chooseNew();
            SharePreUtil.put("publish_success",0);
        }
    }

    public class TvOnClickListener implements View.OnClickListener{

        @Override
        public void onClick(View v) {

            // v.getId() is the tab's position set in dealTypeData, so it indexes models directly.
            id = models.get(v.getId()).id;
            index = 0;
            recyclerView.refresh();
            // Every tab is reset to the normal color and only the clicked one is turned orange.
            for (int i = 0; i < models.size(); i++) {
                tvs.get(i).setTextColor(getActivity().getResources().getColor(R.color.main_text_color));
                if(v.getId()==i){
                    tvs.get(i).setTextColor(getActivity().getResources().getColor(R.color.orange));
                }
            }
        }
    }



    /**
     * 内容列表
     */
    int index;
    /**
     * True when the current request should replace the list, false when it should append to it.
     */
    boolean refresh;
    final void getCircleListReq() {

        // Created lazily because the first call can come from a refresh before any data exists.
        if(list==null){
            list = new ArrayList<>();
        }
        CommunityTask.getCircleContentList(index,this.id, new ApiCallBack2<List<CircleListBean>>() {

            @Override
            public void onResultNullOrEmptyList(ApiResult<List<CircleListBean>> result) {
                super.onResultNullOrEmptyList(result);
                // An empty refresh clears the rows shown for the old category; an empty load-more
                // leaves the list and index unchanged.
                if(refresh){
                    list.clear();
                    circleAdapter.setData(list);
                }
            }

            @Override
            public void onMsgFailure(String msg) {
                super.onMsgFailure(msg);
            }

            @Override
            public void onMsgSuccess(List<CircleListBean> result) {
                super.onMsgSuccess(result);
                // The index only moves forward on success, so a failed or empty page is requested
                // again on the next load-more.
                index ++;
                if(refresh){
                    list.clear();
                }
                list.addAll(result);
                circleAdapter.setData(list);
            }
            @Override
            public void onFinish() {
                super.onFinish();
                // Runs whether the request succeeded, came back empty or failed, so the refresh or
                // load-more indicator always stops.
                recyclerView.refreshComplete(0);
            }
        });
    }
    /**
     * Passing true disables the list and jumps to the top without animation; passing false only
     * re-enables the list.
     */
    public void tooglePager(boolean disableRefresh){
        if(disableRefresh){
            setRefreshEnable(false);
            scrollToFirst(false);
        }else{
            setRefreshEnable(true);
        }
    }

    /**
     * 滚到列表首页
     * @param smooth
     */
    public void scrollToFirst(boolean smooth){
        if(recyclerView!=null){
            if(smooth){
                recyclerView.smoothScrollToPosition(0);
            }else{
                recyclerView.scrollToPosition(0);
            }
        }

    }

    public void setRefreshEnable(boolean refreshEnable){

        if(recyclerView!=null){
            // Toggles the whole LRecyclerView's enabled state, which is how this fragment switches
            // pull-to-refresh on and off.
            recyclerView.setEnabled(refreshEnable);
        }

    }

    /**
     * 最新
     */
    public void chooseNew(){
        // Does nothing until categories have loaded; tvs is assumed to be as long as models,
        // because both are filled in the same dealTypeData loop.
        if(models==null||models.size()==0){
            return;
        }
        for (int i = 0; i < models.size(); i++) {
            tvs.get(i).setTextColor(getActivity().getResources().getColor(R.color.main_text_color));
            if(0==i){
                tvs.get(i).setTextColor(getActivity().getResources().getColor(R.color.orange));
            }
        }
        // Scrolls to the top first, so the list is already at the top when the delayed refresh
        // loads page 0 of the first category.
        scrollToFirst(false);
        id = models.get(0).id;
        index = 0;
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                recyclerView.refresh();
            }
        },500);



    }


}
