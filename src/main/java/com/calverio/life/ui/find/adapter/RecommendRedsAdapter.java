/*
 * Binds a list of active-user entries into horizontal cards showing avatar, name, subscriber count
 * and a subscribe button whose text, colour and background reflect each entry's subscribed flag.
 * Data comes in through setData or is dropped through clear, and each call triggers a full
 * refresh. While the list is empty, getItemCount still reports placeholder rows that
 * onBindViewHolder leaves unbound. Taps on a card or on its subscribe button go to optional
 * listeners registered through the setters, together with the entry bound at that position.
 */
package com.calverio.life.ui.find.adapter;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.calverio.life.R;
import com.calverio.life.bean.CommunityBean.DiscoveryHomePageSecondPlateViewBean.ActivePeopleListBean;
import com.calverio.life.glide.LoadImageViewUtils;
import com.calverio.life.util.StringUtils;
import com.calverio.life.view.CircularImage;
import com.calverio.life.view.MyTextView;

import java.util.ArrayList;
import java.util.List;

public class RecommendRedsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    private Context context;
    private List<ActivePeopleListBean> list;
    private final String TAG;
    private final int text_default_color;
    private final String subscribe_ta;
    private final int white;
    private final String subscribed;

    /**
     * Resolves the colours and strings once here, so onBindViewHolder only reads fields instead of
     * querying resources for every row.
     */
    public RecommendRedsAdapter(Context context) {
        this.context = context;
        TAG = RecommendRedsAdapter.class.getSimpleName();
        text_default_color = context.getResources().getColor(R.color.white);
        subscribe_ta = context.getResources().getString(R.string.subscribe_ta);
        white = context.getResources().getColor(R.color.white);
        subscribed = context.getResources().getString(R.string.toast_cycle_list_subscribed);

        // The field is still null when the constructor runs, so this creates the empty list, and
        // the adapter shows placeholders until setData supplies entries.
        if(list == null){
            list = new ArrayList<>();
        }else{
            list.clear();
        }
    }

    /**
     * After clearing, getItemCount falls back to its placeholder count, so the view shows the
     * empty-state rows again.
     */
    public void clear(){
        list.clear();
        notifyDataSetChanged();
    }

    /**
     * Replaces the current entries with the elements of data, which must not be null because
     * addAll would throw; an empty data list leads back to the placeholder rows.
     */
    public void setData(List<ActivePeopleListBean> data){
        if(list != null){
            list.clear();
        }else{
            list = new ArrayList<>();
        }
        list.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against the parent with attachToRoot false gives the row the parent's layout
        // params while leaving the attaching to RecyclerView.
        View view = LayoutInflater.from(context).inflate(R.layout.item_recommend_reds, parent, false);
        RecommendRedsAdapter.Holder holder = new RecommendRedsAdapter.Holder(this, view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder h, int position) {
        RecommendRedsAdapter.Holder holder = (RecommendRedsAdapter.Holder) h;
        // Placeholder positions fail this check and skip all binding, e.g. with no entries,
        // positions 0 to 2 keep whatever the layout or a previous bind left in the row.
        if(list != null && list.size() > position) {
            final ActivePeopleListBean bean = list.get(position);
            String headImg = bean.headImg;
            String userName = bean.userName;
            // A Boolean that may be null; the check below treats null the same as false.
            Boolean subscribe = bean.subscribe;
            int subscribeNum = bean.subscribeNum;
            LoadImageViewUtils.LoadImageView(context,headImg, R.drawable.default_newsitem_loading,holder.imageView);
            holder.tv_name.setText(StringUtils.isNotBlank(userName) ? userName : "");
            // Builds the count label by joining the number into fixed text, so a subscribeNum of
            // 12 puts 12 between the two fixed parts.
            holder.tv_subscribe_num.setText("已有" + subscribeNum + "人订阅");
            // Both branches set text, text colour and background so a recycled row never keeps the
            // button state of the entry it showed before.
            if(subscribe != null && subscribe){
                holder.tv_subscribe.setText(subscribed);
                holder.tv_subscribe.setTextColor(white);
                holder.tv_subscribe.setBackgroundResource(R.drawable.find_subscribed_button);
            }else{
                holder.tv_subscribe.setText(subscribe_ta);
                holder.tv_subscribe.setTextColor(text_default_color);
                holder.tv_subscribe.setBackgroundResource(R.drawable.find_add_subscribe_button);
            }
            // Only the first card gets the first-item left margin and every later card gets the
            // other margin. The new params copy width and height from the current ones, and all
            // other margins are set to zero.
            if(position == 0){
                int w = context.getResources().getDimensionPixelOffset(R.dimen.curriculum_red_item_first_margin);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(holder.ll_content.getLayoutParams());
                layoutParams.setMargins(w, 0, 0, 0);
                holder.ll_content.setLayoutParams(layoutParams);
            }else{
                int w = context.getResources().getDimensionPixelOffset(R.dimen.curriculum_red_item_other_margin);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(holder.ll_content.getLayoutParams());
                layoutParams.setMargins(w, 0, 0, 0);
                holder.ll_content.setLayoutParams(layoutParams);
            }

            // The listeners are replaced on each bind and capture the final bean, so a tap reports
            // the entry bound at that moment. The listener field is read at click time, so a
            // setter called after binding still takes effect.
            holder.fl_content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(mOnImageViewListener != null){
                        mOnImageViewListener.OnImageViewListener(bean);
                    }
                }
            });

            holder.tv_subscribe.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(mOnSubcribeListener != null){
                        mOnSubcribeListener.OnSubcribeListener(view,bean);
                    }
                }
            });
        }
    }

    @Override
    public long getItemId(int position) {
        // The id is the position shifted down by one, e.g. position 0 yields -1 and position 4
        // yields 3.
        return position -1;
    }

    // shows three placeholder items while there is no data
    @Override
    public int getItemCount() {
        // With one entry this returns 1. Only an empty or null list switches to the fixed count of
        // 3.
        return list != null && list.size() > 0 ? list.size() : 3;
    }
    /**
     * Stays null until the setter is called, and card taps are ignored while it is null.
     */
    RecommendRedsAdapter.OnImageViewListener mOnImageViewListener;
    public void setOnImageViewListener(RecommendRedsAdapter.OnImageViewListener onImageViewListener){
        mOnImageViewListener = onImageViewListener;
    }

    /**
     * Same null rule as the card listener: taps on the subscribe button do nothing until a
     * listener is set.
     */
    RecommendRedsAdapter.OnSubcribeListener mOnSubcribeListener;
    public void setOnSubcribeListener(RecommendRedsAdapter.OnSubcribeListener onSubcribeListener){
        mOnSubcribeListener = onSubcribeListener;
    }

    /**
     * Looks up each child view once when a row is inflated, so binding reuses the references
     * instead of searching the view tree for every item.
     */
    static class Holder extends RecyclerView.ViewHolder {
        final RecommendRedsAdapter adapter;
        CircularImage imageView;
        MyTextView tv_name,tv_subscribe,tv_subscribe_num;
        FrameLayout fl_content;
        LinearLayout ll_content;
        private ImageView iv_new_v;

        Holder(RecommendRedsAdapter adapter,  View itemView) {
            super(itemView);
            this.adapter = adapter;

            ll_content = ((LinearLayout)itemView.findViewById(R.id.ll_conetent));
            fl_content = ((FrameLayout)itemView.findViewById(R.id.fl_conetent));
            imageView = (CircularImage) itemView.findViewById(R.id.iv_img);
            iv_new_v = ((ImageView) itemView.findViewById(R.id.iv_new_v));
            tv_name = ((MyTextView)itemView.findViewById(R.id.tv_name));
            tv_subscribe_num = ((MyTextView)itemView.findViewById(R.id.tv_subscribe_num));
            tv_subscribe = ((MyTextView)itemView.findViewById(R.id.tv_subscribe));
        }
    }

    /**
     * Receives the entry whose card was tapped.
     */
    public interface OnImageViewListener{
        void OnImageViewListener(ActivePeopleListBean bean);
    }

    /**
     * Receives the tapped button view along with its entry, so the caller can change that button
     * directly.
     */
    public interface OnSubcribeListener{
        void OnSubcribeListener(View view,ActivePeopleListBean bean);
    }
}
