package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import static stub.server.StubServer.expired;
import static stub.server.StubServer.fail;
import static stub.server.StubServer.ok;
import static stub.server.StubServer.page;
import static stub.server.StubServer.path;

/**
 * Part of the server stand-in (stubs/server): the newer main screen's Article tab (core.find.ArticleFragment)
 * and its pages — the daily flower ("一日一花": categories, lists, detail with its web page, likes), the plant
 * encyclopedia ("认识植物": categories, plants, the new-content timestamp) and the wallpapers (list and
 * timestamp). Data: seed keys dayFindCategories, flowers, plantCategories, plants, wallpapers; likes go to
 * flowerLikes, and each detail call counts a view in the flower's seenVal.
 */
final class FindApi {
    private FindApi() {
    }

    private static final String NOT_LOGGED_IN = "您尚未登录，请先登录";

    static void register() {
        registerDayFind();
        registerPlants();
        registerWallpaper();
    }

    /** The daily flower: categories (tabs), a category's list, the detail and its web page, likes. */
    private static void registerDayFind() {
        // GET /cactus/article/v2/category/list -> List<MainCategory>
        path("/cactus/article/v2/category/list", r -> ok(Store.arr(Store.get().all("dayFindCategories"))));

        // GET /cactus/article/v2/list/v2?index (from 0)&categoryId&type ("new" = newest first, else most seen) -> List<DayFindBean>
        path("/cactus/article/v2/list/v2", r -> {
            List<JsonObject> l = new ArrayList<>(Store.get().where("flowers", "categoryId", r.p("categoryId")));
            if ("new".equals(r.p("type"))) {
                l.sort((x, y) -> Store.str(y, "date").compareTo(Store.str(x, "date")));
            } else {
                l.sort((x, y) -> Store.num(y, "seenVal") - Store.num(x, "seenVal"));
            }
            JsonArray a = new JsonArray();
            for (JsonObject f : Store.page(l, r.pInt("index", 0), 10)) {
                a.add(dayFind(f));
            }
            return ok(a);
        });

        // GET /cactus/article/v2/detail?id (customerId, token) -> DayFindDetailBean; counts a view
        path("/cactus/article/v2/detail", r -> {
            JsonObject f = Store.get().find("flowers", "id", r.p("id"));
            if (f == null) {
                return fail("内容不存在");
            }
            Store.inc(f, "seenVal", 1);
            JsonObject o = dayFind(f);
            o.addProperty("videoUrl", Store.str(f, "videoUrl"));
            o.addProperty("liked", r.user() != null && Store.get().has("flowerLikes", "flowerId", Store.str(f, "id"), "userId", r.uid()));
            return ok(o);
        });

        // POST /cactus/article/v2/like?id (customerId, token) -> LikeReturn {likeCount}; once per user
        path("/cactus/article/v2/like", r -> {
            if (r.user() == null) {
                return r.uid() == null ? fail(NOT_LOGGED_IN) : expired();
            }
            JsonObject f = Store.get().find("flowers", "id", r.p("id"));
            if (f == null) {
                return fail("内容不存在");
            }
            if (Store.get().has("flowerLikes", "flowerId", r.p("id"), "userId", r.uid())) {
                return fail("您已点赞");
            }
            Store.get().addRow("flowerLikes", "flowerId", r.p("id"), "userId", r.uid(), "date", Store.now());
            JsonObject o = new JsonObject();
            o.addProperty("likeCount", likes(f));
            return ok(o, "点赞成功");
        });

        // the flower's web page (DayFindDetailActivity's WebView): /h5/flower/{id}.html
        page("/h5/flower/", r -> {
            JsonObject f = Store.get().find("flowers", "id", r.path.substring("/h5/flower/".length()).replace(".html", ""));
            if (f == null) {
                return null;
            }
            return "<html><head><meta charset=\"utf-8\"><title>" + Store.str(f, "title") + "</title></head><body>"
                    + "<h1>" + Store.str(f, "title") + "</h1><img src=\"" + Store.str(f, "coverImage") + "\"/>"
                    + "<p>" + Store.str(f, "intro") + "</p></body></html>";
        });
    }

    /** A wallpaper as bean/WallPaper. */
    static JsonObject wallPaper(JsonObject w) {
        JsonObject o = new JsonObject();
        o.addProperty("id", Store.str(w, "id"));
        o.addProperty("title", Store.str(w, "title"));
        o.addProperty("bigImg", Store.str(w, "imgUrl"));
        o.addProperty("snapImg", Store.str(w, "imgUrl"));
        o.addProperty("isNew", false);
        return o;
    }

