/*
 * Binds each Follow to an activity_follow_list_item row. It draws a round avatar from customerHead
 * with a default head image, shows the name through StringUtils.getString, and styles a follow
 * button according to isFollow. The button is registered as a child click target, so taps on it
 * reach the adapter's item-child listener instead of the row click.
 */
package com.calverio.life.core.station;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calverio.life.R;
import com.calverio.life.bean.Follow;
import com.calverio.life.glide.LoadImageViewUtils;
import com.calverio.life.util.StringUtils;

public class FollowListAdapter extends BaseQuickAdapter<Follow, BaseViewHolder> {
    Context context;
    public FollowListAdapter(Context context) {
        super(R.layout.activity_follow_list_item);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, Follow item) {
        TextView tvFollow = helper.getView(R.id.tv_follow);
        String headUrl = item.getCustomerHead();
        String userName = item.getCustomerName();
        // Both branches set text, background and text colour because rows are recycled; a row
        // bound earlier to a followed user would otherwise keep 已关注 when reused for one who is not
        // followed.
        if (item.isFollow()) {
            tvFollow.setText("已关注");
            tvFollow.setBackgroundResource(R.drawable.no_like_btn);
            tvFollow.setTextColor(context.getResources().getColor(R.color.color_979797));
        } else {
            tvFollow.setText("关注");
            tvFollow.setBackgroundResource(R.drawable.like_btn);
            tvFollow.setTextColor(context.getResources().getColor(R.color.white));
        }

        LoadImageViewUtils.LoadCircleImageView(context, StringUtils.getString(headUrl),
                R.drawable.personal_default_head, (ImageView) helper.getView(R.id.iv_head));

        helper.setText(R.id.tv_username, StringUtils.getString(userName));

        //增加adapter的子view点击事件监听
        helper.addOnClickListener(R.id.tv_follow);
    }
}
