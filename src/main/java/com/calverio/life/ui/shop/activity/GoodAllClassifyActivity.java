/*
 * Shows every shop category as a titled list and opens a sub-category screen for the one tapped.
 * initView attaches an empty GoodAllAdapter and starts the fetch. The success callback replaces
 * the adapter's rows, and the click listener reads a row back through getItem to pass its itemId
 * on. The inner adapter owns the row list, and ViewHolder caches each row's text view.
 */
package com.calverio.life.ui.shop.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.calverio.life.R;
import com.calverio.life.base.BaseTitleActivity;
import com.calverio.life.bean.TowClassifyAll;
import com.calverio.life.net.MessageTask;
import com.calverio.life.net.callback.ApiCallBack2;
import com.calverio.life.net.utils.ApiResult;
import com.calverio.life.view.MyTextViewBlack;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description :商城列表页  全部分类
 */
public class GoodAllClassifyActivity extends BaseTitleActivity {

    private ListView lv;
    GoodAllAdapter adapter;
    Intent intent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shop_all_classify);

    }

    @Override
    public void initView() {
        super.initView();
        setTopTxt("全部分类");
        adapter = new GoodAllAdapter(GoodAllClassifyActivity.this, null);
        lv = findViewById(R.id.lv);
        lv.setAdapter(adapter);
        // The fetch starts only after the adapter is attached, so the callback always has a list
        // to fill.
        getShopFeiLei();
    }

    @Override
    public void initData() {
        super.initData();
    }

    @Override
    public void initListeners() {
        super.initListeners();
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (adapter == null) {
                    return;
                }
                // The position comes from a shown row, so it is within allList; the null check
                // only skips a null element.
                Object itemAtPosition = adapter.getItem(position);
                if (itemAtPosition == null) {
                    return;
                }
                TowClassifyAll bean = (TowClassifyAll) itemAtPosition;
                intent = new Intent(GoodAllClassifyActivity.this, GoodTowClassifyActivity.class);
                // The next screen gets the tapped category's itemId under the key "itemId".
                intent.putExtra("itemId", bean.itemId);
                startActivity(intent);
            }
        });
    }

    /*获取商城分类列表
    *  */
    public void getShopFeiLei() {

        // The "2" argument is passed as given; replies arrive through the ApiCallBack2 overrides
        // below.
        MessageTask.getShopFeiLeiList("2", new ApiCallBack2<List<TowClassifyAll>>() {
            @Override
            public void onMsgSuccess(List<TowClassifyAll> apiResult) {
                super.onMsgSuccess(apiResult);
                // Clearing before adding makes each success replace the rows rather than append to
                // them. If the list is empty, addList does nothing and the screen stays cleared.
                if (adapter != null) adapter.clear();
                adapter.addList(apiResult);
            }

            @Override
            public void onResultNullOrEmptyList(ApiResult<List<TowClassifyAll>> result) {
                super.onResultNullOrEmptyList(result);
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });

    }

    public class GoodAllAdapter extends BaseAdapter {

        public List<TowClassifyAll> allList;
        private Context context;

        /**
         * A null or empty argument is swapped for a new ArrayList, so clear and addAll always have
         * a list to change. A non-empty argument is kept by reference and must allow changes.
         */
        public GoodAllAdapter(Context context, List list) {
            allList = list;
            this.context = context;
            if (allList == null || allList.size() <= 0) {
                allList = new ArrayList<TowClassifyAll>();
            } else {
                allList = list;
            }
        }

        public void addList(List<TowClassifyAll> list) {
            // Null or empty input returns early, skipping the redraw.
            if (list == null || list.size() <= 0) return;
            this.allList.addAll(list);
            this.notifyDataSetChanged();
        }

        public void clear() {
            allList.clear();
            this.notifyDataSetChanged();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;

            // Only a new row inflates its layout and looks up the name view. A recycled row gets
            // its holder back from the tag.
            if (convertView == null) {
                // 实例化布局文件
                convertView = View.inflate(context, R.layout.shop_all_item, null);
                // 实例化holder
                holder = new ViewHolder();
                // 实例化布局文件中得控件
                holder.name = (MyTextViewBlack) convertView.findViewById(R.id.name);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            TowClassifyAll towClassifyAll = allList.get(position);
            // The text is set on every call because a recycled row still shows the text of its
            // last position.
            holder.name.setText(towClassifyAll.fnName);

            return convertView;
        }

        @Override
        public int getCount() {
            return allList == null ? 0 : allList.size();
        }

        @Override
        public Object getItem(int position) {
            return allList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The id is just the row position, so it changes if the list is reloaded in a new
            // order.
            return position;
        }

    }

    /**
     * One holder is stored as the tag of each inflated row.
     */
    public class ViewHolder {
        /**
         * 分类名称
         */
        MyTextViewBlack name;
    }

}
