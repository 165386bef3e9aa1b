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
import static stub.server.StubServer.path;

/**
 * Part of the server stand-in (stubs/server): the personal tab — user detail (UserModel), user centre
 * counters (UserInfoBean), the personal menu entries (PicServlet getPic type=orderPageBanner).
 */
final class PersonalApi {
    private PersonalApi() {
    }

    static void register() {
        // GET /cactus/customer/detail?customerId&followUserId&token -> UserModel (of followUserId, seen by customerId)
        path("/cactus/customer/detail", r -> {
            Store s = Store.get();
            JsonObject me = r.user();
            if (me == null && r.uid() != null && r.p("token") != null) {
                return expired();
            }
            String target = r.p("followUserId", r.uid());
            JsonObject u = s.user(target);
            if (u == null) {
                return fail("用户不存在");
            }
            return ok(AccountApi.publicView(u, me == null ? null : r.uid()));
        });

        // GET /cactus/ucenter/customerInfo (customerId, token) -> UserInfoBean
        path("/cactus/ucenter/customerInfo", loggedIn(r -> {
            JsonObject u = r.user();
            Store s = Store.get();
            String id = r.uid();
            JsonObject o = new JsonObject();
            o.addProperty("customerName", Store.str(u, "userName"));
            o.addProperty("userName", Store.str(u, "userName"));
            o.addProperty("customerHead", Store.str(u, "headImg"));
            o.addProperty("headImg", Store.str(u, "headImg"));
            o.addProperty("customerDesc", Store.str(u, "content"));
            o.addProperty("level", Store.num(u, "level"));
            o.addProperty("userIntegral", Store.num(u, "integral"));
            o.addProperty("userCredit", Store.num(u, "experience"));
            o.addProperty("unReadInformationCount", AccountApi.countUnread(s, id));
            o.addProperty("theSubscribedCount", s.where("follows", "targetId", id).size());
            int pay = 0;
            int send = 0;
            int receive = 0;
            for (JsonObject ord : s.where("orders", "userId", id)) {
                int st = Store.num(ord, "orderStatus");
                if (st == 0) {
                    pay++;
                } else if (st == 1) {
                    send++;
                } else if (st == 2) {
                    receive++;
                }
            }
            o.addProperty("waitPayOrderCount", pay);
            o.addProperty("waitSendOrderCount", send);
            o.addProperty("waitReceiveOrderCount", receive);
            o.addProperty("userWelfare", s.where("userCoupons", "userId", id, "state", "0").size());
            // membership: the user's isMembership / isBookMembership (as the study and live areas keep it)
            boolean member = u.has("isMembership") && u.get("isMembership").getAsBoolean();
            boolean bookMember = u.has("isBookMembership") && u.get("isBookMembership").getAsBoolean();
            JsonObject card = s.find("studyCards", "customerId", id);
            o.addProperty("vip", member);
            o.addProperty("isMembership", member);
            o.addProperty("memberDetail", !member ? "未开通" : card != null ? "有效期至" + Store.str(card, "vipTime") : "已开通");
            o.addProperty("isBookMembership", bookMember);
            o.addProperty("bookMemberDetail", bookMember ? "已开通" : "未开通");
            String auth = Store.str(u, "auth");
            o.addProperty("isSponsor", auth != null && !auth.isEmpty());
            // invitation income: shown to the users named in inviteSettings
            JsonObject set = s.one("inviteSettings");
            boolean profit = set != null && set.getAsJsonArray("profitUserIds").contains(new com.google.gson.JsonPrimitive(id));
            o.addProperty("displayProfit", profit);
            o.addProperty("displayInviteJoinMember", profit);
            o.addProperty("inviteJoinMemberContent", profit ? Store.str(set, "inviteJoinMemberContent") : "");
            o.addProperty("accountBindStatus", s.has("revenueAccounts", "userId", id));
            o.addProperty("requireCreditVerified", !s.has("certifications", "userId", id));
            o.addProperty("scanQrCode", false);
            return ok(o);
        }));

        // {TaiHu}/servlet/PicServlet action=getPic type=orderPageBanner&userId&token -> List<ImageList>
        action("getPic", r -> {
            String place = r.p("type", "orderPageBanner");
            JsonArray a = new JsonArray();
            for (JsonObject m : Store.get().where("menus", "place", place)) {
                JsonObject o = m.deepCopy();
                o.remove("place");
                a.add(o);
            }
            return ok(a);
        });

        registerProfile();
        registerMessages();
        registerInvite();

        // the settings' content pages (WebViewActivity): servlet SysContentServlet action=getDetail&id (关于我们,
        // 商业合作, 积分规则, 认证规则, 用户注册协议) and the newer settings' /h5/for_app/html/privacy_protocol.html,
        // use_agreement.html: the "contents" entry of that id
        StubServer.page("/servlet/SysContentServlet?action=getDetail", r -> contentPage(r.p("id")));
        StubServer.page("/h5/for_app/html/privacy_protocol.html", r -> contentPage("privacy_protocol"));
        StubServer.page("/h5/for_app/html/use_agreement.html", r -> contentPage("use_agreement"));
        // the other statement and agreement pages the screens open (study and book cards, 分社, account
        // cancellation, original materials): the "contents" entry named after the page
        for (String pg : new String[]{"/h5/app5.0/statement.html", "/h5/app5.0/learningCard.html",
                "/h5/WXactivity/bookClub/bookClubStatement.html", "/h5/WXactivity/bookClub/bookClubCardInApp.html",
                "/h5/WXactivity/branchSociety/agreement.html", "/h5/for_app/html/logout.html",
                "/h5/institute/html/material_statement.html"}) {
            String id = pg.substring(pg.lastIndexOf('/') + 1, pg.length() - 5);
            StubServer.page(pg, r -> contentPage(id));
        }
    }

