/*
 * Shows shipment tracking for one order. The order number and carrier code come from the launching
 * Intent, and the carrier code picks one of two server queries. A header view of labels is added
 * to the ListView. The response callbacks fill those labels and feed tracking entries into the
 * static MyAdapter, which draws the first entry with a large row layout and the rest with a small
 * one. The two queries show the trail differently: as list rows, or as one block of text in the
 * header's tv_trace view. The callbacks write to views and the adapter created in initView, so
 * initView must have run before any response arrives.
 */
package com.calverio.life.ui.shop.activity;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.calverio.life.R;
import com.calverio.life.app.AppConfig;
import com.calverio.life.base.BaseTitleActivity;
import com.calverio.life.bean.KuaidiInfo;
import com.calverio.life.bean.KuaidiInfoDate;
import com.calverio.life.bean.KuaidiInfoZiti;
import com.calverio.life.net.MessageTask;
import com.calverio.life.net.callback.ApiCallBack2;
import com.calverio.life.util.Logger;

import java.util.ArrayList;
import java.util.List;

/**物流信息
 */
public class LogisticsInfoActivity extends BaseTitleActivity{

    private ListView lv_logistics;
    private TextView tv_danhao1;
    private TextView tv_zhuangtai1;
    private TextView tv_laiyuan1;
    private TextView tv_gfphone1;
    /**
     * Shared typeface for the header labels and, through MyAdapter's activity field, for every
     * list row; it stays null until initView assigns it.
     */
    Typeface face;
    TextView tv_danhao;
    TextView tv_zhuangtai;
    TextView tv_laiyuan;
    private TextView tv_gfphone;
    TextView tv_genzong;
    TextView tv_trace;
    MyAdapter adapter;
    /**
     * Order number from the "ORDERNUM" extra; it is passed unchanged to whichever query initData
     * picks.
     */
    private  String orderInfo;
    private View header;
    /**
     * Carrier code from the "GS" extra; it selects the query path and is also sent as the type
     * argument of that query.
     */
    private String shipCompanyCode;
    /**
     * If shipCompanyCode equals either this value or HTXQ_PS, initData uses getKuaidiInfoNewZiti;
     * any other value, including null, uses getKuaidiInfoNew.
     */
    private String ZITI = "ziti";
    private String HTXQ_PS = "htxq";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_logistic_info);
        lv_logistics = (ListView) findViewById(R.id.lv_logistics);
    }

    @Override
    public void initView() {
        super.initView();
        face = AppConfig.FACE_FANGZHENG;
        orderInfo = getIntent().getStringExtra("ORDERNUM");
        shipCompanyCode = getIntent().getStringExtra("GS");
        // The header is inflated with no parent; once added to the ListView it sits above the rows
        // and is not counted in the adapter's positions.
        header = View.inflate(this, R.layout.header_logistics,null);
        tv_danhao = ((TextView) header.findViewById(R.id.tv_danhao));
        tv_danhao.setTypeface(face);
        tv_zhuangtai = ((TextView) header.findViewById(R.id.tv_zhuangtai));
        tv_zhuangtai.setTypeface(face);
        tv_laiyuan = ((TextView) header.findViewById(R.id.tv_laiyuan));
        tv_laiyuan.setTypeface(face);
        tv_gfphone = ((TextView) header.findViewById(R.id.tv_gfphone));
        tv_gfphone.setTypeface(face);
        tv_genzong = ((TextView) header.findViewById(R.id.tv_genzong));
        tv_genzong.setTypeface(face);
        tv_trace = ((TextView) header.findViewById(R.id.tv_trace));
        tv_trace.setTypeface(face);


        tv_danhao1 = ((TextView) header.findViewById(R.id.tv_danhao1));
        tv_danhao1.setTypeface(face);
        tv_zhuangtai1 = ((TextView) header.findViewById(R.id.tv_zhuangtai1));
        tv_zhuangtai1.setTypeface(face);
        tv_laiyuan1 = ((TextView) header.findViewById(R.id.tv_laiyuan1));
        tv_laiyuan1.setTypeface(face);
        tv_gfphone1 = ((TextView) header.findViewById(R.id.tv_gfphone1));
        tv_gfphone1.setTypeface(face);
        lv_logistics = (ListView) findViewById(R.id.lv_logistics);
        // The header is added before setAdapter because older Android versions reject
        // addHeaderView once an adapter is set. The ListView then wraps the adapter, so adapter
        // position 0 is the first tracking entry, not the header.
        lv_logistics.addHeaderView(header);
        // The activity is passed both as owner and as Context. A null item list makes the adapter
        // start with its own empty list, which the response callback fills later.
        adapter = new MyAdapter(this, null, this);
        lv_logistics.setAdapter(adapter);
    }

    @Override
    public void initData() {
        super.initData();
        setTopTxt("物流信息");
        // The constant is the receiver of equals, so a missing "GS" extra gives false here instead
        // of throwing, and control falls through to the regular query.
        if(ZITI.equals(shipCompanyCode) || HTXQ_PS.equals(shipCompanyCode)){
            /**获取自提物流订单*/
            getKuaidiInfoNewZiti(orderInfo,shipCompanyCode);
        }else{
            getKuaidiInfoNew(orderInfo,shipCompanyCode);
        }

    }

    @Override
    public void initListeners() {
        super.initListeners();
    }


    /**
     * Static adapter over KuaidiInfoDate entries. It holds an explicit activity reference instead
     * of an implicit outer one, and reads only the shared typeface from it.
     */
    public static class MyAdapter extends BaseAdapter {
        private List<KuaidiInfoDate> items;
        private Context context;
        final LogisticsInfoActivity activity;

        /**
         * The parameter is a raw List. A non-empty list is kept by reference, not copied, so later
         * clear, addList and remove calls also change the caller's list. A null or empty argument
         * gets a fresh ArrayList, so items is never null after construction.
         */
        public MyAdapter(LogisticsInfoActivity activity, List items, Context context) {
            this.activity = activity;
            this.context = context;
            if (items != null && items.size() > 0) {
                this.items = items;
            } else {
                this.items = new ArrayList<>();
            }
        }

        public void clear() {
            this.items.clear();
            notifyDataSetChanged();
        }

        /**
         * Appends rather than replaces. A null or empty list is ignored and causes no redraw.
         */
        public void addList(List<KuaidiInfoDate> list) {
            if (list != null && list.size() > 0) {
                this.items.addAll(list);
                notifyDataSetChanged();
            }
        }

        /**
         * The index is into items, which excludes the header. An index outside 0..size-1 throws,
         * as List.remove does.
         */
        public void remove(int index) {
            this.items.remove(index);
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return items == null || items.size() <= 0 ? 0 : items.size();
        }

        @Override
        public int getViewTypeCount() {
            return 4;
        }

        @Override
        public int getItemViewType(int position) {
            // Only the first entry is type 0 and gets the large layout; every later position is
            // type 1. Because the ListView recycles a view only into a position of the same type,
            // the holder in a reused view's tag matches this type.
            if (position == 0) {
                return 0;
            } else {
                return 1;
            }
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView,
                            ViewGroup parent) {
            ViewHolderHeader holder0 = null;
            ViewHolderBody holder1 = null;
            // For a new view, the layout for the type is inflated and its child views are cached
            // in a holder stored as the tag. For a recycled view, the holder is read back from the
            // tag and cast by type.
            if (convertView == null) {
                switch (getItemViewType(position)) {
                    case 0:
                        convertView = View.inflate(context, R.layout.big_item_for_wl, null);
                        holder0 = new ViewHolderHeader(this);

                        holder0.img_circle_big = (ImageView) convertView.findViewById(R.id.img_circle_big);
                        holder0.tv_wl_addr = (TextView) convertView.findViewById(R.id.tv_wl_addr);
                        holder0.tv_wl_phone = (TextView) convertView.findViewById(R.id.tv_wl_phone);
                        holder0.tv_wl_time = (TextView) convertView.findViewById(R.id.tv_wl_time);

                        convertView.setTag(holder0);
                        break;
                    default:
                        convertView = View.inflate(context, R.layout.small_item_for_wl, null);
                        holder1 = new ViewHolderBody(this);

                        holder1.img_circle_small = (ImageView) convertView.findViewById(R.id.img_circle_small);
                        holder1.tv_wl_addr1 = (TextView) convertView.findViewById(R.id.tv_wl_addr1);
                        holder1.tv_wl_phone1 = (TextView) convertView.findViewById(R.id.tv_wl_phone1);
                        holder1.tv_wl_time1 = (TextView) convertView.findViewById(R.id.tv_wl_time1);

                        convertView.setTag(holder1);
                        break;
                }
            } else {
                switch (getItemViewType(position)) {
                    case 0:
                        holder0 = (ViewHolderHeader) convertView.getTag();
                        break;
                    default:
                        holder1 = (ViewHolderBody) convertView.getTag();
                        break;
                }
            }
            // Example: with three entries, position 0 fills the large row from items[0].context
            // and ftime, and positions 1 and 2 fill small rows the same way. The phone views and
            // circle images are looked up but not written here.
            if (position == 0) {
                // getView is only asked for positions below getCount, so this check holds whenever
                // a row is drawn.
                if (items.size() > 0) {
                    holder0.tv_wl_addr.setText(items.get(position).context);
                    holder0.tv_wl_time.setText(items.get(position).ftime);
                    // The typeface is applied again on every bind. It is read from activity.face,
                    // which initView sets.
                    holder0.tv_wl_addr.setTypeface(activity.face);
                    holder0.tv_wl_time.setTypeface(activity.face);
                }
            } else {
                if (items.size() > 0) {
                    holder1.tv_wl_addr1.setText(items.get(position).context);
                    holder1.tv_wl_time1.setText(items.get(position).ftime);
                    holder1.tv_wl_addr1.setTypeface(activity.face);
                    holder1.tv_wl_time1.setTypeface(activity.face);
                }
            }
            return convertView;
        }

        public static class ViewHolderHeader {
            final MyAdapter adapter;
            ImageView img_circle_big;
            TextView tv_wl_addr;
            TextView tv_wl_phone;
            TextView tv_wl_time;

            public ViewHolderHeader(MyAdapter adapter) {
                this.adapter = adapter;
            }
        }

        public static class ViewHolderBody {
            final MyAdapter adapter;
            ImageView img_circle_small;
            TextView tv_wl_addr1;
            TextView tv_wl_phone1;
            TextView tv_wl_time1;

            public ViewHolderBody(MyAdapter adapter) {
                this.adapter = adapter;
            }
        }
    }




    /*****************************************************************
     *获取快递物流信息
     *****************************************************************/
    public void getKuaidiInfoNew(String order_info,String type){
        // Regular carrier query. The response fields nu, state, data and com fill the order number
        // label, the status label, the list rows and the tv_laiyuan label.
        MessageTask.getKuaidiResult(order_info, type, new ApiCallBack2<KuaidiInfo>(this){
            @Override
            public void onMsgSuccess(KuaidiInfo param) {
                super.onMsgSuccess(param);
                String nu = param.nu;
                tv_danhao.setText(nu);

                String state = param.state;
                // State codes "0" through "6" each set one fixed status label. Any other value,
                // including null, leaves tv_zhuangtai unchanged.
                if("0".equals(state)){
                    tv_zhuangtai.setText("运输中...");
                }else if("1".equals(state)){
                    tv_zhuangtai.setText("已揽收");
                }else if("2".equals(state)){
                    tv_zhuangtai.setText("疑难件");
                }else if("3".equals(state)){
                    tv_zhuangtai.setText("已签收");
                }else if("4".equals(state)){
                    tv_zhuangtai.setText("用户退签");
                }else if("5".equals(state)){
                    tv_zhuangtai.setText("派件中...");
                }else if("6".equals(state)){
                    tv_zhuangtai.setText("快递退回");
                }

                List<KuaidiInfoDate> data = param.data;
                // In this path the trail is shown as list rows, so the text trail view is hidden.
                // INVISIBLE still keeps its space in the header layout.
                tv_trace.setVisibility(View.INVISIBLE);
                if(data != null && data.size() > 0){
                    // Entries are appended after any already in the adapter, so a second
                    // successful response would add its entries after the first set.
                    adapter.addList(data);
                }

                tv_laiyuan.setText(param.com);
            }
        });
    }



    /**
     *获取物流信息 --自提
     */
    public void getKuaidiInfoNewZiti(String order_info,String type){
        // Query used for the ZITI and HTXQ_PS carrier codes. Its response has the same status
        // fields, but data is a single String instead of a list.
        MessageTask.getKuaidiResultHtxq(order_info, type, new ApiCallBack2<KuaidiInfoZiti>(this){
            @Override
            public void onMsgSuccess(KuaidiInfoZiti param) {
                super.onMsgSuccess(param);
                String nu = param.nu;
                tv_danhao.setText(nu);

                String state = param.state;
                // Same state-to-label mapping as in getKuaidiInfoNew; a new code must be added in
                // both places to show the same label.
                if("0".equals(state)){
                    tv_zhuangtai.setText("运输中...");
                }else if("1".equals(state)){
                    tv_zhuangtai.setText("已揽收");
                }else if("2".equals(state)){
                    tv_zhuangtai.setText("疑难件");
                }else if("3".equals(state)){
                    tv_zhuangtai.setText("已签收");
                }else if("4".equals(state)){
                    tv_zhuangtai.setText("用户退签");
                }else if("5".equals(state)){
                    tv_zhuangtai.setText("派件中...");
                }else if("6".equals(state)){
                    tv_zhuangtai.setText("快递退回");
                }

                String data = param.data;
                // Here the trail is shown as text in the header, and the adapter is not filled, so
                // the list shows only the header.
                tv_trace.setVisibility(View.VISIBLE);
                tv_genzong.setText("物流跟踪：");
                // A null or empty data string leaves tv_trace with whatever text it already had,
                // while the tv_genzong label is still set.
                if(!TextUtils.isEmpty(data)){
                    tv_trace.setText(data);
                    Logger.e("(String)param.data:"+data);
                }

                tv_laiyuan.setText(param.com);
            }
        });

    }
}
