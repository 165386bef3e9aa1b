package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import static stub.server.StubServer.fail;
import static stub.server.StubServer.ok;
import static stub.server.StubServer.path;

/**
 * Part of the server stand-in (stubs/server): home tab — the home page plates (HomeBean2), the
 * recommended article list (HomeClassifyBean), article read counts.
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
                    o.addProperty("detailUrl", Store.str(a, "detailUrl"));
                    o.addProperty("imgUrl", Store.str(a, "coverImg"));
                    o.addProperty("type", "0"); // 0 = the app's own article page
                    fa.add(o);
                } else if (wa.size() < 4) {
                    wa.add(articleWaterFall(a));
                }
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
            if (a == null) {
                return fail("文章不存在");
            }
            Store.inc(a, "readCount", 1);
            Store.get().addRow("readLogs", "articleId", Store.str(a, "id"), "userId", r.p("userId", ""), "date", Store.now());
            return ok(null);
        });
    }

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
        return o;
    }
}
