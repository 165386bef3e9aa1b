/*
 * Backs a list of addresses where each row shows the consignee, phone and area plus address, and
 * offers edit, delete and a default checkbox. getView binds each row through a cached ViewHolder
 * and attaches listeners that capture the row's position and address id. Ticking the checkbox
 * updates the shared addresses list at once and then calls setMrAddr or cancleMrAddr, whose
 * failure callbacks roll the local flags back. Deleting changes the list only after the server
 * confirms, and posts a RecordAddressIdEvent when the id matches one held by UserDao. Editing
 * starts NewAddAddressActivity for a result, so the context must be an Activity.
 */
package com.calverio.life.ui.shop.adapter;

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
import com.calverio.life.bean.Msg;
import com.calverio.life.eventbus.RecordAddressIdEvent;
import com.calverio.life.model.UserDao;
import com.calverio.life.net.MessageTask;
import com.calverio.life.net.callback.ApiCallBack2;
import com.calverio.life.ui.shop.activity.ManageAddrListActivity;
import com.calverio.life.ui.shop.activity.NewAddAddressActivity;
import com.calverio.life.util.Logger;
import com.calverio.life.util.PopupUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class ManageAddrListAdapter extends BaseAdapter
{
    List<AddressEntity> addresses;

    private Context context;
    Typeface face = AppConfig.FACE_FANG_BLACK;

    /**
     * A null or empty list is replaced by a new ArrayList, so addList, clear and getView never
     * meet null. A non-empty list is kept by reference, so this adapter and the caller share one
     * list.
     */
    public ManageAddrListAdapter(Context context, List<AddressEntity> Address)
    {
        // 上下文环境
        this.context = context;
        if (Address != null && Address.size() > 0)
        {
            this.addresses = Address;
        }
        else
        {
            this.addresses = new ArrayList<>();
        }

    }

    /**
     * Appends and redraws only when the given list has items; null or empty input is ignored and
     * triggers no redraw.
     */
    public void addList(List<AddressEntity> Address)
    {
        if (Address != null && Address.size() > 0)
        {
            addresses.addAll(Address);
            notifyDataSetChanged();
        }
    }

    public void clear()
    {
        addresses.clear();
        notifyDataSetChanged();
    }

    /**
     * Removes by index and redraws. deleAddr finds the index by address id when the server
     * replies, rather than using the position captured when the row was bound.
     */
    public void remove(int position)
    {
        addresses.remove(position);
        notifyDataSetChanged();
    }

    @Override
    public int getCount()
    {
        // 防止空指针
        return (addresses != null && addresses.size() > 0) ? addresses.size() : 0;
    }

    @Override
    public Object getItem(int position)
    {
        return addresses.get(position);
    }

    /**
     * The position doubles as the id, so ids shift whenever an earlier entry is removed.
     */
    @Override
    public long getItemId(int position)
    {
        return position;
    }

    /**
     * Shared by every edit click and reassigned on each one; it carries nothing from one click to
     * the next.
     */
    Intent intent;

    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {

        final ViewHolder holder;
        // Inflates and caches views only for a new row; recycled rows reuse the holder stored in
        // the tag.
        if (convertView == null)
        {
            convertView = View.inflate(context, R.layout.addr_manage_item, null);
            holder = new ViewHolder();
            holder.linear_item = (LinearLayout) convertView.findViewById(R.id.linear_item);

            holder.ll_dele_mange = (LinearLayout) convertView.findViewById(R.id.ll_dele_mange);

            holder.addressText = (TextView) convertView.findViewById(R.id.tv_shouhuo_address);
            holder.linear_mr = (RelativeLayout) convertView.findViewById(R.id.linear_mr);
            holder.tv_shouhuo_phone = (TextView) convertView.findViewById(R.id.tv_shouhuo_phone);
            holder.tv_shouhuo_user = (TextView) convertView.findViewById(R.id.tv_shouhuo_user);

            holder.tv_edit_addr = (TextView) convertView.findViewById(R.id.tv_edit_addr);
            holder.tv_delete_addr = (TextView) convertView.findViewById(R.id.tv_delete_addr);
            holder.view_short_line = convertView.findViewById(R.id.v_short_line);
            holder.defaultBox = (CheckBox) convertView.findViewById(R.id.tv_set_defaults);
            convertView.setTag(holder);
        }
        else
        {
            holder = (ViewHolder) convertView.getTag();
        }

        // 更改字体
        holder.addressText.setTypeface(face);
        holder.tv_shouhuo_phone.setTypeface(face);
        holder.tv_shouhuo_user.setTypeface(face);
        holder.tv_edit_addr.setTypeface(face);
        holder.tv_delete_addr.setTypeface(face);
        holder.defaultBox.setTypeface(face);

        final AddressEntity entity = addresses.get(position);

        holder.tv_shouhuo_user.setText(entity.consigneeName);
        holder.tv_shouhuo_phone.setText(entity.mobile);
        holder.addressText.setText(entity.consigneeArea + "," + entity.consigneeAddress);
        final String addressId = entity.addressId;
        // A row whose id equals this fixed id hides the default block and its divider. Every other
        // row shows them again, which is needed because a recycled view keeps the previous row's
        // visibility.
        if ( ("bb15b706-10de-11e6-8fdb-288023a06360").equals(addressId))
        {
            holder.linear_mr.setVisibility(View.GONE);
            holder.view_short_line.setVisibility(View.GONE);
        }
        else
        {
            holder.linear_mr.setVisibility(View.VISIBLE);
            holder.view_short_line.setVisibility(View.VISIBLE);
        }
        // Read once at bind time. notifyDataSetChanged rebinds the rows, so the click handler sees
        // the value from the latest bind.
        final int isDefault = entity.isDefault;

        // 设置默认，点选中

        holder.defaultBox.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {

                Logger.e("点击了" + position);
                // The CheckBox has already toggled when onClick runs, so checked is the new state
                // the user asked for.
                boolean checked = ((CheckBox) v).isChecked();
                Logger.e("checked:" + checked);
                if (checked)
                {
                    // 重新设置一个默认地址
                    if (isDefault != 1)
                    {
                        // The server call is skipped when this row was already the default, but
                        // the flags are still normalised below. setMrAddr must run before the loop
                        // because it records the current defaults before they are cleared.
                        setMrAddr(addressId);
                    }

                    // 本地list更新数据
                    for (AddressEntity address : addresses)
                    {
                        // Clearing every flag before setting this one keeps at most one default in
                        // the list. A failed server call restores the earlier flags.
                        address.isDefault = 0;
                    }

                    entity.isDefault = 1;
                }
                else
                {
                    // 取消一个默认地址
                    cancleMrAddr(addressId);
                    // Cleared locally before the reply arrives; cancleMrAddr sets it back to 1 if
                    // the server call fails.
                    entity.isDefault = 0;
                }

                // 通知更新
                notifyDataSetChanged();
            }
        });

        // 已经默认了
        if (isDefault == 1)
        {
            // Calling setChecked in code does not fire the OnClickListener, so binding a row never
            // triggers a server call.
            holder.defaultBox.setChecked(true);
        }
        else
        {
            holder.defaultBox.setChecked(false);
        }

        // 编辑地址
        holder.tv_edit_addr.setOnClickListener(new MyItemClickListener(context, position, addresses));
        // 删除地址
        holder.tv_delete_addr.setOnClickListener(new deleteClickListener(position, addressId));
        return convertView;
    }

    /**
     * Reads the entry at the captured position when clicked and passes it as the ENTITY extra. The
     * result comes back to the Activity under ManageAddrListActivity.EDIT_ADDR.
     */
    public class MyItemClickListener implements android.view.View.OnClickListener
    {
        private int position;
        private List<AddressEntity> entities;
        private Context context;

        public MyItemClickListener(Context context, int position, List entities)
        {
            this.position = position;
            this.entities = entities;
            this.context = context;
        }

        @Override
        public void onClick(View v)
        {
            intent = new Intent(context, NewAddAddressActivity.class);
            intent.putExtra("ENTITY", entities.get(position));
            intent.setFlags(2);
            ((Activity) context).startActivityForResult(intent, ManageAddrListActivity.EDIT_ADDR);
        }
    }

    /**
     * Passes both the id and the position to deleAddr, but only the id decides which entry is
     * removed.
     */
    public class deleteClickListener implements android.view.View.OnClickListener
    {
        private int position;
        private String fnId;

        public deleteClickListener(int position, String fnId)
        {
            this.position = position;
            this.fnId = fnId;
        }

        @Override
        public void onClick(View v)
        {
            deleAddr(fnId, position);
        }
    }

    /**
     * 删除地址
     */
    public void deleAddr(final String fnId, final int position)
    {
        // The local list is left unchanged until success; on failure only the base callback runs.
        MessageTask.deleteAddress(fnId, new ApiCallBack2<Msg>()
        {

            @Override
            public void onMsgFailure(String msg)
            {
                super.onMsgFailure(msg);

            }

            @Override
            public void onMsgSuccess(Msg msg)
            {
                super.onMsgSuccess(msg);
                PopupUtil.toast("删除成功！");
                // Searches by id and stops at the first match, so at most one row is removed. If
                // no entry matches, nothing is removed.
                for (int i = 0; i < addresses.size(); i++)
                {
                    if (fnId.equals(addresses.get(i).addressId))
                    {
                        remove(i);
                        break;
                    }
                }
                // Posts the event only when the deleted id equals one of the two ids read from
                // UserDao.
                if ((fnId).equals(UserDao.getAddr()) || fnId.equals(UserDao.getFPAddr()))
                {
                    EventBus.getDefault().post(new RecordAddressIdEvent(fnId));
                }
            }

            @Override
            public void onFinish()
            {
                super.onFinish();
            }

        });
    }

    /**
     * 设置默认地址
     */
    public void setMrAddr(String s)
    {
        // Records the entries that are default right now, before the caller clears every flag. On
        // failure exactly these are restored. For example, if B was the default and the user ticks
        // A, a failed call sets B back to 1 and A to 0.
        final List<AddressEntity> previous = new ArrayList<>();
        for (AddressEntity address : addresses)
        {
            if (address.isDefault == 1)
            {
                previous.add(address);
            }
        }
        MessageTask.setMrAddr(s, new ApiCallBack2<Msg>()
        {
            @Override
            public void onMsgFailure(String msg)
            {
                super.onMsgFailure(msg);
                for (AddressEntity address : addresses)
                {
                    address.isDefault = previous.contains(address) ? 1 : 0;
                }
                notifyDataSetChanged();
            }

            @Override
            public void onMsgSuccess(Msg msg)
            {
                super.onMsgSuccess(msg);
                PopupUtil.toast("设置成功");
            }
        });
    }

    /**
     * 取消默认地址
     */
    public void cancleMrAddr(final String s)
    {
        // On failure, every entry with this id is marked default again and the list redraws.
        // Success only shows a toast, because the flag was already cleared locally.
        MessageTask.cancleMrAddr(s, new ApiCallBack2<Msg>()
        {
            @Override
            public void onMsgFailure(String msg)
            {
                super.onMsgFailure(msg);
                for (AddressEntity address : addresses)
                {
                    if (s.equals(address.addressId))
                    {
                        address.isDefault = 1;
                    }
                }
                notifyDataSetChanged();

            }

            @Override
            public void onMsgSuccess(Msg msg)
            {
                super.onMsgSuccess(msg);
                PopupUtil.toast("取消成功");
            }
        });
    }


    /**
     * Caches a row's views in the convertView tag, so recycled rows skip findViewById.
     */
    public class ViewHolder
    {

        LinearLayout linear_item;
        LinearLayout ll_dele_mange;
        TextView addressText;
        RelativeLayout linear_mr;
        TextView tv_shouhuo_phone, tv_shouhuo_user, tv_edit_addr, tv_delete_addr;
        CheckBox defaultBox;
        View view_short_line;
    }
}
