/*
 * Shows a row of ImageList tiles, each with a title, a count and a "new" badge, sized so that four
 * tiles fit across the screen. The tile at position 3 takes its count from the downloaded videos
 * found in the app's video directory instead of from the bean. setData replaces the items and also
 * sets the guideView flag. onBindViewHolder checks that flag when it binds position 0 to decide
 * whether to call showInviteGuideView, then clears it, so the call happens at most once per
 * setData.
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
import com.calverio.life.aliutil.Storage;
import com.calverio.life.bean.ImageList;
import com.calverio.life.download.DownloadSaveInfoUtil;
import com.calverio.life.model.UserDao;
import com.calverio.life.util.Logger;
import com.calverio.life.util.SScreen;
import com.calverio.life.util.UIHelper;
import com.calverio.life.view.GuideView;

import java.util.ArrayList;
import java.util.List;

public class SearchMyHorizontalAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private ArrayList<ImageList> list;

    public SearchMyHorizontalAdapter(Context context) {
        this.context = context;
        list = new ArrayList<>();
    }

    public void clear() {
        list.clear();
        notifyDataSetChanged();
    }

    public ImageList getItemBean(int position) {
        if (list != null && list.size() > position) {
            return list.get(position);
        }
        return null;
    }

    @Override
    public int getItemCount() {
        if (list != null) {
            return list.size();
        }
        return 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder absHolder, int position) {
        if (list != null && list.size() > position) {
            Holder holder = (Holder) absHolder;
            ImageList itemBean = list.get(position);
            final String name = itemBean.name;
            final int countDesc = itemBean.countDesc;
            final boolean isNew = itemBean.isNew;
            // Position 3 is special-cased: each bind builds a new DownloadSaveInfoUtil for
            // Storage.getVideoDir and shows the size of its downloaded list, so this count comes
            // from storage, not from countDesc.
            if (position == 3) {
                DownloadSaveInfoUtil downloadSaveInfoUtil = new DownloadSaveInfoUtil(Storage.getVideoDir(context).toString());
                holder.num_tv.setText(downloadSaveInfoUtil.getAlivcDownloadeds().size() + "");
            } else {
                holder.num_tv.setText(countDesc + "");
            }
            holder.tv_title.setText(name);
            if (isNew) {
                holder.iv_new.setVisibility(View.VISIBLE);
            } else {
                holder.iv_new.setVisibility(View.GONE);
            }
            // Width is the screen width minus two 15dp outer margins and three 10dp gaps, split
            // four ways. Example: on a 1080 px screen where dpToPx(15) is 45 and dpToPx(10) is 30,
            // (1080 - 90 - 90) / 4 = 225. Height divides before multiplying in integer arithmetic:
            // 225 / 4 = 56, times 3 = 168, slightly under an exact 3:4.
            int width = (SScreen.getInstance().widthPx - SScreen.getInstance().dpToPx(15) * 2 - SScreen.getInstance().dpToPx(10) * 3) / 4;
            int height = width / 4 * 3;
            Logger.d("图片宽高", "width::;" + width + ",,height::" + height);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, height);
            holder.relativeLayout.setLayoutParams(layoutParams);

            Logger.e(position + "---" + guideView + "---" + UserDao.getSuccessFirstGuide());
            // guideView is cleared before the call, so rebinding position 0, for example after
            // scrolling back, does not show the guide again until the next setData passes true.
            if (position == 0 && guideView && UserDao.getSuccessFirstGuide() == 1) {
                guideView = false;
                UserDao.setSuccessFirstGuide(1);
                showInviteGuideView(holder.relativeLayout);
            }

        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context)
                .inflate(R.layout.item_search_my_horizontal, viewGroup, false);
        return new Holder(view);
    }

    /**
     * The flag is stored before notifyDataSetChanged so that the rebind it triggers sees the new
     * value.
     */
    public void setData(List<ImageList> items, boolean guideView) {
        this.guideView = guideView;
        if (list != null) {
            list.clear();
        } else {
            list = new ArrayList<>();
        }
        list.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public long getItemId(int position) {
        return position - 1;
    }

    class Holder extends RecyclerView.ViewHolder {
        View view;
        ImageView iv_new;
        TextView num_tv, tv_title;
        RelativeLayout relativeLayout;

        Holder(View itemView) {
            super(itemView);
            relativeLayout = itemView.findViewById(R.id.relativeLayout);
            view = itemView.findViewById(R.id.view);
            iv_new = itemView.findViewById(R.id.iv_new);
            num_tv = itemView.findViewById(R.id.num_tv);
            tv_title = itemView.findViewById(R.id.tv_title);
        }
    }

    //指导图层
    private GuideView inviteGuideView;
    private boolean guideView;
    private OnGuideListener mOnGuideListener;

    public void setGuideListener(OnGuideListener onGuideListener) {
        mOnGuideListener = onGuideListener;
    }

    public interface OnGuideListener {
        void OnGuideListener();
    }

    //构建引导图片
    public void showInviteGuideView(View view) {
        context.getResources().getDimensionPixelOffset(R.dimen.base2dp);
        int padding = UIHelper.dp2px(context, R.dimen.base_new40dp);
        ImageView imageView = new ImageView(context);
        imageView.setImageResource(R.drawable.guide_myachievement);
        imageView.setPadding(0, padding, 0, padding);
        RelativeLayout.LayoutParams relativeLayout_Params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        relativeLayout_Params.setMargins(0, padding, 0, padding);
        imageView.setLayoutParams(relativeLayout_Params);
    }
}
