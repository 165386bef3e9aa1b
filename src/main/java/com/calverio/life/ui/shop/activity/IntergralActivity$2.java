package com.calverio.life.ui.shop.activity;

import android.view.View;

import com.calverio.life.ui.activity.WebViewActivity;
import com.calverio.life.util.Logger;

class IntergralActivity$2 implements View.OnClickListener {

    final IntergralActivity activity;

    IntergralActivity$2(IntergralActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // A fixed page, the same on every click, shown in WebViewActivity under a title from
        // resources.
        String url = "http://app.shop.example/servlet/SysContentServlet?action=getDetail&id=309356e8-6bde-40f4-98aa-6d745e804b1f";
        // Logged at error level on every click.
        Logger.e("积分url:" + url);
        WebViewActivity.start(activity, activity.getString(2131099915), url);
    }
}
