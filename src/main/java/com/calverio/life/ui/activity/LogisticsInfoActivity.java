/*
 * Shows shipment tracking for a tracking number and carrier code passed in the intent extras
 * ORDERNUM and GS. initView builds a header with a shared asset font and attaches an initially
 * empty MyAdapter. initData then requests tracking from MessageTask.getKuaidiQueryResult. On
 * success, the header gets the tracking number, a status label, the carrier and a fixed phone
 * text. The trace appears either as a single text taken from MessageTask.data or as list rows
 * appended to the adapter. MyAdapter draws its first entry with one row layout and every later
 * entry with another.
 */
package com.calverio.life.ui.activity;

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
import com.calverio.life.base.BaseTitleActivity;
import com.calverio.life.bean.KuaidiInfo;
import com.calverio.life.bean.KuaidiInfoDate;
import com.calverio.life.net.MessageTask;
import com.calverio.life.net.callback.ApiCallBack3;
import com.calverio.life.util.Logger;

import java.util.ArrayList;
import java.util.List;

public class LogisticsInfoActivity extends BaseTitleActivity {
    private TextView tv_danhao, tv_zhuangtai, tv_danhao1, tv_zhuangtai1;
    private TextView tv_gfphone, tv_genzong, tv_laiyuan, tv_gfphone1, tv_laiyuan1, tv_trace;
    private ListView lv_logistics;
    private MyAdapter adapter;
    private View header;
    private String orderInfo;
    private String shipCompanyCode;
    /**
     * Asset path loaded once into face, which both the header views and the adapter rows use.
     */
    public static final String FONTPATH = "fonts/FZLTXHJW.ttf";
    private Typeface face ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_logistics);
        lv_logistics = (ListView) findViewById(R.id.lv_logistics);
    }

    @Override
    public void initView() {
        super.initView();
        // face must be set before the adapter draws any row, because getView applies it.
        face= Typeface.createFromAsset(getAssets(), FONTPATH);
        // Either extra may be absent, in which case null is passed on to the query unchanged.
        orderInfo = getIntent().getStringExtra("ORDERNUM");
        shipCompanyCode = getIntent().getStringExtra("GS");
        header = View.inflate(this, R.layout.logistices_header, null);
        tv_danhao = (TextView) header.findViewById(R.id.tv_danhao);
        tv_danhao.setTypeface(face);
        tv_zhuangtai = (TextView) header.findViewById(R.id.tv_zhuangtai);
        tv_zhuangtai.setTypeface(face);
        tv_laiyuan = (TextView) header.findViewById(R.id.tv_laiyuan);
        tv_laiyuan.setTypeface(face);
        tv_gfphone = (TextView) header.findViewById(R.id.tv_gfphone);
        tv_gfphone.setTypeface(face);
        tv_genzong = (TextView) header.findViewById(R.id.tv_genzong);
        tv_genzong.setTypeface(face);
        tv_trace = (TextView) header.findViewById(R.id.tv_trace);
        tv_trace.setTypeface(face);
        tv_danhao1 = (TextView) header.findViewById(R.id.tv_danhao1);
        tv_danhao1.setTypeface(face);
        tv_zhuangtai1 = (TextView) header.findViewById(R.id.tv_zhuangtai1);
        tv_zhuangtai1.setTypeface(face);
        tv_laiyuan1 = (TextView) header.findViewById(R.id.tv_laiyuan1);
        tv_laiyuan1.setTypeface(face);
        tv_gfphone1 = (TextView) header.findViewById(R.id.tv_gfphone1);
        tv_gfphone1.setTypeface(face);
        lv_logistics = (ListView) findViewById(R.id.lv_logistics);
        // The header is added before setAdapter. ListView keeps header positions out of the
        // adapter, so adapter position 0 is the first trace entry, not the header.
        lv_logistics.addHeaderView(header);
        // A null list makes the adapter create its own empty ArrayList, so strs is never null.
        adapter = new MyAdapter(null, this);
        lv_logistics.setAdapter(adapter);
    }

    @Override
    public void initData() {
        super.initData();
        setTopTxt("物流信息");
        // Uses the values initView read from the intent, so initView must run first.
        getkuaidiInfo(orderInfo, shipCompanyCode);

    }

    @Override
    public void initListeners() {
        super.initListeners();

    }

    /**
     * 获取快递信息
     */
    public void getkuaidiInfo(String postid, String shipCompanyCode) {
        MessageTask.getKuaidiQueryResult(postid, shipCompanyCode,
                new ApiCallBack3<KuaidiInfo>(this) {

                    @Override
                    public void onMsgFailure(String errMsg) {
                        super.onMsgFailure(errMsg);
                    }

                    @Override
                    public void onMsgSuccess(KuaidiInfo param) {
                        super.onMsgSuccess(param);
                        if (param != null) {
                            String nu = param.nu;
                            tv_danhao.setText(nu);
                            String state = param.state;
                            // Maps the state strings 0 to 3 to status labels; any other value, or
                            // null, leaves the status text unchanged.
                            if ("0".equals(state)) {
                                tv_zhuangtai.setText("运输中...");
                            } else if ("1".equals(state)) {
                                tv_zhuangtai.setText("已揽收");
                            } else if ("2".equals(state)) {
                                tv_zhuangtai.setText("疑难件");
                            } else if ("3".equals(state)) {
                                tv_zhuangtai.setText("已签收");
                            }
                            List<KuaidiInfoDate> data = param.data;
                            // When the number equals the literal 000000000 and the response has no
                            // data list, the trace is shown as plain text from the static
                            // MessageTask.data instead of as list rows; an empty value there
                            // leaves the text unset.
                            if ("000000000".equals(nu) && data == null) {
                                tv_trace.setVisibility(View.VISIBLE);
                                tv_genzong.setText("物流跟踪：");
                                String data1 = MessageTask.data;
                                if (!TextUtils.isEmpty(data1)) {
                                    tv_trace.setText(data1);
                                    Logger.e("(String)param.data:" + data1);
                                }

                            } else {
                                // INVISIBLE keeps the trace text's space in the header.
                                tv_trace.setVisibility(View.INVISIBLE);
                                if (data != null && data.size() > 0) {
                                    // Entries are appended to whatever the adapter already holds;
                                    // clear() is not called here.
                                    adapter.addList(data);
                                }
                            }

                            tv_laiyuan.setText(param.com);
                            // The phone text is a fixed literal, not taken from the response.
                            tv_gfphone.setText("95555");
                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();

                    }
                });
    }

    /**
     * List adapter over trace entries. Its constructor guarantees a non-null backing list, and
     * every mutator calls notifyDataSetChanged so the ListView redraws.
     */
    public class MyAdapter extends BaseAdapter {
        private Context context;
        private List<KuaidiInfoDate> strs;

        public MyAdapter(List<KuaidiInfoDate> newList, Context context) {
            this.context = context;
            // A non-empty list is kept by reference, not copied, so later changes the caller makes
            // show up here; null or empty lists are replaced by a new ArrayList.
            if (newList != null && newList.size() > 0) {
                this.strs = newList;
            } else {
                strs = new ArrayList<KuaidiInfoDate>();
            }
        }

        public void clear() {
            strs.clear();
            this.notifyDataSetChanged();
        }

        /**
         * Null or empty input is ignored and triggers no redraw.
         */
        public void addList(List<KuaidiInfoDate> list) {
            if (list != null && list.size() > 0) {
                this.strs.addAll(list);
                this.notifyDataSetChanged();
            }
        }

        /**
         * position must be a valid index into the backing list.
         */
        public void remove(int position) {
            strs.remove(position);
            this.notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // Returns 0 for an empty list, leaving only the header visible.
            return (strs != null && strs.size() > 0) ? strs.size() : 0;
        }

        /**
         * 返回layout的种类数
         */
        @Override
        public int getViewTypeCount() {
            return 4;
        }

        /**
         * 返回当前的position所要显示的layout的类型
         */
        @Override
        public int getItemViewType(int position) {
            // Entry 0 gets type 0 and all others type 1. ListView only recycles a view of the same
            // type, so a recycled view's tag holds the matching holder class.
            return position == 0 ? 0 : 1;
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
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row is inflated and its holder stored as the tag; a recycled row reuses the
            // holder from its tag. Exactly one of these two locals is set, according to the row
            // type.
            ViewHolderHeader holderHeader = null;
            ViewHolderBody holderBody = null;
            if (convertView == null) {
                switch (getItemViewType(position)) {
                    case 0:
                        convertView = View.inflate(context,
                                R.layout.logistices_item, null);
                        holderHeader = new ViewHolderHeader();
                        holderHeader.img_circle_big = (ImageView) convertView
                                .findViewById(R.id.img_circle_big);
                        holderHeader.tv_wl_addr = (TextView) convertView
                                .findViewById(R.id.tv_wl_addr);
                        holderHeader.tv_wl_phone = (TextView) convertView
                                .findViewById(R.id.tv_wl_phone);
                        holderHeader.tv_wl_time = (TextView) convertView
                                .findViewById(R.id.tv_wl_time);
                        convertView.setTag(holderHeader);
                        break;
                    default:
                        convertView = View.inflate(context,
                                R.layout.logistices_item1, null);
                        holderBody = new ViewHolderBody();
                        holderBody.img_circle_small = (ImageView) convertView
                                .findViewById(R.id.img_circle_small);
                        holderBody.tv_wl_addr1 = (TextView) convertView
                                .findViewById(R.id.tv_wl_addr1);
                        holderBody.tv_wl_phone1 = (TextView) convertView
                                .findViewById(R.id.tv_wl_phone1);
                        holderBody.tv_wl_time1 = (TextView) convertView
                                .findViewById(R.id.tv_wl_time1);
                        convertView.setTag(holderBody);
                        break;
                }
            } else {
                switch (getItemViewType(position)) {
                    case 0:
                        holderHeader = (ViewHolderHeader) convertView.getTag();
                        break;
                    case 1:
                        holderBody = (ViewHolderBody) convertView.getTag();
                        break;
                }
            }
            // Example: with three entries, position 0 fills the big-circle layout, and positions 1
            // and 2 fill the small-circle layout.
            if (position==0){
                // Guards the list lookups; getCount is 0 for an empty list, so rows are not
                // requested in that case.
                if (strs.size() > 0) {
                    holderHeader.tv_wl_addr.setText(strs.get(position).context);
                    holderHeader.tv_wl_time.setText(strs.get(position).ftime);
                    holderHeader.tv_wl_addr.setTypeface(face);
                    holderHeader.tv_wl_time.setTypeface(face);
                }
            }else {
                if (strs.size() > 0) {
                    holderBody.tv_wl_addr1.setText(strs.get(position).context);
                    holderBody.tv_wl_time1.setText(strs.get(position).ftime);
                    holderBody.tv_wl_addr1.setTypeface(face);
                    holderBody.tv_wl_time1.setTypeface(face);
                }
            }
            return convertView;
        }

        public class ViewHolderHeader {
            ImageView img_circle_big;
            TextView tv_wl_addr, tv_wl_phone, tv_wl_time;
        }
        public class ViewHolderBody {
            ImageView img_circle_small;
            TextView tv_wl_addr1, tv_wl_phone1, tv_wl_time1;
        }
    }
}
