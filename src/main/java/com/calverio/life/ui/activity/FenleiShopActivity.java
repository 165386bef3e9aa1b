/*
 * Shows a paged, pull-to-refresh grid of goods in one category; the category id and title arrive
 * in the "ID" and "NAME" extras. The refresh listener and the last-item listener both call
 * getSearchResult, which asks MessageTask.getFenLeiShop for 20 items per page. Pull-down requests
 * page 1; other loads request the page after what MySearchGoodsAdapter already holds. The adapter
 * owns every loaded item and marks loading over when a page comes back short. The activity then
 * allows pull-down only. Tapping an item opens its details.
 */
package com.calverio.life.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calverio.life.R;
import com.calverio.life.base.BaseTitleActivity;
import com.calverio.life.bean.SearchShop;
import com.calverio.life.bean.SearchShopItem;
import com.calverio.life.net.MessageTask;
import com.calverio.life.net.callback.ApiCallBack2;
import com.calverio.life.net.utils.ApiResult;
import com.calverio.life.ui.shop.activity.GoodsDetailsActivity;
import com.calverio.life.util.DateUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 分类商品列表
 */
public class FenleiShopActivity extends BaseTitleActivity {
    private PullToRefreshGridView gv_search;
    private MySearchGoodsAdapter adapter;
    private List<SearchShopItem> result;
    private String searchName;
    private String name;//分类名称
    private String fnId;//分类id

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_shop);
    }

    @Override
    public void initView() {
        super.initView();
        name = getIntent().getStringExtra("NAME");
        fnId = getIntent().getStringExtra("ID");
        setTopTxt(name);
        searchName = getIntent().getStringExtra("searchcode");
        gv_search = (PullToRefreshGridView) findViewById(R.id.gv_search);
        // img_empty is declared below initData but assigned here. The request callbacks
        // dereference it, so initView must run first.
        img_empty = (TextView) findViewById(R.id.img_empty);
        // Passing null starts the adapter with a new empty list. The listeners and callbacks
        // assume adapter is non-null.
        adapter = new MySearchGoodsAdapter(null, this);
        gv_search.setAdapter(adapter);

    }

    private TextView img_empty;

    @Override
    public void initData() {
        super.initData();
        // BOTH enables pull-down (reload page 1) and pull-up (next page). getSearchResult narrows
        // this once all pages have loaded.
        gv_search.setMode(PullToRefreshBase.Mode.BOTH);//既可以上拉也可以下拉
        result = new ArrayList<SearchShopItem>();
        gv_search.getLoadingLayoutProxy().setLastUpdatedLabel("上次更新时间:");
        // Calls smoothScrollPull after 500 ms on the main thread. Requests themselves come only
        // from the listeners set in initListeners.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                gv_search.smoothScrollPull();
            }
        }, 500);
    }

    @Override
    public void initListeners() {
        super.initListeners();
        gv_search.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {

            @Override
            public void onLastItemVisible() {
                // Skips the request once the adapter has received a short page.
                if (!adapter.getIsLoadOver()) {
                    getSearchResult(fnId, false);
                }
            }
        });

        gv_search.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                getSearchResult(fnId, true);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                getSearchResult(fnId, false);
            }
        });
        gv_search.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 从适配器取全部已加载的数据，而非仅最后一页
                SearchShopItem item = (SearchShopItem) adapter.getItem((int) id);
                Intent intent = new Intent(FenleiShopActivity.this, GoodsDetailsActivity.class);
                intent.putExtra("GOODID", item.fnId);
                intent.putExtra("GOODNAME", item.fnName);
                intent.putExtra("PRICE", item.fnMarketPrice);
                startActivity(intent);
            }
        });
    }

    public void getSearchResult(String fnItemId, final boolean isreflash) {
        // The page size sent here must match the adapter's pagesize, because getPage divides by
        // it. For example, 40 loaded items request page 40 / 20 + 1 = 3.
        MessageTask.getFenLeiShop(isreflash ? 1 : adapter.getPage(), 20, fnItemId,
                new ApiCallBack2<SearchShop>() {
                    @Override
                    public void onMsgFailure(String errMsg) {
                        super.onMsgFailure(errMsg);
                    }

                    @Override
                    public void onMsgSuccess(SearchShop param) {
                        super.onMsgSuccess(param);
                        if (param != null) {
                            if (param.result != null && param.result.size() > 0) {
                                result = param.result;
                                /* 刷新页面需要清空数据 */
                                if (isreflash) {
                                    // The clear happens only after a non-empty reply, so a refresh
                                    // that returns nothing keeps the old items. Resetting the mode
                                    // to BOTH turns pull-up back on, since clear also resets
                                    // isLoadOver.
                                    adapter.clear();
                                    gv_search.setMode(PullToRefreshBase.Mode.BOTH);
                                }
                                adapter.addList(param.result);
                                img_empty.setVisibility(View.GONE);
                                if (adapter.getIsLoadOver()) {
                                    // addList set isLoadOver because this page held fewer than 20
                                    // items. Pull-up is switched off, leaving only reload.
                                    gv_search.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                                }
                            } else {
                                // A null or empty page shows the empty text only when the grid
                                // has no items. Items already in the grid are kept.
                                if (adapter.getCount() == 0) {
                                    img_empty.setVisibility(View.VISIBLE);
                                }
                            }
                        } else if (adapter.getCount() == 0) {
                            img_empty.setVisibility(View.VISIBLE);
                        }


                    }

                    @Override
                    public void onResultNullOrEmptyList(ApiResult<SearchShop> apiResult) {
                        super.onResultNullOrEmptyList(apiResult);
                        // Same rule as an empty page in onMsgSuccess: the empty text appears only
                        // over an empty grid.
                        if (adapter.getCount() == 0) {
                            img_empty.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // Stops the pull indicator and stamps the time, whether or not the reply
                        // had items.
                        onFinishLoad();
                    }
                });
    }

    private void onFinishLoad() {
        gv_search.getLoadingLayoutProxy().setLastUpdatedLabel(
                "更新时间:" + DateUtil.getCurrentTime());
        // Ends the grid's refreshing state so that another pull can start.
        gv_search.onRefreshComplete();
    }

    /**
     * Owns every loaded item and the paging state. isLoadOver and pagesize decide the next page
     * number and when to stop requesting.
     */
    public class MySearchGoodsAdapter extends BaseAdapter {
        /**
         * 数据源
         */
        private List<SearchShopItem> goods;
        boolean isLoadOver;
        private Context context;
        int pagesize = 20;
        ImageLoader imageLoader;
        DisplayImageOptions options;
        /**
         * Loaded from assets once per adapter and applied to each row's text views in getView.
         */
        private Typeface face1 = Typeface.createFromAsset(getAssets(), "fonts/FZLTXHJW.ttf");

        /**
         * Keeps the caller's list itself when it has items, so later addList and clear calls
         * modify that list. Otherwise it starts a new empty list.
         */
        public MySearchGoodsAdapter(List<SearchShopItem> newGoods, Context context) {
            if (newGoods != null && newGoods.size() > 0) {
                goods = newGoods;
            } else {
                goods = new ArrayList<SearchShopItem>();
            }
            isLoadOver = false;
            this.context = context;
            imageLoader = ImageLoader.getInstance();
            // The same placeholder appears while loading, for an empty URI and on failure. RGB_565
            // uses two bytes per pixel instead of four.
            options = new DisplayImageOptions.Builder()
                    .showImageOnLoading(R.drawable.left_zhanwei)
                    .showImageForEmptyUri(R.drawable.left_zhanwei)
                    .showImageOnFail(R.drawable.left_zhanwei)
                    .cacheInMemory(true)
                    .cacheOnDisc(true)
                    .considerExifParams(true)
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .build();
        }

        /**
         * A null or empty page changes nothing, including isLoadOver. Any page smaller than
         * pagesize marks the end; for example, 12 of 20.
         */
        public void addList(List<SearchShopItem> newList) {
            if (newList != null && newList.size() > 0) {
                goods.addAll(newList);
                notifyDataSetChanged();
                if (newList.size() < pagesize) {
                    isLoadOver = true;
                }
            }
        }

        public int getPagesize() {
            return pagesize;
        }

        public void setPagesize(int pagesize) {
            this.pagesize = pagesize;
        }

        public int getPage() {
            // Integer division counts full pages held and adds one. So 0 items give page 1, 20
            // give page 2, and 45 give page 3.
            return goods.size() / pagesize + 1;
        }

        @Override
        public int getCount() {
            // Returns 0 when goods is null or empty.
            return goods != null && goods.size() > 0 ? goods.size() : 0;
        }

        public void clear() {
            goods.clear();
            isLoadOver = false;
            this.notifyDataSetChanged();
        }

        /**
         * The position must be within the list, or List.remove throws. notifyDataSetChanged then
         * redraws the grid.
         */
        public void removeItem(int postion) {
            if (goods != null) {
                goods.remove(postion);
                this.notifyDataSetChanged();
            }
        }

        public boolean getIsLoadOver() {
            return isLoadOver;
        }

        @Override
        public Object getItem(int position) {
            return goods.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder vh;
            // New rows are inflated and their views cached in a ViewHolder tag. Recycled rows
            // reuse that tag, so each row view runs findViewById only once.
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.goods_theme_item, null);
                vh = new ViewHolder();
                vh.img_goods_theme1 = (ImageView) convertView.findViewById(R.id.img_goods_theme1);
                vh.tv_goods_floral1 = (TextView) convertView.findViewById(R.id.tv_goods_floral1);
                vh.tv_goods_jg1 = (TextView) convertView.findViewById(R.id.tv_goods_jg1);
                vh.tv_goods_name1 = (TextView) convertView.findViewById(R.id.tv_goods_name1);
                convertView.setTag(vh);
            } else {
                vh = (ViewHolder) convertView.getTag();
            }
            vh.tv_goods_floral1.setTypeface(face1);
            vh.tv_goods_jg1.setTypeface(face1);
            vh.tv_goods_name1.setTypeface(face1);
            // A null item only resets the image, to the empty-URI placeholder.
            if (goods.get(position) != null) {
                vh.tv_goods_jg1.setText("￥" + goods.get(position).fnMarketPrice);
                vh.tv_goods_name1.setText(goods.get(position).fnName);
                imageLoader.displayImage(goods.get(position).fnAttachment, vh.img_goods_theme1, options);

            } else {
                imageLoader.displayImage(null, vh.img_goods_theme1, options);
            }
            return convertView;
        }

        public class ViewHolder {
            ImageView img_goods_theme1; // 图片
            TextView tv_goods_floral1;//品牌分类
            TextView tv_goods_name1;//商品名称
            TextView tv_goods_jg1;//商品价格

        }
    }
}
