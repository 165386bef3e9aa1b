/*
 * Shows the user's favorites in a two-column staggered grid with pull-to-refresh, load-more and a
 * tap that opens a detail screen. getRequest fetches one page by pageIndex; on success a MyThread
 * worker fetches each cover's image metadata synchronously off the main thread, then posts itself
 * to the handler. The handler hands the worker's lists to parseJson, which sets each item's width
 * and height, then appends the page to list and the adapter. The refresh flag, list, listparam and
 * stringList are fields shared by the network callback, the worker and the handler, so each
 * request's results travel through them in that order.
 */
package com.calverio.life.ui.personal.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.recyclerview.widget.SimpleItemAnimator;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calverio.life.R;
import com.calverio.life.base.LazyBaseFragment;
import com.calverio.life.bean.ImageBean;
import com.calverio.life.bean.MyFavotiteBean;
import com.calverio.life.net.UserTask;
import com.calverio.life.net.callback.ApiCallBack2;
import com.calverio.life.net.utils.ApiResult;
import com.calverio.life.net.utils.OkHttpUtil;
import com.calverio.life.ui.home.activity.HomeEditeDetailActivity;
import com.calverio.life.ui.personal.adapter.MyFavotiteAdapter;
import com.calverio.life.util.GsonUtil;
import com.calverio.life.util.ImageUtils;
import com.calverio.life.util.Logger;
import com.calverio.life.util.MyToast;
import com.github.jdsjlzx.interfaces.OnItemClickListener;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.github.jdsjlzx.recyclerview.ProgressStyle;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.zennovio.lib.DensityUtil;

import java.util.ArrayList;
import java.util.List;

public class SpecialColumnFragment extends LazyBaseFragment {

    /**
     * True only between view creation and the first lazyLoad that passes its visibility check, so
     * the automatic refresh runs at most once per created view.
     */
    private boolean isPrepared;
    LRecyclerView mRecyclerView;
    MyFavotiteAdapter mAdapter;
    Activity act;
    /**
     * Set by each getRequest call and read later by the callbacks and the handler, so it describes
     * the most recent request, not necessarily the one whose results arrive.
     */
    Boolean refresh;
    String TAG;
    List<String> stringList =new ArrayList<>();
    /**
     * list holds every page shown so far; listparam holds only the page currently being measured,
     * index-aligned with stringList.
     */
    List<MyFavotiteBean> list,listparam=new ArrayList<>();
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Posted by the last MyThread iteration. Copying the worker's lists back into the
                // fields comes first because parseJson reads the fields, not the message.
                case 100:
                    MyThread done = (MyThread) msg.obj;
                    listparam = done.params;
                    stringList = done.strings;
                    parseJson();
                    // Ends the header or footer loading state only after the page's sizes are
                    // known.
                    mRecyclerView.refreshComplete(10);
                    if (refresh) {
                        //如果是下拉刷新，应该清除原有数据
                        mAdapter.clear();
                    }
                    list.addAll(listparam);
                    mAdapter.setData(list);

