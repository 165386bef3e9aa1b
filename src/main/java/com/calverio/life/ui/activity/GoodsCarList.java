/*
 * Shows the user's shopping cart, lets them tick rows to build a running total, and opens the
 * order screens. getCarList loads cart items from the server into MyAdapter, which draws each row
 * and works out its total by parsing back the texts it just set. Ticking a row adds it to
 * selectEntity and adds its amounts to strPrice and totalPrice, and the footer label and linear
 * follow strPrice. The pay button sends selectEntity and totalPrice on to
 * MoreGoodSureOrderActivity. A row's delete reloads the whole list with a reset, and its buy
 * button fetches the goods detail before opening GoodSureOrderActivity.
 */
package com.calverio.life.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.calverio.life.R;
import com.calverio.life.base.BaseTitleActivity;
import com.calverio.life.bean.GoodsModel;
import com.calverio.life.bean.Msg;
import com.calverio.life.bean.PGoods;
import com.calverio.life.bean.PSku_detail;
import com.calverio.life.bean.ShopCarItem;
import com.calverio.life.bean.ShopCarModel;
import com.calverio.life.bean.Sku;
import com.calverio.life.bean.SpecEntity;
import com.calverio.life.model.UserDao;
import com.calverio.life.net.MessageTask;
import com.calverio.life.net.callback.ApiCallBack2;
import com.calverio.life.net.utils.ApiResult;
import com.calverio.life.util.Logger;
import com.calverio.life.util.PopupUtil;
import com.handmark.pulltorefresh.library.PullToRefreshListView2;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 购物车
 *
 */
public class GoodsCarList extends BaseTitleActivity {


    /**
     * The inner ListView of the pull-to-refresh wrapper; the adapter is set on it, not on the
     * wrapper.
     */
    private ListView mCarListView;
    private MyAdapter adapter;

    private TextView tv_car_totaljq;
    private TextView tv_car_surepay;

    /**
     * Sum of the row totals (unit price times quantity plus the tv_order_hyf amount) of the ticked
     * rows; it drives the footer label and whether linear is shown.
     */
    private double strPrice;

    private LinearLayout linear;

