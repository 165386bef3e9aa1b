/*
 * Shows the user's favorites in a two-column staggered grid with pull-to-refresh and load-more.
 * Each refresh or load-more calls getRequest, which fetches one page through UserTask; on success
 * the page goes into listparam and a MyThread fetches an image-info response for each cover,
 * collecting them in stringList. When that thread finishes, it posts message 100 to the handler.
 * The handler runs parseJson to copy width and height onto the matching favorites, then appends
 * the page to list and gives list to the adapter. The refresh flag, pageIndex, listparam and
 * stringList are shared by these steps, and the last two are replaced for each page.
 */
package com.calverio.life.ui.personal.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.recyclerview.widget.SimpleItemAnimator;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calverio.life.R;
import com.calverio.life.base.BaseTitleActivity;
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
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.zennovio.lib.DensityUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的收藏
 */
public class MyFavoriteActivity2 extends BaseTitleActivity {
    String TAG;
    Activity act;
    LRecyclerView mRecyclerView;
    LinearLayout ll_empty;
    private TextView tv_refresh;
    private TextView time;
    private TextView tv_refresh_footer;
    private TextView time_footer;
    List<MyFavotiteBean> list;
    int pageIndex;
    Boolean refresh;
    MyFavotiteAdapter mAdapter;
    List<String> stringList = new ArrayList<>();
    List<MyFavotiteBean> listparam = new ArrayList<>();
    /**
     * Created with the no-argument constructor while the activity is being constructed, so it is
     * bound to that thread's looper and handleMessage may touch views.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 100:
                    // Responses of a page that a newer page result has replaced are dropped.
                    if (msg.obj != stringList)
                        break;
                    parseJson();
                    mRecyclerView.refreshComplete(10);
                    // On a refresh the adapter is emptied before the new page goes in; list itself
                    // was already cleared in getRequest, so old items cannot reappear.
                    if (refresh)
                        mAdapter.clear();
                    list.addAll(listparam);
                    // The whole accumulated list is passed, so a load-more page shows after the
                    // earlier pages.
                    mAdapter.setData(list);
                    Logger.d(TAG + "MyThread结束", System.currentTimeMillis() + "");

                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // TAG, pageIndex and act are set before super.onCreate, so they already hold values if the
        // base class calls back into this activity during it.
        TAG = MyFavoriteActivity2.class.getSimpleName();
        pageIndex = 0;
        act = this;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_favorite_2);
    }

    @Override
    public void initView() {
        super.initView();
        ll_empty = (LinearLayout) findViewById(R.id.ll_empty);
        ll_empty.setVisibility(View.GONE);
        mRecyclerView = (LRecyclerView) findViewById(R.id.list);
        ((SimpleItemAnimator) mRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        mRecyclerView.getItemAnimator().setChangeDuration(0L);
        // A staggered layout lets cells differ in height, so each cell can follow the cover size
        // set by parseJson.
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2,
                StaggeredGridLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        // The adapter starts with no data; items arrive only through setData in the handler.
        mAdapter = new MyFavotiteAdapter(act, null);
        // The wrapper adds the refresh header and load-more footer around the favorites adapter.
        LRecyclerViewAdapter mLRecyclerViewAdapter = new LRecyclerViewAdapter(mAdapter);
        mAdapter.setHasStableIds(true);
        mLRecyclerViewAdapter.setHasStableIds(true);
        mRecyclerView.setAdapter(mLRecyclerViewAdapter);
        initLRecyclerViewRefresh();
        // This starts the refresh header and fires onRefresh, which loads the first page.
        mRecyclerView.refresh();

        mLRecyclerViewAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                MyFavotiteBean bean = mAdapter.getItem(position);
                Intent intent = new Intent(act, HomeEditeDetailActivity.class);

                // If there is no item at the position, the detail screen still opens, but without
                // extras.
                if (bean != null) {
                    //编辑详情
                    intent.putExtra("from", 1);
                    // Both "id" and "articleId" carry the same bean.id.
                    intent.putExtra("id", bean.id);
                    intent.putExtra("type", "0");
                    intent.putExtra("detialUrl", bean.detailUrl);
                    intent.putExtra("articleId", bean.id);
                }
                startActivity(intent);
            }
        });
    }

    private void initLRecyclerViewRefresh() {
        mRecyclerView.setLoadingMoreProgressStyle(22);
        mRecyclerView.setFooterViewColor(R.color.colorAccent, R.color.colorAccent, R.color.alpha_black);
        mRecyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // http request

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
                // http request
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
        topTxt.setText(getResources().getString(R.string.title_activity_my_favorite));
    }


    @Override
    public void setListeners() {
        super.setListeners();
    }

    final void getRequest(boolean isRefresh) {
        // Stored in a field because onMsgSuccess, onResultNullOrEmptyList and the handler read it
        // later; a newer request overwrites it.
        refresh = isRefresh;
        if (list == null)
            list = new ArrayList<>();

        // A refresh restarts at page 0 and drops the accumulated items.
        if (refresh) {
            pageIndex = 0;
            list.clear();
        }

        // pageIndex is sent as a string and advances only on a non-null success, so after a
        // failure the next load-more asks for the same page again.
        UserTask.getMyfavorite(pageIndex + "", new ApiCallBack2<List<MyFavotiteBean>>() {
            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public void onMsgSuccess(final List<MyFavotiteBean> result) {
                super.onMsgSuccess(result);
                if (refresh) {
                    // Undoes the empty state that an earlier empty refresh may have shown.
                    ll_empty.setVisibility(View.GONE);
                    mRecyclerView.setVisibility(View.VISIBLE);
                }
                if (result != null) {
                    pageIndex++;
                    listparam = new ArrayList<>(result);
                    // A fresh list so the entries MyThread adds line up by index with `listparam`.
                    stringList = new ArrayList<>();
                    new MyThread().start();
                }
            }

            @Override
            public void onResultNullOrEmptyList(ApiResult<List<MyFavotiteBean>> apiResult) {
                super.onResultNullOrEmptyList(apiResult);
                mRecyclerView.refreshComplete(0);
                // An empty first page shows the empty view instead of the grid, while an empty
                // later page only shows a "no more data" toast.
                if (refresh) {
                    ll_empty.setVisibility(View.VISIBLE);
                    mRecyclerView.setVisibility(View.GONE);
                } else {
                    MyToast.show(act, "没有更多数据");
                }
            }

            @Override
            public void onMsgFailure(String apiResult) {
                super.onMsgFailure(apiResult);
                // A failure only stops the indicator; list, pageIndex and the adapter stay
                // unchanged.
                mRecyclerView.refreshComplete(0);
            }
        });
    }

    /**
     * 采用多线程方式来获取 信息
     */
    class MyThread extends Thread {
        /**
         * Captured when the thread is built, so a newer page that replaces listparam and
         * stringList does not change the lists this thread uses; the handler then sees that
         * strings is no longer stringList and drops it.
         */
        private final List<MyFavotiteBean> params = listparam;
        private final List<String> strings = stringList;

