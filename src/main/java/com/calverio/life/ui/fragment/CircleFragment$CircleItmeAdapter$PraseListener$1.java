/*
 * Callback for a like request. On success it raises the post's like count by one, switches the
 * icon to the liked drawable, shows the new count and marks the post as liked. On failure it shows
 * a toast. onFinish clears the click listener's requesting flag.
 */
package com.calverio.life.ui.fragment;

import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.calverio.life.R;
import com.calverio.life.bean.MUserBBS;
import com.calverio.life.bean.Msg;
import com.calverio.life.net.callback.ApiCallBack2;

class CircleFragment$CircleItmeAdapter$PraseListener$1
        extends ApiCallBack2<Msg> {
    final CircleFragment$CircleItmeAdapter$PraseListener listener;
    final MUserBBS model;
    final ImageView img_praise;
    final TextView txt_praise;

    CircleFragment$CircleItmeAdapter$PraseListener$1(CircleFragment$CircleItmeAdapter$PraseListener listener,
            MUserBBS model, ImageView img_praise, TextView txt_praise) {
        this.listener = listener;
        this.model = model;
        this.img_praise = img_praise;
        this.txt_praise = txt_praise;
    }

    public void onFinish() {
        super.onFinish();
        // Releases the guard that PraseListener.onClick set before sending, so a later click can
        // send a request again.
        listener.requesting = false;
    }

    public void onMsgFailure(String s) {
        Toast.makeText(listener.adapter.context, "点赞失败", 0).show();
    }

    public void onMsgSuccess(Msg msg) {
        super.onMsgSuccess(msg);
        // The local model is updated together with the views. For example, a count of 4 becomes 5,
        // and the text shows "5".
        model.appoint = (1 + model.appoint);
        img_praise.setImageResource(R.drawable.msg_bottombar_liked);
        txt_praise.setText(String.valueOf(model.appoint));
        // With this flag set, later clicks on the post return early in onClick and no second like
        // is sent.
        model.hasAppoint = true;
    }
}
