/*
 * Shows the user's shopping cart as a pull-to-refresh list with swipe-to-delete rows, and drives
 * checkout or deletion from a bottom bar. getCarList loads entries from the server into
 * GoodCarItemAdapter, and the adapter reports selection changes to onCkListener, which recomputes
 * the selected count, total price and the paired cart-id and position lists. onClick reads that
 * shared state: in normal mode the bottom button checks selected goods and starts order
 * confirmation; in edit mode, toggled from the title bar, it deletes them. EventBus events trigger
 * reloads, directly for RefreshGoodCar or via onResume after a login.
 */
package com.calverio.life.core.mine.mall;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.calverio.life.R;
import com.calverio.life.app.AppConfig;
import com.calverio.life.app.AppContext;
import com.calverio.life.base.BaseTitleActivity;
import com.calverio.life.bean.ApiResponse;
import com.calverio.life.bean.DtailRemerBean;
import com.calverio.life.bean.GoodDtailBean;
import com.calverio.life.bean.ShopCarListBean;
import com.calverio.life.bean.ShopSureOrderBean;
import com.calverio.life.core.mine.order.ConfirmOrderActivity;
import com.calverio.life.ui.dialog.NormalDialog;
import com.calverio.life.event.LoginSuccessEvent;
import com.calverio.life.event.RefreshGoodCar;
import com.calverio.life.model.UserDao;
import com.calverio.life.network.HtxqApiFactory;
import com.calverio.life.network.callback.CallBackAsCode;
import com.calverio.life.util.DateUtil;
import com.calverio.life.util.GsonUtil;
import com.calverio.life.util.Logger;
import com.calverio.life.util.MyToast;
import com.calverio.life.util.NetUtil;
import com.calverio.life.util.StringUtils;
import com.calverio.life.view.MyTextView;
import com.calverio.life.view.MyTextViewBlack;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView2;
import com.zennovio.lib.DensityUtil;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Response;

/**
 * 商品购物车
 */
public class GoodsCarListActivity extends BaseTitleActivity implements View.OnClickListener {
    /**
     * Pull-to-refresh wrapper; its inner list is swiRefreshListview, so both fields refer to one
     * on-screen list.
     */
    private PullToRefreshListView2 mCarListView;
    private SwipeMenuListView swiRefreshListview;
    /**
     * linear and lineView are shown only while the cart has rows, and llCarNull only while it is
     * empty; every branch that changes one also flips the others.
     */
    private LinearLayout linear, llCarNull;
    private TextView tv_car_totaljq, tv_car_surepay;
    private MyTextViewBlack tvHeijiText;
    private MyTextView tvYunfei;
    private CheckBox cbTotalAll;
    /**
     * Number of selected rows, recomputed from scratch by onChack; it gates the checkout and
     * delete actions and fills the "结算(n)" label.
     */
    private int sizeDt;
    private View lineView;
    /**
     * Names of selected goods whose goodsFlag is 1 or 2, each followed by a full-width comma,
     * built by judgeGoodsNormal and shown in normalDialog once the last comma is trimmed.
     */
    String string = "";
    private AlertDialog.Builder builder;

