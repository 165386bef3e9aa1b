/*
 * Robolectric tests for the mall screens under core.mine: credit gifts, goods pages with spec
 * choice, the cart, order confirmation with invoice and payment pop-up, the order list and detail,
 * logistics and service messages, addresses, and the Me page's mall entries. setUp logs in by
 * mobile number before each test. Screens are opened through one Screens object that tearDown
 * closes. Views are clicked by id or found by the text they show. Results are checked on screen
 * and directly in Store rows. Intents started by a click are picked up with startedOf and then
 * opened by the test, so one flow crosses several screens. The qualifier sets a 360 by 1800 dp
 * screen.
 */
package com.calverio.life.shop;

import static com.calverio.life.TestEnv.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.calverio.life.R;
import com.calverio.life.bean.DtailRemerBean;
import com.calverio.life.core.mine.mall.GoodsCarListActivity;
import com.calverio.life.core.mine.mall.IntergralActivity;
import com.calverio.life.core.mine.mall.ShopProductActivity;
import com.calverio.life.core.mine.mall.SpeciShowSelectActivity;
import com.calverio.life.core.mine.order.ConfirmOrderActivity;
import com.calverio.life.core.mine.order.MyOrderActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stub.server.Store;

/** The newer app's mall, order and address screens, and the Me page's mall entries. */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(qualifiers = "w360dp-h1800dp")
public class MallJobsTest {

    /**
     * One Screens object holds every screen a test opens, so tearDown can close them together.
     */
    private final Screens screens = new Screens();

    @Before
    public void setUp() {
        server();
        grantPermissions();
        // Each test starts logged in by this mobile number.
        loginWithMobile("13800000001");
    }

    @After
    public void tearDown() {
        screens.close();
    }

    private <T extends Activity> T open(Class<T> c, Intent i) {
        return screens.open(c, i);
    }

    private static Intent to(Class<?> c) {
        return new Intent(app(), c);
    }

    /**
     * Returns the empty string when no toast has been shown, so the equals and startsWith checks
     * below never meet null.
     */
    private static String toast() {
        CharSequence t = ShadowToast.getTextOfLatestToast();
        return t == null ? "" : t.toString();
    }

