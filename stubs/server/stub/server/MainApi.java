package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import static stub.server.StubServer.expired;
import static stub.server.StubServer.fail;
import static stub.server.StubServer.ok;
import static stub.server.StubServer.path;

/**
 * Part of the server stand-in (stubs/server): the newer main screen (com.calverio.life.MainActivity)
 * and its tabs — discovery counts, the discovery tab's pop-ups (live reminder, notify tips, live
 * preview, renewal, prize winner + the winner's address), the 活动 tab's banner and sections, the
 * live-room member check.
 * Seed keys: "popups" (one row a pop-up: kind, customerId, CheckLiveDialog fields), "collegeBanners",
 * "collegeSections"; written here: "winnerAddresses".
 */
final class MainApi {
    private MainApi() {
    }

    /** Fields of a pop-up row that are not part of the app's CheckLiveDialog. */
    private static final String[] OWN = {"kind", "customerId", "shown", "addressRegistered", "id"};

    static void register() {
        // GET /cactus/search/total/discovery -> FindSearchCount {article, flower, wallpaper}
        // Only the newer screens (Retrofit) ask this; the discovery tab builds its pages in onFinish.
        path("/cactus/search/total/discovery", r -> {
            Store s = Store.get();
            JsonObject o = new JsonObject();
            o.addProperty("article", s.all("articles").size());
            o.addProperty("flower", s.all("plants").size());
            o.addProperty("wallpaper", s.all("wallpapers").size());
            return ok(o);
        });

        // discovery tab pop-ups, each GET (customerId, token) -> List<CheckLiveDialog>.
        // A pop-up is answered once (then marked shown); the prize-winner one until its address is in.
        path("/cactus/live/reserve/check", r -> popups(r, "liveReserve"));
        path("/cactus/customer/check/notify/tip", r -> popups(r, "notify"));
        path("/cactus/window/popup/app/home/live/prepare", r -> popups(r, "livePrepare"));
        path("/cactus/window/popup/app/home/event/renewal", r -> popups(r, "renewal"));
        path("/cactus/window/popup/app/home/event/winner", r -> popups(r, "winner"));

        // POST /cactus/marketing/event/winner/address/register (winnerId, name, mobile, receiveAddress, customerId, token)
        path("/cactus/marketing/event/winner/address/register", r -> {
            JsonObject u = r.user();
            if (u == null) {
                return r.uid() == null ? fail("请先登录") : expired();
            }
            JsonObject w = null;
            for (JsonObject p : Store.get().where("popups", "kind", "winner", "customerId", r.uid())) {
                if (Store.str(p, "winnerId").equals(r.p("winnerId", ""))) {
                    w = p;
                }
            }
            if (w == null) {
                return fail("没有这条中奖记录");
            }
            if (w.has("addressRegistered") && w.get("addressRegistered").getAsBoolean()) {
                return fail("已经填写过收货信息");
            }
            String name = r.p("name", "").trim();
            String mobile = r.p("mobile", "").trim();
            String addr = r.p("receiveAddress", "").trim();
            if (name.isEmpty() || mobile.isEmpty() || addr.isEmpty()) {
                return fail("请填写完整的收货信息");
            }
            Store.get().addRow("winnerAddresses", "winnerId", Store.str(w, "winnerId"), "customerId", r.uid(),
                    "name", name, "mobile", mobile, "receiveAddress", addr, "date", Store.now());
            w.addProperty("addressRegistered", true);
            return ok(null, "提交成功");
        });

        // GET /cactus/live/room/safety (liveId, customerId, token) -> {isPass}: members only, and the session's
        // anchor (the user's "no") enters his own room
        path("/cactus/live/room/safety", r -> {
            JsonObject u = r.user();
            if (u == null) {
                return r.uid() == null ? fail("请先登录") : expired();
            }
            JsonObject live = Store.get().find("lives", "liveId", r.p("liveId", ""));
            JsonObject o = new JsonObject();
            o.addProperty("isPass", u.has("isMembership") && u.get("isMembership").getAsBoolean()
                    || live != null && java.util.Objects.equals(Store.str(u, "no"), Store.str(live, "anchorId")));
            return ok(o);
        });

        // GET /cactus/train/getTopBannerList?city -> List<BannerBean> (活动 tab banner)
        path("/cactus/train/getTopBannerList", r -> {
            String city = r.p("city", "");
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject b : Store.get().all("collegeBanners")) {
                String c = Store.str(b, "city");
                if (c.isEmpty() || city.isEmpty() || c.equals(city)) {
                    JsonObject o = b.deepCopy();
                    o.remove("city");
                    l.add(o);
                }
            }
            return ok(Store.arr(l));
        });

        // GET /cactus/train/portal/v2?city&index -> List<CollegeBean> (活动 tab sections, 10 a page);
        // a section's model: the trainClasses of its category (holderId), as /cactus/train/more lists them
        path("/cactus/train/portal/v2", r -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject sec : Store.page(Store.get().all("collegeSections"), r.pInt("index", 0), 10)) {
                JsonObject o = sec.deepCopy();
                JsonArray model = new JsonArray();
                for (JsonObject c : Store.get().where("trainClasses", "category", Store.str(sec, "holderId"))) {
                    model.add(EventsApi.collegeItem(c));
                }
                o.add("model", model);
                o.addProperty("total", model.size());
                l.add(o);
            }
            return ok(Store.arr(l));
        });
    }

    private static JsonObject popups(Req r, String kind) {
        JsonObject u = r.user();
        if (u == null) {
            return r.uid() == null ? fail("请先登录") : expired();
        }
        JsonArray a = new JsonArray();
        for (JsonObject p : Store.get().where("popups", "kind", kind, "customerId", r.uid())) {
            boolean winner = "winner".equals(kind);
            if (winner ? p.has("addressRegistered") && p.get("addressRegistered").getAsBoolean()
                    : p.has("shown") && p.get("shown").getAsBoolean()) {
                continue;
            }
            JsonObject o = p.deepCopy();
            for (String f : OWN) {
                o.remove(f);
            }
            a.add(o);
            if (!winner) {
                p.addProperty("shown", true);
            }
        }
        return ok(a);
    }
}
