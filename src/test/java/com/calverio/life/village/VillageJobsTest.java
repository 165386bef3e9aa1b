/*
 * Robolectric tests of the village screens from end to end: browsing the rank and applying, the
 * head approving from the apply list, leaving, publishing a notice, upgrading, creating a village,
 * and the refusals for a repeated, enterprise, non-member or second-village attempt. Each test
 * opens activities fully set up, drives them by clicks or by touches on RecyclerView rows, waits
 * with idleUntil for server answers, then checks toasts, launched intents and the rows in the
 * shared Store. Switching user goes through loginAs, which takes a fresh token from the Store and
 * rewrites the saved login in UserDao, so several users can act one after another in a single
 * test. setUp makes the default user a member with a bound phone before each test.
 */
package com.calverio.life.village;

import static com.calverio.life.TestEnv.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calverio.life.R;
import com.calverio.life.core.mine.village.ApplyListActivity;
import com.calverio.life.core.mine.village.ConfirmCreateBureauActivity;
import com.calverio.life.core.mine.village.CreateBureauActivity;
import com.calverio.life.core.mine.village.JoinBureauActivity;
import com.calverio.life.core.mine.village.BureauListActivity;
import com.calverio.life.core.mine.village.MyBureauListActivity;
import com.calverio.life.core.mine.village.VillageActivity;
import com.google.android.material.tabs.TabLayout;
import com.calverio.life.model.UserDao;
import com.calverio.life.model.UserModel;
import com.calverio.life.util.GsonUtil;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stub.server.Store;

/**
 * The village (村落) from the village screen (VillageActivity, as the Me tab opens it): rank,
 * join, approval by the village head, my village, its notice and upgrade, leave; create.
 */
@RunWith(RobolectricTestRunner.class)
public class VillageJobsTest {

    @Before
    public void setUp() {
        // The server is started, permissions granted and the default user logged in before the
        // phone and membership are applied on top.
        server();
        grantPermissions();
        login();
        withPhone("13800000001");
        // joining a village is for members (社员); membership is bought only by payment, so the test sets it
        synchronized (Store.get()) {
            // Membership is written straight into the user record under the Store's lock.
            Store.get().user(USER_ID).addProperty("isMembership", true);
        }
    }

    /** The saved user JSON with a bound phone, as the login keeps it (creating a village asks for one). */
    private static void withPhone(String mobile) {
        // The saved login model is built from JSON holding only the mobile field.
        UserDao.setLoginUserInfo(GsonUtil.fromJson("{\"mobile\":\"" + mobile + "\"}", UserModel.class));
    }

    private static <T extends Activity> T open(Class<T> c, Intent i) {
        // setup runs create, start, postCreate, resume and visible, so the returned activity is
        // resumed and on screen.
        return Robolectric.buildActivity(c, i).setup().get();
    }

    /** Waits for a toast with the given text. */
    private static void toastIs(String text) {
        // The wait's result is ignored; the assertEquals after it reports the actual toast text
        // when 5000 ms pass without a match.
        idleUntil(5000, () -> text.equals(toast()));
        assertEquals(text, toast());
    }

    /** The row of the list (a direct child of the RecyclerView) that shows the text, or null. */
    private static View row(RecyclerView list, String text) {
        // Only attached children are scanned, so a row scrolled off screen or not yet laid out
        // gives null.
        for (int i = 0; i < list.getChildCount(); i++) {
            View c = list.getChildAt(i);
            if (texts(c).contains(text)) {
                return c;
            }
        }
        return null;
    }

    /** A tap (down, up) on the list at the middle of one of its rows, as the finger gives it. */
    private static void tap(RecyclerView list, View child) {
        // touch sends the events at the child's position; the 300 ms idle lets the resulting click
        // be handled before the next step.
        touch(list, child);
        idle(300);
    }

    /** Logs in as another seeded user with a fresh session. */
    private static void loginAs(String id) {
        String token;
        synchronized (Store.get()) {
            // A new token per switch, so each loginAs starts a fresh session for the seeded user.
            token = Store.get().newToken(Store.get().user(id));
        }
        UserDao.setUserId(id);
        UserDao.setUserToken(token);
        // The phone comes from the user's Store record, so screens that require a bound phone see
        // this user's number.
        withPhone(Store.str(Store.get().user(id), "mobile"));
    }

    private static JsonObject membership(String uid) {
        synchronized (Store.get()) {
            // Gives the user's villageMembers row, or null when the user belongs to no village;
            // the leave test relies on that null.
            return Store.get().find("villageMembers", "customerId", uid);
        }
    }

