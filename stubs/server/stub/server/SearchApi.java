package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import static stub.server.StubServer.ok;
import static stub.server.StubServer.path;

/**
 * Part of the server stand-in (stubs/server): search of the discovery and study content —
 * the counts per kind, daily flowers, plants, wallpapers, study courses and share meetings whose text
 * holds the keyword. Reads the seed keys of the discovery tab ("flowers", "plants", "wallpapers") and the
 * study tab ("courses", "teachers"); its own seed key: "shareMeetings".
 */
final class SearchApi {
    private SearchApi() {
    }

    static void register() {
        // GET /cactus/search/count/discovery?keyword -> FindSearchCount {article, flower, wallpaper}
        path("/cactus/search/count/discovery", r -> {
            String k = r.p("keyword", "").trim();
            JsonObject o = new JsonObject();
            o.addProperty("article", matching("flowers", k, "title", "intro").size());
            o.addProperty("flower", matching("plants", k, "flowerName", "flowerLanguage").size());
            o.addProperty("wallpaper", matching("wallpapers", k, "title").size());
            return ok(o);
        });

        // GET /cactus/search/article/list?keyword&index -> List<DayFindBean> (10 a page)
        path("/cactus/search/article/list", r -> {
            JsonArray a = new JsonArray();
            for (JsonObject f : Store.page(matching("flowers", r.p("keyword", "").trim(), "title", "intro"), r.pInt("index", 0), 10)) {
                a.add(FindApi.dayFind(f));
            }
            return ok(a);
        });

        // GET /cactus/search/flower/list?keyword&index -> List<PlantsListBean> (10 a page)
        path("/cactus/search/flower/list", r -> ok(Store.arr(Store.page(
                matching("plants", r.p("keyword", "").trim(), "flowerName", "flowerLanguage"), r.pInt("index", 0), 10))));

        // GET /cactus/search/wallpaper/list?keyword&index&type&scale -> List<WallPaper> (15 a page)
        path("/cactus/search/wallpaper/list", r -> {
            JsonArray a = new JsonArray();
            for (JsonObject w : Store.page(matching("wallpapers", r.p("keyword", "").trim(), "title"), r.pInt("index", 0), 15)) {
                a.add(FindApi.wallPaper(w));
            }
            return ok(a);
        });

        // GET /cactus/search/subject/list?keyword&index -> List<StudyVideoModel>: courses (10 a page)
        path("/cactus/search/subject/list", r -> {
            JsonArray a = new JsonArray();
            for (JsonObject c : Store.page(matching("courses", r.p("keyword", "").trim(), "caption", "content"), r.pInt("index", 0), 10)) {
                a.add(StudyApi.courseItem(c));
            }
            return ok(a);
        });

        // GET /cactus/search/sharing/list?keyword&index -> List<SelectBean> {id, caption, teacher, coverImage, type}
        path("/cactus/search/sharing/list", r -> {
            JsonArray a = new JsonArray();
            for (JsonObject m : Store.page(matching("shareMeetings", r.p("keyword", "").trim(), "caption"), r.pInt("index", 0), 10)) {
                JsonObject t = Store.get().find("teachers", "teacherId", Store.str(m, "teacherId"));
                JsonObject o = new JsonObject();
                o.addProperty("id", Store.str(m, "id"));
                o.addProperty("caption", Store.str(m, "caption"));
                o.addProperty("teacher", Store.str(t, "teacherName"));
                o.addProperty("coverImage", Store.str(m, "coverImage"));
                o.addProperty("type", Store.num(m, "type"));
                a.add(o);
            }
            return ok(a);
        });
    }

    /** Rows of a collection one of whose fields holds the keyword; none for an empty keyword. */
    private static List<JsonObject> matching(String coll, String k, String... fields) {
        List<JsonObject> l = new ArrayList<>();
        if (k.isEmpty()) {
            return l;
        }
        for (JsonObject o : Store.get().all(coll)) {
            for (String f : fields) {
                String v = Store.str(o, f);
                if (v != null && v.contains(k)) {
                    l.add(o);
                    break;
                }
            }
        }
        return l;
    }
}
