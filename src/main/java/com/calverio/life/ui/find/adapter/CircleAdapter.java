/*
 * Shows a feed of circle posts, each with the author's avatar, badge, name and signature, the
 * date, title, text, a grid of images, and collect, comment and praise counts. setData copies the
 * beans into the adapter's list, and onBindViewHolder fills a Holder's cached views from one bean.
 * It also attaches click handlers that pass that bean on to whichever of the four listeners has
 * been set. For collect and praise, the handler passes the icon and count views as well. Each
 * Holder owns a grid adapter that loads the post images and opens PhotoViewActivity when an image
 * is tapped.
 */
package com.calverio.life.ui.find.adapter;

import android.content.Context;
import android.graphics.Typeface;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.RecyclerView.ViewHolder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calverio.life.R;
import com.calverio.life.app.AppConfig;
import com.calverio.life.bean.CircleListBean;
import com.calverio.life.ui.find.activity.PhotoViewActivity;
import com.calverio.life.glide.LoadImageViewUtils;
import com.calverio.life.util.StringUtils;
import com.calverio.life.view.AisenTextView;
import com.calverio.life.view.MyTextView;
import com.calverio.life.view.NineGridImageView;
import com.calverio.life.view.NineGridImageViewAdapter;

import java.util.ArrayList;
import java.util.List;

public class CircleAdapter extends RecyclerView.Adapter<ViewHolder> {

    /**
     * All four listeners are optional. Each is checked for null when a click happens, so a setter
     * called after rows are bound still takes effect.
     */
    OnImageViewListener mOnImageViewListener;
    OnCollectListener mOnCollectListener;
    OnCommentListener mOnCommentListener;
    OnPraiseListener mOnPraiseListener;

    private Context context;
    private List<CircleListBean> list;
    //0显示窗口分隔线，1显示普通分隔线
    private int dividerMode;

    //日志标记
    private final String TAG;

    private final String anonymous_user;
    private final String no_character_signature;
    private final String circle_discuss;

    /**
     * dividerMode 0 shows the window divider and 1 shows the plain divider. Any other value leaves
     * both dividers as the layout or recycled row had them.
     */
    public CircleAdapter(Context context, int dividerMode) {
        this.context = context;
        this.dividerMode = dividerMode;

        TAG = CircleAdapter.class.getSimpleName();
        anonymous_user = context.getResources().getString(R.string.anonymous_user);
        no_character_signature = context.getResources().getString(R.string.no_character_signature);
        circle_discuss = context.getResources().getString(R.string.circle_discuss);

        //集合列表
        if (list == null) {
            // The field is null while the constructor runs, so this creates the empty list used by
            // clear, setData and getItemCount.
            list = new ArrayList();
        } else {
            list.clear();
        }
    }

    public void clear() {
        list.clear();
        notifyDataSetChanged();
    }

