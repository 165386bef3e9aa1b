/*
 * Shows a paged list of authors for one user id: either the accounts that user subscribes to or
 * the accounts subscribed to that user, chosen by the launching intent's flags value. initView
 * builds the pull-to-refresh list and adapter. initData then reads the intent extras and starts
 * the first refresh after a short delay. The pull and scroll listeners route into getWriter, which
 * picks one of two request methods whose callbacks feed pages of 20 entries into MyAdapter. The
 * adapter derives the next page from its own row count and marks the end of data when a page comes
 * back short. Each row also lets a logged-in user subscribe to or unsubscribe from that author in
 * place.
 */
package com.calverio.life.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calverio.life.R;
import com.calverio.life.app.AppConfig;
import com.calverio.life.base.BaseTitleActivity;
import com.calverio.life.bean.AuthorEntity;
import com.calverio.life.bean.Msg;
import com.calverio.life.model.UserDao;
import com.calverio.life.net.MessageTask;
import com.calverio.life.net.UserTask;
import com.calverio.life.net.callback.ApiCallBack2;
import com.calverio.life.net.utils.ApiResult;
import com.calverio.life.util.DateUtil;
import com.calverio.life.util.Logger;
import com.calverio.life.util.PVTJUtil;
import com.calverio.life.util.PopupUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zennovio.lib.DensityUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 获取我的订阅/订阅者列表
 */
