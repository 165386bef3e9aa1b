/*
 * Shows a product's specification choices, price, stock and shipping as tags, lets the user pick
 * up to two specifications and a count, then adds to the cart, starts a direct purchase or changes
 * a cart line, depending on the "falgs" extra (2, 3 or 1). onCreate binds views and reads the
 * extras in initView, builds and restores the tag lists in initDate, then attaches the listeners.
 * The chosen indexes live in position1 and position2, the two price parts in price1 and price2,
 * the stock limit of the current choice in quantity, and the requested amount in totalCount. back
 * and backSpeci put a DtailRemerBean into the result intent before finishing, so the calling page
 * can restore or show the choice. The three network methods send a JSON body and act only in their
 * success handlers.
 */
package com.calverio.life.core.mine.mall;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calverio.life.R;
import com.calverio.life.base.BasePubActivity;
import com.calverio.life.bean.ApiResponse;
import com.calverio.life.bean.DtailRemerBean;
import com.calverio.life.bean.GoodDtailBean;
import com.calverio.life.bean.ShopSureOrderBean;
import com.calverio.life.bean.Tag;
import com.calverio.life.core.mine.order.ConfirmOrderActivity;
import com.calverio.life.event.RefreshGoodCar;
import com.calverio.life.event.RefreshShopCartCount;
import com.calverio.life.glide.LoadImageViewUtils;
import com.calverio.life.network.HtxqApiFactory;
import com.calverio.life.network.callback.CallBackAsCode;
import com.calverio.life.util.GsonUtil;
import com.calverio.life.util.Logger;
import com.calverio.life.util.MyToast;
import com.calverio.life.util.NetUtil;
import com.calverio.life.util.StringUtils;
import com.calverio.life.view.MyTextView;
import com.calverio.life.view.MyTextViewBlack;
import com.calverio.life.view.TagListView;
import com.calverio.life.view.TagView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Response;

public class SpeciShowSelectActivity extends BasePubActivity implements View.OnClickListener {
    private RelativeLayout rl_bg;
    private RelativeLayout rl_back;
    private LinearLayout llSpec1;
    private LinearLayout llSpec2;
    private TagListView mTagListView1;
    private TagListView mTagListView2;
    /**
     * Backs the first tag list. Tag ids are the list indexes, so a clicked TagView's id can be
     * used directly as an index into specOneList; mTags2 works the same way for specTwoList.
     */
    private final List<Tag> mTags1 = new ArrayList<>();
    private final List<Tag> mTags2 = new ArrayList<>();
    /**
     * -1 means nothing selected. setUpDataOne and setUpDataTwo seed these from the previous page's
     * DtailRemerBean, but only when their list is non-empty, so position1 stays -1 for a product
     * without a first specification.
     */
    private int position1 = -1, position2 = -1;
    private TextView tagTitle1, tagTitle2;//规格标签
    private TextView tvSalePrice;//价格
    private TextView tvQuantity;//库存
    private ImageButton ibClose;//关闭按钮
    private MyTextView tvYunfei;//运费
    private LinearLayout llDetailOk; //确定按钮
    private MyTextViewBlack tvOk;//确定按钮
    private ImageView imageView;//商品图片

    private GoodDtailBean.GoodsBean goods;//商品详情
    private List<GoodDtailBean.SpecListOneBean> specOneList;//规格一
    private List<GoodDtailBean.SpecTwoListBean> specTwoList;//规格二
    private DtailRemerBean dtailRemer;//上页带过来的数据