    /** The village screen as the Me tab opens it, on one of its tabs (0 繁花世界, 1 我的村落). */
    private static VillageActivity village(int tab) {
        VillageActivity v = open(VillageActivity.class, new Intent());
        // Only tab 1 is selected by hand; any other value leaves the screen on the tab it opens
        // with.
        if (tab == 1) {
            ((TabLayout) v.findViewById(R.id.toolbar_tab)).getTabAt(1).select();
            idle(300);
        }
        return v;
    }

    @Test
    public void rankJoinApprovedByHeadThenLeave() {
        // the rank (繁花世界): villages by score; a row opens the village
        VillageActivity v = village(0);
        RecyclerView rank = v.findViewById(R.id.recyclerView);
        // Waits up to 8000 ms for the row of the first village to arrive in the rank.
        assertTrue(idleUntil(8000, () -> row(rank, "花语村") != null));
        assertTrue(texts(rank).contains("绿野花艺"));
        idle(500);
        row(rank, "花语村").performClick();
        Intent join = started(JoinBureauActivity.class);
        // The row hands on groupId 1, the id of the village it shows.
        assertEquals("1", join.getStringExtra("groupId"));

        // apply to join
        JoinBureauActivity j = open(JoinBureauActivity.class, join);
        assertTrue(idleUntil(5000, () -> texts(j).contains("村长：园艺达人")));
        j.findViewById(R.id.tv_join).performClick();
        toastIs("申请已提交，请等待村长审核");

        // the village head sees one waiting in his village (我的村落) and allows it
        loginAs("1002");
        VillageActivity head = village(1);
        assertTrue(idleUntil(8000, () -> texts(head).contains("待入村 1人")));
        drain(); // earlier screens
        head.findViewById(R.id.tv_wait_cun).performClick();
        Intent applyList = started(ApplyListActivity.class);
        // The apply list is keyed by branchId, the same id 1 as the village.
        assertEquals("1", applyList.getStringExtra("branchId"));
        ApplyListActivity apply = open(ApplyListActivity.class, applyList);
        RecyclerView applies = apply.findViewById(R.id.recyclerView);
        assertTrue(idleUntil(5000, () -> row(applies, "花语小筑") != null));
        row(applies, "花语小筑").findViewById(R.id.btn_ok).performClick();
        toastIs("加入成功");
        // Approval writes village 1 into the applicant's membership row.
        assertEquals("1", Store.str(membership(USER_ID), "rcbId"));

        // my village, then leave it
        login();
        // Back as the default user, tab 1 now shows the joined village and tv_renew reads leave.
        VillageActivity mine = village(1);
        View renew = mine.findViewById(R.id.tv_renew);
        assertTrue(idleUntil(8000, () -> renew.isShown() && "退出村落".equals(((TextView) renew).getText().toString())));
        assertTrue(texts(mine).contains("花语村"));
        idle(1000); // NetUtil.isFastDoubleClick
        renew.performClick();
        // The exit dialog is read without waiting, so the click must show it at once.
        Dialog exit = ShadowDialog.getLatestDialog();
        assertTrue(exit.isShowing());
        exit.findViewById(R.id.tv_right).performClick();
        // Confirming finishes the screen, and the membership row is gone afterwards.
        assertTrue(idleUntil(5000, mine::isFinishing));
        assertNull(membership(USER_ID));
    }

    @Test
    public void headPublishesNoticeAndUpgradesVillage() {
        loginAs("1002");
        VillageActivity v = village(1);
        TextView renew = v.findViewById(R.id.tv_renew);
        // For a head the same tv_renew button reads upgrade rather than leave, and the level
        // before the upgrade is LV2.
        assertTrue(idleUntil(8000, () -> renew.isShown() && "村落升级".equals(renew.getText().toString())));
        assertTrue(texts(v).contains("LV2"));

        // the notice: edit, save; the server keeps it and allows one change
        v.findViewById(R.id.tv_edit).performClick();
        EditText notice = v.findViewById(R.id.et_notify);
        assertTrue(notice.isShown());
        notice.setText("本周六晚八点分享会改到周日。");
        // tv_edit toggles: the first tap opened the editor, this one publishes, and the next one
        // closes the editor again.
        v.findViewById(R.id.tv_edit).performClick();
        toastIs("公告已发布");
        synchronized (Store.get()) {
            assertEquals("本周六晚八点分享会改到周日。", Store.str(Store.get().find("villages", "rcbId", "1"), "notice"));
        }
        v.findViewById(R.id.tv_edit).performClick();
        assertFalse(notice.isShown());

        // upgrade: confirm the credits it costs; the village goes up a level
        int credits;
        synchronized (Store.get()) {
            // The balance is read before the upgrade, so the test requires only that it drops, not
            // by how much.
            credits = Store.num(Store.get().user("1002"), "experience");
        }
        idle(1000); // NetUtil.isFastDoubleClick
        renew.performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(texts(confirm.getWindow().getDecorView()).contains("学分"));
        confirm.findViewById(R.id.confirm_text).performClick();
        // The new level must appear both on the screen and in the Store as 3.
        assertTrue(idleUntil(8000, () -> texts(v).contains("LV3")));
        synchronized (Store.get()) {
            assertEquals(3, Store.num(Store.get().find("villages", "rcbId", "1"), "level"));
            assertTrue(Store.num(Store.get().user("1002"), "experience") < credits);
        }
    }

