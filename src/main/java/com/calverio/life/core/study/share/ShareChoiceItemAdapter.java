/*
 * Backs a RecyclerView list of study videos that is drawn in one of two modes chosen by the flag
 * passed to setData. When that flag is 1, rows use the grid-style layouts bound to Holder, and a
 * lone last item on an odd count gets the wide layout. Any other flag uses the teacher-card layout
 * bound to Holder2. getItemViewType, onCreateViewHolder and onBindViewHolder all read the shared
 * list and flag, so setData must replace both before the list is refreshed. A tap passes a
 * double-click guard, a login check and a VIP check, then opens the live screen or the play
 * screen, again chosen by the flag.
 */
package com.calverio.life.core.study.share;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calverio.life.R;
import com.calverio.life.bean.StudyVideoModel;
import com.calverio.life.core.login.LoginActivity;
import com.calverio.life.glide.LoadImageViewUtils;
import com.calverio.life.model.UserDao;
import com.calverio.life.util.MyToast;
import com.calverio.life.util.NetUtil;
import com.calverio.life.util.SScreen;
import com.calverio.life.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class ShareChoiceItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    /**
     * Created empty in the constructor and refilled in place by setData, so it is never null in
     * the shown code.
     */
    private ArrayList<StudyVideoModel> list;
    /**
     * Pixel height of the star drawable, recomputed on each Holder2 bind and then used as the
     * rating bar height.
     */
    private int starsImgHeight;
    /**
     * Mode flag set by setData: 1 selects view types 1 and 2 and the live screen on tap, and any
     * other value selects type 3 and the play screen.
     */
    private int pos;
    private Intent intent;

    public ShareChoiceItemAdapter(Context context) {
        this.context = context;
        list = new ArrayList<>();
    }

    public void clear() {
        list.clear();
        notifyDataSetChanged();
    }

    /**
     * Returns null instead of throwing when pos is at or beyond the end of the list.
     */
    public StudyVideoModel getItemBean(int pos) {
        if (list != null && list.size() > pos) {
            return list.get(pos);
        }
        return null;
    }

    @Override
    public int getItemCount() {
        return list != null ? list.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        if (pos == 1) {
            // Type 2 is returned only when the count is odd and this is the last index. With 5
            // items, index 4 gives position + 1 = 5, which is odd and equals the count, so it gets
            // type 2. Indexes 0 to 3 get type 1, and with 4 items every row is type 1.
            if ((position + 1) % 2 != 0 && (position + 1) == getItemCount()) {
                //只有最后一条才设置再次布局
                return 2;
            } else {
                return 1;
            }
        } else {
            return 3;
        }

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        if (list != null && list.size() > position) {
            final StudyVideoModel bean = list.get(position);
            // Holder serves both type 1 and type 2 rows, so the type is checked again below to
            // choose the cover image and sizing.
            if (viewHolder instanceof Holder) {
                Holder holder = (Holder) viewHolder;

                int type = bean.getType();
                String title = StringUtils.getString(bean.getTitle());
                String teacherName = StringUtils.getString(bean.getTeacherName());
                String listenCount = StringUtils.getString(bean.getListenCount());
                String imageUrl;
                if (getItemViewType(position) == 1) {
                    //双排
                    imageUrl = bean.getCoverImage1();
                    // Square cover, half of the screen width minus a 40dp margin. For example,
                    // with widthPx 1080 and dpToPx(40) returning 120, each side is (1080 - 120) /
                    // 2 = 480.
                    int w = (SScreen.getInstance().widthPx - SScreen.getInstance().dpToPx(40)) / 2;
                    RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(w, w);
                    holder.imageView.setLayoutParams(lp);
                    if (type == 1) {
                        holder.type_icon.setImageResource(R.drawable.share_video);
                    } else {
                        holder.type_icon.setImageResource(R.drawable.audio_icon);
                    }
                    holder.tv_score.setTextColor(context.getResources().getColor(R.color.color_777777));
                    holder.tv_score.setText(listenCount);

                } else {
                    //单排
                    imageUrl = bean.getCoverImage2();
                    // Wide cover at a 2:1 ratio. For example, with widthPx 1080 and dpToPx(30)
                    // returning 90, w is 990 and h is 495.
                    int w = SScreen.getInstance().widthPx - SScreen.getInstance().dpToPx(30);
                    int h = w / 2;
                    RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(w, h);
                    holder.imageView.setLayoutParams(lp);
                    if (type == 1) {
                        holder.type_icon.setImageResource(R.drawable.share_video_big);
                    } else {
                        holder.type_icon.setImageResource(R.drawable.audio_icon_big);
                    }
                    // Only the wide layout truncates: a 20-character title becomes its first 14
                    // characters plus "...".
                    if (title.length() > 14) {
                        title = title.substring(0, 14) + "...";
                    }
                }
                //GLIDE图像加载
                if (imageUrl == null || !imageUrl.equals(holder.imageView.getTag(R.id.imageView))) {
                    LoadImageViewUtils.LoadRoundImageView(context, imageUrl,
                            R.drawable.default_image_round4, holder.imageView, 3);
                    holder.imageView.setTag(R.id.imageView, imageUrl);
                    holder.imageView.setColorFilter(context.getResources().getColor(R.color.alpha_25_black));
                }

                holder.tv_teacher.setText(StringUtils.getString(teacherName));
                holder.tv_title.setText(StringUtils.getString(title));
            } else {
                Holder2 holder2 = (Holder2) viewHolder;
                String title = bean.getTitle();
                String label = bean.getLabel();
                String teacherName = bean.getTeacherName();
                String tearcherHonor = bean.getTeacherHonor();
                String score = bean.getScore();
                String listen_count = bean.getListenCount();
                int star = bean.getStar();
                String src = bean.getCoverImage1();
                LoadImageViewUtils.LoadCircleImageView(context, src, R.drawable.transparent_bg, holder2.img);
                holder2.title_text.setText(StringUtils.getString(title));
                holder2.content_text.setText(StringUtils.getString(label));
                holder2.name_text.setText(StringUtils.getString(teacherName));
                holder2.desc_text.setText(StringUtils.getString(tearcherHonor));

                holder2.num_text.setText(listen_count);
                holder2.xf_tv.setText(score);
                // Decoding the star resource only measures its height. If it throws, the value
                // from an earlier bind, or 0 on the first bind, is kept.
                try {
                    Bitmap _ratingBar = BitmapFactory.decodeResource(
                            context.getResources(), R.drawable.star_share);
                    starsImgHeight = _ratingBar.getHeight();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                RelativeLayout.LayoutParams rl = (RelativeLayout.LayoutParams) holder2.ratingBar.getLayoutParams();

                // Height is forced to the star image height so the bar is sized to a single row of
                // stars.
                rl.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                rl.height = starsImgHeight;
                holder2.ratingBar.setLayoutParams(rl);
                // A star count of zero or below hides the bar. Otherwise the bar has exactly star
                // stars, all of them filled.
                if (star <= 0) {
                    holder2.ratingBar.setVisibility(View.GONE);
                } else {
                    holder2.ratingBar.setNumStars(star);//星星总数（默认是5个）
                    holder2.ratingBar.setRating(star);//当前评分
                    holder2.ratingBar.setVisibility(View.VISIBLE);
                }
            }

            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps that NetUtil reports as too quick a repeat are dropped before any other
                    // check.
                    if (NetUtil.isFastDoubleClick()) {
                        return;
                    }
                    // Users who are not logged in are sent to LoginActivity, and the item is not
                    // opened.
                    if (!UserDao.checkUserIsLogin()) {
                        MyToast.show("您尚未登录，请先登录");
                        intent = new Intent(context, LoginActivity.class);
                        context.startActivity(intent);
                        return;
                    }
                    if (!UserDao.getVip()) {
                        MyToast.show("本功能仅限社员");
                        return;
                    }
                    // Both targets receive the item id under "liveId". Only the live screen also
                    // gets "type" 2.
                    if (pos == 1) {
                        intent = new Intent(context, ShareLiveActivity.class);
                        intent.putExtra("liveId", bean.getId());
                        intent.putExtra("type", 2);
                        context.startActivity(intent);
                    } else {
                        intent = new Intent(context, SYZXPlayActivity.class);
                        intent.putExtra("liveId", bean.getId());
                        context.startActivity(intent);
                    }
                }
            });

        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // View types 1 and 2 share Holder but inflate different layouts, and type 3 uses Holder2.
        // Any other value returns null.
        if (viewType == 1) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_share, parent, false);
            return new Holder(view);
        } else if (viewType == 2) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_share2, parent, false);
            return new Holder(view);
        } else if (viewType == 3) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_syzs_share, parent, false);
            return new Holder2(view);
        } else
            return null;

    }

    class Holder extends RecyclerView.ViewHolder {

        ImageView imageView;
        ImageView type_icon;
        TextView tv_title;
        TextView tv_score;
        TextView tv_teacher;


        Holder(View itemView) {
            super(itemView);

            imageView = (ImageView) itemView.findViewById(R.id.imageView);
            type_icon = (ImageView) itemView.findViewById(R.id.type_icon);
            tv_title = (TextView) itemView.findViewById(R.id.tv_title);
            tv_score = (TextView) itemView.findViewById(R.id.tv_score);
            tv_teacher = (TextView) itemView.findViewById(R.id.tv_teacher);
        }
    }

    /**
     * pos is stored before the refresh because getItemViewType reads it during the relayout. The
     * incoming list is copied into the existing one, so later changes to the caller's list do not
     * show here.
     */
    public void setData(List<StudyVideoModel> list, int pos) {
        if (this.list != null) {
            this.list.clear();
        } else {
            this.list = new ArrayList<>();
        }
        this.pos = pos;
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public long getItemId(int position) {
        return position - 1;
    }

    class Holder2 extends RecyclerView.ViewHolder {

        ImageView img;
        TextView content_text;
        TextView title_text;
        TextView name_text;
        TextView num_text;
        TextView desc_text;
        TextView xf_tv;
        RatingBar ratingBar;

        Holder2(View itemView) {
            super(itemView);

            img = (ImageView) itemView.findViewById(R.id.img);
            content_text = (TextView) itemView.findViewById(R.id.content_text);
            title_text = (TextView) itemView.findViewById(R.id.title_text);
            name_text = (TextView) itemView.findViewById(R.id.name_text);
            num_text = (TextView) itemView.findViewById(R.id.num_text);
            desc_text = (TextView) itemView.findViewById(R.id.desc_text);
            xf_tv = (TextView) itemView.findViewById(R.id.xf_tv);
            ratingBar = (RatingBar) itemView.findViewById(R.id.ratingBar);
        }
    }
}
