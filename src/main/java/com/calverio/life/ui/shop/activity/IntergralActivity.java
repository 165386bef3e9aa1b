/*
 * Shows a grid of goods offered for points, with a header row that opens the points rules page.
 * onCreate records the screen size and initView builds the grid, passes those dimensions to the
 * adapter and requests the goods list. IntegralGoodsCallBack either replaces the adapter contents
 * or puts the empty view into its no-data state with a message. Tapping a goods item opens
 * GoodsDetailsActivity with that goods id.
 */
package com.calverio.life.ui.shop.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import com.calverio.life.R;
import com.calverio.life.base.BaseTitleActivity;
import com.calverio.life.bean.OrderModel;
import com.calverio.life.bean.ThemeGoodsViewsBean;
import com.calverio.life.net.MessageTask;
import com.calverio.life.net.callback.ApiCallBack2;
import com.calverio.life.net.utils.ApiResult;
import com.calverio.life.ui.activity.WebViewActivity;
import com.calverio.life.ui.empty.EmptyLayout;
import com.calverio.life.ui.shop.adapter.MyIntegrelGridAdapter;
import com.calverio.life.util.Logger;
import com.calverio.life.view.HeaderGridView;

import java.util.List;

/**
 * 积分
 *
 */
public class IntergralActivity extends BaseTitleActivity {

    /**
     * Grid that carries the rules header row and shows emptyLayout when the adapter has no items.
     */
    private HeaderGridView headerGridView;
    Intent intent;
    MyIntegrelGridAdapter adapter;
    /**
     * Kept in a field so IntegralGoodsCallBack can set its text and state.
     */
    EmptyLayout emptyLayout;
    private int index;
    private int screenWidth;
    private int screenHeight;
    private RelativeLayout rlInteral;
    List<List<OrderModel>> newList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_intergral);
        //获取屏幕
        DisplayMetrics metric = new DisplayMetrics();
        // Pixel size of the default display, later handed to the grid adapter.
        getWindowManager().getDefaultDisplay().getMetrics(metric);
        screenWidth = metric.widthPixels;
        screenHeight = metric.heightPixels;
    }

    @Override
    public void initView() {
        super.initView();
        setTopTxt(getString(R.string.title_intergral));
        headerGridView = (HeaderGridView) findViewById(R.id.hgv);
        emptyLayout = (EmptyLayout) View.inflate(this, R.layout.intergral_empty, null);
        headerGridView.setEmptyView(emptyLayout);
        View view = View.inflate(this, R.layout.intergral_header, null);
        rlInteral = (RelativeLayout) view.findViewById(R.id.rl_integrel);
        // The header has to be added before setAdapter below.
        headerGridView.addHeaderView(view);
        // Starts with no data; IntergralActivity.IntegralGoodsCallBack fills it.
        adapter = new MyIntegrelGridAdapter(IntergralActivity.this, screenWidth, screenHeight, null);
        headerGridView.setAdapter(adapter);
        // The request is sent from initView, so loading starts once the views exist; initData adds
        // nothing more.
        getShopTheme();
    }


    @Override
    public void initData() {
        super.initData();
    }

    @Override
    public void initListeners() {
        super.initListeners();
        headerGridView.setOnItemClickListener(new IntergralActivity.GoodsItemClickListener(this));
        rlInteral.setOnClickListener(new IntergralActivity.IntegralRulesClickListener(this));
    }

    public void getShopTheme() {
        MessageTask.getShopIntegrelList(new IntergralActivity.IntegralGoodsCallBack(this));
    }


    static class GoodsItemClickListener implements AdapterView.OnItemClickListener {

        final IntergralActivity activity;

        GoodsItemClickListener(IntergralActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onItemClick(AdapterView<?> adapterview, View view, int position, long id) {
            // Looks up the item by the click's row id rather than its position; a null bean opens
            // nothing.
            ThemeGoodsViewsBean bean = activity.adapter.getItem((int) id);
            if (bean != null) {
                activity.intent = new Intent(activity, GoodsDetailsActivity.class);
                String goodsId = bean.goodsId;
                activity.intent.putExtra("GOODID", goodsId);
                // Passes a JF extra of "1" along with the goods id to GoodsDetailsActivity.
                activity.intent.putExtra("JF", "1");
                activity.startActivity(activity.intent);
            }
        }
    }

    static class IntegralRulesClickListener implements View.OnClickListener {

        final IntergralActivity activity;

        IntegralRulesClickListener(IntergralActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            // Fixed rules-page address, logged and then opened in WebViewActivity under the jf_gz
            // title string.
            String url = "http://app.shop.example/servlet/SysContentServlet?action=getDetail&id=309356e8-6bde-40f4-98aa-6d745e804b1f";
            Logger.e("积分url:" + url);
            WebViewActivity.start(activity, activity.getString(R.string.jf_gz), url);
        }
    }

    static class IntegralGoodsCallBack extends ApiCallBack2<List<ThemeGoodsViewsBean>> {

        final IntergralActivity activity;

        IntegralGoodsCallBack(IntergralActivity activity) {
            super();
            this.activity = activity;
        }

        /**
         * Each successful response replaces the contents: old items are cleared and then the new
         * list is added.
         */
        @Override
        public void onMsgSuccess(List<ThemeGoodsViewsBean> v) {
            super.onMsgSuccess(v);
            if (activity.adapter != null) {
                activity.adapter.clear();
            }
            activity.adapter.addList(v);
        }

        @Override
        public void onResultNullOrEmptyList(ApiResult<List<ThemeGoodsViewsBean>> apiresult) {
            super.onResultNullOrEmptyList(apiresult);
            if (activity.adapter != null) {
                activity.adapter.clear();
            }
            activity.emptyLayout.setNoDataContent("\u6CA1\u6709\u6570\u636E");
            activity.emptyLayout.setErrorType(EmptyLayout.NODATA);
        }

        @Override
        public void onMsgFailure(String desc) {
            super.onMsgFailure(desc);
            activity.emptyLayout.setNoDataContent(desc);
            activity.emptyLayout.setErrorType(EmptyLayout.NODATA);
        }
    }
}