    /**
     * Clears the adapter's own list and copies the given beans into it, so the caller's list
     * object is never kept.
     */
    public void setData(List<CircleListBean> list) {
        if (this.list != null) {
            this.list.clear();
        } else {
            this.list = new ArrayList<>();
        }
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_circle, parent, false);
        return new Holder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only creates Holder.
        final Holder viewHolder = (Holder) holder;
        // Only positions inside the list are bound. Otherwise the recycled views keep their
        // previous content.
        if (list != null && list.size() > position) {
            if (dividerMode == 0) {
                viewHolder.view_divide.setVisibility(View.GONE);
                viewHolder.view_divide_window.setVisibility(View.VISIBLE);
            } else if (dividerMode == 1) {
                viewHolder.view_divide.setVisibility(View.VISIBLE);
                viewHolder.view_divide_window.setVisibility(View.GONE);
            }

            final CircleListBean bean = list.get(position);
            Boolean hotTalk = bean.hotTalk;
            Boolean recommend = bean.recommend;
            String headImg = bean.bbsAuthor.headImg;
            String userName = bean.bbsAuthor.userName;
            String auth = bean.bbsAuthor.auth;
            String signature = bean.bbsAuthor.signature;
            String createDate = bean.createDate;
            int type = bean.type;
            String title = bean.title;
            String content = bean.content;
            List<String> imgList = bean.imgList;
            Boolean collect = bean.collect;
            int collectCount = bean.collectCount;
            int commentCount = bean.commentCount;
            Boolean appoint = bean.appoint;
            int appointCount = bean.appointCount;

            LoadImageViewUtils.LoadCircleImageView(headImg, R.drawable.icon_head_default, viewHolder.imageView);
            // The constant string is compared against auth, so a null auth falls through to hiding
            // the badge. "2" shows the red badge, "1" the blue one, and any other value shows no
            // badge.
            if ("2".equals(auth)) {
                viewHolder.iv_new_v.setVisibility(View.VISIBLE);
                viewHolder.iv_new_v.setImageResource(R.drawable.icon_member_red);
            } else if ("1".equals(auth)) {
                viewHolder.iv_new_v.setVisibility(View.VISIBLE);
                viewHolder.iv_new_v.setImageResource(R.drawable.icon_member_blue);
            } else {
                viewHolder.iv_new_v.setVisibility(View.GONE);
            }
            // A blank name or signature falls back to the anonymous-user or no-signature resource
            // strings.
            viewHolder.tv_name.setText(StringUtils.isNotBlank(userName) ? userName : anonymous_user);
            viewHolder.tv_person_sign.setText(StringUtils.isNotBlank(signature) ? signature : no_character_signature);
            // Puts a space after each hyphen of a non-blank date, so "x-y" becomes "x- y".
            if (StringUtils.isNotBlank(createDate))
                createDate = createDate.replace("-", "- ");
            viewHolder.tv_date.setText(StringUtils.isNotBlank(createDate) ? createDate : "");

            //type 0 不显示标题
            if (type == 0) {
                viewHolder.tv_title.setVisibility(View.GONE);
            } else {
                viewHolder.tv_title.setVisibility(View.VISIBLE);
            }

            //Hot优先于New
            viewHolder.iv_hot.setVisibility(View.GONE);
            if (recommend != null && recommend) {
                viewHolder.iv_hot.setVisibility(View.VISIBLE);
                viewHolder.iv_hot.setImageResource(R.drawable.icon_new);
            }
            if (hotTalk != null && hotTalk) {
                viewHolder.iv_hot.setVisibility(View.VISIBLE);
                viewHolder.iv_hot.setImageResource(R.drawable.icon_hot);
            }

            //标题
            viewHolder.tv_title.setText(StringUtils.isNotBlank(title) ? circle_discuss + title : "");

            //内容
            if (StringUtils.isNotBlank(content)) {
                viewHolder.tv_content.setVisibility(View.VISIBLE);
            } else {
                viewHolder.tv_content.setVisibility(View.GONE);
            }
            // Type 0 fills the content through AisenTextView.setContent, and any other type uses
            // plain setText.
            if (type == 0) {
                viewHolder.tv_content.setContent(StringUtils.isNotBlank(content) ? content : "");
            } else {
                viewHolder.tv_content.setText(StringUtils.isNotBlank(content) ? content : "");
            }

            //九宫格
            viewHolder.nine_grid_imageView.setImagesData(imgList);

            //收藏数
            if (collect != null && collect) {
                viewHolder.iv_collect.setImageResource(R.drawable.icon_collect);
            } else {
                viewHolder.iv_collect.setImageResource(R.drawable.icon_collect_uncheck);
            }
            viewHolder.tv_collect.setText(String.valueOf(collectCount));

            //评论数
            viewHolder.tv_comment.setText(String.valueOf(commentCount));

            //点赞数
            if (appoint != null && appoint) {
                viewHolder.iv_praise.setImageResource(R.drawable.icon_like);
            } else {
                viewHolder.iv_praise.setImageResource(R.drawable.icon_like_black);
            }
            viewHolder.tv_praise.setText(String.valueOf(appointCount));

            // New handlers are attached on each bind and capture this bind's bean, so a click
            // always reports the post the row currently shows.
            viewHolder.fl_content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnImageViewListener != null) {
                        mOnImageViewListener.OnImageViewListener(bean);
                    }
                }
            });

            viewHolder.ll_collect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnCollectListener != null) {
                        // The icon and count views are passed along so the listener can update the
                        // row directly after a collect toggle.
                        mOnCollectListener.OnCollectListener(bean, viewHolder.iv_collect, viewHolder.tv_collect);
                    }
                }
            });

            viewHolder.ll_comment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnCommentListener != null) {
                        mOnCommentListener.OnCommentListener(bean);
                    }
                }
            });

            viewHolder.ll_praise.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnPraiseListener != null) {
                        // The praise icon and count views are passed along, so the listener can
                        // update the row as the collect listener does.
                        mOnPraiseListener.OnPraiseListener(bean, viewHolder.iv_praise, viewHolder.tv_praise);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return list != null ? list.size() : 0;
    }

    @Override
    public long getItemId(int position) {
        return position - 1;
    }

    class Holder extends ViewHolder {
        View view_divide;
        View view_divide_window;

        ImageView iv_hot;

        FrameLayout fl_content;

        ImageView imageView;
        ImageView iv_new_v;
        MyTextView tv_name;
        MyTextView tv_person_sign;
        MyTextView tv_date;

        MyTextView tv_title;

        AisenTextView tv_content;
        NineGridImageView nine_grid_imageView;

        LinearLayout ll_collect;
        ImageView iv_collect;
        MyTextView tv_collect;

        LinearLayout ll_comment;
        MyTextView tv_comment;

        LinearLayout ll_praise;
        ImageView iv_praise;
        MyTextView tv_praise;

        /**
         * Created once for each holder and attached to its grid in the constructor. The grid calls
         * onDisplayImage for each URL and onItemImageClick when an image is tapped.
         */
        private NineGridImageViewAdapter<String> mAdapter = new NineGridImageViewAdapter<String>() {

            @Override
            protected void onDisplayImage(Context context, ImageView imageView, String s) {
                // Loads each grid image with the default head image as placeholder.
                LoadImageViewUtils.LoadImageView(context, s, R.drawable.icon_head_default, imageView);
            }

            @Override
            protected ImageView generateImageView(Context context) {
                // Makes no change and uses the grid adapter's own image view creation.
                return super.generateImageView(context);
            }

            @Override
            protected void onItemImageClick(Context context, ImageView imageView, int index, List<String> list) {
                // Needs an ArrayList for the image list and a FragmentActivity for the context.
                // Otherwise the casts throw ClassCastException.
                ArrayList<String> imgList = (ArrayList) list;
                PhotoViewActivity.start((FragmentActivity) context, imageView, index, imgList, false);
            }
        };

        /**
         * Looks up every row view once per holder. It connects the grid to its adapter and sets
         * the bold name and title fonts and the content font, which binding then leaves in place.
         */
        public Holder(View itemView) {
            super(itemView);
            view_divide = itemView.findViewById(R.id.view_divide);
            view_divide_window = itemView.findViewById(R.id.view_divide_window);
            iv_hot = (ImageView) itemView.findViewById(R.id.iv_hot);
            fl_content = (FrameLayout) itemView.findViewById(R.id.fl_content);
            imageView = (ImageView) itemView.findViewById(R.id.imgv_pic);
            iv_new_v = (ImageView) itemView.findViewById(R.id.iv_new_v);
            tv_name = (MyTextView) itemView.findViewById(R.id.tv_name);
            tv_person_sign = (MyTextView) itemView.findViewById(R.id.tv_person_sign);
            tv_date = (MyTextView) itemView.findViewById(R.id.tv_date);
            tv_title = (MyTextView) itemView.findViewById(R.id.tv_title);
            tv_content = (AisenTextView) itemView.findViewById(R.id.tv_content);
            nine_grid_imageView = (NineGridImageView) itemView.findViewById(R.id.nine_grid_imageView);
            nine_grid_imageView.setAdapter(mAdapter);
            ll_collect = (LinearLayout) itemView.findViewById(R.id.ll_collect);
            iv_collect = (ImageView) itemView.findViewById(R.id.iv_collect);
            tv_collect = (MyTextView) itemView.findViewById(R.id.tv_collect);
            ll_comment = (LinearLayout) itemView.findViewById(R.id.ll_comment);
            tv_comment = (MyTextView) itemView.findViewById(R.id.tv_comment);
            ll_praise = (LinearLayout) itemView.findViewById(R.id.ll_praise);
            iv_praise = (ImageView) itemView.findViewById(R.id.iv_praise);
            tv_praise = (MyTextView) itemView.findViewById(R.id.tv_praise);

            Typeface typeface = Typeface.defaultFromStyle(Typeface.BOLD);
            tv_name.setTypeface(typeface);
            tv_title.setTypeface(typeface);
            tv_content.setTypeface(AppConfig.FACE_FANGZHENG);
        }
    }

    /**
     * Called with the tapped post when its content area is clicked.
     */
    public interface OnImageViewListener {
        void OnImageViewListener(CircleListBean circleListBean);
    }

    public void setOnImageViewListener(OnImageViewListener mOnImageViewListener) {
        this.mOnImageViewListener = mOnImageViewListener;
    }

    /**
     * Called with the post and the row's collect icon and count views when the collect area is
     * clicked.
     */
    public interface OnCollectListener {
        void OnCollectListener(CircleListBean circleListBean, ImageView imageView, TextView textView);
    }

    public void setOnCollectListener(OnCollectListener mOnCollectListener) {
        this.mOnCollectListener = mOnCollectListener;
    }

    /**
     * Called with the post when its comment area is clicked.
     */
    public interface OnCommentListener {
        void OnCommentListener(CircleListBean circleListBean);
    }

    public void setOnCommentListener(OnCommentListener mOnCommentListener) {
        this.mOnCommentListener = mOnCommentListener;
    }

    /**
     * Called with the post and the row's praise icon and count views when the praise area is
     * clicked.
     */
    public interface OnPraiseListener {
        void OnPraiseListener(CircleListBean circleListBean, ImageView imageView, TextView textView);
    }

    public void setOnPraiseListener(OnPraiseListener mOnPraiseListener) {
        this.mOnPraiseListener = mOnPraiseListener;
    }
}