    private ImageButton ibMinus, ibAdd;//删减数量
    private EditText etCount;
    /**
     * price1 is the chosen first spec's sku sale price and price2 is the chosen second spec's
     * specPrice; totalPrice is their sum, e.g. 12.5 + 3 = 15.5.
     */
    private double price1 = 0, price2 = 0, totalPrice = 0;
    /**
     * Screen mode read from the "falgs" extra: 1 edits an existing cart line, 2 adds to the cart,
     * 3 buys directly, and -1 when the extra is absent.
     */
    private int flags;
    private Intent intent;
    private GoodDtailBean goodDtailBean;//商品详情
    private String specName1, specName2;
    private RelativeLayout rlSelectCount;//选择数量
    private TextView tvLineCount;//选择数量
    private String cartIds;
    /**
     * quantity is the stock ceiling for the count: totalStock before any first spec is applied,
     * then the chosen sku's quantity. totalCount is the requested amount, kept in step with
     * etCount by the watcher and the plus/minus buttons.
     */
    private int quantity, totalCount;
    private MyTextViewBlack tvSaleOver;//已抢光
    /**
     * Cart entry position received in edit mode; backSpeci hands it back unchanged so the caller
     * knows which row changed.
     */
    private int position;
    /**
     * In edit mode this and initPositionSpec1 hold the selection the screen opened with, so
     * confirming an unchanged choice can close without a request.
     */
    private int initPositionSpec2;
    private int goodsType;     //1-积分商品
    private String isJF;//是否是积分商品
    private String showFuhao;//价格符号
    private int orderType;//订单类型 0-普货订单 1-学分订单
    private int initPositionSpec1;
    /**
     * Fills both specification sections from goodDtailBean. It needs initView to have run first,
     * because it reads goodDtailBean, dtailRemer and the bound views.
     */
    private void initDate() {
        // The sold-out marker shows whenever total stock is zero or below.
        tvSaleOver.setVisibility(goodDtailBean.totalStock > 0 ? View.GONE : View.VISIBLE);
        goods = goodDtailBean.goods;
        specOneList = goodDtailBean.specOneList;
        specTwoList = goodDtailBean.specTwoList;
        // Without a first specification both sections are hidden, because the second list refuses
        // clicks until a first spec has been chosen.
        if (specOneList != null && specOneList.size() > 0) {
            String specName = goods.sepcOneListTitle;//规格的名称
            // A blank title falls back to a default label; specName1 is also used in the prompts
            // that ask the user to choose.
            if (!StringUtils.isNotBlank(specName)) {
                specName = "规格1";
            }
            specName1 = specName;
            tagTitle1.setText(specName);//购买的类型
            setUpDataOne(specOneList);
        } else {
            llSpec1.setVisibility(View.GONE);
            llSpec2.setVisibility(View.GONE);
        }

        if (specTwoList != null && specTwoList.size() > 0) {
            String specName = goods.specTwoListTitle;
            if (!StringUtils.isNotBlank(specName)) {
                specName = "规格2";
            }
            specName2 = specName;
            tagTitle2.setText(specName);
            setUpDataTwo(specTwoList);
        } else {
            llSpec2.setVisibility(View.GONE);
        }

        // setUpDataTwo has already run here, so a restored second choice has set price2 and the
        // price shown by tagList1OnItem includes it. With no restored first choice, product-wide
        // values are shown instead.
        if (position1 == -1) {
            initNoselect();
        } else {
            tagList1OnItem(position1);
        }
    }

