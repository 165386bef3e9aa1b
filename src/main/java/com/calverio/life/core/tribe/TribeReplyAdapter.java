/*
 * Binds each reply to a row showing the author with a trailing colon, an optional " @name " label
 * for the replied-to user, and the content. Tapping either name opens MyStationActivity with that
 * user's id; the label is hidden when there is no target name.
 */
package com.calverio.life.core.tribe;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calverio.life.R;
import com.calverio.life.bean.ReplyInfo;
import com.calverio.life.core.station.MyStationActivity;
import com.calverio.life.util.StringUtils;

public class TribeReplyAdapter extends BaseQuickAdapter<ReplyInfo, BaseViewHolder> {
    Context context;
    Intent  intent;

    public TribeReplyAdapter(Context context) {
        super(R.layout.tribe_reply_item);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, final ReplyInfo item) {
        TextView name           = helper.getView(R.id.tv_username);
        TextView target         = helper.getView(R.id.tv_reply_name);
        helper.setText(R.id.tv_reply_content, StringUtils.getString(item.getContent()));
        name.setText(StringUtils.getString(item.getUserName())+"：");
        if (StringUtils.isEmpty(item.getToUserName())) {
            target.setVisibility(View.GONE);
        } else {
            target.setText(" @" + StringUtils.getString(item.getToUserName()) + " ");
            target.setVisibility(View.VISIBLE);
        }
        name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The shared intent field is overwritten on each click and holds no state between
                // clicks.
                intent = new Intent(context, MyStationActivity.class);
                intent.putExtra("userId", item.getUserId());
                context.startActivity(intent);
            }
        });

        target.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intent = new Intent(context, MyStationActivity.class);
                intent.putExtra("userId", item.getToUserId());
                context.startActivity(intent);
            }
        });
    }
}
