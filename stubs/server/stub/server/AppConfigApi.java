package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import static stub.server.StubServer.action;
import static stub.server.StubServer.ok;
import static stub.server.StubServer.path;

/**
 * Part of the server stand-in (stubs/server): app config — start-page covers (splash ads), version
 * check, wallpaper click log.
 */
final class AppConfigApi {
    private AppConfigApi() {
    }

    static void register() {
        // {TaiHu}/servlet/HomeServlet action=findStartPic type=1 -> List<PushPageBean> (StartActivity/PushPage)
        action("findStartPic", r -> {
            JsonArray a = new JsonArray();
            for (JsonObject c : Store.get().all("covers")) {
                JsonObject o = c.deepCopy();
                o.addProperty("currentCount", Store.num(c, "shown"));
                o.remove("shown");
                a.add(o);
            }
            return ok(a);
        });

        // GET /cactus/app/update/inspect -> VersionUpdateBean
        path("/cactus/app/update/inspect", r -> ok(Store.get().one("appVersion")));

        // servlet SysWallpaperServlet action=wallpaperLog {userId,wallpaperId,type,token}
        action("wallpaperLog", r -> {
            Store.get().addRow("wallpaperLogs", "userId", r.uid() == null ? "" : r.uid(),
                    "wallpaperId", r.p("wallpaperId", ""), "type", r.p("type", ""), "date", Store.now());
            return ok(null);
        });
    }
}
