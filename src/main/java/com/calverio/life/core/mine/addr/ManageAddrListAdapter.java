/*
 * Adapter for the address-managing list that also calls the server itself. Each row's checkbox
 * sets or cancels the default address, its edit text opens NewAddAddressActivity with the row's
 * entity, and its delete text calls deleAddr. Default changes are applied to the list at once and
 * undone in onFail, while a deletion removes its row only after success. Every change edits the
 * shared strs list and calls notifyDataSetChanged. The context must be an Activity, because the
 * edit listener casts it to start the edit screen for a result.
 */
package com.calverio.life.core.mine.addr;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calverio.life.R;
import com.calverio.life.app.AppConfig;
import com.calverio.life.bean.AddressEntity;
import com.calverio.life.bean.ApiResponse;
import com.calverio.life.event.RecordAddressIdEvent;
import com.calverio.life.model.UserDao;
import com.calverio.life.network.HtxqApiFactory;
import com.calverio.life.network.callback.CallBackAsCode;
import com.calverio.life.util.Logger;
import com.calverio.life.util.MyToast;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Response;

public class ManageAddrListAdapter extends BaseAdapter {

    /**
     * Shared by every MyItemClickListener, and each edit click overwrites it with a new intent.
     */
    private Intent intent;

    private Context context;
    private List<AddressEntity> strs;
    Typeface face = AppConfig.FACE_FANG_BLACK;


    /**
     * A null or empty argument becomes a new ArrayList, so strs is never null. A non-empty list is
     * kept by reference.
     */
    public ManageAddrListAdapter(Context context, List<AddressEntity> strs){
        this.context = context;
        if (strs != null && strs.size() > 0){
            this.strs = strs;
        } else {
            this.strs = new ArrayList<>();
        }
    }

    //增加数据
    public void addList(List<AddressEntity> list){
        if (list != null && list.size() >0){
            this.strs.addAll(list);
            notifyDataSetChanged();
        }
    }

    //取消默认地址
    public void cancleMrAddr(final String addrId) {
        // The caller has already cleared the row's flag. onFail sets isDefault back to 1 on each
        // row with this id and redraws, so a rejected cancel shows the address as default again.
        // Success only shows a toast.
        HtxqApiFactory.getApi().cancleMrAddr(addrId)
                .enqueue(new CallBackAsCode<ApiResponse>() {
                    @Override
                    public void onSuc(Response<ApiResponse> response) {
                        MyToast.show("取消成功");

                    }

                    @Override
                    public void onFail(String code, String msg) {
                        for (AddressEntity item : strs) {
                            if (addrId.equals(item.addressId)) {
                                item.isDefault = 1;
                            }
                        }
                        notifyDataSetChanged();
                    }

                    @Override
                    public void onFinish() {

                    }
                });
    }

    //清楚当前所有数据
    public void clear(){
        this.strs.clear();
        notifyDataSetChanged();
    }

    public void deleAddr(final String fnId, final int position){
        // Removal happens only on success, and no message is shown on failure.
        HtxqApiFactory.getApi().deleteAddress(fnId)
                .enqueue(new CallBackAsCode<ApiResponse>() {
                    @Override
                    public void onFail(String code, String msg) {

                    }

                    @Override
                    public void onSuc(Response<ApiResponse> response) {
                        MyToast.show("删除成功！");
                        // Removes the row that currently holds this id.
                        for (int i = 0; i < strs.size(); i++) {
                            if (fnId.equals(strs.get(i).addressId)) {
                                remove(i);
                                break;
                            }
                        }
                        //如果删除的是当前地址就将修改当前地址为默认地址
                        if (fnId.equals(UserDao.getAddr()) || fnId.equals(UserDao.getFPAddr())){
                            RecordAddressIdEvent event = new RecordAddressIdEvent(fnId);
                            EventBus.getDefault().post(event);
                        }

                    }

                    @Override
                    public void onFinish() {
                    }
                });
    }

