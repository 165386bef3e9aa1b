/*
 * Lays out two medal sections one after another in a single position range. Positions 0 to
 * myList.size()-1 come from myList, and the rest come from list at an offset of myList.size(). The
 * first element of each non-empty section is treated as a heading and gets a caption-only layout,
 * while every other element gets a medal cell with icon, name, obtain date and a marker shown when
 * the medal is usable. getItemViewType, getItemBean and onBindViewHolder all use that same offset,
 * so each list handed to setData must start with its heading bean when it is non-empty.
 */
package com.calverio.life.core.mine.plants;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calverio.life.R;
import com.calverio.life.app.AppConfig;
import com.calverio.life.bean.SuccessBean;
import com.calverio.life.glide.LoadImageViewUtils;
import com.calverio.life.util.StringUtils;
import com.calverio.life.util.UIHelper;
import com.calverio.life.view.MyTextView;

import java.util.ArrayList;
import java.util.List;

public class MySuccessAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private String TAG = MySuccessAdapter.class.getSimpleName();
    private final int base_new15dp;
    private final int base_new10dp;
    private Context context = null;
    private ArrayList<SuccessBean.MedalListBean> myList = null;
    private ArrayList<SuccessBean.MedalListBean> list = null;
    /**
     * Three view-type values: TITLE_MY and TITLE both use the title layout, and CONTENT uses the
     * medal cell.
     */
    public final int TITLE_MY = 100;
    public final int TITLE = 200;
    public final int CONTENT = 300;

    private OnItemListener mOnItemListener;

    public MySuccessAdapter(Context context) {
        this.context = context;
        base_new15dp = UIHelper.dp2px(context, R.dimen.base_new15dp);
        base_new10dp = UIHelper.dp2px(context, R.dimen.base_new10dp);
        myList = new ArrayList<>();
        list = new ArrayList<>();

    }

    /**
     * Empties only list, the second section, and redraws; myList keeps its contents.
     */
    public void clear() {
        list.clear();
        notifyDataSetChanged();
    }

    public SuccessBean.MedalListBean getItemBean(int position) {
        // Positions at or past the combined size return null. For example, with myList size 5 and
        // list size 4, position 7 gives list.get(2) and position 9 gives null.
        if (list != null && myList != null && (list.size() + myList.size()) > position) {
            if (position < myList.size()) {
                return myList.get(position);
            } else {
                return list.get(position - myList.size());
            }
        }
        return null;
    }

    @Override
    public int getItemCount() {
        int size = 0;
        size += myList != null && myList.size() > 0 ? myList.size() : 0;
        size += list != null && list.size() > 0 ? list.size() : 0;
        return size;
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is TITLE_MY only when myList has elements. With an empty myList, position 0
        // equals myList.size() and is returned as TITLE.
        if (position < myList.size()) {
            if (position == 0) {
                return TITLE_MY;
            } else {

                return CONTENT;
            }
        } else if (position == myList.size()) {
            return TITLE;
        } else {
            return CONTENT;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof SingleHolder) {
            SingleHolder myHolder = (SingleHolder) holder;
            // The holder's view type chooses which section the caption comes from, using the same
            // offset as getItemBean.
            int itemViewType = holder.getItemViewType();
            if (TITLE_MY == itemViewType) {
                String title = myList.get(position).medalCaption;
                myHolder.tv_type.setText(StringUtils.getString(title));

            } else if (TITLE == itemViewType) {
                String title = list.get(position - myList.size()).medalCaption;
                myHolder.tv_type.setText(StringUtils.getString(title));

            }

        } else if (holder instanceof Holder) {
            Holder myHolder = (Holder) holder;
            if (position < myList.size()) {
                dealData(myHolder, myList.get(position), position);
            } else {
                dealData(myHolder, list.get(position - myList.size()), position);
            }

        }

    }

    private void dealData(Holder myHolder, SuccessBean.MedalListBean title, int position) {
        String url = title.medalIconUrl;
        String name = title.medalCaption;
        String obtainDate = title.obtainDate;
        boolean usable = title.usable;
        // The usable marker uses GONE when hidden, so medals not in use leave no space for it.
        myHolder.iv_user.setVisibility(usable ? View.VISIBLE : View.GONE);
        LoadImageViewUtils.LoadImageViewNoCenter(context, url, 0, myHolder.imageView);
        myHolder.tv_desc.setText(StringUtils.getString(name));
        // A blank obtainDate shows "未获得" in place of a date.
        myHolder.tv_date.setText(StringUtils.isNotBlank(obtainDate) ? obtainDate : "未获得");
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Both heading types share item_success_title; any other type, including CONTENT, gets
        // item_success.
        if (viewType == TITLE || viewType == TITLE_MY) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_success_title, parent, false);
            return new SingleHolder(view);
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.item_success, parent, false);
            return new Holder(view);
        }

    }

    /**
     * Clears and refills both internal lists from the arguments, then redraws everything. Neither
     * argument may be null, because addAll is called on each.
     */
    public void setData(List<SuccessBean.MedalListBean> myMedalList, List<SuccessBean.MedalListBean> medalList) {
        if (myList != null) {
            myList.clear();
        } else {
            myList = new ArrayList<>();
        }
        if (list != null) {
            list.clear();
        } else {
            list = new ArrayList<>();
        }

        myList.addAll(myMedalList);
        list.addAll(medalList);
        notifyDataSetChanged();
    }

    class Holder extends RecyclerView.ViewHolder {
        ImageView iv_user;
        ImageView imageView;
        TextView tv_desc;
        MyTextView tv_date;


        Holder(View view) {
            super(view);
            iv_user = (ImageView) view.findViewById(R.id.iv_user);
            imageView = (ImageView) view.findViewById(R.id.imageView);
            tv_desc = (TextView) view.findViewById(R.id.tv_desc);
            tv_date = (MyTextView) view.findViewById(R.id.tv_date);
            // tv_desc here and tv_type in SingleHolder both use AppConfig.FACE_FZLTH.
            tv_desc.setTypeface(AppConfig.FACE_FZLTH);
        }
    }


    public void setOnItemListener(OnItemListener onItemListener) {
        mOnItemListener = onItemListener;
    }

    public interface OnItemListener {
        void onItemListener(int position);
    }

    private class SingleHolder extends RecyclerView.ViewHolder {
        private TextView tv_type;

        public SingleHolder(View view) {
            super(view);
            tv_type = (TextView) view.findViewById(R.id.tv_type);
            tv_type.setTypeface(AppConfig.FACE_FZLTH);
        }


    }
}