    private static String contentPage(String id) {
        JsonObject c = Store.get().find("contents", "id", id);
        if (c == null) {
            return null;
        }
        return "<html><head><meta charset=\"utf-8\"><title>" + Store.str(c, "title") + "</title></head><body>"
                + "<h1>" + Store.str(c, "title") + "</h1><p>" + Store.str(c, "content") + "</p></body></html>";
    }

    // ---- inviting friends: the share card, the poster images (collections inviteSettings, inviteImages) ----

    private static void registerInvite() {
        // GET /cactus/ucenter/share/{targetId} -> ShareBean {caption, details, icon, link, content}: the invitation of that user
        StubServer.prefix("/cactus/ucenter/share/", r -> {
            Store s = Store.get();
            JsonObject u = s.user(r.last());
            if (u == null) {
                return fail("用户不存在");
            }
            JsonObject set = s.one("inviteSettings");
            JsonObject o = new JsonObject();
            o.addProperty("caption", Store.str(set, "caption"));
            o.addProperty("details", Store.str(u, "userName") + "：" + Store.str(set, "details"));
            o.addProperty("icon", Store.str(u, "headImg"));
            o.addProperty("link", Store.str(set, "link") + "?inviter=" + Store.str(u, "no"));
            o.addProperty("content", Store.str(set, "content"));
            return ok(o);
        });

        // GET /cactus/ucenter/invite/getJoinMemberImageList -> List<ShareBean {index, image}>
        path("/cactus/ucenter/invite/getJoinMemberImageList", r -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject m : Store.get().all("inviteImages")) {
                JsonObject o = new JsonObject();
                o.addProperty("index", Store.str(m, "index"));
                o.addProperty("image", Store.str(m, "image"));
                l.add(o);
            }
            return ok(Store.arr(l));
        });

        // GET /cactus/researchCommunity/getUserInviteShareInfo?index&userId -> ShareBean {shareImg}: the poster with the user's code
        path("/cactus/researchCommunity/getUserInviteShareInfo", r -> {
            Store s = Store.get();
            JsonObject img = s.find("inviteImages", "index", r.p("index"));
            JsonObject u = s.user(r.p("userId"));
            if (img == null || u == null) {
                return ok(null, "分享图不存在");
            }
            String base = Store.str(img, "image");
            JsonObject o = new JsonObject();
            o.addProperty("index", Store.str(img, "index"));
            o.addProperty("shareImg", base.substring(0, base.lastIndexOf('.')) + "_" + Store.str(u, "no") + base.substring(base.lastIndexOf('.')));
            return ok(o);
        });
    }

    // ---- own profile, avatar, feedback (UserCustomerServlet) ----

    private static void registerProfile() {
        // action=editInfo userId token userName sex birthday city occupation content -> Msg
        action("editInfo", loggedIn(r -> {
            JsonObject u = r.user();
            String name = r.p("userName");
            if (name != null && name.trim().isEmpty()) {
                return fail("昵称不能为空");
            }
            for (String f : new String[]{"userName", "sex", "birthday", "city", "occupation", "content"}) {
                String v = r.p(f);
                if (v != null) {
                    u.addProperty(f, v);
                }
            }
            return ok(null, "保存成功");
        }));

        // action=chgHeadImg userId token data (the picture, base64) -> Msg (old network layer, UserTask.changeHeadImage)
        action("chgHeadImg", r -> setHead(r, r.p("data"), "jpg"));
        // action=changeHeadImg userId token base64 fileType -> Msg (ChangeHeadImgTask, HtxqApi.updateUserHead)
        action("changeHeadImg", r -> setHead(r, r.p("base64"), r.p("fileType", "jpg")));

        // action=feedback userId token content -> Msg
        action("feedback", loggedIn(PersonalApi::feedback));

        // UserCustomerServlet action=reserveCallBack userId token mobile content -> Msg (the older feedback screen)
        action("UserCustomerServlet", "reserveCallBack", loggedIn(PersonalApi::feedback));

        // UserCustomerServlet action=getHonorList userId currentPageIndex pageSize -> List<HonorModel>: the
        // user's honours are the medals he holds (userMedals), newest first
        action("UserCustomerServlet", "getHonorList", r -> {
            List<JsonObject> l = new ArrayList<>(Store.get().where("userMedals", "customerId", r.p("userId")));
            l.sort((x, y) -> Store.str(y, "obtainDate").compareTo(Store.str(x, "obtainDate")));
            JsonArray a = new JsonArray();
            for (JsonObject um : Store.page(l, r.pInt("currentPageIndex", 0), r.pInt("pageSize", 20))) {
                JsonObject m = Store.get().find("medals", "medalId", Store.str(um, "medalId"));
                JsonObject o = new JsonObject();
                o.addProperty("name", Store.str(m, "medalCaption"));
                o.addProperty("desc", Store.str(m, "medalDetails"));
                o.addProperty("createDate", Store.str(um, "obtainDate"));
                a.add(o);
            }
            return ok(a);
        });

        // {RetrofitClient2}/servlet/UserFeedBackServlet action=feedBack userId content -> Msg (the newer feedback screen)
        action("UserFeedBackServlet", "feedBack", r -> {
            if (Store.get().user(r.uid()) == null) {
                return fail("请先登录");
            }
            return feedback(r);
        });

        // action=getAllOcc -> List<MUserOccupation> (occupation types, each with its names)
        action("getAllOcc", r -> {
            List<JsonObject> l = new ArrayList<>(Store.get().all("occupations"));
            l.sort((x, y) -> Integer.compare(Store.num(x, "sort"), Store.num(y, "sort")));
            return ok(Store.arr(l));
        });

        // action=saveUpdateOcc userId token occupation -> Msg (the occupation chosen after a first log-in)
        action("saveUpdateOcc", loggedIn(r -> {
            JsonObject u = r.user();
            String occ = r.p("occupation");
            if (occ == null || occ.isEmpty()) {
                return fail("请选择职业");
            }
            u.addProperty("occupation", occ);
            u.addProperty("occSelected", 1);
            return ok(null, "保存成功");
        }));

        // for tests: the feedback kept for a user (GET /stub/personal/feedbacks?userId)
        path("/stub/personal/feedbacks", r -> ok(Store.arr(Store.get().where("feedbacks", "userId", r.uid()))));
    }

    /** The user's feedback (content) is kept. */
    private static JsonObject feedback(Req r) {
        String content = r.p("content");
        if (content == null || content.trim().isEmpty()) {
            return fail("内容不能为空！");
        }
        Store s = Store.get();
        s.addRow("feedbacks", "id", s.newId("feedbacks", "id"), "userId", r.uid(), "content", content,
                "createDate", Store.now());
        return ok(null, "反馈成功");
    }

    private static JsonObject setHead(Req r, String base64, String type) {
        JsonObject u = r.user();
        if (u == null) {
            return r.uid() == null ? fail("请先登录") : expired();
        }
        if (base64 == null || base64.trim().isEmpty()) {
            return fail("请选择头像图片");
        }
        String url = Store.get().saveUpload(base64, type);
        u.addProperty("headImg", url);
        return ok(url, "头像修改成功");
    }

    // ---- messages and their read state, red packets ----

    /** Message kinds as the app's lists ask for them (getUnReadComment's pageSize field). */
    private static final String[] KINDS = {"comment", "praise", "subscribe", "system"};

    private static void registerMessages() {
        // {USER_BBS_COMMENT} action=getUnReadComment currentPageIndex, pageSize (the callers send the kind
        // there: 0 comments, 1 likes, 2 subscriptions, 3 system messages), userId, token
        // -> List<UserUnReadMessageBean>, newest first, 10 a page; the page listed counts as read
        action("getUnReadComment", loggedIn(r -> {
            int k = r.pInt("pageSize", 3);
            String kind = k >= 0 && k < KINDS.length ? KINDS[k] : "system";
            List<JsonObject> l = mine(r.uid(), kind);
            JsonArray a = new JsonArray();
            for (JsonObject m : Store.page(l, r.pInt("currentPageIndex", 0), 10)) {
                m.addProperty("read", true);
                JsonObject o = new JsonObject();
                o.addProperty("id", Store.str(m, "id"));
                o.addProperty("objId", Store.str(m, "objId"));
                o.addProperty("content", Store.str(m, "content"));
                o.addProperty("type", Store.num(m, "objType")); // what the message is about (4 circle post, 6 post, 8 circle), the lists open by it
                o.addProperty("createDate", Store.str(m, "createDate"));
                o.addProperty("url", Store.str(m, "url"));
                o.addProperty("extras", Store.str(m, "title"));
                JsonObject from = Store.get().user(Store.str(m, "fromId"));
                if (from != null) {
                    JsonObject au = new JsonObject();
                    au.addProperty("customerId", Store.str(from, "id"));
                    au.addProperty("userName", Store.str(from, "userName"));
                    au.addProperty("headImg", Store.str(from, "headImg"));
                    au.addProperty("auth", Store.str(from, "auth"));
                    o.add("author", au);
                }
                a.add(o);
            }
            return ok(a);
        }));

        // SysInformationServlet action=getList userId token currentPageIndex pageSize type(系统) -> List<SysMessageModel>
        action("SysInformationServlet", "getList", loggedIn(r -> {
            String type = r.p("type", "系统");
            String kind = "评论".equals(type) ? "comment" : "赞".equals(type) ? "praise" : "关注".equals(type) ? "subscribe" : "system";
            JsonArray a = new JsonArray();
            for (JsonObject m : Store.page(mine(r.uid(), kind), r.pInt("currentPageIndex", 0), r.pInt("pageSize", 20))) {
                m.addProperty("read", true);
                JsonObject o = new JsonObject();
                o.addProperty("id", Store.str(m, "id"));
                o.addProperty("content", Store.str(m, "content"));
                o.addProperty("objId", Store.str(m, "objId"));
                o.addProperty("type", Store.num(m, "objType") == 5 ? "文章评论" : type); // MessageCommentActivity opens 文章评论 as an article
                o.addProperty("createDate", Store.str(m, "createDate"));
                o.addProperty("url", Store.str(m, "url"));
                JsonObject from = Store.get().user(Store.str(m, "fromId"));
                if (from != null) {
                    o.add("sender", AccountApi.publicView(from, r.uid()));
                }
                a.add(o);
            }
            return ok(a);
        }));

        // UserCustomerServlet action=findBlogArticleByFocusProductPage userId token currentPageIndex pageSize
        // -> List<NewDingYueModel>: who subscribed to the user (his "subscribe" messages), newest first
        action("UserCustomerServlet", "findBlogArticleByFocusProductPage", loggedIn(r -> {
            JsonArray a = new JsonArray();
            for (JsonObject m : Store.page(mine(r.uid(), "subscribe"), r.pInt("currentPageIndex", 0), r.pInt("pageSize", 20))) {
                m.addProperty("read", true);
                JsonObject o = new JsonObject();
                o.addProperty("id", Store.str(m, "id"));
                o.addProperty("objId", Store.str(m, "objId"));
                o.addProperty("content", Store.str(m, "content"));
                o.addProperty("createDate", Store.str(m, "createDate"));
                o.addProperty("read", true);
                JsonObject from = Store.get().user(Store.str(m, "fromId"));
                if (from != null) {
                    o.add("sender", AccountApi.publicView(from, r.uid()));
                }
                a.add(o);
            }
            return ok(a);
        }));

        // SysInformationServlet action=deleteInfoById userId token id -> Msg
        action("deleteInfoById", loggedIn(r -> {
            if (Store.get().removeWhere("messages", "id", r.p("id"), "userId", r.uid()) == 0) {
                return fail("消息不存在或已删除");
            }
            return ok(null, "删除成功");
        }));

        // GET /cactus/information/unReadInformationCount?customerId&token -> SysNoReadMessage
        path("/cactus/information/unReadInformationCount", r -> {
            if (r.uid() == null) {
                return fail("请先登录");
            }
            JsonObject o = new JsonObject();
            o.addProperty("unReadCommentCount", unread(r.uid(), "comment"));
            o.addProperty("unReadApointCount", unread(r.uid(), "praise"));
            o.addProperty("unReadAttentionCount", unread(r.uid(), "subscribe"));
            o.addProperty("unReadSysInformationCount", unread(r.uid(), "system"));
            o.addProperty("unReadUserCustomerServiceNewsCount", 0);
            return ok(o);
        });

        // SysRedbagHisServlet action=check userId token int hisId -> Msg: opens the red packet once, adds its points
        action("SysRedbagHisServlet", "check", loggedIn(r -> {
            JsonObject u = r.user();
            JsonObject hb = Store.get().find("redPackets", "id", r.p("hisId"));
            if (hb == null || !r.uid().equals(Store.str(hb, "userId"))) {
                return fail("红包不存在");
            }
            if (hb.has("opened") && hb.get("opened").getAsBoolean()) {
                return fail("红包已经领取过了");
            }
            int points = Store.num(hb, "integral");
            hb.addProperty("opened", true);
            hb.addProperty("openDate", Store.now());
            Store.inc(u, "integral", points);
            return ok(null, "恭喜您获得" + points + "积分");
        }));
    }

    /**
     * Writes a notification into the owner's messages (kind comment, praise or subscribe, as the message
     * screens read them), unread; none when the owner acts on his own content.
     */
    static void notify(String ownerId, String fromId, String kind, String content, String objId, int objType) {
        Store s = Store.get();
        if (ownerId == null || fromId == null || ownerId.equals(fromId) || s.user(ownerId) == null) {
            return;
        }
        JsonObject m = s.addRow("messages", "id", s.newId("messages", "id"), "userId", ownerId, "fromId", fromId,
                "title", "comment".equals(kind) ? "评论" : "praise".equals(kind) ? "赞" : "订阅", "content", content,
                "createDate", Store.now(), "type", kind, "objId", objId, "url", "");
        m.addProperty("read", false);
        m.addProperty("objType", objType);
    }

    /** The user's messages of a kind, newest first. */
    private static List<JsonObject> mine(String userId, String kind) {
        List<JsonObject> l = new ArrayList<>(Store.get().where("messages", "userId", userId, "type", kind));
        l.sort((x, y) -> String.valueOf(Store.str(y, "createDate")).compareTo(String.valueOf(Store.str(x, "createDate"))));
        return l;
    }

    private static int unread(String userId, String kind) {
        int n = 0;
        for (JsonObject m : Store.get().where("messages", "userId", userId, "type", kind)) {
            if (m.has("read") && !m.get("read").getAsBoolean()) {
                n++;
            }
        }
        return n;
    }
}
