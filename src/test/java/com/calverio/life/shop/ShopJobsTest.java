/*
 * Robolectric tests that drive the shop screens against a stub server, whose data lives in the
 * in-memory `Store`. Before every test, `setUp` starts the server, grants permissions and signs in
 * a user. Each test then opens screens through `open`, taps views and waits with `idleUntil`. It
 * checks what the screen shows or toasts, and also checks the `Store` rows the server changed.
 * `tearDown` closes whatever `open` registered with the shared `Screens` instance. The small
 * helpers at the end find list rows and lists by walking the view tree.
 */
package com.calverio.life.shop;

import static com.calverio.life.TestEnv.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.calverio.life.R;
import com.calverio.life.model.UserDao;
import com.calverio.life.ui.personal.activity.ExchangeActivity;
import com.calverio.life.ui.shop.activity.GoodAllClassifyActivity;
import com.calverio.life.ui.shop.activity.GoodsCarListActivity;
import com.calverio.life.ui.shop.activity.GoodsDetailsActivity;
import com.calverio.life.ui.shop.activity.GoodsOrderDetailsActivity;
import com.calverio.life.ui.shop.activity.GoodsThemeShopNewActivity;
import com.calverio.life.ui.shop.activity.IntergralActivity;
import com.calverio.life.ui.shop.activity.LogisticsInfoActivity;
import com.calverio.life.ui.shop.activity.LxkfActivity;
import com.calverio.life.ui.shop.activity.MoreGoodSureOrderActivity;
import com.calverio.life.ui.shop.activity.MyOrderActivity;
import com.calverio.life.ui.shop.activity.NewAddAddressActivity;
import com.calverio.life.ui.shop.activity.PreferentialActivity;
import com.calverio.life.ui.shop.activity.SpeciShowSelectActivity;
import com.calverio.life.ui.shop.location.LocationActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stub.server.Store;

/** The shop, the cart, orders and payment, coupons, points goods, addresses. */
@RunWith(RobolectricTestRunner.class)
public class ShopJobsTest {

    @Before
    public void setUp() {
        // The stub server is started before the login call below. Assertions later in this file
        // look rows up by `USER_ID`.
        server();
        grantPermissions();
        loginWithMobile("13800000001");
    }

    /**
     * JUnit 4 creates a new test-class instance for every test method, so each test gets its own
     * `Screens` and closes only the screens it opened.
     */
    private final Screens screens = new Screens();

    /**
     * Screens are opened only through this helper so that `tearDown` can close them. An activity
     * built directly with `Robolectric.buildActivity`, like the tag test's host, is not tracked.
     */
    private <T extends Activity> T open(Class<T> c, Intent i) {
        return screens.open(c, i);
    }

    /** Screens are closed after each test, so none stays registered (EventBus) or keeps timers into the next. */
    @org.junit.After
    public void tearDown() {
        screens.close();
    }

    private static Intent to(Class<?> c) {
        // The intent is built on the application context and targets class `c`. Callers add extras
        // with chained `putExtra` calls.
        return new Intent(app(), c);
    }

    private static String toast() {
        // Returns an empty string instead of null when no toast has been shown yet. That lets
        // `equals` and `startsWith` checks simply fail rather than throw.
        CharSequence t = ShadowToast.getTextOfLatestToast();
        return t == null ? "" : t.toString();
    }

    @Test
    public void pickAShopCity() {
        LocationActivity a = open(LocationActivity.class, to(LocationActivity.class));
        idle(300);
        String t = texts(a);
        assertTrue(t, t.contains("选择城市"));
        assertTrue(t, t.contains("北京"));
        assertTrue(t, t.contains("成都"));
        // `rowWith` finds the list row showing the city, and the tap goes to that row's name view.
        // The test then checks both `UserDao` fields and that `MainActivity` was started.
        rowWith(a.getWindow().getDecorView(), "成都").findViewById(R.id.tvName).performClick();
        assertEquals("成都", UserDao.getShopCity());
        assertEquals("成都", UserDao.getFirstZuijin());
        assertNotNull("the shop opens again", startedOf(com.calverio.life.ui.activity.MainActivity.class));
    }

