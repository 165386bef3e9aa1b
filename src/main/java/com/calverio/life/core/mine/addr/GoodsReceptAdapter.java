/*
 * Keeps a list of delivery addresses and shows each one as a row in a list view. The constructor
 * takes a non-empty list or starts with an empty one. addList, clear and remove change that list,
 * and each of them calls notifyDataSetChanged so the view redraws. getView inflates a row once,
 * caches its child views in a ViewHolder stored as the view's tag, and fills in name, phone and
 * address text on every bind. A default address gets a colored prefix, and the last row shows a
 * different divider line from the others.
 */
package com.calverio.life.core.mine.addr;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calverio.life.R;
import com.calverio.life.app.AppConfig;
import com.calverio.life.bean.AddressEntity;

import java.util.ArrayList;
import java.util.List;

public class GoodsReceptAdapter extends BaseAdapter {

    private Context context;
    private List<AddressEntity> strs;
    private Typeface face;


    /**
     * A null or empty argument is replaced by a new ArrayList, so strs is never null after
     * construction. A non-empty list is kept by reference, so later edits here also change the
     * caller's list.
     */
    public GoodsReceptAdapter(Context context, List<AddressEntity> strs){
        this.context = context;
        face = AppConfig.FACE_FANG_BLACK;
        if (strs != null && strs.size() > 0){
            this.strs = strs;
        } else {
            this.strs = new ArrayList<>();
        }
    }

    //增加数据
    public void addList(List<AddressEntity> list){
        // Null or empty input is ignored and no redraw is triggered.
        if (list != null && list.size() >0){
            this.strs.addAll(list);
            notifyDataSetChanged();
        }
    }

    //清楚当前所有数据
    public void clear(){
        this.strs.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Because the constructor never leaves strs null, this comes down to strs.size(), and an
        // empty list gives 0.
        if (strs != null && strs.size() > 0){
            return strs.size();
        } else {
            return 0;
        }
    }

    @Override
    public Object getItem(int position) {
        return strs.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is just the position, so ids shift whenever rows are removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A new row is inflated only when there is no recycled row to reuse. A recycled row
        // already carries its ViewHolder as its tag.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.goods_address_item_new, null);

            holder = new ViewHolder();
            holder.linear_item = (LinearLayout)convertView.findViewById(R.id.linear_item);
            holder.tv = (TextView) convertView.findViewById(R.id.tv_class_address);
            holder.tv_line1 = (TextView) convertView.findViewById(R.id.tv_line1);
            holder.tv_line2 = (TextView) convertView.findViewById(R.id.tv_line2);
            holder.tv_shouhuo_phone = (TextView) convertView.findViewById(R.id.tv_shouhuo_phone);
            holder.tv_shouhuo_user = (TextView) convertView.findViewById(R.id.tv_shouhuo_user);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder)convertView.getTag();
        }
        // Typeface and text are set on every bind, for new and recycled rows alike, because a
        // recycled row still shows the address it displayed before.
        holder.tv.setTypeface(face);
        holder.tv_shouhuo_phone.setTypeface(face);
        holder.tv_shouhuo_user.setTypeface(face);
        AddressEntity entity = strs.get(position);
        holder.tv_shouhuo_user.setText(entity.consigneeName);
        holder.tv_shouhuo_phone.setText(entity.mobile);
        String wholeAddress = entity.consigneeArea + "," + entity.consigneeAddress;
        //0代表非默认地址 1代表默认地址
        if (1 == entity.isDefault){
            // The prefix is HTML so that only the tag text takes the color, and the address after
            // it keeps the row's normal color.
            Spanned text = Html.fromHtml("<font color=\"#d3b265\">[默认地址]</font>" + wholeAddress);
            holder.tv.setText(text);
        } else {
            holder.tv.setText(wholeAddress);
        }
        // With 3 rows, only position 2 meets position + 1 == size, so only that row shows tv_line2
        // and hides tv_line1. Both branches set both views because rows are recycled.
        if ((position + 1) == strs.size()){
            holder.tv_line1.setVisibility(View.GONE);
            holder.tv_line2.setVisibility(View.VISIBLE);
        } else {
            holder.tv_line1.setVisibility(View.VISIBLE);
            holder.tv_line2.setVisibility(View.GONE);
        }
        return convertView;
    }

    public class ViewHolder {
        TextView tv;
        TextView tv_shouhuo_user;
        TextView tv_shouhuo_phone;
        TextView tv_line1;
        LinearLayout linear_item;
        TextView tv_line2;
    }

    /**
     * A position outside the list throws IndexOutOfBoundsException. The rows after it move up by
     * one.
     */
    public void remove(int position){
        strs.remove(position);
        notifyDataSetChanged();

    }

}
