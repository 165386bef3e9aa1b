/*
 * Binds MyActivityBean items into item_my_activity rows through BaseQuickAdapter, which calls
 * convert for each row with its ActivityHolder. convert fills the cover, title, time and city, and
 * picks a status badge from the status value. It shows or hides the evaluate, verification-card
 * and group-invite buttons from the bean's display flags. Those three buttons pass the bean to
 * listeners the host sets through the setters, while the phone and consult buttons act directly
 * and open the dialer or a web page. getIMInfoReq asks the API for IM info for the user and a
 * class.
 */
package com.calverio.life.core.myactivity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calverio.life.R;
import com.calverio.life.bean.ApiResponse;
import com.calverio.life.bean.IMInfoBean;
import com.calverio.life.bean.MyActivityBean;
import com.calverio.life.core.activity.WebViewActivity;
import com.calverio.life.glide.LoadImageViewUtils;
import com.calverio.life.model.UserDao;
import com.calverio.life.network.HtxqApiFactory;
import com.calverio.life.network.callback.CallBackAsCode;
import com.calverio.life.util.StringUtils;

import java.util.List;

import retrofit2.Response;

public class MyActivityListAdapter extends BaseQuickAdapter<MyActivityBean, MyActivityListAdapter.ActivityHolder> {
    Context context;
    /**
     * Each of the three listeners is optional; a click while one is unset does nothing.
     */
    private OnImageViewListener mOnImageViewListener;
    private OnGroupShareListener mOnGroupShareListener;
    private OnEvaListener        mOnEvaListener;


    public MyActivityListAdapter(Context context) {
        super(R.layout.item_my_activity);
        this.context = context;
    }

    private void getIMInfoReq(String trainClassId) {

        // Stops at a null or empty result; otherwise only the first entry's easemobName is taken.
        HtxqApiFactory.getApi().getIMInfoReq(UserDao.getUserId(),trainClassId).enqueue(new CallBackAsCode<ApiResponse<List<IMInfoBean>>>() {
            @Override
            public void onSuc(Response<ApiResponse<List<IMInfoBean>>> response) {
                List<IMInfoBean> body = response.body().getData();
                String groupId;
                if (body==null || body.size()<=0){
                    return;
                }
                groupId = body.get(0).easemobName;

            }

            @Override
            public void onFail(String code, String message) {

            }

            @Override
            public void onFinish() {

            }
        });
    }

    public interface OnEvaListener {
        void OnEvaListener(MyActivityBean bean);
    }

    public void setOnEvaListener(OnEvaListener listener) {
        this.mOnEvaListener = listener;
    }

    public interface OnGroupShareListener {
        void OnGroupShareListener(MyActivityBean bean);//分享团队
    }

    public void setOnGroupShareListener(OnGroupShareListener listener) {
        this.mOnGroupShareListener = listener;
    }

    public interface OnImageViewListener {
        void OnImageViewListener(MyActivityBean bean); //核销卡
    }

    public void setOnImageViewListener(OnImageViewListener listener) {
        this.mOnImageViewListener = listener;
    }

