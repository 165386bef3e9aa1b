/*
 * Shows a goods item's first spec and optional second spec as tag lists and lets the user pick one
 * of each plus a quantity. On confirm it places an order, adds to the cart or updates a cart
 * entry, depending on the "falgs" extra. The GoodDtailBean and DtailRemerBean extras read in
 * initView feed initDate, which builds the tag lists and shows either the unselected price range
 * or the prices of the preselected first spec. initListener must run last so tag clicks, the
 * quantity field and the buttons work. The fields position1, position2, price1, price2, quantity
 * and totalCount carry the selection between the listeners and the confirm click, and results
 * leave through back, backSpeci or MoreGoodSureOrderActivity.
 */
package com.calverio.life.ui.shop.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calverio.life.R;
import com.calverio.life.base.BaseActivity;
import com.calverio.life.bean.DtailRemerBean;
import com.calverio.life.bean.GoodDtailBean;
import com.calverio.life.bean.GoodDtailBean.GoodsBean;
import com.calverio.life.bean.GoodDtailBean.SpecListOneBean;
import com.calverio.life.bean.GoodDtailBean.SpecListOneBean.SkuBean;
import com.calverio.life.bean.GoodDtailBean.SpecTwoListBean;
import com.calverio.life.bean.GoodSureOrderbean;
import com.calverio.life.bean.Msg;
import com.calverio.life.eventbus.RefreshGoodCar;
import com.calverio.life.eventbus.RefreshShopCartCount;
import com.calverio.life.net.MessageTask;
import com.calverio.life.net.callback.ApiCallBack2;
import com.calverio.life.util.Logger;
import com.calverio.life.util.NetUtil;
import com.calverio.life.util.PopupUtil;
import com.calverio.life.util.StringUtils;
import com.calverio.life.view.MyTextView;
import com.calverio.life.view.MyTextViewBlack;
import com.calverio.life.view.widget.Tag;
import com.calverio.life.view.widget.TagListView;
import com.calverio.life.view.TagView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品的规格显示
 */