    @Test
    public void categoriesThenThemeGoods() {
        GoodAllClassifyActivity a = open(GoodAllClassifyActivity.class, to(GoodAllClassifyActivity.class));
        assertTrue(idleUntil(4000, () -> texts(a).contains("园艺工具")));
        // 鲜花: its sub-categories and all its goods; the sub-category 干花: its goods only
        android.widget.ListView all = a.findViewById(R.id.lv);
        // Position 0 is the first top-level category, the one the comment above names.
        all.performItemClick(null, 0, 0);
        // `started` supplies the intent the category screen fired. The test opens the second-level
        // screen with it, as the system would.
        com.calverio.life.ui.shop.activity.GoodTowClassifyActivity two = open(com.calverio.life.ui.shop.activity.GoodTowClassifyActivity.class,
                started(com.calverio.life.ui.shop.activity.GoodTowClassifyActivity.class));
        assertTrue(idleUntil(4000, () -> texts(two).contains("干花花束") && texts(two).contains("蝴蝶兰礼盒")));
        assertTrue(texts(two), texts(two).contains("盆花礼盒"));
        android.widget.ListView subs = two.findViewById(R.id.act_good_list_right_lv);
        // Position 2 in the right-hand list is the sub-category named above. The wait that follows
        // needs its goods to stay and the other sub-category's goods to disappear.
        subs.performItemClick(null, 2, 2);
        assertTrue(idleUntil(4000, () -> texts(two).contains("干花花束") && !texts(two).contains("蝴蝶兰礼盒")));
        // The `themeId` extra alone selects which theme's goods load. The negative check confirms
        // that goods from other categories are left out.
        GoodsThemeShopNewActivity t = open(GoodsThemeShopNewActivity.class,
                to(GoodsThemeShopNewActivity.class).putExtra("themeId", "96"));
        assertTrue(idleUntil(4000, () -> texts(t).contains("琴叶榕大盆栽")));
        assertFalse(texts(t).contains("蝴蝶兰礼盒"));
    }

    @Test
    public void searchShowsTheMatchingGoods() {
        // The `searchcode` extra carries the search key. The list must contain goods whose names
        // match it and exclude others.
        GoodsThemeShopNewActivity t = open(GoodsThemeShopNewActivity.class,
                to(GoodsThemeShopNewActivity.class).putExtra("searchcode", "花"));
        assertTrue(idleUntil(4000, () -> texts(t).contains("干花花束")));
        String s = texts(t);
        assertTrue(s, s.contains("手工陶瓷花器"));
        assertFalse(s, s.contains("蝴蝶兰礼盒"));
    }

    @Test
    public void searchKeyWithAPlusReachesTheServerAsTyped() {
        // Gives goods 8003 a name containing a plus sign. The test passes only if searching for
        // the same text, plus sign included, lists that renamed goods.
        Store.get().find("goods", "goodsId", "8003").addProperty("goodsName", "多肉+仙人掌拼盘");
        GoodsThemeShopNewActivity t = open(GoodsThemeShopNewActivity.class,
                to(GoodsThemeShopNewActivity.class).putExtra("searchcode", "多肉+仙人掌"));
        assertTrue(idleUntil(4000, () -> texts(t).contains("多肉+仙人掌拼盘")));
    }

