/*
 * Drives the legacy cart and confirm-order activities under Robolectric against a stub server,
 * checking the toasts they show and the orders and stock recorded in the Store. Each test opens
 * screens through a shared Screens holder and waits with idleUntil until server-loaded text
 * appears. It then clicks views by id and compares the user's order count in the Store. The user
 * already has one order, as the first test asserts before ordering, so a count of 2 means exactly
 * one new order and 1 means none was written.
 */
package com.calverio.life.shop;

import static com.calverio.life.TestEnv.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RadioButton;

import com.calverio.life.R;
import com.calverio.life.bean.AddressEntity;
import com.calverio.life.bean.OrderListItemModel;
import com.calverio.life.ui.activity.GoodFormOrderSureOrderActivity;
import com.calverio.life.ui.activity.GoodSureOrderActivity;
import com.calverio.life.ui.activity.GoodsCarList;
import com.calverio.life.ui.activity.MoreGoodSureOrderActivity;
import com.calverio.life.ui.shop.activity.GoodsReceptAddrActivity;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stub.server.Store;

/** The old cart and confirm-order screens (ui.activity): no order without an address; one spec a line is enough. */
@RunWith(RobolectricTestRunner.class)
public class OldConfirmOrderTest {

    /**
     * JUnit makes a new test instance per test method, so each test gets its own holder, which
     * tearDown closes.
     */
    private final Screens screens = new Screens();

    @Before
    public void setUp() {
        // Runs before every test, so each one starts with the stub server up, permissions granted
        // and the profile logged in.
        server();
        grantPermissions();
        loginWithProfile("13800000001");
    }

    @After
    public void tearDown() {
        screens.close();
    }

