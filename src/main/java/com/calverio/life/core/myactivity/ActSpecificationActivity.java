/*
 * Lets the user pick a spec-one option, an optional spec-two option and a quantity for the item in
 * the MainActivityInfoBean passed in the launching Intent, then hands the chosen ids back to the
 * caller. onCreate reads the extras, binds the views, runs initView, fills prices, stock text and
 * both tag lists in initDate, then wires the tag clicks and the count field in initListener.
 * Choosing a spec-one tag sets price1 and the stock limit quantity. A spec-two tag is accepted
 * only after spec one and adds price2 to the displayed total. Confirming packs the activity id,
 * both spec ids and buyType into a BackSpec, returns it as the RESULT_OK extra "guige" and closes
 * the screen.
 */
package com.calverio.life.core.myactivity;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.Intent;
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

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calverio.life.R;
import com.calverio.life.base.BasePubActivity;
import com.calverio.life.bean.BackSpec;
import com.calverio.life.bean.MainActivityInfoBean;
import com.calverio.life.bean.Tag;
import com.calverio.life.glide.LoadImageViewUtils;
import com.calverio.life.util.Logger;
import com.calverio.life.util.MyToast;
import com.calverio.life.util.NetUtil;
import com.calverio.life.util.StringUtils;
import com.calverio.life.view.MyTextViewBlack;
import com.calverio.life.view.TagListView;
import com.calverio.life.view.TagView;

import java.util.ArrayList;
import java.util.List;

/**
 * 拼团详情选择商品规格
 */
public class ActSpecificationActivity extends BasePubActivity {
    @BindView(R.id.rl_back)
    RelativeLayout rlBack;
    @BindView(R.id.tv_line_top)
    TextView tvLineTop;
    @BindView(R.id.tv_sale_price)
    MyTextViewBlack tvSalePrice;
    @BindView(R.id.tv_old_price)
    MyTextViewBlack tvOldPrice;
    @BindView(R.id.tv_quantity)
    MyTextViewBlack tvQuantity;
    @BindView(R.id.ll_src)
    LinearLayout llSrc;
    @BindView(R.id.ib_close)
    ImageButton ibClose;
    @BindView(R.id.tv_yunfei)
    TextView tvYunfei;
    @BindView(R.id.tv_line)
    RelativeLayout tvLine;
    @BindView(R.id.tag_title1)
    MyTextViewBlack tagTitle1;
    @BindView(R.id.tagview1)
    TagListView tagview1;
    @BindView(R.id.ll_spec1)
    LinearLayout llSpec1;
    @BindView(R.id.tag_title2)
    MyTextViewBlack tagTitle2;
    @BindView(R.id.tagview2)
    TagListView tagview2;
    @BindView(R.id.ll_spec2)
    LinearLayout llSpec2;
    @BindView(R.id.ib_minus)
    ImageButton ibMinus;
    @BindView(R.id.et_count)
    EditText etCount;
    @BindView(R.id.ib_add)
    ImageButton ibAdd;
    @BindView(R.id.rl_select_count)
    RelativeLayout rlSelectCount;
    @BindView(R.id.tv_line_count)
    TextView tvLineCount;
    @BindView(R.id.tv_ok)
    MyTextViewBlack tvOk;
    @BindView(R.id.ll_detail_ok)
    LinearLayout llDetailOk;
    @BindView(R.id.rll_layout)
    RelativeLayout rllLayout;
    @BindView(R.id.imageView)
    ImageView imageView;
    @BindView(R.id.rl_bg)
    RelativeLayout rlBg;

    /**
     * Tag models behind tagview1 and tagview2, one per spec row; each Tag id is the row's index in
     * specOneList or specTwoList, which is how a clicked TagView's id maps back to its bean.
     */
    private final List<Tag> mTags1 = new ArrayList<>();
    private final List<Tag> mTags2 = new ArrayList<>();

    private List<MainActivityInfoBean.SpecOneListBean> specOneList;
    private List<MainActivityInfoBean.SpecTwoListBean> specTwoList;
    private String specName1;
    private String specName2;
    private String showFuhao;
    /**
     * price1 comes from the selected spec-one row and price2 from the selected spec-two row;
     * totalPrice is their sum, shown in tvSalePrice after the showFuhao prefix.
     */
    private double price1 = 0;
    private double price2 = 0;
    private double totalPrice = 0;

