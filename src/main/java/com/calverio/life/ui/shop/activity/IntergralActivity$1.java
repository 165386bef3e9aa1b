package com.calverio.life.ui.shop.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.calverio.life.bean.ThemeGoodsViewsBean;

class IntergralActivity$1 implements AdapterView.OnItemClickListener {

    final IntergralActivity activity;

    IntergralActivity$1(IntergralActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterview, View view, int position, long id) {
        // The item is looked up by the row id cast to int. A null item opens nothing.
        ThemeGoodsViewsBean bean = activity.adapter.getItem((int) id);
        if (bean != null) {
            activity.intent = new Intent(activity, GoodsDetailsActivity.class);
            String goodsId = bean.goodsId;
            // GoodsDetailsActivity gets the goods id under GOODID and the flag JF set to "1".
            activity.intent.putExtra("GOODID", goodsId);
            activity.intent.putExtra("JF", "1");
            activity.startActivity(activity.intent);
        }
    }
}