    @Test
    public void oldConfirmOrderNeedsAnAddress() {
        // The three lists are parallel: index 0 pairs 单株 with spec id 8101 and price 268, and
        // index 1 pairs 双株 with 8102 and 468.
        Intent i = new Intent(app(), GoodSureOrderActivity.class).putExtra("GOODID", "8001")
                .putStringArrayListExtra("STRS", new ArrayList<>(Arrays.asList("单株", "双株")))
                .putStringArrayListExtra("SPECLISTIDS", new ArrayList<>(Arrays.asList("8101", "8102")))
                .putStringArrayListExtra("PRICES", new ArrayList<>(Arrays.asList("268", "468")));
        GoodSureOrderActivity a = screens.open(GoodSureOrderActivity.class, i);
        // Waiting for the goods name makes sure the goods load has finished before the buy button
        // is pressed.
        assertTrue(idleUntil(4000, () -> texts(a).contains("蝴蝶兰礼盒")));
        a.findViewById(R.id.tv_gm_button).performClick();
        // With no address chosen, the button only toasts; the count of 1 below shows no order was
        // written.
        assertEquals("请选择地址", ShadowToast.getTextOfLatestToast().toString());
        assertEquals(1, Store.get().where("orders", "userId", USER_ID).size());

        // Tapping this row starts the address picker, and the test answers that request itself
        // with RESULT_OK and an AddressEntity under ENTITY, as if a user had picked one.
        a.findViewById(R.id.linear).performClick();
        Intent pick = startedOf(GoodsReceptAddrActivity.class);
        AddressEntity e = new AddressEntity();
        e.addressId = "9601";
        e.consigneeName = "张花花";
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("ENTITY", e));
        a.findViewById(R.id.tv_gm_button).performClick();
        assertTrue(idleUntil(4000, () -> ShadowToast.showedToast("订单已提交")));
        assertEquals(2, Store.get().where("orders", "userId", USER_ID).size());
        // A stock of 79 on spec 8101 after one order shows that the first entry in the lists was
        // the one bought.
        assertEquals("one 单株 left the stock", 79, Store.num(Store.get().find("goodsSpecs", "specId", "8101"), "stock"));
    }

    @Test
    public void oldCartDroppingACheckedLineClearsTheSelection() {
        GoodsCarList c = screens.open(GoodsCarList.class, new Intent(app(), GoodsCarList.class));
        assertTrue(idleUntil(4000, () -> texts(c).contains("手工陶瓷花器")));
        // After the checked line is deleted, the view with id linear must be GONE and the checkbox
        // of the first remaining line unchecked.
        c.findViewById(R.id.cb_order_check).performClick();
        c.findViewById(R.id.tv_order_delete).performClick();
        assertTrue(idleUntil(4000, () -> !texts(c).contains("手工陶瓷花器")));
        assertTrue(texts(c).contains("多肉组合拼盘"));
        assertEquals(View.GONE, c.findViewById(R.id.linear).getVisibility());
        assertFalse(((CheckBox) c.findViewById(R.id.cb_order_check)).isChecked());
    }

    @Test
    public void oldBuyNowFormSubmitsTheOrderOnce() {
        // The order is built as the server would send it: address 9601 already set and one line of
        // spec 8101 at 268, matching the PRICE extra.
        String order = "{\"fnId\":\"9701\",\"fnOrderNo\":\"NO202612010001\",\"fnAddressId\":\"9601\",\"address\":{\"addressId\":\"9601\","
                + "\"consigneeName\":\"张花花\",\"mobile\":\"13800000001\",\"consigneeArea\":\"北京市 北京市 朝阳区\",\"isDefault\":1},"
                + "\"orderGoodsList\":[{\"fnGoodsId\":\"8001\",\"fnSkuId\":\"8101\",\"fnSpecId\":\"8101\",\"fnSpecName\":\"单株\",\"fnQuantity\":1,"
                + "\"fnPrice\":268,\"fnAmount\":268,\"goods\":{\"fnId\":\"8001\",\"fnName\":\"蝴蝶兰礼盒\",\"skuList\":[{\"fnId\":\"8101\",\"fnPrice\":268}]}}]}";
        Intent i = new Intent(app(), GoodFormOrderSureOrderActivity.class).putExtra("MailType", "立即购买")
                .putExtra("GOODID", "8001").putExtra("PRICE", "268.0")
                .putExtra("MODEL", new com.google.gson.Gson().fromJson(order, OrderListItemModel.class));
        GoodFormOrderSureOrderActivity a = screens.open(GoodFormOrderSureOrderActivity.class, i);
        // The consignee name shows only once the address from MODEL is bound, so the form is ready
        // to submit.
        assertTrue(idleUntil(4000, () -> texts(a).contains("张花花")));
        a.findViewById(R.id.tv_gm_button).performClick();
        assertTrue(idleUntil(4000, () -> ShadowToast.showedToast("订单已提交")));
        assertEquals(2, Store.get().where("orders", "userId", USER_ID).size());
        // not paid yet: the button opens the payment again for the same order
        a.findViewById(R.id.tv_gm_button).performClick();
        // A fixed idle gives any second submit time to reach the stub server before the count is
        // checked again.
        idle(1000);
        assertEquals(2, Store.get().where("orders", "userId", USER_ID).size());
    }

    @Test
    public void oldCartChecksOutOnItsOwnConfirmScreen() {
        GoodsCarList c = screens.open(GoodsCarList.class, new Intent(app(), GoodsCarList.class));
        assertTrue(idleUntil(4000, () -> texts(c).contains("手工陶瓷花器")));
        c.findViewById(R.id.cb_order_check).performClick();
        c.findViewById(R.id.tv_car_surepay).performClick();
        // startedOf returns the intent the cart started on checkout, and screens.open builds the
        // confirm screen from it.
        MoreGoodSureOrderActivity o = screens.open(MoreGoodSureOrderActivity.class, startedOf(MoreGoodSureOrderActivity.class));
        assertTrue(idleUntil(4000, () -> texts(o).contains("张花花")));
        assertTrue(texts(o).contains("手工陶瓷花器"));
        o.findViewById(R.id.tv_gm_button).performClick();
        assertTrue(idleUntil(4000, () -> ShadowToast.showedToast("订单已提交")));
        assertEquals(2, Store.get().where("orders", "userId", USER_ID).size());
    }

    @Test
    public void payingWhenTheOrderDidNotGoInSaysSo() throws java.io.IOException {
        GoodsCarList c = screens.open(GoodsCarList.class, new Intent(app(), GoodsCarList.class));
        assertTrue(idleUntil(4000, () -> texts(c).contains("手工陶瓷花器")));
        c.findViewById(R.id.cb_order_check).performClick();
        c.findViewById(R.id.tv_car_surepay).performClick();
        MoreGoodSureOrderActivity o = screens.open(MoreGoodSureOrderActivity.class, startedOf(MoreGoodSureOrderActivity.class));
        assertTrue(idleUntil(4000, () -> texts(o).contains("张花花")));
        // Only the submit click runs behind the failing gateway, so the order request fails while
        // the screen stays open; the payment popup it leaves is used afterwards.
        behindFailingGateway(() -> {
            com.squareup.okhttp.ConnectionPool.getDefault().evictAll(); // the older screens' client
            o.findViewById(R.id.tv_gm_button).performClick();
            idle(1000);
        });
        // The latest popup window is the payment chooser raised by the failed submit.
        View pay = shadowOf(app()).getLatestPopupWindow().getContentView();
        first(pay, v -> v instanceof RadioButton && Integer.valueOf(0).equals(v.getTag())).performClick(); // 支付宝
        pay.findViewById(R.id.btn_pay).performClick();
        // Paying for an order that never reached the server must stop at this toast, and the count
        // stays at the one existing order.
        assertEquals("订单尚未提交成功", ShadowToast.getTextOfLatestToast().toString());
        assertEquals(1, Store.get().where("orders", "userId", USER_ID).size());
    }
}