    /**
     * totalCount follows the number in etCount and is updated by the text watcher and the
     * plus/minus buttons; quantity starts as the item's total quantity and is replaced by the
     * selected spec-one row's quantity.
     */
    private int totalCount;//当前数量
    private int quantity;//剩余库存
    /**
     * -1 means nothing selected; confirm refuses while position1 is -1, and needs position2 only
     * when specTwoList is non-empty.
     */
    private int position1 = -1;   //规格1点击位置
    private int position2 = -1;   //规格2点击位置
    private boolean isShowYh;    //是否展示优惠文字
    private MainActivityInfoBean mainActivityInfoBean;
    /**
     * 0 shows the guide price and uses spec-one sale prices, any other value uses group prices; it
     * is also returned to the caller as a string.
     */
    private int buyType;   //购买类型

    @Override
    public void onBackPressed() {
        // back() clears the dimmed background and finishes with the bottom animation before the
        // default back handling runs.
        back();
        super.onBackPressed();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        // The "ActivityDetial" extra must hold a MainActivityInfoBean, because initDate
        // dereferences it without a null check.
        buyType = intent.getIntExtra("buyType", 0);
        isShowYh = intent.getBooleanExtra("isDiscountShow", false);
        mainActivityInfoBean = (MainActivityInfoBean) intent.getSerializableExtra("ActivityDetial");

        setContentView(R.layout.activity_act_speci);
        ButterKnife.bind(this);
        // initView sets showFuhao, which both tag listeners put in front of every recomputed
        // price.
        initView();
        mImmersionBar.transparentBar().init();

        initDate();
        initListener();
    }

    private void back() {
        // The background is made transparent at once, so the dim colour does not stay on screen
        // while the exit animation plays.
        isCloseAct(true);
        finish();
        overridePendingTransition(R.anim.bottom_in, R.anim.bottom_out);
    }

    private void initNoselect() {
    }

    /**
     * Fills the content that does not depend on a selection: the discount text chosen by isShowYh,
     * the starting price chosen by buyType, the stock label, the image and the two tag lists.
     */
    private void initDate() {
        if (isShowYh){
            tvYunfei.setText(StringUtils.getString(mainActivityInfoBean.getDiscountTxt()));
        }else {
            tvYunfei.setText(StringUtils.getString(mainActivityInfoBean.getWelfareDiscountTxt()));
        }

        if (buyType == 0) {
            tvSalePrice.setText(mainActivityInfoBean.getGuidePrice());
        } else {
            tvSalePrice.setText(mainActivityInfoBean.getGroupPrice());
        }
        // quantity is assigned inside the condition, so the count checks have a limit before any
        // spec-one tag is picked.
        if ((quantity = mainActivityInfoBean.getTotalQuantity()) > 0) {
            tvQuantity.setText("库存：有");
        } else {
            tvQuantity.setText("库存：无");
        }

        LoadImageViewUtils.LoadImageView(this, mainActivityInfoBean.getSpecSmallImage(), 0, imageView);
        specOneList = mainActivityInfoBean.getSpecOneList();
        specTwoList = mainActivityInfoBean.getSpecTwoList();
        // With no spec-one rows both spec sections are hidden, since a spec-two choice is refused
        // until spec one is chosen.
        if (specOneList != null && specOneList.size() > 0) {
            specName1 = mainActivityInfoBean.getSpecOneTitle();
            // A blank title falls back to a default label, which the "please select" toasts also
            // use.
            if (!StringUtils.isNotBlank(specName1)) {
                specName1 = "规格1";
            }
            tagTitle1.setText(specName1);
            setUpDataOne(specOneList);
        } else {
            llSpec1.setVisibility(View.GONE);
            llSpec2.setVisibility(View.GONE);
        }

        if (specTwoList != null && specTwoList.size() > 0) {
            specName2 = mainActivityInfoBean.getSpecTwoTitle();
            if (!StringUtils.isNotBlank(specName2)) {
                specName2 = "规格2";
            }
            tagTitle2.setText(specName2);
            setUpDataTwo(specTwoList);
        } else {
            llSpec2.setVisibility(View.GONE);
        }
    }

