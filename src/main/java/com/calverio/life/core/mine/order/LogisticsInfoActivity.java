/*
 * Shows the shipment tracking for one order. initView reads the order number and carrier code from
 * the launching Intent and builds a header view above an empty list. initData then picks one of
 * two tracking requests by carrier code. Most carriers return a list of trace entries, which
 * become list rows under the header. The codes "ziti" and "htxq" return a single trace text, shown
 * inside the header itself. The response callbacks write into views and the adapter created by
 * initView, so initView must run before initData.
 */
package com.calverio.life.core.mine.order;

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
import com.calverio.life.bean.ApiResponse;
import com.calverio.life.bean.KuaidiInfo;
import com.calverio.life.bean.KuaidiInfoDate;
import com.calverio.life.bean.KuaidiInfoZiti;
import com.calverio.life.network.HtxqApiFactory;
import com.calverio.life.network.callback.CallBackAsCode;
import com.calverio.life.util.Logger;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/**
 * The header holds the tracking number, the status, the carrier and the trace text; the adapter
 * holds one row per trace entry.
 */
public class LogisticsInfoActivity extends BaseTitleActivity {

    private MyAdapter adapter;
    private ListView lv_logistics;
    private Typeface face;
    private View header;
    private TextView tv_danhao;
    private TextView tv_zhuangtai;
    private TextView tv_laiyuan;
    private TextView tv_gfphone;
    private TextView tv_genzong;
    private TextView tv_trace;
    private TextView tv_danhao1;
    /**
     * Order number taken from the "ORDERNUM" extra and sent as the tracking number.
     */
    private String orderInfo;
    /**
     * Carrier code taken from the "GS" extra; it chooses the request path in initData and is sent
     * with the request.
     */
    private String shipCompanyCode;
    private TextView tv_zhuangtai1;
    private TextView tv_laiyuan1;
    private TextView tv_gfphone1;
    /**
     * The two carrier codes whose tracking comes back as one text block instead of a list of
     * entries.
     */
    private String ZITI = "ziti";
    private String HTXQ_PS = "htxq";

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_logistics);
        lv_logistics = (ListView) findViewById(R.id.lv_logistics);

        // initView must come first, because initData's callbacks use tv_danhao, tv_trace and
        // adapter, which initView creates.
        initView();
        initData();
        initListeners();
    }

    /**
     * The API call takes companyCode first and orderNum second, the reverse of this method's
     * parameters. On success it fills the header's number, status and carrier fields and appends
     * the trace entries to the list.
     */
    public void getKuaidiInfoNew(String orderNum, String companyCode) {
        Call<ApiResponse<KuaidiInfo>> call = HtxqApiFactory.getApi().getKuaidiResult(companyCode, orderNum);
        call.enqueue(new CallBackAsCode<ApiResponse<KuaidiInfo>>() {
            @Override
            public void onSuc(Response<ApiResponse<KuaidiInfo>> response) {
                KuaidiInfo param = response.body().getData();
                if (param != null) {
                    String nu = param.nu;
                    tv_danhao.setText(nu);
                    // State codes "0" through "6" each map to a label. A null or unknown state
                    // matches no branch, so the status view keeps whatever text it already had.
                    String state = param.state;
                    //物流状态：
                    //0：运输中 1：已揽收  2：疑难 3：已签收 4：用户退签  5：派件中  6：快递退回
                    if ("0".equals(state)) {
                        tv_zhuangtai.setText("运输中...");
                    } else if ("1".equals(state)) {
                        tv_zhuangtai.setText("已揽收");
                    } else if ("2".equals(state)) {
                        tv_zhuangtai.setText("疑难件");
                    } else if ("3".equals(state)) {
                        tv_zhuangtai.setText("已签收");
                    } else if ("4".equals(state)) {
                        tv_zhuangtai.setText("用户退签");
                    }else if ("5".equals(state)) {
                        tv_zhuangtai.setText("派件中...");
                    } else if ("6".equals(state)) {
                        tv_zhuangtai.setText("快递退回");
                    }


                    List<KuaidiInfoDate> data = param.data;
                    // This path shows its trace in the list rows, so the header's single trace
                    // view is hidden but keeps its space.
                    tv_trace.setVisibility(View.INVISIBLE);
                    if (data != null && data.size() > 0) {
                        // addList appends rather than replaces. Running the request twice would
                        // list every entry twice, for example 5 entries showing as 10 rows.
                        adapter.addList(data);
                    }

                    tv_laiyuan.setText(param.com);

                }
            }

            // On failure nothing is shown, and the header keeps its layout text.
            @Override
            public void onFail(String code, String msg) {

            }

            @Override
            public void onFinish() {

            }
        });

    }

    /**
     * Same flow as getKuaidiInfoNew, except that data is one string. It goes into the header's
     * trace view and the list stays empty.
     */
    public void getKuaidiInfoNewZiti(String orderNum, String companyCode) {
        Call<ApiResponse<KuaidiInfoZiti>> call = HtxqApiFactory.getApi().getKuaidiResultHtxq(companyCode, orderNum);
        call.enqueue(new CallBackAsCode<ApiResponse<KuaidiInfoZiti>>() {
            @Override
            public void onSuc(Response<ApiResponse<KuaidiInfoZiti>> response) {
                KuaidiInfoZiti param = response.body().getData();
                if (param != null) {
                    String nu = param.nu;
                    tv_danhao.setText(nu);
                    String state = param.state;
                    //物流状态：
                    //0：运输中 1：已揽收  2：疑难 3：已签收 4：用户退签  5：派件中  6：快递退回
                    if ("0".equals(state)) {
                        tv_zhuangtai.setText("运输中...");
                    } else if ("1".equals(state)) {
                        tv_zhuangtai.setText("已揽收");
                    } else if ("2".equals(state)) {
                        tv_zhuangtai.setText("疑难件");
                    } else if ("3".equals(state)) {
                        tv_zhuangtai.setText("已签收");
                    } else if ("4".equals(state)) {
                        tv_zhuangtai.setText("用户退签");
                    }else if ("5".equals(state)) {
                        tv_zhuangtai.setText("派件中...");
                    } else if ("6".equals(state)) {
                        tv_zhuangtai.setText("快递退回");
                    }
                    String data = param.data;
                    // The view is made visible here because the other path hides it, and the
                    // "物流跟踪：" heading is set just above it.
                    tv_trace.setVisibility(View.VISIBLE);
                    tv_genzong.setText("物流跟踪：");
                    // An empty or null trace leaves tv_trace with its layout text; only a
                    // non-empty value replaces it and is logged.
                    if (!TextUtils.isEmpty(data)) {
                        tv_trace.setText(data);
                        Logger.e("(String)param.data:" + data);
                    }

                    tv_laiyuan.setText(param.com);

                }
            }

            @Override
            public void onFail(String code, String msg) {

            }

            @Override
            public void onFinish() {

            }
        });

    }

    /**
     * Routing example: "GS" = "htxq" calls getKuaidiInfoNewZiti. Any other code, including a
     * missing extra (null), calls getKuaidiInfoNew, since ZITI.equals(null) is false.
     */
    public void initData() {
        setTopTxt("物流信息");
        if (ZITI.equals(shipCompanyCode) || HTXQ_PS.equals(shipCompanyCode)) {
            getKuaidiInfoNewZiti(orderInfo, shipCompanyCode);
        }else {
            getKuaidiInfoNew(orderInfo, shipCompanyCode);
        }
    }


    public void initView() {
        face = AppConfig.FACE_FANGZHENG;
        orderInfo = getIntent().getStringExtra("ORDERNUM");
        shipCompanyCode = getIntent().getStringExtra("GS");
        // The header is inflated with no parent; the ListView lays it out once addHeaderView
        // attaches it.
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
        // The header is added before setAdapter, which is the order older Android versions require
        // for list headers.
        lv_logistics.addHeaderView(header);
        // A null list makes the adapter start with its own empty ArrayList, which later callbacks
        // fill.
        adapter = new MyAdapter(null, this);
        lv_logistics.setAdapter(adapter);
    }

    public void initListeners() {

    }

    /**
     * Adapter positions count trace entries only, not the ListView header. Position 0 is the first
     * entry and uses the big-circle layout; every later entry uses the small-circle layout.
     */
    public class MyAdapter extends BaseAdapter {

        private List<KuaidiInfoDate> strs;
        private Context context;

        /**
         * A null or empty argument is replaced by a new ArrayList, so strs is never null. A
         * non-empty list is stored as given and is not copied.
         */
        public MyAdapter(List<KuaidiInfoDate> strs, Context context) {
            this.context = context;
            if (strs != null && strs.size() > 0) {
                this.strs = strs;
            } else {
                this.strs = new ArrayList<KuaidiInfoDate>();
            }
        }

        /**
         * Null or empty input is ignored without a refresh; otherwise the entries are appended and
         * the list is redrawn.
         */
        public void addList(List<KuaidiInfoDate> infos) {
            if (infos != null && infos.size() > 0) {
                strs.addAll(infos);
                notifyDataSetChanged();
            }
        }

        public void clear() {
            strs.clear();
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // strs is never null after construction, so this always equals strs.size().
            return strs != null && strs.size() > 0 ? strs.size() : 0;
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
            // Only one of the two holders is set, chosen by view type. Recycled views come from
            // the pool of the same type, so the getTag cast matches the holder that was stored.
            ViewHolderHeader vh = null;
            ViewHolderBody vhBody = null;
            if (convertView == null) {
                if (getItemViewType(position) == 0) {
                    convertView = View.inflate(context, R.layout.logistices_item, null);
                    vh = new ViewHolderHeader();
                    vh.img_circle_big = (ImageView) convertView.findViewById(R.id.img_circle_big);
                    vh.tv_wl_addr = (TextView) convertView.findViewById(R.id.tv_wl_addr);
                    vh.tv_wl_phone = (TextView) convertView.findViewById(R.id.tv_wl_phone);
                    vh.tv_wl_time = (TextView) convertView.findViewById(R.id.tv_wl_time);
                    convertView.setTag(vh);
                } else {
                    convertView = View.inflate(context, R.layout.logistices_item1, null);
                    vhBody = new ViewHolderBody();
                    vhBody.img_circle_small = (ImageView) convertView.findViewById(R.id.img_circle_small);
                    vhBody.tv_wl_addr1 = (TextView) convertView.findViewById(R.id.tv_wl_addr1);
                    vhBody.tv_wl_phone1 = (TextView) convertView.findViewById(R.id.tv_wl_phone1);
                    vhBody.tv_wl_time1 = (TextView) convertView.findViewById(R.id.tv_wl_time1);
                    convertView.setTag(vhBody);
                }
            } else {
                if (getItemViewType(position) == 0) {
                    vh = (ViewHolderHeader) convertView.getTag();
                } else {
                    vhBody = (ViewHolderBody) convertView.getTag();
                }
            }
            // Position 0 binds the header-style holder and every other position binds the body
            // holder. The text and typeface are set again on each bind, because recycled rows keep
            // their earlier values. The phone fields are never filled.
            if (position == 0) {
                if (strs.size() > 0) {
                    vh.tv_wl_addr.setText(strs.get(position).context);
                    vh.tv_wl_time.setText(strs.get(position).ftime);
                    vh.tv_wl_addr.setTypeface(face);
                    vh.tv_wl_time.setTypeface(face);
                }

            } else {
                if (strs.size() > 0) {
                    vhBody.tv_wl_addr1.setText(strs.get(position).context);
                    vhBody.tv_wl_time1.setText(strs.get(position).ftime);
                    vhBody.tv_wl_addr1.setTypeface(face);
                    vhBody.tv_wl_time1.setTypeface(face);
                }
            }

            return convertView;
        }

        @Override
        public int getItemViewType(int position) {
            if (position == 0) {
                return 0;
            } else {
                return 1;
            }
        }

        /**
         * Must be greater than every value getItemViewType returns, which here are 0 and 1.
         */
        public int getViewTypeCount() {
            return 4;
        }


        /**
         * Removing an index outside 0..size-1 throws IndexOutOfBoundsException from the list.
         */
        public void remove(int position) {
            strs.remove(position);
            notifyDataSetChanged();
        }

        public class ViewHolderHeader {
            ImageView img_circle_big;
            TextView tv_wl_addr;
            TextView tv_wl_phone;
            TextView tv_wl_time;

        }

        public class ViewHolderBody {
            ImageView img_circle_small;
            TextView tv_wl_addr1;
            TextView tv_wl_phone1;
            TextView tv_wl_time1;
        }
    }
}
