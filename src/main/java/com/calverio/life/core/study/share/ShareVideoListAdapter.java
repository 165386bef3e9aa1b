/*
 * Displays study videos and audio as cards in a RecyclerView and opens a detail screen when a card
 * is tapped. setData replaces the backing list. getItemViewType picks a square card for most
 * positions and a wide card for a lone last item at an even position, and onCreateViewHolder
 * inflates the matching layout. onBindViewHolder sizes the cover from the screen width, picks the
 * cover image and icon for that view type, and loads the cover only when the url differs from the
 * one tagged on the view.
 */
package com.calverio.life.core.study.share;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calverio.life.R;
import com.calverio.life.bean.StudyVideoModel;
import com.calverio.life.glide.LoadImageViewUtils;
import com.calverio.life.util.NetUtil;
import com.calverio.life.util.SScreen;
import com.calverio.life.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class ShareVideoListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Used to inflate layouts, resolve colors and start the detail activity, so it must be an
     * Activity-capable context for startActivity to work without extra flags.
     */
    private Context context;
    private int starsImgHeight;
    private ArrayList<StudyVideoModel> list;

    /**
     * Empties the list in place and redraws; getItemCount then reports 0.
     */
    public void clear(){
        list.clear();
        notifyDataSetChanged();
    }
    public ShareVideoListAdapter(Context context) {
        this.context = context;
        this.list = new ArrayList<>();
    }
    /**
     * Returns null for positions at or past the end instead of throwing; negative positions are
     * not checked and would throw from ArrayList.get.
     */
    public StudyVideoModel getItemBean(int position){
        if(list==null || list.size()<=position) return null;
        return list.get(position);
    }
    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Type 2 only when the position is even and is the last one: with 5 items, position 4 gets
        // the wide card; with 4 items every position is type 1.
        if (position % 2 == 0) {
            if ((position + 1) == getItemCount()) {
                return 2;
            }
        }
        return 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder h, final int position) {
        // Guards against a bind arriving after the list shrank, e.g. after clear() but before the
        // redraw.
        if (list == null || list.size() <= position) {
            return;
        }
        Holder holder = (Holder) h;
        final StudyVideoModel bean = list.get(position);
        String url="";
        String platform_type_str="";
        int type=bean.getType();
        if(getItemViewType(position)==1){
            // Square cover: screen width less 40dp, halved; on a 1080px screen where dpToPx(40)
            // gives 120, the cover is 480x480.
            int width=SScreen.getInstance().widthPx-SScreen.getInstance().dpToPx(40);
            int w=width/2;
            RelativeLayout.LayoutParams layoutParams=new RelativeLayout.LayoutParams(w,w);
            holder.imageView.setLayoutParams(layoutParams);
            url=bean.getCoverImage1();
            // The count is shown only on square cards; the wide branch hides tv_score instead.
            platform_type_str=StringUtils.getString(bean.getListenCount());
            if(type==1){
                holder.type_icon.setImageResource(R.drawable.share_video);
            }else{
                holder.type_icon.setImageResource(R.drawable.audio_icon);
            }
            holder.tv_score.setTextColor(context.getResources().getColor(R.color.color_777777));
            holder.tv_score.setText(platform_type_str);
        }else{
            // Wide cover: screen width less 30dp at full width and half that height; with 1080px
            // and dpToPx(30) giving 90, the cover is 990x495.
            int width=SScreen.getInstance().widthPx-SScreen.getInstance().dpToPx(30);
            int w=width/2;
            RelativeLayout.LayoutParams layoutParams=new RelativeLayout.LayoutParams(width,w);
            holder.imageView.setLayoutParams(layoutParams);
            url=bean.getCoverImage2();
            if(type==1){
                holder.type_icon.setImageResource(R.drawable.share_video_big);
            }else{
                holder.type_icon.setImageResource(R.drawable.audio_icon_big);
            }
            holder.tv_score.setVisibility(View.GONE);
        }
        String title=bean.getTitle();
        String teacherName=bean.getTeacherName();
        // The url is stored as a tag so a rebind with the same cover skips the reload; a null url
        // always goes through the load, and the dark color filter is applied only when a load
        // starts.
        if (url == null || !url.equals(holder.imageView.getTag(R.id.imageView))) {
            LoadImageViewUtils.LoadRoundImageView(context,
                    url,
                    R.drawable.default_image_round4,
                    holder.imageView, 3);
            holder.imageView.setTag(R.id.imageView, url);
            holder.imageView.setColorFilter(context.getResources().getColor(R.color.alpha_25_black));
        }
        holder.tv_title.setText(StringUtils.getString(title));
        holder.tv_teacher.setText(StringUtils.getString(teacherName));
        holder.state_tv.setVisibility(View.GONE);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Drops a second tap arriving too soon, so the activity is not started twice.
                if(NetUtil.isFastDoubleClick())
                    return;
                Intent intent=new Intent(context,ShareLiveActivity.class);
                // The id goes as a string and the fixed type 2 tells ShareLiveActivity which mode
                // to open in.
                intent.putExtra("liveId", StringUtils.getString(bean.getId()));
                intent.putExtra("type",2);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public long getItemId(int position) {
        return position - 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int type) {
        RecyclerView.ViewHolder holder = null;
        if (type == 1) {
            final View v = LayoutInflater.from(context).inflate(R.layout.item_share, parent, false);
            holder = new Holder(v);
        } else {
            final View v = LayoutInflater.from(context).inflate(R.layout.item_share2, parent, false);
            holder = new Holder(v);
        }
        return holder;
    }
    /**
     * Reuses the existing list when present; datas must not be null, since addAll throws
     * NullPointerException on null.
     */
    public void setData(List<StudyVideoModel> datas) {
        if (list != null) {
            list.clear();
        } else {
            list = new ArrayList<>();
        }
        list.addAll(datas);
        notifyDataSetChanged();
    }
    /**
     * Caches the child views of either card layout; both layouts must contain all six ids, or the
     * missing views are null and binding throws.
     */
    class Holder extends RecyclerView.ViewHolder{
        ImageView imageView;
        ImageView type_icon;
        TextView tv_score;
        TextView state_tv;
        TextView tv_title;
        TextView tv_teacher;
        public Holder(View v) {
            super(v);
            imageView = v.findViewById(R.id.imageView);
            type_icon = v.findViewById(R.id.type_icon);
            tv_score = v.findViewById(R.id.tv_score);
            state_tv = v.findViewById(R.id.state_tv);
            tv_title = v.findViewById(R.id.tv_title);
            tv_teacher = v.findViewById(R.id.tv_teacher);
        }
    }
}