    @Override
    public int getCount() {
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
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A recycled row already holds its ViewHolder as its tag, so findViewById runs only once
        // per inflated row.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.manage_address_item, null);

            holder = new ViewHolder();
            holder.linear_item = (LinearLayout)convertView.findViewById(R.id.linear_item);
            holder.ll_dele_mange = (LinearLayout)convertView.findViewById(R.id.ll_dele_mange);
            holder.tv = (TextView) convertView.findViewById(R.id.tv_class_address);
            holder.linear_mr = (RelativeLayout) convertView.findViewById(R.id.linear_mr);
            holder.tv_shouhuo_phone = (TextView)convertView.findViewById(R.id.tv_shouhuo_phone);
            holder.tv_shouhuo_user = (TextView)convertView.findViewById(R.id.tv_shouhuo_user);
            holder.tv_edit_addr = (TextView)convertView.findViewById(R.id.tv_edit_addr);
            holder.tv_delete_addr = (TextView)convertView.findViewById(R.id.tv_delete_addr);
            holder.view_short_line = convertView.findViewById(R.id.view_short_line);
            holder.rb = (CheckBox)convertView.findViewById(R.id.rb_goods_address);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder)convertView.getTag();
        }

        // The typeface is set on every bind, for new and recycled rows alike.
        holder.tv.setTypeface(face);
        holder.tv_shouhuo_phone.setTypeface(face);
        holder.tv_shouhuo_user.setTypeface(face);
        holder.tv_edit_addr.setTypeface(face);
        holder.tv_delete_addr.setTypeface(face);
        holder.rb.setTypeface(face);
        //tv_class_address    tv_shouhuo_user tv_shouhuo_phone
        final AddressEntity addressEntity = strs.get(position);

        holder.tv_shouhuo_user.setText(addressEntity.consigneeName);
        holder.tv_shouhuo_phone.setText(addressEntity.mobile);
        holder.tv.setText(addressEntity.consigneeArea + ","  + addressEntity.consigneeAddress);

        final String addressId = addressEntity.addressId;
        // For one fixed address id, the default checkbox area and the short line are hidden. The
        // else branch must show them again, because a recycled row may have displayed that address
        // before.
        if ("bb15b706-10de-11e6-8fdb-288023a06360".equals(addressId)){
            holder.linear_mr.setVisibility(View.GONE);
            holder.view_short_line.setVisibility(View.GONE);
        }else {
            holder.linear_mr.setVisibility(View.VISIBLE);
            holder.view_short_line.setVisibility(View.VISIBLE);

        }


        // is_mr is the default flag at bind time. Every notifyDataSetChanged rebinds the rows,
        // which refreshes this snapshot.
        final int is_mr = addressEntity.isDefault;
        // The listener is replaced on each bind so that it refers to this row's entity and
        // position, not those of the row's earlier content.
        holder.rb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.e("点击了"+position);
                CheckBox cb = (CheckBox) v;
                boolean ischeck = cb.isChecked();
                Logger.e("checked:"+ischeck);
                if (ischeck){

                    // setMrAddr is called before the flags are cleared below, because it records
                    // which rows are default for its rollback. Clearing first would leave that
                    // record empty.
                    if (is_mr != 1){
                        //不是默认地址就设置为默认
                        setMrAddr(addressId);
                    }else {
                        //是默认就不做处理
                    }
                    // Once the box is checked, every row is cleared and this one is set, so
                    // exactly one row shows as default. For example, with A as default and B
                    // checked, setMrAddr(B) is sent, A becomes 0 and B becomes 1. If the server
                    // fails, A goes back to 1 and B to 0.
                    for (AddressEntity item:strs) {
                        item.isDefault = 0;
                    }
                    //当前设置为默认
                    addressEntity.isDefault = 1;
                }else {
                    // Unchecking always calls the server and clears the flag locally at once; a
                    // failed reply restores it.
                    cancleMrAddr(addressId); //取消默认
                    addressEntity.isDefault = 0;
                }
                // Redraws so that every row's checkbox follows the new flags.
                ManageAddrListAdapter.this.notifyDataSetChanged();


            }
        });
        //0代表非默认地址 1代表默认地址
        if (is_mr == 1){
            holder.rb.setChecked(true);
        } else {
            holder.rb.setChecked(false);
        }


        // position is fixed when the row is bound, and the listener reads strs at that index only
        // when it is clicked.
        holder.tv_edit_addr.setOnClickListener(new MyItemClickListener(context, position, strs));

        // The row's address id is captured at bind time and is what deleAddr uses to find the row.
        holder.tv_delete_addr.setOnClickListener(new deleteClickListener(position, addressId));
        return convertView;
    }

    public class ViewHolder {
        TextView tv;
        TextView tv_shouhuo_user;
        TextView tv_shouhuo_phone;
        RelativeLayout linear_mr;
        TextView tv_edit_addr;
        TextView tv_delete_addr;
        CheckBox rb;

        LinearLayout linear_item;
        View view_short_line;
        LinearLayout ll_dele_mange;


    }

    /**
     * A position outside the list throws IndexOutOfBoundsException.
     */
    public void remove(int position){
        strs.remove(position);
        notifyDataSetChanged();
    }

    //设置默认地址
    public void setMrAddr(String addrId) {
        // Records the rows that are default before the request. onFail sets exactly those back to
        // 1 and every other row to 0, which undoes the change made in getView.
        final List<AddressEntity> previous = new ArrayList<>();
        for (AddressEntity item : strs) {
            if (item.isDefault == 1) {
                previous.add(item);
            }
        }
        HtxqApiFactory.getApi().setMrAddr(addrId)
                .enqueue(new CallBackAsCode<ApiResponse>() {
                    @Override
                    public void onSuc(Response<ApiResponse> response) {
                        MyToast.show("设置成功");
                    }

                    @Override
                    public void onFail(String code, String msg) {
                        for (AddressEntity item : strs) {
                            item.isDefault = previous.contains(item) ? 1 : 0;
                        }
                        notifyDataSetChanged();
                    }

                    @Override
                    public void onFinish() {

                    }
                });
    }

    /*
    点击修改item的响应
     */
    public class MyItemClickListener implements View.OnClickListener {

        private int position;
        private List<AddressEntity> entities;
        private Context context;

        public MyItemClickListener(Context context, int position, List<AddressEntity> entities){
            this.position = position;
            this.entities = entities;
            this.context = context;
        }

        @SuppressLint("WrongConstant")
        @Override
        public void onClick(View v) {
            // The edit screen is started through the hosting activity with EDIT_ADDR, so
            // ManageAddrListActivity reloads the list when it returns RESULT_OK.
            intent = new Intent(context, NewAddAddressActivity.class);
            // The entity is read from the live list at click time, using the position captured
            // when the row was bound.
            intent.putExtra("ENTITY",entities.get(position));
            intent.setFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            ((Activity)context).startActivityForResult(intent,ManageAddrListActivity.EDIT_ADDR);
        }
    }

    /*
    点击删除item的响应
     */
    public class deleteClickListener implements View.OnClickListener {
        private int position;
        private String fnId;

        public deleteClickListener(int position, String fnId){
            this.position = position;
            this.fnId = fnId;
        }
        @Override
        public void onClick(View v) {
            // Uses the id captured when the row was bound, and deleAddr finds the row to remove by
            // that id.
            deleAddr(fnId, position);
        }
    }


}
