/*
 * Binds course items, each showing a title and a count badge, into a RecyclerView from a list the
 * adapter owns. setData copies the caller's items into that list rather than keeping the caller's
 * list, so later changes on the caller's side show only after another setData. clear empties it.
 * getItemBean gives the click handler the item at a position, or null past the end.
 */
package com.calverio.life.core.mine;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calverio.life.R;
import com.calverio.life.bean.CourseBean;
import com.calverio.life.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class CourseListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    /**
     * Owned by the adapter and filled only by copying in setData.
     */
    private ArrayList<CourseBean> list;


    public CourseListAdapter(Context title_Context) {
        this.context = title_Context;
        list = new ArrayList<>();
    }

    public void clear() {
        list.clear();
        notifyDataSetChanged();
    }

    @Override
    public long getItemId(int i) {
        return i - 1;
    }

    public CourseBean getItemBean(int position) {
        if (list != null && list.size() > position) {
            return list.get(position);
        }
        return null;
    }


    @Override
    public int getItemCount() {
        return list != null ? list.size() : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (list == null) return;
        int size = list.size();
        if (size > position) {
            // Every holder comes from onCreateViewHolder, so the cast holds.
            Holder holderTop = (Holder) holder;
            CourseBean bean = list.get(position);
            bean.getId();
            String title = bean.getTitle();
            int count = bean.getCount();

            // The badge is hidden for 0 and caps anything above 99 at " 99+ ". Counts of 10 to 99
            // are padded with spaces, and the last branch shows the plain number for 1 to 9 and
            // also for negative counts. Example: 5 gives "5", 42 gives " 42 " and 150 gives " 99+
            // ".
            if (count == 0) {
                holderTop.tv_new.setVisibility(View.GONE);

            } else if ((count > 9) && (count <= 99)) {
                holderTop.tv_new.setText(" " + count + " ");
                holderTop.tv_new.setVisibility(View.VISIBLE);
            } else if (count > 99) {
                holderTop.tv_new.setText(StringUtils.getString(" 99+ "));
                holderTop.tv_new.setVisibility(View.VISIBLE);
            } else {
                holderTop.tv_new.setText(count + "");
                holderTop.tv_new.setVisibility(View.VISIBLE);
            }

            holderTop.title.setText(StringUtils.getString(title));
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View topView = LayoutInflater.from(context).inflate(R.layout.item_course, parent, false);
        return new Holder(topView);
    }

    /**
     * Clears before copying, so passing the activity's growing list each time replaces the shown
     * items instead of appending them again.
     */
    public void setData(List<CourseBean> list) {
        if (this.list != null) {
            this.list.clear();
        } else {
            this.list = new ArrayList<>();
        }

        this.list.addAll(list);
        notifyDataSetChanged();
    }

    class Holder extends RecyclerView.ViewHolder {
        TextView title, btn_tv, tv_new;

        Holder(View topView) {
            super(topView);
            title = (TextView) topView.findViewById(R.id.title);
            tv_new = (TextView) topView.findViewById(R.id.tv_new);
            btn_tv = (TextView) topView.findViewById(R.id.btn_tv);
        }
    }

}
