package stub.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import static stub.server.Req.loggedIn;
import static stub.server.StubServer.expired;
import static stub.server.StubServer.fail;
import static stub.server.StubServer.ok;
import static stub.server.StubServer.path;

/**
 * Part of the server stand-in (stubs/server): the village area (村落) under
 * /cactus/researchCommunityBranch/*, and the study card (/cactus/researchCommunity/getMyStudyCard) whose
 * vip flag gates joining. Collections: villages (one per village, rcbId), villageMembers (rcbId,
 * customerId, identity "0" village head / "2" villager, monthScore, totalScore), villageApplies (joinId,
 * rcbId, customerId, state wait/allow/deny), studyCards (customerId, card number and term; membership is the user's isMembership, bought by payment only),
 * villageExplain (the create page texts, badges, price), villageBanners. Credits (学分) are the user's
 * "experience" (UserInfoBean.userCredit); creating and upgrading a village spend them.
 */
final class VillageApi {
    private VillageApi() {
    }

    private static final String B = "/cactus/researchCommunityBranch/";
    private static final int MAX_LEVEL = 5;

    static void register() {
        // GET /cactus/researchCommunity/getMyStudyCard (userId, token) -> MyStudyCardBean
        path("/cactus/researchCommunity/getMyStudyCard", loggedIn(r -> {
            JsonObject u = r.user();
            JsonObject card = Store.get().find("studyCards", "customerId", r.uid());
            boolean vip = isVip(u);
            JsonObject o = new JsonObject();
            o.addProperty("headImg", Store.str(u, "headImg"));
            o.addProperty("userName", Store.str(u, "userName"));
            o.addProperty("vip", vip);
            o.addProperty("vipBuy", card != null); // a card bought before: the screen offers a renewal
            o.addProperty("vipCardNum", vip && card != null ? Store.str(card, "vipCardNum") : "");
            o.addProperty("vipTime", vip && card != null ? Store.str(card, "vipTime") : "");
            o.addProperty("studyCardTitle", "学习卡");
            com.google.gson.JsonArray medals = new com.google.gson.JsonArray(); // the header's three slots
            for (JsonObject um : Store.get().where("userMedals", "customerId", r.uid())) {
                if (medals.size() < 3) {
                    medals.add(StudyApi.cover("medal" + Store.str(um, "medalId")));
                }
            }
            o.add("medals", medals);
            return ok(o);
        }));

        // GET getUserResearchCommunityBranchIdentity (userId, token) -> data 0 none / 1 villager / 2 village head
        path(B + "getUserResearchCommunityBranchIdentity", loggedIn(r -> {
            JsonObject m = membership(r.uid());
            return ok(m == null ? 0 : ("0".equals(Store.str(m, "identity")) ? 2 : 1));
        }));

        // GET getBannerList?city -> List<BannerBean>
        path(B + "getBannerList", r -> ok(Store.arr(Store.get().all("villageBanners"))));

        // GET getPlatformBranchRankAdBanner[?rcbId] -> BureauBean {bannerUrl, monthRank, totalRank of rcbId}
        path(B + "getPlatformBranchRankAdBanner", r -> {
            JsonObject o = new JsonObject();
            JsonObject one = Store.get().one("villageExplain");
            o.addProperty("bannerUrl", Store.str(one, "rankBannerUrl"));
            JsonObject v = Store.get().find("villages", "rcbId", r.p("rcbId"));
            if (v != null) {
                o.add("monthRank", groupRank(v, "monthScore"));
                o.add("totalRank", groupRank(v, "totalScore"));
            }
            return ok(o);
        });

        // GET branchGroupMonthRank / branchGroupTotalRank ?index -> List<BureauRankBean> (villages by score)
        path(B + "branchGroupMonthRank", r -> ok(Store.arr(Store.page(groupRanks("monthScore"), r.pInt("index", 0), 10))));
        path(B + "branchGroupTotalRank", r -> ok(Store.arr(Store.page(groupRanks("totalScore"), r.pInt("index", 0), 10))));

        // GET getResearchCommunityBranchInfo (userId, token) -> BureauBean of the caller's village
        path(B + "getResearchCommunityBranchInfo", loggedIn(r -> {
            JsonObject m = membership(r.uid());
            if (m == null) {
                return fail("您还没有加入村落");
            }
            JsonObject v = Store.get().find("villages", "rcbId", Store.str(m, "rcbId"));
            JsonObject o = info(v);
            boolean head = "0".equals(Store.str(m, "identity"));
            o.addProperty("isCommander", head);
            o.add("userMonthRank", memberRank(v, r.uid(), "monthScore"));
            o.add("userTotalRank", memberRank(v, r.uid(), "totalScore"));
            return ok(o);
        }));

        // GET queryResearchCommunityBranchInfo?rcbId -> BureauBean
        path(B + "queryResearchCommunityBranchInfo", r -> {
            JsonObject v = Store.get().find("villages", "rcbId", r.p("rcbId"));
            if (v == null) {
                return fail("村落不存在");
            }
            JsonObject o = info(v);
            o.addProperty("isCommander", false);
            return ok(o);
        });

        // GET currentBranchMonthRank / currentBranchTotalRank (customerId, index, token) -> villagers by score
        path(B + "currentBranchMonthRank", r -> members(r, "monthScore"));
        path(B + "currentBranchTotalRank", r -> members(r, "totalScore"));

        // POST readyCreateBranch (customerId, token) -> data true when the caller may create a village
        path(B + "readyCreateBranch", loggedIn(r -> {
            if (membership(r.uid()) != null) {
                return ok(false, "您已加入村落，不能再创建村落");
            }
            return ok(true, "可以创建村落");
        }));

        // GET getUserResearchCommunityBranchExplain -> BureauBean (create page texts, badges, price)
        path(B + "getUserResearchCommunityBranchExplain", r -> {
            JsonObject e = Store.get().one("villageExplain");
            return e == null ? fail("暂无数据") : ok(e);
        });

        // POST createResearchCommunityBranch?token JSON {userId, name, bedge, notice, userName, cardNum}
        path(B + "createResearchCommunityBranch", r -> {
            String uid = r.p("userId");
            JsonObject u = Store.get().session(uid, r.p("token"));
            if (u == null) {
                return uid == null ? fail("请先登录") : expired();
            }
            String name = r.p("name", "").trim();
            if (name.isEmpty()) {
                return fail("村落名称不能为空");
            }
            if (r.p("bedge", "").isEmpty()) {
                return fail("请选择村落社标");
            }
            if (r.p("userName", "").trim().isEmpty()) {
                return fail("真实姓名不能为空");
            }
            if (r.p("cardNum", "").trim().isEmpty()) {
                return fail("身份证号码不能为空");
            }
            if (membership(uid) != null) {
                return fail("您已加入村落，不能再创建村落");
            }
            if (Store.get().find("villages", "name", name) != null) {
                return fail("该村落名称已存在");
            }
            int price = priceOf(Store.get().one("villageExplain"));
            if (Store.num(u, "experience") < price) {
                return fail("学分不足，创建村落需要" + price + "学分");
            }
            Store.inc(u, "experience", -price);
            Store s = Store.get();
            JsonObject v = s.addRow("villages", "rcbId", s.newId("villages", "rcbId"), "name", name,
                    "signImgUrl", r.p("bedge"), "notice", r.p("notice", ""), "commanderId", uid,
                    "realName", r.p("userName").trim(), "cardNum", r.p("cardNum").trim(),
                    "termOfValidity", "长期有效", "createTime", Store.now());
            v.addProperty("level", 1);
            v.addProperty("type", 0);
            v.addProperty("totalMemberLimit", limitOf(1));
            v.addProperty("canModifyNotice", true);
            JsonObject m = s.addRow("villageMembers", "rcbId", Store.str(v, "rcbId"), "customerId", uid,
                    "identity", "0", "joinTime", Store.now());
            m.addProperty("monthScore", 0);
            m.addProperty("totalScore", 0);
            for (JsonObject a : s.where("villageApplies", "customerId", uid, "state", "wait")) {
                a.addProperty("state", "deny");
            }
            return ok(null, "村落创建成功");
        });

        // GET publishResearchCommunityBranchNotice (userId, token, content, rcbId) -> data: tip text
        path(B + "publishResearchCommunityBranchNotice", loggedIn(r -> {
            JsonObject v = Store.get().find("villages", "rcbId", r.p("rcbId"));
            if (v == null || !r.uid().equals(Store.str(v, "commanderId"))) {
                return fail("只有村长可以发布公告");
            }
            if (v.has("canModifyNotice") && !v.get("canModifyNotice").getAsBoolean()) {
                return fail("公告已修改过，暂不能再次修改");
            }
            v.addProperty("notice", r.p("content", ""));
            v.addProperty("canModifyNotice", false);
            return ok("公告已发布");
        }));

        // GET getResearchCommunityBranchShareInfo (userId, token, rcbId) -> ShareBean
        path(B + "getResearchCommunityBranchShareInfo", r -> {
            JsonObject v = Store.get().find("villages", "rcbId", r.p("rcbId"));
            if (v == null) {
                return fail("村落不存在");
            }
            JsonObject o = new JsonObject();
            o.addProperty("title", Store.str(v, "name"));
            o.addProperty("content", Store.str(v, "notice"));
            o.addProperty("imgUrl", Store.str(v, "signImgUrl"));
            o.addProperty("url", "http://h5.example/h5/WXactivity/branchSociety/share.html?rcbId=" + Store.str(v, "rcbId"));
            // the caller's revenue account is bound (MyBureauListActivity: unbound -> the bind dialog first)
            o.addProperty("bindStatus", r.uid() != null && Store.get().has("revenueAccounts", "userId", r.uid()));
            return ok(o);
        });

        // POST joinBranch (customerId, token, rcbId) -> an application the village head allows or denies
        path(B + "joinBranch", loggedIn(r -> {
            JsonObject u = r.user();
            Store s = Store.get();
            JsonObject v = s.find("villages", "rcbId", r.p("rcbId"));
            if (v == null) {
                return fail("村落不存在");
            }
            if (Store.num(v, "type") == 1) {
                return fail(Store.str(v, "enterpriseVerTip"));
            }
            if (!isVip(u)) {
                return fail("本功能仅限社员");
            }
            if (membership(r.uid()) != null) {
                return fail("您已加入村落，不能重复加入");
            }
            if (s.has("villageApplies", "rcbId", Store.str(v, "rcbId"), "customerId", r.uid(), "state", "wait")) {
                return fail("您已提交申请，请等待村长审核");
            }
            if (memberCount(v) >= Store.num(v, "totalMemberLimit")) {
                return fail("村落人数已满");
            }
            JsonObject a = s.addRow("villageApplies", "rcbId", Store.str(v, "rcbId"), "customerId", r.uid(),
                    "state", "wait", "applyTime", Store.now());
            a.addProperty("joinId", Integer.parseInt(s.newId("villageApplies", "joinId")));
            return ok(null, "申请已提交，请等待村长审核");
        }));

        // GET joinApplyList (customerId, token, branchId, index) -> List<JoinApplyInfo> waiting
        path(B + "joinApplyList", loggedIn(r -> {
            JsonObject v = Store.get().find("villages", "rcbId", r.p("branchId"));
            if (v == null || !r.uid().equals(Store.str(v, "commanderId"))) {
                return fail("只有村长可以查看入村申请");
            }
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject a : Store.get().where("villageApplies", "rcbId", Store.str(v, "rcbId"), "state", "wait")) {
                JsonObject u = Store.get().user(Store.str(a, "customerId"));
                JsonObject o = new JsonObject();
                o.addProperty("joinId", Store.num(a, "joinId"));
                o.addProperty("customerId", Store.str(a, "customerId"));
                o.addProperty("customerName", Store.str(u, "userName"));
                o.addProperty("customerHead", Store.str(u, "headImg"));
                out.add(o);
            }
            return ok(Store.arr(Store.page(out, r.pInt("index", 0), 10)));
        }));

