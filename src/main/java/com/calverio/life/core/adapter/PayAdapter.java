/*
 * Lists the payment choices as radio rows and records which one the user tapped in payType. The
 * row count comes from AppConfig.zf_name, while currentPosition, set in the constructor or
 * setData, decides which row is checked when rows are bound. Taps on a row's RadioButton go to
 * onClick, which finds sibling buttons in the ListView by their integer tags to uncheck them.
 */
package com.calverio.life.core.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.calverio.life.R;
import com.calverio.life.app.AppConfig;

public class PayAdapter extends BaseAdapter implements View.OnClickListener {

    private Context context;
    private int currentPosition;
    private ListView mLv;
    /**
     * Starts at 0 regardless of currentPosition and changes only in onClick, so getPayType
     * reflects the last tap, not the initial selection.
     */
    private int payType = 0;

    public PayAdapter(Context context, int currentPosition, ListView lv) {
        this.currentPosition = currentPosition;
        this.context = context;
        this.mLv = lv;
    }

    @Override
    public int getCount() {
        return AppConfig.zf_name.length;
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            view = View.inflate(context, R.layout.zhifu_pw_item, null);
            holder = new ViewHolder();
            holder.mCb = view.findViewById(R.id.cb_zhifu);
            holder.mContent = view.findViewById(R.id.tv_zhifu_content);
            holder.mTitle = view.findViewById(R.id.tv_zhifu_name);
            holder.mIcon = view.findViewById(R.id.img_zhifu_icon);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // Checked state on bind comes only from currentPosition; onClick changes buttons directly
        // without updating it, so a rebind restores the currentPosition row.
        if (i == currentPosition) {
            holder.mCb.setChecked(true);
        } else {
            holder.mCb.setChecked(false);
        }
        // Only rows 0 and 1 get a title, hint and icon here; any further row keeps what the
        // layout, or a recycled row, already shows.
        if (i == 1) {
            holder.mTitle.setText("微信支付");
            holder.mContent.setText("推荐安装微信5.0及以上版本使用");
            holder.mIcon.setImageResource(R.drawable.weixin_zf);
        }

        if (i == 0) {
            holder.mTitle.setText("支付宝支付");
            holder.mContent.setText("推荐有支付宝账号的用户使用");
            holder.mIcon.setImageResource(R.drawable.zfb);
        }

        holder.mCb.setOnClickListener(this);
        // The tag holds the row index as a boxed Integer; onClick reads it back, and
        // findViewWithTag matches it using equals.
        holder.mCb.setTag(i);
        return view;
    }

    @Override
    public void onClick(View view) {
        // Only RadioButtons are registered with this listener, so the cast holds.
        RadioButton check = (RadioButton) view;
        int pos = (int) check.getTag();
        switch (pos) {
            case 0:
                check.setChecked(true);
                payType = 0;
                break;
            case 1:
                // findViewWithTag searches only the rows currently laid out as children of the
                // ListView.
                RadioButton nochoice1 = mLv.findViewWithTag(0);
                check.setChecked(true);
                nochoice1.setChecked(false);
                payType = 1;
                break;
            case 2:
                RadioButton nochoice = mLv.findViewWithTag(0);
                RadioButton nochoice2 = mLv.findViewWithTag(1);
                check.setChecked(true);
                nochoice.setChecked(false);
                nochoice2.setChecked(false);
                payType = 2;
                break;
            default:
                break;
        }

    }

    /**
     * Moves the checked row and rebinds; payType is left unchanged.
     */
    public void setData(int postion) {
        currentPosition = postion;
        notifyDataSetChanged();
    }

    public int getPayType() {
        return payType;
    }

    public class ViewHolder {
        RadioButton mCb;
        TextView mTitle;
        TextView mContent;
        ImageView mIcon;
    }
}
