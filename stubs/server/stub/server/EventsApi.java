package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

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
                // MyActivityAdapter: 2 已报名, 3 已结束 (as the event), 4 已取消
                int st = Store.num(e, "status") == 3 ? 3 : 2;
                o.addProperty("status", st);
                o.addProperty("statusName", st == 3 ? "已结束" : "已报名");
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
}