    @Test
    public void headOpensTheNoticeEditorOfAVillageWithNoNoticeYet() {
        synchronized (Store.get()) {
            // With the notice key removed, both screens below must open the editor with empty
            // text.
            Store.get().find("villages", "rcbId", "1").remove("notice");
        }
        loginAs("1002");
        VillageActivity v = village(1);
        TextView renew = v.findViewById(R.id.tv_renew);
        assertTrue(idleUntil(8000, () -> renew.isShown() && "村落升级".equals(renew.getText().toString())));
        v.findViewById(R.id.tv_edit).performClick();
        assertTrue(v.findViewById(R.id.et_notify).isShown());
        assertEquals("", ((EditText) v.findViewById(R.id.et_notify)).getText().toString());

        // A second screen with the same notice editor, checked under the same missing notice.
        MyBureauListActivity m = open(MyBureauListActivity.class, new Intent());
        assertTrue(idleUntil(8000, () -> texts(m).contains("花语村")));
        m.findViewById(R.id.tv_edit).performClick();
        assertTrue(m.findViewById(R.id.et_notify).isShown());
        assertEquals("", ((EditText) m.findViewById(R.id.et_notify)).getText().toString());
    }

    @Test
    public void rankTabsKeepTheirOwnListWhenSwitchedBeforeOneArrives() {
        // type 0 opens the rank on its monthly list, where a score of 500 shows; the total list
        // shows 2200.
        BureauListActivity b = open(BureauListActivity.class, new Intent().putExtra("type", 0));
        RecyclerView list = b.findViewById(R.id.recyclerView);
        assertTrue(idleUntil(8000, () -> texts(list).contains("500")));
        // 总榜 and straight back to 本月, before the total ranking comes back
        b.findViewById(R.id.rb_total).performClick();
        // Switching back before the total list arrives: its late response must not replace the
        // monthly list.
        b.findViewById(R.id.rb_month).performClick();
        // After 1500 ms the list must still show 500 and not 2200.
        idle(1500);
        assertTrue(texts(list).contains("500"));
        assertFalse(texts(list).contains("2200"));
        // Choosing total again loads and shows its own list.
        b.findViewById(R.id.rb_total).performClick();
        idle(300);
        assertTrue(texts(list).contains("2200"));
    }

    @Test
    public void createVillageWithConfirmation() {
        CreateBureauActivity create = open(CreateBureauActivity.class, new Intent());
        assertTrue(idleUntil(5000, () -> texts(create).contains("我同意村落服务协议")));
        ((CheckBox) create.findViewById(R.id.iv_check)).setChecked(false);
        // With the agreement unticked, the tap is refused with the agreement question as a toast.
        create.findViewById(R.id.tv_create).performClick();
        assertEquals("是否同意《村落服务协议》", toast());
        ((CheckBox) create.findViewById(R.id.iv_check)).setChecked(true);
        create.findViewById(R.id.tv_create).performClick();
        // Ticked, the tap launches the confirm screen, and that intent is opened so its extras
        // reach it.
        Intent confirm = started(ConfirmCreateBureauActivity.class);

        ConfirmCreateBureauActivity c = open(ConfirmCreateBureauActivity.class, confirm);
        // The button names the price of 100 credits.
        assertEquals("100学分 创建村落", ((TextView) c.findViewById(R.id.tv_create)).getText().toString());
        ((EditText) c.findViewById(R.id.et_name)).setText("向日葵村");
        ((EditText) c.findViewById(R.id.et_truename)).setText("张三");
        ((EditText) c.findViewById(R.id.et_card_num)).setText("110101199003070011");
        idle(1000); // NetUtil.isFastDoubleClick
        // Name, real name and ID number are filled but no badge is chosen, so the badge check
        // refuses.
        c.findViewById(R.id.tv_create).performClick();
        assertEquals("请选择村落标志", toast());

        RecyclerView badges = c.findViewById(R.id.recyclerView);
        idle(300);
        // Taps the second attached badge row through touch events.
        tap(badges, badges.getChildAt(1));
        idle(1000); // NetUtil.isFastDoubleClick
        c.findViewById(R.id.tv_create).performClick();
        toastIs("村落创建成功");
        JsonObject v;
        synchronized (Store.get()) {
            v = Store.get().find("villages", "name", "向日葵村");
            assertNotNull(v);
            assertEquals(USER_ID, Store.str(v, "commanderId"));
            // The chosen badge, the second row, is stored as the village_badge2 image.
            assertTrue(Store.str(v, "signImgUrl").contains("village_badge2"));
            // 560 credits before creating, minus the 100 the button named, leaves 460.
            assertEquals(560 - 100, Store.num(Store.get().user(USER_ID), "experience"));
        }
        // The creator becomes a member of the new village with identity 0.
        assertEquals("0", Store.str(membership(USER_ID), "identity"));
    }

