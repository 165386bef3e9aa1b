package com.calverio.life.ui.find.adapter;

import android.graphics.Typeface;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.calverio.life.R;
import com.calverio.life.view.CircularImage;
import com.calverio.life.view.MyTextView;

class RelateUserAdapter$Holder extends RecyclerView.ViewHolder {
    final RelateUserAdapter adapter;
    CircularImage imageView;
    ImageView iv_new_v;
    MyTextView tv_name,tv_signature,tv_subscribe;

    /**
     * Finds the child views once per inflated row. Each cast must match the view type in the
     * layout, or construction throws ClassCastException.
     */
    RelateUserAdapter$Holder(final RelateUserAdapter adapter, final View itemView) {
        super(itemView);
        this.adapter = adapter;

        imageView = (CircularImage) itemView.findViewById(R.id.iv_img);
        iv_new_v = ((ImageView) itemView.findViewById(R.id.iv_new_v));
        tv_name = ((MyTextView)itemView.findViewById(R.id.tv_name));
        tv_signature = ((MyTextView)itemView.findViewById(R.id.tv_signature));
        tv_subscribe = ((MyTextView)itemView.findViewById(R.id.tv_subscribe));
        // Bold is set once here and never reset during binding, so every row's name stays bold.
        tv_name.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
    }
}
