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
import static stub.server.StubServer.prefix;

/**
 * Part of the server stand-in (stubs/server): the find/community tab (old servlet API, dispatched on
 * "action") — discovery header, banners, recommended events, circles and their posts, follow, like,
 * collect, publish, event list and event detail.
 */
final class CommunityApi {
    private CommunityApi() {
    }

    static void register() {
        // APPURL.ACTIVITY getBlockedBytypeId {index=1,pageSize=100,typeId=<city>} -> List<ShufflingImgBean>
        action("getBlockedBytypeId", r -> ok(banners("community", r.p("typeId"))));

        // APPURL.ADVERTIS getBlocked {type=8,index=1,pageSize=1000,token} -> List<ShufflingImgBean> (events tab carousel)
        action("getBlocked", r -> ok(banners("8".equals(r.p("type")) ? "activity" : "ad" + r.p("type", ""), null)));

        // APPURL.SYS_TYPE getAllByParentVersion2 {index,pageSize,type=1,primaryId=<viewer id>} -> CommunityBean
        action("getAllByParentVersion2", r -> {
            Store s = Store.get();
            JsonObject d = s.one("discovery");
            String viewer = r.p("primaryId");
            JsonObject bean = new JsonObject();
            JsonObject first = new JsonObject();
            first.addProperty("firstTitle", Store.str(d, "firstTitle"));
            first.addProperty("secondTitle", Store.str(d, "secondTitle"));
            JsonArray hot = new JsonArray();
            for (JsonObject p : s.all("posts")) {
                if (p.has("hotTalk") && p.get("hotTalk").getAsBoolean()) {
                    JsonObject h = new JsonObject();
                    h.addProperty("id", Integer.parseInt(Store.str(p, "id")));
                    h.addProperty("title", Store.str(p, "title"));
                    hot.add(h);
                }
            }
            first.add("hotTalkList", hot);
            JsonObject second = new JsonObject();
            second.addProperty("title", Store.str(d, "activeTitle"));
            JsonArray people = new JsonArray();
            List<JsonObject> users = new ArrayList<>(s.all("users"));
            users.sort((a, b) -> Store.num(b, "level") - Store.num(a, "level"));
            for (JsonObject u : users) {
                if (Store.str(u, "id").equals(viewer)) {
                    continue;
                }
                JsonObject o = new JsonObject();
                o.addProperty("id", Store.str(u, "id"));
                o.addProperty("userName", Store.str(u, "userName"));
                o.addProperty("headImg", Store.str(u, "headImg"));
                o.addProperty("auth", Store.str(u, "auth"));
                o.addProperty("subscribeNum", s.where("follows", "targetId", Store.str(u, "id")).size());
                o.addProperty("subscribe", viewer != null && s.has("follows", "userId", viewer, "targetId", Store.str(u, "id")));
                people.add(o);
            }
            second.add("activePeopleList", people);
            JsonObject third = new JsonObject();
            third.addProperty("title", Store.str(d, "moreTitle"));
            bean.add("discoveryHomePageFirstPlateView", first);
            bean.add("discoveryHomePageSecondPlateView", second);
            bean.add("discoveryHomePageThirdPlateView", third);
            bean.addProperty("showFirstPlate", d.get("showFirstPlate").getAsBoolean());
            bean.addProperty("showSecondPlate", d.get("showSecondPlate").getAsBoolean());
            bean.addProperty("showThirdPlate", d.get("showThirdPlate").getAsBoolean());
            return ok(bean);
        });

        // USER_BBS_NEWV addUserAtten / cancelUserAtten {userId,token,attenUserId}
        action("addUserAtten", loggedIn(r -> {
            String target = r.p("attenUserId");
            JsonObject err = follow(r, target);
            return err != null ? err : ok(Store.get().where("follows", "targetId", target).size(), "关注成功");
        }));
        action("cancelUserAtten", loggedIn(r -> {
            if (Store.get().removeWhere("follows", "userId", r.uid(), "targetId", r.p("attenUserId")) == 0) {
                return fail("尚未关注");
            }
            return ok(Store.get().where("follows", "targetId", r.p("attenUserId")).size(), "已取消关注");
        }));
        // UserCustomerServlet saveFocus / cancelFocus {userId,token,followId} (AttentionItmeAdapter's follow button)
        action("UserCustomerServlet", "saveFocus", loggedIn(r -> {
            JsonObject err = follow(r, r.p("followId", ""));
            return err != null ? err : ok(Store.get().where("follows", "targetId", r.p("followId")).size(), "关注成功");
        }));
        action("UserCustomerServlet", "cancelFocus", loggedIn(r -> {
            if (Store.get().removeWhere("follows", "userId", r.uid(), "targetId", r.p("followId")) == 0) {
                return fail("尚未关注");
            }
            return ok(Store.get().where("follows", "targetId", r.p("followId")).size(), "已取消关注");
        }));

        // UserBbsServlet addPraise {bbsId,userId,token}: likes the post once (BBSCircleDetailActivity)
        action("UserBbsServlet", "addPraise", loggedIn(r -> {
            Store s = Store.get();
            String id = r.p("bbsId");
            if (id == null || s.find("posts", "id", id) == null) {
                return fail("内容不存在");
            }
            if (s.has("likes", "userId", r.uid(), "targetId", id)) {
                return fail("已经赞过了");
            }
            s.addRow("likes", "userId", r.uid(), "type", "0", "targetId", id, "date", Store.now());
            return ok(s.where("likes", "targetId", id).size(), "点赞成功");
        }));

        // APPURL.ACTIVITY getActiveListByRecommend {index (from 0),pageSize=100,isRecommend=1} -> List<CommunityListBean>:
        // the recommended posts (RecommendFragment opens the id as a post: CircleDetailActivity type 0)
        action("getActiveListByRecommend", r -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject e : Store.get().all("posts")) {
                if (e.has("recommend") && e.get("recommend").getAsBoolean()) {
                    JsonObject o = new JsonObject();
                    o.addProperty("id", Store.str(e, "id"));
                    JsonArray imgs = e.getAsJsonArray("imgList");
                    o.addProperty("imgUrl", imgs.size() > 0 ? imgs.get(0).getAsString() : "");
                    l.add(o);
                }
            }
            return ok(Store.arr(Store.page(l, r.pInt("index", 0), r.pInt("pageSize", 100))));
        });

        // USER_BBS getCircleType {isShowTrue,userId,token} -> List<HomeClassifyBean> / List<CircleItemModel>
        action("getCircleType", r -> ok(circleTypes()));
        // USER_BBS_NEWV getCircleTypeAll {circle_type,circle_sub_type} -> List<HomeClassifyBean> (publish panel)
        action("getCircleTypeAll", r -> ok(circleTypes()));

        // USER_BBS_NEWV getCircleList {index (from 0),pageSize=10,typeId,userId,token} -> List<CircleListBean>
        action("getCircleList", r -> {
            Store s = Store.get();
            List<JsonObject> l = new ArrayList<>();
            String typeId = r.p("typeId");
            for (JsonObject p : s.all("posts")) {
                if (typeId == null || typeId.isEmpty() || typeId.equals(Store.str(p, "typeId"))) {
                    l.add(p);
                }
            }
            return newestPosts(r, l, r.user() != null ? r.uid() : null);
        });

        // USER_BBS_NEWV getAttenCirleList {userId,token,index (from 0),pageSize=10} -> List<CircleListBean>:
        // posts of the users the caller follows, newest first
        action("getAttenCirleList", loggedIn(r -> {
            Store s = Store.get();
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject p : s.all("posts")) {
                if (s.has("follows", "userId", r.uid(), "targetId", Store.str(p, "authorId"))) {
                    l.add(p);
                }
            }
            return newestPosts(r, l, r.uid());
        }));

        // USER_BBS_NEWV updateLoveInfo {userId,token,type,primaryId}: like / unlike (toggle)
        action("updateLoveInfo", loggedIn(r -> {
            Store s = Store.get();
            String type = r.p("type", "0");
            String id = r.p("primaryId");
            if (id == null || s.find("posts", "id", id) == null) {
                return fail("内容不存在");
            }
            if (s.removeWhere("likes", "userId", r.uid(), "type", type, "targetId", id) > 0) {
                return ok(s.where("likes", "targetId", id).size(), "已取消点赞");
            }
            s.addRow("likes", "userId", r.uid(), "type", type, "targetId", id, "date", Store.now());
            notifyLike(r.uid(), s.find("posts", "id", id));
            return ok(s.where("likes", "targetId", id).size(), "点赞成功");
        }));

        // USER_BBS_NEWV addCollectionInfo / delCollectionInfo {userId,token,type,primaryId}
        action("addCollectionInfo", loggedIn(r -> {
            Store s = Store.get();
            String id = r.p("primaryId");
            if (id == null || s.find("posts", "id", id) == null) {
                return fail("内容不存在");
            }
            if (s.has("collects", "userId", r.uid(), "type", r.p("type", "0"), "targetId", id)) {
                return fail("已收藏");
            }
            s.addRow("collects", "userId", r.uid(), "type", r.p("type", "0"), "targetId", id, "date", Store.now());
            return ok(s.where("collects", "targetId", id).size(), "收藏成功");
        }));
        action("delCollectionInfo", loggedIn(r -> {
            if (Store.get().removeWhere("collects", "userId", r.uid(), "type", r.p("type", "0"), "targetId", r.p("primaryId")) == 0) {
                return fail("尚未收藏");
            }
            return ok(Store.get().where("collects", "targetId", r.p("primaryId")).size(), "已取消收藏");
        }));

        // USER_BBS_NEWV circleWrite {base64,fileTypes,userId,token,circle_type,topic_status,content,circleType}
        action("circleWrite", loggedIn(r -> {
            Store s = Store.get();
            String content = r.p("content", "").trim();
            String typeId = r.p("circleType", r.p("typeId"));
            if (content.isEmpty()) {
                return fail("内容不能为空");
            }
            if (typeId == null || s.find("circleTypes", "id", typeId) == null) {
                return fail("请选择圈子");
            }
            JsonArray imgs = new JsonArray();
            String b64 = r.p("base64", "");
            if (!b64.isEmpty()) {
                String[] parts = b64.split(",");
                String[] types = r.p("fileTypes", "").split(",");
                for (int i = 0; i < parts.length; i++) {
                    imgs.add(s.saveUpload(parts[i], i < types.length ? types[i] : "png"));
                }
            }
            JsonObject p = new JsonObject();
            String id = s.newId("posts", "id");
            p.addProperty("id", id);
            p.addProperty("typeId", typeId);
            p.addProperty("authorId", r.uid());
            p.addProperty("title", r.p("title", content.length() > 20 ? content.substring(0, 20) : content));
            p.addProperty("content", content);
            p.add("imgList", imgs);
            p.addProperty("createDate", Store.now());
            p.addProperty("hotTalk", false);
            p.addProperty("recommend", false);
            p.addProperty("type", "1".equals(r.p("circle_type")) ? 1 : 0); // 0 a post (no title), 1 a discussion
            p.addProperty("circleKind", r.p("circle_type", "0"));
            s.all("posts").add(p);
            JsonObject res = ok("发布成功", "发布成功"); // the callers show data as the toast text
            res.addProperty("id", id);
            return res;
        }));

        // APPURL.ACTIVITY getListBybbsType {index (from 0),pageSize=10,typeId=<city>,token} -> List<ActivityListBean>
        action("getListBybbsType", r -> {
            String city = r.p("typeId");
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject e : Store.get().all("events")) {
                if (city == null || city.isEmpty() || "全国".equals(city) || city.equals(Store.str(e, "city"))
                        || "全国".equals(Store.str(e, "city"))) {
                    l.add(activityListBean(e));
                }
            }
            return ok(Store.arr(Store.page(l, r.pInt("index", 0), r.pInt("pageSize", 10))));
        });

        // getDetail is shared by several servlets: actId -> event (SysActivityModel / ActivityListBean)
        action("getDetail", r -> {
            if (r.p("actId") != null) {
                JsonObject e = Store.get().find("events", "id", r.p("actId"));
                if (e == null) {
                    return fail("活动不存在");
                }
                return ok(activityDetail(e));
            }
            if (r.p("bbsId") != null) {
                // UserBbsServlet getDetail {bbsId,userId,token} -> CommunityModel (old post page BBSDetailHFActivity)
                JsonObject p = Store.get().find("posts", "id", r.p("bbsId"));
                if (p == null) {
                    return fail("内容不存在");
                }
                return ok(communityModel(p, r.user() != null ? r.uid() : null));
            }
            if ("2".equals(r.p("type"))) {
                // getDetail {type=2, primaryId=<topic>, userId, token} -> List<CircleListBean> (TopticActivity):
                // the posts of the circle of that name or whose text holds "#topic#", newest first
                String topic = r.p("primaryId", "");
                Store s = Store.get();
                List<JsonObject> l = new ArrayList<>();
                for (JsonObject p : s.all("posts")) {
                    JsonObject c = s.find("circleTypes", "id", Store.str(p, "typeId"));
                    if (!topic.isEmpty() && (topic.equals(Store.str(c, "name"))
                            || (Store.str(p, "title") + Store.str(p, "content")).contains("#" + topic + "#"))) {
                        l.add(p);
                    }
                }
                return newestPosts(r, l, r.user() != null ? r.uid() : null);
            }
            // UserBbsNewvServlet getDetail {type (0 post, 1 topic), primaryId, userId, token} -> CircleDetailBean
            JsonObject p = Store.get().find("posts", "id", r.p("primaryId"));
            if (p == null || !("0".equals(r.p("type")) || "1".equals(r.p("type")))) {
                return fail("内容不存在");
            }
            return ok(postDetail(p, r.user() != null ? r.uid() : null));
        });
        registerPosts();
        registerTribe();

        // UserCustomerServlet getUserDetail {userId: the user shown} -> UserModel (another user's profile)
        action("UserCustomerServlet", "getUserDetail", r -> {
            JsonObject u = Store.get().user(r.p("userId"));
            if (u == null) {
                return fail("用户不存在");
            }
            return ok(AccountApi.publicView(u, null));
        });

        // UserCustomerServlet getFlowerDoctorWithInfoByProductId {productId: the user shown, customerId} -> AuthorEntity
        // with listContent (WriterJSFragment, the profile's 介绍): his "authorIntros" rows
        action("UserCustomerServlet", "getFlowerDoctorWithInfoByProductId", r -> {
            JsonObject u = Store.get().user(r.p("productId"));
            if (u == null) {
                return fail("用户不存在");
            }
            JsonObject o = new JsonObject();
            for (String f : new String[]{"id", "identity", "headImg", "auth", "userName", "content", "city"}) {
                o.addProperty(f, Store.str(u, f));
            }
            JsonArray items = new JsonArray();
            for (JsonObject i : Store.get().where("authorIntros", "userId", Store.str(u, "id"))) {
                JsonObject c = i.deepCopy();
                c.addProperty("fnUserID", Store.str(u, "id"));
                c.remove("userId");
                items.add(c);
            }
            o.add("listContent", items);
            return ok(o);
        });

        // UserCenterServlet getMySubscibeAuthor / getMySubscibeExpert {pointUserId,currentPageIndex,pageSize,userId,token}
        // -> List<AuthorEntity>: the users following pointUserId (订阅者) / the users pointUserId follows (订阅, counted as
        // mySubscibeNum); without pointUserId: userId's (DingYueFragment); each row also carries the user as
        // allowUser (UserTask's getFansList / getAttentionList read the rows as AttentionModel)
        // (one "follows" collection: a follow in the community and a subscription to an author are the same row)
        action("UserCenterServlet", "getMySubscibeAuthor", r -> ok(followList(r, false)));
        action("UserCenterServlet", "getMySubscibeExpert", r -> ok(followList(r, true)));

        // UserCustomerServlet findReserveCustomerByPage {currentPage (from 0),pageSize} -> List<UserModel>: the
        // recommended users (FriendListActivity), highest level first
        action("UserCustomerServlet", "findReserveCustomerByPage", r -> ok(userPage(r, "")));
        // UserCustomerServlet getOtherPageBlogger {currentPage,pageSize,category=<the typed name>} -> List<UserModel>:
        // the users whose name holds it (FriendListActivity's search)
        action("UserCustomerServlet", "getOtherPageBlogger", r -> ok(userPage(r, r.p("category", "").trim())));
    }

    static JsonArray userPage(Req r, String name) {
        Store s = Store.get();
        String viewer = r.user() != null ? r.uid() : null;
        List<JsonObject> users = new ArrayList<>();
        for (JsonObject u : s.all("users")) {
            if (!Store.str(u, "id").equals(viewer) && Store.str(u, "userName") != null && Store.str(u, "userName").contains(name)) {
                users.add(u);
            }
        }
        users.sort((a, b) -> Store.num(b, "level") - Store.num(a, "level"));
        JsonArray a = new JsonArray();
        for (JsonObject u : Store.page(users, r.pInt("currentPage", 0), r.pInt("pageSize", 20))) {
            a.add(AccountApi.publicView(u, viewer));
        }
        return a;
    }

    static JsonArray followList(Req r, boolean following) {
        Store s = Store.get();
        String who = r.p("pointUserId", r.p("userId"));
        String viewer = r.user() != null ? r.uid() : null;
        List<String> ids = new ArrayList<>();
        for (JsonObject f : s.where("follows", following ? "userId" : "targetId", who)) {
            String id = Store.str(f, following ? "targetId" : "userId");
            if (!ids.contains(id)) {
                ids.add(id);
            }
        }
        JsonArray a = new JsonArray();
        for (String id : Store.page(ids, r.pInt("currentPageIndex", 0), r.pInt("pageSize", 20))) {
            JsonObject u = s.user(id);
            if (u == null) {
                continue;
            }
            JsonObject o = new JsonObject();
            for (String f : new String[]{"id", "identity", "headImg", "auth", "userName", "content", "city", "sex"}) {
                o.addProperty(f, Store.str(u, f));
            }
            o.addProperty("subscibeNum", s.where("follows", "targetId", id).size());
            o.addProperty("mySubscibeNum", s.where("follows", "userId", id).size());
            o.addProperty("dingYue", viewer != null && s.has("follows", "userId", viewer, "targetId", id));
            o.add("allowUser", AccountApi.publicView(u, viewer));
            a.add(o);
        }
        return a;
    }

    /** Post detail, comments, reports, search, my posts/bookmarks (UserBbsNewvServlet). */
    static void registerPosts() {
        // UserBbsCommentServlet getBBSComments {bbsId,index (from 0),pageSize,filter} -> List<CommentModel>
        action("getBBSComments", r -> {
            Store s = Store.get();
            JsonArray a = new JsonArray();
            for (JsonObject c : Store.page(s.where("comments", "targetType", "bbs", "targetId", r.p("bbsId")),
                    r.pInt("index", 0), r.pInt("pageSize", 10))) {
                JsonObject o = new JsonObject();
                o.addProperty("id", Store.str(c, "id"));
                o.addProperty("content", Store.str(c, "content"));
                o.addProperty("createDate", Store.str(c, "createDate"));
                JsonObject w = s.user(Store.str(c, "userId"));
                o.add("writer", w == null ? null : AccountApi.publicView(w, null));
                JsonObject to = s.user(Store.str(c, "toUserId"));
                // not a reply: an empty toUser (no id), which BBSCircleDetailActivity reads without a null check
                o.add("toUser", to == null ? new JsonObject() : AccountApi.publicView(to, null));
                if (to != null) { // BBSDetailHFActivity reads a reply as subWriter (the user replied to) and subContent
                    o.add("subWriter", o.get("toUser").deepCopy());
                    o.addProperty("subContent", Store.str(c, "content"));
                }
                a.add(o);
            }
            return ok(a);
        });

        // getCommentList {bbsId,index (from 0),pageSize,userId,token} -> List<CircleCommentBean>, oldest first
        action("getCommentList", r -> {
            Store s = Store.get();
            String viewer = r.user() != null ? r.uid() : null;
            JsonArray a = new JsonArray();
            for (JsonObject c : Store.page(s.where("comments", "targetType", "bbs", "targetId", r.p("bbsId")),
                    r.pInt("index", 0), r.pInt("pageSize", 10))) {
                a.add(comment(c, viewer));
            }
            return ok(a);
        });

        // addComment {userId,token,content,id,toUserId,type} -> data: the text to show
        action("addComment", loggedIn(r -> {
            JsonObject err = writeComment(r);
            return err != null ? err : ok("评论成功", "评论成功");
        }));

        // updateCommentPrise {userId,token,commentId,opreation} -> data: the comment's like count
        action("updateCommentPrise", loggedIn(r -> {
            Store s = Store.get();
            String id = r.p("commentId");
            if (s.find("comments", "id", id) == null) {
                return fail("评论不存在");
            }
            if (!s.has("likes", "userId", r.uid(), "type", "comment", "targetId", id)) {
                s.addRow("likes", "userId", r.uid(), "type", "comment", "targetId", id, "date", Store.now());
            }
            return ok(s.where("likes", "type", "comment", "targetId", id).size(), "点赞成功");
        }));

        // deleteComment {userId,token,commentId} (a comment) or {type,primaryId} (a post): own ones only
        action("deleteComment", loggedIn(r -> {
            Store s = Store.get();
            if (r.p("commentId") != null) {
                JsonObject c = s.find("comments", "id", r.p("commentId"));
                if (c == null) {
                    return fail("评论不存在");
                }
                JsonObject p = s.find("posts", "id", Store.str(c, "targetId"));
                if (!r.uid().equals(Store.str(c, "userId")) && (p == null || !r.uid().equals(Store.str(p, "authorId")))) {
                    return fail("只能删除自己的评论");
                }
                s.all("comments").remove(c);
                return ok(null, "删除成功");
            }
            return removePost(r, s.find("posts", "id", r.p("primaryId")));
        }));

        // reportCircle {userId,token,circle_type,circle_primary_key}; reportComment {commentId,repType}
        action("reportCircle", r -> report(r, "post", r.p("circle_primary_key"), "posts"));
        action("reportComment", r -> report(r, "comment", r.p("commentId"), "comments"));

        // share {type,primaryId} -> ShareBean (the share sheet itself is a stand-in: not available)
        action("UserBbsNewvServlet", "share", r -> {
            JsonObject p = Store.get().find("posts", "id", r.p("primaryId"));
            if (p == null) {
                return fail("内容不存在");
            }
            JsonObject o = new JsonObject();
            o.addProperty("title", Store.str(p, "title"));
            o.addProperty("desc", Store.str(p, "content"));
            JsonArray imgs = p.getAsJsonArray("imgList");
            o.addProperty("shareImg", imgs.size() > 0 ? imgs.get(0).getAsString() : "");
            o.addProperty("shareUrl", "http://www.example/h5/post/" + Store.str(p, "id"));
            return ok(o);
        });
        // addShare {circle_sub_type,circle_sub_primary_key}: counts a finished share
        action("UserBbsNewvServlet", "addShare", r -> {
            Store.get().addRow("shares", "userId", r.uid(), "targetId", r.p("circle_sub_primary_key"), "date", Store.now());
            return ok(null, "分享成功");
        });

        // UserBbsServlet addPraise {bbsId,userId,token}: likes a post once (BBSDetailHFActivity) -> data: the like count
        action("UserBbsServlet", "addPraise", loggedIn(r -> {
            Store s = Store.get();
            JsonObject p = s.find("posts", "id", r.p("bbsId"));
            if (p == null) {
                return fail("内容不存在");
            }
            if (!likedPost(r.uid(), Store.str(p, "id"))) {
                s.addRow("likes", "userId", r.uid(), "type", "0", "targetId", Store.str(p, "id"), "date", Store.now());
                notifyLike(r.uid(), p);
            }
            return ok(s.where("likes", "targetId", Store.str(p, "id")).size(), "点赞成功");
        }));
        // UserBbsServlet remove {bbsId,userId,token}: one's own post (BBSDetailHFActivity)
        action("UserBbsServlet", "remove", loggedIn(r -> removePost(r, Store.get().find("posts", "id", r.p("bbsId")))));
        // UserBbsServlet writeBBS {userId,token,content,type (the circle),base64,fileTypes}: a post, as circleWrite
        // -> result: the new post's id (PublishTypeActivity opens it)
        action("UserBbsServlet", "writeBBS", r -> {
            r.form.putIfAbsent("circleType", r.p("type", ""));
            JsonObject res = StubServer.ACTIONS.get("circleWrite").handle(r).getAsJsonObject();
            if (res.has("id")) {
                res.add("result", res.get("id"));
            }
            return res;
        });

        // UserBbsServlet share {userId,token,bbsId}: counts a finished share of a post (BBSDetailHFActivity.addShare)
        action("UserBbsServlet", "share", r -> {
            if (Store.get().find("posts", "id", r.p("bbsId")) == null) {
                return fail("内容不存在");
            }
            Store.get().addRow("shares", "userId", r.uid(), "targetId", r.p("bbsId"), "date", Store.now());
            return ok(null, "分享成功");
        });

        // getSearch {search,index (from 0),pageSize} -> List<CircleListBean>: posts whose title or content holds the words
        action("getSearch", r -> {
            String k = r.p("search", "").trim();
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject p : Store.get().all("posts")) {
                if (!k.isEmpty() && (Store.str(p, "title").contains(k) || Store.str(p, "content").contains(k))) {
                    l.add(p);
                }
            }
            JsonArray a = new JsonArray();
            for (JsonObject p : Store.page(l, r.pInt("index", 0), r.pInt("pageSize", 10))) {
                a.add(post(p, r.user() != null ? r.uid() : null));
            }
            return ok(a);
        });

        // getUserBySimilar {searchName,index,pageSize} -> List<RelateUserBean>
        action("getUserBySimilar", r -> {
            Store s = Store.get();
            String k = r.p("searchName", "").trim();
            String viewer = r.user() != null ? r.uid() : null;
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject u : s.all("users")) {
                if (!k.isEmpty() && Store.str(u, "userName") != null && Store.str(u, "userName").contains(k)) {
                    JsonObject o = new JsonObject();
                    o.addProperty("customerId", Store.str(u, "id"));
                    o.addProperty("userName", Store.str(u, "userName"));
                    o.addProperty("headImg", Store.str(u, "headImg"));
                    o.addProperty("auth", Store.str(u, "auth"));
                    o.addProperty("signature", Store.str(u, "content"));
                    o.addProperty("subscribe", viewer != null && s.has("follows", "userId", viewer, "targetId", Store.str(u, "id")));
                    l.add(o);
                }
            }
            return ok(Store.arr(Store.page(l, r.pInt("index", 0), r.pInt("pageSize", 10))));
        });

        // empty action {index,pageSize=15} (MoreDiscussActivity) -> List<TopThirthBean>: the hot topics
        action("UserBbsNewvServlet", "", r -> {
            Store s = Store.get();
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject p : s.all("posts")) {
                if (p.has("hotTalk") && p.get("hotTalk").getAsBoolean()) {
                    JsonObject o = new JsonObject();
                    o.addProperty("id", Store.str(p, "id"));
                    o.addProperty("title", Store.str(p, "title"));
                    o.addProperty("content", Store.str(p, "content"));
                    JsonArray imgs = p.getAsJsonArray("imgList");
                    o.addProperty("imgUrl", imgs.size() > 0 ? imgs.get(0).getAsString() : "");
                    o.addProperty("readCount", Store.num(p, "readCount"));
                    o.addProperty("joinCount", s.where("comments", "targetType", "bbs", "targetId", Store.str(p, "id")).size());
                    l.add(o);
                }
            }
            return ok(Store.arr(Store.page(l, r.pInt("index", 0), r.pInt("pageSize", 15))));
        });

        // getSourceList {fromUserId,index,pageSize} -> List<CollectPostedBean>: that user's posts, newest first
        action("getSourceList", r -> {
            List<JsonObject> l = new ArrayList<>(Store.get().where("posts", "authorId", r.p("fromUserId")));
            l.sort((a, b) -> Store.str(b, "createDate").compareTo(Store.str(a, "createDate")));
            return ok(collectPosted(Store.page(l, r.pInt("index", 0), r.pInt("pageSize", 20))));
        });
        // UserBbsServlet getSpecUserBBS {userId,token,currentPageIndex (from 0),pageSize,specUserId}
        // -> List<CommunityModel>: that user's posts, newest first (MyPublishListActivity / PersonalPublishFragment)
        action("UserBbsServlet", "getSpecUserBBS", r -> {
            JsonArray a = new JsonArray();
            for (JsonObject p : Store.page(userPosts(r.p("specUserId")), r.pInt("currentPageIndex", 0), r.pInt("pageSize", 16))) {
                a.add(communityModel(p, r.user() != null ? r.uid() : null));
            }
            return ok(a);
        });
        // getMyPostList {userId,token,index,pageSize} -> List<CollectPostedBean>: the posts I bookmarked
        action("getMyPostList", loggedIn(r -> {
            Store s = Store.get();
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject c : s.where("collects", "userId", r.uid())) {
                JsonObject p = s.find("posts", "id", Store.str(c, "targetId"));
                if (p != null) {
                    l.add(p);
                }
            }
            return ok(collectPosted(Store.page(l, r.pInt("index", 0), r.pInt("pageSize", 20))));
        }));
    }

    /**
     * The newer API (Retrofit, HtxqApi) of the 部落 tab, the post page, the user's station and the
     * follow lists: the same posts, comments, likes, reports and follows as the servlet actions above.
     */
    static void registerTribe() {
        // GET /cactus/bbs/v2/feed/stream?index (from 0) -> List<TribeLike>: every post, newest first
        path("/cactus/bbs/v2/feed/stream", r -> {
            List<JsonObject> l = new ArrayList<>(Store.get().all("posts"));
            l.sort((a, b) -> Store.str(b, "createDate").compareTo(Store.str(a, "createDate")));
            return ok(tribeLikes(Store.page(l, r.pInt("index", 0), 10), viewer(r)));
        });

        // GET /cactus/bbs/v2/category -> List<MainCategory> {id, name, title}: the circles
        path("/cactus/bbs/v2/category", r -> {
            JsonArray a = new JsonArray();
            for (JsonObject c : Store.get().all("circleTypes")) {
                JsonObject o = new JsonObject();
                o.addProperty("id", Store.str(c, "id"));
                o.addProperty("name", Store.str(c, "name"));
                o.addProperty("title", Store.str(c, "name"));
                a.add(o);
            }
            return ok(a);
        });

        // GET /cactus/bbs/v2/category/list?index&categoryId -> List<TribeFind> {id, imageList}: the circle's
        // posts with pictures, newest first (15 a page)
        path("/cactus/bbs/v2/category/list", r -> {
            String cid = r.p("categoryId", "");
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject p : Store.get().all("posts")) {
                if ((cid.isEmpty() || cid.equals(Store.str(p, "typeId"))) && p.getAsJsonArray("imgList").size() > 0) {
                    l.add(p);
                }
            }
            l.sort((a, b) -> Store.str(b, "createDate").compareTo(Store.str(a, "createDate")));
            return ok(tribeFinds(Store.page(l, r.pInt("index", 0), 15)));
        });

        // GET /cactus/search/bbs/v2/list?keyword&index -> List<TribeFind>: posts whose text holds the keyword
        path("/cactus/search/bbs/v2/list", r -> {
            String k = r.p("keyword", "").trim();
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject p : Store.get().all("posts")) {
                if (!k.isEmpty() && (Store.str(p, "title") + Store.str(p, "content")).contains(k)) {
                    l.add(p);
                }
            }
            return ok(tribeFinds(Store.page(l, r.pInt("index", 0), 15)));
        });

        // GET /cactus/bbs/v2/detail?id -> TribeLike
        path("/cactus/bbs/v2/detail", r -> {
            JsonObject p = Store.get().find("posts", "id", r.p("id"));
            return p == null ? fail("内容不存在") : ok(tribeLike(p, viewer(r)));
        });

        // POST /cactus/bbs/v2/like?id -> LikeReturn {likeCount}; once per user
        path("/cactus/bbs/v2/like", loggedIn(r -> {
            Store s = Store.get();
            String id = r.p("id");
            if (id == null || s.find("posts", "id", id) == null) {
                return fail("内容不存在");
            }
            if (likedPost(r.uid(), id)) {
                return fail("已点赞");
            }
            s.addRow("likes", "userId", r.uid(), "type", "post", "targetId", id, "date", Store.now());
            notifyLike(r.uid(), s.find("posts", "id", id));
            JsonObject o = new JsonObject();
            o.addProperty("likeCount", s.where("likes", "targetId", id).size());
            return ok(o, "点赞成功");
        }));

        // GET /cactus/bbs/v2/comment/list?id&index -> List<ReplyInfo>, oldest first (20 a page)
        path("/cactus/bbs/v2/comment/list", r -> {
            JsonArray a = new JsonArray();
            for (JsonObject c : Store.page(Store.get().where("comments", "targetType", "bbs", "targetId", r.p("id")),
                    r.pInt("index", 0), 20)) {
                a.add(replyInfo(c));
            }
            return ok(a);
        });

        // POST /cactus/bbs/v2/comment/write?id&content&toUserId&mvcc
        path("/cactus/bbs/v2/comment/write", loggedIn(r -> {
            JsonObject err = writeComment(r);
            return err != null ? err : ok(null, "评论成功");
        }));

        // POST /cactus/bbs/v2/remove?id: own posts only
        path("/cactus/bbs/v2/remove", loggedIn(r -> {
            return removePost(r, Store.get().find("posts", "id", r.p("id")));
        }));

        // POST /cactus/bbs/v2/report?id
        path("/cactus/bbs/v2/report", r -> report(r, "post", r.p("id"), "posts"));

        // GET /cactus/bbs/getBbsCircleList?type -> List<HomeClassifyBean>: the circles to publish into
        path("/cactus/bbs/getBbsCircleList", r -> ok(circleTypes()));

        // POST /cactus/bbs/v2/write?content&categoryId, multipart body of "files" parts -> text shown as toast
        path("/cactus/bbs/v2/write", loggedIn(r -> {
            Store s = Store.get();
            String content = r.p("content", "").trim();
            String typeId = r.p("categoryId");
            if (typeId == null || s.find("circleTypes", "id", typeId) == null) {
                return fail("请选择帖子分类");
            }
            JsonArray imgs = new JsonArray();
            // ISO-8859-1 maps each byte to one char, so a part's bytes come back as they were sent
            for (String part : new String(r.body, java.nio.charset.StandardCharsets.ISO_8859_1).split("\r\n--")) {
                int head = part.indexOf("\r\n\r\n");
                if (part.contains("name=\"files\"") && head > 0) {
                    byte[] b = part.substring(head + 4).getBytes(java.nio.charset.StandardCharsets.ISO_8859_1);
                    imgs.add(s.saveUpload(java.util.Base64.getEncoder().encodeToString(b), "png"));
                }
            }
            if (imgs.size() == 0) {
                return fail("请添加照片");
            }
            JsonObject p = new JsonObject();
            p.addProperty("id", s.newId("posts", "id"));
            p.addProperty("typeId", typeId);
            p.addProperty("authorId", r.uid());
            p.addProperty("title", content.length() > 20 ? content.substring(0, 20) : content);
            p.addProperty("content", content);
            p.add("imgList", imgs);
            p.addProperty("createDate", Store.now());
            p.addProperty("hotTalk", false);
            p.addProperty("recommend", false);
            p.addProperty("type", 0);
            s.all("posts").add(p);
            return ok(null, "发布成功");
        }));

        // POST /cactus/ucenter/customer/follow?targetUserId / .../follow/cancel?targetUserId
        path("/cactus/ucenter/customer/follow", loggedIn(r -> {
            JsonObject err = follow(r, r.p("targetUserId"));
            return err != null ? err : ok(null, "关注成功");
        }));
        path("/cactus/ucenter/customer/follow/cancel", loggedIn(r -> {
            if (Store.get().removeWhere("follows", "userId", r.uid(), "targetId", r.p("targetUserId")) == 0) {
                return fail("尚未关注");
            }
            return ok(null, "已取消关注");
        }));

        // GET /cactus/ucenter/follow/{id}?index / follower/{id}?index -> List<Follow>: whom the user follows / his fans
        prefix("/cactus/ucenter/follow/", r -> ok(follows(r, r.last(), true)));
        prefix("/cactus/ucenter/follower/", r -> ok(follows(r, r.last(), false)));
        // GET /cactus/search/user/list?keyword&index -> List<Follow>: users whose name holds the keyword
        path("/cactus/search/user/list", r -> {
            String k = r.p("keyword", "").trim();
            List<String> ids = new ArrayList<>();
            for (JsonObject u : Store.get().all("users")) {
                if (!k.isEmpty() && Store.str(u, "userName") != null && Store.str(u, "userName").contains(k)) {
                    ids.add(Store.str(u, "id"));
                }
            }
            return ok(followRows(Store.page(ids, r.pInt("index", 0), 20), viewer(r)));
        });

        // station of a user: GET /cactus/ucenter/station/{id} -> StationInfo; .../station/image/list/{id}?index
        // -> List<String> (pictures of his posts); .../station/bbs/list/{id}?index -> List<TribeLike>;
        // .../station/train/list/{id}?index -> List<CollegeItem>: the trainings he sponsors (isSponsor)
        prefix("/cactus/ucenter/station/image/list/", r -> {
            List<String> imgs = new ArrayList<>();
            for (JsonObject p : userPosts(r.last())) {
                for (com.google.gson.JsonElement e : p.getAsJsonArray("imgList")) {
                    imgs.add(e.getAsString());
                }
            }
            JsonArray a = new JsonArray();
            for (String i : Store.page(imgs, r.pInt("index", 0), 20)) {
                a.add(i);
            }
            return ok(a);
        });
        prefix("/cactus/ucenter/station/bbs/list/", r -> ok(tribeLikes(Store.page(userPosts(r.last()), r.pInt("index", 0), 10), viewer(r))));
        prefix("/cactus/ucenter/station/train/list/", r -> {
            JsonArray a = new JsonArray();
            for (JsonObject c : Store.page(Store.get().where("trainClasses", "sponsorCustomerId", r.last()), r.pInt("index", 0), 10)) {
                a.add(EventsApi.collegeItem(c));
            }
            return ok(a);
        });
        prefix("/cactus/ucenter/station/", r -> {
            Store s = Store.get();
            JsonObject u = s.user(r.last());
            if (u == null) {
                return fail("用户不存在");
            }
            String id = Store.str(u, "id");
            String viewer = viewer(r);
            JsonObject o = new JsonObject();
            o.addProperty("customerId", id);
            o.addProperty("customerName", Store.str(u, "userName"));
            o.addProperty("customerHead", Store.str(u, "headImg"));
            o.addProperty("follow", s.where("follows", "userId", id).size());
            o.addProperty("follower", s.where("follows", "targetId", id).size());
            o.addProperty("isFollow", viewer != null && s.has("follows", "userId", viewer, "targetId", id));
            o.addProperty("isSponsor", !s.where("trainClasses", "sponsorCustomerId", id).isEmpty());
            JsonObject share = new JsonObject();
            share.addProperty("caption", Store.str(u, "userName") + "的花园");
            share.addProperty("details", Store.str(u, "content"));
            share.addProperty("link", "http://www.example/h5/station/" + id);
            share.addProperty("image", Store.str(u, "headImg"));
            share.addProperty("type", 4);
            o.add("shareModel", share);
            return ok(o);
        });
    }

    /** A page (index, pageSize; 10 a page) of the posts, newest first, as List<CircleListBean> for the viewer. */
    private static JsonObject newestPosts(Req r, List<JsonObject> l, String viewer) {
        l.sort((a, b) -> Store.str(b, "createDate").compareTo(Store.str(a, "createDate")));
        JsonArray a = new JsonArray();
        for (JsonObject p : Store.page(l, r.pInt("index", 0), r.pInt("pageSize", 10))) {
            a.add(post(p, viewer));
        }
        return ok(a);
    }

    /** The user follows target: null when done, else the failure reply. */
    private static JsonObject follow(Req r, String target) {
        if (Store.get().user(target) == null) {
            return fail("用户不存在");
        }
        if (target.equals(r.uid())) {
            return fail("不能关注自己");
        }
        if (Store.get().has("follows", "userId", r.uid(), "targetId", target)) {
            return fail("已关注");
        }
        Store.get().addRow("follows", "userId", r.uid(), "targetId", target, "date", Store.now());
        PersonalApi.notify(target, r.uid(), "subscribe", "订阅了你", r.uid(), 0);
        return null;
    }

    /** Writes the user's comment (content, toUserId) on the post r.p("id"): null when written, else the failure reply. */
    private static JsonObject writeComment(Req r) {
        Store s = Store.get();
        String content = r.p("content", "").trim();
        if (content.isEmpty()) {
            return fail("评论内容不能为空");
        }
        if (s.find("posts", "id", r.p("id")) == null) {
            return fail("内容不存在");
        }
        s.addRow("comments", "id", s.newId("comments", "id"), "targetType", "bbs", "targetId", r.p("id"),
                "userId", r.uid(), "toUserId", r.p("toUserId", ""), "content", content, "createDate", Store.now());
        notifyComment(r.uid(), "bbs", r.p("id"), r.p("toUserId", ""), content);
        return null;
    }

    /**
     * The comment notifications: the post's or article's author and the user replied to (if another) get a
     * "comment" message, typed as the comment lists open it (3 a post, 7 a discussion, 5 an article).
     */
    static void notifyComment(String from, String targetType, String targetId, String toUserId, String content) {
        Store s = Store.get();
        JsonObject p = s.find("bbs".equals(targetType) ? "posts" : "articles", "id", targetId);
        String owner = Store.str(p, "authorId");
        int objType = "bbs".equals(targetType) ? (Store.num(p, "type") == 1 ? 7 : 3) : 5;
        PersonalApi.notify(owner, from, "comment", content, targetId, objType);
        if (toUserId != null && !toUserId.isEmpty() && !toUserId.equals(owner)) {
            PersonalApi.notify(toUserId, from, "comment", content, targetId, objType);
        }
    }

    /** The like notification of a post: a "praise" message to its author (4 a post, 8 a discussion). */
    static void notifyLike(String from, JsonObject p) {
        PersonalApi.notify(Store.str(p, "authorId"), from, "praise", "赞了你的帖子", Store.str(p, "id"), Store.num(p, "type") == 1 ? 8 : 4);
    }

    /** Removes the user's own post p (null: not there) with its comments. */
    private static JsonObject removePost(Req r, JsonObject p) {
        if (p == null) {
            return fail("内容不存在");
        }
        if (!r.uid().equals(Store.str(p, "authorId"))) {
            return fail("只能删除自己的帖子");
        }
        Store.get().all("posts").remove(p);
        Store.get().removeWhere("comments", "targetType", "bbs", "targetId", Store.str(p, "id"));
        return ok(null, "删除成功");
    }

    private static String viewer(Req r) {
        return r.user() != null ? r.uid() : null;
    }

    private static boolean likedPost(String user, String postId) {
        for (JsonObject l : Store.get().where("likes", "userId", user, "targetId", postId)) {
            if (!"comment".equals(Store.str(l, "type"))) {
                return true;
            }
        }
        return false;
    }

    private static List<JsonObject> userPosts(String userId) {
        List<JsonObject> l = new ArrayList<>(Store.get().where("posts", "authorId", userId));
        l.sort((a, b) -> Store.str(b, "createDate").compareTo(Store.str(a, "createDate")));
        return l;
    }

    private static JsonArray follows(Req r, String who, boolean following) {
        List<String> ids = new ArrayList<>();
        for (JsonObject f : Store.get().where("follows", following ? "userId" : "targetId", who)) {
            ids.add(Store.str(f, following ? "targetId" : "userId"));
        }
        return followRows(Store.page(ids, r.pInt("index", 0), 20), viewer(r));
    }

    /** Users as bean/Follow rows, with whether the viewer follows each. */
    private static JsonArray followRows(List<String> ids, String viewer) {
        Store s = Store.get();
        JsonArray a = new JsonArray();
        for (String id : ids) {
            JsonObject u = s.user(id);
            if (u == null) {
                continue;
            }
            JsonObject o = new JsonObject();
            o.addProperty("customerId", id);
            o.addProperty("customerName", Store.str(u, "userName"));
            o.addProperty("customerHead", Store.str(u, "headImg"));
            o.addProperty("customerDesc", Store.str(u, "content"));
            o.addProperty("customerAuth", Store.str(u, "auth") == null || Store.str(u, "auth").isEmpty() ? 0 : 1);
            o.addProperty("isFollow", viewer != null && s.has("follows", "userId", viewer, "targetId", id));
            a.add(o);
        }
        return a;
    }

    static JsonArray tribeFinds(List<JsonObject> posts) {
        JsonArray a = new JsonArray();
        for (JsonObject p : posts) {
            JsonObject o = new JsonObject();
            o.addProperty("id", Store.str(p, "id"));
            o.add("imageList", p.get("imgList").deepCopy());
            a.add(o);
        }
        return a;
    }

    static JsonArray tribeLikes(List<JsonObject> posts, String viewer) {
        JsonArray a = new JsonArray();
        for (JsonObject p : posts) {
            a.add(tribeLike(p, viewer));
        }
        return a;
    }

    /** A post as bean/TribeLike: author, pictures, counts, the viewer's flags, its first 3 replies, share. */
    static JsonObject tribeLike(JsonObject p, String viewer) {
        Store s = Store.get();
        String id = Store.str(p, "id");
        String author = Store.str(p, "authorId");
        JsonObject u = s.user(author);
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        o.addProperty("content", Store.str(p, "content"));
        o.addProperty("customerId", author);
        o.addProperty("customerName", Store.str(u, "userName"));
        o.addProperty("customerHead", Store.str(u, "headImg"));
        o.add("imageList", p.get("imgList").deepCopy());
        o.addProperty("isFollow", viewer != null && s.has("follows", "userId", viewer, "targetId", author));
        o.addProperty("isLike", viewer != null && likedPost(viewer, id));
        o.addProperty("likeCount", s.where("likes", "targetId", id).size());
        List<JsonObject> cs = s.where("comments", "targetType", "bbs", "targetId", id);
        o.addProperty("commentCount", cs.isEmpty() ? "" : "查看全部" + cs.size() + "条评论");
        JsonArray replies = new JsonArray();
        for (JsonObject c : cs.subList(0, Math.min(3, cs.size()))) {
            replies.add(replyInfo(c));
        }
        o.add("commentList", replies);
        JsonObject share = new JsonObject();
        share.addProperty("caption", Store.str(p, "title"));
        share.addProperty("details", Store.str(p, "content"));
        share.addProperty("link", "http://www.example/h5/post/" + id);
        JsonArray imgs = p.getAsJsonArray("imgList");
        share.addProperty("image", imgs.size() > 0 ? imgs.get(0).getAsString() : "");
        share.addProperty("type", 4);
        o.add("shareModel", share);
        o.addProperty("shareUrl", "http://www.example/h5/post/" + id);
        return o;
    }

    /** A comment as bean/ReplyInfo. */
    static JsonObject replyInfo(JsonObject c) {
        Store s = Store.get();
        JsonObject o = new JsonObject();
        o.addProperty("userId", Store.str(c, "userId"));
        o.addProperty("userName", Store.str(s.user(Store.str(c, "userId")), "userName"));
        JsonObject to = s.user(Store.str(c, "toUserId"));
        o.addProperty("toUserId", to == null ? "" : Store.str(to, "id"));
        o.addProperty("toUserName", to == null ? "" : Store.str(to, "userName"));
        o.addProperty("content", Store.str(c, "content"));
        return o;
    }

    static JsonObject report(Req r, String kind, String id, String coll) {
        if (r.user() == null) {
            return r.uid() == null ? fail("请先登录") : expired();
        }
        if (id == null || Store.get().find(coll, "id", id) == null) {
            return fail("内容不存在");
        }
        if (Store.get().has("reports", "userId", r.uid(), "kind", kind, "targetId", id)) {
            return fail("已举报过");
        }
        Store.get().addRow("reports", "userId", r.uid(), "kind", kind, "targetId", id, "date", Store.now());
        return ok(null, "举报成功");
    }

    static JsonArray collectPosted(List<JsonObject> posts) {
        JsonArray a = new JsonArray();
        for (JsonObject p : posts) {
            JsonObject o = new JsonObject();
            o.addProperty("id", Store.str(p, "id"));
            o.addProperty("title", Store.str(p, "title"));
            o.addProperty("content", Store.str(p, "content"));
            o.addProperty("createDate", Store.str(p, "createDate"));
            o.addProperty("type", Store.num(p, "type"));
            JsonObject c = Store.get().find("circleTypes", "id", Store.str(p, "typeId"));
            o.addProperty("circleName", Store.str(c, "name"));
            JsonArray imgs = p.getAsJsonArray("imgList");
            o.addProperty("imgUrl", imgs.size() > 0 ? imgs.get(0).getAsString() : "");
            a.add(o);
        }
        return a;
    }

    /** A post as bean/CircleDetailBean: the list fields, the author as bbsAuthor and talkAuthor, subscribe. */
    static JsonObject postDetail(JsonObject p, String viewer) {
        JsonObject o = post(p, viewer);
        o.add("talkAuthor", o.get("bbsAuthor").deepCopy());
        o.addProperty("subscribe", viewer != null && Store.get().has("follows", "userId", viewer, "targetId", Store.str(p, "authorId")));
        return o;
    }

    /** A post as bean/CommunityModel (the old API): pictures as a comma list, author as customer. */
    static JsonObject communityModel(JsonObject p, String viewer) {
        Store s = Store.get();
        String id = Store.str(p, "id");
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        o.addProperty("content", Store.str(p, "content"));
        List<String> imgs = new ArrayList<>();
        for (com.google.gson.JsonElement e : p.getAsJsonArray("imgList")) {
            imgs.add(e.getAsString());
        }
        o.addProperty("attachment", String.join(",", imgs));
        o.addProperty("attachmentSnap", String.join(",", imgs));
        o.addProperty("createDate", Store.str(p, "createDate"));
        o.addProperty("sharePageUrl", "http://www.example/h5/post/" + id);
        JsonObject u = s.user(Store.str(p, "authorId"));
        o.add("customer", u == null ? null : AccountApi.publicView(u, viewer));
        o.addProperty("appoint", s.where("likes", "targetId", id).size());
        o.addProperty("comment", s.where("comments", "targetType", "bbs", "targetId", id).size());
        o.addProperty("hasAppoint", viewer != null && s.has("likes", "userId", viewer, "targetId", id));
        return o;
    }

    /** A comment as bean/CircleCommentBean. */
    static JsonObject comment(JsonObject c, String viewer) {
        Store s = Store.get();
        String id = Store.str(c, "id");
        JsonObject o = new JsonObject();
        o.addProperty("commentId", id);
        o.addProperty("content", Store.str(c, "content"));
        o.addProperty("createDate", Store.str(c, "createDate"));
        o.addProperty("type", 0);
        o.addProperty("king", false);
        o.addProperty("recommend", false);
        o.addProperty("appointCount", s.where("likes", "type", "comment", "targetId", id).size());
        o.addProperty("appoint", viewer != null && s.has("likes", "userId", viewer, "type", "comment", "targetId", id));
        JsonObject to = s.user(Store.str(c, "toUserId"));
        o.addProperty("toUserName", to == null ? "" : Store.str(to, "userName"));
        JsonObject u = s.user(Store.str(c, "userId"));
        JsonObject a = new JsonObject();
        if (u != null) {
            a.addProperty("customerId", Store.str(u, "id"));
            a.addProperty("userName", Store.str(u, "userName"));
            a.addProperty("headImg", Store.str(u, "headImg"));
            a.addProperty("auth", Store.str(u, "auth"));
            a.addProperty("signature", Store.str(u, "content"));
        }
        o.add("authorView", a);
        return o;
    }

    static JsonArray banners(String place, String city) {
        JsonArray a = new JsonArray();
        for (JsonObject b : Store.get().where("banners", "place", place)) {
            String bc = Store.str(b, "city");
            if (city != null && !city.isEmpty() && bc != null && !"全国".equals(bc) && !city.equals(bc)) {
                continue;
            }
            a.add(banner(b));
        }
        return a;
    }

    /** A banner as ShufflingImgBean / ShopImgDetail (title, type, url, imageUrl, jumpId). */
    static JsonObject banner(JsonObject b) {
        JsonObject o = new JsonObject();
        o.addProperty("title", Store.str(b, "title"));
        o.addProperty("type", Store.str(b, "type"));
        o.addProperty("url", Store.str(b, "url"));
        o.addProperty("imageUrl", Store.str(b, "imageUrl"));
        o.addProperty("jumpId", Store.str(b, "jumpId"));
        return o;
    }

    static JsonArray circleTypes() {
        JsonArray a = new JsonArray();
        for (JsonObject c : Store.get().all("circleTypes")) {
            JsonObject o = new JsonObject();
            o.addProperty("id", Store.str(c, "id"));
            o.addProperty("name", Store.str(c, "name"));
            o.addProperty("coverImg", Store.str(c, "coverImg"));
            o.addProperty("imageUrl", Store.str(c, "imageUrl"));
            o.addProperty("typeId", Store.str(c, "id"));
            o.addProperty("type", Store.str(c, "name"));
            a.add(o);
        }
        return a;
    }

    /** A post as bean/CircleListBean, with the viewer's like/collect flags. */
    static JsonObject post(JsonObject p, String viewer) {
        Store s = Store.get();
        String id = Store.str(p, "id");
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        o.addProperty("title", Store.str(p, "title"));
        o.addProperty("content", Store.str(p, "content"));
        o.add("imgList", p.get("imgList").deepCopy());
        o.addProperty("createDate", Store.str(p, "createDate"));
        o.addProperty("hotTalk", p.get("hotTalk").getAsBoolean());
        o.addProperty("recommend", p.get("recommend").getAsBoolean());
        o.addProperty("type", Store.num(p, "type"));
        o.addProperty("commentCount", s.where("comments", "targetType", "bbs", "targetId", id).size());
        o.addProperty("appointCount", s.where("likes", "targetId", id).size());
        o.addProperty("collectCount", s.where("collects", "targetId", id).size());
        o.addProperty("appoint", viewer != null && s.has("likes", "userId", viewer, "targetId", id));
        o.addProperty("collect", viewer != null && s.has("collects", "userId", viewer, "targetId", id));
        JsonObject u = s.user(Store.str(p, "authorId"));
        JsonObject a = new JsonObject();
        if (u != null) {
            a.addProperty("customerId", Store.str(u, "id"));
            a.addProperty("userName", Store.str(u, "userName"));
            a.addProperty("headImg", Store.str(u, "headImg"));
            a.addProperty("auth", Store.str(u, "auth"));
            a.addProperty("signature", Store.str(u, "content"));
        }
        o.add("bbsAuthor", a);
        return o;
    }

    /** An event as ActivityListBean. */
    static JsonObject activityListBean(JsonObject e) {
        JsonObject o = new JsonObject();
        for (String f : new String[]{"id", "title", "coverImg", "detailUrl", "area", "statusName"}) {
            o.addProperty(f, Store.str(e, f));
        }
        o.addProperty("status", Store.num(e, "status"));
        o.add("signupStatus", e.get("signupStatus")); // a Boolean in ActivityListBean
        o.addProperty("alreadyFull", e.get("alreadyFull").getAsBoolean());
        o.addProperty("startTimestamp", Store.str(e, "beginDate")); // the date text the list prints, as for my events
        o.add("originPrice", e.get("originPrice"));
        o.add("discountPrice", e.get("discountPrice"));
        return o;
    }

    /** An event as bean/SysActivityModel, with its comments (SysActivityCommentModel) in actCom. */
    static JsonObject activityDetail(JsonObject e) {
        Store s = Store.get();
        JsonObject o = activityListBean(e);
        for (String f : new String[]{"activityId", "activityName", "pageUrl", "advImg", "img", "beginDate", "endDate",
                "content", "auther", "bbsSubject", "shareUrl", "careteDate", "advertisement"}) {
            o.addProperty(f, Store.str(e, f));
        }
        for (String f : new String[]{"order", "read", "pass", "share", "hasComment", "hasPostBBS"}) {
            o.addProperty(f, Store.num(e, f));
        }
        JsonArray com = new JsonArray();
        for (JsonObject c : s.where("comments", "targetType", "activity", "targetId", Store.str(e, "id"))) {
            JsonObject m = new JsonObject();
            m.addProperty("actCommentId", Store.str(c, "id"));
            m.addProperty("actId", Store.str(e, "id"));
            m.addProperty("content", Store.str(c, "content"));
            m.addProperty("createDate", Store.str(c, "createDate"));
            m.addProperty("appoint", s.where("likes", "targetId", Store.str(c, "id"), "type", "actCom").size());
            m.addProperty("hasAppoint", 0);
            JsonObject w = s.user(Store.str(c, "userId"));
            m.add("writer", w == null ? null : AccountApi.publicView(w, null));
            com.add(m);
        }
        o.add("actCom", com);
        return o;
    }
}
