/*
 * Handlers here read and write rows through Store.get() and answer with the ok, fail or expired
 * envelopes of StubServer, or with HTML built by html and doc. A training sign-up must go through
 * confirmApply before applyByAlipay or applyByWxpay can find it. Those two calls add only a
 * channel and an order number to the unpaid row, so it stays unpaid. They return an order string
 * or request whose sign is the fixed text stub.
 */
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import static stub.server.Req.loggedIn;
import static stub.server.StubServer.action;
import static stub.server.StubServer.expired;
import static stub.server.StubServer.fail;
import static stub.server.StubServer.ok;
import static stub.server.StubServer.page;
import static stub.server.StubServer.path;

/**
 * Part of the server stand-in (stubs/server): events and campaigns (seed "events"; the detail, list and
 * banners sit in CommunityApi) — share text, sign-ups (seed "eventApplies"; a sign-up fills the event's
 * quota, so later detail/list calls show it full), "my activities", campaign comments (seed "comments",
 * targetType "activity") and their likes ("likes", type "actCom"), and the event/campaign HTML pages
 * (/h5/activity/{id}.html, /h5/activity/share/{id}.html) that the WebViews load.
 * The training college (/cactus/train/..., seed "trainClasses"): class details, sign-ups and their payment
 * (seed "trainApplies": a sign-up is "unpaid" until paid; Alipay / WeChat never pay here), "my activities",
 * ratings ("trainRatings"), the sponsor's sign-up lists, search and the "more" lists; write-off codes of
 * sign-ups and welfare vouchers ("welfareCodes"); credit scores ("credits"); and the in-app web pages of
 * the newer screens (FAQ "faqs", cooperation form, credit, score, income, learning group, verification
 * cards, sign-up lists, class pages).
 */
final class EventsApi {
    private EventsApi() {
    }

