/*
 * Shows a list of related users, each row with avatar, an optional verification badge chosen by
 * the auth code, a name, a signature and a subscribe button. setData replaces the whole list and
 * refreshes it, and getItemBean lets callers fetch an entry by position without going out of
 * range. Missing names and signatures fall back to strings loaded in the constructor. Only taps on
 * the subscribe button are passed on, through the listener set with setOnSubscribeListener.
 */
package com.calverio.life.ui.find.adapter;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.calverio.life.R;
import com.calverio.life.bean.CircleListBean;
import com.calverio.life.bean.RelateUserBean;
import com.calverio.life.glide.LoadImageViewUtils;
import com.calverio.life.util.StringUtils;
import com.calverio.life.view.CircularImage;
import com.calverio.life.view.MyTextView;

import java.util.ArrayList;
import java.util.List;

public class RelateUserAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private ArrayList<RelateUserBean> list;
    private final String anonymous_user;
    private final String no_character_signature;
    private final String subscribed;
    private final String add_subscribe;

    /**
     * Fallback and button strings are resolved once so every bind reuses the same values.
     */
    public RelateUserAdapter(Context context) {
        this.context = context;
        anonymous_user = context.getResources().getString(R.string.anonymous_user);
        no_character_signature = context.getResources().getString(R.string.no_character_signature);
        subscribed = context.getResources().getString(R.string.toast_cycle_list_subscribed);
        add_subscribe = context.getResources().getString(R.string.add_subscribe);
    }
    /**
     * The list stays null until the first call, and getItemCount reports 0 until then. data must
     * not be null, since addAll would throw.
     */
    public void setData(List<RelateUserBean> data) {
        if(list != null){
            list.clear();;
        }else{
            list = new ArrayList<>();
        }
        list.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * Returns null before any data is set or when position is at or past the end. position must
     * not be negative, because a negative value passes the size check and list.get then throws.
     */
    public RelateUserBean getItemBean(int position) {
        if(list != null && list.size() > position) {
            return list.get(position);
        }
        return null;
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_relate_user, parent, false);
        RelateUserAdapter.Holder holder = new RelateUserAdapter.Holder(this, view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // The guard keeps the adapter from reading past the list if a bind runs for a position the
        // list no longer holds.
        if(list != null && list.size() > position) {
            final RelateUserAdapter.Holder holder = (RelateUserAdapter.Holder) viewHolder;
            final RelateUserBean bean = list.get(position);
            String headImg = bean.headImg;
            String userName = bean.userName;
            String auth = bean.auth;
            String signature = bean.signature;
            // May be null; the subscribe check below counts null as not subscribed.
            Boolean subscribe = bean.subscribe;
            LoadImageViewUtils.LoadCircleImageView(headImg, R.drawable.default_newsitem_loading, holder.imageView);
            // An auth of "2" shows one badge image and "1" shows the other. Any other value, null
            // included, hides the badge. Calling equals on the literal keeps a null auth from
            // throwing.
            if ("2".equals(auth)) {
                holder.iv_new_v.setVisibility(View.VISIBLE);
                holder.iv_new_v.setImageResource(R.drawable.svip);
            } else if ("1".equals(auth)) {
                holder.iv_new_v.setVisibility(View.VISIBLE);
                holder.iv_new_v.setImageResource(R.drawable.hvip);
            } else {
                holder.iv_new_v.setVisibility(View.GONE);
            }
            // A null or blank name shows the anonymous label, and a null or blank signature shows
            // the no-signature text.
            holder.tv_name.setText(StringUtils.isNotBlank(userName) ? userName : anonymous_user);
            holder.tv_signature.setText(StringUtils.isNotBlank(signature) ? signature : no_character_signature);
            // Both branches set text and background so recycled rows don't keep the previous
            // entry's button state.
            if (subscribe != null && subscribe) {
                holder.tv_subscribe.setText(subscribed);
                holder.tv_subscribe.setBackgroundResource(R.drawable.find_subscribed_button);
            } else {
                holder.tv_subscribe.setText(add_subscribe);
                holder.tv_subscribe.setBackgroundResource(R.drawable.find_add_subscribe_button);
            }

            // The button view is handed to the listener so the caller can update that exact
            // button, for example after a subscribe request finishes.
            holder.tv_subscribe.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mOnSubscribeListener != null) {
                        mOnSubscribeListener.OnSubscribeListener(bean,holder.tv_subscribe);
                    }
                }
            });
        }
    }

    @Override
    public long getItemId(int position) {
        return position -1;
    }

    @Override
    public int getItemCount() {
        // Reports zero rows both before setData and after an empty list is set.
        return list != null ? list.size() : 0;
    }

    //点击的监听器
    private RelateUserAdapter.OnImageViewListener mOnImageViewListener;
    public void setOnImageViewListener(RelateUserAdapter.OnImageViewListener onImageViewListener){
        mOnImageViewListener = onImageViewListener;
    }

    /**
     * Stays null until setOnSubscribeListener is called, and button taps are ignored until then.
     */
    RelateUserAdapter.OnSubscribeListener mOnSubscribeListener;

    public void setOnSubscribeListener(RelateUserAdapter.OnSubscribeListener onSubscribeListener){
        mOnSubscribeListener = onSubscribeListener;
    }

    /**
     * Caches the row's child views once at inflation so each bind only assigns content.
     */
    static class Holder extends RecyclerView.ViewHolder {
        final RelateUserAdapter adapter;
        CircularImage imageView;
        ImageView iv_new_v;
        MyTextView tv_name,tv_signature,tv_subscribe;

        Holder(final RelateUserAdapter adapter, final View itemView) {
            super(itemView);
            this.adapter = adapter;

            imageView = (CircularImage) itemView.findViewById(R.id.iv_img);
            iv_new_v = ((ImageView) itemView.findViewById(R.id.iv_new_v));
            tv_name = ((MyTextView)itemView.findViewById(R.id.tv_name));
            tv_signature = ((MyTextView)itemView.findViewById(R.id.tv_signature));
            tv_subscribe = ((MyTextView)itemView.findViewById(R.id.tv_subscribe));
            // Every row shows the name in bold, so the typeface is set once here rather than on
            // each bind.
            tv_name.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        }
    }

    /**
     * Takes a circle-list entry, not a related-user entry.
     */
    public interface OnImageViewListener {
        void OnImageViewListener(CircleListBean circleListBean);
    }

    public interface OnSubscribeListener {
        void OnSubscribeListener(RelateUserBean bean, MyTextView subscribeView);
    }
}
