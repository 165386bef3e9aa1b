/*
 * Shows the user's saved activities in a RecyclerView, one row per MyActivityBean with cover
 * image, title, start time, area and a status stamp. setData and clear replace or empty the
 * adapter's own list and then notify the view. onCreateViewHolder inflates a row that
 * ActivityFragemntHolder caches, and onBindViewHolder fills it from the item at that position.
 * Taps on the apply view go, with the row's bean, to the listener set through
 * setOnImageViewListener, and are ignored while none is set.
 */
package com.calverio.life.ui.personal.adapter;

import android.content.Context;
import android.graphics.Typeface;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calverio.life.R;
import com.calverio.life.bean.MyActivityBean;
import com.calverio.life.glide.LoadImageViewUtils;
import com.calverio.life.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description:我的活动收藏
 */
public class MyActivityAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final int viewHeight;
    private final String money;
    private final String everyone;
    private final String free;
    private Context context;
    private final String TAG;
    private List<MyActivityBean> list;

    OnImageViewListener mOnImageViewListener;

    /**
     * Resolves the display strings and dimension once; list is still null here, so the constructor
     * ends with a new empty list.
     */
    public MyActivityAdapter(Context context) {
        this.context = context;
        TAG = MyActivityAdapter.class.getSimpleName();
        viewHeight = context.getResources().getDimensionPixelOffset(R.dimen.mp_height_280px);
        money = context.getResources().getString(R.string.ren_money);
        everyone = context.getResources().getString(R.string.everyone_ticket);
        free = context.getResources().getString(R.string.free_of_charge);
        if (list == null) {
            list = new ArrayList<MyActivityBean>();
        } else {
            list.clear();
        }
    }

    /**
     * Gives null rather than throwing for positions past the end; negative positions still throw.
     */
    public MyActivityBean getItemBean(int position) {
        return list != null && list.size() > position ? list.get(position) : null;
    }

    public void clear() {
        list.clear();
        notifyDataSetChanged();
    }

    /**
     * Copies the elements into the adapter's own list, so the caller may reuse or change its list
     * afterwards; a null argument makes addAll throw.
     */
    public void setData(List<MyActivityBean> list) {
        if (this.list != null) {
            this.list.clear();
        } else {
            this.list = new ArrayList<MyActivityBean>();
        }
        this.list.addAll(list);
        notifyDataSetChanged();
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_my_activity_for_customer, parent, false);
        return new ActivityFragemntHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ActivityFragemntHolder activityFragemntHolder = (ActivityFragemntHolder) holder;
        // Skips binding for a position the list no longer holds, in which case the holder keeps
        // whatever it showed before.
        if (list.size() > position) {
            final MyActivityBean bean = list.get(position);
            String coverImg = bean.coverImg;
            String title = bean.title;
            String startTimestamp = bean.startTimestamp;
            String area = bean.area;
            // Status 2, 3 and 4 each select their own stamp image; any other value hides the stamp
            // so a recycled holder does not keep the previous row's stamp.
            int status = bean.status;

            if (StringUtils.isNotBlank(startTimestamp)) {
                // Puts a space after each hyphen, turning "a-b-c" into "a- b- c".
                startTimestamp = startTimestamp.replace("-", "- ");
            }
            //已参加
            if (status == 2) {
                activityFragemntHolder.iv_activity_status.setVisibility(View.VISIBLE);
                activityFragemntHolder.iv_activity_status.setImageResource(R.drawable.ic_has_to_join);
            } else if (status == 3) {
                activityFragemntHolder.iv_activity_status.setVisibility(View.VISIBLE);
                activityFragemntHolder.iv_activity_status.setImageResource(R.drawable.ic_have_his_supply);
            } else if (status == 4) {
                activityFragemntHolder.iv_activity_status.setVisibility(View.VISIBLE);
                //已结束
                activityFragemntHolder.iv_activity_status.setImageResource(R.drawable.ic_has_ended);
            } else {
                activityFragemntHolder.iv_activity_status.setVisibility(View.GONE);
            }


            // The apply view gets the same background for every row, whatever the status.
            activityFragemntHolder.btn_apply.setBackgroundResource(R.drawable.shape_disable_argentinian);
            LoadImageViewUtils.LoadImageView(context, coverImg, R.drawable.ic_loading_default, activityFragemntHolder.imageView);

            activityFragemntHolder.tv_desc.setText(StringUtils.isNotBlank(title) ? title : "");
            activityFragemntHolder.tv_date.setText(StringUtils.isNotBlank(startTimestamp) ? startTimestamp : "");

            activityFragemntHolder.tv_address.setText(StringUtils.isNotBlank(area) ? area : "");


            // The listener is reattached on each bind so the captured bean matches the row
            // currently shown.
            activityFragemntHolder.btn_apply.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnImageViewListener != null) {
                        mOnImageViewListener.OnImageViewListener(bean);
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

    class ActivityFragemntHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        ImageView iv_activity_status;
        TextView tv_desc;
        TextView tv_date;
        TextView tv_address;
        TextView btn_apply;


        /**
         * The bold title typeface is set once when the holder is made, since it is the same for
         * every row.
         */
        public ActivityFragemntHolder(View view) {
            super(view);
            imageView = (ImageView) view.findViewById(R.id.iv_head_img);
            iv_activity_status = (ImageView) view.findViewById(R.id.iv_activity_status);

            tv_desc = (TextView) view.findViewById(R.id.tv_desc);
            tv_date = (TextView) view.findViewById(R.id.tv_date);
            tv_address = (TextView) view.findViewById(R.id.tv_address);
            btn_apply = (TextView) view.findViewById(R.id.btn_apply);

            // 字体加粗
            Typeface typeface = Typeface.defaultFromStyle(Typeface.BOLD);
            tv_desc.setTypeface(typeface);
        }
    }


    /**
     * Passing null disables apply callbacks because the click handler checks for null.
     */
    public void setOnImageViewListener(OnImageViewListener mOnImageViewListener) {
        this.mOnImageViewListener = mOnImageViewListener;
    }

    public interface OnImageViewListener {
        void OnImageViewListener(MyActivityBean bean);
    }

}
