/*
 * Binds study-plan beans to card rows whose height is one third of their width, with captions, an
 * image, a status badge and, in select mode, a check icon. setData replaces the content and the
 * mode together and redraws every row. Taps on the check icon go to OnItemChooseListener together
 * with the bean and the icon. The listener mutates the bean and the icon itself. The adapter keeps
 * its own list but shares the bean objects with its caller.
 */
package com.calverio.life.core.mine.plants;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calverio.life.R;
import com.calverio.life.app.AppConfig;
import com.calverio.life.bean.StudyPlanBean;
import com.calverio.life.glide.LoadImageViewUtils;
import com.calverio.life.util.SScreen;
import com.calverio.life.util.StringUtils;
import com.calverio.life.util.UIHelper;
import com.calverio.life.view.MyTextView;

import java.util.ArrayList;
import java.util.List;

public class CustomStudyPlanAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private ArrayList<StudyPlanBean> list;
    private Context con;
    private boolean custom = false;
    /**
     * The base_new15dp dimension in pixels, computed once; it serves as the side and bottom margin
     * of each card.
     */
    private final int base_new15dp;

    public CustomStudyPlanAdapter(Context con) {
        this.con = con;
        list = new ArrayList<>();
        base_new15dp = UIHelper.dp2px(con, R.dimen.base_new15dp);
    }

    public void clear() {
        list.clear();
        notifyDataSetChanged();
    }

    public boolean getCustomState() {
        return custom;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(con).inflate(R.layout.item_custom_study_plan, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Skips binding for any position past the end of the list.
        if (list != null && list.size() > position) {
            final Holder holder1 = (Holder) holder;
            final StudyPlanBean bean = list.get(position);
            String captionChs = bean.captionChs;
            String captionEng = bean.captionEng;
            String imageUrl = bean.imageUrl;
            Boolean completed = bean.completed;//是否已完成
            Boolean customized = bean.customized;//是否是定制
            // Example: on a 1080 px wide screen with a 45 px margin, the card is 990 px wide and
            // 330 px tall.
            int itemWidth = SScreen.getInstance().widthPx - base_new15dp * 2;//item宽度
            int itemHeight = itemWidth / 3;//item高度
            RelativeLayout.LayoutParams lpParams = new RelativeLayout.LayoutParams(itemWidth, itemHeight);
            lpParams.setMargins(base_new15dp, 0, base_new15dp, base_new15dp);
            holder1.rl_item.setLayoutParams(lpParams);
            holder1.tv_name.setText(StringUtils.getString(captionChs));
            holder1.tv_english.setText(StringUtils.getString(captionEng));
            LoadImageViewUtils.LoadRoundImageView(con, imageUrl, 0, holder1.imageView, 2);
            // Both icons are hidden first because holders are recycled and may still show a
            // previous row's state.
            holder1.iv_left.setVisibility(View.GONE);
            holder1.iv_check.setVisibility(View.GONE);
            // Completed takes precedence, so a plan that is both completed and customized shows
            // only the completed badge.
            if (completed != null && completed) {//完成
                holder1.iv_left.setVisibility(View.VISIBLE);
                holder1.iv_left.setImageResource(R.mipmap.already_complete);
            } else if (customized != null && customized) {//已定制
                holder1.iv_left.setVisibility(View.VISIBLE);
                holder1.iv_left.setImageResource(R.mipmap.already_custom);
            }
            // Completed plans never show a check icon, so they cannot be toggled.
            if (custom && (completed == null || !completed)) {//非完成课程，显示选择按钮
                holder1.iv_check.setVisibility(View.VISIBLE);
                if (bean.getChoose()) {//已选择
                    holder1.iv_check.setImageResource(R.mipmap.already_choose);
                } else {
                    holder1.iv_check.setImageResource(R.mipmap.no_choose);
                }
            }
            // Rebound on every bind so that the click always carries the bean at this position.
            holder1.iv_check.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemChooseListener != null) {
                        mOnItemChooseListener.onItemChooseListener(bean, holder1.iv_check);
                    }
                }
            });
        }
    }

    @Override
    public long getItemId(int position) {
        return position - 1;
    }

    @Override
    public int getItemCount() {
        return list != null ? list.size() : 0;
    }

    /**
     * Copies the references rather than the beans, so choose flags that the caller sets later are
     * seen here too.
     */
    public void setData(List<StudyPlanBean> list, boolean custom) {
        if (this.list != null) {
            this.list.clear();
        } else {
            this.list = new ArrayList<>();
        }
        this.custom = custom;
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Returns null when the position is outside the list.
     */
    public StudyPlanBean getItemBean(int position) {
        if (list != null && list.size() > position) {
            return list.get(position);
        }
        return null;
    }

    class Holder extends RecyclerView.ViewHolder {
        ImageView iv_check;
        ImageView imageView;
        RelativeLayout rl_item;
        TextView tv_name;
        MyTextView tv_english;
        ImageView iv_left;

        public Holder(View view) {
            super(view);
            rl_item = (RelativeLayout) view.findViewById(R.id.rl_item);
            imageView = (ImageView) view.findViewById(R.id.imageView);
            iv_left = (ImageView) view.findViewById(R.id.iv_left);
            iv_check = (ImageView) view.findViewById(R.id.iv_check);
            tv_name = (TextView) view.findViewById(R.id.tv_name);
            tv_english = (MyTextView) view.findViewById(R.id.tv_english);
            tv_name.setTypeface(AppConfig.FACE_FZLTH);
        }
    }

    //接口回调 item
    public interface OnItemChooseListener {
        public void onItemChooseListener(StudyPlanBean bean, ImageView iv);
    }

    private OnItemChooseListener mOnItemChooseListener;

    public void setOnItemChooseListener(OnItemChooseListener mOnItemChooseListener) {
        this.mOnItemChooseListener = mOnItemChooseListener;
    }
}