    @Test
    public void joinRules_twiceEnterpriseAndNotMember() {
        // applying twice: the second is refused while the first waits
        JoinBureauActivity j = open(JoinBureauActivity.class, new Intent().putExtra("groupId", "1").putExtra("vip", true));
        assertTrue(idleUntil(5000, () -> texts(j).contains("花语村")));
        j.findViewById(R.id.tv_join).performClick();
        toastIs("申请已提交，请等待村长审核");
        // Waits out the fast double click guard before the second tap.
        idle(1000);
        j.findViewById(R.id.tv_join).performClick();
        toastIs("您已提交申请，请等待村长审核");

        // an enterprise village shows the server's tip and sends nothing
        JoinBureauActivity e = open(JoinBureauActivity.class,
                new Intent().putExtra("groupId", "2").putExtra("vip", true).putExtra("enterprise", true));
        assertTrue(idleUntil(5000, () -> texts(e).contains("绿野花艺")));
        idle(1000);
        e.findViewById(R.id.tv_join).performClick();
        // The enterprise tip is read at once as a toast, with no wait.
        assertEquals("企业村落仅限企业认证员工加入，请联系村长", toast());

        // not a member (社员): the buy-membership dialog, no application
        JoinBureauActivity n = open(JoinBureauActivity.class, new Intent().putExtra("groupId", "1").putExtra("vip", false));
        assertTrue(idleUntil(5000, () -> texts(n).contains("花语村")));
        idle(1000);
        n.findViewById(R.id.tv_join).performClick();
        // With vip false the tap shows the buy-membership dialog instead of applying.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        synchronized (Store.get()) {
            // One application in all: neither the enterprise nor the non-member attempt added a
            // row.
            assertEquals(1, Store.get().where("villageApplies", "customerId", USER_ID).size());
        }
    }

    @Test
    public void createRefusedForNamesAndWhenAlreadyInAVillage() {
        // blank name is checked first
        JsonObject explain;
        synchronized (Store.get()) {
            // The explain record is turned into the BureauBean that the confirm screen takes as
            // its bean extra.
            explain = Store.get().one("villageExplain");
        }
        com.calverio.life.bean.BureauBean bean = GsonUtil.fromJson(explain.toString(),
                com.calverio.life.bean.BureauBean.class);
        ConfirmCreateBureauActivity c = open(ConfirmCreateBureauActivity.class, new Intent().putExtra("bean", bean));
        idle(1000); // NetUtil.isFastDoubleClick
        // All fields are empty, and the first refusal names the blank name.
        c.findViewById(R.id.tv_create).performClick();
        assertEquals("村落名称不能为空", toast());

        // a villager (here the village head 1002) cannot create another village
        loginAs("1002");
        CreateBureauActivity create = open(CreateBureauActivity.class, new Intent());
        assertTrue(idleUntil(5000, () -> texts(create).contains("我同意村落服务协议")));
        // No tick is set here, yet the tap reaches the confirm screen.
        create.findViewById(R.id.tv_create).performClick();
        Intent confirm = started(ConfirmCreateBureauActivity.class);
        ConfirmCreateBureauActivity c2 = open(ConfirmCreateBureauActivity.class, confirm);
        ((EditText) c2.findViewById(R.id.et_name)).setText("花语二村");
        ((EditText) c2.findViewById(R.id.et_truename)).setText("王园");
        ((EditText) c2.findViewById(R.id.et_card_num)).setText("110101199001010011");
        RecyclerView badges = c2.findViewById(R.id.recyclerView);
        idle(300);
        // A badge is chosen, so the form passes every field check and only the user's village can
        // stop the create.
        tap(badges, badges.getChildAt(0));
        idle(1000);
        c2.findViewById(R.id.tv_create).performClick();
        // identity 2 (village head) opens the own village instead of creating
        started(com.calverio.life.core.mine.village.MyBureauListActivity.class);
        synchronized (Store.get()) {
            // No village with the entered name was stored.
            assertNull(Store.get().find("villages", "name", "花语二村"));
        }
    }
}