public class SpeciShowSelectActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Copied from the goods bean; the value 1 makes isInteger true, so prices and the currency
     * prefix are shown without a decimal point.
     */
    private int goodsType;
    private DtailRemerBean dtailRemer;
    /**
     * Set only in edit mode (flags 1), from the caller's DtailRemerBean, and passed unchanged to
     * updateCart.
     */
    private String cartIds;
    private RelativeLayout rl_back, rlSelectCount;
    private ImageButton ibClose, ibAdd;
    private ImageView imageView;
    /**
     * Currency prefix placed before every displayed price; initView swaps it for the no-point
     * label when isInteger is true.
     */
    String showFuhao;
    EditText etCount;
    private TagListView mTagListView1;
    private TagListView mTagListView2;
    /**
     * One Tag per spec, built once; each tag id is its list index, which the click listeners read
     * back as position1 or position2.
     */
    private final List<Tag> mTags1 = new ArrayList<Tag>();
    private final List<Tag> mTags2 = new ArrayList<Tag>();
    private LinearLayout llSpec1, llSpec2, llDetailOk;
    private TextView tagTitle1, tagTitle2;
    private TextView tv_old_price;
    TextView tvSalePrice;// 最终价格
    private MyTextViewBlack tvOk, tvSaleOver;
    private MyTextView tvYunfei;
    private TextView tvQuantity;//总库存
    private GoodDtailBean goodDtailBean;
    private GoodsBean goods;
    private List<SpecListOneBean> specOneList;
    ImageButton ibMinus;
    List<SpecTwoListBean> specTwoList;
    Intent intent;
    /**
     * Cart entry position from the caller, set only when flags is 1 and echoed back by backSpeci.
     */
    private int position;
    /**
     * Read from the "falgs" extra, -1 when absent. The confirm branch treats 1 as editing a cart
     * entry, 2 as adding to the cart and 3 as buying now.
     */
    private int flags;
    private int orderType;
    /**
     * price1 is the chosen first spec's sale price, price2 the chosen second spec's extra price,
     * and totalPrice their sum. For example 12.5 + 3.0 shows as 15.5, while 12.0 + 3.0 shows as
     * 15.
     */
    double price1 = 0.0;
    double price2 = 0.0;// 规格group2
    double totalPrice = 0.0; //总价格
    /**
     * Stock limit for the quantity checks: the goods' total stock until a first spec is chosen,
     * then that spec's sku quantity.
     */
    int quantity;
    private TextView tvLineCount;
    /**
     * Selections the cart entry started with; if both still match on confirm, no update request is
     * sent.
     */
    private int initPositionSpec1;
    private int initPositionSpec2;
    /**
     * Current quantity, kept in step with etCount by the text watcher and the plus and minus
     * buttons.
     */
    int totalCount;
    private ImageLoader imageLoader;
    DisplayImageOptions options;
    private String specName2;
    String specName1;
    private String isJF;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_speci_show_select);
        initView();
        initDate();
        initListener();
    }

    /**
     * Selected index in each spec list, -1 meaning none. Set from the caller's DtailRemerBean in
     * setUpDataOne and setUpDataTwo, then by tag clicks.
     */
    int position1 = -1;
    int position2 = -1;

    /**
     * Reads the extras and binds views; it must run before initDate, which uses goodDtailBean,
     * dtailRemer and showFuhao. Both bean extras are dereferenced directly, so the caller has to
     * supply them.
     */
    private void initView() {
        intent = getIntent();
        flags = intent.getIntExtra("falgs", -1);
        goodDtailBean = (GoodDtailBean) intent.getSerializableExtra("GoodDtailBean");
        dtailRemer = (DtailRemerBean) intent.getSerializableExtra("GoodDtailRemer");
        goodsType = goodDtailBean.goodsType;//整数隐藏小数点的判断
        if (getIntent().hasExtra("JF")) {
            isJF = intent.getStringExtra("JF");
        }

        imageLoader = ImageLoader.getInstance();
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.default_head)
                .showImageForEmptyUri(R.drawable.default_head)
                .showImageOnFail(R.drawable.default_head)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565).build();

        mTagListView1 = (TagListView) findViewById(R.id.tagList1);
        mTagListView2 = (TagListView) findViewById(R.id.tagList2);
        tv_old_price = (TextView) findViewById(R.id.tv_old_price);

        rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        llSpec1 = (LinearLayout) findViewById(R.id.llSpec1);
        llSpec2 = (LinearLayout) findViewById(R.id.llSpec2);
        tagTitle1 = (TextView) findViewById(R.id.tagTitle1);
        tagTitle2 = (TextView) findViewById(R.id.tagTitle2);
        tvSalePrice = (TextView) findViewById(R.id.tvSalePrice);
        tvQuantity = (TextView) findViewById(R.id.tvQuantity);
        ibClose = (ImageButton) findViewById(R.id.ibClose);
        tvYunfei = (MyTextView) findViewById(R.id.tvYunfei);

        llDetailOk = (LinearLayout) findViewById(R.id.llDetailOk);
        tvOk = (MyTextViewBlack) findViewById(R.id.tvOk);
        tvSaleOver = (MyTextViewBlack) findViewById(R.id.tvSaleOver);
        imageView = (ImageView) findViewById(R.id.imageView);
        ibMinus = (ImageButton) findViewById(R.id.ibMinus);
        etCount = (EditText) findViewById(R.id.etCount);
        ibAdd = (ImageButton) findViewById(R.id.ibAdd);
        rlSelectCount = (RelativeLayout) findViewById(R.id.rlSelectCount);
        tvLineCount = (TextView) findViewById(R.id.tvLineCount);

        // Strikes through the market price so it reads as the old price next to the sale price.
        tv_old_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        showFuhao = getString(R.string.label_show_money);
        if (isInteger()) {
            showFuhao = getResources().getString(R.string.label_no_point_money);
        }

        // Restores the remembered quantity; the minus icon looks disabled at 1 or below because
        // that button never decrements past 1.
        totalCount = dtailRemer.getCount();
        etCount.setText(totalCount + "");
        if (totalCount > 1) {
            ibMinus.setImageResource(R.drawable.icon_minus_enable);
        } else {
            ibMinus.setImageResource(R.drawable.icon_minus_unable);
        }

        // In edit mode the quantity controls are hidden, and the cart ids and original positions
        // are kept for the confirm branch.
        if (1 == flags) {
            rlSelectCount.setVisibility(View.GONE);
            tvLineCount.setVisibility(View.GONE);
            cartIds = dtailRemer.getCartIds();
            position = dtailRemer.getPosition();
            initPositionSpec1 = dtailRemer.getPosition1();
            initPositionSpec2 = dtailRemer.getPosition2();
        }
    }

    /**
     * 不显示小数点
     */
    private boolean isInteger() {
        boolean flag = false;
        if (goodsType == 1) {//整数
            flag = true;
        }
        return flag;
    }

    /**
     * llSpec2 is never made visible here, so an empty first list hides the second section even
     * when a second list exists.
     */
    private void initDate() {
        // The sold-out label appears only when total stock is zero or below.
        tvSaleOver.setVisibility(goodDtailBean.totalStock > 0 ? View.GONE : View.VISIBLE);

        goods = goodDtailBean.goods;
        specOneList = goodDtailBean.specOneList;
        specTwoList = goodDtailBean.specTwoList;

        //设置数据
        if (specOneList == null || specOneList.size() <= 0) { //如果为空，则不选
            llSpec1.setVisibility(View.GONE);
            llSpec2.setVisibility(View.GONE);
        } else {
            String sepcOneListTitle = goods.sepcOneListTitle;
            // A blank title falls back to a default label, which also feeds the toasts naming the
            // spec to choose.
            if (!StringUtils.isNotBlank(sepcOneListTitle)) {
                sepcOneListTitle = "规格1";
            }
            specName1 = sepcOneListTitle;
            tagTitle1.setText(sepcOneListTitle);
            setUpDataOne(specOneList);
        }

        if (specTwoList == null || specTwoList.size() <= 0) {
            llSpec2.setVisibility(View.GONE);
        } else {
            String specTwoListTitle = goods.specTwoListTitle;
            if (!StringUtils.isNotBlank(specTwoListTitle)) {
                specTwoListTitle = "规格2";
            }
            specName2 = specTwoListTitle;
            tagTitle2.setText(specTwoListTitle);
            setUpDataTwo(specTwoList);
        }
        // setUpDataTwo has already run, so price2 already holds the preselected second spec's
        // price when tagList1OnItem sums the total.
        if (position1 == -1) {//未选择时
            initNoselect();
        } else {
            tagList1OnItem(position1);
        }
    }

    /**
     * Fills the unselected state from goods-level strings shown as given. The market price is
     * hidden when blank or "0.00", and the fee shows the free-shipping label when blank or equal
     * to the literal zero-fee text. quantity becomes total stock so the quantity checks have a
     * limit before any spec is picked.
     */
    private void initNoselect() {
        String minMarketPrice = goodDtailBean.minMarketPrice;
        if (StringUtils.isNotBlank(minMarketPrice) && !"0.00".equals(minMarketPrice)) {
            tv_old_price.setText(minMarketPrice);
        } else
            tv_old_price.setVisibility(View.GONE);
        String expressPrice = goodDtailBean.expressPrice;
        if (StringUtils.isNotBlank(expressPrice) && !"\u00a50.0".equals(expressPrice)) {
            tvYunfei.setText("运费:" + expressPrice);
        } else {
            tvYunfei.setText("运费:免运费");
        }
        tvSalePrice.setText(goodDtailBean.priceRange);
        quantity = goodDtailBean.totalStock;
        tvQuantity.setText("库存" + quantity + "件");
        if (specOneList != null && specOneList.size() > 0) {
            imageLoader.displayImage(specOneList.get(0).sku.imageSnap, imageView, options);
        }
    }

    /**
     * Wires the buttons to onClick, both tag lists to selection handlers and the quantity field to
     * a watcher that clamps input.
     */
    private void initListener() {
        rl_back.setOnClickListener(this);
        ibClose.setOnClickListener(this);
        ibMinus.setOnClickListener(this);
        ibAdd.setOnClickListener(this);
        llDetailOk.setOnClickListener(this);

        mTagListView1.setOnTagClickListener(new TagListView.OnTagClickListener() {

            @Override
            public void onTagClick(TagView tagView, Tag tag) {
                // The tag view id is the list index assigned in setUpDataOne.
                position1 = tagView.getId();
                Logger.e("控件位置1:" + position1);
                tagList1OnItem(position1);
                Logger.e("check:" + tagView.isChecked());
                // Every first-spec change resets the quantity text to 1, and the watcher then sets
                // totalCount to 1.
                etCount.setText("1");
            }
        });

        mTagListView2.setOnTagClickListener(new TagListView.OnTagClickListener() {
            @Override
            public void onTagClick(TagView tagView, Tag tag) {
                // A second spec is refused until a first one is chosen; the tag is unchecked and
                // given the normal text colour again.
                if (position1 == -1) {
                    PopupUtil.toast("请先选择" + specName1);
                    tagView.setChecked(false);
                    tagView.setTextColor(getResources().getColor(R.color.color_text));
                } else {
                    position2 = tagView.getId();
                    Logger.e("控件位置2:" + position2);
                    // This local name shadows the field, so the outer list is reached through
                    // SpeciShowSelectActivity.this.
                    SpecTwoListBean specTwoList = SpeciShowSelectActivity.this.specTwoList.get(position2);
                    price2 = specTwoList.specPrice;
                    totalPrice = price1 + price2;
                    // Whole totals are printed without a fraction, so 15.0 shows as 15.
                    if (totalPrice % 1 == 0) {
                        tvSalePrice.setText(showFuhao + new Double(totalPrice).intValue());
                    } else {
                        tvSalePrice.setText(showFuhao + totalPrice);
                    }
                }
            }
        });

        etCount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String trim = s.toString().trim();
                // Calling setText inside onTextChanged runs this watcher again with the new text,
                // so the current call stops there. An empty entry or one starting with 0, such as
                // "05", is replaced by "1".
                if (trim.equals("0") || trim.startsWith("0") || trim.equals("") || trim.length() == 0) {
                    etCount.setText("1");
                    return;
                }
                // A count above 1 that exceeds quantity is replaced by quantity. That setText
                // re-enters the watcher, so totalCount ends at quantity; for example, with stock
                // 5, typing 8 leaves 5.
                if (!TextUtils.isEmpty(trim)) {
                    totalCount = Integer.parseInt(trim);
                    if (totalCount > 1) {
                        if (totalCount > quantity) {
                            PopupUtil.toast("数量超出范围");
                            etCount.setText(quantity + "");
                        }
                        ibMinus.setImageResource(R.drawable.icon_minus_enable);
                    } else {//totalCount<=1
                        ibMinus.setImageResource(R.drawable.icon_minus_unable);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
            case R.id.ibClose:
                back();
                break;

            case R.id.ibMinus:
                // Minus stops at 1 and greys its icon on reaching 1; the new text also passes
                // through the watcher.
                if (totalCount > 1) {
                    totalCount--;
                    if (totalCount == 1) {
                        ibMinus.setImageResource(R.drawable.icon_minus_unable);
                    }
                    etCount.setText(totalCount + "");
                }
                break;

            case R.id.ibAdd:
                // The increment happens either way. The setText goes through the watcher, which
                // turns any count above quantity back into quantity and resets totalCount.
                if (totalCount > quantity) {
                    PopupUtil.toast("数量超出范围");
                }
                totalCount++;
                etCount.setText(totalCount + "");
                if (totalCount == 2) {
                    ibMinus.setImageResource(R.drawable.icon_minus_enable);
                }
                break;

            // Confirm needs a first spec, and a second spec whenever a second list exists. Outside
            // edit mode the count must be positive and within stock, and fast repeat clicks are
            // ignored.
            case R.id.llDetailOk:
                if (position1 < 0) {
                    PopupUtil.toast("请选择" + specName1);
                } else if (specTwoList != null && specTwoList.size() > 0 && position2 < 0) {
                    PopupUtil.toast("请选择" + specName2);
                } else {
                    if (1 != flags) {// 非修改操作
                        if (totalCount <= 0) {
                            PopupUtil.toast("请添加商品数量");
                            break;
                        }
                        if (totalCount > quantity) {
                            PopupUtil.toast("数量超出范围");
                            break;
                        }
                    }
                    if (NetUtil.isFastDoubleClick())
                        break;
                    // Ids come from the selected indexes; specTwoId stays "" when there is no
                    // second list.
                    String specOneId = specOneList.get(position1).specId;
                    String specTwoId = "";
                    if (specTwoList != null && specTwoList.size() > 0) {
                        specTwoId = specTwoList.get(position2).specId;
                    }
                    String goodsId = goodDtailBean.goods.goodsId;
                    // orderType is 1 for goods shown as integers and 0 otherwise, and goes as the
                    // first argument to goodSureOrder.
                    if (3 == flags) { //立即购买去款
                        orderType = 0;//普通订单
                        if (isInteger()) {
                            orderType = 1;//整数
                        }
                        Logger.e("ordertype:" + orderType);
                        goodSureorder(orderType, goodsId, totalCount, specOneId, specTwoId);
                    } else if (2 == flags) {
                        addShopCar(goodsId, totalCount, specOneId, specTwoId);
                    } else if (1 == flags) {
                        // In edit mode, an unchanged pair of selections closes the page without a
                        // request.
                        if (initPositionSpec1 == position1 && initPositionSpec2 == position2) {
                            Logger.e("不请求接口");
                            back();
                        } else {
                            updateCart(goodsId, cartIds, specOneId, specTwoId);
                        }
                    }
                }
                break;
        }
    }

    /**
     * 选中规格一后刷新图片、运费、价格和库存
     */
    final void tagList1OnItem(int position) {
        SpecListOneBean specOne = specOneList.get(position);
        SkuBean specOneInfo = specOne.sku;
        imageLoader.displayImage(specOneInfo.imageSnap, imageView, options);
        boolean expressFree = specOneInfo.expressFree;//是否免运费
        double colunmCount = 0.00;
        if (expressFree) {//免运费
            tvYunfei.setText("运费:免运费");
        } else {
            colunmCount = specOneInfo.expressPrice;//运费
            tvYunfei.setText("运费:\u00a5" + colunmCount);
        }
        double markPrice = specOneInfo.markPrice;
        price1 = specOneInfo.salePrice;
        totalPrice = price1 + price2;
        if (totalPrice % 1 == 0) {
            tvSalePrice.setText(showFuhao + (int) totalPrice);
        } else {
            tvSalePrice.setText(showFuhao + totalPrice);
        }
        if (markPrice <= 0) {
            tv_old_price.setVisibility(View.GONE);
        } else {
            tv_old_price.setVisibility(View.VISIBLE);
            if (markPrice % 1 == 0) {
                tv_old_price.setText(showFuhao + (int) markPrice);
            } else {
                tv_old_price.setText(showFuhao + markPrice);
            }
        }
        quantity = specOneInfo.quantity;
        tvQuantity.setText("库存" + quantity + "件");
    }


    /**
     * Called once from initDate with a list it has checked is non-empty; it checks the caller's
     * remembered position1. When total stock is zero or below, every tag stays selectable.
     * Otherwise, each other tag whose sku quantity is zero or below is greyed and disabled.
     * setTags runs on each pass with the growing list.
     */
    private void setUpDataOne(List<SpecListOneBean> specOneList) {
        position1 = dtailRemer.getPosition1();
        Logger.i("上页获得position1:" + position1);
        for (int i = 0; i < specOneList.size(); i++) {
            SpecListOneBean who = specOneList.get(i);
            final Tag tag = new Tag();
            tag.setId(i);
            tag.setTitle(who.specName);
            if (goodDtailBean.totalStock <= 0) { //全部规格都售完
                if (i == position1) {//全选
                    tag.setChecked(true);
                    tag.setTextColor(R.color.white);
                    tag.setCheckedEnable(true);
                } else {
                    tag.setChecked(false);
                    tag.setTextColor(R.color.color_text);
                    tag.setCheckedEnable(true);
                }
            } else {//不全售完
                if (i == position1) {
                    tag.setChecked(true);
                    tag.setTextColor(R.color.white);
                    tag.setCheckedEnable(true);
                } else {
                    if (who.sku.quantity <= 0) {//售完
                        tag.setChecked(false);
                        tag.setTextColor(R.color.color_sold_out);
                        tag.setCheckedEnable(false);//售完不能选
                        tag.setBackgroundResId(R.drawable.lable_check_false);
                    } else {
                        tag.setChecked(false);
                        tag.setTextColor(R.color.color_text);
                        tag.setCheckedEnable(true);
                    }
                }
            }
            mTags1.add(tag);
            mTagListView1.setTags(mTags1);
        }
    }

    /**
     * Every second-spec tag stays selectable. The preselected one also sets price2, so the next
     * price total includes it.
     */
    private void setUpDataTwo(List<SpecTwoListBean> specTwoList) {
        position2 = dtailRemer.getPosition2();
        Logger.i("上页获得position2:" + position2);
        for (int i = 0; i < specTwoList.size(); i++) {
            SpecTwoListBean who = specTwoList.get(i);
            final Tag tag2 = new Tag();
            tag2.setId(i);
            tag2.setTitle(who.specName);
            if (i == position2) {
                tag2.setChecked(true);
                tag2.setTextColor(R.color.white);
                tag2.setCheckedEnable(true);
                price2 = who.specPrice;
            } else {
                tag2.setChecked(false);
                tag2.setTextColor(R.color.color_text);
                tag2.setCheckedEnable(true);
            }
            mTags2.add(tag2);
            mTagListView2.setTags(mTags2);
        }
    }

    /**
     * back sets the result and finishes before super runs.
     */
    @Override
    public void onBackPressed() {
        back();
        super.onBackPressed();
    }

    /**
     * In edit mode it just closes. Otherwise it returns the count and both positions in a new
     * DtailRemerBean under the extra name it was read from, with RESULT_OK.
     */
    final void back() {
        if (1 == flags) {
            finish();
            overridePendingTransition(R.anim.popup_bottom_in, R.anim.popup_bottom_out);
        } else {
            DtailRemerBean dtailRemerBean = new DtailRemerBean();
            dtailRemerBean.setCount(totalCount);
            dtailRemerBean.setPosition1(position1);
            dtailRemerBean.setPosition2(position2);
            intent = getIntent();
            intent.putExtra("GoodDtailRemer", dtailRemerBean);
            setResult(RESULT_OK, intent);
            finish();
            overridePendingTransition(R.anim.popup_bottom_in,
                    R.anim.popup_bottom_out);
        }
    }

    /**
     * Runs after a successful cart update. It returns the entry position, spec ids and names, the
     * market price, and a sale price of sku salePrice plus the second spec's price; for example,
     * 10.0 + 2.5 gives 12.5.
     */
    final void backSpeci(String specOneId, String specTwoId) {
        DtailRemerBean dtailRemerBean = new DtailRemerBean();
        dtailRemerBean.setPosition(position);
        dtailRemerBean.setSpeciOneId(specOneId);
        SpecListOneBean specListOneBean = specOneList.get(position1);
        SkuBean sku = specListOneBean.sku;
        dtailRemerBean.setSpeciOneName(specListOneBean.specName);
        dtailRemerBean.setMarkPrice(sku.markPrice);
        // This local shadows the field and stays 0 when no second spec is selected.
        double price2 = 0.0;
        if (position2 >= 0) {
            SpecTwoListBean specTwoListBean = specTwoList.get(position2);
            dtailRemerBean.setSpeciTwoId(specTwoId);
            dtailRemerBean.setSpeciTwoName(specTwoListBean.specName);
            price2 = specTwoListBean.specPrice;
        }
        dtailRemerBean.setSalePrice(sku.salePrice + price2);
        intent = getIntent();
        intent.putExtra("GoodDtailRemer", dtailRemerBean);
        setResult(RESULT_OK, intent);
        finish();
        overridePendingTransition(R.anim.popup_bottom_in,
                R.anim.popup_bottom_out);
    }

    /**
     * Only the success path is handled here: it toasts, posts cart-count and cart-refresh events,
     * then returns the selection through back.
     */
    public void addShopCar(String goodsId, int count, String specOneId, String specTwoId) {
        MessageTask.addShopCar(goodsId, count, specOneId, specTwoId, new ApiCallBack2<Msg>() {
            @Override
            public void onMsgSuccess(Msg msg) {
                super.onMsgSuccess(msg);
                PopupUtil.toast("已加入购物车");
                EventBus.getDefault().post(new RefreshShopCartCount(1));
                EventBus.getDefault().post(new RefreshGoodCar());
                back();
            }
        });
    }

    /**
     * Success returns the new specs through backSpeci, and failure closes through back, which in
     * edit mode only finishes.
     */
    public void updateCart(String goodsId, String cartIds, final String specOneId, final String specTwoId) {
        MessageTask.updateCart(goodsId, cartIds, specOneId, specTwoId, new ApiCallBack2<Msg>() {
            @Override
            public void onMsgSuccess(Msg msg) {
                super.onMsgSuccess(msg);
                backSpeci(specOneId, specTwoId);//获取：规格一id、规格二id
            }

            @Override
            public void onMsgFailure(String msg) {
                super.onMsgFailure(msg);
                back();
            }
        });
    }

    /**
     * Here flags is the order type passed from onClick, not the field. On a non-null response it
     * opens MoreGoodSureOrderActivity with the response bean, finishes this page and posts a
     * cart-count event.
     */
    public void goodSureorder(int flags, String goodid, int count, String specOneId, String specTwoId) {
        MessageTask.goodSureOrder(flags, goodid, count, specOneId, specTwoId, new ApiCallBack2<GoodSureOrderbean>() {
            @Override
            public void onMsgSuccess(GoodSureOrderbean msg) {
                super.onMsgSuccess(msg);
                if (msg != null) {
                    intent = new Intent(SpeciShowSelectActivity.this, MoreGoodSureOrderActivity.class);
                    intent.putExtra("GoodSureOrderbean", msg);
                    startActivity(intent);
                    finish();
                    EventBus.getDefault().post(new RefreshShopCartCount(2));
                }
            }
        });

    }
}