    @Test
    public void olderThemeGoodsShareReachesAnInstalledApp() {
        // Registers a package under WeChat's package name with the shadow package manager, so the
        // older theme screen treats WeChat as installed and goes on to share.
        android.content.pm.PackageInfo wx = new android.content.pm.PackageInfo();
        wx.packageName = "com.tencent.mm";
        org.robolectric.Shadows.shadowOf(app().getPackageManager()).installPackage(wx);
        com.calverio.life.ui.activity.GoodsThemeZSActivity t = open(com.calverio.life.ui.activity.GoodsThemeZSActivity.class,
                to(com.calverio.life.ui.activity.GoodsThemeZSActivity.class));
        t.findViewById(R.id.right_img).performClick();
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.imgbtn_share_weixin).performClick();
        assertTrue(idleUntil(3000, () -> "分享出错".equals(toast()))); // the share service's stand-in answers
    }

    @Test
    public void goodsDetailThenSpecIntoTheCart() {
        GoodsDetailsActivity d = open(GoodsDetailsActivity.class, to(GoodsDetailsActivity.class).putExtra("GOODID", "8001"));
        // The price range appears once the goods detail has loaded. Both spec prices show as one
        // range.
        assertTrue(idleUntil(4000, () -> texts(d).contains("268.00-468.00")));
        assertTrue(texts(d).contains("蝴蝶兰礼盒"));
        // share: the sheet's WeChat button reaches the page's own "no WeChat here" path
        d.findViewById(R.id.right_img).performClick();
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.imgbtn_share_weixin).performClick();
        // Checked right after the tap without waiting, so this toast is raised synchronously by
        // the click.
        assertEquals("请安装手机微信后分享", toast());
        pause();
        d.findViewById(R.id.txt_car_button).performClick();
        Intent spec = startedOf(SpeciShowSelectActivity.class);
        assertNotNull("add to cart opens the spec chooser", spec);
        // The add-to-cart path sends 2 in the `falgs` extra. The points path further down opens
        // the same chooser through a different button.
        assertEquals(2, spec.getIntExtra("falgs", 0));

        SpeciShowSelectActivity s = open(SpeciShowSelectActivity.class, spec);
        s.findViewById(R.id.llDetailOk).performClick();
        // Tapping OK before any spec is chosen only toasts. Nothing is added.
        assertEquals("请选择规格", toast());
        // the user picks 双株 / 白色 (the second tag of each row)
        com.calverio.life.bean.DtailRemerBean remer = (com.calverio.life.bean.DtailRemerBean) spec.getSerializableExtra("GoodDtailRemer");
        remer.setPosition1(1);
        remer.setPosition2(1);
        // `new Intent(spec)` copies the original intent, so `falgs` and the other extras stay.
        // Only the bean is replaced.
        s = open(SpeciShowSelectActivity.class, new Intent(spec).putExtra("GoodDtailRemer", remer));
        pause();
        s.findViewById(R.id.llDetailOk).performClick();
        assertTrue(idleUntil(4000, () -> "已加入购物车".equals(toast())));
        // Exactly one cart row must hold the goods with spec ids 8102 and 8104, which are the ids
        // behind the second tags of the two rows.
        assertEquals(1, Store.get().where("cart", "userId", USER_ID, "goodsId", "8001", "specOneId", "8102", "specTwoId", "8104").size());
    }

    @Test
    public void tagsListedAsCheckableAreChosenByATap() {
        // A bare activity serves only as the context for the tag views built below. It is not
        // opened through `screens`.
        Activity host = org.robolectric.Robolectric.buildActivity(Activity.class).setup().get();
        // the shop's spec row (view.widget): a tag set apart as not checkable, listed as checkable
        com.calverio.life.view.widget.TagListView shop = new com.calverio.life.view.widget.TagListView(host);
        com.calverio.life.view.widget.Tag white = new com.calverio.life.view.widget.Tag(1, "白色");
        white.setCheckedEnable(false);
        shop.setTags(java.util.Collections.singletonList(white), true);
        shop.getChildAt(0).performClick();
        // Children of both the shop widget and the mall widget are cast to the same `TagView`
        // class from the view package.
        assertTrue(((com.calverio.life.view.TagView) shop.getChildAt(0)).isChecked());
        // the mall's (view): a plain tag listed as checkable
        com.calverio.life.view.TagListView mall = new com.calverio.life.view.TagListView(host);
        mall.addTag(2, "双株", true);
        mall.getChildAt(0).performClick();
        assertTrue(((com.calverio.life.view.TagView) mall.getChildAt(0)).isChecked());
    }

    @Test
    public void cartToConfirmedOrderThenUnpaidPayment() {
        // An unused coupon (state "0") for the user. Per the comment below, the confirm screen
        // takes its 20 off the goods total.
        Store.get().addRow("userCoupons", "userId", USER_ID, "serialCode", "CP2026WINTER", "state", "0");
        GoodsCarListActivity c = open(GoodsCarListActivity.class, to(GoodsCarListActivity.class));
        assertTrue(idleUntil(4000, () -> texts(c).contains("多肉组合拼盘")));
        assertTrue(texts(c).contains("手工陶瓷花器"));
        c.findViewById(R.id.tv_car_surepay).performClick();
        // Tapping checkout with no line chosen shows the `car_sure_pay` string as a toast. The
        // select-all checkbox is ticked next.
        assertEquals(c.getString(R.string.car_sure_pay), toast());
        c.findViewById(R.id.cb_car_listviewall).performClick();
        c.findViewById(R.id.tv_car_surepay).performClick();
        // A one-element array lets the lambda store the intent it found, because a local captured
        // by a lambda must be effectively final.
        Intent[] next = new Intent[1];
        assertTrue(idleUntil(4000, () -> (next[0] = startedOf(MoreGoodSureOrderActivity.class)) != null));

        MoreGoodSureOrderActivity o = open(MoreGoodSureOrderActivity.class, next[0]);
        idle(1000); // the user reads the order before tapping (a tap within 800 ms of the last is ignored)
        String t = texts(o);
        assertTrue(t, t.contains("张花花"));
        // 163 of goods less the coupon's 20: the bar (and the pay pop-up after it) shows what is paid
        assertEquals("￥143.0", ((android.widget.TextView) o.findViewById(R.id.tv_goods_money)).getText().toString());
        o.findViewById(R.id.tv_gm_button).performClick();
        // `showedToast` matches a toast shown at any point, not only the latest. This matters
        // because the payment pop-up follows straight after.
        assertTrue(idleUntil(8000, () -> ShadowToast.showedToast("订单已提交")));
        // Two orders: the user's existing order 9701, and the one just submitted, which the later
        // checks know as 9702.
        assertEquals(2, Store.get().where("orders", "userId", USER_ID).size());
        assertTrue("the ordered lines left the cart", Store.get().where("cart", "userId", USER_ID).isEmpty());
        // Spec 8106 starts at 300 in the stub data. The order takes 2, leaving 300 − 2 = 298. The
        // cancel tests further down see 300 + 2 = 302 when an order of 2 returns its stock.
        assertEquals("the stock went down", 298, Store.num(Store.get().find("goodsSpecs", "specId", "8106"), "stock"));

        // the pay pop-up; Alipay goes through BeeCloud, which never pays here
        android.widget.PopupWindow pw = org.robolectric.Shadows.shadowOf(app()).getLatestPopupWindow();
        assertNotNull("the payment pop-up opens", pw);
        idle(300);
        // The channel view tagged 0 is the one the `payBills` check ties to `ALI_APP`.
        pw.getContentView().findViewWithTag(0).performClick();
        pause();
        pw.getContentView().findViewById(R.id.btn_pay).performClick();
        assertTrue(idleUntil(4000, () -> toast().startsWith("支付失败")));
        assertTrue(Store.get().has("payBills", "orderId", "9702", "channel", "ALI_APP"));
        // Status 0 is the unpaid state that the order tests below also start from. A failed
        // payment leaves it unchanged.
        assertEquals("the order stays unpaid", 0, Store.num(Store.get().find("orders", "orderId", "9702"), "orderStatus"));
    }

    @Test
    public void cartRules_soldOutLinesStopCheckoutAndLinesAreDeleted() {
        // Adds a cart line for goods 8006 with only one spec and quantity 1. The cart shows it as
        // sold out.
        Store.get().addRow("cart", "cartId", "9503", "userId", USER_ID, "goodsId", "8006", "specOneId", "8110", "specTwoId", "")
                .addProperty("quantity", 1);
        GoodsCarListActivity c = open(GoodsCarListActivity.class, to(GoodsCarListActivity.class));
        assertTrue(idleUntil(4000, () -> texts(c).contains("已售罄")));
        c.findViewById(R.id.cb_car_listviewall).performClick();
        pause();
        c.findViewById(R.id.tv_car_surepay).performClick();
        idle(500);
        // Instead of moving on, checkout shows a `NormalDialog`, and the confirm screen is never
        // started.
        assertTrue("a sold-out line stops the checkout", org.robolectric.shadows.ShadowDialog.getLatestDialog() instanceof com.calverio.life.ui.dialog.NormalDialog);
        assertNull(startedOf(MoreGoodSureOrderActivity.class));
        org.robolectric.shadows.ShadowDialog.getLatestDialog().dismiss();
        // `tv_right` switches the cart into delete mode. The same bottom button then deletes, as
        // the toast about choosing goods to delete shows.
        c.findViewById(R.id.tv_right).performClick();
        c.findViewById(R.id.cb_car_listviewall).performClick(); // none chosen
        c.findViewById(R.id.tv_car_surepay).performClick();
        assertEquals("请选择要删除的商品", toast());
        c.findViewById(R.id.cb_car_listviewall).performClick();
        c.findViewById(R.id.tv_car_surepay).performClick();
        // `positive()` confirms the delete dialog. The wait then needs every cart row of the user
        // gone.
        positive();
        assertTrue(idleUntil(4000, () -> Store.get().where("cart", "userId", USER_ID).isEmpty()));
    }

    @Test
    public void pointsGoodsAreRedeemedFromThePoints() {
        // The points page is opened with `countDesc` 1280. Redeeming the 200-point goods below
        // brings the user to 1280 − 200 = 1080.
        ExchangeActivity e = open(ExchangeActivity.class, to(ExchangeActivity.class).putExtra("countDesc", 1280));
        IntergralActivity p = open(IntergralActivity.class, to(IntergralActivity.class));
        assertTrue(idleUntil(4000, () -> texts(p).contains("积分兑换：迷你多肉盆栽")));
        GoodsDetailsActivity d = open(GoodsDetailsActivity.class,
                to(GoodsDetailsActivity.class).putExtra("GOODID", "8007").putExtra("JF", "1"));
        assertTrue(idleUntil(4000, () -> texts(d).contains("200")));
        d.findViewById(R.id.tv_btn).performClick();
        Intent spec = startedOf(SpeciShowSelectActivity.class);
        com.calverio.life.bean.DtailRemerBean remer = (com.calverio.life.bean.DtailRemerBean) spec.getSerializableExtra("GoodDtailRemer");
        // Only the first spec row is set here. The add-to-cart path above sets two rows.
        remer.setPosition1(0);
        SpeciShowSelectActivity s = open(SpeciShowSelectActivity.class, new Intent(spec).putExtra("GoodDtailRemer", remer));
        pause();
        s.findViewById(R.id.llDetailOk).performClick();
        Intent[] next = new Intent[1];
        assertTrue(idleUntil(4000, () -> (next[0] = startedOf(MoreGoodSureOrderActivity.class)) != null));
        MoreGoodSureOrderActivity o = open(MoreGoodSureOrderActivity.class, next[0]);
        idle(300);
        pause();
        o.findViewById(R.id.tv_gm_button).performClick();
        // Submitting a points order asks for confirmation in a dialog first. Points are taken only
        // after `positive()`.
        assertTrue(idleUntil(4000, () -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != null));
        positive();
        assertTrue(idleUntil(4000, () -> Store.num(Store.get().user(USER_ID), "integral") == 1080));
        idle(300);
        assertNotNull("the success page opens", startedOf(com.calverio.life.ui.shop.activity.PaymentSuccessActivity.class));
    }

    /** An order of the demo user for 2 of goods 8003 (spec 8106), as the server keeps it. */
    private static com.google.gson.JsonObject order(String id, int status, long createMs) {
        com.google.gson.JsonObject o = com.google.gson.JsonParser.parseString("{\"orderId\":\"" + id + "\",\"orderNo\":\"NO" + id
                + "\",\"userId\":\"1001\",\"goods\":[{\"goodsId\":\"8003\",\"goodsName\":\"多肉组合拼盘\",\"goodsPrice\":59,"
                + "\"quantity\":2,\"specOneId\":\"8106\"}],\"totalPrice\":118,\"expressPrice\":0,\"orderPrice\":118,"
                + "\"orderType\":0,\"addressId\":\"9601\",\"createDate\":\"" + Store.now() + "\"}").getAsJsonObject();
        o.addProperty("orderStatus", status);
        o.addProperty("createMs", createMs);
        Store.get().all("orders").add(o);
        return o;
    }

    @Test
    public void myOrdersListCancelAndConfirmReceipt() {
        // Status 0 puts the new order in the unpaid group, next to the stub data's order awaiting
        // receipt.
        order("9801", 0, System.currentTimeMillis());
        Store.num(Store.get().find("goodsSpecs", "specId", "8106"), "stock");
        MyOrderActivity a = open(MyOrderActivity.class, to(MyOrderActivity.class));
        assertTrue(idleUntil(4000, () -> texts(a).contains("NO9801")));
        String t = texts(a);
        assertTrue(t, t.contains("待收货") && t.contains("待付款"));
        // `findViewById` on the activity returns the first cancel button in the view tree. The
        // checks that follow show it belongs to order 9801.
        a.findViewById(R.id.tvOrderCancel).performClick();
        assertTrue(idleUntil(4000, () -> "取消订单成功".equals(toast())));
        // −1 is the cancelled status. Cancelling returns the 2 items: 300 + 2 = 302.
        assertEquals(-1, Store.num(Store.get().find("orders", "orderId", "9801"), "orderStatus"));
        assertEquals("the stock came back", 302, Store.num(Store.get().find("goodsSpecs", "specId", "8106"), "stock"));
        assertTrue(idleUntil(4000, () -> texts(a).contains("已取消")));

        // The awaiting-receipt tab must show order 9701 (NO202612010001) and no longer list the
        // cancelled 9801.
        a.findViewById(R.id.rb_course_waitsh).performClick();
        assertTrue(idleUntil(4000, () -> rowWith(a.getWindow().getDecorView(), "NO202612010001") != null
                && !texts(a).contains("NO9801")));
        pause();
        rowWith(a.getWindow().getDecorView(), "NO202612010001").findViewById(R.id.tvOrderYes).performClick();
        positive();
        // After the receipt confirmation dialog, order 9701 moves to status 30.
        assertTrue(idleUntil(4000, () -> Store.num(Store.get().find("orders", "orderId", "9701"), "orderStatus") == 30));
    }

    @Test
    public void theLastUnpaidOrderLeavesThePendingTabOnceCancelled() {
        order("9801", 0, System.currentTimeMillis());
        MyOrderActivity a = open(MyOrderActivity.class, to(MyOrderActivity.class));
        assertTrue(idleUntil(4000, () -> texts(a).contains("NO9801")));
        // On the unpaid tab, 9801 is the only row. Once it is cancelled the list must drop it, not
        // keep a stale row.
        a.findViewById(R.id.rb_course_wait).performClick();
        assertTrue(idleUntil(4000, () -> rowWith(a.getWindow().getDecorView(), "NO9801") != null));
        rowWith(a.getWindow().getDecorView(), "NO9801").findViewById(R.id.tvOrderCancel).performClick();
        assertTrue(idleUntil(4000, () -> "取消订单成功".equals(toast())));
        assertTrue(idleUntil(4000, () -> !texts(a).contains("NO9801")));
    }

    @Test
    public void orderRules_unpaidOrdersCloseAndShippingIsRemindedOncePerDay() {
        // 31 minutes old, just past the 30-minute limit, so loading the list closes it to −3 and
        // returns its 2 items to stock (302).
        order("9802", 0, System.currentTimeMillis() - 31 * 60 * 1000L);
        // Status 10 is a paid order awaiting shipment, which shows the remind button.
        order("9803", 10, System.currentTimeMillis());
        MyOrderActivity a = open(MyOrderActivity.class, to(MyOrderActivity.class));
        assertTrue(idleUntil(4000, () -> texts(a).contains("NO9803")));
        assertEquals("an order unpaid for 30 minutes closes", -3, Store.num(Store.get().find("orders", "orderId", "9802"), "orderStatus"));
        assertEquals(302, Store.num(Store.get().find("goodsSpecs", "specId", "8106"), "stock"));
        a.findViewById(R.id.tvOrderRemind).performClick();
        assertTrue(idleUntil(4000, () -> Store.get().has("orderReminders", "orderId", "9803")));
        pause();
        // A second reminder on the same day fails with a toast, and still only one reminder row
        // exists.
        a.findViewById(R.id.tvOrderRemind).performClick();
        assertTrue(toast(), idleUntil(4000, () -> "提醒发货失败".equals(toast())));
        assertEquals(1, Store.get().where("orderReminders", "orderId", "9803").size());
    }

    @Test
    public void payRules_pointsMustCoverThePointsOrder() {
        // The user has 150 points against an order needing 200. Paying must fail and leave both
        // the order and the points unchanged.
        Store.get().user(USER_ID).addProperty("integral", 150);
        com.google.gson.JsonObject o = order("9804", 0, System.currentTimeMillis());
        // `orderType` 1 marks a points order. These fields are set after `order()` stored the
        // object, which is why they take effect.
        o.addProperty("orderType", 1);
        o.addProperty("orderIntegral", 200);
        o.addProperty("orderPrice", 0);
        GoodsOrderDetailsActivity d = open(GoodsOrderDetailsActivity.class,
                to(GoodsOrderDetailsActivity.class).putExtra("orderId", "9804"));
        assertTrue(idleUntil(4000, () -> texts(d).contains("NO9804")));
        d.findViewById(R.id.tv_shop_order_payment).performClick();
        positive();
        assertTrue(idleUntil(4000, () -> "积分不足".equals(toast())));
        assertEquals(0, Store.num(Store.get().find("orders", "orderId", "9804"), "orderStatus"));
        assertEquals(150, Store.num(Store.get().user(USER_ID), "integral"));
    }

    @Test
    public void payRules_aPaidPointsOrderShowsItsPriceAgain() {
        com.google.gson.JsonObject o = order("9804", 0, System.currentTimeMillis());
        o.addProperty("orderType", 1);
        o.addProperty("orderIntegral", 200);
        o.addProperty("orderPrice", 0);
        GoodsOrderDetailsActivity d = open(GoodsOrderDetailsActivity.class,
                to(GoodsOrderDetailsActivity.class).putExtra("orderId", "9804"));
        assertTrue(idleUntil(4000, () -> texts(d).contains("NO9804")));
        d.findViewById(R.id.tv_shop_order_payment).performClick();
        positive();
        // Payment moves the order to 10. The detail screen must then show the remind button and
        // the `linear5` block again.
        assertTrue(idleUntil(4000, () -> Store.num(Store.get().find("orders", "orderId", "9804"), "orderStatus") == 10));
        assertTrue(idleUntil(4000, () -> d.findViewById(R.id.tv_shop_order_remind).getVisibility() == View.VISIBLE));
        assertEquals(View.VISIBLE, d.findViewById(R.id.linear5).getVisibility());
    }

    @Test
    public void orderDetailThenTracking() {
        GoodsOrderDetailsActivity a = open(GoodsOrderDetailsActivity.class,
                to(GoodsOrderDetailsActivity.class).putExtra("orderId", "9701"));
        assertTrue(idleUntil(4000, () -> texts(a).contains("NO202612010001")));
        String t = texts(a);
        assertTrue(t, t.contains("花园路1号") && t.contains("蝴蝶兰礼盒"));
        a.findViewById(R.id.tv_shop_order_look).performClick();
        Intent track = startedOf(LogisticsInfoActivity.class);
        // The detail passes the tracking number to the logistics screen in the `ORDERNUM` extra.
        assertEquals("SF1234567890", track.getStringExtra("ORDERNUM"));
        LogisticsInfoActivity l = open(LogisticsInfoActivity.class, track);
        assertTrue(idleUntil(4000, () -> texts(l).contains("朝阳集散中心")));
    }

    @Test
    public void messageToCustomerService() {
        LxkfActivity a = open(LxkfActivity.class, to(LxkfActivity.class).putExtra("orderId", "9701").putExtra("orderNo", "NO202612010001"));
        a.findViewById(R.id.ll_sub).performClick();
        // An empty message only toasts. After a successful send, the message row is in the `Store`
        // and the screen is finishing.
        assertEquals("内容不能为空！", toast());
        ((EditText) a.findViewById(R.id.et_content)).setText("请问什么时候到货？");
        a.findViewById(R.id.ll_sub).performClick();
        assertTrue(idleUntil(4000, () -> "发送成功".equals(toast())));
        assertTrue(Store.get().has("serviceMessages", "orderNo", "NO202612010001", "content", "请问什么时候到货？"));
        assertTrue(a.isFinishing());
    }

    @Test
    public void couponsListAndExchangeCode() {
        PreferentialActivity a = open(PreferentialActivity.class, to(PreferentialActivity.class));
        assertTrue(idleUntil(4000, () -> texts(a).contains("冬日满减券")));
        a.findViewById(R.id.mtv_get_code).performClick();
        // With no code entered, the screen only toasts. The code `HUA2026` then adds coupon
        // `CP2026GIFT` to the user and the list refreshes to show it.
        assertEquals("请输入兑换码", toast());
        ((EditText) a.findViewById(R.id.et_pre_code)).setText("HUA2026");
        a.findViewById(R.id.mtv_get_code).performClick();
        assertTrue(idleUntil(4000, () -> Store.get().has("userCoupons", "userId", USER_ID, "serialCode", "CP2026GIFT")));
        assertTrue(idleUntil(4000, () -> texts(a).contains("兑换礼券")));
    }

    @Test
    public void addAnAddress() {
        NewAddAddressActivity a = open(NewAddAddressActivity.class, to(NewAddAddressActivity.class));
        TextView save = a.findViewById(R.id.tv_right);
        save.performClick();
        // Checks run in order: consignee first, then phone, and only then is the address saved.
        assertEquals("收货人不能为空", toast());
        ((EditText) a.findViewById(R.id.et_getMan)).setText("李园");
        ((EditText) a.findViewById(R.id.et_getPhone)).setText("12345");
        save.performClick();
        assertEquals("请输入有效的手机号！", toast());
        ((EditText) a.findViewById(R.id.et_getPhone)).setText("13900000009");
        ((TextView) a.findViewById(R.id.et_getDiqu)).setText("浙江省,杭州市");
        ((EditText) a.findViewById(R.id.et_getAddress)).setText("西湖路8号");
        save.performClick();
        assertTrue(idleUntil(4000, () -> "保存成功".equals(toast())));
        assertTrue(Store.get().has("addresses", "userId", USER_ID, "consigneeName", "李园", "consigneeArea", "浙江省,杭州市"));
    }

    @Test
    public void shopTabShowsThemesAndCategories() {
        com.calverio.life.ui.activity.MainActivity m = open(com.calverio.life.ui.activity.MainActivity.class,
                to(com.calverio.life.ui.activity.MainActivity.class));
        m.findViewById(R.id.rb_shop).performClick();
        assertTrue(idleUntil(6000, () -> texts(m).contains("蝴蝶兰礼盒")));
        m.findViewById(R.id.tv_class_left).performClick();
        assertNotNull("the city label opens the city picker", startedOf(LocationActivity.class));
    }

    @Test
    public void addressesListedDefaultMovedAndDeleted() {
        // A second, non-default address, 9602, is added next to the stub data's 9601.
        Store.get().addRow("addresses", "addressId", "9602", "userId", USER_ID, "consigneeName", "王小园",
                "mobile", "13800000002", "consigneeArea", "上海市,上海市", "consigneeAddress", "浦东大道2号");
        com.calverio.life.ui.shop.activity.GoodsReceptAddrActivity r = open(com.calverio.life.ui.shop.activity.GoodsReceptAddrActivity.class,
                to(com.calverio.life.ui.shop.activity.GoodsReceptAddrActivity.class));
        assertTrue(idleUntil(4000, () -> texts(r).contains("王小园")));
        assertTrue(texts(r).contains("张花花"));
        com.calverio.life.ui.shop.activity.ManageAddrListActivity a = open(com.calverio.life.ui.shop.activity.ManageAddrListActivity.class,
                to(com.calverio.life.ui.shop.activity.ManageAddrListActivity.class));
        android.widget.ListView lv = findList(a.getWindow().getDecorView());
        assertTrue(idleUntil(4000, () -> texts(a).contains("王小园")));
        View row = null;
        // Scans only the rows currently laid out in the list. The last matching child wins, and
        // `row` stays null if none matches.
        for (int i = 0; i < lv.getChildCount(); i++) {
            if (texts(lv.getChildAt(i)).contains("王小园")) {
                row = lv.getChildAt(i);
            }
        }
        row.findViewById(R.id.tv_set_defaults).performClick();
        assertTrue(idleUntil(4000, () -> "设置成功".equals(toast())));
        // Only one address can be the default: setting 9602 clears the flag on 9601.
        assertEquals(1, Store.num(Store.get().find("addresses", "addressId", "9602"), "isDefault"));
        assertEquals(0, Store.num(Store.get().find("addresses", "addressId", "9601"), "isDefault"));
        pause();
        rowWith(a.getWindow().getDecorView(), "王小园").findViewById(R.id.tv_delete_addr).performClick();
        assertTrue(idleUntil(4000, () -> Store.get().find("addresses", "addressId", "9602") == null));
    }

    @Test
    public void olderEditNeedsAPostCode() {
        Store.get().addRow("addresses", "addressId", "9602", "userId", USER_ID, "consigneeName", "王小园",
                "mobile", "13800000002", "consigneeArea", "上海市,上海市", "consigneeAddress", "浦东大道2号");
        com.calverio.life.ui.activity.AdminAddrListActivity l = open(com.calverio.life.ui.activity.AdminAddrListActivity.class,
                to(com.calverio.life.ui.activity.AdminAddrListActivity.class));
        assertTrue(idleUntil(4000, () -> texts(l).contains("王小园")));
        // The search is limited to the list `lv_goods_address_admin`, and the tap opens the older
        // edit screen for 9601.
        rowWith(l.findViewById(R.id.lv_goods_address_admin), "张花花").findViewById(R.id.linear_item).performClick();
        com.calverio.life.ui.activity.EditAddressActivity e = open(com.calverio.life.ui.activity.EditAddressActivity.class,
                startedOf(com.calverio.life.ui.activity.EditAddressActivity.class));
        e.findViewById(R.id.tv_right).performClick();
        // This older edit screen refuses to save without a post code. The code entered then ends
        // up in the `postCode` field of 9601.
        assertEquals("邮编不能为空", toast());
        ((EditText) e.findViewById(R.id.et_getYoubian)).setText("100020");
        e.findViewById(R.id.tv_right).performClick();
        assertTrue(idleUntil(4000, () -> "修改成功".equals(toast())));
        assertEquals("100020", Store.str(Store.get().find("addresses", "addressId", "9601"), "postCode"));
    }

    @Test
    public void giftExchangeOpensTheGiftShopPage() {
        ExchangeActivity e = open(ExchangeActivity.class, to(ExchangeActivity.class).putExtra("countDesc", 1280));
        android.widget.ListView lv = findList(e.getWindow().getDecorView());
        idle(300);
        View row = rowWith(e.getWindow().getDecorView(), "礼品兑换");
        // The tap passes the row view, its position and its item id, as a real touch on the row
        // would.
        lv.performItemClick(row, lv.getPositionForView(row), lv.getItemIdAtPosition(lv.getPositionForView(row)));
        Intent gift = startedOf(com.calverio.life.ui.personal.activity.GiftExchangeActivity.class);
        assertNotNull(gift);
        com.calverio.life.ui.personal.activity.GiftExchangeActivity g = open(com.calverio.life.ui.personal.activity.GiftExchangeActivity.class, gift);
        assertTrue(texts(g).contains("礼品兑换"));
        android.webkit.WebView web = g.findViewById(R.id.webView);
        // The gift page loads its fixed exchange URL into the WebView, read back through the
        // shadow.
        assertEquals("http://api.giftshop.example/shop/PExchangeAction/exInput.do", org.robolectric.Shadows.shadowOf(web).getLastLoadedUrl());
    }

    /** The list row (a child of an AdapterView) that shows the text. */
    private static View rowWith(View v, String text) {
        // In an `AdapterView`, only direct children (the rows) are checked, and the first whose
        // text contains `text` is returned. This check runs whatever the list's own visibility.
        if (v instanceof android.widget.AdapterView) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                if (texts(g.getChildAt(i)).contains(text)) {
                    return g.getChildAt(i);
                }
            }
        }
        // Other groups are searched depth-first only while visible, so gone or invisible tabs do
        // not match. It returns null when nothing is found.
        if (v instanceof android.view.ViewGroup && v.getVisibility() == View.VISIBLE) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View r = rowWith(g.getChildAt(i), text);
                if (r != null) {
                    return r;
                }
            }
        }
        return null;
    }

    private static android.widget.ListView findList(View v) {
        // `first` returns the first view in the tree that the predicate accepts, and the result is
        // cast to `ListView`.
        return (android.widget.ListView) first(v, t -> t instanceof android.widget.ListView);
    }
}
