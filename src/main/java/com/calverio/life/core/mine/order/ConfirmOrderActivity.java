/*
 * Runs a checkout screen for goods passed in through the Intent: the user picks a delivery
 * address, each merchant's invoice fields are checked, the order is submitted and payment then
 * starts. onCreate reads the ShopSureOrderBean and the optional cart id list and creates PayUtils
 * before any views. It then builds a RecyclerView of merchant orders, with a header for the
 * address and a footer for the totals. The confirm button takes the cart path when cartIds is
 * non-null and the single-item path otherwise, and both store the returned orderId that the
 * payment callbacks later read. orderType, taken from the first merchant order, picks the API
 * overloads, while EventBus delivers address changes and the payment-success event.
 */
package com.calverio.life.core.mine.order;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calverio.life.R;
import com.calverio.life.base.BaseTitleActivity;
import com.calverio.life.bean.ActivityPayBean;
import com.calverio.life.bean.AddressEntity;
import com.calverio.life.bean.ApiResponse;
import com.calverio.life.bean.GoodsBean;
import com.calverio.life.bean.GoodsListBean;
import com.calverio.life.bean.InvoiceBean;
import com.calverio.life.bean.MerchantListBean;
import com.calverio.life.bean.MerchantOrderListBean;
import com.calverio.life.bean.OrderInfoBean;
import com.calverio.life.bean.ShopCarSubmitJsonBean;
import com.calverio.life.bean.ShopSureOrderBean;
import com.calverio.life.core.login.LoginActivity;
import com.calverio.life.core.mine.addr.GoodsReceptAddrActivity;
import com.calverio.life.dialog.InvoiceExplainDialog;
import com.calverio.life.event.MySelfPayEvent;
import com.calverio.life.event.RecordAddressIdEvent;
import com.calverio.life.event.RefreshGoodCar;
import com.calverio.life.model.UserDao;
import com.calverio.life.network.HtxqApiFactory;
import com.calverio.life.network.callback.CallBackAsCode;
import com.calverio.life.pay.ClickPayInterface;
import com.calverio.life.pay.PayUtils;
import com.calverio.life.util.GsonUtil;
import com.calverio.life.util.Logger;
import com.calverio.life.util.MyToast;
import com.calverio.life.util.NetUtil;
import com.calverio.life.util.StringUtils;
import com.calverio.life.view.MyFzlthTextView;
import com.calverio.life.view.MyTextView;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;

import retrofit2.Response;

public class ConfirmOrderActivity extends BaseTitleActivity implements View.OnClickListener {

    /**
     * Set to this activity as the first step of onCreate. It serves as the Context for inflating
     * layouts, building dialogs, showing toasts and creating PayUtils, so nothing may use it
     * before that assignment.
     */
    private Activity act;
    private MyFzlthTextView tv_name;
    private MyFzlthTextView tv_mobile;
    private MyFzlthTextView tv_address;

    private Intent intent;
    /**
     * Request code for the address picker. onActivityResult matches this same value before it
     * applies the returned address.
     */
    public final int CHOICE_ADDR = 250;
    private RelativeLayout rl_empty_address;
    private RelativeLayout rl_address;

    private RecyclerView recyclerView;

    private MyTextView tv_num_total;
    private MyFzlthTextView tv_price;
    private MyFzlthTextView tv_price_total;
    private MyFzlthTextView tv_confirm;
    /**
     * Being non-null is what selects the cart submission path in onClick. A null value means a
     * single item is being submitted.
     */
    private List<String> cartIds;// 购物车过来的商品ID
    private View header;
    private View footer;
    private ConfirmOrderAdapter confirmOrderAdapter;
    /**
     * Read from the Intent extras and possibly null. initData, the confirm click, the invoice help
     * dialog and showPayWindow all return early when it is missing.
     */
    private ShopSureOrderBean shopSureOrderBean;

    private PayUtils payUtils;
    private ClickPayInterface clickPayInterface;
    /**
     * Set to a localized payment label just before an Alipay, WeChat or credit payment request is
     * sent.
     */
    private String payMentType;// 支付方式
    private MyFzlthTextView tv_price_postage;
    /**
     * total, product and money_fuhao are string resources loaded in initData. They are joined
     * around the item count and the postage figure in the footer.
     */
    private String total;
    private String product;
    private String money_fuhao;

    /**
     * 当提交单个订单Order的类型不同时，展示的界面逻辑也不同
     */
    private int orderType = 0;
    /**
     * Null until a submit request succeeds. Each submit callback overwrites it, and the pay
     * popup's listener sends whatever value it holds at click time.
     */
    private String orderId;
    private AlertDialog.Builder builder;
    /**
     * An empty string means no address is chosen, and the confirm button refuses to submit in that
     * case. setAddr is the only method that writes it.
     */
    private String addressId;
    /**
     * Shown by the adapter's introduce callback, with its text taken from the bean's invoiceIntro.
     */
    private InvoiceExplainDialog invoiceExplainDialog;