    static void register() {
        // {APPURL.ACTIVITY} share {actId,userId,token} -> ShareBean
        action("ActivityServlet", "share", r -> {
            JsonObject e = Store.get().find("events", "id", r.p("actId"));
            if (e == null) {
                return fail("活动不存在");
            }
            JsonObject o = new JsonObject();
            o.addProperty("title", Store.str(e, "title"));
            o.addProperty("description", Store.str(e, "content"));
            o.addProperty("desc", Store.str(e, "content"));
            o.addProperty("url", Store.str(e, "shareUrl"));
            o.addProperty("shareUrl", Store.str(e, "shareUrl"));
            o.addProperty("icon", Store.str(e, "coverImg"));
            o.addProperty("shareImg", Store.str(e, "coverImg"));
            return ok(o);
        });

        // {APPURL.ACTIVITY_APPLY} submit {userId,token,idNo=<event id>,name,mobile,address,description} -> ActivityListBean
        action("ActivityApplyServlet", "submit", r -> {
            Store s = Store.get();
            JsonObject me = r.user();
            if (me == null) {
                return r.uid() != null ? expired() : fail("您尚未登录，请先登录");
            }
            JsonObject e = s.find("events", "id", r.p("idNo"));
            if (e == null) {
                return fail("活动不存在");
            }
            String name = r.p("name", "").trim();
            String mobile = r.p("mobile", "").trim();
            if (name.isEmpty() || mobile.isEmpty()) {
                return fail("请填写姓名和手机号");
            }
            if (!mobile.matches("1\\d{10}")) {
                return fail("手机号格式不正确");
            }
            String uid = Store.str(me, "id");
            if (s.has("eventApplies", "eventId", Store.str(e, "id"), "userId", uid)) {
                return fail("您已报名该活动");
            }
            if (!Boolean.TRUE.equals(bool(e, "signupStatus"))) {
                return fail(Store.str(e, "statusName") + "，无法报名");
            }
            s.addRow("eventApplies", "id", s.newId("eventApplies", "id"), "eventId", Store.str(e, "id"),
                    "userId", uid, "name", name, "mobile", mobile, "address", r.p("address", ""),
                    "description", r.p("description", ""), "paymentNo", "", "createDate", Store.now());
            if (s.where("eventApplies", "eventId", Store.str(e, "id")).size() >= Store.num(e, "quota")) {
                e.addProperty("alreadyFull", true);
                e.addProperty("signupStatus", false);
                e.addProperty("statusName", "名额已满");
            }
            return ok(CommunityApi.activityListBean(e), "报名成功");
        });

        // GET {TaiHu}/{UrlConfig.ACTIVITY}/page?currentPage&pageSize -> List<MyActivityBean> (envelope code/text/data).
        // The app's call carries no user: with userId+token the stand-in answers for that user, without
        // them for the user of the newest session (one device, one login).
        path("/rest/activity/page", r -> {
            Store s = Store.get();
            JsonObject me = r.user();
            List<JsonObject> sessions = s.all("sessions");
            if (me == null && !sessions.isEmpty()) {
                me = s.user(Store.str(sessions.get(sessions.size() - 1), "userId"));
            }
            if (me == null) {
                return fail("您尚未登录，请先登录");
            }
            List<JsonObject> l = new ArrayList<>();
            List<JsonObject> applies = new ArrayList<>(s.where("eventApplies", "userId", Store.str(me, "id")));
            java.util.Collections.reverse(applies); // newest first
            for (JsonObject a : applies) {
                JsonObject e = s.find("events", "id", Store.str(a, "eventId"));
                if (e == null) {
                    continue;
                }
                JsonObject o = new JsonObject();
                o.addProperty("activityGroupId", Store.str(e, "id"));
                o.addProperty("title", Store.str(e, "title"));
                o.addProperty("coverImg", Store.str(e, "coverImg"));
                o.addProperty("startTimestamp", Store.str(e, "beginDate"));
                // MyActivityAdapter: 2 已参加 (ic_has_to_join), 4 已结束 (ic_has_ended); an ended event (status 3) shows 4
                int st = Store.num(e, "status") == 3 ? 4 : 2;
                o.addProperty("status", st);
                o.addProperty("statusName", st == 4 ? "已结束" : "已报名");
                o.addProperty("customerId", Store.str(a, "userId"));
                o.addProperty("area", Store.str(e, "area"));
                o.addProperty("signupCardImg", Store.str(e, "img"));
                o.addProperty("paymentNo", Store.str(a, "paymentNo"));
                l.add(o);
            }
            // currentPage counts from 0 like the other lists of the app
            return ok(Store.arr(Store.page(l, r.pInt("currentPage", 0), r.pInt("pageSize", 20))));
        });

        // SysActivityServlet getComList {actId,userId?,token,index (from 0),pageSize} -> List<SysActivityCommentModel>
        action("SysActivityServlet", "getComList", r -> {
            Store s = Store.get();
            if (s.find("events", "id", r.p("actId")) == null) {
                return fail("活动不存在");
            }
            List<JsonObject> cs = new ArrayList<>(s.where("comments", "targetType", "activity", "targetId", r.p("actId")));
            java.util.Collections.reverse(cs); // newest first
            JsonArray a = new JsonArray();
            for (JsonObject c : Store.page(cs, r.pInt("index", 0), r.pInt("pageSize", 5))) {
                a.add(comment(c, r.uid()));
            }
            return ok(a);
        });

        // {APPURL.SYS_ACTIVITY_UNIT} add {actId,userId,token,content,parentId?=<user replied to>} -> Msg
        action("SysActivityUnitServlet", "add", r -> {
            Store s = Store.get();
            JsonObject me = r.user();
            if (me == null) {
                return r.uid() != null ? expired() : fail("您尚未登录，请先登录");
            }
            if (s.find("events", "id", r.p("actId")) == null) {
                return fail("活动不存在");
            }
            String content = r.p("content", "").trim();
            if (content.isEmpty()) {
                return fail("评论内容不能为空");
            }
            JsonObject c = s.addRow("comments", "id", s.newId("comments", "id"), "targetType", "activity",
                    "targetId", r.p("actId"), "userId", Store.str(me, "id"), "content", content,
                    "createDate", Store.now());
            if (r.p("parentId") != null && s.user(r.p("parentId")) != null) {
                c.addProperty("toUserId", r.p("parentId"));
            }
            return ok(null, "评论成功");
        });

        // {APPURL.SYS_ACTIVITY_UNIT} remove {userId,token,id=<comment id>} -> Msg (own comments only)
        action("SysActivityUnitServlet", "remove", r -> {
            Store s = Store.get();
            JsonObject me = r.user();
            if (me == null) {
                return r.uid() != null ? expired() : fail("您尚未登录，请先登录");
            }
            JsonObject c = s.find("comments", "id", r.p("id"));
            if (c == null || !"activity".equals(Store.str(c, "targetType"))) {
                return fail("评论不存在");
            }
            if (!Store.str(me, "id").equals(Store.str(c, "userId"))) {
                return fail("只能删除自己的评论");
            }
            s.all("comments").remove(c);
            s.removeWhere("likes", "targetId", r.p("id"), "type", "actCom");
            return ok(null, "删除成功");
        });

        // SysActivityServlet mark {actId=<comment id>,userId,token} -> Msg (like a campaign comment, once)
        action("SysActivityServlet", "mark", r -> {
            Store s = Store.get();
            JsonObject me = r.user();
            if (me == null) {
                return r.uid() != null ? expired() : fail("您尚未登录，请先登录");
            }
            JsonObject c = s.find("comments", "id", r.p("actId"));
            if (c == null || !"activity".equals(Store.str(c, "targetType"))) {
                return fail("评论不存在");
            }
            String uid = Store.str(me, "id");
            if (s.has("likes", "targetId", Store.str(c, "id"), "type", "actCom", "userId", uid)) {
                return fail("您已点过赞");
            }
            s.addRow("likes", "targetId", Store.str(c, "id"), "type", "actCom", "userId", uid, "createDate", Store.now());
            return ok(null, "点赞成功");
        });

        // The event / campaign pages (detailUrl, pageUrl, shareUrl of seed "events")
        page("/h5/activity/", r -> {
            String name = r.last();
            if (!name.endsWith(".html")) {
                return null;
            }
            JsonObject e = Store.get().find("events", "id", name.substring(0, name.length() - 5));
            return e == null ? null : html(e, r.path.contains("/share/"));
        });

        // the campaign of the newer screens (core.activity.HDActivity): SysActivityServlet getActivity {activity, userId?, token}
        action("SysActivityServlet", "getActivity", r -> {
            JsonObject e = Store.get().find("events", "id", r.p("activity"));
            return e == null ? fail("活动不存在") : ok(CommunityApi.activityDetail(e));
        });

        registerTraining();
        registerWriteOff();
        registerPages();
    }

    /** A comment as bean/SysActivityCommentModel, seen by viewer. */
    static JsonObject comment(JsonObject c, String viewer) {
        Store s = Store.get();
        JsonObject m = new JsonObject();
        m.addProperty("actCommentId", Store.str(c, "id"));
        m.addProperty("actId", Store.str(c, "targetId"));
        m.addProperty("content", Store.str(c, "content"));
        m.addProperty("createDate", Store.str(c, "createDate"));
        m.addProperty("appoint", s.where("likes", "targetId", Store.str(c, "id"), "type", "actCom").size());
        m.addProperty("hasAppoint", viewer != null
                && s.has("likes", "targetId", Store.str(c, "id"), "type", "actCom", "userId", viewer) ? 1 : 0);
        JsonObject w = s.user(Store.str(c, "userId"));
        m.add("writer", w == null ? null : AccountApi.publicView(w, viewer));
        JsonObject to = s.user(Store.str(c, "toUserId"));
        m.add("toUser", to == null ? null : AccountApi.publicView(to, viewer));
        return m;
    }

    private static Boolean bool(JsonObject o, String f) {
        try {
            return o.get(f).getAsBoolean();
        } catch (RuntimeException ex) {
            return null;
        }
    }