        @Override
        public void run() {
            Logger.d(TAG + "MyThread开始", System.currentTimeMillis() + "");

            try {
                int index = 0;
                // Requests run one at a time, in list order. Message 100 is sent only after the
                // last entry. If `listparam` is empty, no message is sent. If a request throws,
                // message 100 is sent with the responses fetched so far.
                for (MyFavotiteBean bean : params) {
                    index++;
                    // The query asks the image host for the image's info instead of the image
                    // itself; parseJson reads ImageHeight and ImageWidth from that response.
                    String imgInfoUrl = bean.coverImg + "?x-oss-process=image/info";
                    // getSync blocks until the response arrives, which is why this runs off the
                    // main thread.
                    String result = OkHttpUtil.getSync(imgInfoUrl, index);
                    strings.add(result);
                    if (index == params.size()) {
                        handler.obtainMessage(100, strings).sendToTarget();
                    }
                }

            } catch (Exception e) {
                Logger.e("Exception:" + e.toString());
                Logger.e("", Log.getStackTraceString(e));
                handler.obtainMessage(100, strings).sendToTarget();
            }
        }
    }


    /**
     * 解析 json
     */
    final void parseJson() {
        Logger.d("stringList.size():::" + stringList.size() + "listparam.size()::" + listparam.size());
        // The loop runs over stringList, so response i is paired with favorite i. If the thread
        // stopped early, for example with 5 favorites and a failure on the third request, only the
        // first 2 favorites get sizes. The handler has already checked that stringList is the list
        // this page's thread filled.
        for (int i = 0; i < stringList.size(); i++) {
            // The try sits inside the loop, so bad JSON or a missing or non-numeric value skips
            // only that favorite, which keeps its previous width and height.
            try {
                ImageBean imageBean = GsonUtil.fromJson(stringList.get(i), ImageBean.class);
                MyFavotiteBean bean = listparam.get(i);

                String imageHeight = imageBean.ImageHeight.value;
                String imageWidth = imageBean.ImageWidth.value;
                int height = Integer.parseInt(imageHeight);
                bean.setHeight(Integer.parseInt(imageHeight));
                bean.setWidth(Integer.parseInt(imageWidth));
            } catch (Exception e) {
                Logger.e("", Log.getStackTraceString(e));
            }
        }

    }


    ImageLoader imageLoader = ImageLoader.getInstance();
    int total = 0;

    /**
     * Loads each cover through ImageLoader and counts finished loads in the shared total, which is
     * reset on each call. When a completed load brings the count to the list size, it takes sizes
     * from the rounded bitmaps, appends the list to the activity's list and refreshes the adapter.
     */
    private void getImgHeight(final List<MyFavotiteBean> list, final Boolean isRefresh) {
        total = 0;
        for (final MyFavotiteBean bean : list) {
            imageLoader.loadImage(bean.coverImg, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {

                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    total++;
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    total++;
                    loadedImage = ImageUtils.getRoundedCornerBitmap(loadedImage, DensityUtil.dp2px(act, 10.0F));//圆角
                    bean.setHeight(loadedImage.getHeight());
                    bean.setWidth(loadedImage.getWidth());
                    // The append happens only in onLoadingComplete, when its increment makes total
                    // equal list.size().
                    if (total == list.size()) {
                        if (isRefresh)
                            mAdapter.clear();
                        MyFavoriteActivity2.this.list.addAll(list);
                        mAdapter.setData(MyFavoriteActivity2.this.list);
                    }

                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {

                }
            });

        }

    }
}