    @Override
    protected void convert(ActivityHolder holder, MyActivityBean bean) {
        bean.getSponsorCustomerId();
        String imgUrl = bean.getCoverImage();
        String title = bean.getTitle();
        String time = bean.getBeginTimestamp();
        String address = bean.getCity();
        int status = bean.getStatusVal();
        boolean isInGroup = bean.isInGroup();
        boolean isHxk = bean.isDisplayApply();
        boolean isGroup = bean.isDisplayGroup();
        boolean isEva = bean.isDisplayEvaluate();
        final String phone = bean.getLinkTel();
        // Adds a space after each hyphen in the time, so "a-b-c" becomes "a- b- c". A null or
        // blank time becomes empty text.
        if (StringUtils.isNotBlank(time)) {
            time = time.replace("-", "- ");
        } else {
            time = "";
        }

        // Every branch sets the badge's visibility because holders are reused across items. Status
        // 1 shows the grouping badge only while the user is in a group, 2 and 3 set an image but
        // keep it hidden, 4 shows the yishixiao image, and any other value hides it.
        if (status == 1) {
            if (isInGroup) {
                holder.iv_activity_status.setVisibility(View.VISIBLE);
                holder.iv_activity_status.setImageResource(R.drawable.grouping);
            } else {
                holder.iv_activity_status.setVisibility(View.GONE);
                holder.iv_activity_status.setImageResource(R.drawable.activity_img);
            }
        } else if (status == 2) {
            holder.iv_activity_status.setVisibility(View.GONE);
            holder.iv_activity_status.setImageResource(R.drawable.activity_start);
        } else if (status == 3) {
            holder.iv_activity_status.setVisibility(View.GONE);
            holder.iv_activity_status.setImageResource(R.drawable.activity_end);
        } else if (status == 4) {
            holder.iv_activity_status.setVisibility(View.VISIBLE);
            holder.iv_activity_status.setImageResource(R.drawable.yishixiao);
        } else {
            holder.iv_activity_status.setVisibility(View.GONE);
        }

        // Loads the cover with default_image_fang passed as the fallback drawable.
        LoadImageViewUtils.LoadImageView(context,imgUrl, R.drawable.default_image_fang, holder.imageView);

        // Null or blank values are shown as empty text.
        holder.tv_desc.setText(!StringUtils.isNotBlank(title) ? "" : title);
        holder.tv_date.setText(!StringUtils.isNotBlank(time) ? "" : time);
        holder.tv_address.setText(!StringUtils.isNotBlank(address) ? "" : address);


        if (isEva) {
            holder.btn_eva.setVisibility(View.VISIBLE);
        } else {
            holder.btn_eva.setVisibility(View.GONE);
        }

        // The verification-card row and its divider line1 are toggled together, as are the invite
        // row and line2 below.
        if (isHxk) {
            holder.bmk_ll.setVisibility(View.VISIBLE);
            holder.line1.setVisibility(View.VISIBLE);
        } else {
            holder.bmk_ll.setVisibility(View.GONE);
            holder.line1.setVisibility(View.GONE);
        }

        if (isGroup) {
            holder.yqpt_ll.setVisibility(View.VISIBLE);
            holder.line2.setVisibility(View.VISIBLE);
        } else {
            holder.yqpt_ll.setVisibility(View.GONE);
            holder.line2.setVisibility(View.GONE);
        }

        // Click handlers are set again on every bind so a reused row passes on the bean it now
        // shows, not an earlier one.
        holder.bmk_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnImageViewListener != null) {
                    mOnImageViewListener.OnImageViewListener(bean);
                }
            }
        });

        holder.yqpt_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnGroupShareListener != null) {
                    mOnGroupShareListener.OnGroupShareListener(bean);
                }
            }
        });

        holder.btn_eva.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnEvaListener != null) {
                    mOnEvaListener.OnEvaListener(bean);
                }
            }
        });

        holder.bddh_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_DIAL opens the dialer with the number filled in; the user still places
                // the call.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
                context.startActivity(intent);
            }
        });

        holder.zxzx_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the bean's consult URL in WebViewActivity with an empty first string
                // argument.
                WebViewActivity.start(context, "", StringUtils.getString(bean.getAskUrl()));
            }
        });


    }

    /**
     * Row views for one item, looked up once when the row is created.
     */
    class ActivityHolder extends BaseViewHolder {
        ImageView imageView, iv_activity_status;
        TextView tv_desc, tv_date, tv_address, btn_eva;
        LinearLayout bmk_ll, yqpt_ll, zxzx_ll, bddh_ll;
        View line1, line2, line3;

        /**
         * Finds each view once and makes the title bold here, since the style does not change from
         * item to item.
         */
        public ActivityHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.imageView);
            iv_activity_status = (ImageView) itemView.findViewById(R.id.iv_activity_status);
            tv_desc = (TextView) itemView.findViewById(R.id.tv_desc);
            tv_date = (TextView) itemView.findViewById(R.id.tv_date);
            tv_address = (TextView) itemView.findViewById(R.id.tv_address);
            bmk_ll = (LinearLayout) itemView.findViewById(R.id.bmk_ll);//报名卡
            yqpt_ll = (LinearLayout) itemView.findViewById(R.id.yqpt_ll);//邀请拼团
            zxzx_ll = (LinearLayout) itemView.findViewById(R.id.zxzx_ll);//活动咨询
            bddh_ll = (LinearLayout) itemView.findViewById(R.id.bddh_ll);//拨打电话
            btn_eva = (TextView) itemView.findViewById(R.id.btn_eva);
            line1 = itemView.findViewById(R.id.line1);
            line2 = itemView.findViewById(R.id.line2);
            line3 = itemView.findViewById(R.id.line3);

            // 粗体显示
            tv_desc.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));


        }
    }
}