    /**
     * Builds one Tag per spec-one row. Rows with quantity <= 0 are greyed out, given the no-click
     * background and marked not checkable. setTags is called again on every pass with the growing
     * list, so the last call shows all rows.
     */
    private void setUpDataOne(List<MainActivityInfoBean.SpecOneListBean> haha) {
        for (int i = 0; i < haha.size(); i++) {
            MainActivityInfoBean.SpecOneListBean oneListBean = haha.get(i);
            Tag tag = new Tag();
            tag.setId(i);
            tag.setTitle(oneListBean.getTitle());
            if (oneListBean.getQuantity() <= 0) {
                tag.setChecked(false);
                tag.setTextColor(R.color.text_line_strke);
                tag.setCheckedEnable(false);
                tag.setBackgroundResId(R.drawable.gg_shape_select_noclick);
            } else {
                tag.setChecked(false);
                tag.setTextColor(R.color.black);
                tag.setCheckedEnable(true);
            }
            mTags1.add(tag);
            tagview1.setTags(mTags1);
        }
    }

    /**
     * Unlike spec one, every spec-two tag is enabled in black and no quantity is checked.
     */
    private void setUpDataTwo(List<MainActivityInfoBean.SpecTwoListBean> list) {
        for (int i = 0; i < list.size(); i++) {
            MainActivityInfoBean.SpecTwoListBean specTwoListBean = list.get(i);
            Tag tag = new Tag();
            tag.setId(i);
            tag.setTitle(specTwoListBean.getTitle());
            tag.setChecked(false);
            tag.setTextColor(R.color.black);
            tag.setCheckedEnable(true);
            mTags2.add(tag);
            tagview2.setTags(mTags2);
        }
    }


