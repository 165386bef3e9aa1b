package com.calverio.life.shop;

import static com.calverio.life.TestEnv.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.calverio.life.R;
import com.calverio.life.bean.AddressEntity;
import com.calverio.life.ui.activity.GoodSureOrderActivity;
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

/** Job 71 on the old confirm-order screen (ui.activity.GoodSureOrderActivity): no order without an address. */
@RunWith(RobolectricTestRunner.class)
public class OldConfirmOrderTest {

    private final Screens screens = new Screens();

    @Before
    public void setUp() {
        server();
        grantPermissions();
        loginWithProfile("13800000001");
    }

    @After
    public void tearDown() {
        screens.close();
    }

    @Test
    public void job71_oldConfirmOrderNeedsAnAddress() {
        Intent i = new Intent(app(), GoodSureOrderActivity.class).putExtra("GOODID", "8004")
                .putStringArrayListExtra("STRS", new ArrayList<>(Arrays.asList("小束", "大束")))
                .putStringArrayListExtra("SPECLISTIDS", new ArrayList<>(Arrays.asList("8107", "8108")))
                .putStringArrayListExtra("PRICES", new ArrayList<>(Arrays.asList("89", "139")));
        GoodSureOrderActivity a = screens.open(GoodSureOrderActivity.class, i);
        assertTrue(idleUntil(4000, () -> texts(a).contains("干花花束")));
        a.findViewById(R.id.tv_gm_button).performClick();
        assertEquals("请选择地址", ShadowToast.getTextOfLatestToast().toString());
        assertEquals(1, Store.get().where("orders", "userId", USER_ID).size());

        a.findViewById(R.id.linear).performClick();
        Intent pick = startedOf(GoodsReceptAddrActivity.class);
        AddressEntity e = new AddressEntity();
        e.addressId = "9601";
        e.consigneeName = "张花花";
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("ENTITY", e));
        a.findViewById(R.id.tv_gm_button).performClick();
        assertTrue(idleUntil(4000, () -> ShadowToast.showedToast("订单已提交")));
        assertEquals(2, Store.get().where("orders", "userId", USER_ID).size());
        assertEquals("one 小束 left the stock", 49, Store.num(Store.get().find("goodsSpecs", "specId", "8107"), "stock"));
    }
}