        // POST joinAllow / joinDeny (customerId, token, joinId): the village head answers an application
        path(B + "joinAllow", r -> answer(r, true));
        path(B + "joinDeny", r -> answer(r, false));

        // POST upgrade (customerId, token): the village head spends credits for the next level
        path(B + "upgrade", loggedIn(r -> {
            JsonObject u = r.user();
            JsonObject m = membership(r.uid());
            if (m == null || !"0".equals(Store.str(m, "identity"))) {
                return fail("只有村长可以升级村落");
            }
            JsonObject v = Store.get().find("villages", "rcbId", Store.str(m, "rcbId"));
            int level = Store.num(v, "level");
            if (level >= MAX_LEVEL) {
                return fail("村落已满级");
            }
            int cost = upgradeCost(level);
            if (Store.num(u, "experience") < cost) {
                return fail("学分不足，升级村落需要" + cost + "学分");
            }
            Store.inc(u, "experience", -cost);
            v.addProperty("level", level + 1);
            v.addProperty("totalMemberLimit", limitOf(level + 1));
            return ok(null, "村落升级成功");
        }));

        // GET quitBranch (customerId, token): a villager leaves; the village head cannot
        path(B + "quitBranch", loggedIn(r -> {
            JsonObject m = membership(r.uid());
            if (m == null) {
                return fail("您还没有加入村落");
            }
            if ("0".equals(Store.str(m, "identity"))) {
                return fail("村长不能退出村落");
            }
            Store.get().all("villageMembers").remove(m);
            return ok(null, "已退出村落");
        }));
    }

    private static JsonElement answer(Req r, boolean allow) {
        if (r.user() == null) {
            return r.uid() == null ? fail("请先登录") : expired();
        }
        Store s = Store.get();
        JsonObject a = s.find("villageApplies", "joinId", r.p("joinId"));
        if (a == null || !"wait".equals(Store.str(a, "state"))) {
            return fail("申请不存在或已处理");
        }
        JsonObject v = s.find("villages", "rcbId", Store.str(a, "rcbId"));
        if (v == null || !r.uid().equals(Store.str(v, "commanderId"))) {
            return fail("只有村长可以审核入村申请");
        }
        if (!allow) {
            a.addProperty("state", "deny");
            return ok("已拒绝");
        }
        String cid = Store.str(a, "customerId");
        if (membership(cid) != null) {
            a.addProperty("state", "deny");
            return fail("该用户已加入其他村落");
        }
        if (memberCount(v) >= Store.num(v, "totalMemberLimit")) {
            return fail("村落人数已满");
        }
        a.addProperty("state", "allow");
        for (JsonObject o : s.where("villageApplies", "customerId", cid, "state", "wait")) {
            o.addProperty("state", "deny");
        }
        JsonObject m = s.addRow("villageMembers", "rcbId", Store.str(v, "rcbId"), "customerId", cid,
                "identity", "2", "joinTime", Store.now());
        m.addProperty("monthScore", 0);
        m.addProperty("totalScore", 0);
        return ok("加入成功");
    }

    static boolean isVip(JsonObject u) {
        return u.has("isMembership") && u.get("isMembership").getAsBoolean();
    }

    private static JsonObject membership(String uid) {
        return Store.get().find("villageMembers", "customerId", uid);
    }

    private static int memberCount(JsonObject v) {
        return Store.get().where("villageMembers", "rcbId", Store.str(v, "rcbId")).size();
    }

    private static int limitOf(int level) {
        return 50 * level;
    }

    private static int upgradeCost(int level) {
        return 200 * level;
    }

    private static int priceOf(JsonObject explain) {
        try {
            return Integer.parseInt(Store.str(explain, "price"));
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private static int score(JsonObject v, String field) {
        int sum = 0;
        for (JsonObject m : Store.get().where("villageMembers", "rcbId", Store.str(v, "rcbId"))) {
            sum += Store.num(m, field);
        }
        return sum;
    }

    /** All villages ordered by the sum of their villagers' scores, as BureauRankBean rows. */
    private static List<JsonObject> groupRanks(String field) {
        List<JsonObject> vs = new ArrayList<>(Store.get().all("villages"));
        vs.sort(Comparator.comparingInt((JsonObject v) -> -score(v, field)));
        List<JsonObject> out = new ArrayList<>();
        int rank = 1;
        for (JsonObject v : vs) {
            JsonObject o = new JsonObject();
            o.addProperty("groupId", Store.str(v, "rcbId"));
            o.addProperty("groupName", Store.str(v, "name"));
            o.addProperty("groupIcon", Store.str(v, "signImgUrl"));
            o.addProperty("groupScore", String.valueOf(score(v, field)));
            o.addProperty("branchLevel", String.valueOf(Store.num(v, "level")));
            o.addProperty("isEnterprise", Store.num(v, "type") == 1);
            o.addProperty("rank", rank++);
            out.add(o);
        }
        return out;
    }

    private static JsonObject groupRank(JsonObject v, String field) {
        for (JsonObject o : groupRanks(field)) {
            if (Store.str(v, "rcbId").equals(Store.str(o, "groupId"))) {
                return o;
            }
        }
        return null;
    }

    /** The villagers of v ordered by score, as BureauRankBean rows. */
    private static List<JsonObject> memberRanks(JsonObject v, String field) {
        List<JsonObject> ms = new ArrayList<>(Store.get().where("villageMembers", "rcbId", Store.str(v, "rcbId")));
        ms.sort(Comparator.comparingInt((JsonObject m) -> -Store.num(m, field)));
        List<JsonObject> out = new ArrayList<>();
        int rank = 1;
        for (JsonObject m : ms) {
            JsonObject u = Store.get().user(Store.str(m, "customerId"));
            JsonObject o = new JsonObject();
            o.addProperty("customerId", Store.str(m, "customerId"));
            o.addProperty("customerHead", Store.str(u, "headImg"));
            o.addProperty("customerNick", Store.str(u, "userName"));
            o.addProperty("customerAuth", Store.str(u, "auth"));
            o.addProperty("customerScore", String.valueOf(Store.num(m, field)));
            o.addProperty("customerIdentity", Store.str(m, "identity"));
            o.addProperty("groupId", Store.str(v, "rcbId"));
            o.addProperty("rank", rank++);
            out.add(o);
        }
        return out;
    }

    private static JsonObject memberRank(JsonObject v, String uid, String field) {
        for (JsonObject o : memberRanks(v, field)) {
            if (uid.equals(Store.str(o, "customerId"))) {
                return o;
            }
        }
        return null;
    }

    private static JsonElement members(Req r, String field) {
        if (r.user() == null) {
            return r.uid() == null ? fail("请先登录") : expired();
        }
        JsonObject m = membership(r.uid());
        if (m == null) {
            return fail("您还没有加入村落");
        }
        JsonObject v = Store.get().find("villages", "rcbId", Store.str(m, "rcbId"));
        return ok(Store.arr(Store.page(memberRanks(v, field), r.pInt("index", 0), 10)));
    }

    /** A village as BureauBean (without the caller's own fields). */
    private static JsonObject info(JsonObject v) {
        JsonObject head = Store.get().user(Store.str(v, "commanderId"));
        JsonObject explain = Store.get().one("villageExplain");
        int level = Store.num(v, "level");
        JsonObject o = new JsonObject();
        o.addProperty("rcbId", Store.str(v, "rcbId"));
        o.addProperty("name", Store.str(v, "name"));
        o.addProperty("signImgUrl", Store.str(v, "signImgUrl"));
        o.addProperty("icon", Store.str(v, "signImgUrl"));
        o.addProperty("notice", Store.str(v, "notice"));
        o.addProperty("termOfValidity", Store.str(v, "termOfValidity"));
        o.addProperty("commander", Store.str(head, "userName"));
        o.addProperty("commanderId", Store.str(v, "commanderId"));
        o.addProperty("commanderNo", Store.str(head, "no"));
        o.addProperty("level", level);
        o.addProperty("isMaxLevel", level >= MAX_LEVEL);
        o.addProperty("upgradeLevelScore", upgradeCost(level));
        o.addProperty("totalMemberCount", memberCount(v));
        o.addProperty("totalMemberLimit", Store.num(v, "totalMemberLimit"));
        o.addProperty("waitJoin", Store.get().where("villageApplies", "rcbId", Store.str(v, "rcbId"), "state", "wait").size());
        o.addProperty("type", Store.num(v, "type"));
        o.addProperty("enterpriseVerTip", Store.str(v, "enterpriseVerTip"));
        o.addProperty("canModifyNotice", !v.has("canModifyNotice") || v.get("canModifyNotice").getAsBoolean());
        o.addProperty("firstCue", Store.str(explain, "firstCue"));
        o.addProperty("secondCue", Store.str(explain, "secondCue"));
        o.addProperty("agreementName", Store.str(explain, "agreementName"));
        o.addProperty("bindStatus", false);
        return o;
    }
}