    /** A flower as bean/DayFindBean. */
    static JsonObject dayFind(JsonObject f) {
        String date = Store.str(f, "date");
        JsonObject o = new JsonObject();
        o.addProperty("id", Store.str(f, "id"));
        o.addProperty("title", Store.str(f, "title"));
        o.addProperty("intro", Store.str(f, "intro"));
        o.addProperty("coverImage", Store.str(f, "coverImage"));
        o.addProperty("category", category(f));
        o.addProperty("isVideo", "true".equals(Store.str(f, "isVideo")));
        o.addProperty("pageUrl", pageUrl(f));
        o.addProperty("shareUrl", pageUrl(f));
        o.addProperty("seenVal", Store.num(f, "seenVal"));
        o.addProperty("seenTxt", String.valueOf(Store.num(f, "seenVal")));
        o.addProperty("seenTxtV2", String.valueOf(Store.num(f, "seenVal")));
        o.addProperty("likeVal", likes(f));
        o.addProperty("likeTxtV2", String.valueOf(likes(f)));
        o.addProperty("month", date.substring(5, 7));
        o.addProperty("day", date.substring(8, 10));
        o.addProperty("isToday", date.equals(Store.now().substring(0, 10)));
        Calendar c = Calendar.getInstance();
        c.set(Integer.parseInt(date.substring(0, 4)), Integer.parseInt(date.substring(5, 7)) - 1, Integer.parseInt(date.substring(8, 10)));
        o.addProperty("week", "周" + "日一二三四五六".charAt(c.get(Calendar.DAY_OF_WEEK) - 1));
        JsonObject share = new JsonObject();
        share.addProperty("caption", Store.str(f, "title"));
        share.addProperty("details", Store.str(f, "intro"));
        share.addProperty("link", pageUrl(f));
        share.addProperty("image", Store.str(f, "coverImage"));
        share.addProperty("icon", Store.str(f, "coverImage"));
        share.addProperty("type", 2);
        o.add("shareModel", share);
        return o;
    }

    private static String category(JsonObject f) {
        return Store.str(Store.get().find("dayFindCategories", "id", Store.str(f, "categoryId")), "name");
    }

    private static int likes(JsonObject f) {
        return Store.get().where("flowerLikes", "flowerId", Store.str(f, "id")).size();
    }

    private static String pageUrl(JsonObject f) {
        return "http://www.bloomhub.example/h5/flower/" + Store.str(f, "id") + ".html";
    }

    /** The plant encyclopedia: categories, a category's plants, the timestamp of the newest category. */
    private static void registerPlants() {
        // GET /cactus/flower/index?index (from 0) -> List<PlantsBean>
        path("/cactus/flower/index", r -> ok(Store.arr(Store.page(Store.get().all("plantCategories"), r.pInt("index", 0), 10))));

        // GET /cactus/flower/list?cid&index (from 0) -> List<PlantsListBean>
        path("/cactus/flower/list", r -> ok(Store.arr(Store.page(Store.get().where("plants", "categoryId", r.p("cid")), r.pInt("index", 0), 10))));

        // GET /cactus/msg/flower/timestamp -> PlantsNewBean {timestamp (the newest category's), isNew (any category new)}
        path("/cactus/msg/flower/timestamp", r -> {
            String newest = "0";
            boolean isNew = false;
            for (JsonObject c : Store.get().all("plantCategories")) {
                if (Long.parseLong(Store.str(c, "timestamp")) > Long.parseLong(newest)) {
                    newest = Store.str(c, "timestamp");
                }
                isNew |= "true".equals(Store.str(c, "isNew"));
            }
            JsonObject o = new JsonObject();
            o.addProperty("timestamp", newest);
            o.addProperty("isNew", isNew);
            return ok(o);
        });
    }

    /** Wallpapers of the Article tab (WallPagerFragment, WallPaperDetailActivity). */
    private static void registerWallpaper() {
        // GET /cactus/wallpaper/v2/index?index (from 0)&type&scale -> List<WallPaper>
        path("/cactus/wallpaper/v2/index", r -> {
            JsonArray a = new JsonArray();
            for (JsonObject w : Store.page(Store.get().all("wallpapers"), r.pInt("index", 0), 15)) {
                a.add(wallPaper(w));
            }
            return ok(a);
        });

        // GET /cactus/msg/wallpaper/timestamp -> data: the wallpapers' version (their number)
        path("/cactus/msg/wallpaper/timestamp", r -> ok(String.valueOf(Store.get().all("wallpapers").size())));
    }
}