    private static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /** A small page of the event; giveUserId(id, n) is the function HDActivity calls when the page is loaded. */
    static String html(JsonObject e, boolean share) {
        int applied = Store.get().where("eventApplies", "eventId", Store.str(e, "id")).size();
        return "<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width,initial-scale=1\">"
                + "<title>" + esc(Store.str(e, "title")) + "</title></head>\n<body>\n"
                + "<img src=\"" + esc(Store.str(e, "coverImg")) + "\" style=\"width:100%\">\n"
                + "<h1>" + esc(Store.str(e, "title")) + "</h1>\n"
                + "<p class=\"time\">" + esc(Store.str(e, "beginDate")) + " - " + esc(Store.str(e, "endDate")) + "</p>\n"
                + "<p class=\"area\">" + esc(Store.str(e, "area")) + "</p>\n"
                + "<p class=\"status\">" + esc(Store.str(e, "statusName")) + " · 已报名 " + applied + " / "
                + Store.num(e, "quota") + "</p>\n"
                + "<div class=\"content\">" + esc(Store.str(e, "content")) + "</div>\n"
                + (share ? "<p><a href=\"" + esc(Store.str(e, "detailUrl")) + "\">打开活动</a></p>\n" : "")
                + "<script>var appUser=null;function giveUserId(id,n){appUser=id;}</script>\n"
                + "</body></html>\n";
    }
    // ---- training college (/cactus/train/...) ----

    private static final String[] STATUS = {"", "报名中", "报名已截止", "活动已开始", "活动已结束"};

    /** The caller, or the reply for a missing / stale login. */
    /** Pays the user's unpaid sign-up of r.p("trainClassId") through the channel: the reply made of the sign-up, or why not. */
    private static com.google.gson.JsonElement payApply(Req r, String channel,
            java.util.function.Function<JsonObject, com.google.gson.JsonElement> reply) {
        if (r.user() == null) {
            return needLogin(r);
        }
        JsonObject no = applyRefused(trainClass(r.p("trainClassId")), r.uid());
        if (no != null) {
            return no;
        }
        JsonObject a = toPay(r);
        if (a == null) {
            return fail("请先确认报名信息");
        }
        a.addProperty("payChannel", channel);
        return reply.apply(a);
    }

    private static JsonObject needLogin(Req r) {
        return r.uid() == null || r.uid().isEmpty() ? fail("请先登录") : expired();
    }

    static JsonObject trainClass(String id) {
        return Store.get().find("trainClasses", "id", id);
    }

    private static List<JsonObject> paid(String classId) {
        return Store.get().where("trainApplies", "trainClassId", classId, "state", "paid");
    }

    private static JsonObject myApply(String classId, String uid, String state) {
        List<JsonObject> l = Store.get().where("trainApplies", "trainClassId", classId, "customerId", uid, "state", state);
        return l.isEmpty() ? null : l.get(l.size() - 1);
    }

    private static boolean overfull(JsonObject c) {
        return paid(Store.str(c, "id")).size() >= Store.num(c, "seats");
    }

    private static boolean flag(JsonObject o, String f) {
        return Boolean.TRUE.equals(bool(o, f));
    }

    private static String classPage(JsonObject c) {
        return "http://www.bloomhub.example/h5/train/" + Store.str(c, "id") + ".html";
    }

    private static String askPage(JsonObject c) {
        return "http://www.bloomhub.example/h5/train/ask/" + Store.str(c, "id") + ".html";
    }

    private static JsonObject shareModel(JsonObject c) {
        JsonObject m = new JsonObject();
        m.addProperty("caption", Store.str(c, "title"));
        m.addProperty("details", Store.str(c, "sponsor") + " · " + Store.str(c, "beginTimestamp") + " · " + Store.str(c, "address"));
        m.addProperty("link", "http://www.bloomhub.example/h5/train/share/" + Store.str(c, "id") + ".html");
        m.addProperty("image", Store.str(c, "coverImage"));
        m.addProperty("icon", Store.str(c, "coverImage"));
        m.addProperty("type", 4);
        return m;
    }

    /** Average of the n-th score (0..4) of the class's ratings, or of all scores when n < 0; "" without ratings. */
    private static String avgScore(String classId, int n) {
        double sum = 0;
        int k = 0;
        for (JsonObject t : Store.get().where("trainRatings", "trainClassId", classId)) {
            String[] sc = Store.str(t, "scores").split(",");
            for (int i = 0; i < sc.length; i++) {
                if (n < 0 || n == i) {
                    sum += Integer.parseInt(sc[i].trim());
                    k++;
                }
            }
        }
        return k == 0 ? "" : String.format("%.1f", sum / k);
    }

    /** bean/CollegeBean.CollegeItem and bean/MainActivityBean (the same fields). */
    static JsonObject collegeItem(JsonObject c) {
        JsonObject o = new JsonObject();
        for (String f : new String[]{"id", "title", "teacher", "city", "beginTimestamp", "coverImage", "guidePrice"}) {
            o.addProperty(f, Store.str(c, f));
        }
        o.addProperty("isOverfull", overfull(c));
        String sc = avgScore(Store.str(c, "id"), -1);
        o.addProperty("score", sc);
        o.addProperty("star", sc.isEmpty() ? 0 : (int) Math.round(Double.parseDouble(sc)));
        return o;
    }

    /** bean/MainActivityInfoBean as the viewer sees it. */
    static JsonObject classDetail(JsonObject c, String uid) {
        String id = Store.str(c, "id");
        JsonObject o = new JsonObject();
        for (String f : new String[]{"id", "title", "teacher", "teacherId", "address", "beginTimestamp", "sponsor",
                "sponsorCustomerId", "guidePrice", "groupPrice", "discountPrice", "discountTxt", "welfareDiscountTxt",
                "specOneTitle", "specTwoTitle", "specSmallImage"}) {
            o.addProperty(f, Store.str(c, f));
        }
        int st = Store.num(c, "statusVal");
        o.addProperty("statusVal", st);
        o.addProperty("statusTxt", st > 0 && st < STATUS.length ? STATUS[st] : "");
        o.addProperty("contentLink", classPage(c));
        o.addProperty("contentHtml", "");
        o.addProperty("askUrl", askPage(c));
        o.addProperty("isAssure", flag(c, "assure"));
        o.addProperty("isGroup", flag(c, "group"));
        o.addProperty("isSubjectTeacher", flag(c, "subjectTeacher"));
        o.addProperty("groupBtnTxt", "邀请好友参团");
        o.addProperty("saleBtnTxt", "单独购买");
        o.addProperty("isOverfull", overfull(c));
        o.addProperty("isSigned", uid != null && myApply(id, uid, "paid") != null);
        o.addProperty("isGrouped", uid != null && myApply(id, uid, "grouping") != null);
        o.addProperty("totalQuantity", Math.max(0, Store.num(c, "seats") - paid(id).size()));
        o.addProperty("totalSignCount", paid(id).size() + "人已报名");
        o.addProperty("evaluateScore", avgScore(id, -1));
        o.add("carouselImage", c.get("carouselImage"));
        o.add("specOneList", c.get("specOneList"));
        o.add("specTwoList", c.get("specTwoList"));
        o.add("shareModel", shareModel(c));
        return o;
    }

