package com.calverio.life.ui.shop.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.RelativeLayout;

import com.calverio.life.R;
import com.calverio.life.base.BaseTitleActivity;
import com.calverio.life.bean.OrderModel;
import com.calverio.life.net.MessageTask;
import com.calverio.life.ui.empty.EmptyLayout;
import com.calverio.life.ui.shop.adapter.MyIntegrelGridAdapter;
import com.calverio.life.view.HeaderGridView;

import java.util.List;

/**
 * 积分
 *
 */
public class IntergralActivity extends BaseTitleActivity {

    /**
     * The grid has a header at the top, and an empty layout that is shown when the adapter has no
     * items.
     */
    private HeaderGridView headerGridView;
    Intent intent;
    MyIntegrelGridAdapter adapter;
    EmptyLayout emptyLayout;
    private int index;
    private int screenWidth;
    private int screenHeight;
    private RelativeLayout rlInteral;
    List<List<OrderModel>> newList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2130968650);
        //获取屏幕
        DisplayMetrics metric = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metric);
        screenWidth = metric.widthPixels;
        screenHeight = metric.heightPixels;
    }

    @Override
    public void initView() {
        super.initView();
        setTopTxt(getString(2131099912));
        headerGridView = (HeaderGridView) findViewById(R.id.hgv);
        // Inflated without a parent, then registered as the grid's empty view.
        emptyLayout = (EmptyLayout) View.inflate(this, 2130968932, null);
        headerGridView.setEmptyView(emptyLayout);
        View view = View.inflate(this, 2130968814, null);
        rlInteral = (RelativeLayout) view.findViewById(R.id.rl_integrel);
        // The header contains rl_integrel, whose click opens the points information page.
        headerGridView.addHeaderView(view);
        // Starts with no data; IntergralActivity$3 fills it.
        adapter = new MyIntegrelGridAdapter(IntergralActivity.this, screenWidth, screenHeight, null);
        headerGridView.setAdapter(adapter);
        // The list is requested from initView, so initData adds nothing.
        getShopTheme();
    }


    @Override
    public void initData() {
        super.initData();
    }

    @Override
    public void initListeners() {
        super.initListeners();
        headerGridView.setOnItemClickListener(new IntergralActivity$1(this));
        rlInteral.setOnClickListener(new IntergralActivity$2(this));
    }

    /**
     * Each result replaces the whole grid content.
     */
    public void getShopTheme() {
        MessageTask.getShopIntegrelList(new IntergralActivity$3(this));
    }


}
