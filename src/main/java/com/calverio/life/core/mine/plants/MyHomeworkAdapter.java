/*
 * A RecyclerView adapter that draws one homework item per row: subject title, content, an image
 * grid, publish time and a praise icon with its count. It keeps its own list, which setData fills
 * from the caller's list and clear empties, and each change redraws every row. A tap on the praise
 * icon is passed, together with the row's bean and views, to a listener set by the screen, so the
 * screen can update that row after its request. Tapping a grid image opens a photo viewer at that
 * image.
 */
package com.calverio.life.core.mine.plants;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.calverio.life.R;
import com.calverio.life.bean.HomeworkBean;
import com.calverio.life.core.activity.PhotoViewActivity;
import com.calverio.life.glide.LoadImageViewUtils;
import com.calverio.life.util.Logger;
import com.calverio.life.util.StringUtils;
import com.calverio.life.view.MyTextView;
import com.calverio.life.view.NineGridImageView;
import com.calverio.life.view.NineGridImageViewAdapter;

import java.util.ArrayList;
import java.util.List;

public class MyHomeworkAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * 数据集合
     */
    private ArrayList<HomeworkBean> list;

    /**
     * Used to inflate each row layout.
     */
    private Context context;

    public MyHomeworkAdapter(Context context) {
        this.context = context;
        list = new ArrayList<>();
    }

    public void clear() {
        list.clear();
        notifyDataSetChanged();
    }

    /**
     * Returns null when the position is past the end. For example, with 5 items position 5 gives
     * null.
     */
    public HomeworkBean getItemBean(int position) {
        if (list != null && list.size() > position) {
            return list.get(position);
        } else {
            return null;
        }
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Skips binding when the position no longer matches the data.
        if (list == null || list.size() <= position) {
            return;
        }
        final Holder myHolder = (Holder) holder;
        final HomeworkBean bean = list.get(position);
        String title = bean.subjectName;
        String content = bean.content;
        final int like = bean.like;
        final Boolean isPraise = bean.likeStatus;
        List<String> imageUrl = bean.imageUrl;
        String date = bean.pubTimestamp;


        myHolder.tv_title.setText(StringUtils.getString(title));
        myHolder.tv_content.setText(StringUtils.getString(content));
        myHolder.nine_grid_imageView.setImagesData(imageUrl, null);
        myHolder.tv_date.setText(StringUtils.getString(date));
        // A null likeStatus shows the unpraised icon.
        myHolder.iv_praise.setImageResource(isPraise == null || !isPraise ?
                R.mipmap.praise_homework : R.mipmap.praised_homework);
        // A count of 0 or less shows an empty label instead of "0". For example, 0 shows "" and 7
        // shows "7".
        myHolder.tv_number.setText(like > 0 ? "" + like : "");

        // The listener is set again on every bind because holders are reused. It captures this
        // row's bean and views so that a later praise response updates the right row.
        myHolder.iv_praise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnPraiseListener != null) {
                    mOnPraiseListener.onPraiseListener(bean, myHolder.iv_praise, myHolder.tv_number);
                }
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(context).inflate(
                R.layout.item_my_homework, parent, false);
        Holder holder = new Holder(inflate);

        return holder;
    }

    /**
     * Copies the given entries into this adapter's own list. Later changes to the caller's list
     * therefore show only after the next setData call.
     */
    public void setData(List<HomeworkBean> contents) {
        int size = list.size();
        if (list != null) {
            list.clear();
        } else {
            list = new ArrayList<>();
        }
        list.addAll(contents);

        notifyDataSetChanged();
    }

    public interface OnPraiseListener {
        void onPraiseListener(HomeworkBean bean, ImageView iv_praise, TextView tv_number);
    }

    private OnPraiseListener mOnPraiseListener;

    public void setOnPraiseListener(final OnPraiseListener onPraiseListener) {
        mOnPraiseListener = onPraiseListener;
    }

    /**
     * Each holder has its own image-grid adapter instance.
     */
    class Holder extends RecyclerView.ViewHolder {
        TextView tv_title;
        MyTextView tv_content;
        NineGridImageView nine_grid_imageView;
        MyTextView tv_date;
        MyTextView tv_number;
        ImageView iv_praise;

        Holder(View itemView) {
            super(itemView);

            tv_title = itemView.findViewById(R.id.tv_title);
            tv_content = itemView.findViewById(R.id.tv_content);

            nine_grid_imageView = itemView.findViewById(R.id.nine_grid_imageView);
            // mAdapter is already set here because Java runs field initializers before the rest of
            // the constructor body.
            nine_grid_imageView.setAdapter(mAdapter);

            tv_date = itemView.findViewById(R.id.tv_date);
            tv_number = itemView.findViewById(R.id.tv_number);
            iv_praise = itemView.findViewById(R.id.iv_praise);
        }

        private NineGridImageViewAdapter<String> mAdapter = new NineGridImageViewAdapter<String>() {

            @Override
            protected ImageView generateImageView(Context context) {
                return super.generateImageView(context);
            }

            @Override
            protected void onItemImageClick(Context context, ImageView imageView, int index, List<String> imageList, List<String> thumbnailList) {
                // The thumbnail list is preferred when it is given. Both lists are cast to
                // ArrayList for the viewer, and the context must be a FragmentActivity.
                if (thumbnailList != null) {
                    PhotoViewActivity.start((FragmentActivity) context, imageView, index, (ArrayList<String>) thumbnailList, false, true);
                } else {
                    PhotoViewActivity.start((FragmentActivity) context, imageView, index, (ArrayList<String>) imageList, false, true);
                }
            }

            @Override
            protected void onDisplayImage(final Context context, final ImageView imageView, final String url) {
                // A view that has not been laid out yet has zero size, so the load is posted until
                // after layout. Otherwise the image loads at once. The default head image is the
                // placeholder in both cases.
                if (imageView.getWidth() <= 0 || imageView.getHeight() <= 0) {
                    Logger.e("///////////////////////////我被执行了");
                    imageView.post(new Runnable() {
                        @Override
                        public void run() {
                            LoadImageViewUtils.LoadImageView(context, url, R.drawable.personal_default_head, imageView);
                        }
                    });
                } else {
                    LoadImageViewUtils.LoadImageView(context, url, R.drawable.personal_default_head, imageView);
                }
            }
        };
    }
}