    /** bean/EvaluateScoreInfo of the class for the viewer. */
    private static JsonObject evaluateInfo(JsonObject c, String uid) {
        Store s = Store.get();
        String id = Store.str(c, "id");
        JsonObject o = new JsonObject();
        for (String f : new String[]{"id", "title", "teacher", "address", "beginTimestamp", "coverImage", "sponsor"}) {
            o.addProperty(f, Store.str(c, f));
        }
        int n = s.where("trainRatings", "trainClassId", id).size();
        o.addProperty("evaluateScore", avgScore(id, -1));
        o.addProperty("scoreCourse", avgScore(id, 0));
        o.addProperty("scoreTeacher", avgScore(id, 1));
        o.addProperty("scoreEnvironment", avgScore(id, 2));
        o.addProperty("evaluated", n);
        o.addProperty("evaluateSwitch", n > 0);
        o.addProperty("learned", paid(id).size());
        o.addProperty("isEvaluate", uid != null && s.has("trainRatings", "trainClassId", id, "customerId", uid));
        o.addProperty("wantLearn", false);
        o.add("shareModel", shareModel(c));
        return o;
    }

    /** Checks of a sign-up that the confirm and pay calls share; null when it may go on. */
    private static JsonObject applyRefused(JsonObject c, String uid) {
        if (c == null) {
            return fail("活动不存在");
        }
        if (Store.num(c, "statusVal") != 1) {
            return fail(STATUS[Store.num(c, "statusVal")] + "，无法报名");
        }
        if (myApply(Store.str(c, "id"), uid, "paid") != null) {
            return fail("您已报名该活动");
        }
        if (overfull(c)) {
            return fail("本期席位已满");
        }
        JsonObject cr = Store.get().find("credits", "customerId", uid);
        int need = Store.num(c, "minCredit");
        if (need > 0 && (cr == null || Store.num(cr, "score") < need)) {
            return fail("100005", "您的信用分不足" + need + "分，暂不能报名该活动");
        }
        return null;
    }