    /**
     * 自定义字体文件
     */
    public static final String FONTPATH = "fonts/FZLTXHJW.ttf";
    /**
     * Sum of the first-SKU unit prices of the ticked rows, not multiplied by quantity; this is the
     * value sent as TOTALPRICE.
     */
    private float totalPrice;
    /**
     * Cart items currently ticked, in the order they were ticked; sent whole as the LIST extra.
     */
    private ArrayList<ShopCarItem> selectEntity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_list);
    }

    @Override
    public void initView() {
        super.initView();
        // initData and the row callbacks use these views, so initView must have run before them.
        mCarListView = ((PullToRefreshListView2) findViewById(R.id.lv_carList)).getRefreshableView();
        tv_car_totaljq = (TextView) findViewById(R.id.tv_car_totaljq);
        findViewById(R.id.tv_heiji_text).setVisibility(View.GONE); // the shared layout's 合计: label; this screen's total carries its own
        tv_car_surepay = (TextView) findViewById(R.id.tv_car_surepay);
        linear = (LinearLayout) findViewById(R.id.linear);

        // Created here so that getCarList and the checkbox callbacks can clear it and add to it.
        selectEntity = new ArrayList<ShopCarItem>();

    }

    @Override
    public void initData() {
        super.initData();
        //初始化列表
        setTopTxt("购物车");
        // Passing null makes the constructor create its own empty list, so the list starts with no
        // rows.
        adapter = new MyAdapter(this, null);
        mCarListView.setAdapter(adapter);

        // false appends without resetting the ticks or totals, which is enough on the first load
        // while nothing is ticked yet.
        getCarList(false);
    }

    @Override
    public void initListeners() {
        super.initListeners();

        tv_car_surepay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Nothing checks that a row is ticked, so an empty LIST and a TOTALPRICE of 0 can
                // be sent.
                Intent intent = new Intent(GoodsCarList.this, MoreGoodSureOrderActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("LIST", selectEntity);
                intent.putExtras(bundle);

                intent.putExtra("TOTALPRICE", totalPrice);
                startActivity(intent);
            }
        });


    }

    /**
     * With flag true, the rows, ticks, selectEntity, both sums and the footer are reset before the
     * new result is added; with false the result is appended to the rows already shown. For
     * example, deleteCarShop reloads with true, so the remaining items replace the old rows
     * instead of being added a second time.
     */
    public void getCarList(final boolean flag) {
        MessageTask.getShopCarList(new ApiCallBack2<ShopCarModel>() {
            @Override
            public void onMsgFailure(String errMsg) {
                super.onMsgFailure(errMsg);
            }

            @Override
            public void onMsgSuccess(ShopCarModel body) {
                super.onMsgSuccess(body);
                List<ShopCarItem> cartGoodsList = body.cartGoodsList;

                if (body != null && cartGoodsList.size() >= 0 && flag) {
                    adapter.clear();
                    selectEntity.clear();
                    strPrice = 0;
                    totalPrice = 0;
                    linear.setVisibility(View.GONE);
                    // Concatenating the double 0.00 gives the text 共计：￥0.0.
                    tv_car_totaljq.setText("共计：￥" + 0.00);
                }
                Logger.i("cartGoodsList.size:" + cartGoodsList.size());
                // addList appends, so a call with flag false after rows are already loaded shows
                // each item twice.
                adapter.addList(cartGoodsList);
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public void onResultNullOrEmptyList(ApiResult<ShopCarModel> t) {
                // Only the rows and the tick map are cleared here; selectEntity, strPrice,
                // totalPrice and the footer keep their values.
                super.onResultNullOrEmptyList(t);
                //为空时清空listview
                adapter.clear();
            }
        });
    }

    /**
     * Deletes one cart entry on the server by its id, then toasts and reloads the list with a
     * reset.
     */
    public void deleCarShop(String cartGoodsId) {
        MessageTask.deleteCarShop(cartGoodsId, new ApiCallBack2<Msg>() {
            @Override
            public void onMsgFailure(String errMsg) {
                super.onMsgFailure(errMsg);
            }

            @Override
            public void onMsgSuccess(Msg body) {
                super.onMsgSuccess(body);
                PopupUtil.toast("删除成功");
                //重新获取数据
                getCarList(true);
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }

    /**
     * 处理数据的适配器
     *
     */
    public class MyAdapter extends BaseAdapter {
        private Context context;
        private List<ShopCarItem> list;
        /**
         * Tick state per list position; a position with no entry counts as unticked.
         */
        private Map<Integer, Boolean> map;
        int pagesize = 20;
        /**
         * Set once a page comes back shorter than pagesize; only clear() turns it back to false.
         */
        boolean isLoadOver;
        /**
         * Overwritten by each getView with that row's total, so it holds whichever row was drawn
         * last.
         */
        private double sumPrice;//总价钱


        public int getPagesize() {
            return pagesize;
        }


        public boolean getIsLoadOver() {
            return isLoadOver;
        }

        /**
         * 指定每页获取的条数，默认20
         *
         * @param pagesize
         */
        public void setPagesize(int pagesize) {
            this.pagesize = pagesize;
        }

        /**
         * 获取当前页
         *
         * @return 返回当前页
         */
        public int getPage() {
            // Integer division gives the next page number: 45 items with pagesize 20 give 45/20 +
            // 1 = 3.
            return list.size() / pagesize + 1;
        }

        /**
         * 通过assetManager将ttf文件生成Typeface对象
         */
        Typeface face = Typeface.createFromAsset(getAssets(), FONTPATH);

        //图片异步加载的配置
        DisplayImageOptions options;
        ImageLoader imageLoader;


        /**
         * A non-empty list passed in is used as it is; null or empty gets a fresh list, so the
         * adapter never holds a null list.
         */
        public MyAdapter(Context context, List<ShopCarItem> newList) {
            this.context = context;
            map = new HashMap<Integer, Boolean>();
            if (newList != null && newList.size() > 0) {
                list = newList;
            } else {
                list = new ArrayList<ShopCarItem>();
            }

            /**
             * 初始化图片异步加载的配置
             */
            imageLoader = ImageLoader.getInstance();
            options = new DisplayImageOptions.Builder()
                    .showImageOnLoading(R.drawable.left_zhanwei)            //默认占位图片
                    .showImageForEmptyUri(R.drawable.left_zhanwei)        //uri为空时显示图片
                    .showImageOnFail(R.drawable.left_zhanwei)                //加载失败时显示图片
                    .cacheInMemory(true)                                    //是否缓存到内存
                    .cacheOnDisc(true)                                        //是否缓存到外存
                    .considerExifParams(true)                                //是否考虑JPEG图像EXIF参数（旋转，翻转）
                    .bitmapConfig(Bitmap.Config.RGB_565)                    //设置图片解码格式
                    .build();

        }


        /**
         * 加载更多，最新的添加在后面
         */
        public void addList(List<ShopCarItem> newList) {
            // A page shorter than pagesize marks loading as over: 7 items against 20 sets
            // isLoadOver.
            if (newList != null && newList.size() >= 0) {
                list.addAll(newList);
                notifyDataSetChanged();

                if (newList.size() < pagesize)
                    isLoadOver = true;
            }
        }

        /**
         * 清空
         */
        public void clear() {
            // The tick map is cleared with the rows so that ticks stored by position do not carry
            // over to the new items at those positions.
            list.clear();
            map.clear();
            isLoadOver = false;
            notifyDataSetChanged();
        }

        public void removeByPosition(int position) {
            list.remove(position);
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // Returns 0 when the list is null or empty.
            int count = 0;
            //判断List是否为空
            if (list != null && list.size() > 0) {
                count = list.size();
            }
            return count;
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position is used as the id, so ids are not stable across reloads.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            ViewHolder holder;
            // A new row view is inflated and its child views looked up only when there is no
            // recycled view; otherwise the holder stored in the tag is reused.
            if (convertView == null) {
                //加载布局文件
                convertView = View.inflate(context, R.layout.car_list_item, null);
                /**
                 * 将子项中的各个控件与holder绑定，并保存在convertView中，便于循环机制调用
                 */
                holder = new ViewHolder();
                //获取控件
                holder.cb_order_check = (CheckBox) convertView.findViewById(R.id.cb_order_check);
                holder.tv_totalAll = (TextView) convertView.findViewById(R.id.tv_totalAll);
                holder.tv_order_hyf = (TextView) convertView.findViewById(R.id.tv_order_hyf);
                holder.tv_order_delete = (TextView) convertView.findViewById(R.id.tv_order_delete);
                holder.tv_order_mai_type = (TextView) convertView.findViewById(R.id.tv_order_mai_type);
                holder.tv_order_price = (TextView) convertView.findViewById(R.id.tv_order_price);
                holder.tv_order_sumprice = (TextView) convertView.findViewById(R.id.tv_order_sumprice);
                holder.tv_order_surepay = (TextView) convertView.findViewById(R.id.tv_order_surepay);
                holder.tv_order_time = (TextView) convertView.findViewById(R.id.tv_order_time);
                holder.img_car_delete = (ImageView) convertView.findViewById(R.id.img_car_delete);
                holder.tv_orderlist_title = (TextView) convertView.findViewById(R.id.tv_orderlist_title);
                holder.tv_order_num = (TextView) convertView.findViewById(R.id.tv_order_num);
                holder.img_order_delete = (ImageView) convertView.findViewById(R.id.img_order_delete);
                holder.cb_order_check = (CheckBox) convertView.findViewById(R.id.cb_order_check);
                holder.img_order = (ImageView) convertView.findViewById(R.id.img_order);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // The typeface is applied on every bind, whether the view is new or recycled.
            holder.tv_order_hyf.setTypeface(face);
            holder.tv_order_mai_type.setTypeface(face);
            holder.tv_order_price.setTypeface(face);
            holder.tv_order_sumprice.setTypeface(face);
            holder.tv_order_surepay.setTypeface(face);
            holder.tv_totalAll.setTypeface(face);
            holder.tv_order_num.setTypeface(face);
            holder.tv_orderlist_title.setTypeface(face);
            holder.tv_order_time.setTypeface(face);
            holder.tv_order_delete.setTypeface(face);

            /**
             * 获取每条子项item
             */
            final ShopCarItem shopCarItem = list.get(position);
            if (shopCarItem != null) {

                holder.tv_order_delete.setOnClickListener(new OrderDeleClickListener(position, shopCarItem));

                //复用的视图先去掉旧监听，避免恢复选中状态时触发上一项的回调
                holder.cb_order_check.setOnCheckedChangeListener(null);
                // A position with no map entry shows as unticked.
                holder.cb_order_check.setChecked(map.get(position) == null ? false : map.get(position));
                // The quantity is written with an x prefix because the line below splits on x to
                // read it back.
                holder.tv_order_num.setText("x"+shopCarItem.fnQuantity);
                holder.tv_orderlist_title.setText(shopCarItem.fnGoodsName);
                // Price and image come from the first SKU only; with no SKU the price text becomes
                // ￥0.0 and a null image URI is shown, which falls back to the placeholder.
                if (shopCarItem.skuList != null && shopCarItem.skuList.size() > 0) {
                    holder.tv_order_price.setText("￥" + shopCarItem.skuList.get(0).getFnPrice());
                    imageLoader.displayImage(shopCarItem.skuList.get(0).getFnAttachment(), holder.img_order, options);
                }else{
                    holder.tv_order_price.setText("￥"+0.00);
                    imageLoader.displayImage(null, holder.img_order, options);
                }

                // The row price is read back from the texts just set: ￥12.5 split on ￥ gives 12.5
                // and x3 split on x gives 3, so price is 37.5.
                double price = Double.parseDouble(holder.tv_order_price.getText().toString().split("￥")[1]) * Double.parseDouble(holder.tv_order_num.getText().toString().split("x")[1]);


                // tv_order_hyf is never set here, so its text comes from the layout and must hold
                // ￥, then a number, then ）; for example …￥5） yields 5, making sumPrice 42.5.
                sumPrice = Double.parseDouble(holder.tv_order_hyf.getText().toString().split("￥")[1].split("）")[0]) + price;

                holder.tv_order_sumprice.setText("￥" + sumPrice);

                // Captured as a final copy so the listener adds or removes this row's total as it
                // was at bind time.
                final String mPrice = holder.tv_order_sumprice.getText().toString();

                /**
                 * 增加状态监听，记录选中状态并更新合计
                 */
                holder.cb_order_check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        // The checked state is keyed by list position, not by item; clear() drops it
                        // when the list is reloaded.
                        map.put(position, isChecked);

                        // Ticking adds the row total to strPrice but only the first-SKU unit price
                        // to totalPrice, so the two sums differ whenever the quantity is above 1
                        // or there is an extra tv_order_hyf amount.
                        if (isChecked) {
                            selectEntity.add(shopCarItem);

                            strPrice += Double.parseDouble(mPrice.split("￥")[1]);

                            if (shopCarItem.skuList != null && shopCarItem.skuList.size() > 0) {
                                totalPrice += shopCarItem.skuList.get(0).getFnPrice();
                            }
                        } else {
                            // Removes by equals, so whether the right entry goes depends on
                            // ShopCarItem's equals.
                            selectEntity.remove(shopCarItem);
                            strPrice -= Double.parseDouble(mPrice.split("￥")[1]);
                            if (shopCarItem.skuList != null && shopCarItem.skuList.size() > 0) {
                                totalPrice -= shopCarItem.skuList.get(0).getFnPrice();
                            }
                        }
                        // The footer and linear are shown only while strPrice is above zero; at
                        // zero or below, the label resets to ￥0.0.
                        if (strPrice > 0) {
                            linear.setVisibility(View.VISIBLE);
                            tv_car_totaljq.setText("共计：￥" + strPrice);
                        } else {
                            linear.setVisibility(View.GONE);
                            tv_car_totaljq.setText("共计：￥" + 0.00);
                        }
                    }
                });
                // The row total is passed without its ￥ prefix.
                holder.tv_order_surepay.setOnClickListener(new OrderSureBtnClickListener(position, holder.tv_order_sumprice.getText().toString().split("￥")[1],shopCarItem));


            }
            //返回子项View对象
            return convertView;
        }

        /**
         * 将子项中的各个控件与holder绑定
         *
         */
        public class ViewHolder {
            CheckBox cb_order_check;
            ImageView img_car_delete;
            TextView tv_totalAll;
            TextView tv_order_hyf;
            TextView tv_order_delete;
            TextView tv_order_mai_type;
            TextView tv_order_price;
            TextView tv_order_sumprice;
            TextView tv_order_surepay;
            TextView tv_order_time;
            TextView tv_orderlist_title;
            TextView tv_order_num;
            ImageView img_order_delete;

            ImageView img_order;


        }


        /**
         * 继续购买被点击时
         */
        public class OrderSureBtnClickListener implements View.OnClickListener {
            private int position;
            private String money;
            private ShopCarItem itemModel;

            public OrderSureBtnClickListener(int position, String money, ShopCarItem itemModel) {
                this.position = position;
                this.money = money;
                this.itemModel = itemModel;
            }

            @Override
            public void onClick(View view) {
                // Only the item is used: the goods detail is fetched by the item's goods id before
                // the order screen opens.
                getGoodDetail(itemModel.fnGoodsId, itemModel);
            }
        }

        /**
         * 删除被点击时
         */
        public class OrderDeleClickListener implements View.OnClickListener {
            private int position;
            private ShopCarItem itemModel;

            public OrderDeleClickListener(int position, ShopCarItem item) {
                this.position = position;
                this.itemModel = item;
            }

            @Override
            public void onClick(View view) {

                // Deletes by the cart entry's fnId, not by the goods id.
                deleCarShop(itemModel.fnId);
            }
        }

        /**
         * Builds three lists for GoodSureOrderActivity. With specs, strs and ids get each spec's
         * name and id, and prices gets a price only for specs whose sku is non-null, so prices can
         * be shorter. Without specs, only prices is filled from the SKU list and strs and ids stay
         * empty. For example, two specs with one sku give two names, two ids and one price.
         */
        public void getGoodDetail(final String goodId, final ShopCarItem itemModel) {


            MessageTask.getGoodDetail(UserDao.getUserId(), goodId, new ApiCallBack2<GoodsModel>() {
                @Override
                public void onMsgFailure(String errMsg) {
                    super.onMsgFailure(errMsg);
                }

                @Override
                public void onMsgSuccess(GoodsModel body) {
                    super.onMsgSuccess(body);
                    ArrayList<String> strs = new ArrayList<String>();
                    ArrayList<String> ids=new ArrayList<>();
                    ArrayList<String> prices = new ArrayList<>();
                    Intent i = new Intent(GoodsCarList.this, GoodSureOrderActivity.class);

                    if(body!=null) {
                        PGoods good = body.goods;
                        if (good != null) {
                            List<SpecEntity> specList = good.specList;
                            List<PSku_detail> skuList = good.getSkuList();

                            if (strs.size() == 0) {
                                if (specList != null && specList.size() > 0) {
                                    for (SpecEntity specEntity : specList) {
                                        strs.add(specEntity.fnSpecName);
                                        ids.add(specEntity.fnId);
                                        Sku sku = specEntity.sku;
                                        if (sku != null) {
                                            prices.add(sku.fnPrice);
                                        }
                                    }
                                } else if (skuList != null) {
                                    for (PSku_detail sku_detail : skuList) {
                                        prices.add(sku_detail.getFnPrice()+"");
                                    }
                                }
                            }

                            // ISSELECT is only put when the goods object is present; otherwise the
                            // extra is absent.
                            i.putExtra("ISSELECT", good.getFnIsSelectShipDate());
                        }
                    }

                    // These extras are put even when the response or the goods is null, in which
                    // case the three lists are sent empty.
                    i.putExtra("MailType", "立即购买");

                    i.putExtra("MODEL", itemModel);
                    i.putExtra("GOODID", goodId);
                    i.putStringArrayListExtra("STRS", strs);
                    i.putStringArrayListExtra("PRICES", prices);
                    i.putStringArrayListExtra("SPECLISTIDS", ids);

                    // Started from the callback, so it opens only after a successful detail
                    // response.
                    startActivity(i);
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                }
            });

        }


    }

}