    /**
     * 从Intent中获取前面传递过来的数据对象
     */
    private void initIntent() {
        // The extra keys must match the ones the sending screen used. A missing extra leaves the
        // field null, which the guarded methods treat as "no order data" or, for cartIds, as the
        // single-item path.
        shopSureOrderBean = (ShopSureOrderBean) getIntent().getSerializableExtra("GoodSureOrderbean");
        cartIds = (List<String>) getIntent().getSerializableExtra("cartIds");
    }

    private void initHeader() {
        // Inflated with a null root so the view can be attached later as an adapter header. This
        // must run before initRecycler, which adds it to the adapter.
        header = LayoutInflater.from(act).inflate(R.layout.header_confirm_order, null);
        rl_empty_address = header.findViewById(R.id.rl_empty_address);
        rl_address = header.findViewById(R.id.rl_address);
        tv_name = header.findViewById(R.id.tv_name);
        tv_mobile = header.findViewById(R.id.tv_mobile);
        tv_address = header.findViewById(R.id.tv_address);
    }

    /**
     * 初始化RecyclerView
     */
    private void initRecycler() {
        // The header is attached before setAdapter, so position 0 of the list is always the
        // address block, followed by the merchant orders.
        LinearLayoutManager layoutManager = new LinearLayoutManager(act);
        recyclerView.setLayoutManager(layoutManager);
        confirmOrderAdapter = new ConfirmOrderAdapter(act);
        // 头部
        confirmOrderAdapter.addHeaderView(header);
        // 设置
        recyclerView.setAdapter(confirmOrderAdapter);
    }

    private void initRecyclerViewRefresh() {
        //尾部
        confirmOrderAdapter.addFooterView(footer);
    }

    private void initFooter() {
        // Inflated the same way as the header. Its three text views are filled by initData.
        footer = LayoutInflater.from(act).inflate(R.layout.footer_confirm_order, null);
        tv_num_total = footer.findViewById(R.id.tv_num_total);
        tv_price_total = footer.findViewById(R.id.tv_price_total);
        tv_price_postage = footer.findViewById(R.id.tv_price_postage);
    }

    @Override
    public void initView() {
        initHeader();
        initFooter();
        recyclerView = findViewById(R.id.recyclerView);
        tv_price = findViewById(R.id.tv_price);
        tv_confirm = findViewById(R.id.tv_confirm);
        initRecycler();
        initRecyclerViewRefresh();
        invoiceExplainDialog = new InvoiceExplainDialog(act);
    }

    @Override
    public void initListeners() {
        rl_empty_address.setOnClickListener(this);
        rl_address.setOnClickListener(this);
        tv_confirm.setOnClickListener(this);
        setPayButtonListener();
        confirmOrderAdapter.setOnIntroduceListener(new ConfirmOrderAdapter.OnIntroduceListener() {
            @Override
            public void OnIntroduceListener() {
                // A bean that is still null leaves the dialog unshown.
                if (shopSureOrderBean == null) return;
                String invoiceIntro = shopSureOrderBean.invoiceIntro;
                invoiceExplainDialog.setContent(invoiceIntro);
                invoiceExplainDialog.show();
            }
        });
    }

