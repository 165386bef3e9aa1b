/*
 * Binds each tribe post to a feed card: follow button, image gallery with a page counter, author
 * head and name, reply count, text, an inline reply list, and a like count with an on or off icon.
 * Each section is shown or hidden from the item's own data on every bind, since a recycled view
 * keeps whatever the previous item set. Clicks on the menu, share, reply, like, follow and head
 * views are not handled here; they are registered as child clicks for the owning screen's adapter
 * listener.
 */
package com.calverio.life.core.tribe;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calverio.life.R;
import com.calverio.life.bean.ReplyInfo;
import com.calverio.life.bean.TribeLike;
import com.calverio.life.core.activity.PhotoViewActivity;
import com.calverio.life.glide.LoadImageViewUtils;
import com.calverio.life.util.StringUtils;
import com.calverio.life.view.MyPagerGalleryView;

import java.util.ArrayList;
import java.util.List;

public class TribeLikeAdapter extends BaseQuickAdapter<TribeLike, BaseViewHolder> {
    Context context;
    /**
     * When false the follow button is hidden on every card, whatever the follow state.
     */
    boolean isShowLike = true;
    public TribeLikeAdapter(Context context) {
        super(R.layout.fragment_tribe_like_item);
        this.context = context;
    }

    public TribeLikeAdapter(Context context, boolean isShowLike) {
        super(R.layout.fragment_tribe_like_item);
        this.context = context;
        this.isShowLike = isShowLike;
    }

    @Override
    protected void convert(BaseViewHolder helper, TribeLike item) {
        List<ReplyInfo> replyInfo = item.getCommentList();
        final ArrayList<String> imageList = item.getImageList();
        String name = item.getCustomerName();
        String reply = item.getCommentCount();
        String text = item.getContent();
        int likeCount = item.getLikeCount();
        boolean like = item.isIsLike();
        boolean isFollow = item.isIsFollow();
        //initview
        RecyclerView rv_replay = (RecyclerView) helper.getView(R.id.rv_replay);
        final MyPagerGalleryView banner = (MyPagerGalleryView) helper.getView(R.id.gv_banner);
        TextView banner_index = (TextView) helper.getView(R.id.tv_index);
        LinearLayout ovalLayout = (LinearLayout) helper.getView(R.id.ovalLayout);
        TextView tv_content  = (TextView) helper.getView(R.id.tv_content);
        TextView tv_reply  = (TextView) helper.getView(R.id.tv_more_reply);
        TextView tv_like  = (TextView) helper.getView(R.id.tv_like);
        TextView tv_follow  = (TextView) helper.getView(R.id.tv_follow);

        //设置关注显示
        if (isShowLike) {
            if (!isFollow) {
                tv_follow.setVisibility(View.VISIBLE);
            } else {
                tv_follow.setVisibility(View.GONE);
            }
        } else {
            tv_follow.setVisibility(View.GONE);
        }

        //设置图文显示
        if (imageList != null) {
            if (imageList.size() > 0) {
                // Builds one counter label per image, e.g. 3 images give "1/3", "2/3", "3/3";
                // index is bumped before use so labels start at 1.
                ArrayList<String> titles = new ArrayList<>();
                int index = 0;
                while (index < imageList.size()) {
                    index = index + 1;
                    titles.add(index + "/" + imageList.size());
                }
                banner.start(context, imageList.toArray(new String[imageList.size()]), null, 0, ovalLayout,
                        R.drawable.banner_dot_round_jin, R.drawable.banner_dot_round_hui, banner_index, titles.toArray(new String[titles.size()]), 5,R.drawable.default_image_round7);
                // setGone with true makes the banner container visible; false hides it.
                helper.setGone(R.id.rl_banner, true);
                banner.setMyOnItemClickListener(new MyPagerGalleryView.MyOnItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        // Opens the full-screen viewer at the tapped position with the whole image
                        // list; the cast needs context to be a FragmentActivity.
                        PhotoViewActivity.start((FragmentActivity) context, banner, position, imageList, false, true);
                    }
                });
            } else {
                helper.setGone(R.id.rl_banner, false);
            }
            //图片数量少于2的时候隐藏提示
            if (imageList.size() < 2) {
                banner_index.setVisibility(View.GONE);
            } else {
                banner_index.setVisibility(View.VISIBLE);
            }
        } else {
            helper.setGone(R.id.rl_banner, false);
        }
        //设置发表者基本信息
        LoadImageViewUtils.LoadCircleImageView(context, item.getCustomerHead(), R.drawable.personal_default_head, (ImageView) helper.getView(R.id.iv_head));
        helper.setText(R.id.tv_name, StringUtils.getString(name));
        //设置评论统计
        if (StringUtils.isNotBlank(reply)) {
            tv_reply.setText(reply);
            tv_reply.setVisibility(View.VISIBLE);
        } else {
            tv_reply.setVisibility(View.GONE);
        }
        //设置发表内容
        if (StringUtils.isNotBlank(text)) {
            tv_content.setText(text);
            tv_content.setVisibility(View.VISIBLE);
        } else {
            tv_content.setVisibility(View.GONE);
        }

        //设置回复
        if (replyInfo.size() > 0) {
            TribeReplyAdapter replyAdapter =  new TribeReplyAdapter(context);
            rv_replay.setLayoutManager(new LinearLayoutManager(context));
            rv_replay.setAdapter(replyAdapter);
            replyAdapter.setNewData(replyInfo);
            rv_replay.setVisibility(View.VISIBLE);
        } else {
            rv_replay.setVisibility(View.GONE);
        }

        //设置点赞情况（赞的数量和图标显示）
        if (likeCount <= 0) {
            // A count of zero or less shows just the icon with no number.
            tv_like.setText("");
        } else {
            tv_like.setText(likeCount + "");
        }

        if (like) {
            Drawable drawable = context.getResources().getDrawable(R.drawable.small_zan_on);
            // setCompoundDrawables draws within the drawable's bounds, so they are set to its
            // minimum size first; without bounds the icon would not show.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tv_like.setCompoundDrawables(drawable, null, null, null);
        } else {
            Drawable drawable = context.getResources().getDrawable(R.drawable.small_zan_off);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tv_like.setCompoundDrawables(drawable, null, null, null);
        }

        // These calls only register the child views; handling lives in whatever item-child click
        // listener the owning screen sets on this adapter.
        helper.addOnClickListener(R.id.iv_menu);
        helper.addOnClickListener(R.id.iv_share);
        helper.addOnClickListener(R.id.tv_more_reply);
        helper.addOnClickListener(R.id.tv_reply);
        helper.addOnClickListener(R.id.tv_like);
        helper.addOnClickListener(R.id.tv_follow);
        helper.addOnClickListener(R.id.iv_head);
    }
}