                    Logger.d(TAG +"MyThread结束", "" + System.currentTimeMillis());
                    break;
            }
        }
    };
    LinearLayout ll_empty;
    @Override
    public int getLayoutId() {
        return R.layout.fragment_special_columns;
    }

    int pageIndex ;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView=null;
        TAG= SpecialColumnFragment.class.getSimpleName();
        // Pages are counted from 0 and advanced only after a non-null result, so a first refresh
        // asks for "0" and the next load-more for "1".
        pageIndex=0;
        act=getActivity();
        if (getLayoutId() != 0) {
            contentView = inflater.inflate(getLayoutId(), null, false);
            initView(contentView);
            isPrepared=true;
            // initView must run first: lazyLoad calls mRecyclerView.refresh(), which needs the
            // list view and its refresh listener in place.
            lazyLoad();
            initLisenter();
            initData();
        }

        return contentView;
    }

    @Override
    protected void lazyLoad() {
        // isVisible comes from the base class; while hidden, nothing is requested here.
        if(!isPrepared || !isVisible) {
            return;
        }
        isPrepared=false;
        //初始化数据，请求网络
        mRecyclerView.refresh();
    }

    @Override
    public void initLisenter() {
        super.initLisenter();
    }

    private TextView time,tv_refresh,tv_refresh_footer,time_footer;
    @Override
    public void initView(View v) {
        super.initView(v);
        ll_empty= (LinearLayout) v.findViewById(R.id.ll_empty);
        ll_empty.setVisibility(View.GONE);
        mRecyclerView = (LRecyclerView) v.findViewById(R.id.list);
        //禁用动画
        ((SimpleItemAnimator) mRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        //屏蔽Item动画
        mRecyclerView.getItemAnimator().setChangeDuration(0L);
        // Two vertical columns; item heights differ, which is why each bean later gets its cover's
        // pixel size.
        StaggeredGridLayoutManager manager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(manager);
        mAdapter=new MyFavotiteAdapter(act,null);
        LRecyclerViewAdapter lRecyclerViewAdapter = new LRecyclerViewAdapter(mAdapter);
        // Stable ids are set on both the inner adapter and the wrapper because the wrapper adds
        // header and footer rows around the inner items.
        mAdapter.setHasStableIds(true);
        lRecyclerViewAdapter.setHasStableIds(true);
        mRecyclerView.setAdapter(lRecyclerViewAdapter);
        initLRecyclerViewRefresh();
        lRecyclerViewAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // If no item is found the detail screen still opens, just without any extras.
                MyFavotiteBean model = mAdapter.getItem(position);
                Intent intent=new Intent(act,HomeEditeDetailActivity.class);
                if (model!=null){
                    intent.putExtra("from",1);
                    intent.putExtra("id",model.id);
                    intent.putExtra("type","0");
                    intent.putExtra("detialUrl",model.detailUrl);
                    intent.putExtra("articleId",model.id);
                }
                startActivity(intent);
            }
        });
    }
    /**
     * LRecyclerView 刷新
     */
    private void initLRecyclerViewRefresh() {
        // 加载更多的进度样式
        mRecyclerView.setLoadingMoreProgressStyle(ProgressStyle.BallSpinFadeLoader);
        mRecyclerView.setFooterViewColor(R.color.line_ddd, R.color.line_ddd, R.color.bg_white);

        mRecyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Both gestures wait 500 ms before requesting; true resets paging, false continues
                // from pageIndex.
                mRecyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getRequest(true);

                    }
                }, 500);
            }
        });

        mRecyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                mRecyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getRequest(false);
                    }
                }, 500);
            }
        });


    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

    @Override
    public void initData() {
        super.initData();

    }

    /**
     * 获取收藏列表，并回调
     * @param isRefresh 是否为下拉刷新
     */
    final void getRequest(boolean isRefresh) {
        refresh=isRefresh;
        // list is created lazily on the first request rather than at declaration.
        if (list==null)
            list=new ArrayList<>();
        // A refresh restarts at page 0 and empties list so the handler appends the fresh first
        // page to an empty list.
        if (refresh){
            pageIndex=0;
            list.clear();
        }
        UserTask.getMyfavorite(pageIndex+"",new ApiCallBack2<List<MyFavotiteBean>>() {
            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public void onMsgSuccess(List<MyFavotiteBean> model) {
                super.onMsgSuccess(model);
                // A successful refresh undoes the empty-state view that an earlier empty result
                // may have shown.
                if (refresh){
                    ll_empty.setVisibility(View.GONE);
                    mRecyclerView.setVisibility(View.VISIBLE);
                }
                if (model!=null){
                     // Only a non-null page advances the index, so a failed or empty load-more
                     // retries the same page next time.
                     pageIndex++;
                    // Each worker gets fresh lists of its own, so the strings it collects
                    // belong to this page only.
                    listparam = new ArrayList<>(model);
                    stringList = new ArrayList<>();
                    // MyThread captures listparam and stringList in its field initializers, so the
                    // fresh lists above must be assigned before this constructor runs.
                    MyThread myThread = new MyThread();
                    myThread.start();
                }
            }

            @Override
            public void onResultNullOrEmptyList(ApiResult<List<MyFavotiteBean>> apiResult) {
                super.onResultNullOrEmptyList(apiResult);
                // Zero ends the loading state; an empty first page swaps the grid for the empty
                // view, while an empty later page only shows a "no more data" toast.
                mRecyclerView.refreshComplete(0);
                if (refresh) {
                    ll_empty.setVisibility(View.VISIBLE);
                    mRecyclerView.setVisibility(View.GONE);
                }else {
                    MyToast.show(act, "没有更多数据");
                }
            }
            
            @Override
            public void onMsgFailure(String msg) {
                super.onMsgFailure(msg);
                // Failures only stop the spinner; list and pageIndex stay as they were.
                mRecyclerView.refreshComplete(0);
            }
        });

    }
    class MyThread extends Thread{
        /**
         * Snapshots taken at construction, so a later request replacing the fields cannot change
         * what this worker reads or fills.
         */
        final List<MyFavotiteBean> params = listparam;
        final List<String> strings = stringList;

        //正常启动线程回调此方法
        public void run(){
            Logger.d(TAG +"MyThread开始", "" + System.currentTimeMillis());
            try {
                int i=0;
                for (MyFavotiteBean model :params){
                    i++;
                    String s = null;
                    try {
                        // Appending this query to the cover URL asks the image host for the
                        // image's metadata as JSON, which parseJson reads as ImageBean.
                        s = OkHttpUtil.getSync(model.coverImg+"?x-oss-process=image/info",i);
                    }catch (Exception e){
                        Logger.e("Exception:" + e.toString());
                    }
                    // A failed fetch still adds null, keeping strings index-aligned with params;
                    // for example, a failure on the second of three items leaves [json, null,
                    // json].
                    strings.add(s);
                    // The message is sent once, after the last item; an empty page never enters
                    // the loop, so no message is posted and the loading state is not ended here.
                    if (i==params.size())
                        handler.obtainMessage(100, MyThread.this).sendToTarget();
                }
            }catch (Exception e){
                Logger.e("Exception:" + e.toString());
                Logger.e("", Log.getStackTraceString(e));
            }

        }
    }
    final void parseJson() {
        Logger.d("stringList.size():::"+stringList.size()+"listparam.size()::"+listparam.size());
        // Pairs the i-th metadata string with the i-th bean. Any bad entry, such as a null string,
        // a missing field or a non-numeric value, throws inside the try, so only that bean keeps
        // its previous size.
        for (int i = 0; i <stringList.size() ; i++) {
            try {
            ImageBean imageBean = GsonUtil.fromJson(stringList.get(i), ImageBean.class);
            MyFavotiteBean myFavotiteBean=listparam.get(i);
            String h=imageBean.ImageHeight.value;
            String w=imageBean.ImageWidth.value;
            // This parse throws before setHeight on a non-numeric height, so a bean is never left
            // with a height but no width from this loop.
            Integer.parseInt(h);
            myFavotiteBean.setHeight(Integer.parseInt(h));
            myFavotiteBean.setWidth(Integer.parseInt(w));
            }catch (Exception e){
                Logger.e("Exception:" + e.toString());
            }
        }

    }
    /**
     * Counts finished loads, successes and failures alike, across all callbacks of the current
     * getImgHeight call.
     */
    int total=0;
    ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * Measures covers by downloading them through the image loader instead of querying metadata,
     * recording the size after rounding the corners by 10 dp.
     */
    private void getImgHeight(final List<MyFavotiteBean> list, final Boolean refresh) {
        total=0;
        for (final MyFavotiteBean bean : list) {
            imageLoader.loadImage(bean.coverImg, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String s, View view) {

                }

                @Override
                public void onLoadingFailed(String s, View view, FailReason failReason) {
                    total++;
                }

                @Override
                public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                    total++;
                    bitmap = ImageUtils.getRoundedCornerBitmap(bitmap,DensityUtil.dp2px(act,10.0F));
                    bean.setHeight(bitmap.getHeight());
                    bean.setWidth(bitmap.getWidth());

                    // The page is appended only when a successful load is the one that brings
                    // total up to the list size; if the last load to finish fails, this block does
                    // not run for that call.
                    if (total==list.size()){
                        if (refresh){
                            mAdapter.clear();
                        }
                        // Qualified to reach the fragment's accumulated list, which the parameter
                        // named list hides.
                        SpecialColumnFragment.this.list.addAll(list);
                        mAdapter.setData(SpecialColumnFragment.this.list);

                    }

                }

                @Override
                public void onLoadingCancelled(String s, View view) {

                }
            });
        }

    }
}