    /**
     * 设置支付按钮的监听事件（主页面的按钮，而不是弹出的Dialog的按钮）
     */
    private void setPayButtonListener() {
        // This handles the pay button inside the PayUtils popup, not the confirm button on the
        // page. It reads orderId at click time, so it only sends a real order id once a submit
        // request has succeeded.
        clickPayInterface = new ClickPayInterface() {
            @Override
            public void onClickSuccess() {
                //控制按钮，防止重复提交订单
                if (NetUtil.isFastDoubleClick()) {
                    return;
                }
                // The popup adapter's selection decides the route: 0 goes to Alipay and 1 goes to
                // WeChat. Any other value does nothing.
                int payType = payUtils.getAdapter().getPayType();
                switch (payType) {
                    case 0://支付宝
                        payMentType = getString(R.string.pay_zhifuhao);
                        payZhifubao(orderId);
                        break;
                    case 1://微信支付
                        payMentType = getString(R.string.pay_weixin);
                        payWx(orderId);
                        break;
                    default:
                        break;
                }
            }
        };
        // Set here once at creation. onResume sets it again because onStop removes it.
        payUtils.setClickPayListener(clickPayInterface);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are handled. The address picker returns its choice as a
        // serializable AddressEntity under "ENTITY".
        if (resultCode == RESULT_OK) {
            AddressEntity entity = (AddressEntity) data.getSerializableExtra("ENTITY");
            switch (requestCode) {
                case CHOICE_ADDR:
                    setAddr(entity);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Both the filled address row and the empty placeholder open the same picker. That way the
        // user can either change the address or add one.
        switch (view.getId()) {
            case R.id.rl_address:
            case R.id.rl_empty_address:
                intent = new Intent(ConfirmOrderActivity.this, GoodsReceptAddrActivity.class);
                startActivityForResult(intent, CHOICE_ADDR);
                break;
            case R.id.tv_confirm:
                // The checks run in this order: double-tap, missing bean, missing address, then
                // the choice of submit path. Each failing check returns without sending anything.
                if (NetUtil.isFastDoubleClick()) {
                    return;
                }
                if (shopSureOrderBean == null) return;
                // addressId becomes non-blank only after setAddr has received a non-null entity.
                if (!StringUtils.isNotBlank(addressId)) {
                    MyToast.show("请选择地址");
                    return;
                }
                if (cartIds != null) {
                    // 购物车过来的订单
                    combineFromCarJson();
                } else {
                    // 单个商品提交订单
                    combineItemJson();
                }
                break;
        }
    }

    /**
     * 从购物车提交参数
     */
    private void combineFromCarJson() {
        // Builds one MerchantListBean per merchant order, in list order, and sends them all in one
        // request. Any invoice that fails validation aborts the whole submission with a toast. For
        // example, with two merchants where the second wants a non-electronic invoice but has a
        // blank tax number, the loop returns on the second pass and the bean already built for the
        // first is discarded.
        final List<MerchantOrderListBean> orderListBeans = shopSureOrderBean.merchantOrderList;
        if (orderListBeans == null) return;
        ShopCarSubmitJsonBean submitJsonBean = new ShopCarSubmitJsonBean();
        submitJsonBean.cartIdList = cartIds;
        submitJsonBean.receiptAddressId = addressId;
        List<MerchantListBean> listBeans = new ArrayList<>();
        // The list size is read once, since the loop never changes the list.
        for (int i = 0, size = orderListBeans.size(); i < size; i++) {
            MerchantOrderListBean orderListBean = orderListBeans.get(i);
            boolean isNeed = orderListBean.isNeedInvoice();
            int typeInvoice = orderListBean.getTypeInvoice();
            String nameInvoice = orderListBean.getNameInvoice();
            int typeContentInvoice = orderListBean.getTypeContentInvoice();
            String numInvoice = orderListBean.getNumInvoice();
            String emailInvoice = orderListBean.getEmailInvoice();
            String merchantId = orderListBean.merchantId;
            String message = orderListBean.getMessage();
            if (isNeed) {
                // Invoice type 1 needs only an email. Every other type needs a title, a tax number
                // and an email, and they are checked in that order, so the first blank field is
                // the one reported.
                if (typeInvoice == 1) {
                    //电子发票  只需要验证邮箱
                    boolean notBlank = StringUtils.isNotBlank(emailInvoice);
                    if (!notBlank) {
                        MyToast.show(act, "电子发票邮箱不能为空");
                        return;
                    }
                } else {
                    //非电子发票 都需要验证
                    boolean notBlank = StringUtils.isNotBlank(nameInvoice);
                    if (!notBlank) {
                        MyToast.show(act, "发票抬头不能为空");
                        return;
                    }
                    notBlank = StringUtils.isNotBlank(numInvoice);
                    if (!notBlank) {
                        MyToast.show(act, "纳税人识别号不能为空");
                        return;
                    }
                    notBlank = StringUtils.isNotBlank(emailInvoice);
                    if (!notBlank) {
                        MyToast.show(act, "电子发票邮箱不能为空");
                        return;
                    }
                }
            }
            // The invoice bean is attached even when no invoice is requested. In that case it
            // carries whatever values the order row holds, and requiredInvoice tells the server
            // whether to use it.
            MerchantListBean listBean = new MerchantListBean();
            listBean.merchantId = merchantId;
            listBean.requiredInvoice = isNeed;
            listBean.remark = message;
            InvoiceBean invoiceBean = new InvoiceBean();
            invoiceBean.invoiceType = typeInvoice;
            invoiceBean.invoiceTitle = nameInvoice;
            invoiceBean.invoiceContent = typeContentInvoice;
            invoiceBean.invoiceDutyNo = numInvoice;
            invoiceBean.receiveEmail = emailInvoice;
            listBean.invoice = invoiceBean;
            listBeans.add(listBean);
        }
        submitJsonBean.merchantList = listBeans;
        // Sent only after every merchant has passed validation.
        shopcarSubmit(submitJsonBean);
    }

    /**
     * 单个商品提交参数
     */
    private void combineItemJson() {
        // Uses only the first merchant order and the first goods entry in it. This path runs only
        // when cartIds is null, so cartIdList is sent as null and the goods field carries the item
        // instead.
        final List<MerchantOrderListBean> orderListBeans = shopSureOrderBean.merchantOrderList;
        ShopCarSubmitJsonBean submitJsonBeam = new ShopCarSubmitJsonBean();
        submitJsonBeam.cartIdList = cartIds;
        submitJsonBeam.receiptAddressId = addressId;
        List<MerchantListBean> listBeans = new ArrayList<>();
        // An empty or missing merchant list returns silently, with no toast.
        if (orderListBeans == null || orderListBeans.size() == 0) {
            return;
        }
        MerchantOrderListBean orderListBean = orderListBeans.get(0);
        boolean isNeed = orderListBean.isNeedInvoice();
        int typeInvoice = orderListBean.getTypeInvoice();
        String nameInvoice = orderListBean.getNameInvoice();
        int typeContentInvoice = orderListBean.getTypeContentInvoice();
        String numInvoice = orderListBean.getNumInvoice();
        String emailInvoice = orderListBean.getEmailInvoice();
        String merchantId = orderListBean.merchantId;
        String message = orderListBean.getMessage();
        // The invoice checks here are the same as on the cart path: type 1 needs only an email,
        // and any other type needs a title, a tax number and an email.
        if (isNeed) {
            if (typeInvoice == 1) {
                //电子发票  只需要验证邮箱
                boolean notBlank = StringUtils.isNotBlank(emailInvoice);
                if (!notBlank) {
                    MyToast.show(act, "电子发票邮箱不能为空");
                    return;
                }
            } else {
                //非电子发票 都需要验证
                boolean notBlank = StringUtils.isNotBlank(nameInvoice);
                if (!notBlank) {
                    MyToast.show(act, "发票抬头不能为空");
                    return;
                }
                notBlank = StringUtils.isNotBlank(numInvoice);
                if (!notBlank) {
                    MyToast.show(act, "纳税人识别号不能为空");
                    return;
                }
                notBlank = StringUtils.isNotBlank(emailInvoice);
                if (!notBlank) {
                    MyToast.show(act, "电子发票邮箱不能为空");
                    return;
                }
            }
        }
        MerchantListBean listBeanC = new MerchantListBean();
        listBeanC.merchantId = merchantId;
        listBeanC.requiredInvoice = isNeed;
        listBeanC.remark = message;
        InvoiceBean invoiceBean = new InvoiceBean();
        invoiceBean.invoiceType = typeInvoice;
        invoiceBean.invoiceTitle = nameInvoice;
        invoiceBean.invoiceContent = typeContentInvoice;
        invoiceBean.invoiceDutyNo = numInvoice;
        invoiceBean.receiveEmail = emailInvoice;
        listBeanC.invoice = invoiceBean;

        listBeans.add(listBeanC);

        // A merchant order with no goods also returns silently, even though its merchant bean has
        // already been built.
        List<GoodsListBean> goodsList = orderListBean.goodsList;

        if (goodsList == null || goodsList.size() == 0) {
            return;
        }

        GoodsListBean goodsListBean = goodsList.get(0);

        // Only the goods id, the two spec ids and the quantity are copied into the request.
        GoodsBean goodsBean = new GoodsBean();
        goodsBean.goodsId = goodsListBean.goodsId;
        goodsBean.specOneId = goodsListBean.specOneId;
        goodsBean.specTwoId = goodsListBean.specTwoId;
        goodsBean.quantity = goodsListBean.quantity;
        submitJsonBeam.goods = goodsBean;
        submitJsonBeam.merchantList = listBeans;
        // The merchant order's own orderType is passed as a request argument. The response is
        // still interpreted by the orderType field that initData took from the same first entry.
        shopcarSubmitSingle(orderListBean.orderType, submitJsonBeam);
    }

    /**
     * The order of steps is needed: act must be set before anything uses it, and initIntent must
     * run before initData reads the bean. PayUtils must exist before initListeners registers the
     * pay listener, and setContentView must come before initView looks up views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        act = this;
        // Registration is matched by the unregister call in onDestroy. Both @Subscribe handlers
        // depend on it.
        EventBus.getDefault().register(this);
        initIntent();
        payUtils = new PayUtils(act);
        payUtils.initPayMySelf();
        setContentView(R.layout.activity_confirm_order);
        initView();
        initData();
        initListeners();
    }

    /**
     * Unregisters from EventBus and drops the view and data references. cartIds is cleared in
     * place, which empties the same list object that was read from the Intent.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (confirmOrderAdapter != null) {
            confirmOrderAdapter = null;
        }
        if (recyclerView != null) {
            recyclerView.removeAllViews();
            recyclerView = null;
        }
        tv_price_total = null;
        tv_confirm = null;
        header = null;
        footer = null;
        rl_empty_address = null;
        rl_address = null;
        tv_num_total = null;
        tv_price = null;
        shopSureOrderBean = null;
        if (cartIds != null) {
            cartIds.clear();
            cartIds = null;
        }
        tv_price_postage = null;
        rl_address = null;
        rl_address = null;
        rl_address = null;
        rl_address = null;
    }

    /**
     * The string resources and the title are set before the bean check, so an empty screen still
     * shows its title.
     */
    @Override
    public void initData() {
        money_fuhao = getResources().getString(R.string.money_fuhao);
        total = getResources().getString(R.string.total);
        product = getResources().getString(R.string.product);
        setTopTxt("确认订单");
        if (shopSureOrderBean == null) return;

        final AddressEntity address = shopSureOrderBean.address;// 地址相关
        final List<MerchantOrderListBean> orderListBeans = shopSureOrderBean.merchantOrderList;

        if (orderListBeans != null && orderListBeans.size() > 0) {
            MerchantOrderListBean merchantOrderListBean = orderListBeans.get(0);
            // orderType comes from the first merchant order only. It later chooses the response
            // format and the payment API overloads.
            orderType = merchantOrderListBean.orderType;
        }
        int numTotal = shopSureOrderBean.totalQuantity;// 商品数量总计
        double priceTotal = shopSureOrderBean.orderPrice;// 商品总价
        double orderIntegral = shopSureOrderBean.orderIntegral;//商品总学分
        double priceYunfei = shopSureOrderBean.expressPrice;// 邮费
        double priceReal = shopSureOrderBean.totalPrice;// 实际总价
        setAddr(address);
        confirmOrderAdapter.setNewData(orderListBeans);
        // The item count is placed between the two labels. For example, a totalQuantity of 3 gives
        // total + "3" + product.
        tv_num_total.setText(total + numTotal + product);
        // The footer total uses the uncolored form, while the bottom bar below uses the colored
        // form of the payable amount.
        setPriceText(priceTotal, orderIntegral, tv_price_total, false);
        // The postage is joined as a raw double, so a postage of 8 shows as the currency symbol
        // followed by "8.0".
        tv_price_postage.setText(money_fuhao + priceYunfei);
        setPriceText(priceReal, orderIntegral, tv_price, true);
    }

    /**
     * 更改 货币 和 学分显示
     *
     * @param payMoney
     * @param orderIntegral
     * @param tv_price_total
     * @param hasColor
     */
    public void setPriceText(double payMoney, double orderIntegral, TextView tv_price_total, boolean hasColor) {
        // A non-positive amount shows credits only, and a positive one shows credits plus money.
        // Whole values drop the ".0" through the % 1 test and the int cast. For example, payMoney
        // 0 with credits 50.0 gives "50学分", and payMoney 12.5 with credits 30.0 gives
        // "30学分+12.5元".
        String info;
        if (payMoney <= 0) {
            if (orderIntegral % 1 == 0) {
                info = ((int) orderIntegral) + "学分";
            } else {
                info = orderIntegral + "学分";
            }
            tv_price_total.setText(info);
        } else {
            if (orderIntegral % 1 == 0) {
                info = ((int) orderIntegral) + "学分+";
            } else {
                info = orderIntegral + "学分+";
            }
            if (payMoney % 1 == 0) {
                info = info + ((int) payMoney) + "元";
            } else {
                info = info + payMoney + "元";
            }
            SpannableStringBuilder contentV = new SpannableStringBuilder(info);
            // With color on, the "+" gets one color and everything after it gets another. With
            // color off, the whole view is given the default text color.
            if (hasColor) {
                ForegroundColorSpan redSpan = new ForegroundColorSpan(getResources().getColor(R.color.renzheng_color));
                // In "30学分+12.5元" the "+" is at index 4, so the first span covers [4,5) and the
                // second covers [5,end).
                contentV.setSpan(redSpan, info.indexOf("+"), info.indexOf("+") + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                ForegroundColorSpan blueSpan = new ForegroundColorSpan(getResources().getColor(R.color.colord5656));
                contentV.setSpan(blueSpan, info.indexOf("+") + 1, info.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                tv_price_total.setText(contentV);
            } else {
                tv_price_total.setTextColor(getResources().getColor(R.color.text_default_color));
                tv_price_total.setText(info);
            }
        }
    }

    /**
     * 购物车订单提交
     *
     * @param submitJsonBean
     */
    public void shopcarSubmit(ShopCarSubmitJsonBean submitJsonBean) {
        // The bean is serialized with Gson into a UTF-8 JSON request body. On success, a
        // RefreshGoodCar event is posted so other screens can reload the cart, the response data
        // is cast to a String order id, and the pay popup opens. A failing cast is caught and
        // logged, which leaves the popup closed.
        String jsonInfo = GsonUtil.toJson(submitJsonBean);
        MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
        RequestBody body = RequestBody.create(mediaType, jsonInfo);

        HtxqApiFactory.getApi()
                .submitCartOrder(body)
                .enqueue(new CallBackAsCode<ApiResponse>() {
                    @Override
                    public void onSuc(Response<ApiResponse> response) {
                        try {
                            EventBus.getDefault().post(new RefreshGoodCar());
                            MyToast.show("订单已提交");
                            orderId = (String) response.body().getData();
                            showPayWindow();
                        } catch (Exception e) {
                            Logger.e(Log.getStackTraceString(e));
                        }
                    }

                    @Override
                    public void onFail(String errCode, String errMsg) {

                    }

                    @Override
                    public void onFinish() {
                    }
                });
    }


    /**
     * The submission is built the same way as the cart one, but it is sent to the single-item
     * endpoint along with orderType. No toast or popup follows a failed request, because onFail is
     * empty.
     */
    public void shopcarSubmitSingle(int orderType, ShopCarSubmitJsonBean submitJsonBean) {
        String jsonInfo = GsonUtil.toJson(submitJsonBean);
        MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
        RequestBody body = RequestBody.create(mediaType, jsonInfo);

        HtxqApiFactory.getApi()
                .submitCarOrderSingle(body, orderType)
                .enqueue(new CallBackAsCode<ApiResponse>() {
                    @Override
                    public void onSuc(Response<ApiResponse> response) {
                        ApiResponse apiResponse = response.body();
                        try {
                            MyToast.show("订单已提交");
                            // When the orderType field is 1, the data is an object that is parsed
                            // into OrderInfoBean. Its requiredPayment flag chooses between the pay
                            // popup and the credit exchange dialog. Any other type returns the
                            // order id directly as the data.
                            if (isInteger()) {
                                // The data is turned back into a string and then parsed with Gson,
                                // because the response's data field is not typed for this
                                // endpoint.
                                OrderInfoBean orderBean = GsonUtil.fromJson(apiResponse.getData().toString(), new TypeToken<OrderInfoBean>() {
                                });
                                orderId = orderBean.orderId;
                                if (orderBean.requiredPayment) {
                                    // 需要支付
                                    showPayWindow();
                                } else {
                                    // 不需要支付，兑换
                                    exchangeConfirm(orderId);
                                }
                            } else {
                                orderId = (String) apiResponse.getData();
                                showPayWindow();
                            }
                        } catch (Exception e) {
                            Logger.e(Log.getStackTraceString(e));
                        }
                    }

                    @Override
                    public void onFail(String errCode, String errMsg) {

                    }

                    @Override
                    public void onFinish() {

                    }
                });
    }

    /**
     * True only when orderType is 1. payWx and payZhifubao test the same condition directly.
     */
    private boolean isInteger() {
        return orderType == 1;
    }

    /**
     * Asks whether to redeem with credits. Confirming calls payIntegral, while cancelling opens
     * the order detail and closes this screen. The id is declared final so the anonymous listeners
     * can capture it.
     */
    private void exchangeConfirm(final String orderId) {
        builder = new AlertDialog.Builder(act);
        // 设置参数
        builder.setMessage(getString(R.string.isduihuan_jifen));
        builder.setPositiveButton("兑换", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                payIntegral(orderId);
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                showOrderDetail(orderId);
            }
        });
        builder.show();
    }

    private void showOrderDetail(String orderId) {
        // finish() closes this screen, so going back from the detail page cannot return here and
        // submit again.
        intent = new Intent(act, GoodsOrderDetailsActivity.class);
        intent.putExtra("orderId", orderId);
        startActivity(intent);
        finish();
    }

    /**
     * 显示支付对话框
     */
    private void showPayWindow() {
        // The popup shows the bean's totalPrice converted with String.valueOf, so for example 12.5
        // appears as "12.5".
        if (shopSureOrderBean == null) {
            return;
        }
        double priceReal = shopSureOrderBean.totalPrice;// 实际总价
        payUtils.showPopup(String.valueOf(priceReal));
    }

    /**
     * 显示收货地址，没有地址时显示空地址布局
     */
    public void setAddr(AddressEntity entity) {
        // The address id is stored both in the field and in UserDao, and the visible layout is
        // switched. A null entity resets the id to an empty string, which blocks the confirm
        // button until another address is picked.
        if (entity != null) {
            addressId = entity.addressId;
            String consigneeName = entity.consigneeName;
            String mobile = entity.mobile;
            String consigneeArea = entity.consigneeArea;
            String consigneeAddress = entity.consigneeAddress;
            Logger.e("收货地址:" + addressId);
            UserDao.setAddr(addressId);
            rl_address.setVisibility(View.VISIBLE);
            rl_empty_address.setVisibility(View.GONE);
            tv_name.setText(getResources().getString(R.string.receiver) + consigneeName);
            tv_mobile.setText(StringUtils.getString(mobile));
            // The area and the street address are shown joined by a comma after the address label.
            tv_address.setText(getResources().getString(R.string.address) + consigneeArea + "," + consigneeAddress);
        } else {
            addressId = "";
            UserDao.setAddr("");
            rl_address.setVisibility(View.GONE);
            rl_empty_address.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 当前选中的地址有变动时重新获取
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RecordAddressIdEvent event) {
        // Reloads the address only when the event names the address currently selected. If nothing
        // is selected, or a different address changed, the event is ignored.
        String addressId = event.getAddressId();
        Logger.e("收到刷新:" + addressId);
        if (TextUtils.isEmpty(addressId)) {
            return;
        }
        if (TextUtils.isEmpty(this.addressId)) {
            return;
        }
        if (addressId.equals(this.addressId)) {
            // Flag 1 is the only value for which the callback updates the screen.
            getSingleAddr(this.addressId, 1);
        }
    }

    /**
     * 获取单个地址
     */
    public void getSingleAddr(String addrId, final int flag) {
        //获取单个地址
        HtxqApiFactory.getApi()
                .getSingleAddr(addressId)
                .enqueue(new CallBackAsCode<ApiResponse<List<AddressEntity>>>() {
                    // Fetches by the activity's current addressId field. A non-empty result shows
                    // its first entry, and an empty one clears the selection, so an address
                    // deleted elsewhere leaves the user on the empty-address layout.
                    @Override
                    public void onSuc(Response<ApiResponse<List<AddressEntity>>> response) {
                        final List<AddressEntity> addrList = response.body().getData();
                        if (addrList != null && addrList.size() > 0) {
                            try {
                                if (flag == 1) {
                                    setAddr(addrList.get(0));
                                }
                            } catch (Exception e) {
                                Logger.e(Log.getStackTraceString(e));
                            }
                        } else {
                            try {
                                if (flag == 1) {
                                    setAddr(null);
                                }
                            } catch (Exception e) {
                                Logger.e(Log.getStackTraceString(e));
                            }
                        }
                    }

                    @Override
                    public void onFail(String errCode, String errMsg) {

                    }

                    @Override
                    public void onFinish() {

                    }
                });
    }

    /**
     * 微信支付
     *
     * @param orderId
     */
    public void payWx(String orderId) {
        // An orderType of 1 selects the two-argument endpoint. Both branches expect a map with
        // appid, partnerid, prepayid, package, noncestr, timestamp and sign, and then hand all
        // seven to payUtils.openWx.
        if (orderType == 1) {
            HtxqApiFactory.getApi()
                    .shopweChatPay(orderId, 1)
                    .enqueue(new CallBackAsCode<ApiResponse<Map<String, String>>>() {
                        @Override
                        public void onSuc(Response<ApiResponse<Map<String, String>>> response) {
                            try {
                                ApiResponse apiResponse = response.body();
                                Map<String, String> res = (Map<String, String>) apiResponse.getData();
                                if (res != null) {
                                    // If any key is absent, toString on the null value throws. The
                                    // catch below logs the error, and WeChat is not opened.
                                    String appid = res.get("appid").toString();
                                    String partnerid = res.get("partnerid").toString();
                                    String prepayid = res.get("prepayid").toString();
                                    String packages = res.get("package").toString();
                                    String noncestr = res.get("noncestr").toString();
                                    String timestamp = res.get("timestamp").toString();
                                    String sign = res.get("sign").toString();
                                    payUtils.openWx(appid, partnerid, prepayid, packages, noncestr, timestamp, sign);
                                }
                            } catch (Exception e) {
                                Logger.e(Log.getStackTraceString(e));
                            }
                        }

                        @Override
                        public void onFail(String errCode, String errMsg) {

                        }

                        @Override
                        public void onFinish() {

                        }
                    });
        } else {
            HtxqApiFactory.getApi()
                    .shopweChatPay(orderId)
                    .enqueue(new CallBackAsCode<ApiResponse<Map<String, String>>>() {
                        @Override
                        public void onSuc(Response<ApiResponse<Map<String, String>>> response) {
                            try {
                                ApiResponse apiResponse = response.body();
                                Map<String, String> res = (Map<String, String>) apiResponse.getData();
                                if (res != null) {
                                    String appid = res.get("appid").toString();
                                    String partnerid = res.get("partnerid").toString();
                                    String prepayid = res.get("prepayid").toString();
                                    String packages = res.get("package").toString();
                                    String noncestr = res.get("noncestr").toString();
                                    String timestamp = res.get("timestamp").toString();
                                    String sign = res.get("sign").toString();
                                    payUtils.openWx(appid, partnerid, prepayid, packages, noncestr, timestamp, sign);
                                }
                            } catch (Exception e) {
                                Logger.e(Log.getStackTraceString(e));
                            }
                        }

                        @Override
                        public void onFail(String errCode, String errMsg) {

                        }

                        @Override
                        public void onFinish() {

                        }
                    });
        }
    }

    /**
     * @param id    对应的订单ID
     */
    public void payIntegral(String id) {
        // Redeems the order with credits instead of money. On success it shows a toast, sets the
        // payment label and goes on to the same success flow as the other payments.
        HtxqApiFactory.getApi()
                .shopIntegralPay(id)
                .enqueue(new CallBackAsCode<ApiResponse<ActivityPayBean>>() {
                    @Override
                    public void onSuc(Response<ApiResponse<ActivityPayBean>> response) {
                        try {
                            MyToast.show(getString(R.string.pay_integrel_sucess));
                            payMentType = getString(R.string.pay_integrel);
                            paySucessIntent();
                        } catch (Exception e) {
                            Logger.e(Log.getStackTraceString(e));
                        }
                    }

                    @Override
                    public void onFail(String errCode, String errMsg) {

                    }

                    @Override
                    public void onFinish() {

                    }
                });
    }

    /**
     * 支付宝
     *
     * @param orderId
     */
    public void payZhifubao(String orderId) {
        // An orderType of 1 selects the two-argument endpoint. In both branches the returned
        // string is passed to payUtils.openZfb only when it is not blank.
        if (orderType == 1) {
            HtxqApiFactory.getApi()
                    .shopAliPay(orderId, 2)
                    .enqueue(new CallBackAsCode<ApiResponse<String>>() {
                        @Override
                        public void onSuc(Response<ApiResponse<String>> response) {
                            try {
                                ApiResponse apiResponse = response.body();
                                String res = (String) apiResponse.getData();
                                if (StringUtils.isNotBlank(res)) {
                                    payUtils.openZfb(res, act);
                                }
                            } catch (Exception e) {
                                Logger.e(Log.getStackTraceString(e));
                            }
                        }

                        @Override
                        public void onFail(String errCode, String errMsg) {

                        }

                        @Override
                        public void onFinish() {

                        }
                    });
        } else {
            HtxqApiFactory.getApi()
                    .shopAliPay(orderId)
                    .enqueue(new CallBackAsCode<ApiResponse<String>>() {
                        @Override
                        public void onSuc(Response<ApiResponse<String>> response) {
                            try {
                                ApiResponse apiResponse = response.body();
                                String res = (String) apiResponse.getData();
                                if (StringUtils.isNotBlank(res)) {
                                    payUtils.openZfb(res, act);
                                }
                            } catch (Exception e) {
                                Logger.e(Log.getStackTraceString(e));
                            }
                        }

                        @Override
                        public void onFail(String errCode, String errMsg) {

                        }

                        @Override
                        public void onFinish() {

                        }
                    });
        }
    }


    /**
     * 支付成功之后的回调，跳转到我的订单(自购的)
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MySelfPayEvent event) {
        // Posted after a payment made through PayUtils succeeds. It leads to the same navigation
        // as a credit payment.
        paySucessIntent();
    }

    /**
     * 支付成功之后的回调，跳转到我的订单
     */
    private void paySucessIntent() {
        // If the user is not logged in, only the login screen opens, and this screen stays
        // underneath. Otherwise the popup is closed, the order list opens with type 0, and this
        // screen finishes so it cannot be paid again.
        boolean isLogin = UserDao.checkUserIsLogin();
        if (isLogin == false) {
            showLoginDialog();
        } else {
            payUtils.closePop();
            intent = new Intent(act, MyOrderActivity.class);
            intent.putExtra("type", 0);
            startActivity(intent);
            finish();
        }
    }

    /**
     * 未登录，跳转到登录页
     */
    private void showLoginDialog() {
        // Starts the login screen without finishing this one, so the user comes back to the same
        // checkout afterwards.
        Intent intent = new Intent(act, LoginActivity.class);
        startActivity(intent);
    }

    /**
     * The click listener is attached again because onStop removed it. Returning from an external
     * payment app therefore restores the popup's pay button.
     */
    @Override
    public void onResume() {
        super.onResume();
        payUtils.setClickPayListener(clickPayInterface);
    }

    /**
     * Both PayUtils listeners are detached whenever the screen is no longer visible. Only the
     * click listener is attached again in onResume.
     */
    @Override
    public void onStop() {
        super.onStop();
        payUtils.removePaySuccessListener();
        payUtils.removeClickPayListener();
    }

}
