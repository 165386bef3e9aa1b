/*
 * Shows badge images in a horizontal list for ConfirmCreateBureauActivity, each with a chosen or
 * unchosen mark. setData copies incoming items into the adapter's own list, and getList hands that
 * same list back. The activity therefore changes the choose flags on it directly and then calls
 * notifyDataSetChanged to redraw.
 */
package com.calverio.life.core.mine.village;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.calverio.life.R;
import com.calverio.life.bean.BureauBean;
import com.calverio.life.bean.RelateUserBean;
import com.calverio.life.glide.LoadImageViewUtils;
import com.calverio.life.util.SScreen;

import java.util.ArrayList;
import java.util.List;

public class ConfirmCreateBureauAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    private ArrayList<BureauBean> list;

    private Context context;
    private OnImageViewListener mOnImageViewListener;

    public ConfirmCreateBureauAdapter(Context context) {
        this.context = context;
        list = new ArrayList<BureauBean>();
    }

    /**
     * 清空
     */
    public void clear() {
        list.clear();
        notifyDataSetChanged();
    }

    /**
     * Returns the item at position, or null when the list is missing or position is not below its
     * size, so callers can reject taps on stale positions.
     */
    public BureauBean getItemBean(int position){
        if(list == null){
            return null;
        }
        if(list.size() > position){
            return list.get(position);
        }
        return null;
    }

    @Override
    public int getItemCount() {
        return list != null ? list.size() : 0;
    }

    public List<BureauBean> getList(){
        return this.list;
    }

    /**
     * Binds the badge image from the item's icon URL, passing 0 as the placeholder, and picks the
     * mark image from the item's choose flag. Positions past the end of the list are left unbound.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (list!=null&&list.size()>position){
            Holder  holder1= (Holder) holder;
            BureauBean bureauBean = list.get(position);
            String url = bureauBean.icon;
            boolean ischeck =bureauBean.choose;
            LoadImageViewUtils.LoadImageView(context,url,0,holder1.imageView);
            if(ischeck){
                holder1.iv_check.setImageResource(R.mipmap.choose_bureau);
            }else {
                holder1.iv_check.setImageResource(R.mipmap.unchoose_bureau);
            }
            holder1.iv_check.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_confirm_create_bureau,parent,false);
        return new Holder(view);
    }

    /**
     * Clears and refills the internal list instead of keeping the caller's list, so later changes
     * to the caller's list do not reach the adapter.
     */
    public void setData(List<BureauBean>list){
        if (this.list!=null){
            this.list.clear();
        }else {
            this.list =new ArrayList<>();
        }
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Each item is sized in code to one third of the screen width, with its height taken from a
     * dimension resource. This size replaces the layout's own size for the rela container.
     */
    class Holder extends RecyclerView.ViewHolder {

        private ImageView iv_check;
        private ImageView imageView;
        private RelativeLayout rela;
        Holder(@NonNull View itemView) {
            super(itemView);
            iv_check = itemView.findViewById(R.id.iv_check);
            imageView = itemView.findViewById(R.id.imageView);
            rela = itemView.findViewById(R.id.rela);

            int width = SScreen.getInstance().widthPx/3;
            int height = SScreen.getInstance().dpToPx(R.dimen.base_new152dp);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width,height);
            rela.setLayoutParams(params);
        }


    }

    public void setOnImageViewListener(OnImageViewListener OnImageViewListener) {
        this.mOnImageViewListener = OnImageViewListener;
    }
    public interface OnImageViewListener {
        void OnImageViewListener(RelateUserBean relaterUse);
    }
}