    /**
     * adapter
     */
    private GoodCarItemAdapter adapter;
    /**
     * false means checkout mode and true means delete mode; the title button flips it and
     * getCarList forces it back to false.
     */
    private boolean isEdit;
    private Intent intent;
    private Typeface faceBlack;
    /**
     * listPosition and cartIdsdelete are filled together by onChack, so index i in each describes
     * the same selected row.
     */
    private List<Integer> listPosition;
    private List<String> cartIdsdelete;
    private NormalDialog normalDialog;
    /**
     * Carries row and spec positions to the spec-selection screen and is replaced by the copy
     * returned in onActivityResult.
     */
    private DtailRemerBean dtailRemerBean;
    private String userId;
    /**
     * Set by the login event and cleared the next time onResume runs, so a login leads to at most
     * one reload check.
     */
    private boolean loginSuccess;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so the event handlers only run while this
        // activity exists.
        EventBus.getDefault().register(this);
        userId = UserDao.getUserId();
        setContentView(R.layout.activity_car_list);
        // initView must come first because initData and initListeners use the views it looks up,
        // and initListeners refers to the adapter that initData creates.
        initView();
        initData();
        initListeners();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Any RefreshGoodCar post reloads the whole list on the main thread and drops the current
     * selection.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RefreshGoodCar refreshGoodCar) {
        Logger.e("收到更新购物车刷新通知");
        getCarList();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (loginSuccess) {
            // userId keeps the account whose cart was last loaded. The list is reloaded only if the
            // login event brought a different account. setRefreshing shows the header and reaches
            // getCarList through the pull-down listener.
            String currentUserId = UserDao.getUserId();
            if (currentUserId != null && !currentUserId.equals(userId)) {
                userId = currentUserId;
                mCarListView.setRefreshing();
            }
            loginSuccess = false;
        }
    }

    /**
     * Only records the flag; the reload waits for onResume so it runs once the screen is visible
     * again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LoginSuccessEvent event) {
        loginSuccess = event.loginSuccess();
        Logger.e("收到登录成功通知");
    }

    /**
     * Sets the title, gives each row a single 50dp red "删除" swipe item, creates the adapter with
     * no rows, and starts the first load.
     */
    public void initData() {
        setTopTxt("购物车");
        setRightTxtSize(12);
        SwipeMenuCreator creator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                SwipeMenuItem openItem = new SwipeMenuItem(getApplicationContext());
                openItem.setBackground(new ColorDrawable(Color.rgb(249, 63, 37)));
                openItem.setWidth(DensityUtil.dip2px(AppContext.instance(), 50.0F));

                openItem.setTitle("删除");
                openItem.setTitleColor(getResources().getColor(R.color.white));
                openItem.setTitleSize(12);
                menu.addMenuItem(openItem);
            }
        };
        swiRefreshListview.setMenuCreator(creator);
        // The adapter receives the selection callback and a spec-click callback that opens the
        // spec picker for one row.
        adapter = new GoodCarItemAdapter(this, null, new onCkListener(), new GoodCarItemAdapter.OnSpeciClickListener() {
            @Override
            public void onSpeciClick(GoodDtailBean bean, int position, int SpeciCon, int position2) {
                Object obj = adapter.getItem(position);
                // position indexes the adapter's rows; a missing row or spec bean ends the click
                // with no screen opened.
                if (obj == null || bean == null) return;
                ShopCarListBean getremearCarListBean = (ShopCarListBean) obj;
                intent = new Intent(GoodsCarListActivity.this, SpeciShowSelectActivity.class);
                intent.putExtra("falgs", 1);
                intent.putExtra("GoodDtailBean", bean);
                // Stores the row position, the two spec positions and the row's cart id so the
                // returned bean can point the adapter back at the same row.
                dtailRemerBean = new DtailRemerBean();
                dtailRemerBean.setPosition1(SpeciCon);
                dtailRemerBean.setPosition2(position2);
                dtailRemerBean.setPosition(position);
                dtailRemerBean.setCartIds(getremearCarListBean.cartId);
                intent.putExtra("GoodDtailRemer", dtailRemerBean);
                // Request code 4 is the one onActivityResult checks for.
                startActivityForResult(intent, 4);
                overridePendingTransition(R.anim.bottom_in, R.anim.bottom_out);
            }
        });
        swiRefreshListview.setAdapter(adapter);
        getCarList();
    }

    public void initListeners() {
        cbTotalAll.setOnClickListener(this);
        tv_car_surepay.setOnClickListener(this);
        swiRefreshListview.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                Logger.e("删除:" + position);
                // A swipe only opens a confirmation dialog; nothing is sent until the user
                // confirms.
                deleteCartShop(position);
                return false;
            }
        });
        // Only pull-down reloads; the pull-up callback is left empty.
        mCarListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                getCarList();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {

            }
        });
        swiRefreshListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long id) {
                // The row id, not the position argument, is used as the adapter index, and a null
                // item ends the tap.
                Object obj = adapter.getItem((int) id);
                if (obj == null) return;
                ShopCarListBean bean = (ShopCarListBean) obj;
                // Rows whose isShowList is false do not open the product page.
                if (!bean.isShowList) return;
                String goodsId = bean.goodsId;
                intent = new Intent(GoodsCarListActivity.this, ShopProductActivity.class);
                intent.putExtra("GOODID", goodsId);
                startActivity(intent);
            }
        });
    }

    public void initView() {
        faceBlack = AppConfig.FACE_FANG_BLACK;
        mCarListView = (PullToRefreshListView2) findViewById(R.id.lv_carList);
        // The swipe list lives inside the pull-to-refresh view, so menu, adapter and item
        // listeners are all set on this inner view.
        swiRefreshListview = (SwipeMenuListView) mCarListView.getRefreshableView();
        tv_car_totaljq = (TextView) findViewById(R.id.tv_car_totaljq);
        tv_car_surepay = (TextView) findViewById(R.id.tv_car_surepay);
        tvHeijiText = (MyTextViewBlack) findViewById(R.id.tv_heiji_text);
        tvYunfei = (MyTextView) findViewById(R.id.tv_yunfei);
        cbTotalAll = (CheckBox) findViewById(R.id.cb_total_all);
        lineView = findViewById(R.id.line_view);
        linear = (LinearLayout) findViewById(R.id.linear);
        llCarNull = (LinearLayout) findViewById(R.id.ll_car_null);
        // Created once and reused each time checkout finds goods with flag 1 or 2.
        normalDialog = new NormalDialog(this);
    }

    /**
     * 点击事件
     *
     * @param view
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cb_total_all:
                CheckBox cb = (CheckBox) view;
                boolean isChack = cb.isChecked();
                // Select-all hands the new checked state to the adapter, which applies it to the
                // rows.
                adapter.updateCheckbox(isChack);
                break;
            case R.id.tv_right: // the shared title bar's right text (BaseTitleActivity)
                if (adapter == null) return;
                // Leaving edit mode restores the checkout label with the current count, shows the
                // price labels and allows pull-down again.
                if (isEdit) {
                    adapter.goneAllSpeciMore();
                    setRightTxt("编辑");
                    tv_car_surepay.setText("结算(" + sizeDt + ")");
                    tv_car_totaljq.setVisibility(View.VISIBLE);
                    tvHeijiText.setVisibility(View.VISIBLE);
                    tvYunfei.setVisibility(View.VISIBLE);
                    mCarListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                } else {
                    // Entering edit mode turns the bottom button into "删除", hides the price labels
                    // and switches to manual-only refresh so pulling the list does not reload it.
                    adapter.showAllSpeciMore();
                    setRightTxt("完成");
                    tv_car_surepay.setText("删除");
                    tv_car_totaljq.setVisibility(View.INVISIBLE);
                    tvHeijiText.setVisibility(View.INVISIBLE);
                    tvYunfei.setVisibility(View.INVISIBLE);
                    mCarListView.setMode(PullToRefreshBase.Mode.MANUAL_REFRESH_ONLY);
                }
                // Flipped last, so each branch above reads the mode that is being left.
                isEdit = !isEdit;
                break;
            case R.id.tv_car_surepay: //去付款
                // In edit mode the confirmed delete sends every selected cart id together with its
                // row position from the last onChack.
                if (isEdit) { //编辑
                    if (sizeDt <= 0) {
                        MyToast.show(getString(R.string.isdeleteshop));
                        return;
                    }
                    builder = new AlertDialog.Builder(this);
                    builder.setMessage(getString(R.string.isdeleteok));
                    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            deleCarShop(cartIdsdelete, listPosition);
                        }
                    });
                    builder.setNegativeButton("取消", null);
                    builder.show();
                } else {
                    // Checkout needs at least one selected row and passes the double-click guard
                    // before the goods are checked.
                    if (sizeDt <= 0) {
                        MyToast.show(getString(R.string.no_select_comm));
                        return;
                    }
                    if (NetUtil.isFastDoubleClick()) {
                        return;
                    }
                    // judgeGoodsNormal receives cart ids, and it fills string whenever it returns
                    // false.
                    if (judgeGoodsNormal(cartIdsdelete)) {
                        goodSureorderCar(cartIdsdelete);
                    } else {
                        normalDialog.show();
                        // The else branch runs only when string is non-blank, so at least one
                        // character remains to cut; for example, "A，B，" becomes "A，B".
                        string = string.substring(0, string.length() - 1);
                        normalDialog.setContent(string);
                    }
                }
                break;
        }
    }

    /**
     * 判断下架商品
     * @param goodsIds
     */
    private boolean judgeGoodsNormal(List<String> goodsIds) {
        // Returns true when checkout may go on: the list is empty, or no selected row has
        // goodsFlag 1 or 2. Example: selected rows A (flag 0), B (flag 1) and C (flag 2) leave
        // string as "B，C，" and return false.
        List<ShopCarListBean> listBens = adapter.getList();
        // An empty list returns before string is reset, but callers only read string after a false
        // result.
        if (listBens == null || listBens.size() == 0) return true;
        string = "";
        for (ShopCarListBean goods : listBens) {
            // The parameter holds cart ids, so rows are matched on cartId, not goodsId.
            if (!goodsIds.contains(goods.cartId)) {
                continue;
            }
            int goodsFlag = goods.goodsFlag;
            if (1 != goodsFlag && 2 != goodsFlag) {
                continue;
            }
            // Both branches have the same effect of appending the name followed by a comma.
            if (StringUtils.isNotBlank(string)) {
                String goodsName = goods.goodsName;
                string += goodsName + "，";
            } else {
                String goodsName = goods.goodsName;
                string = goodsName + "，";
            }
        }
        if (StringUtils.isNotBlank(string)) {
            return false;
        }
        return true;
    }

    /**
     * 刷新加载完成
     */
    private void onFinishLoad() {
        // Stamps the refresh header with the current time and ends the spinner; getCarList calls
        // it after every request, whether it succeeded or not.
        String label = DateUtil.getCurrentTime();
        mCarListView.getLoadingLayoutProxy().setLastUpdatedLabel("更新时间:" + label);
        mCarListView.onRefreshComplete();
    }

    /**
     * Confirms a single swipe delete; position is captured at swipe time and the row is looked up
     * again only when the user confirms.
     */
    private void deleteCartShop(final int position) {
        builder = new AlertDialog.Builder(this);
        builder.setMessage(getString(R.string.isdeleteok));
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                //根据position获取列表中的位置
                Object obj = adapter.getItem(position);
                if (obj == null) return;
                ShopCarListBean bean = (ShopCarListBean) obj;
                List<String> cartIds = new ArrayList<>();
                cartIds.add(bean.cartId);
                // These locals shadow the fields, so a swipe delete leaves the checkbox selection
                // lists untouched.
                List<Integer> listPosition = new ArrayList<>();
                listPosition.add(position);
                deleCarShop(cartIds, listPosition);
            }
        });
        builder.setNegativeButton("取消", null);
        builder.show();
    }

    /**
     * 删除购物车中商品
     */
    public void deleCarShop(List<String> cartIds, final List<Integer> positions) {
        String cartIdJson = GsonUtil.toJson(cartIds);
        MediaType JSON = MediaType.parse("application/json; charset=utf-8");
        RequestBody body = RequestBody.create(JSON, cartIdJson);
        HtxqApiFactory.getApi().deleteFromCarList(body).enqueue(new CallBackAsCode<ApiResponse>() {
            @Override
            public void onSuc(Response<ApiResponse> response) {
                try {
                    MyToast.show("删除成功");
                    // Errors while updating the list are logged, so a failed removal does not
                    // crash the screen.
                    if (adapter != null) adapter.remove(positions);
                } catch (Exception e) {
                    Logger.e(Log.getStackTraceString(e));
                }
            }

            @Override
            public void onFail(String c, String m) {
            }

            @Override
            public void onFinish() {
            }
        });
    }

    /**
     * 查询购物车列表
     */
    public void getCarList() {
        HtxqApiFactory.getApi().getShopCarListReq().enqueue(new CallBackAsCode<ApiResponse<List<ShopCarListBean>>>() {
            @Override
            public void onSuc(Response<ApiResponse<List<ShopCarListBean>>> response) {
                // Data is read from response.body() with no check of the body itself; only a null
                // or empty list selects the empty branch.
                List<ShopCarListBean> shopCarList = response.body().getData();
                if (shopCarList != null && shopCarList.size() > 0) {
                    try {
                        if (adapter != null) adapter.clear();
                        cbTotalAll.setChecked(false);
                        adapter.addList(shopCarList);
                        lineView.setVisibility(View.VISIBLE);
                        linear.setVisibility(View.VISIBLE);
                        llCarNull.setVisibility(View.GONE);
                        // Passing this activity sends taps on the right title text to onClick
                        // under R.id.tv_right.
                        setRightTxt("编辑", GoodsCarListActivity.this);
                        // Fresh rows replace the ones that were being edited, so edit mode is
                        // dropped and the checkout layout and pull-down are restored, matching the
                        // "编辑" title just set.
                        if (isEdit) {
                            adapter.goneAllSpeciMore();
                            tv_car_totaljq.setVisibility(View.VISIBLE);
                            tvHeijiText.setVisibility(View.VISIBLE);
                            tvYunfei.setVisibility(View.VISIBLE);
                            mCarListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                            isEdit = false;
                        }
                        // Shows zero until the next onChack reports a selection.
                        tv_car_totaljq.setText("¥" + 0);
                        tv_car_surepay.setText("结算(" + 0 + ")");
                    } catch (Exception e) {
                        Logger.e(Log.getStackTraceString(e));
                    }
                } else {
                    try {
                        if (adapter != null) adapter.clear();
                        lineView.setVisibility(View.GONE);
                        linear.setVisibility(View.GONE);
                        llCarNull.setVisibility(View.VISIBLE);
                        setRightTextInvisible();
                        if (isEdit) {
                            tv_car_totaljq.setVisibility(View.VISIBLE);
                            tvHeijiText.setVisibility(View.VISIBLE);
                            tvYunfei.setVisibility(View.VISIBLE);
                            mCarListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                            isEdit = false;
                        }
                    } catch (Exception e) {
                        Logger.e(Log.getStackTraceString(e));
                    }
                }
            }

            @Override
            public void onFail(String c, String m) {
            }

            @Override
            public void onFinish() {
                try {
                    onFinishLoad();
                } catch (Exception e) {
                    Logger.e(Log.getStackTraceString(e));
                }
            }
        });
    }

    /**
     * 点击去结算 确定订单
     */
    public void goodSureorderCar(List<String> cartIds) {
        String cartIdJson = GsonUtil.toJson(cartIds);
        MediaType JSON = MediaType.parse("application/json; charset=utf-8");
        RequestBody body = RequestBody.create(JSON, cartIdJson);
        HtxqApiFactory.getApi().goodSureOrderCart(body).enqueue(new CallBackAsCode<ApiResponse<ShopSureOrderBean>>() {
            @Override
            public void onSuc(Response<ApiResponse<ShopSureOrderBean>> response) {
                try {
                    ShopSureOrderBean sureOrder = response.body().getData();
                    if (sureOrder == null) return;
                    intent = new Intent(GoodsCarListActivity.this, ConfirmOrderActivity.class);
                    intent.putExtra("GoodSureOrderbean", sureOrder);
                    // The cast works for the lists passed here, because onChack builds
                    // cartIdsdelete as an ArrayList, which is Serializable.
                    intent.putExtra("cartIds", (Serializable) cartIds);
                    startActivity(intent);
                } catch (Exception e) {
                    Logger.e(Log.getStackTraceString(e));
                }
            }

            @Override
            public void onFail(String c, String m) {
            }

            @Override
            public void onFinish() {
            }
        });
    }

    /**
     * 勾选变化时统计选中的商品和总价
     */
    private class onCkListener implements GoodCarItemAdapter.OnCheckChangeListener {
        @Override
        public void onChack(Map<Integer, ShopCarListBean> maps) {
            Logger.e("执行oncheck");
            cartIdsdelete = new ArrayList<>();
            listPosition = new ArrayList<>();
            Set<Map.Entry<Integer, ShopCarListBean>> set = maps.entrySet();
            sizeDt = 0;
            double totalPrices = 0;
            for (Map.Entry<Integer, ShopCarListBean> entry : set) {
                int position = entry.getKey();
                ShopCarListBean bean = entry.getValue();
                if (bean.isSelect) {
                    sizeDt++;
                    // Total is the sum of price times quantity over selected rows; for example,
                    // 12.5 × 2 plus 5 × 1 gives 30.0.
                    totalPrices += (bean.goodsPrice) * (bean.quantity);
                    listPosition.add(position);
                    cartIdsdelete.add(bean.cartId);
                }
            }
            DecimalFormat format = new DecimalFormat("######0.00");
            String pricesStr = format.format(totalPrices);
            // A whole total such as 30.0 is shown as "¥30", while others use the two-decimal
            // format, so 12.25 shows "¥12.25" and 7.5 shows "¥7.50".
            if (totalPrices % 1 == 0) {
                int price = new Double(totalPrices).intValue();
                tv_car_totaljq.setText("¥" + price);
            } else {
                tv_car_totaljq.setText("¥" + pricesStr);
            }
            int listSize = adapter.getCount();
            // Select-all is checked only when at least one row exists and every row is selected,
            // compared against the adapter's row count.
            if (sizeDt != 0 && sizeDt == listSize) {
                cbTotalAll.setChecked(true);
            } else {
                cbTotalAll.setChecked(false);
            }
            // Keeps the empty view in step with the adapter, for example after rows are removed by
            // a delete.
            if (listSize <= 0) {
                lineView.setVisibility(View.GONE);
                linear.setVisibility(View.GONE);
                llCarNull.setVisibility(View.VISIBLE);
                setRightTextInvisible();
            } else {
                lineView.setVisibility(View.VISIBLE);
                linear.setVisibility(View.VISIBLE);
                llCarNull.setVisibility(View.GONE);
                setRightTextVisible();
            }
            // In edit mode the button reads "删除", so the count label is written only in checkout
            // mode.
            if (!isEdit) {
                tv_car_surepay.setText("结算(" + sizeDt + ")");
            }
        }
    }

    /**
     * 购物车更改规格
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a RESULT_OK reply to the spec picker (code 4) is handled; the returned bean tells
        // the adapter which row and spec to update.
        if (resultCode == RESULT_OK && requestCode == 4) {
            Logger.e("界面返回");
            dtailRemerBean = (DtailRemerBean) data.getSerializableExtra("GoodDtailRemer");
            if (adapter != null) adapter.updateListview(dtailRemerBean);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