    private void initListener() {
        rl_back.setOnClickListener(this);
        ibClose.setOnClickListener(this);
        ibMinus.setOnClickListener(this);
        ibAdd.setOnClickListener(this);
        llDetailOk.setOnClickListener(this);
        mTagListView1.setOnTagClickListener(new TagListView.OnTagClickListener() {
            @Override
            public void onTagClick(TagView view, Tag tag) {
                // The view id is the Tag id set in setUpDataOne, i.e. the index in specOneList.
                position1 = view.getId();
                Logger.e("控件位置1:" + position1);
                tagList1OnItem(position1);
                Logger.e("check:" + view.isChecked());
                // tagList1OnItem has just replaced quantity with the new sku's stock, so resetting
                // to one makes the watcher check the count against that new limit.
                etCount.setText("1");
            }
        });

        mTagListView2.setOnTagClickListener(new TagListView.OnTagClickListener() {
            @Override
            public void onTagClick(TagView view, Tag tag) {
                // A second spec cannot be picked before the first; the tag's checked look is
                // undone and the position is left unchanged.
                if (position1 == -1) {
                    MyToast.show("请先选择" + specName1);
                    view.setChecked(false);
                    view.setTextColor(getResources().getColor(R.color.black));
                    return;
                }
                position2 = view.getId();
                Logger.e("控件位置2:" + position2);
                // This price path bypasses setPriceText and prefixes showFuhao: 10.0 + 5.0 shows
                // the symbol and "15", while 10.0 + 2.5 shows "12.5".
                GoodDtailBean.SpecTwoListBean specTwo = specTwoList.get(position2);
                price2 = specTwo.specPrice;
                totalPrice = price1 + price2;
                // A remainder of zero when dividing by one means a whole number, which is then
                // shown without ".0".
                if (totalPrice % 1 == 0) {
                    tvSalePrice.setText(showFuhao + new Double(totalPrice).intValue());
                } else {
                    tvSalePrice.setText(showFuhao + totalPrice);
                }
            }
        });

        etCount.addTextChangedListener(new TextWatcher() {//监听数量输入变化
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String mStrCount = s.toString().trim();
                // Any count that is empty or starts with "0" is replaced by "1", so "07" becomes
                // "1", not "7". The setText call re-runs this watcher for the new text, so the
                // current call stops there.
                if (mStrCount.equals("0") || mStrCount.startsWith("0") || mStrCount.equals("") || mStrCount.length() == 0) {
                    etCount.setText("1");
                    return;
                }
                // The parsed text becomes totalCount, so typing and the plus/minus buttons share
                // one value.
                if (!TextUtils.isEmpty(mStrCount)) {
                    totalCount = Integer.parseInt(mStrCount);
                    // At one or below the minus button is shown grey, since ib_minus never goes
                    // below one.
                    if (totalCount <= 1) {
                        ibMinus.setImageResource(R.drawable.shop_count_delete_gray);
                    } else {
                        // Over the stock limit the text is reset to quantity, which re-runs this
                        // watcher. With quantity 5, typing 8 shows a toast, writes "5", and the
                        // second pass sets totalCount to 5.
                        if (totalCount > quantity) {
                            MyToast.show("数量超出范围");
                            etCount.setText("" + quantity);
                        }
                        ibMinus.setImageResource(R.drawable.shop_count_delete_black);
                    }
                }
                // Setting text moves the cursor, so it is put back at the end after every change,
                // including the resets above.
                etCount.setSelection(etCount.getText().toString().trim().length());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    /**
     * Shows product-wide shipping, price and stock while no first specification is chosen.
     */
    private void initNoselect() {
        String yunfei = goodDtailBean.expressPrice;
        // expressPrice is a ready-made display string; blank or "¥0.0" is shown as free shipping.
        if (StringUtils.isNotBlank(yunfei) && !"¥0.0".equals(yunfei)) {
            tvYunfei.setText("运费:" + yunfei);
        } else {
            tvYunfei.setText("运费:免运费");
        }
        setPriceText(goodDtailBean.salePrice, goodDtailBean.saleIntegral, tvSalePrice);
        quantity = goodDtailBean.totalStock;
        tvQuantity.setText("库存" + quantity + "件");
        if (specOneList != null && specOneList.size() > 0) {
            // With no spec chosen, the image comes from the first entry's sku snapshot.
            LoadImageViewUtils.LoadImageView(this, specOneList.get(0).sku.imageSnap, 0, imageView);
        }
    }

    /**
     * initView must run before initDate because it loads the extras that initDate reads. The
     * TextWatcher is attached last, so the count written during initView is not yet checked
     * against stock.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_speci);
        initView();
        mImmersionBar.transparentStatusBar().init();
        initDate();
        initListener();
    }

    /**
     * Fades the dimmed background in only after the enter transition finishes, so the dim does not
     * slide in with the sheet.
     */
    @Override
    public void onEnterAnimationComplete() {
        isCloseAct(false);
        super.onEnterAnimationComplete();
    }

    /**
     * Both GoodDtailBean and GoodDtailRemer extras are dereferenced without checks, so the caller
     * must supply them.
     */
    public void initView() {
        intent = getIntent();
        flags = intent.getIntExtra("falgs", -1);
        goodDtailBean = (GoodDtailBean) intent.getSerializableExtra("GoodDtailBean");
        dtailRemer = (DtailRemerBean) intent.getSerializableExtra("GoodDtailRemer");//上页带过来的数据
        goodsType = goodDtailBean.goodsType;
        if (getIntent().hasExtra("JF")) {
            isJF = intent.getStringExtra("JF");
        }
        rl_bg = findViewById(R.id.rl_bg);
        mTagListView1 = findViewById(R.id.tagview1);
        mTagListView2 = findViewById(R.id.tagview2);
        rl_back = findViewById(R.id.rl_back);
        llSpec1 = findViewById(R.id.ll_spec1);
        llSpec2 = findViewById(R.id.ll_spec2);
        tagTitle1 = findViewById(R.id.tag_title1);
        tagTitle2 = findViewById(R.id.tag_title2);
        tvSalePrice = findViewById(R.id.tv_sale_price);
        tvQuantity = findViewById(R.id.tv_quantity);
        ibClose = findViewById(R.id.ib_close);
        tvYunfei = findViewById(R.id.tv_yunfei);
        llDetailOk = findViewById(R.id.ll_detail_ok);
        tvOk = findViewById(R.id.tv_ok);
        tvSaleOver = findViewById(R.id.tv_sale_over);
        imageView = findViewById(R.id.imageView);
        ibMinus = findViewById(R.id.ib_minus);
        etCount = findViewById(R.id.et_count);
        ibAdd = findViewById(R.id.ib_add);
        rlSelectCount = findViewById(R.id.rl_select_count);
        tvLineCount = findViewById(R.id.tv_line_count);

        // The currency symbol is the default; goods of type 1 use the integral label instead, both
        // here and in the price text built on tag clicks.
        showFuhao = getString(R.string.money_fuhao);
        if (isInteger()) {
            showFuhao = getResources().getString(R.string.jifen);
        }

        // The count restored from the previous page decides whether the minus button starts active
        // or grey.
        totalCount = dtailRemer.getCount();
        etCount.setText("" + totalCount);
        if (totalCount > 1) {
            ibMinus.setImageResource(R.drawable.shop_count_delete_black);
        } else {
            ibMinus.setImageResource(R.drawable.shop_count_delete_gray);
        }

        // In edit mode the count row is hidden because updateCart sends no quantity, and the cart
        // ids and opening selection are kept. Limited-purchase goods also hide the row, leaving
        // totalCount at the restored value.
        if (1 == flags) {//修改购物车
            rlSelectCount.setVisibility(View.GONE);
            tvLineCount.setVisibility(View.GONE);
            cartIds = dtailRemer.getCartIds();
            position = dtailRemer.getPosition();
            initPositionSpec1 = dtailRemer.getPosition1();
            initPositionSpec2 = dtailRemer.getPosition2();
        } else if (goodDtailBean.limitPurchase) {
            rlSelectCount.setVisibility(View.GONE);
            tvLineCount.setVisibility(View.GONE);
        } else {
            rlSelectCount.setVisibility(View.VISIBLE);
            tvLineCount.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                back();
                break;
            case R.id.ib_close:
                back();
                break;
            // Checks run in order: first spec, then second spec if any exist, then the count, and
            // only then the double-click guard.
            case R.id.ll_detail_ok:
                if (position1 < 0) {
                    MyToast.show("请选择" + specName1);
                    return;
                }
                if (specTwoList != null && specTwoList.size() > 0) {
                    if (position2 < 0) {
                        MyToast.show("请选择" + specName2);
                        return;
                    }
                }
                // Count checks are skipped in edit mode, since updateCart does not send a count.
                if (1 != flags) {
                    if (totalCount <= 0) {
                        MyToast.show("请添加商品数量");
                        return;
                    }
                    if (totalCount > quantity) {
                        MyToast.show("数量超出范围");
                        return;
                    }
                }
                // Ignores a confirm that follows the previous one too quickly, so only one request
                // is sent.
                if (NetUtil.isFastDoubleClick()) {
                    return;
                }
                // Spec ids come from the selected indexes; specTwoId stays an empty string for
                // goods without a second specification.
                String specOneId = specOneList.get(position1).specId;
                String specTwoId = "";
                if (specTwoList != null && specTwoList.size() > 0) {
                    specTwoId = specTwoList.get(position2).specId;
                }
                String goodsId = goodDtailBean.goods.goodsId;
                // For direct purchase the order type is 1 for goods of type 1 and 0 otherwise, and
                // it is passed with the request.
                if (3 == flags) {//直接购买
                    orderType = 0;
                    if (isInteger()) {
                        orderType = 1;
                    }
                    Logger.e("ordertype:" + orderType);
                    goodSureorder(orderType, goodsId, totalCount, specOneId, specTwoId);
                } else if (2 == flags) {//添加购物车
                    addShopCar(goodsId, totalCount, specOneId, specTwoId);
                } else if (1 == flags) {//确定修改购物车选择
                    // If the selection matches what the screen opened with, the screen closes
                    // without calling updateCart.
                    if (initPositionSpec1 == position1 && initPositionSpec2 == position2) {
                        Logger.e("不请求接口");
                        back();
                    } else {
                        updateCart(goodsId, cartIds, specOneId, specTwoId);
                    }
                }
                break;
            // The increment is written to etCount, and the watcher clamps it: with quantity 5 and
            // totalCount 5, pressing plus gives 6, the watcher resets the text to "5" and
            // totalCount ends at 5.
            case R.id.ib_add:
                if (totalCount > quantity) {
                    MyToast.show("数量超出范围");
                }
                totalCount = totalCount + 1;
                etCount.setText("" + totalCount);
                // Going from one to two is the only step that turns the grey minus icon active.
                if (totalCount == 2) {
                    ibMinus.setImageResource(R.drawable.shop_count_delete_black);
                }
                break;
            case R.id.ib_minus:
                // Decrementing stops at one, and the icon turns grey on reaching it.
                if (totalCount > 1) {
                    totalCount = totalCount - 1;
                    if (totalCount == 1) {
                        ibMinus.setImageResource(R.drawable.shop_count_delete_gray);
                    }
                    etCount.setText("" + totalCount);
                }
                break;
        }
    }

    /**
     * Only goodsType 1 counts as integral goods; this picks the price symbol, the order type and
     * the "JF" extra passed on.
     */
    private boolean isInteger() {
        if (goodsType == 1) {
            return true;
        }
        return false;
    }

    /**
     * Goes through back so the current count and positions are put into the result before closing.
     */
    @Override
    public void onBackPressed() {
        back();
        super.onBackPressed();
    }

    /**
     * In edit mode the screen just closes. Otherwise it returns the current count and both
     * positions under the same "GoodDtailRemer" key it was opened with, so reopening the sheet
     * restores the choice.
     */
    private void back() {
        if (1 == flags) {
            // The dim is cleared at once so it does not linger during the bottom exit animation.
            isCloseAct(true);
            finish();
            overridePendingTransition(R.anim.bottom_in, R.anim.bottom_out);
        } else {
            DtailRemerBean dtailRemerBean = new DtailRemerBean();
            dtailRemerBean.setCount(totalCount);
            dtailRemerBean.setPosition1(position1);
            dtailRemerBean.setPosition2(position2);
            intent = getIntent();
            intent.putExtra("GoodDtailRemer", dtailRemerBean);
            setResult(RESULT_OK, intent);
            isCloseAct(true);
            finish();
            overridePendingTransition(R.anim.bottom_in, R.anim.bottom_out);
        }
    }

    /**
     * Runs after a successful cart update and returns the cart position, the new spec ids and
     * names, the mark price, and a sale price of the sku's price plus the second spec's price,
     * e.g. 20 + 4 = 24.
     */
    private void backSpeci(String specOneId, String specTwoId) {
        DtailRemerBean dtailRemerBean = new DtailRemerBean();
        dtailRemerBean.setPosition(position);
        dtailRemerBean.setSpeciOneId(specOneId);
        GoodDtailBean.SpecListOneBean specListOneBean = specOneList.get(position1);
        GoodDtailBean.SpecListOneBean.SkuBean skuBean = specListOneBean.sku;
        dtailRemerBean.setSpeciOneName(specListOneBean.specName);
        dtailRemerBean.setMarkPrice(skuBean.markPrice);
        double specPrice2 = 0;
        // Second-spec id and name are set only when a second spec is chosen; otherwise specPrice2
        // stays 0 and the sale price is the sku price alone.
        if (position2 >= 0) {
            GoodDtailBean.SpecTwoListBean specTwoListBean = specTwoList.get(position2);
            dtailRemerBean.setSpeciTwoId(specTwoId);
            dtailRemerBean.setSpeciTwoName(specTwoListBean.specName);
            specPrice2 = specTwoListBean.specPrice;
        }
        dtailRemerBean.setSalePrice(skuBean.salePrice + specPrice2);
        intent = getIntent();
        intent.putExtra("GoodDtailRemer", dtailRemerBean);
        setResult(RESULT_OK, intent);
        finish();
        overridePendingTransition(R.anim.bottom_in, R.anim.bottom_out);
    }

    /**
     * true clears the background at once; false animates it from transparent to translucent black
     * over 150 ms, with ArgbEvaluator blending each colour channel.
     */
    private void isCloseAct(boolean isClose) {
        if (isClose) {
            rl_bg.setBackgroundColor(getResources().getColor(R.color.transparent));
        } else {
            ValueAnimator colorAnimation = ValueAnimator.ofObject(new ArgbEvaluator(),
                    getResources().getColor(R.color.transparent),
                    getResources().getColor(R.color.alpha_35_black));
            colorAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

                @Override
                public void onAnimationUpdate(ValueAnimator animator) {
                    int mColorValue = (int) animator.getAnimatedValue();
                    rl_bg.setBackgroundColor(mColorValue);
                }
            });
            colorAnimation.setDuration(150);
            colorAnimation.start();
        }
    }

    /**
     * Builds one tag per first-spec entry, with id equal to its index, and checks the entry whose
     * index equals the restored position1. When total stock is above zero, any other entry whose
     * sku has no stock is greyed and cannot be checked; when total stock is zero or below, every
     * entry stays selectable.
     */
    private void setUpDataOne(List<GoodDtailBean.SpecListOneBean> orderStatuses) {
        position1 = dtailRemer.getPosition1();
        Logger.i("上页获得position1:" + position1);
        for (int i = 0; i < orderStatuses.size(); i++) {
            GoodDtailBean.SpecListOneBean specOne = orderStatuses.get(i);
            Tag tag = new Tag();
            tag.setId(i);
            tag.setTitle(specOne.specName);
            if (goodDtailBean.totalStock <= 0) {
                if (i == position1) {
                    tag.setChecked(true);
                    tag.setTextColor(R.color.white);
                    tag.setCheckedEnable(true);
                } else {
                    tag.setChecked(false);
                    tag.setTextColor(R.color.black);
                    tag.setCheckedEnable(true);
                }
            } else {
                if (i == position1) {
                    tag.setChecked(true);
                    tag.setTextColor(R.color.white);
                    tag.setCheckedEnable(true);
                } else {
                    if (specOne.sku.quantity <= 0) {
                        tag.setChecked(false);
                        tag.setTextColor(R.color.text_line_strke);
                        tag.setCheckedEnable(false);
                        tag.setBackgroundResId(R.drawable.gg_shape_select_noclick);
                    } else {
                        tag.setChecked(false);
                        tag.setTextColor(R.color.black);
                        tag.setCheckedEnable(true);
                    }
                }

            }
            mTags1.add(tag);
            mTagListView1.setTags(mTags1);
        }
    }

    /**
     * Builds the second-spec tags with no stock checks. A restored selection also sets price2, so
     * the first-spec price applied later in initDate already includes it.
     */
    private void setUpDataTwo(List<GoodDtailBean.SpecTwoListBean> orderStatuses) {
        position2 = dtailRemer.getPosition2();
        Logger.i("上页获得position2:" + position2);
        for (int i = 0; i < orderStatuses.size(); i++) {
            GoodDtailBean.SpecTwoListBean specOne = orderStatuses.get(i);
            Tag tag = new Tag();
            tag.setId(i);
            tag.setTitle(specOne.specName);
            if (i == position2) {
                tag.setChecked(true);
                tag.setTextColor(R.color.white);
                tag.setCheckedEnable(true);
                price2 = specOne.specPrice;
            } else {
                tag.setChecked(false);
                tag.setTextColor(R.color.black);
                tag.setCheckedEnable(true);
            }
            mTags2.add(tag);
            mTagListView2.setTags(mTags2);
        }
    }

    /**
     * Applies the chosen first spec's sku: shipping text from expressFree or expressPrice, the
     * combined price with the current price2 through setPriceText, and the sku's stock as the new
     * count limit.
     */
    private void tagList1OnItem(int position) {
        GoodDtailBean.SpecListOneBean specListOneBean = specOneList.get(position);
        GoodDtailBean.SpecListOneBean.SkuBean skuBean = specListOneBean.sku;
        if (skuBean.expressFree) {
            tvYunfei.setText("运费:免运费");
        } else {
            tvYunfei.setText("运费:¥" + skuBean.expressPrice);
        }
        double salePrice = skuBean.salePrice;
        price1 = salePrice;
        totalPrice = price2 + salePrice;
        setPriceText(totalPrice, skuBean.saleIntegral, tvSalePrice);
        quantity = skuBean.quantity;
        tvQuantity.setText("库存" + quantity + "件");
    }


    /**
     * 添加购物车
     */
    public void addShopCar(String goodsId, int quantity, String specOneId, String specTwoId) {
        // The quantity parameter shadows the stock field, so the value sent is the requested
        // count. On success it shows a toast, posts events to refresh the cart count and the
        // product page, then closes through back; on failure nothing happens and the sheet stays
        // open.
        Map<String, Object> mapParams = new HashMap<>();
        mapParams.put("goodsId", goodsId);
        mapParams.put("quantity", quantity);
        mapParams.put("specOneId", specOneId);
        mapParams.put("specTwoId", specTwoId);
        String mStrJson = GsonUtil.toJson(mapParams);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), mStrJson);
        Call<ApiResponse> call = HtxqApiFactory.getApi().addToShopCar(body);
        call.enqueue(new CallBackAsCode<ApiResponse>() {
            @Override
            public void onFinish() {
            }

            @Override
            public void onSuc(Response<ApiResponse> response) {
                try {
                        MyToast.show("已加入购物车");
                        EventBus.getDefault().post(new RefreshShopCartCount(1));//刷新购物车数量
                        EventBus.getDefault().post(new RefreshGoodCar(  ));//刷新商品详情数据
                        back();
                } catch (Exception e) {
                    Logger.e(Log.getStackTraceString(e));
                }

            }

            @Override
            public void onFail(String respCode, String msg) {

            }
        });
    }

    /**
     * The order type is sent beside the JSON body. A reply with data opens ConfirmOrderActivity
     * with the order bean (plus "JF" = "1" for integral goods), closes this screen and posts a
     * cart-count refresh. A reply without data leaves the screen as it is.
     */
    public void goodSureorder(int ordertype, String goodsId, int quantity, String specOneId, String specTwoId) {
        Map<String, Object> mapParams = new HashMap<>();
        mapParams.put("goodsId", goodsId);
        mapParams.put("quantity", quantity);
        mapParams.put("specOneId", specOneId);
        mapParams.put("specTwoId", specTwoId);
        String mStrJson = GsonUtil.toJson(mapParams);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), mStrJson);
        Call<ApiResponse<ShopSureOrderBean>> call = HtxqApiFactory.getApi().goodSureOrder(body, ordertype);
        call.enqueue(new CallBackAsCode<ApiResponse<ShopSureOrderBean>>() {
            @Override
            public void onFinish() {
            }

            @Override
            public void onSuc(Response<ApiResponse<ShopSureOrderBean>> response) {
                ShopSureOrderBean shopSureOrderBean = response.body().getData();
                if (shopSureOrderBean != null) {
                    intent = new Intent(SpeciShowSelectActivity.this, ConfirmOrderActivity.class);
                    intent.putExtra("GoodSureOrderbean", shopSureOrderBean);
                    if (isInteger()) {
                        intent.putExtra("JF", "1");
                    }
                    startActivity(intent);
                    finish();
                    EventBus.getDefault().post(new RefreshShopCartCount(2));//刷新购物车数量
                }
            }

            @Override
            public void onFail(String respCode, String msg) {

            }
        });
    }

    //设置价格或学分，两个都有显示1-学分+1元，两者取其一
    public void setPriceText(double salePrice, double saleIntegral, TextView view) {
        // With no cash price only the integral amount is shown, without ".0" when it is whole,
        // e.g. 30.0 gives "30学分".
        if (salePrice <= 0) {//只显示积分
            if (saleIntegral % 1 == 0) {
                view.setText((int) saleIntegral + "学分");
            } else {
                view.setText(saleIntegral + "学分");
            }
        } else {
            //其他积分显示 带余额（余额显示红色）
            String fuhao = "+";
            String upPrice;//积分
            String lastPrice;//余额
            // Whole amounts drop the decimal part, e.g. 10.0 becomes "10".
            if (saleIntegral % 1 == 0) {
                upPrice = (int) saleIntegral + "学分 " + fuhao + " ";
            } else {
                upPrice = saleIntegral + "学分 " + fuhao + " ";
            }
            if (salePrice % 1 == 0) {
                lastPrice = (int) salePrice + "元";
            } else {
                lastPrice = salePrice + "元";
            }
            // For integral 10 and price 2.5 the text is "10学分 + 2.5元". The "+" is at index 5 and
            // takes the first colour, and the second span runs from index 7 to the end, covering
            // "2.5元".
            SpannableStringBuilder style = new SpannableStringBuilder(upPrice + lastPrice);
            style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.renzheng_color)), (upPrice + lastPrice).indexOf(fuhao), (upPrice + lastPrice).indexOf(fuhao) + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.colord5656)), (upPrice + lastPrice).indexOf(fuhao) + 2, (upPrice + lastPrice).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            view.setText(style);
        }
    }


    /**
     * Sends only the goods id and the new spec ids, with the cart line id passed separately.
     * Success returns the new choice through backSpeci; failure closes through back, which in edit
     * mode sets no result.
     */
    public void updateCart(String goodsId, String cartId, String specOneId, String specTwoId) {
        Map<String, Object> mapParams = new HashMap<>();
        mapParams.put("goodsId", goodsId);
        mapParams.put("specOneId", specOneId);
        mapParams.put("specTwoId", specTwoId);
        String mStrJson = GsonUtil.toJson(mapParams);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), mStrJson);
        Call<ApiResponse> call = HtxqApiFactory.getApi().updateCart(body, cartId);
        call.enqueue(new CallBackAsCode<ApiResponse>() {
            @Override
            public void onFinish() {
            }

            @Override
            public void onSuc(Response<ApiResponse> response) {
                try {
                        backSpeci(specOneId, specTwoId);
                } catch (Exception e) {
                    Logger.e(Log.getStackTraceString(e));
                }
            }

            @Override
            public void onFail(String respCode, String msg) {
                try {
                    back();
                } catch (Exception e) {
                    Logger.e(Log.getStackTraceString(e));
                }
            }
        });
    }
}
