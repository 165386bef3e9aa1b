/*
 * Binds LiveAttach items to rows that each show one image sized to the screen width, and keeps its
 * own copy of the items. setData and clear replace the contents and refresh every row, while
 * getItemBean gives click handlers a bounds-checked lookup. Each row's height follows the item's
 * own height-to-width ratio, so images keep their proportions.
 */
package com.calverio.life.core.study.share;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.calverio.life.R;
import com.calverio.life.bean.LiveAttach;
import com.calverio.life.glide.LoadImageViewUtils;
import com.calverio.life.util.SScreen;

import java.util.ArrayList;
import java.util.List;

public class CourseWareAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    /**
     * Non-null after construction; setData refills it in place instead of adopting the caller's
     * list.
     */
    private ArrayList<LiveAttach> list;
    private Context context;

    public CourseWareAdapter(Context context) {
        this.context = context;
        list = new ArrayList<>();
    }

    class Holder extends RecyclerView.ViewHolder {
        ImageView background_image;
        View line, line2;

        Holder(View view) {
            super(view);
            line = view.findViewById(R.id.line);
            line2 = view.findViewById(R.id.line2);
            background_image = view.findViewById(R.id.background_image);
        }
    }

    public void clear() {
        list.clear();
        notifyDataSetChanged();
    }

    /**
     * beans must be non-null, since addAll(null) throws NullPointerException; because of the copy,
     * later changes to the caller's list do not show until the next call.
     */
    public void setData(List<LiveAttach> beans) {

        if (list != null) {
            list.clear();
        } else {
            list = new ArrayList<>();
        }
        list.addAll(beans);
        notifyDataSetChanged();
    }

    /**
     * 获取item数据
     */
    public LiveAttach getItemBean(int position) {
        // Returns null for any position at or beyond the size, e.g. 3 on a 3-item list; a negative
        // position still reaches list.get and throws.
        if (list != null) {
            if (list.size() > position) {
                return list.get(position);
            } else {
                return null;
            }
        } else {
            return null;
        }
    }

    @Override
    public int getItemCount() {
        return list != null ? list.size() : 0;
    }

    @Override
    public long getItemId(int position) {
        // Returns the position minus one, so row 0 reports -1.
        return position - 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        if (list != null && list.size() > position) {

            Holder vh = (Holder) holder;
            // The first row shows line and hides line2; every later row does the reverse.
            if (position == 0) {
                vh.line.setVisibility(View.VISIBLE);
                vh.line2.setVisibility(View.GONE);
            } else {
                vh.line.setVisibility(View.GONE);
                vh.line2.setVisibility(View.VISIBLE);
            }
            LiveAttach courseWareBean = list.get(position);
            String entryUrl = courseWareBean.getEntryUrl();
            LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(vh.background_image.getLayoutParams());
            // Width is the screen width minus 20 dp on each side, and height keeps the item's
            // aspect ratio. If dpToPx(20) gave 60 on a 1080 px screen, width is 960, and a 600×800
            // entry gets height 800*960/600 = 1280. The multiplication comes first, so the integer
            // division loses less precision.
            int width = SScreen.getInstance().widthPx - SScreen.getInstance().dpToPx(20) * 2;
            int height = courseWareBean.getEntryHeight() * width / courseWareBean.getEntryWidth();
            imageParams.width = width;
            imageParams.height = height;
            vh.background_image.setLayoutParams(imageParams);
            // Loads the image at exactly the computed size, with a transparent placeholder until
            // it arrives.
            LoadImageViewUtils.LoadImageViewAsSize(context, entryUrl, R.drawable.transparent_bg, vh.background_image, width, height);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.item_courseware_fragment, parent, false);
        return new Holder(inflate);
    }
}
