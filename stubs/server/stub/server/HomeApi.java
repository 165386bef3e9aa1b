package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;

import static stub.server.Req.loggedIn;
import static stub.server.StubServer.fail;
import static stub.server.StubServer.action;
import static stub.server.StubServer.expired;
import static stub.server.StubServer.ok;
import static stub.server.StubServer.page;
import static stub.server.StubServer.path;
import static stub.server.StubServer.prefix;

/**
 * Part of the server stand-in (stubs/server): home tab — the home page plates (HomeBean2), the
 * recommended article list (HomeClassifyBean), article read counts, article detail, likes, favourites,
 * subscriptions to authors, categories, wallpapers and the daily sign-in.
 */
final class HomeApi {
    private HomeApi() {
    }

    static void register() {
        // GET /cactus/communityHomePage/getHomePageForNewVersion?city -> HomeBean2
        path("/cactus/communityHomePage/getHomePageForNewVersion", r -> {
            Store s = Store.get();
            JsonObject names = s.one("homePage");
            JsonObject home = new JsonObject();

            JsonObject first = new JsonObject();
            first.addProperty("name", Store.str(names, "firstPlateName"));
            JsonArray fa = new JsonArray();
            JsonObject second = new JsonObject();
            second.addProperty("name", Store.str(names, "secondPlateName"));
            JsonArray sa = new JsonArray();
            JsonObject third = new JsonObject();
            third.addProperty("name", Store.str(names, "thirdPlateName"));
            JsonArray ta = new JsonArray();
            JsonObject water = new JsonObject();
            water.addProperty("name", Store.str(names, "waterFallPlateName"));
            JsonArray wa = new JsonArray();

            for (JsonObject a : s.all("articles")) {
                if (a.has("firstPlate") && a.get("firstPlate").getAsBoolean()) {
                    JsonObject o = new JsonObject();
                    o.addProperty("articleId", Store.str(a, "id"));
                    o.addProperty("id", Integer.parseInt(Store.str(a, "id")));
                    o.addProperty("cnName", Store.str(a, "cnName"));
                    o.addProperty("enName", Store.str(a, "enName"));
                    o.addProperty("detailUrl", pagePath(a));
                    o.addProperty("imgUrl", Store.str(a, "coverImg"));
                    o.addProperty("type", "0"); // 0 = the app's own article page
                    fa.add(o);
                } else if (wa.size() < 4) {
                    wa.add(articleWaterFall(a));
                }
            }
            // the plate's other items, each with its own type (3 = the rankings, TopTenActivity)
            for (JsonObject p : s.all("plateItems")) {
                JsonObject o = new JsonObject();
                o.addProperty("id", Integer.parseInt(Store.str(p, "id")));
                for (String f : new String[]{"cnName", "enName", "imgUrl", "type"}) {
                    o.addProperty(f, Store.str(p, f));
                }
                fa.add(o);
            }
            for (JsonObject c : s.all("categories")) {
                JsonObject o = new JsonObject();
                o.addProperty("id", Store.str(c, "id"));
                o.addProperty("name", Store.str(c, "name"));
                o.addProperty("img", Store.str(c, "img"));
                sa.add(o);
            }
            for (JsonObject w : s.all("wallpapers")) {
                JsonObject o = new JsonObject();
                o.addProperty("imgUrl", Store.str(w, "imgUrl"));
                o.addProperty("groupId", Store.str(w, "groupId"));
                ta.add(o);
            }
            first.add("articleForFirstPlateViews", fa);
            second.add("categoryForSecondPlateViews", sa);
            third.add("wallpaperForThirdPlateViews", ta);
            water.add("articleForWaterFallPlateViews", wa);
            home.add("communityHomePageFirstPlateView", first);
            home.add("communityHomePageSecondPlateView", second);
            home.add("communityHomePageThirdPlateView", third);
            home.add("communityHomePageWaterFallPlateView", water);
            return ok(home);
        });

        // GET /cactus/sysArticle/getRecommandArticleList?pageIndex (from 0) -> List<HomeClassifyBean>
        path("/cactus/sysArticle/getRecommandArticleList", r -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject a : Store.get().all("articles")) {
                l.add(classify(a));
            }
            l.sort((x, y) -> Store.str(y, "createDate").compareTo(Store.str(x, "createDate")));
            for (JsonObject o : l) {
                o.remove("createDate");
            }
            return ok(Store.arr(Store.page(l, r.pInt("pageIndex", 0), r.pInt("pageSize", 6))));
        });

        // GET /cactus/topNews/addTopNewsReadCount?id&userId
        path("/cactus/topNews/addTopNewsReadCount", r -> {
            JsonObject a = Store.get().find("articles", "id", r.p("id"));
            if (a == null && Store.get().find("plateItems", "id", r.p("id")) != null) {
                Store.inc(Store.get().find("plateItems", "id", r.p("id")), "readCount", 1); // a plate item that is no article
                return ok(null);
            }
            if (a == null) {
                return fail("文章不存在");
            }
            Store.inc(a, "readCount", 1);
            Store.get().addRow("readLogs", "articleId", Store.str(a, "id"), "userId", r.p("userId", ""), "date", Store.now());
            return ok(null);
        });

        registerArticle();
        registerComments();
        registerCategory();
        registerWallpaper();
        registerCheckin();
        registerLists();

        // POST (JSON) /rest/floral/pv/add: a page view (PVTJUtil: the article detail page and other screens)
        path("/rest/floral/pv/add", r -> {
            Store.get().addRow("pageViews", "pageName", r.p("pageName", ""), "userName", r.p("userName", ""),
                    "platform", r.p("platform", ""), "date", Store.now());
            return ok(null);
        });
    }

    /** Article search (MainFilterActivity), rankings (TopTenActivity), my favourites and my column. */
    private static void registerLists() {
        // servlet SysArticleServlet action=mainList_NewVersion {cateId,currentPageIndex (from 0),pageSize,isVideo,title} -> List<MainItemModel>
        action("SysArticleServlet", "mainList_NewVersion", r -> {
            String cate = r.p("cateId", "");
            String word = r.p("title", "");
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject a : Store.get().all("articles")) {
                if ((cate.isEmpty() || "0".equals(cate) || cate.equals(Store.str(a, "cateId")))
                        && (word.isEmpty() || Store.str(a, "title").contains(word))
                        && (r.p("isVideo") == null || r.p("isVideo").isEmpty() || r.p("isVideo").equals(Store.str(a, "isVideo")))) {
                    l.add(a);
                }
            }
            l.sort((x, y) -> Store.str(y, "createDate").compareTo(Store.str(x, "createDate")));
            return ok(items(Store.page(l, r.pInt("currentPageIndex", 0), r.pInt("pageSize", 10)), r.uid()));
        });

        // servlet SysArticleServlet action=getArticleDetail {articleId,userId,token} -> MainItemModel
        action("SysArticleServlet", "getArticleDetail", r -> {
            JsonObject a = Store.get().find("articles", "id", r.p("articleId"));
            return a == null ? fail("文章不存在") : ok(item(a, r.uid()));
        });

        // servlet SysArticleServlet action=topContents {currentPageIndex,pageSize} -> List<TopZLEntity>: most read first
        action("SysArticleServlet", "topContents", r -> {
            List<JsonObject> l = new ArrayList<>(Store.get().all("articles"));
            l.sort((x, y) -> Store.num(y, "readCount") - Store.num(x, "readCount"));
            return ok(items(Store.page(l, r.pInt("currentPageIndex", 0), r.pInt("pageSize", 10)), null));
        });

        // servlet SysArticleServlet action=topArticleAuthor -> List<AuthorEntity>: authors by their articles' reads
        action("SysArticleServlet", "topArticleAuthor", r -> ok(topAuthors("articles", "readCount", r)));

        // servlet UserBbsServlet action=TopBbsAuthor -> List<AuthorEntity>: authors by their number of posts
        action("UserBbsServlet", "TopBbsAuthor", r -> ok(topAuthors("posts", null, r)));

        // SysCategoryServlet getListNew {} -> List<CategoryModel>: the article categories (MainFragment's category
        // pop-up, headed by the first)
        action("SysCategoryServlet", "getListNew", r -> {
            JsonArray a = new JsonArray();
            for (JsonObject c : Store.get().all("categories")) {
                JsonObject o = new JsonObject();
                o.addProperty("id", Store.str(c, "id"));
                o.addProperty("name", Store.str(c, "name"));
                o.addProperty("img", Store.str(c, "img"));
                a.add(o);
            }
            return ok(a);
        });

        // servlet UserCenterServlet action=getMyContents {userId,currentPageIndex,pageSize} -> List<MainItemModel>: a column's articles
        action("UserCenterServlet", "getMyContents", r -> {
            List<JsonObject> l = Store.get().where("articles", "authorId", r.p("userId"));
            l.sort((x, y) -> Store.str(y, "createDate").compareTo(Store.str(x, "createDate")));
            return ok(items(Store.page(l, r.pInt("currentPageIndex", 0), r.pInt("pageSize", 20)), r.p("userId")));
        });

        // GET /rest/customer/favorites/list/{pageIndex}?userId -> List<MyFavotiteBean>: the articles the user favourited
        prefix("/rest/customer/favorites/list/", r -> {
            List<JsonObject> l = new ArrayList<>();
            List<JsonObject> favs = new ArrayList<>(Store.get().where("articleFavorites", "userId", r.p("userId")));
            favs.sort((x, y) -> Store.str(y, "date").compareTo(Store.str(x, "date")));
            for (JsonObject f : favs) {
                JsonObject a = Store.get().find("articles", "id", Store.str(f, "articleId"));
                if (a != null) {
                    JsonObject o = classify(a);
                    o.remove("createDate");
                    l.add(o);
                }
            }
            int index;
            try {
                index = Integer.parseInt(r.last());
            } catch (NumberFormatException e) {
                index = 0;
            }
            return ok(Store.arr(Store.page(l, index, 10)));
        });
    }

    /** Users ranked by the number (or, with field, the sum of field) of their items in coll, as AuthorEntity. */
    private static JsonArray topAuthors(String coll, String field, Req r) {
        java.util.Map<String, Integer> score = new java.util.LinkedHashMap<>();
        for (JsonObject o : Store.get().all(coll)) {
            String author = Store.str(o, "authorId");
            if (author != null && Store.get().user(author) != null) {
                score.merge(author, field == null ? 1 : Store.num(o, field), Integer::sum);
            }
        }
        List<String> ids = new ArrayList<>(score.keySet());
        ids.sort((x, y) -> score.get(y) - score.get(x));
        JsonArray a = new JsonArray();
        for (String id : Store.page(ids, r.pInt("currentPageIndex", 0), r.pInt("pageSize", 10))) {
            a.add(author(id, r.uid()));
        }
        return a;
    }

    /** A user as bean/AuthorEntity. */
    static JsonObject author(String id, String viewer) {
        JsonObject u = Store.get().user(id);
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        o.addProperty("userName", Store.str(u, "userName"));
        o.addProperty("headImg", Store.str(u, "headImg"));
        o.addProperty("auth", Store.str(u, "auth"));
        o.addProperty("identity", Store.str(u, "identity"));
        o.addProperty("occupation", Store.str(u, "occupation"));
        o.addProperty("content", Store.str(u, "content"));
        o.addProperty("city", Store.str(u, "city"));
        o.addProperty("level", Store.num(u, "level"));
        o.addProperty("subscibeNum", Store.get().where("follows", "targetId", id).size());
        o.addProperty("dingYue", viewer != null && Store.get().has("follows", "userId", viewer, "targetId", id));
        return o;
    }

    private static JsonArray items(List<JsonObject> l, String viewer) {
        JsonArray a = new JsonArray();
        for (JsonObject o : l) {
            a.add(item(o, viewer));
        }
        return a;
    }

    /** An article as bean/MainItemModel (and TopZLEntity, which has the same fields). */
    static JsonObject item(JsonObject a, String viewer) {
        Store s = Store.get();
        String id = Store.str(a, "id");
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        o.addProperty("title", Store.str(a, "title"));
        o.addProperty("desc", Store.str(a, "desc") == null ? Store.str(a, "name") : Store.str(a, "desc"));
        o.addProperty("smallIcon", Store.str(a, "coverImg"));
        o.addProperty("pageUrl", Store.str(a, "detailUrl"));
        o.addProperty("sharePageUrl", Store.str(a, "detailUrl"));
        o.addProperty("videoUrl", Store.str(a, "videoUrl"));
        o.addProperty("createDate", Store.str(a, "createDate"));
        o.addProperty("video", "true".equals(Store.str(a, "isVideo")));
        o.add("author", author(Store.str(a, "authorId"), viewer));
        JsonObject cat = new JsonObject();
        cat.addProperty("id", Store.str(a, "cateId"));
        cat.addProperty("name", Store.str(a, "cateName"));
        o.add("category", cat);
        o.addProperty("read", Store.num(a, "readCount"));
        o.addProperty("appoint", s.where("articleLikes", "articleId", id).size());
        o.addProperty("hasAppoint", viewer != null && s.has("articleLikes", "articleId", id, "userId", viewer));
        o.addProperty("favo", s.where("articleFavorites", "articleId", id).size());
        o.addProperty("hasAddFavo", viewer != null && s.has("articleFavorites", "articleId", id, "userId", viewer));
        o.addProperty("fnCommentNum", s.where("comments", "targetType", "article", "targetId", id).size());
        return o;
    }

    private static final String NOT_LOGGED_IN = "您尚未登录，请先登录";

    /** Article detail (bean/ArticleDetailsBean), like, favourite, share, subscribe to the author; its web page. */
    private static void registerArticle() {
        // GET /cactus/sysArticle/getArticleInfo?uId&aId -> {art: ArticleDetailsBean}
        path("/cactus/sysArticle/getArticleInfo", r -> {
            Store s = Store.get();
            JsonObject a = s.find("articles", "id", r.p("aId"));
            if (a == null) {
                return fail("文章不存在");
            }
            String id = Store.str(a, "id");
            String viewer = r.p("uId", "");
            String authorId = Store.str(a, "authorId");
            JsonObject author = s.user(authorId);
            JsonObject art = new JsonObject();
            art.addProperty("id", id);
            art.addProperty("title", Store.str(a, "title"));
            art.addProperty("authorId", authorId);
            art.addProperty("authorName", Store.str(author, "userName"));
            art.addProperty("userHeadImgUrl", Store.str(author, "headImg"));
            art.addProperty("userIdentity", Store.str(author, "occupation"));
            art.addProperty("userNewAuth", Store.str(author, "auth"));
            art.addProperty("subscribeCount", String.valueOf(s.where("follows", "targetId", authorId).size()));
            art.addProperty("isSubscribe", !viewer.isEmpty() && s.has("follows", "userId", viewer, "targetId", authorId));
            art.addProperty("articleTitleImgUrl", Store.str(a, "coverImg"));
            art.addProperty("articleDesc", Store.str(a, "desc"));
            art.addProperty("isVideo", "true".equals(Store.str(a, "isVideo")));
            art.addProperty("videoUrl", Store.str(a, "videoUrl"));
            art.addProperty("cartName", Store.str(a, "cateName"));
            art.addProperty("readCount", Store.num(a, "readCount"));
            art.addProperty("shareCount", Store.num(a, "shareCount"));
            art.addProperty("appointCount", s.where("articleLikes", "articleId", id).size());
            art.addProperty("isAppoint", !viewer.isEmpty() && s.has("articleLikes", "articleId", id, "userId", viewer));
            art.addProperty("favoriteCount", s.where("articleFavorites", "articleId", id).size());
            art.addProperty("isFavorite", !viewer.isEmpty() && s.has("articleFavorites", "articleId", id, "userId", viewer));
            art.addProperty("commentCount", s.where("comments", "targetType", "article", "targetId", id).size());
            art.addProperty("sharePageUrl", Store.str(a, "detailUrl"));
            art.addProperty("fnCreateDate", 0);
            JsonObject data = new JsonObject();
            data.add("art", art);
            return ok(data);
        });

        // servlet UserArticleFavoriteServlet action=appoint {articleId,userId,token}
        action("UserArticleFavoriteServlet", "appoint", r -> {
            JsonObject a = Store.get().find("articles", "id", r.p("articleId"));
            if (r.user() == null) {
                return fail(NOT_LOGGED_IN);
            }
            if (a == null) {
                return fail("文章不存在");
            }
            if (Store.get().has("articleLikes", "articleId", r.p("articleId"), "userId", r.uid())) {
                return fail("您已点赞或者已收藏");
            }
            Store.get().addRow("articleLikes", "articleId", r.p("articleId"), "userId", r.uid(), "date", Store.now());
            PersonalApi.notify(Store.str(a, "authorId"), r.uid(), "praise",
                    "赞了你的文章", r.p("articleId"), 6); // the like list opens 6 as the article's comments
            return ok(null, "点赞成功");
        });

        // servlet UserArticleFavoriteServlet action=cancelAppoint {articleId,userId,token}: takes the user's like back
        action("UserArticleFavoriteServlet", "cancelAppoint", r -> {
            if (r.user() == null) {
                return fail(NOT_LOGGED_IN);
            }
            if (Store.get().removeWhere("articleLikes", "articleId", r.p("articleId"), "userId", r.uid()) == 0) {
                return fail("您未点赞无法取消");
            }
            return ok(null, "取消点赞成功");
        });

        // servlet UserArticleFavoriteServlet action=getList {currentPageIndex,pageSize,userId,token} -> List<ShoucangModel>:
        // the articles the user favourited, newest first
        action("UserArticleFavoriteServlet", "getList", loggedIn(r -> {
            List<JsonObject> favs = new ArrayList<>(Store.get().where("articleFavorites", "userId", r.uid()));
            favs.sort((x, y) -> Store.str(y, "date").compareTo(Store.str(x, "date")));
            JsonArray l = new JsonArray();
            for (JsonObject f : Store.page(favs, r.pInt("currentPageIndex", 0), r.pInt("pageSize", 20))) {
                JsonObject a = Store.get().find("articles", "id", Store.str(f, "articleId"));
                if (a != null) {
                    JsonObject o = new JsonObject();
                    o.add("article", item(a, r.uid()));
                    l.add(o);
                }
            }
            return ok(l);
        }));

        // servlet UserArticleFavoriteServlet action=share {articleId,userId,token}: counts a share
        action("UserArticleFavoriteServlet", "share", r -> {
            JsonObject a = Store.get().find("articles", "id", r.p("articleId"));
            if (a == null) {
                return fail("文章不存在");
            }
            Store.inc(a, "shareCount", 1);
            return ok(null);
        });

        // GET /cactus/topNews/noteShare?id: counts a share
        path("/cactus/topNews/noteShare", r -> {
            JsonObject a = Store.get().find("articles", "id", r.p("id"));
            if (a == null) {
                return fail("文章不存在");
            }
            Store.inc(a, "shareCount", 1);
            return ok(null);
        });

        // POST /cactus/sysArticle/addFavorite {articleId,customerId,token}
        path("/cactus/sysArticle/addFavorite", r -> {
            if (r.user() == null) {
                return fail(NOT_LOGGED_IN);
            }
            if (Store.get().find("articles", "id", r.p("articleId")) == null) {
                return fail("文章不存在");
            }
            if (Store.get().has("articleFavorites", "articleId", r.p("articleId"), "userId", r.uid())) {
                return fail("您已收藏");
            }
            Store.get().addRow("articleFavorites", "articleId", r.p("articleId"), "userId", r.uid(), "date", Store.now());
            return ok(null, "收藏成功");
        });

        // POST /cactus/sysArticle/delFavorite {articleId,customerId,token}
        path("/cactus/sysArticle/delFavorite", r -> {
            if (r.user() == null) {
                return fail(NOT_LOGGED_IN);
            }
            if (Store.get().removeWhere("articleFavorites", "articleId", r.p("articleId"), "userId", r.uid()) == 0) {
                return fail("您未收藏无法取消");
            }
            return ok(null, "取消收藏成功");
        });

        // servlet UserCustomerServlet action=getFocus {userId (the reader), isInstitution (the author)}: subscribe
        action("UserCustomerServlet", "getFocus", r -> {
            String me = r.p("userId");
            String author = r.p("isInstitution");
            if (me == null || me.isEmpty() || Store.get().user(me) == null) {
                return fail(NOT_LOGGED_IN);
            }
            if (Store.get().user(author) == null) {
                return fail("作者不存在");
            }
            if (Store.get().has("follows", "userId", me, "targetId", author)) {
                return fail("您已订阅");
            }
            Store.get().addRow("follows", "userId", me, "targetId", author, "date", Store.now());
            PersonalApi.notify(author, me, "subscribe", "订阅了你", me, 0);
            return ok(null, "订阅成功");
        });

        // servlet UserCustomerServlet action=getFocusOrNot {customerId, doctorId} -> Msg whose status tells whether
        // subscribed; not subscribed carries no message (no error to show: the callers read the status)
        action("UserCustomerServlet", "getFocusOrNot", r -> Store.get().has("follows", "userId", r.p("customerId"), "targetId", r.p("doctorId"))
                ? ok(null, "已订阅") : fail(""));

        // servlet UserCustomerServlet action=delFocus {customerId, doctorId}: unsubscribe
        action("UserCustomerServlet", "delFocus", r -> {
            if (Store.get().removeWhere("follows", "userId", r.p("customerId"), "targetId", r.p("doctorId")) == 0) {
                return fail("您未订阅");
            }
            return ok(null, "取消订阅成功");
        });

        // the article's web page (HomeEditeDetailActivity's WebView): /h5/article/{id}.html
        page("/h5/article/", r -> {
            String name = r.path.substring("/h5/article/".length()).replace(".html", "");
            return articlePage(Store.get().find("articles", "id", name));
        });
        // servlet SysArticleServlet action=preview&artId: the same page (an article opened without its detialUrl)
        page("/servlet/SysArticleServlet?action=preview", r -> articlePage(Store.get().find("articles", "id", r.p("artId"))));
    }

    static String articlePage(JsonObject a) {
        if (a == null) {
            return null;
        }
        return "<html><head><meta charset=\"utf-8\"><title>" + Store.str(a, "title") + "</title></head><body>"
                + "<h1>" + Store.str(a, "title") + "</h1>"
                + "<p>" + Store.str(a, "cateName") + "</p>"
                + "<img src=\"" + Store.str(a, "coverImg") + "\"/>"
                + "<p>" + (Store.str(a, "content") == null ? Store.str(a, "name") : Store.str(a, "content")) + "</p>"
                + "</body></html>";
    }

    /**
     * Comments on an article (BBSDetailActivity): the list (newest first), the hot ones (most liked), writing,
     * replying, deleting one's own and liking one. Stored in "comments" with targetType "article"; likes of them
     * in "articleCommentLikes".
     */
    private static void registerComments() {
        // servlet UserBbsServlet action=getMineBBS {articleId,userId,index (from 0),pageSize,token} -> List<CommentArticleModel>
        action("UserBbsServlet", "getMineBBS", r -> {
            List<JsonObject> l = new ArrayList<>(Store.get().where("comments", "targetType", "article", "targetId", r.p("articleId")));
            l.sort((x, y) -> Store.str(y, "createDate").compareTo(Store.str(x, "createDate")));
            return ok(articleComments(Store.page(l, r.pInt("index", 0), r.pInt("pageSize", 15)), r.uid()));
        });

        // servlet UserBbsServlet action=getHots {articleId,index,pageSize,token} -> List<CommentArticleModel>: liked ones, most liked first
        action("UserBbsServlet", "getHots", r -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject c : Store.get().where("comments", "targetType", "article", "targetId", r.p("articleId"))) {
                if (commentLikes(c) > 0) {
                    l.add(c);
                }
            }
            l.sort((x, y) -> commentLikes(y) - commentLikes(x));
            return ok(articleComments(Store.page(l, r.pInt("index", 0), r.pInt("pageSize", 5)), r.uid()));
        });

        // servlet UserCommentServlet action=add {bbsId (an article or a post),userId,token,content,parentId (the user replied to)}
        action("UserCommentServlet", "add", r -> {
            if (r.user() == null) {
                return r.uid() == null ? fail(NOT_LOGGED_IN) : expired();
            }
            Store s = Store.get();
            String content = r.p("content", "").trim();
            if (content.isEmpty()) {
                return fail("评论内容不能为空");
            }
            String type = s.find("articles", "id", r.p("bbsId")) != null ? "article"
                    : s.find("posts", "id", r.p("bbsId")) != null ? "bbs" : null;
            if (type == null) {
                return fail("内容不存在");
            }
            JsonObject c = s.addRow("comments", "id", s.newId("comments", "id"), "targetType", type, "targetId", r.p("bbsId"),
                    "userId", r.uid(), "toUserId", r.p("parentId", ""), "content", content, "createDate", Store.now());
            CommunityApi.notifyComment(r.uid(), type, r.p("bbsId"), r.p("parentId", ""), content);
            return ok(articleComment(c, r.uid()), "评论成功");
        });

        // servlet UserCommentServlet action=remove {bbsId,commentId,userId,token}: one's own comment
        action("UserCommentServlet", "remove", r -> {
            if (r.user() == null) {
                return r.uid() == null ? fail(NOT_LOGGED_IN) : expired();
            }
            JsonObject c = Store.get().find("comments", "id", r.p("commentId"));
            if (c == null || !Store.str(c, "targetId").equals(r.p("bbsId"))) {
                return fail("评论不存在");
            }
            if (!r.uid().equals(Store.str(c, "userId"))) {
                return fail("只能删除自己的评论");
            }
            Store.get().all("comments").remove(c);
            return ok(null, "删除成功");
        });

        // servlet UserBbsReportServlet action=reportValue {bbsId (the reported user),content ("评论"/"帖子"),reportValue (the
        // comment or post id),type,userId,token}: as all callers pass them; kept in "reports" once per user and item
        action("UserBbsReportServlet", "reportValue", r -> {
            if (r.user() == null) {
                return r.uid() == null ? fail(NOT_LOGGED_IN) : expired();
            }
            boolean comment = "评论".equals(r.p("content"));
            return CommunityApi.report(r, comment ? "comment" : "post", r.p("reportValue"), comment ? "comments" : "posts");
        });

        // servlet UserArticleFavoriteServlet action=commAppoint {userId,commentId,token}: likes a comment once
        action("UserArticleFavoriteServlet", "commAppoint", r -> {
            if (r.user() == null) {
                return r.uid() == null ? fail(NOT_LOGGED_IN) : expired();
            }
            Store s = Store.get();
            if (s.find("comments", "id", r.p("commentId")) == null) {
                return fail("评论不存在");
            }
            if (s.has("articleCommentLikes", "userId", r.uid(), "commentId", r.p("commentId"))) {
                return fail("您已点赞");
            }
            s.addRow("articleCommentLikes", "commentId", r.p("commentId"), "userId", r.uid(), "date", Store.now());
            return ok(null, "点赞成功");
        });
    }

    private static int commentLikes(JsonObject c) {
        return Store.get().where("articleCommentLikes", "commentId", Store.str(c, "id")).size();
    }

    private static JsonArray articleComments(List<JsonObject> l, String viewer) {
        JsonArray a = new JsonArray();
        for (JsonObject c : l) {
            a.add(articleComment(c, viewer));
        }
        return a;
    }

    /** A comment as bean/CommentArticleModel (writer and toUser as model/UserModel). */
    private static JsonObject articleComment(JsonObject c, String viewer) {
        Store s = Store.get();
        JsonObject o = new JsonObject();
        o.addProperty("id", Store.str(c, "id"));
        o.addProperty("bbsId", Store.str(c, "targetId"));
        o.addProperty("content", Store.str(c, "content"));
        o.addProperty("createDate", Store.str(c, "createDate"));
        o.addProperty("appointNum", commentLikes(c));
        o.addProperty("isAppoint", viewer != null && s.has("articleCommentLikes", "userId", viewer, "commentId", Store.str(c, "id")) ? 1 : 0);
        o.addProperty("recommend", 0);
        JsonObject w = s.user(Store.str(c, "userId"));
        o.add("writer", w == null ? null : AccountApi.publicView(w, viewer));
        JsonObject to = s.user(Store.str(c, "toUserId"));
        o.add("toUser", to == null ? null : AccountApi.publicView(to, viewer));
        return o;
    }

    /** One article category (HomeClassifyActivity2): its sub-categories (tabs), articles, banner. */
    private static void registerCategory() {
        // GET /cactus/sysArticle/getArticleCartList?id -> List<HomeClassifyBean> (the sub-categories)
        path("/cactus/sysArticle/getArticleCartList", r -> {
            JsonArray l = new JsonArray();
            for (JsonObject c : Store.get().where("categories", "parentId", r.p("id"))) {
                JsonObject o = new JsonObject();
                o.addProperty("id", Store.str(c, "id"));
                o.addProperty("name", Store.str(c, "name"));
                o.addProperty("coverImg", Store.str(c, "img"));
                l.add(o);
            }
            return ok(l);
        });

        // GET /cactus/sysArticle/getCartArticleList?id&pageIndex (from 0)&type ("new" = newest first, else most read)
        path("/cactus/sysArticle/getCartArticleList", r -> {
            String id = r.p("id");
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject a : Store.get().all("articles")) {
                JsonObject c = Store.get().find("categories", "id", Store.str(a, "cateId"));
                if (id != null && (id.equals(Store.str(a, "cateId")) || id.equals(Store.str(c, "parentId")))) {
                    l.add(classify(a));
                }
            }
            if ("new".equals(r.p("type"))) {
                l.sort((x, y) -> Store.str(y, "createDate").compareTo(Store.str(x, "createDate")));
            } else {
                l.sort((x, y) -> Store.num(y, "readCount") - Store.num(x, "readCount"));
            }
            for (JsonObject o : l) {
                o.remove("createDate");
            }
            return ok(Store.arr(Store.page(l, r.pInt("pageIndex", 0), 10)));
        });

        // GET /cactus/sysArticle/articleCateBanner -> List<ShufflingImgBean>
        path("/cactus/sysArticle/articleCateBanner", r -> ok(Store.arr(Store.get().all("articleBanners"))));
    }

    /** Wallpapers (WallPaperActivity, WallPaperDetailActivity): pages of groups, the banner. */
    private static void registerWallpaper() {
        // GET /cactus/sysWallpaper/getWallpaperListForNewVersion?pageIndex (from 0)&phoneType&imgScale -> List<WallPaperBean>
        path("/cactus/sysWallpaper/getWallpaperListForNewVersion", r -> {
            // one WallPaperBean is one row of the list: up to four wallpapers (WallPaperAdapter counts rows of four)
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject w : Store.get().all("wallpapers")) {
                if (rows.isEmpty() || rows.get(rows.size() - 1).getAsJsonArray("wallpaperViews").size() == 4) {
                    JsonObject row = new JsonObject();
                    row.addProperty("groupId", Store.str(w, "groupId"));
                    row.add("wallpaperViews", new JsonArray());
                    rows.add(row);
                }
                JsonObject v = new JsonObject();
                v.addProperty("id", Store.str(w, "id"));
                v.addProperty("title", Store.str(w, "title"));
                v.addProperty("bigImg", Store.str(w, "imgUrl"));
                v.addProperty("snapImg", Store.str(w, "imgUrl"));
                rows.get(rows.size() - 1).getAsJsonArray("wallpaperViews").add(v);
            }
            return ok(Store.arr(Store.page(rows, r.pInt("pageIndex", 0), 4)));
        });

        // servlet SysWallpaperServlet action=getList {pageIndex (from 0),phoneType,imgScale,userId,token} -> List<WallpaperMapBean>:
        // the wallpapers by group (WallpaperFragment)
        action("SysWallpaperServlet", "getList", r -> {
            java.util.Map<String, JsonObject> groups = new java.util.LinkedHashMap<>();
            for (JsonObject w : Store.get().all("wallpapers")) {
                JsonObject g = groups.computeIfAbsent(Store.str(w, "groupId"), k -> {
                    JsonObject o = new JsonObject();
                    o.addProperty("fnId", k);
                    o.addProperty("isUse", 1);
                    o.add("wallpapers", new JsonArray());
                    return o;
                });
                JsonObject v = new JsonObject();
                v.addProperty("fnId", Store.str(w, "id"));
                v.addProperty("groupId", Store.str(w, "groupId"));
                v.addProperty("fnTitle", Store.str(w, "title"));
                v.addProperty("snapImg", Store.str(w, "imgUrl"));
                g.getAsJsonArray("wallpapers").add(v);
            }
            return ok(Store.arr(Store.page(new ArrayList<>(groups.values()), r.pInt("pageIndex", 0), 10)));
        });

        // servlet SysWallpaperServlet action=getBanner -> List<WallpaperHeadMapBean>
        action("SysWallpaperServlet", "getBanner", r -> ok(Store.arr(Store.get().all("wallpaperBanners"))));
    }

    /** Daily sign-in (RiQianActivity): today's card; the first call of a day records the sign-in and its points. */
    private static void registerCheckin() {
        // POST /cactus/checkin/today {customerId, token} -> RiQianBean
        path("/cactus/checkin/today", r -> {
            JsonObject me = r.user();
            if (me == null) {
                return r.uid() == null ? fail(NOT_LOGGED_IN) : expired();
            }
            Store s = Store.get();
            String day = Store.now().substring(0, 10);
            if (!s.has("checkins", "userId", r.uid(), "day", day)) {
                s.addRow("checkins", "userId", r.uid(), "day", day, "points", String.valueOf(CHECKIN_POINTS), "date", Store.now());
                Store.inc(me, "integral", CHECKIN_POINTS);
            }
            List<JsonObject> cards = s.all("checkinCards");
            JsonObject card = cards.isEmpty() ? new JsonObject() : cards.get(s.where("checkins", "userId", r.uid()).size() % cards.size()).deepCopy();
            card.addProperty("checkInAlert", false);
            // the day of the card (SignInBean: year, month, day)
            card.addProperty("year", day.substring(0, 4));
            card.addProperty("month", day.substring(5, 7));
            card.addProperty("day", day.substring(8, 10));
            return ok(card);
        });
    }

    /** Points that one day's sign-in adds to the user's integral. */
    static final int CHECKIN_POINTS = 5;

    static JsonObject articleWaterFall(JsonObject a) {
        JsonObject o = new JsonObject();
        o.addProperty("id", Store.str(a, "id"));
        o.addProperty("name", Store.str(a, "name"));
        o.addProperty("cateName", Store.str(a, "cateName"));
        o.addProperty("coverImg", Store.str(a, "coverImg"));
        o.addProperty("detailUrl", Store.str(a, "detailUrl"));
        o.addProperty("readCount", Store.num(a, "readCount"));
        return o;
    }

    /** An article as bean/HomeClassifyBean (id, name, title, readCount, coverImg, cateName, isVideo, detailUrl, hasComment, imageUrl). */
    static JsonObject classify(JsonObject a) {
        JsonObject o = articleWaterFall(a);
        o.addProperty("title", Store.str(a, "title"));
        o.addProperty("isVideo", "true".equals(Store.str(a, "isVideo")));
        o.addProperty("hasComment", Store.num(a, "hasComment"));
        o.addProperty("imageUrl", Store.str(a, "coverImg"));
        o.addProperty("createDate", Store.str(a, "createDate"));
        // the in-app detail page loads its web content from the app host + this path
        o.addProperty("detailUrl", pagePath(a));
        return o;
    }

    /** The path of an article's web page (its detailUrl without the host), e.g. /h5/article/2001.html. */
    static String pagePath(JsonObject a) {
        String u = Store.str(a, "detailUrl");
        if (u == null) {
            return "/h5/article/" + Store.str(a, "id") + ".html";
        }
        return URI.create(u).getRawPath();
    }
}