public class GetMySubscribeListActivity extends BaseTitleActivity {
    PullToRefreshListView pullToRefreshList;
    MyAdapter adapter;
    ListView listView;
    Intent intent;
    /**
     * Copied from the userself extra and handed to the adapter on every addList; the adapter shows
     * the subscribe icon only when it equals 5.
     */
    int userSelfFlags;
    /**
     * Holds only the most recent page returned by a request, while the adapter keeps the
     * accumulated rows in its own list.
     */
    List<AuthorEntity> lists;
    private int flags;//1：代表我的订阅界面，否则代表我的订阅者界面//
    private String id;
    /**
     * Count shown in the header text, taken from the dy_count extra (0 if absent); loading pages
     * does not update it.
     */
    private int dyCount;
    private Typeface face;
    private TextView tvMysubCount;
    /**
     * Blocks a second load-more request while one is in flight; refresh requests neither check nor
     * change it.
     */
    private boolean isLoadingMore;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_get_mysubscribe_list);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page-start and page-end analytics calls are paired across onResume and onPause under the
        // same page name.
        MobclickAgent.onPageStart("订阅者");
        // The page-view record carries the logged-in user name, or an empty string when nobody is
        // logged in.
        if(UserDao.getLoginUserInfo()!=null){
            PVTJUtil.pv("订阅者", UserDao.getLoginUserInfo().getUserName(), "Android");
        }else{
            PVTJUtil.pv("订阅者","","Android");
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("订阅者");
    }
    /**
     * initData uses tvMysubCount and pullToRefreshList assigned here, so this must run before
     * initData.
     */
    @Override
    public void initView() {
        super.initView();
        lists = new ArrayList<>();
        tvMysubCount = (TextView)findViewById(R.id.tv_mysub_count);
        pullToRefreshList = (PullToRefreshListView) this.findViewById(R.id.pull_refresh_mysub_list);
        face = AppConfig.FACE_FANGZHENG;
        listView = pullToRefreshList.getRefreshableView();
        pullToRefreshList.setMode(PullToRefreshBase.Mode.PULL_FROM_START);//禁止上拉，只有下拉
        // Passing null makes the constructor allocate an empty list of its own.
        adapter = new MyAdapter(null, this);
        pullToRefreshList.setAdapter(adapter);
    }

    @Override
    public void initData() {
        super.initData();
        tvMysubCount.setVisibility(View.VISIBLE);
        intent = getIntent();
        // The launch flags, not an extra, select the mode: 1 loads subscriptions, and any other
        // value loads subscribers.
        flags = intent.getFlags();
        userSelfFlags = intent.getIntExtra("userself", 0);
        id = intent.getStringExtra("id");
        dyCount = intent.getIntExtra("dy_count", 0);
        if(isDingYue()){//1;我的订阅界面//
            setTopTxt("订阅");
            tvMysubCount.setText(dyCount+"个订阅");
        }else {
            setTopTxt("订阅者");
            tvMysubCount.setText(dyCount + "个订阅者");
        }
        // Pull-up is enabled so further pages can be loaded; the success callbacks switch back to
        // pull-down only once the adapter reports the end of data.
        pullToRefreshList.setMode(PullToRefreshBase.Mode.BOTH);
        // 更新显示lable;
        pullToRefreshList.getLoadingLayoutProxy().setLastUpdatedLabel(
                "上次更新时间");
        // After 500 ms the list is put into the refreshing state, which fires onPullDownToRefresh
        // and so requests page 0.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                pullToRefreshList.setRefreshing();
            }
        }, 500L);
    }

    @Override
    public void initListeners() {
        super.initListeners();
        // Reaching the last row loads the next page unless the last batch was short; getWriter's
        // isLoadingMore guard stops repeat calls while that request runs.
        pullToRefreshList.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {

            @Override
            public void onLastItemVisible() {

                if (!adapter.getIsLoadOver()) {
                    getWriter(false);
                }

            }
        });
        pullToRefreshList
                .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
                    @Override
                    public void onPullDownToRefresh(
                            PullToRefreshBase<ListView> refreshView) {
                        // Pull-down always reloads from page 0 and is not blocked by a running
                        // load-more.
                        getWriter( true);
                    }

                    @Override
                    public void onPullUpToRefresh(
                            PullToRefreshBase<ListView> refreshView) {
                        if(!adapter.getIsLoadOver()) {
                            getWriter( false);
                        }
                    }
                });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                 // The click position counts any header rows the list carries, so the item is
                 // fetched through the list view rather than the adapter; a header row yields null
                 // and is skipped.
                 Object itemAtPosition = listView.getItemAtPosition(position);
                if (itemAtPosition != null) {
                    AuthorEntity entity = (AuthorEntity) itemAtPosition;
                    // Reuses the intent field, replacing the launch intent; initData already
                    // copied its extras into fields.
                    intent = new Intent(GetMySubscribeListActivity.this, UserInfoActivity.class);
                    intent.putExtra("USERMODEL", entity);
                    startActivity(intent);
                }
                Logger.i("被点击了:" + position);
            }
        });

    }

    /**
     * True only for flags 1, the same test getWriter repeats inline.
     */
    private boolean isDingYue() {
        if (1 == flags) {
            return true;
        }
        return false;
    }

    /**
     * isNew true restarts at page 0, and false asks for the adapter's next page. Only the false
     * path checks and sets isLoadingMore, which the request's onFinish clears, so at most one
     * load-more request runs at a time.
     */
    public void getWriter( boolean isNew) {
        Logger.e("订阅");
        if (!isNew) {
            if (isLoadingMore) {
                return;
            }
            isLoadingMore = true;
        }
        if(1==flags) {
            onNetGetSubEx( isNew);
        } else {
            onNetGetSubAu( isNew);
        }
    }

    //订阅作者//
    private void onNetGetSubAu( final boolean isRefresh){
        int page = 0;
        if (isRefresh) {
            page = 0;
        } else {
            // The next page index comes from the rows held: with 40 rows, getPage gives 40/20 = 2,
            // the third page.
            page = adapter.getPage();
        }
        // Asks for up to 20 entries, matching the adapter's pagesize; the adapter treats any batch
        // smaller than 20 as the end of data.
        MessageTask.getMySubscibeAuthor(id, page, 20, new ApiCallBack2<List<AuthorEntity>>() {
            @Override
            public void onResultNullOrEmptyList(ApiResult<List<AuthorEntity>> result) {
                super.onResultNullOrEmptyList(result);
                // An empty refresh clears the rows and shows the empty-list toast; an empty
                // load-more result leaves the rows and isLoadOver as they are.
                if(isRefresh) {
                    PopupUtil.toast("还没有人订阅哦!");
                    if (adapter != null) {
                        adapter.clear();
                    }
                }
            }

            @Override
            public void onMsgFailure(String msg) {
                super.onMsgFailure(msg);
                // A failure shows a toast only on refresh and keeps the rows already shown.
                if (isRefresh) {
                    PopupUtil.toast("还没有人订阅哦!");
                }
            }

            @Override
            public void onMsgSuccess(List<AuthorEntity> authorEntities) {
                super.onMsgSuccess(authorEntities);
                if (authorEntities != null && authorEntities.size() > 0) {
                    lists = authorEntities;
                    // A refresh clears the adapter first, which also resets isLoadOver, so the new
                    // page replaces the old rows; a load-more appends instead.
                    if (isRefresh) {
                        adapter.clear();
                        pullToRefreshList.setMode(PullToRefreshBase.Mode.BOTH);
                    }
                    adapter.addList(lists, userSelfFlags);
                    // Example: a load-more returning 7 rows sets isLoadOver, and pull-up is
                    // disabled by dropping back to pull-down only.
                    if (adapter.getIsLoadOver()) {
                        pullToRefreshList.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    }
                }
            }

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFinish() {
                // Releases the load-more guard for load-more calls and always ends the refresh
                // indicator, whatever the outcome.
                super.onFinish();
                if (!isRefresh) {
                    isLoadingMore = false;
                }
                onFinishLoad();
            }
        });
    }

    /**
     * Stamps the pull header label with the current time and stops the refreshing animation; both
     * request methods call this from onFinish.
     */
    public void onFinishLoad() {
        pullToRefreshList
                .getLoadingLayoutProxy().setLastUpdatedLabel("更新时间:" + DateUtil.getCurrentTime());
        pullToRefreshList.onRefreshComplete();
    }

    /**
     * Same flow as onNetGetSubAu, but against the subscriptions endpoint and with its own
     * empty-result toast; used when flags is 1.
     */
    private void onNetGetSubEx(final boolean isRefresh) {
        int page = 0;
        if (isRefresh) {
              page = 0;
            } else {
                   page = adapter.getPage();
        }
        MessageTask.getMySubscibeExpert(id, page, 20, new ApiCallBack2<List<AuthorEntity>>() {
            @Override
            public void onResultNullOrEmptyList(ApiResult<List<AuthorEntity>> result) {
                super.onResultNullOrEmptyList(result);
                if(isRefresh) {
                    PopupUtil.toast("作者还没有任何订阅哦!");
                    if (adapter != null) {
                        adapter.clear();
                    }
                }
            }

            @Override
            public void onMsgFailure(String msg) {
                super.onMsgFailure(msg);
                if (isRefresh) {
                    PopupUtil.toast("作者还没有任何订阅哦!");
                }
            }

            @Override
            public void onMsgSuccess(List<AuthorEntity> authorEntities) {
                super.onMsgSuccess(authorEntities);
                if (authorEntities != null && authorEntities.size() > 0) {
                    lists = authorEntities;
                    if (isRefresh) {
                        adapter.clear();
                        pullToRefreshList.setMode(PullToRefreshBase.Mode.BOTH);
                    }
                    adapter.addList(lists, userSelfFlags);
                    if (adapter.getIsLoadOver()) {
                        pullToRefreshList.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    }
                }
            }

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                if (!isRefresh) {
                    isLoadingMore = false;
                }
                onFinishLoad();
            }
        });
    }

    /**
     * Owns the displayed rows and the paging state: pagesize 20, the page index derived from the
     * list size, and isLoadOver once a batch is shorter than pagesize.
     */
    public class MyAdapter extends BaseAdapter {
        int pagesize = 20;
        List<AuthorEntity> list;
        boolean isLoadOver;
        private Context context;
        private ImageLoader imageLoader;
        private DisplayImageOptions options;
        /**
         * Scratch reference overwritten on every getView call; click handling reads the row from
         * list by position instead.
         */
        private AuthorEntity entity;
        /**
         * Holds the userself value from the latest addList; a value of 5 shows the subscribe icon
         * on every row.
         */
        private int flags;
        private boolean isDinYue;
        @Override
        public int getCount() {
            // A null or empty list counts as zero rows.
            return (this.list != null && this.list.size() > 0) ? list.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        public boolean getIsLoadOver() {
            return isLoadOver;
        }

        /**
         * Appends by copying element references into the adapter's own list, so the caller's list
         * is not kept. A null or empty batch changes nothing, not even isLoadOver: a batch of 20
         * keeps loading open, while a batch of 13 closes it. flags is stored even when the batch
         * is empty.
         */
        public void addList(List<AuthorEntity> list, int flags) {
            this.flags = flags;
            if (list != null && list.size() > 0) {

                this.list.addAll(list);
                this.notifyDataSetChanged();
                if (list.size() < pagesize) {
                    isLoadOver = true;

                }
            }

        }

        /**
         * Also resets the end-of-data mark, so paging can continue past the first batch after a
         * refresh.
         */
        public void clear() {

            list.clear();
            isLoadOver = false;
            this.notifyDataSetChanged();

        }

        /**
         * Only guards against an empty list; a position outside the list still throws.
         */
        public void remove2position(int position) {
            if (list != null && list.size() > 0) {
                list.remove(position);
                this.notifyDataSetChanged();
            }
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Integer division: 0 to 19 rows give page 0, and 20 to 39 give page 1.
         */
        public int getPage() {
            return list.size() / pagesize;
        }

        /**
         * A null or empty list is replaced by a fresh ArrayList, so list is never null afterwards.
         */
        public MyAdapter(List list, Context context) {
            if (list != null && list.size() > 0) {
                this.list = list;
            } else {
                this.list = new ArrayList<>();
            }
            this.context = context;
            isLoadOver = false;
            imageLoader = ImageLoader.getInstance();
            // The logo stands in while loading, for an empty URL and on failure; images are cached
            // in memory and on disk and decoded as RGB_565, two bytes per pixel instead of four.
            options = new DisplayImageOptions.Builder()
                    .showImageOnLoading(R.drawable.logo).showImageForEmptyUri(R.drawable.logo)
                    .showImageOnFail(R.drawable.logo).cacheInMemory(true)
                    .cacheOnDisc(true).considerExifParams(true)
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .build();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Rows are inflated once and then reused through the tag. Because views are recycled,
            // every visibility, text and image below is set on each call, not only for new rows.
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.get_mysubscribe_list_item, null);
                holder = new ViewHolder();
                holder.iv_da_v = (ImageView) convertView.findViewById(R.id.iv_da_v);
                holder.iv_round_head = (ImageView) convertView.findViewById(R.id.iv_round_head);
                holder.tv_item_name = (TextView) convertView.findViewById(R.id.tv_item_name);
                holder.tv_item_name.setTypeface(AppConfig.FACE_FANGZHENG);
                holder.tv_desc = (TextView) convertView.findViewById(R.id.tv_desc);
                holder.tv_desc.setTypeface(AppConfig.FACE_FANGZHENG);
                holder.rlAddSub = (RelativeLayout) convertView.findViewById(R.id.rl_add_sub);
                holder.ivAddSub = (ImageView) convertView.findViewById(R.id.iv_add_sub);
                holder.llSetPaaing = (LinearLayout) convertView.findViewById(R.id.ll_set_paaing);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            if(flags==5) {
                holder.ivAddSub.setVisibility(View.VISIBLE);
            }else{
                holder.ivAddSub.setVisibility(View.INVISIBLE);
            }

            // 20 dp is converted to pixels for the screen density and applied as padding on every
            // bind.
            int i = DensityUtil.dp2px(context, 20);
            holder.llSetPaaing.setPadding(i,i,i,i);
            entity = list.get(position);
            holder.tv_desc.setVisibility(View.VISIBLE);
            holder.rlAddSub.setVisibility(View.VISIBLE);
            //作者姓名//
            String name =  entity.userName;
            // An empty or null name or description falls back to a fixed placeholder text.
            holder.tv_item_name.setText(TextUtils.isEmpty(name) ? "匿名用户" : name);
            //图片//
            imageLoader.displayImage(entity.headImg, holder.iv_round_head, options);
            //简介//
            String desc = entity.content;
            holder.tv_desc.setText(TextUtils.isEmpty(desc) ? "这家伙真懒，什么也没有留下" : desc);
            //关注//
             if(entity.dingYue){
                 holder.ivAddSub.setImageResource(R.drawable.small_wx_dyy);
             }else{
                 holder.ivAddSub.setImageResource(R.drawable.small_wx_wdy);
             }
            //认证标识//
            if("1".equals(entity.newAuth)){
                holder.iv_da_v.setVisibility(View.VISIBLE);
                holder.iv_da_v.setImageResource(R.drawable.vip_authentication_frow);
            }else if("3".equals(entity.newAuth) || "2".equals(entity.newAuth)){
                holder.iv_da_v.setVisibility(View.VISIBLE);
                holder.iv_da_v.setImageResource(R.drawable.vip_authentication_blue);
            }else{
                holder.iv_da_v.setVisibility(View.GONE);
            }
            // A new listener bound to this position is attached on every bind, replacing the one a
            // recycled view carried.
            holder.ivAddSub.setOnClickListener(new DinyueListener(position));

            return convertView;
        }

        /**
         * Caches the row's child views so reused rows skip repeated findViewById calls.
         */
        public class ViewHolder {
            ImageView ivAddSub;
            RelativeLayout rlAddSub;
            LinearLayout llSetPaaing;
            ImageView iv_da_v;
            ImageView iv_round_head;
            TextView tv_item_name;
            TextView tv_desc;
        }

        /**
         * Toggles the subscription for the row at the stored position. A logged-out user only gets
         * a toast; otherwise the current dingYue flag picks subscribe or unsubscribe for the
         * logged-in user's id. The clicked view is passed along so the result can update its icon.
         */
        class DinyueListener implements View.OnClickListener {
            private int position;
            public DinyueListener(int position) {
                this.position = position;
            }

            @Override
            public void onClick(View v) {
                final AuthorEntity authorEntity = list.get(position);
               if (!UserDao.isUserLogin()) {
                    PopupUtil.toast("请先登录！");
                }else {
                   Logger.i("authorEntity.dingYue1:"+position+authorEntity.dingYue);
                    if (authorEntity.dingYue) {
                        cancleDingYue(UserDao.getUserId(), authorEntity.id, (ImageView) v, authorEntity);

                    } else {
                        dingYue(UserDao.getUserId(), authorEntity.id, (ImageView) v, authorEntity);

                    }
                   Logger.i("authorEntity.dingYue2:"+position+authorEntity.dingYue);
                }
            }
        }

        /**
         * Only success changes state: it shows a toast, sets the subscribed icon on the passed
         * view and marks the entity. A failure leaves both unchanged and adds no toast of its own
         * here.
         */
        public void dingYue(String userId, String authorId, final ImageView view, final AuthorEntity entity) {
            UserTask.getDingYue(userId, authorId, new ApiCallBack2<Msg>() {
                @Override
                public void onMsgFailure(String msg) {
                    super.onMsgFailure(msg);
                }

                @Override
                public void onMsgSuccess(Msg msg) {
                    super.onMsgSuccess(msg);
                    PopupUtil.toast("订阅成功");
                    view.setImageResource(R.drawable.small_wx_dyy);
                    entity.dingYue = true;
                }

                @Override
                public void onFinish() {
                    super.onFinish();

                }
            });
        }

        /**
         * Mirrors dingYue for unsubscribing. Here a failure shows a toast before delegating to the
         * base handler, and success clears the entity's flag and swaps back to the unsubscribed
         * icon.
         */
        public void cancleDingYue(String userId, String authorId, final ImageView view, final AuthorEntity entity) {
            UserTask.cancleDingYue(userId, authorId, new ApiCallBack2<Msg>() {
                @Override
                public void onMsgFailure(String msg) {
                    PopupUtil.toast("取消订阅失败");
                    super.onMsgFailure(msg);
                }

                @Override
                public void onMsgSuccess(Msg msg) {
                    super.onMsgSuccess(msg);
                    PopupUtil.toast("取消订阅成功");
                    view.setImageResource(R.drawable.small_wx_wdy);
                    entity.dingYue = false;

                }

                @Override
                public void onFinish() {
                    super.onFinish();
                }
            });
        }
    }
}
