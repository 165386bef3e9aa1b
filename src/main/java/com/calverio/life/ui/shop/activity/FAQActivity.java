/*
 * Shows the shop's FAQ screen, a titled page with one list whose rows come from an FAQAdapter
 * built on this activity, so the rows depend only on that adapter. The other lifecycle hooks just
 * defer to the base activity.
 */
package com.calverio.life.ui.shop.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.calverio.life.R;
import com.calverio.life.base.BaseTitleActivity;
import com.calverio.life.ui.shop.adapter.FAQAdapter;
import com.calverio.life.view.MyTextViewBlack;

/**
 * @Description : 商城 常见问题
 */
public class FAQActivity extends BaseTitleActivity {
    private ListView lvList;
    private MyTextViewBlack tvYjsdrq;
    private FAQAdapter adapter;//常见问题列表适配器

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The view lookups in initView need this layout to be set first, or findViewById returns
        // null.
        setContentView(R.layout.activity_faq);
    }

    @Override
    public void initView() {
        super.initView();
        setTopTxt("常见问题");

        lvList = (ListView) findViewById(R.id.lv_list);
        tvYjsdrq = (MyTextViewBlack) findViewById(R.id.tv_yjsdrq);

        // The adapter gets only the activity as context; no list data is passed from here.
        adapter = new FAQAdapter(FAQActivity.this);
        lvList.setAdapter(adapter);

    }

    @Override
    public void initData() {
        super.initData();
    }

    @Override
    public void initListeners() {
        super.initListeners();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }
}