    /** The row (a child of a list or recycler view) that shows the text. */
    private static View rowWith(View v, String text) {
        // Inside an AdapterView or RecyclerView, the first direct child whose texts contain the
        // text is the row. If none matches, the search goes on into visible ViewGroups child by
        // child, depth first. Hidden groups and single views are skipped, so a row in a hidden tab
        // is not found, and null means no match.
        if (v instanceof android.widget.AdapterView || v instanceof androidx.recyclerview.widget.RecyclerView) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                if (texts(g.getChildAt(i)).contains(text)) {
                    return g.getChildAt(i);
                }
            }
        }
        if (v instanceof ViewGroup && v.getVisibility() == View.VISIBLE) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View r = rowWith(g.getChildAt(i), text);
                if (r != null) {
                    return r;
                }
            }
        }
        return null;
    }

    private static View rowWith(Activity a, String text) {
        // The search starts at the decor view, so rows anywhere in the window are found.
        return rowWith(a.getWindow().getDecorView(), text);
    }

    private static com.google.gson.JsonObject lastOrder() {
        java.util.List<com.google.gson.JsonObject> l = Store.get().all("orders");
        // Returns the last element of the store's orders list, the most recently added order. An
        // empty list makes get throw.
        return l.get(l.size() - 1);
    }

    @Test
    public void creditGiftRedeemedInTheNewerMall() {
        IntergralActivity m = open(IntergralActivity.class, to(IntergralActivity.class));
        // The list must show the gift row and a credit balance of 1280 before any tab is used.
        assertTrue(texts(m), idleUntil(5000, () -> rowWith(m, "积分兑换：迷你多肉盆栽") != null && texts(m).contains("现有学分:1280")));
        assertTrue(texts(m).contains("蝴蝶兰礼盒"));
        // a category tab shows its goods only
        com.google.android.material.tabs.TabLayout tabs = m.findViewById(R.id.toolbar_tab);
        assertEquals("多肉", String.valueOf(tabs.getTabAt(3).getText()));
        // Tab index 3 must carry the category asserted above. Clicking its view must swap the list
        // to that category's goods.
        tabs.getTabAt(3).view.performClick();
        assertTrue(texts(m), idleUntil(5000, () -> !texts(m).contains("蝴蝶兰礼盒") && texts(m).contains("多肉组合拼盘")));
        rowWith(m, "积分兑换：迷你多肉盆栽").performClick();
        Intent detail = startedOf(ShopProductActivity.class);
        // The gift row opens its product page with GOODID 8007.
        assertEquals("8007", detail.getStringExtra("GOODID"));

        ShopProductActivity p = open(ShopProductActivity.class, detail);
        TextView buy = p.findViewById(R.id.tv_buy);
        // The buy button is polled until it is enabled and the price text has loaded, and only
        // then is its label compared with the exchange string.
        assertTrue(idleUntil(5000, () -> buy.isEnabled() && texts(p).contains("200学分")));
        assertEquals(p.getString(R.string.exchange), buy.getText().toString());
        pause();
        buy.performClick();
        Intent spec = startedOf(SpeciShowSelectActivity.class);
        assertNotNull("exchange opens the spec chooser", spec);
        // The exchange path passes falgs 3, while the cart test below expects 2 for adding to the
        // cart.
        assertEquals(3, spec.getIntExtra("falgs", 0));

        SpeciShowSelectActivity s = open(SpeciShowSelectActivity.class, spec);
        s.findViewById(R.id.ll_detail_ok).performClick();
        // Confirming with no spec chosen gives the choose-spec toast. The test then sets position1
        // on the serialized bean and reopens the chooser with it, in place of tapping a spec.
        assertEquals("请选择规格", toast());
        DtailRemerBean remer = (DtailRemerBean) spec.getSerializableExtra("GoodDtailRemer");
        remer.setPosition1(0);
        s = open(SpeciShowSelectActivity.class, new Intent(spec).putExtra("GoodDtailRemer", remer));
        pause();
        s.findViewById(R.id.ll_detail_ok).performClick();
        Intent[] next = new Intent[1];
        // The one-element array lets the lambda keep the started intent for use after the wait.
        assertTrue(idleUntil(5000, () -> (next[0] = startedOf(ConfirmOrderActivity.class)) != null));

        ConfirmOrderActivity c = open(ConfirmOrderActivity.class, next[0]);
        idle(300);
        String t = texts(c);
        assertTrue(t, t.contains("张花花") && t.contains("200学分") && t.contains("积分兑换：迷你多肉盆栽"));
        pause();
        c.findViewById(R.id.tv_confirm).performClick();
        assertTrue(idleUntil(5000, () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
        // Confirming shows a dialog, and before it is answered the new order already exists with
        // status 0.
        assertEquals("the order waits for the exchange", 0, Store.num(lastOrder(), "orderStatus"));
        pause();
        positive();
        // Answering yes spends the gift's 200 credits, 1280 - 200 = 1080, and the order's status
        // becomes 10.
        assertTrue(idleUntil(5000, () -> Store.num(Store.get().user(USER_ID), "integral") == 1080));
        assertEquals(10, Store.num(lastOrder(), "orderStatus"));
        idle(300);
        assertNotNull("my orders open", startedOf(MyOrderActivity.class));

        // a gift is redeemed once: its page now shows it redeemed
        ShopProductActivity again = open(ShopProductActivity.class, detail);
        TextView buy2 = again.findViewById(R.id.tv_buy);
        assertTrue(idleUntil(5000, () -> again.getString(R.string.isexchange).equals(buy2.getText().toString())));
        assertFalse(buy2.isEnabled());
    }

    @Test
    public void newerGoodsIntoTheCartThenOrderAndAlipayLeavesItUnpaid() {
        // 68, 69: goods page (the cart badge counts what the cart holds), spec and count, into the cart
        ShopProductActivity p = open(ShopProductActivity.class, to(ShopProductActivity.class).putExtra("GOODID", "8001"));
        TextView badge = p.findViewById(R.id.tv_num_car);
        // The badge must read 3 before the add, and 4 once the add below has gone through.
        assertTrue(texts(p), idleUntil(5000, () -> texts(p).contains("蝴蝶兰礼盒") && "3".contentEquals(badge.getText())));
        pause();
        p.findViewById(R.id.tv_join_car).performClick();
        Intent spec = startedOf(SpeciShowSelectActivity.class);
        // Adding to the cart passes falgs 2. position1 set to 1 picks the second spec of the first
        // spec row.
        assertEquals(2, spec.getIntExtra("falgs", 0));
        DtailRemerBean remer = (DtailRemerBean) spec.getSerializableExtra("GoodDtailRemer");
        remer.setPosition1(1);
        SpeciShowSelectActivity s = open(SpeciShowSelectActivity.class, new Intent(spec).putExtra("GoodDtailRemer", remer));
        pause();
        s.findViewById(R.id.ll_detail_ok).performClick();
        assertEquals("a second spec row must be chosen too", "请选择颜色", toast());
        remer.setPosition2(1);
        s = open(SpeciShowSelectActivity.class, new Intent(spec).putExtra("GoodDtailRemer", remer));
        pause();
        s.findViewById(R.id.ll_detail_ok).performClick();
        assertTrue(idleUntil(5000, () -> "已加入购物车".equals(toast())));
        // The chosen positions end up as spec ids 8102 and 8104 in the stored cart line.
        assertTrue(Store.get().has("cart", "userId", USER_ID, "goodsId", "8001", "specOneId", "8102", "specTwoId", "8104"));
        assertTrue(idleUntil(5000, () -> "4".contentEquals(badge.getText())));

        // 70: the cart
        GoodsCarListActivity c = open(GoodsCarListActivity.class, to(GoodsCarListActivity.class));
        assertTrue(texts(c), idleUntil(5000, () -> texts(c).contains("多肉组合拼盘") && texts(c).contains("蝴蝶兰礼盒")));
        assertTrue(texts(c).contains("手工陶瓷花器"));
        c.findViewById(R.id.tv_car_surepay).performClick();
        assertEquals(c.getString(R.string.no_select_comm), toast());
        // Choosing all lines must show a total of ¥631 and 3 in the checkout label.
        c.findViewById(R.id.cb_total_all).performClick();
        String t = texts(c);
        assertTrue(t, t.contains("¥631") && t.contains("结算(3)"));
        pause();
        c.findViewById(R.id.tv_car_surepay).performClick();
        Intent[] next = new Intent[1];
        assertTrue(idleUntil(5000, () -> (next[0] = startedOf(ConfirmOrderActivity.class)) != null));

        ConfirmOrderActivity o = open(ConfirmOrderActivity.class, next[0]);
        idle(300);
        t = texts(o);
        // The confirm page must show the default consignee, the total and MERCHANT.
        assertTrue(t, t.contains("张花花") && t.contains("631") && t.contains(MERCHANT));
        // the invoice: what it is (InvoiceExplainDialog), then an electronic invoice needs its mail address
        o.findViewById(R.id.tv_introduce).performClick();
        android.app.Dialog explain = ShadowDialog.getLatestDialog();
        assertTrue(explain instanceof com.calverio.life.dialog.InvoiceExplainDialog);
        assertTrue(texts(explain.getWindow().getDecorView()).contains("电子发票"));
        explain.findViewById(R.id.iv_close).performClick();
        assertFalse(explain.isShowing());
        // Ticking iv_invoice asks for an electronic invoice, which makes a mail address required
        // before submit.
        o.findViewById(R.id.iv_invoice).performClick();
        pause();
        o.findViewById(R.id.tv_confirm).performClick();
        assertEquals("电子发票邮箱不能为空", toast());
        ((EditText) o.findViewById(R.id.et_num_mail)).setText("hua@example.com");
        ((EditText) o.findViewById(R.id.et_message)).setText("周末送");
        pause();
        o.findViewById(R.id.tv_confirm).performClick();
        // showedToast looks at every toast shown, not only the latest, so later toasts cannot hide
        // the submit one.
        assertTrue(idleUntil(5000, () -> ShadowToast.showedToast("订单已提交")));
        com.google.gson.JsonObject order = lastOrder();
        assertEquals(0, Store.num(order, "orderStatus"));
        assertEquals("个人", Store.str(order, "invoiceTitle"));
        assertEquals("周末送", Store.str(order, "remarks"));
        // The order keeps the price of 631 and the invoice title and remarks typed above. The
        // user's cart must be empty afterwards, and the stock of spec 8106 must read 298.
        assertEquals(631, Store.num(order, "orderPrice"));
        assertTrue("the ordered lines left the cart", Store.get().where("cart", "userId", USER_ID).isEmpty());
        assertEquals("the stock went down", 298, Store.num(Store.get().find("goodsSpecs", "specId", "8106"), "stock"));

        // the pay pop-up; Alipay is the first choice; no payment succeeds here
        android.widget.PopupWindow pw = org.robolectric.Shadows.shadowOf(app()).getLatestPopupWindow();
        assertNotNull("the payment pop-up opens", pw);
        assertTrue(texts(pw.getContentView()).contains("¥631"));
        pause();
        pw.getContentView().findViewById(R.id.btn_pay).performClick();
        // The pay button must create a bill with channel ALI_APP.
        assertTrue(idleUntil(8000, () -> Store.get().has("payBills", "orderId", Store.str(order, "orderId"), "channel", "ALI_APP")));
        // The result of this wait is not used; the assertEquals after it does the check.
        idleUntil(8000, () -> toast().startsWith("支付失败"));
        assertEquals("支付失败", toast());
        assertEquals("the order stays unpaid", 0, Store.num(order, "orderStatus"));
    }

    @Test
    public void aCountTypedAsZeroAddsOneToTheCart() {
        ShopProductActivity p = open(ShopProductActivity.class, to(ShopProductActivity.class).putExtra("GOODID", "8001"));
        assertTrue(texts(p), idleUntil(5000, () -> texts(p).contains("蝴蝶兰礼盒")));
        pause();
        p.findViewById(R.id.tv_join_car).performClick();
        Intent spec = startedOf(SpeciShowSelectActivity.class);
        DtailRemerBean remer = (DtailRemerBean) spec.getSerializableExtra("GoodDtailRemer");
        remer.setPosition1(0);
        remer.setPosition2(0);
        SpeciShowSelectActivity s = open(SpeciShowSelectActivity.class, new Intent(spec).putExtra("GoodDtailRemer", remer));
        EditText count = s.findViewById(R.id.et_count);
        // Typing 0 must be corrected to 1 by the count field at once, before any confirm.
        count.setText("0");
        assertEquals("1", count.getText().toString());
        pause();
        s.findViewById(R.id.ll_detail_ok).performClick();
        assertTrue(toast(), idleUntil(5000, () -> "已加入购物车".equals(toast())));
        // Positions 0 and 0 end up as spec ids 8101 and 8103 in the stored cart line.
        assertTrue(Store.get().has("cart", "userId", USER_ID, "goodsId", "8001", "specOneId", "8101", "specTwoId", "8103"));
    }

    private static final String MERCHANT = "花园商城";

    /** An order of the demo user for 2 of goods 8003 (spec 8106), as the server keeps it. */
    private static com.google.gson.JsonObject order(String id, int status) {
        // The order holds 2 units of goods 8003 at 59, so the total and price are 2 x 59 = 118,
        // with no express fee.
        com.google.gson.JsonObject o = com.google.gson.JsonParser.parseString("{\"orderId\":\"" + id + "\",\"orderNo\":\"NO" + id
                + "\",\"userId\":\"1001\",\"goods\":[{\"goodsId\":\"8003\",\"goodsName\":\"多肉组合拼盘\",\"goodsPrice\":59,"
                + "\"quantity\":2,\"specOneId\":\"8106\"}],\"totalPrice\":118,\"expressPrice\":0,\"orderPrice\":118,"
                + "\"orderType\":0,\"addressId\":\"9601\",\"createDate\":\"" + Store.now() + "\"}").getAsJsonObject();
        o.addProperty("orderStatus", status);
        o.addProperty("createMs", System.currentTimeMillis());
        // The object is appended to the list Store.get().all returns, and tests change the
        // returned object after this call.
        Store.get().all("orders").add(o);
        return o;
    }

    @Test
    public void newerOrderDetailTrackingAndService() {
        com.calverio.life.core.mine.order.GoodsOrderDetailsActivity d = open(com.calverio.life.core.mine.order.GoodsOrderDetailsActivity.class,
                to(com.calverio.life.core.mine.order.GoodsOrderDetailsActivity.class).putExtra("orderId", "9701"));
        assertTrue(texts(d), idleUntil(5000, () -> texts(d).contains("NO202612010001")));
        String t = texts(d);
        assertTrue(t, t.contains("花园路1号") && t.contains("蝴蝶兰礼盒") && t.contains("张花花"));
        d.findViewById(R.id.btn_check_code).performClick();
        assertEquals("订单号已复制", toast());
        // The copied order number is read back through android.text.ClipboardManager's getText.
        assertEquals("NO202612010001", ((android.text.ClipboardManager) d.getSystemService(android.content.Context.CLIPBOARD_SERVICE)).getText().toString());

        d.findViewById(R.id.ll_bddh).performClick();
        Intent dial = nextStarted();
        // The service row must start a dial intent with the number below.
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:400-000-0000", dial.getDataString());

        d.findViewById(R.id.tv_order_look).performClick();
        Intent track = startedOf(com.calverio.life.core.mine.order.LogisticsInfoActivity.class);
        // The tracking extra is the express number, and the logistics screen must show the
        // tracking texts.
        assertEquals("SF1234567890", track.getStringExtra("ORDERNUM"));
        com.calverio.life.core.mine.order.LogisticsInfoActivity l = open(com.calverio.life.core.mine.order.LogisticsInfoActivity.class, track);
        assertTrue(idleUntil(5000, () -> texts(l).contains("朝阳集散中心")));
        assertTrue(texts(l).contains("运输中..."));

        d.findViewById(R.id.ll_lxkf).performClick();
        Intent kf = startedOf(com.calverio.life.core.mine.order.LxkfActivity.class);
        assertEquals("NO202612010001", kf.getStringExtra("orderNo"));
        com.calverio.life.core.mine.order.LxkfActivity k = open(com.calverio.life.core.mine.order.LxkfActivity.class, kf);
        k.findViewById(R.id.btn_tijiao).performClick();
        // Empty content is refused first. After a real send, the message is stored against the
        // order number and the screen finishes.
        assertEquals("内容不能为空！", toast());
        ((EditText) k.findViewById(R.id.et_content)).setText("花什么时候到？");
        k.findViewById(R.id.btn_tijiao).performClick();
        assertTrue(idleUntil(5000, () -> "发送成功".equals(toast())));
        assertTrue(Store.get().has("serviceMessages", "orderNo", "NO202612010001", "content", "花什么时候到？"));
        assertTrue(k.isFinishing());
    }

    @Test
    public void newerOrderListCancelAndConfirmReceipt() {
        // Order 9801 with status 0 is added next to the order numbered NO202612010001.
        order("9801", 0);
        MyOrderActivity a = open(MyOrderActivity.class, to(MyOrderActivity.class).putExtra("type", 0));
        assertTrue(texts(a), idleUntil(5000, () -> rowWith(a, "NO9801") != null && rowWith(a, "NO202612010001") != null));
        assertTrue(texts(a).contains("待付款"));
        rowWith(a, "NO9801").findViewById(R.id.tv_order_cancel).performClick();
        assertTrue(idleUntil(5000, () -> "取消订单成功".equals(toast())));
        // Cancelling sets status -1 and returns the order's 2 units to spec 8106, whose stock then
        // reads 302.
        assertEquals(-1, Store.num(Store.get().find("orders", "orderId", "9801"), "orderStatus"));
        assertEquals("the stock came back", 302, Store.num(Store.get().find("goodsSpecs", "specId", "8106"), "stock"));
        assertTrue(texts(a), idleUntil(5000, () -> rowWith(a, "NO9801") != null && texts(rowWith(a, "NO9801")).contains("已取消")));

        pause();
        rowWith(a, "NO202612010001").findViewById(R.id.tv_order_yes).performClick();
        // Confirming receipt needs the dialog's positive answer, after which the order's status
        // becomes 30.
        positive();
        assertTrue(idleUntil(5000, () -> Store.num(Store.get().find("orders", "orderId", "9701"), "orderStatus") == 30));
        assertTrue(idleUntil(5000, () -> "确认收货成功".equals(toast())));

        // the waiting-to-ship tab: a reminder goes once a day
        order("9803", 10);
        a.findViewById(R.id.rb_course_waitfh).performClick();
        // The waiting-to-ship tab must show order 9803 and no longer show the cancelled 9801.
        assertTrue(texts(a), idleUntil(5000, () -> rowWith(a, "NO9803") != null && rowWith(a, "NO9801") == null));
        pause();
        rowWith(a, "NO9803").findViewById(R.id.tv_order_remind).performClick();
        assertTrue(idleUntil(5000, () -> Store.get().has("orderReminders", "orderId", "9803")));
        pause();
        rowWith(a, "NO9803").findViewById(R.id.tv_order_remind).performClick();
        // A second reminder for the same order must fail and leave one reminder row.
        assertTrue(idleUntil(5000, () -> "提醒发货失败".equals(toast())));
        assertEquals(1, Store.get().where("orderReminders", "orderId", "9803").size());
    }

    @Test
    public void buyAgainFromMyOrdersOpensConfirmWithTheOrdersGoods() {
        order("9805", 30);
        // priced again at today's price: 2 x 65
        Store.get().find("goodsSpecs", "specId", "8106").addProperty("price", 65);
        MyOrderActivity a = open(MyOrderActivity.class, to(MyOrderActivity.class).putExtra("type", 0));
        assertTrue(texts(a), idleUntil(5000, () -> rowWith(a, "NO9805") != null));
        pause();
        rowWith(a, "NO9805").findViewById(R.id.tv_order_again).performClick();
        Intent[] next = new Intent[1];
        assertTrue(idleUntil(5000, () -> (next[0] = startedOf(ConfirmOrderActivity.class)) != null));
        ConfirmOrderActivity c = open(ConfirmOrderActivity.class, next[0]);
        idle(300);
        String t = texts(c);
        assertTrue(t, t.contains("多肉组合拼盘") && t.contains("130元") && t.contains("张花花"));
        pause();
        c.findViewById(R.id.tv_confirm).performClick();
        assertTrue(idleUntil(5000, () -> ShadowToast.showedToast("订单已提交")));
        com.google.gson.JsonObject o = lastOrder();
        // The order must be new, not 9805. Its status is 0, its price 130, and its line keeps spec
        // 8106 and quantity 2.
        assertNotEquals("9805", Store.str(o, "orderId"));
        assertEquals(0, Store.num(o, "orderStatus"));
        assertEquals(130, Store.num(o, "orderPrice"));
        com.google.gson.JsonObject line = o.getAsJsonArray("goods").get(0).getAsJsonObject();
        assertEquals("8106", Store.str(line, "specOneId"));
        assertEquals(2, Store.num(line, "quantity"));

        // the order detail's button opens the same screen
        com.calverio.life.core.mine.order.GoodsOrderDetailsActivity d = open(com.calverio.life.core.mine.order.GoodsOrderDetailsActivity.class,
                to(com.calverio.life.core.mine.order.GoodsOrderDetailsActivity.class).putExtra("orderId", "9805"));
        assertTrue(texts(d), idleUntil(5000, () -> texts(d).contains("NO9805")));
        pause();
        d.findViewById(R.id.tv_order_again).performClick();
        assertTrue(idleUntil(5000, () -> (next[0] = startedOf(ConfirmOrderActivity.class)) != null));
        // The detail page's button must pass a bean whose totalQuantity is 2.
        assertEquals(2, ((com.calverio.life.bean.ShopSureOrderBean) next[0].getSerializableExtra("GoodSureOrderbean")).totalQuantity);
    }

    @Test
    public void anAddressDeletedWhileOrderingIsNotSent() {
        order("9806", 30);
        MyOrderActivity a = open(MyOrderActivity.class, to(MyOrderActivity.class).putExtra("type", 0));
        assertTrue(texts(a), idleUntil(5000, () -> rowWith(a, "NO9806") != null));
        pause();
        rowWith(a, "NO9806").findViewById(R.id.tv_order_again).performClick();
        Intent[] next = new Intent[1];
        assertTrue(idleUntil(5000, () -> (next[0] = startedOf(ConfirmOrderActivity.class)) != null));
        ConfirmOrderActivity c = open(ConfirmOrderActivity.class, next[0]);
        idle(300);
        assertTrue(texts(c).contains("张花花"));
        // The number of orders is kept, to show below that the refused submit adds none.
        int orders = Store.get().all("orders").size();

        com.calverio.life.core.mine.addr.ManageAddrListActivity m = open(com.calverio.life.core.mine.addr.ManageAddrListActivity.class,
                to(com.calverio.life.core.mine.addr.ManageAddrListActivity.class));
        assertTrue(texts(m), idleUntil(5000, () -> rowWith(m, "张花花") != null));
        rowWith(m, "张花花").findViewById(R.id.tv_delete_addr).performClick();
        // Deleting address 9601 in the manage list must also take it off the confirm page that is
        // already open.
        assertTrue(idleUntil(5000, () -> Store.get().find("addresses", "addressId", "9601") == null));
        assertTrue(idleUntil(5000, () -> !texts(c).contains("张花花")));
        pause();
        c.findViewById(R.id.tv_confirm).performClick();
        assertEquals("the form itself asks for an address, nothing is sent", "请选择地址", toast());
        // After a second of idling the order count must be unchanged, so no order was added.
        idle(1000);
        assertEquals(orders, Store.get().all("orders").size());
    }

    @Test
    public void newerAddressesChosenDefaultedEditedAddedDeleted() {
        // A second address, 9602, is added so the choice, the default move, the edit and the
        // delete have a target.
        Store.get().addRow("addresses", "addressId", "9602", "userId", USER_ID, "consigneeName", "王小园",
                "mobile", "13800000002", "consigneeArea", "上海市,上海市", "consigneeAddress", "浦东大道2号");
        // 80: the checkout's address list hands the chosen address back
        com.calverio.life.core.mine.addr.GoodsReceptAddrActivity r = open(com.calverio.life.core.mine.addr.GoodsReceptAddrActivity.class,
                to(com.calverio.life.core.mine.addr.GoodsReceptAddrActivity.class));
        // On failure the message is the dumped view tree, which shows what the list held.
        assertTrue(tree(r.getWindow().getDecorView(), ""), idleUntil(5000, () -> rowWith(r, "王小园") != null && rowWith(r, "张花花") != null));
        android.widget.ListView lv = (android.widget.ListView) rowWith(r, "王小园").getParent();
        View row = rowWith(r, "王小园");
        // The row's parent is the ListView, and the click goes through performItemClick with the
        // row's real position and id.
        lv.performItemClick(row, lv.getPositionForView(row), lv.getItemIdAtPosition(lv.getPositionForView(row)));
        assertTrue(r.isFinishing());
        Intent back = org.robolectric.Shadows.shadowOf(r).getResultIntent();
        // The chosen address comes back as an AddressEntity under ENTITY with id 9602.
        assertEquals("9602", ((com.calverio.life.bean.AddressEntity) back.getSerializableExtra("ENTITY")).addressId);

        // 81: manage: the default moves, an address is edited, then deleted
        com.calverio.life.core.mine.addr.ManageAddrListActivity m = open(com.calverio.life.core.mine.addr.ManageAddrListActivity.class,
                to(com.calverio.life.core.mine.addr.ManageAddrListActivity.class));
        assertTrue(texts(m), idleUntil(5000, () -> rowWith(m, "王小园") != null));
        rowWith(m, "王小园").findViewById(R.id.rb_goods_address).performClick();
        assertTrue(idleUntil(5000, () -> "设置成功".equals(toast())));
        // Making 9602 the default clears isDefault on 9601.
        assertEquals(1, Store.num(Store.get().find("addresses", "addressId", "9602"), "isDefault"));
        assertEquals(0, Store.num(Store.get().find("addresses", "addressId", "9601"), "isDefault"));
        rowWith(m, "王小园").findViewById(R.id.tv_edit_addr).performClick();
        Intent edit = startedOf(com.calverio.life.core.mine.addr.NewAddAddressActivity.class);
        com.calverio.life.core.mine.addr.NewAddAddressActivity e = open(com.calverio.life.core.mine.addr.NewAddAddressActivity.class, edit);
        assertEquals("浦东大道2号", ((EditText) e.findViewById(R.id.et_getAddress)).getText().toString());
        ((EditText) e.findViewById(R.id.et_getAddress)).setText("浦东大道8号");
        e.findViewById(R.id.tv_right).performClick();
        assertTrue(idleUntil(5000, () -> "修改成功".equals(toast())));
        assertEquals("浦东大道8号", Store.str(Store.get().find("addresses", "addressId", "9602"), "consigneeAddress"));
        // The same edit intent is opened a second time to delete the address.
        com.calverio.life.core.mine.addr.NewAddAddressActivity e2 = open(com.calverio.life.core.mine.addr.NewAddAddressActivity.class, edit);
        e2.findViewById(R.id.linear_delete).performClick();
        assertTrue(idleUntil(5000, () -> Store.get().find("addresses", "addressId", "9602") == null));

        // 82: a new address; the form's own checks first
        com.calverio.life.core.mine.addr.NewAddAddressActivity n = open(com.calverio.life.core.mine.addr.NewAddAddressActivity.class,
                to(com.calverio.life.core.mine.addr.NewAddAddressActivity.class));
        TextView save = n.findViewById(R.id.tv_right);
        save.performClick();
        // Each save shows the first failing check in turn: consignee, then phone, then area. The
        // seven-digit phone is refused and the eleven-digit one accepted. With every field filled,
        // the address is stored and the form finishes.
        assertEquals("收货人不能为空", toast());
        ((EditText) n.findViewById(R.id.et_getMan)).setText("李园");
        ((EditText) n.findViewById(R.id.et_getPhone)).setText("1390000");
        save.performClick();
        assertEquals("请输入有效的手机号！", toast());
        ((EditText) n.findViewById(R.id.et_getPhone)).setText("13900000009");
        save.performClick();
        assertEquals("地区不能为空", toast());
        ((TextView) n.findViewById(R.id.et_getDiqu)).setText("浙江省,杭州市");
        ((EditText) n.findViewById(R.id.et_getAddress)).setText("西湖路8号");
        save.performClick();
        assertTrue(idleUntil(5000, () -> "保存成功".equals(toast())));
        assertTrue(Store.get().has("addresses", "userId", USER_ID, "consigneeName", "李园", "consigneeArea", "浙江省,杭州市"));
        assertTrue(n.isFinishing());
    }

    @Test
    public void minePageMallAppAbsentThenCreditMallAndOrders() {
        com.calverio.life.MainActivity main = open(com.calverio.life.MainActivity.class, to(com.calverio.life.MainActivity.class));
        idle(500);
        // The tab is found by its text inside the CommonTabLayout. The text view may have no click
        // listener, so the loop climbs the parents to the first one that has one.
        View tab = viewWithText(ofClass(main.getWindow().getDecorView(), com.flyco.tablayout.CommonTabLayout.class), "我的");
        while (!tab.hasOnClickListeners()) {
            tab = (View) tab.getParent();
        }
        tab.performClick();
        assertTrue(idleUntil(5000, () -> main.findViewById(R.id.ll_jump_mall) != null && main.findViewById(R.id.ll_jump_mall).isShown()));
        main.findViewById(R.id.ll_jump_mall).performClick();
        assertEquals("未安装该应用", toast());
        // With the app not installed, the click only toasts, and startedOf(Activity.class) must
        // find nothing started.
        assertNull("no other app is started", startedOf(Activity.class));
        // the same page opens the credit mall and my orders of the newer app
        pause();
        main.findViewById(R.id.ll_mall).performClick();
        assertNotNull(startedOf(IntergralActivity.class));
        pause();
        main.findViewById(R.id.ll_order).performClick();
        Intent orders = startedOf(MyOrderActivity.class);
        // My orders must open with type 0.
        assertEquals(0, orders.getIntExtra("type", -1));
    }

    private static String tree(View v, String ind) {
        // Views without an id get an empty name. Each view gives one line with its class, id name,
        // visibility, size, a TextView's text and an AdapterView's count, and each level is
        // indented one more space; the result serves as a failure message.
        String id = v.getId() > 0 ? v.getResources().getResourceEntryName(v.getId()) : "";
        StringBuilder sb = new StringBuilder(ind + v.getClass().getSimpleName() + " " + id + " vis=" + v.getVisibility()
                + " " + v.getWidth() + "x" + v.getHeight() + (v instanceof TextView ? " '" + ((TextView) v).getText() + "'" : "")
                + (v instanceof android.widget.AdapterView ? " count=" + ((android.widget.AdapterView<?>) v).getCount() : "") + "\n");
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                sb.append(tree(((ViewGroup) v).getChildAt(i), ind + " "));
            }
        }
        return sb.toString();
    }

    private static View ofClass(View v, Class<?> c) {
        // Searches from v with first, matching views of class c.
        return first(v, c::isInstance);
    }

    private static View viewWithText(View v, String text) {
        // Searches from v with first, matching a TextView whose text equals the given text.
        return first(v, t -> t instanceof TextView && text.contentEquals(((TextView) t).getText()));
    }

    @Test
    public void weChatPayResultScreenClosesWithItsAnswer() {
        com.calverio.life.wxapi.WXPayEntryActivity w = open(com.calverio.life.wxapi.WXPayEntryActivity.class,
                to(com.calverio.life.wxapi.WXPayEntryActivity.class));
        // Launched without a WeChat intent, the screen stays open. An onResp with ERR_USER_CANCEL
        // must toast the cancel and finish it.
        assertFalse("a launch that WeChat did not send leaves the screen open", w.isFinishing());
        com.tencent.mm.opensdk.modelpay.PayResp cancel = new com.tencent.mm.opensdk.modelpay.PayResp();
        cancel.errCode = com.tencent.mm.opensdk.modelbase.BaseResp.ErrCode.ERR_USER_CANCEL;
        w.onResp(cancel);
        assertEquals("取消支付", toast());
        assertTrue(w.isFinishing());
    }

    @Test
    public void payRules_newerOrderPagesPayByCreditsWhenEnoughAndWeChatNeverPays() {
        // a credit order of 200 学分 and nothing in yuan, while the user holds 150
        Store.get().user(USER_ID).addProperty("integral", 150);
        com.google.gson.JsonObject credit = order("9804", 0);
        credit.addProperty("orderType", 1);
        credit.addProperty("orderIntegral", 200);
        credit.addProperty("orderPrice", 0);
        com.calverio.life.core.mine.order.GoodsOrderDetailsActivity d = open(com.calverio.life.core.mine.order.GoodsOrderDetailsActivity.class,
                to(com.calverio.life.core.mine.order.GoodsOrderDetailsActivity.class).putExtra("orderId", "9804"));
        assertTrue(texts(d), idleUntil(5000, () -> texts(d).contains("NO9804")));
        d.findViewById(R.id.tv_order_payment).performClick();
        positive();
        // The order needs 200 credits while the user holds 150. Paying must toast the shortage and
        // change neither the status nor the integral.
        assertTrue(idleUntil(5000, () -> "积分不足".equals(toast())));
        assertEquals(0, Store.num(credit, "orderStatus"));
        assertEquals(150, Store.num(Store.get().user(USER_ID), "integral"));

        // a yuan order paid from the list with WeChat: the bill is made, WeChat is not here, the order stays unpaid
        com.google.gson.JsonObject cash = order("9805", 0);
        // The list is opened with type 1, unlike the other tests' 0.
        MyOrderActivity a = open(MyOrderActivity.class, to(MyOrderActivity.class).putExtra("type", 1));
        assertTrue(texts(a), idleUntil(5000, () -> rowWith(a, "NO9805") != null));
        pause();
        rowWith(a, "NO9805").findViewById(R.id.tv_order_payment).performClick();
        android.widget.PopupWindow pw = org.robolectric.Shadows.shadowOf(app()).getLatestPopupWindow();
        assertTrue(pw.isShowing());
        idle(300);
        // 118.0 is the order's price of 2 x 59 as the pop-up shows it.
        assertTrue(texts(pw.getContentView()), texts(pw.getContentView()).contains("118.0"));
        // The view tagged 1 is clicked as the WeChat choice, and the WX_APP bill below confirms
        // which choice was taken.
        pw.getContentView().findViewWithTag(1).performClick();
        pause();
        pw.getContentView().findViewById(R.id.btn_pay).performClick();
        assertTrue(idleUntil(5000, () -> Store.get().has("payBills", "orderId", "9805", "channel", "WX_APP")));
        idle(500);
        assertEquals("the order stays unpaid", 0, Store.num(cash, "orderStatus"));
        assertTrue("the pay choice stays open", pw.isShowing());
    }

    @Test
    public void cartRules_newerCartCountsUpToTheStockAndDeletesChosenLines() {
        GoodsCarListActivity c = open(GoodsCarListActivity.class, to(GoodsCarListActivity.class));
        assertTrue(texts(c), idleUntil(5000, () -> rowWith(c, "多肉组合拼盘") != null));
        rowWith(c, "多肉组合拼盘").findViewById(R.id.tv_bianji).performClick();
        idle(200);
        rowWith(c, "多肉组合拼盘").findViewById(R.id.ib_add_count_single).performClick();
        assertTrue(idleUntil(5000, () -> Store.num(Store.get().find("cart", "cartId", "9501"), "quantity") == 3));
        assertTrue(idleUntil(5000, () -> "3".contentEquals(((TextView) rowWith(c, "多肉组合拼盘").findViewById(R.id.et_count_single)).getText())));
        // only 3 left in stock: one more is refused and the line stays at what there is
        Store.get().find("goodsSpecs", "specId", "8106").addProperty("stock", 3);
        rowWith(c, "多肉组合拼盘").findViewById(R.id.ib_add_count_single).performClick();
        // The refusal must leave 3 both in the store and in the field.
        assertTrue(idleUntil(5000, () -> "库存不足".equals(toast())));
        assertEquals(3, Store.num(Store.get().find("cart", "cartId", "9501"), "quantity"));
        assertEquals("3", ((TextView) rowWith(c, "多肉组合拼盘").findViewById(R.id.et_count_single)).getText().toString());

        // 编辑: the checkout button turns into delete for the chosen lines
        c.findViewById(R.id.tv_right).performClick();
        TextView pay = c.findViewById(R.id.tv_car_surepay);
        // After tv_right, the checkout button reads delete. Pressing it with nothing chosen gives
        // the isdeleteshop toast.
        assertEquals("删除", pay.getText().toString());
        pay.performClick();
        assertEquals(c.getString(R.string.isdeleteshop), toast());
        rowWith(c, "手工陶瓷花器").findViewById(R.id.cb_checkbox).performClick();
        pay.performClick();
        positive();
        assertTrue(idleUntil(5000, () -> "删除成功".equals(toast())));
        assertNull(Store.get().find("cart", "cartId", "9502"));
        assertNotNull(Store.get().find("cart", "cartId", "9501"));
        assertTrue(idleUntil(5000, () -> rowWith(c, "手工陶瓷花器") == null));
    }
}