    private static JsonObject spec(JsonObject c, String list, String id) {
        if (id == null || !c.has(list) || !c.get(list).isJsonArray()) {
            return null;
        }
        for (com.google.gson.JsonElement e : c.getAsJsonArray(list)) {
            if (id.equals(Store.str(e.getAsJsonObject(), "id"))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static double dbl(JsonObject o, String f) {
        try {
            return o.get(f).getAsDouble();
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private static String money(double d) {
        return d % 1.0 == 0 ? String.valueOf((long) d) : String.format("%.2f", d);
    }

    /** The caller's unpaid sign-up of the class (made by confirmApply), for paying. */
    private static JsonObject toPay(Req r) {
        JsonObject a = myApply(r.p("trainClassId"), r.uid(), "unpaid");
        if (a == null) {
            return null;
        }
        a.addProperty("orderNo", "TR" + Store.str(a, "id").replaceAll("\\D", "") + System.currentTimeMillis() % 100000);
        return a;
    }

    private static void registerTraining() {
        // GET /cactus/train/detail?id&welfareId -> MainActivityInfoBean
        path("/cactus/train/detail", r -> {
            JsonObject c = trainClass(r.p("id"));
            if (c == null) {
                return fail("活动不存在");
            }
            return ok(classDetail(c, r.user() != null ? r.uid() : null));
        });

        // GET /cactus/train/share?id -> ActivityShare
        path("/cactus/train/share", r -> {
            JsonObject c = trainClass(r.p("id"));
            if (c == null) {
                return fail("活动不存在");
            }
            JsonObject o = new JsonObject();
            o.add("shareModel", shareModel(c));
            return ok(o);
        });

        // GET /cactus/train/more?city&index&category -> List<CollegeBean.CollegeItem> (10 a page)
        path("/cactus/train/more", r -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject c : Store.get().where("trainClasses", "category", r.p("category"))) {
                l.add(collegeItem(c));
            }
            return ok(Store.arr(Store.page(l, r.pInt("index", 0), 10)));
        });

        // GET /cactus/train/search?city&keyword&index -> List<MainActivityBean> (10 a page)
        path("/cactus/train/search", r -> {
            String kw = r.p("keyword", "").trim();
            String city = r.p("city", "");
            if (kw.isEmpty()) {
                return fail("请输入搜索关键字");
            }
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject c : Store.get().all("trainClasses")) {
                String text = Store.str(c, "title") + " " + Store.str(c, "teacher") + " " + Store.str(c, "keywords");
                String cc = Store.str(c, "city");
                if (text.contains(kw) && (city.isEmpty() || cc == null || cc.isEmpty() || city.equals(cc))) {
                    l.add(collegeItem(c));
                }
            }
            return ok(Store.arr(Store.page(l, r.pInt("index", 0), 10)));
        });

        // POST /cactus/train/confirmApply {trainClassId,welfareId,specOneId,specTwoId,isGroup} -> {finalPrice}
        // A new unpaid sign-up (an earlier unpaid one of the same class is dropped).
        path("/cactus/train/confirmApply", r -> {
            Store s = Store.get();
            if (r.user() == null) {
                return needLogin(r);
            }
            JsonObject c = trainClass(r.p("trainClassId"));
            JsonObject no = applyRefused(c, r.uid());
            if (no != null) {
                return no;
            }
            JsonObject one = spec(c, "specOneList", r.p("specOneId"));
            if (one == null || Store.num(one, "quantity") <= 0) {
                return fail("所选规格已售罄");
            }
            JsonObject two = spec(c, "specTwoList", r.p("specTwoId"));
            if (two == null && !r.p("specTwoId", "").isEmpty()) {
                return fail("所选规格不存在");
            }
            boolean group = "true".equals(r.p("isGroup")) || "1".equals(r.p("isGroup"));
            if (group && !flag(c, "group")) {
                return fail("该活动不支持拼团");
            }
            double price = dbl(one, group ? "groupPrice" : "salePrice") + (two == null ? 0 : dbl(two, "price"));
            s.removeWhere("trainApplies", "trainClassId", Store.str(c, "id"), "customerId", r.uid(), "state", "unpaid");
            long max = 0;
            for (JsonObject a : s.all("trainApplies")) {
                max = Math.max(max, Long.parseLong(Store.str(a, "id").replaceAll("\\D", "0")));
            }
            JsonObject a = s.addRow("trainApplies", "id", "ta" + (max + 1), "trainClassId", Store.str(c, "id"),
                    "customerId", r.uid(), "specOneId", Store.str(one, "id"), "specTwoId", two == null ? "" : Store.str(two, "id"),
                    "finalPrice", money(price), "state", "unpaid", "writeOffCode", "", "welfareId", r.p("welfareId", ""),
                    "createDate", Store.now());
            a.addProperty("isGroup", group);
            a.addProperty("writtenOff", false);
            JsonObject o = new JsonObject();
            o.addProperty("finalPrice", money(price));
            return ok(o);
        });

        // POST /cactus/train/applyByAlipay {trainClassId,...} -> the Alipay order string of the unpaid sign-up
        path("/cactus/train/applyByAlipay", r -> payApply(r, "ALIPAY", a -> {
            JsonObject c = trainClass(r.p("trainClassId"));
            return ok("app_id=stub&method=alipay.trade.app.pay&charset=utf-8&biz_content="
                    + "{\"out_trade_no\":\"" + Store.str(a, "orderNo") + "\",\"total_amount\":\"" + Store.str(a, "finalPrice")
                    + "\",\"subject\":\"" + Store.str(c, "title") + "\"}&sign=stub");
        }));

        // POST /cactus/train/applyByWxpay {trainClassId,...} -> the WeChat Pay request of the unpaid sign-up
        path("/cactus/train/applyByWxpay", r -> payApply(r, "WXPAY", a -> {
            JsonObject o = new JsonObject();
            o.addProperty("appid", "YOUR_WECHAT_APP_ID");
            o.addProperty("partnerid", "stub");
            o.addProperty("prepayid", Store.str(a, "orderNo"));
            o.addProperty("package", "Sign=WXPay");
            o.addProperty("noncestr", Store.str(a, "id"));
            o.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            o.addProperty("sign", "stub");
            return ok(o);
        }));

        // GET /cactus/train/getSignResult {trainClassId,trainApplyId,type,from} -> BuySucceedInfo of a paid sign-up
        path("/cactus/train/getSignResult", loggedIn(r -> {
            JsonObject c = trainClass(r.p("trainClassId"));
            JsonObject a = Store.get().find("trainApplies", "id", r.p("trainApplyId"));
            if (a == null && c != null) {
                a = myApply(Store.str(c, "id"), r.uid(), "paid");
            }
            if (c == null || a == null || !r.uid().equals(Store.str(a, "customerId")) || "unpaid".equals(Store.str(a, "state"))) {
                return fail("未找到报名记录");
            }
            JsonObject o = new JsonObject();
            o.addProperty("chapterVal", flag(a, "writtenOff") ? 2 : 1);
            o.addProperty("cardImageUrl", "http://img.example/UploadFiles/card_" + Store.str(a, "id") + "_600x360.png");
            o.addProperty("coverImageUrl", Store.str(c, "coverImage"));
            o.add("shareModel", shareModel(c));
            return ok(o);
        }));

        // GET /cactus/train/myJoinTrain?index -> List<MyActivityBean>: the caller's paid sign-ups, newest first
        path("/cactus/train/myJoinTrain", r -> {
            Store s = Store.get();
            if (r.user() == null) {
                return needLogin(r);
            }
            List<JsonObject> l = new ArrayList<>();
            List<JsonObject> mine = s.where("trainApplies", "customerId", r.uid());
            for (int i = mine.size() - 1; i >= 0; i--) {
                JsonObject a = mine.get(i);
                JsonObject c = trainClass(Store.str(a, "trainClassId"));
                if (c == null || "unpaid".equals(Store.str(a, "state"))) {
                    continue;
                }
                int st = Store.num(c, "statusVal");
                JsonObject o = new JsonObject();
                o.addProperty("title", Store.str(c, "title"));
                o.addProperty("trainClassId", Store.str(c, "id"));
                o.addProperty("trainApplyId", Store.str(a, "id"));
                o.addProperty("sponsorCustomerId", Store.str(c, "sponsorCustomerId"));
                o.addProperty("coverImage", Store.str(c, "coverImage"));
                o.addProperty("beginTimestamp", Store.str(c, "beginTimestamp"));
                o.addProperty("city", Store.str(c, "city") == null || Store.str(c, "city").isEmpty() ? Store.str(c, "address") : Store.str(c, "city"));
                // MyActivityListAdapter: 1 not started (grouping), 2 started, 3 ended
                o.addProperty("statusVal", st <= 2 ? 1 : st == 3 ? 2 : 3);
                o.addProperty("statusTxt", STATUS[st]);
                o.addProperty("inGroup", "grouping".equals(Store.str(a, "state")));
                o.addProperty("displayApply", "paid".equals(Store.str(a, "state")) && !flag(a, "writtenOff"));
                o.addProperty("displayGroup", "grouping".equals(Store.str(a, "state")));
                o.addProperty("displayEvaluate", "paid".equals(Store.str(a, "state")) && st >= 3
                        && !s.has("trainRatings", "trainClassId", Store.str(c, "id"), "customerId", r.uid()));
                o.addProperty("linkTel", Store.str(c, "linkTel"));
                o.addProperty("askUrl", askPage(c));
                l.add(o);
            }
            return ok(Store.arr(Store.page(l, r.pInt("index", 0), 10)));
        });

        // GET /cactus/train/getSponsorTrainClassList {customerId,token,index} -> List<CourseBean>: the classes the caller sponsors
        path("/cactus/train/getSponsorTrainClassList", r -> {
            Store s = Store.get();
            if (r.user() == null) {
                return needLogin(r);
            }
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject c : s.where("trainClasses", "sponsorCustomerId", r.uid())) {
                JsonObject o = new JsonObject();
                o.addProperty("id", Store.str(c, "id"));
                o.addProperty("title", Store.str(c, "title"));
                o.addProperty("count", paid(Store.str(c, "id")).size());
                o.addProperty("evaluate", s.has("trainRatings", "trainClassId", Store.str(c, "id")));
                l.add(o);
            }
            return ok(Store.arr(Store.page(l, r.pInt("index", 0), 10)));
        });

        // GET /cactus/train/goEvaluateScoreWithSubmit?trainClassId -> EvaluateScoreInfo (the rating form; participants only)
        path("/cactus/train/goEvaluateScoreWithSubmit", loggedIn(r -> {
            JsonObject c = trainClass(r.p("trainClassId"));
            if (c == null) {
                return fail("活动不存在");
            }
            if (myApply(Store.str(c, "id"), r.uid(), "paid") == null) {
                return fail("报名参加后才能评价");
            }
            return ok(evaluateInfo(c, r.uid()));
        }));

        // GET /cactus/train/goEvaluateScoreWithLookup?trainClassId -> EvaluateScoreInfo (scores of all ratings)
        path("/cactus/train/goEvaluateScoreWithLookup", r -> {
            JsonObject c = trainClass(r.p("trainClassId"));
            return c == null ? fail("活动不存在") : ok(evaluateInfo(c, r.user() != null ? r.uid() : null));
        });

        // POST /cactus/train/submitEvaluateScore {trainClassId,content,scores="a,b,c,d,e"} (+ multipart photos) -> message
        path("/cactus/train/submitEvaluateScore", r -> {
            Store s = Store.get();
            if (r.user() == null) {
                return needLogin(r);
            }
            JsonObject c = trainClass(r.p("trainClassId"));
            if (c == null) {
                return fail("活动不存在");
            }
            String id = Store.str(c, "id");
            if (myApply(id, r.uid(), "paid") == null) {
                return fail("报名参加后才能评价");
            }
            if (s.has("trainRatings", "trainClassId", id, "customerId", r.uid())) {
                return fail("您已评价过该活动");
            }
            String scores = r.p("scores", "");
            if (!scores.matches("[1-5](,[1-5]){4}")) {
                return fail("评分不完整，无法提交");
            }
            long max = 0;
            for (JsonObject t : s.all("trainRatings")) {
                max = Math.max(max, Long.parseLong(Store.str(t, "id").replaceAll("\\D", "0")));
            }
            JsonObject t = s.addRow("trainRatings", "id", "tr" + (max + 1), "trainClassId", id, "customerId", r.uid(),
                    "scores", scores, "content", r.p("content", "").trim(), "date", Store.now());
            JsonArray imgs = new JsonArray();
            // photos come as multipart parts named "files"; the stand-in keeps how many came
            int parts = r.bodyText.split("name=\"files\"", -1).length - 1;
            for (int i = 0; i < parts; i++) {
                imgs.add("http://img.example/UploadFiles/rating_" + Store.str(t, "id") + "_" + (i + 1) + "_400x400.png");
            }
            t.add("images", imgs);
            return ok("评价成功，感谢您的反馈");
        });

        // GET /cactus/train/getEvaluateList?trainClassId&index -> List<ActApply> (newest first, 10 a page)
        path("/cactus/train/getEvaluateList", r -> {
            Store s = Store.get();
            List<JsonObject> l = new ArrayList<>();
            List<JsonObject> ts = s.where("trainRatings", "trainClassId", r.p("trainClassId"));
            for (int i = ts.size() - 1; i >= 0; i--) {
                JsonObject t = ts.get(i);
                JsonObject u = s.user(Store.str(t, "customerId"));
                JsonObject o = new JsonObject();
                o.addProperty("customerId", Store.str(t, "customerId"));
                o.addProperty("customerName", Store.str(u, "userName"));
                o.addProperty("customerHead", Store.str(u, "headImg"));
                o.addProperty("evaluateContent", Store.str(t, "content"));
                o.addProperty("evaluateDate", Store.str(t, "date"));
                o.add("imageUrlList", t.has("images") ? t.get("images") : new JsonArray());
                l.add(o);
            }
            return ok(Store.arr(Store.page(l, r.pInt("index", 0), 10)));
        });
    }

    // ---- write-off codes (scanned by the organiser / merchant) ----

    private static JsonObject writeOff(String result, String message, JsonObject a) {
        JsonObject o = new JsonObject();
        o.addProperty("result", result);
        o.addProperty("message", message);
        o.addProperty("action", 1);
        o.addProperty("isWritedOff", a != null && flag(a, "writtenOff"));
        o.addProperty("writeOffTimestamp", a == null ? "" : Store.str(a, "writeOffDate"));
        o.addProperty("backgroundImageUrl", "http://img.example/UploadFiles/card_bg_600x360.png");
        o.addProperty("applyCardImageUrl", a == null ? "" : "http://img.example/UploadFiles/card_" + Store.str(a, "id") + "_600x360.png");
        return o;
    }

    /** The sign-up of a write-off code, or a refusal (unknown code, or the caller is not the class's sponsor). */
    private static JsonObject codeApply(Req r, String code) {
        JsonObject a = code == null || code.isEmpty() ? null : Store.get().find("trainApplies", "writeOffCode", code);
        JsonObject c = a == null ? null : trainClass(Store.str(a, "trainClassId"));
        if (c == null) {
            return fail("无法识别的核销码");
        }
        if (!r.uid().equals(Store.str(c, "sponsorCustomerId"))) {
            return fail("您不是该活动的主办方，无法核销");
        }
        return a;
    }

    private static void registerWriteOff() {
        // GET /cactus/train/checkWriteOffCode {writeOffCode,customerId,token} -> WriteOffCode (the sponsor checks a sign-up card)
        path("/cactus/train/checkWriteOffCode", loggedIn(r -> {
            JsonObject a = codeApply(r, r.p("writeOffCode"));
            if (!a.has("trainClassId")) {
                return a; // the refusal
            }
            return ok(writeOff("success", flag(a, "writtenOff") ? "该核销码已核销" : "核销码有效", a));
        }));

        // POST /cactus/welfare/submitWriteOffCode {writeOffCode=<voucher uuid>,customerId,token} -> WriteOffCode (the merchant redeems)
        path("/cactus/welfare/submitWriteOffCode", loggedIn(r -> {
            JsonObject w = Store.get().find("welfareCodes", "uuid", r.p("writeOffCode"));
            if (w == null) {
                return fail("无法识别的福利券");
            }
            if (!r.uid().equals(Store.str(w, "merchantCustomerId"))) {
                return fail("您不是该福利的核销商家");
            }
            if (flag(w, "writtenOff")) {
                return ok(writeOff("fail", "该福利券已核销：" + Store.str(w, "title"), null));
            }
            w.addProperty("writtenOff", true);
            w.addProperty("writeOffDate", Store.now());
            return ok(writeOff("success", "核销成功：" + Store.str(w, "title"), null));
        }));

        // GET /cactus/help/manualService -> Boolean: whether the service desk is staffed now (seed "serviceDesk")
        path("/cactus/help/manualService", r -> {
            JsonObject d = Store.get().one("serviceDesk");
            java.time.ZonedDateTime now = java.time.ZonedDateTime.now(java.time.ZoneId.of("Asia/Shanghai"));
            if (d != null && d.has("staffed")) {
                return ok(flag(d, "staffed"));
            }
            int dow = now.getDayOfWeek().getValue();
            int h = now.getHour();
            return ok(dow <= 5 && h >= 10 && h < 17);
        });
    }
    // ---- the in-app web pages of the newer screens (core.activity.WebViewActivity) ----

    private static String doc(String title, String body) {
        return "<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width,initial-scale=1\">"
                + "<title>" + esc(title) + "</title></head>\n<body>\n" + body
                + "<script>function close(){Android.operation(1)}function realName(){Android.operation(2)}</script>\n"
                + "</body></html>\n";
    }

    private static String needLoginPage() {
        return doc("请先登录", "<p class=\"login\">请先登录</p>\n");
    }

    /** A verification card: the sign-up, its class and its write-off state; the sponsor's view can write it off. */
    private static String card(Req r) {
        Store s = Store.get();
        JsonObject me = r.user();
        if (me == null) {
            return needLoginPage();
        }
        JsonObject a;
        boolean sponsorView = r.p("writeOffCode") != null;
        if (sponsorView) {
            JsonObject x = codeApply(r, r.p("writeOffCode"));
            if (!(x instanceof JsonObject) || !x.has("trainClassId")) {
                return doc("核销卡", "<p class=\"error\">" + esc(Store.str(x, "text")) + "</p>\n");
            }
            a = x;
            if ("1".equals(r.p("confirm")) && !flag(a, "writtenOff")) {
                a.addProperty("writtenOff", true);
                a.addProperty("writeOffDate", Store.now());
            }
        } else {
            a = r.p("trainApplyId") != null ? s.find("trainApplies", "id", r.p("trainApplyId"))
                    : myApply(r.p("trainClassId"), r.uid(), "paid");
            if (a == null || !r.uid().equals(Store.str(a, "customerId"))) {
                return doc("报名卡", "<p class=\"error\">未找到报名记录</p>\n");
            }
        }
        JsonObject c = trainClass(Store.str(a, "trainClassId"));
        JsonObject u = s.user(Store.str(a, "customerId"));
        String state = "unpaid".equals(Store.str(a, "state")) ? "待支付" : flag(a, "writtenOff") ? "已核销" : "未核销";
        StringBuilder b = new StringBuilder();
        b.append("<h1>").append(esc(Store.str(c, "title"))).append("</h1>\n");
        b.append("<p class=\"time\">").append(esc(Store.str(c, "beginTimestamp"))).append(" · ").append(esc(Store.str(c, "address"))).append("</p>\n");
        b.append("<p class=\"user\">报名人：").append(esc(Store.str(u, "userName"))).append("</p>\n");
        b.append("<p class=\"price\">实付：").append(esc(Store.str(a, "finalPrice"))).append("</p>\n");
        b.append("<p class=\"code\">核销码：").append(esc(Store.str(a, "writeOffCode"))).append("</p>\n");
        b.append("<p class=\"state\">").append(state).append("</p>\n");
        if (sponsorView && !flag(a, "writtenOff")) {
            b.append("<form method=\"get\"><input type=\"hidden\" name=\"isTCard\" value=\"true\">")
                    .append("<input type=\"hidden\" name=\"customerId\" value=\"").append(esc(r.uid())).append("\">")
                    .append("<input type=\"hidden\" name=\"token\" value=\"").append(esc(r.p("token"))).append("\">")
                    .append("<input type=\"hidden\" name=\"writeOffCode\" value=\"").append(esc(r.p("writeOffCode"))).append("\">")
                    .append("<input type=\"hidden\" name=\"confirm\" value=\"1\"><button>确认核销</button></form>\n");
        }
        return doc(sponsorView ? "核销卡" : "报名卡", b.toString());
    }

    private static void registerPages() {
        // /h5/train/{id}.html (class content), /h5/train/ask/{id}.html (consult), /h5/train/share/{id}.html
        page("/h5/train/", r -> {
            String name = r.last();
            JsonObject c = name.endsWith(".html") ? trainClass(name.substring(0, name.length() - 5)) : null;
            if (c == null) {
                return null;
            }
            if (r.path.contains("/ask/")) {
                return doc("活动咨询", "<h1>" + esc(Store.str(c, "title")) + "</h1>\n<p class=\"sponsor\">主办方："
                        + esc(Store.str(c, "sponsor")) + "</p>\n<p><a href=\"tel:" + esc(Store.str(c, "linkTel")) + "\">拨打电话 "
                        + esc(Store.str(c, "linkTel")) + "</a></p>\n");
            }
            return doc(Store.str(c, "title"), "<img src=\"" + esc(Store.str(c, "coverImage")) + "\" style=\"width:100%\">\n<h1>"
                    + esc(Store.str(c, "title")) + "</h1>\n<p class=\"teacher\">讲师：" + esc(Store.str(c, "teacher")) + "</p>\n"
                    + "<p class=\"time\">" + esc(Store.str(c, "beginTimestamp")) + " · " + esc(Store.str(c, "address")) + "</p>\n"
                    + "<p class=\"status\">" + STATUS[Store.num(c, "statusVal")] + " · " + paid(Store.str(c, "id")).size() + "人已报名</p>\n");
        });

        // FAQ (seed "faqs")
        page("/h5/app/FAQ/", r -> {
            StringBuilder b = new StringBuilder("<h1>常见问题</h1>\n");
            for (JsonObject q : Store.get().all("faqs")) {
                b.append("<div class=\"faq\"><h3>").append(esc(Store.str(q, "question"))).append("</h3><p>")
                        .append(esc(Store.str(q, "answer"))).append("</p></div>\n");
            }
            return doc("常见问题", b.toString());
        });

        // the cooperation form: a filled form (name, mobile, org) is kept in "cooperationApplies"
        page("/h5/app/ApplyTable/", r -> {
            String name = r.p("name", "").trim();
            String mobile = r.p("mobile", "").trim();
            if (!name.isEmpty() && !mobile.isEmpty()) {
                if (!mobile.matches("1\\d{10}")) {
                    return doc("合作申请", "<p class=\"error\">手机号格式不正确</p>\n");
                }
                Store.get().addRow("cooperationApplies", "name", name, "mobile", mobile, "org", r.p("org", ""), "date", Store.now());
                return doc("合作申请", "<p class=\"done\">提交成功，我们会尽快与您联系</p>\n");
            }
            return doc("合作申请", "<h1>合作申请</h1>\n<form method=\"get\"><input name=\"name\" placeholder=\"姓名\">"
                    + "<input name=\"mobile\" placeholder=\"手机号\"><input name=\"org\" placeholder=\"机构名称\"><button>提交</button></form>\n");
        });

        // credit score (seed "credits") of the logged-in user
        java.util.function.Function<Req, String> credit = r -> {
            JsonObject me = r.user();
            if (me == null) {
                return needLoginPage();
            }
            JsonObject cr = Store.get().find("credits", "customerId", r.uid());
            int score = cr == null ? 0 : Store.num(cr, "score");
            StringBuilder b = new StringBuilder("<h1>信用分</h1>\n<p class=\"score\">" + score + "</p>\n");
            for (JsonObject c : Store.get().all("trainClasses")) {
                if (Store.num(c, "minCredit") > 0) {
                    b.append("<p class=\"need\">").append(esc(Store.str(c, "title"))).append(" 需信用分 ").append(Store.num(c, "minCredit"))
                            .append(score >= Store.num(c, "minCredit") ? " · 可报名" : " · 未达到").append("</p>\n");
                }
            }
            return doc("信用分", b.toString());
        };
        page("/h5/app/Credit/", credit);
        page("/h5/portal/Credit/", credit);

        // the score page: the user's points and experience
        page("/h5/institute/html/credit.html", r -> {
            JsonObject me = r.user();
            return me == null ? needLoginPage() : doc("我的积分", "<h1>我的积分</h1>\n<p class=\"integral\">积分 " + Store.num(me, "integral")
                    + "</p>\n<p class=\"experience\">经验 " + Store.num(me, "experience") + "</p>\n");
        });

        // income: what the sign-ups of the classes the user sponsors paid
        page("/h5/institute/html/income.html", r -> {
            if (r.user() == null) {
                return needLoginPage();
            }
            double sum = 0;
            StringBuilder b = new StringBuilder();
            for (JsonObject c : Store.get().where("trainClasses", "sponsorCustomerId", r.uid())) {
                double one = 0;
                for (JsonObject a : paid(Store.str(c, "id"))) {
                    one += dbl(a, "finalPrice");
                }
                sum += one;
                b.append("<p class=\"class\">").append(esc(Store.str(c, "title"))).append(" ").append(money(one)).append("</p>\n");
            }
            return doc("我的收益", "<h1>我的收益</h1>\n<p class=\"total\">累计收益 " + money(sum) + "</p>\n" + b);
        });

        // verification cards: the buyer's (isSCard / isPaySuccess) and the sponsor's after a scan (isTCard)
        page("/h5/institute/html/verification_card.html", EventsApi::card);
        page("/h5/portal-institute/html/verification_card.html", EventsApi::card);
        page("/h5/app-institute/html/verification_card.html", EventsApi::card);

        // the learning groups: each class's contact, dialled through a tel: link
        page("/h5/for_app/html/learning_group.html", r -> {
            StringBuilder b = new StringBuilder("<h1>学习群</h1>\n");
            for (JsonObject c : Store.get().all("trainClasses")) {
                b.append("<p class=\"group\">").append(esc(Store.str(c, "title"))).append(" <a href=\"tel:")
                        .append(esc(Store.str(c, "linkTel"))).append("\">").append(esc(Store.str(c, "linkTel"))).append("</a></p>\n");
            }
            return doc("学习群", b.toString());
        });

        // the sponsor's sign-up list of one class (CourseListActivity)
        page("/h5/for_app/html/subject_list.html", r -> {
            if (r.user() == null) {
                return needLoginPage();
            }
            JsonObject c = trainClass(r.p("trainClassId"));
            if (c == null || !r.uid().equals(Store.str(c, "sponsorCustomerId"))) {
                return doc("报名订单", "<p class=\"error\">无权查看该活动的报名</p>\n");
            }
            StringBuilder b = new StringBuilder("<h1>" + esc(Store.str(c, "title")) + "</h1>\n");
            for (JsonObject a : paid(Store.str(c, "id"))) {
                JsonObject u = Store.get().user(Store.str(a, "customerId"));
                b.append("<p class=\"apply\">").append(esc(Store.str(u, "userName"))).append(" ").append(esc(Store.str(u, "mobile")))
                        .append(" ").append(esc(Store.str(a, "finalPrice"))).append(" ").append(flag(a, "writtenOff") ? "已核销" : "未核销")
                        .append("</p>\n");
            }
            return doc("报名订单", b.toString());
        });
    }
}
