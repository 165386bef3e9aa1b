/*
 * Binds SomeTimesFreeSubjectsBean items to rows that show an image, a title, a description, a
 * price or limited-free label, and a read count. The which value passed at construction decides
 * whether the first row shows its top spacer. The bottom spacer always goes on the last row. Both
 * label strings are read from resources once in the constructor and reused on every bind. setData
 * copies the given items into the adapter's own list and refreshes everything, and getItemBean
 * maps a position back to its bean or null.
 */
package com.calverio.life.core.mine.plants;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.calverio.life.R;
import com.calverio.life.app.AppConfig;
import com.calverio.life.bean.SomeTimesFreeSubjectsBean;
import com.calverio.life.glide.LoadImageViewUtils;
import com.calverio.life.util.DataUtils;
import com.calverio.life.util.StringUtils;
import com.calverio.life.view.MyTextView;

import java.util.ArrayList;
import java.util.List;

public class StudyReclassifyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private ArrayList<SomeTimesFreeSubjectsBean> list;
    private Context context;
    private int which;
    private String free_limited;
    private String money_fuhao;

    public StudyReclassifyAdapter(Context context, int which) {
        this.context = context;
        this.which = which;
        list = new ArrayList<>();
        free_limited = context.getResources().getString(R.string.free_limited);
        money_fuhao = context.getResources().getString(R.string.money_fuhao);
    }

    public void clear() {
        list.clear();
        notifyDataSetChanged();
    }

    public SomeTimesFreeSubjectsBean getItemBean(int position) {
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
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (list != null && list.size() > position) {
            Holder absHolder = (Holder) holder;
            // The top spacer appears only on the first row and only when which is 0.
            // VideoRecordActivity builds this adapter with 0, so its first row gets it.
            absHolder.view_first.setVisibility((position == 0 && which == 0) ? View.VISIBLE : View.GONE);
            // The last row is judged against the current list size. Because setData calls
            // notifyDataSetChanged, the row that used to be last is rebound and loses its spacer
            // once more items are appended.
            absHolder.view_last.setVisibility(position == (list.size() - 1) ? View.VISIBLE : View.GONE);
            SomeTimesFreeSubjectsBean itemBean = list.get(position);
            String imgUrl = itemBean.imgUrl;
            String title = itemBean.title;
            String content = itemBean.content;
            // someTimesFree is a boxed Boolean. The null check below stops a missing value from
            // throwing on unboxing and treats that row as priced.
            Boolean someTimesFree = itemBean.someTimesFree;
            double price = itemBean.price;
            Long readCount = itemBean.readCount;
            LoadImageViewUtils.LoadImageView(context, imgUrl, R.mipmap.default_limited_free, absHolder.imageView);
            absHolder.tv_title.setText(StringUtils.getString(title));
            absHolder.tv_desc.setText(StringUtils.getString(content));
            if (someTimesFree != null && someTimesFree) {
                absHolder.tv_type.setText(free_limited);
            } else {
                // Priced rows show the money_fuhao string followed by whatever itemBean.getPrice
                // returns for the price.
                absHolder.tv_type.setText(money_fuhao + itemBean.getPrice(price));
            }
            absHolder.tv_count.setText(DataUtils.get(readCount));
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context)
                .inflate(R.layout.item_free_limited, viewGroup, false);
        return new Holder(view);
    }

    public void setData(List<SomeTimesFreeSubjectsBean> items) {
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
        MyTextView tv_title, tv_desc, tv_type, tv_count;
        ImageView imageView;
        View view_last, view_first;

        Holder(View itemView) {
            super(itemView);
            view_first = itemView.findViewById(R.id.view_first);
            imageView = itemView.findViewById(R.id.imageView);
            tv_title = itemView.findViewById(R.id.tv_title);
            tv_title.setTypeface(AppConfig.FACE_FZLTH);
            tv_desc = itemView.findViewById(R.id.tv_desc);
            tv_type = itemView.findViewById(R.id.tv_type);
            tv_count = itemView.findViewById(R.id.tv_count);
            view_last = itemView.findViewById(R.id.view_last);
        }
    }
}