    private void initListener() {
        tagview1.setOnTagClickListener(new TagListView.OnTagClickListener() {
            @Override
            public void onTagClick(TagView clickTag, Tag tag) {
                // The TagView id is the tag index set in setUpDataOne. The count is then reset to
                // "1", which the text watcher re-checks against the newly selected row's quantity.
                position1 = clickTag.getId();
                Logger.e("控件位置1:" + position1);
                tagList1OnItem(position1);
                Logger.e("check:" + clickTag.isChecked());
                etCount.setText("1");
            }
        });

        tagview2.setOnTagClickListener(new TagListView.OnTagClickListener() {
            @Override
            public void onTagClick(TagView clickTag, Tag tag) {
                // A spec-two tap before any spec-one choice shows a toast and undoes the tag's
                // checked look.
                if (position1 == -1) {
                    MyToast.show(ActSpecificationActivity.this, "请先选择" + specName1);
                    clickTag.setChecked(false);
                    clickTag.setTextColor(getResources().getColor(R.color.black));
                } else {
                    position2 = clickTag.getId();
                    Logger.e("控件位置2:" + position2);
                    MainActivityInfoBean.SpecTwoListBean listBean = specTwoList.get(position2);
                    price2 = listBean.getPrice();

                    // Example: price1 12.5 plus price2 7.5 gives 20.0; 20.0 % 1.0 is 0, so the
                    // prefix plus "20" is shown. 12.5 plus 7.0 gives 19.5, shown as the prefix
                    // plus "19.5".
                    totalPrice = price1 + price2;
                    if (totalPrice%1.0==0){  //不是小数：不显示小数点以及小数点后面的数
                        tvSalePrice.setText(showFuhao+(new Double(totalPrice).intValue()));   //小数点以及小数点后面的数:0
                    }else{
                        tvSalePrice.setText(showFuhao+totalPrice);
                    }
                }
            }
        });

        etCount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int lengthBefore, int lengthAfter) {
                // Empty text, "0" or a leading zero is replaced with "1" and the method returns;
                // that setText runs this watcher again with "1". Otherwise, 1 greys the minus
                // icon, and a value above quantity shows a toast and is clamped. Example: quantity
                // 5, typed "8" gives a toast, the text becomes "5" and the nested call sets
                // totalCount to 5.
                String count = charSequence.toString().trim();

                if (count.equals("0") || count.startsWith("0") || count.equals("") || count.length() == 0) {
                    etCount.setText("1");
                    return;
                }
                if (!TextUtils.isEmpty(count)) {
                    totalCount = Integer.parseInt(count);
                    if (totalCount <= 1) {
                        ibMinus.setImageResource(R.drawable.shop_count_delete_gray);
                    } else {
                        if (totalCount > quantity) {
                            MyToast.show(ActSpecificationActivity.this, "数量超出范围");
                            etCount.setText(quantity + "");
                        }
                        ibMinus.setImageResource(R.drawable.shop_count_delete_black);
                    }
                }
                // Moves the cursor to the end after any programmatic replacement of the text.
                etCount.setSelection(etCount.getText().toString().trim().length());
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    /**
     * 规格1控件选择
     *
     * @param position1
     */
    private void tagList1OnItem(int position1) {
        // The price field read depends on buyType. totalPrice keeps any price2 already chosen, so
        // picking spec one again after spec two still shows the sum.
        MainActivityInfoBean.SpecOneListBean oneListBean = specOneList.get(position1);
        if (buyType == 0) {
            price1 = oneListBean.getSalePrice();
        } else {
            price1 = oneListBean.getGroupPrice();
        }

        totalPrice = price1 + price2;
        if (totalPrice%1.0==0){//不是小数：不显示小数点以及小数点后面的数
            tvSalePrice.setText(showFuhao+((int)totalPrice));//小数点以及小数点后面的数:0
        }else{
            tvSalePrice.setText(showFuhao+totalPrice);
        }

        // This row's stock becomes the limit the count field and the plus button check against.
        if ((quantity = oneListBean.getQuantity()) > 0) {   //剩余数量
            tvQuantity.setText("库存：有");
        } else {
            tvQuantity.setText("库存：无");
        }
    }

    /**
     * true clears rlBg at once; false fades it from transparent to alpha_35_black over 150 ms,
     * with ArgbEvaluator blending each colour channel rather than the raw ints.
     */
    private void isCloseAct(boolean isClose) {
        if (isClose) {
            rlBg.setBackgroundColor(getResources().getColor(R.color.transparent));
        } else {
            ValueAnimator colorAnim = ValueAnimator.ofObject(new ArgbEvaluator(), getResources().getColor(R.color.transparent), getResources().getColor(R.color.alpha_35_black));
            colorAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animator) {
                    int animatedValue = (int) animator.getAnimatedValue();
                    rlBg.setBackgroundColor(animatedValue);
                }
            });
            colorAnim.setDuration(150);
            colorAnim.start();
        }
    }

    @Override
    public void onEnterAnimationComplete() {
        // The dim fade starts only once the enter transition has finished.
        isCloseAct(false);
        super.onEnterAnimationComplete();
    }

    @OnClick({R.id.rl_back, R.id.ib_minus, R.id.ib_add, R.id.ib_close, R.id.tv_ok})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_back:
                back();
                break;
            case R.id.ib_minus:   //数量减一
                // Minus does nothing at 1 and greys its own icon when the count drops to 1.
                if (totalCount > 1) {
                    totalCount--;
                    if (totalCount == 1) {
                        ibMinus.setImageResource(R.drawable.shop_count_delete_gray);
                    }
                    etCount.setText("" + totalCount);
                }
                break;
            case R.id.ib_add:
                // The count is increased and written even past quantity; the text watcher then
                // clamps it. Example: quantity 3, count 3, tap gives 4, and the watcher shows a
                // toast and resets the text to "3".
                if (totalCount > quantity) {
                    MyToast.show(this, "数量超出范围");
                }
                totalCount++;
                etCount.setText("" + totalCount);
                if (totalCount == 2) {
                    ibMinus.setImageResource(R.drawable.shop_count_delete_black);
                }
                break;
            case R.id.ib_close:
                back();
                break;
            case R.id.tv_ok:
                // Spec one is checked first, then spec two only when a spec-two list exists. The
                // double-click guard comes after validation, so the prompts still show on every
                // tap.
                if (position1 < 0) {   //规格1
                    MyToast.show(ActSpecificationActivity.this, "请选择" + specName1);
                    return;
                } else if (specTwoList != null && specTwoList.size() > 0 && position2 < 0) {   //规格2
                    MyToast.show(ActSpecificationActivity.this, "请选择" + specName2);
                    return;
                }
                if (NetUtil.isFastDoubleClick()) return;

                // twoId stays "" when there is no spec-two list.
                String oneId = specOneList.get(position1).getId();   //规格1的id
                String twoId = "";
                if (specTwoList != null && specTwoList.size() > 0) {
                    twoId = specTwoList.get(position2).getId();  //规格2的id
                }
                String actId = mainActivityInfoBean.getId();
                String type = "" + buyType;

                BackSpec backSpec = new BackSpec(actId, oneId, twoId, type);
                Intent intent = new Intent();
                intent.putExtra("guige", backSpec);
                setResult(RESULT_OK, intent);
                back();
                break;
        }
    }

    public void initView() {
        showFuhao = getString(R.string.money_fuhao);
    }
}
