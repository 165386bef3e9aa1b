package stub.server;

import com.google.gson.JsonObject;

import static stub.server.StubServer.action;
import static stub.server.StubServer.expired;
import static stub.server.StubServer.fail;
import static stub.server.StubServer.ok;
import static stub.server.StubServer.path;

/**
 * Part of the server stand-in (stubs/server): account — SMS code, log in / register with phone + code,
 * tokens, log out (notes/D-api.md "Account"). The SMS code is generated, logged and kept in the
 * store ({@link StubServer#lastSmsCode}).
 */
final class AccountApi {
    private AccountApi() {
    }

    static void register() {
        // POST /cactus/verifycode/login_v1 qmap{m,cc,mcc,...}; bind_v1 the same for binding a phone
        StubServer.Handler sendCode = r -> {
            String m = r.p("m", r.p("mobile"));
            if (m == null || m.trim().isEmpty()) {
                return fail("请输入手机号");
            }
            if (!m.trim().matches("\\d{5,15}")) {
                return fail("手机号格式不正确");
            }
            Store.get().sendSms(m.trim());
            return ok(null, "验证码已发送");
        };
        path("/cactus/verifycode/login_v1", sendCode);
        path("/cactus/verifycode/bind_v1", sendCode);

        // POST /cactus/customer/login?mobile= j{cc,mcc,vc,jpc,market,terminal} -> UserModel (registers a new phone)
        path("/cactus/customer/login", r -> {
            Store s = Store.get();
            String mobile = r.p("mobile");
            String vc = r.p("vc");
            if (mobile == null || mobile.isEmpty()) {
                return fail("请输入手机号");
            }
            if (vc == null || vc.isEmpty()) {
                return fail("请输入验证码");
            }
            if (!s.checkSms(mobile, vc)) {
                return fail("验证码错误");
            }
            JsonObject u = s.find("users", "mobile", mobile);
            if (u == null) {
                u = newUser(s, mobile, r.p("cc", "86"));
                u.addProperty("terminal", r.p("terminal", "Android"));
                u.addProperty("market", r.p("market", ""));
            }
            if (r.p("jpc") != null) {
                u.addProperty("jpushCode", r.p("jpc"));
            }
            s.newToken(u);
            return ok(self(u), "登录成功");
        });

        // POST /cactus/customer/logout?sign&deviceType&customerId&token
        path("/cactus/customer/logout", r -> {
            if (r.user() == null) {
                return expired();
            }
            Store.get().endSession(r.uid(), r.p("token"));
            return ok(null, "已退出登录");
        });

        // GET /cactus/customer/setDeviceSign?sign&deviceType (push token)
        path("/cactus/customer/setDeviceSign", r -> {
            JsonObject u = r.user();
            if (u == null) {
                return expired();
            }
            u.addProperty("deviceSign", r.p("sign", ""));
            u.addProperty("deviceType", r.p("deviceType", ""));
            return ok(null);
        });

        // old servlet: addAppstart (UserCustomerServlet) — counts app starts
        action("addAppstart", r -> {
            Store.get().addRow("appStarts", "userId", r.uid() == null ? "" : r.uid(), "terminal", r.p("terminal", ""),
                    "location", r.p("location", ""), "market", r.p("market", ""), "date", Store.now());
            return ok(null);
        });
    }

    static JsonObject newUser(Store s, String mobile, String cc) {
        JsonObject u = new JsonObject();
        String id = s.newId("users", "id");
        u.addProperty("id", id);
        u.addProperty("mobile", mobile);
        u.addProperty("countryCode", cc);
        u.addProperty("userName", "花友" + mobile.substring(Math.max(0, mobile.length() - 4)));
        u.addProperty("headImg", "http://img.example/UploadFiles/head_default_200x200.png");
        u.addProperty("sex", "");
        u.addProperty("city", "");
        u.addProperty("content", "");
        u.addProperty("auth", "");
        u.addProperty("level", 1);
        u.addProperty("integral", 0);
        u.addProperty("experience", 0);
        u.addProperty("articleCount", 0);
        u.addProperty("messageCount", 0);
        u.addProperty("no", "HX" + id);
        u.addProperty("easemobName", "hx" + id);
        u.addProperty("easemobPassWord", "pw" + id);
        u.addProperty("state", "1");
        u.addProperty("createDate", Store.now());
        s.all("users").add(u);
        return u;
    }

    /** The user as seen by viewerId: counts from the store, follow flag; no token, no device data. */
    static JsonObject view(JsonObject u, String viewerId) {
        Store s = Store.get();
        JsonObject o = u.deepCopy();
        String id = Store.str(u, "id");
        o.remove("token");
        o.remove("deviceSign");
        o.remove("jpushCode");
        o.addProperty("fansCount", s.where("follows", "targetId", id).size());
        o.addProperty("attentionCount", s.where("follows", "userId", id).size());
        o.addProperty("subscibeNum", s.where("follows", "targetId", id).size());
        o.addProperty("mySubscibeNum", s.where("follows", "userId", id).size());
        o.addProperty("bbsCount", s.where("posts", "authorId", id).size());
        o.addProperty("messageCount", countUnread(s, id));
        boolean att = viewerId != null && s.has("follows", "userId", viewerId, "targetId", id);
        o.addProperty("attentioned", att);
        o.addProperty("dingYue", att);
        o.addProperty("requireBindTelephone", Store.str(u, "mobile") == null);
        o.addProperty("isAddress", s.has("addresses", "userId", id) ? 1 : 0);
        return o;
    }

    /** The view for someone else: without mobile and IM password. */
    static JsonObject publicView(JsonObject u, String viewerId) {
        JsonObject o = view(u, viewerId);
        if (viewerId == null || !viewerId.equals(Store.str(u, "id"))) {
            o.remove("mobile");
            o.remove("easemobPassWord");
        }
        return o;
    }

    /** The user as returned to him at log-in: the view plus his token. */
    static JsonObject self(JsonObject u) {
        JsonObject o = view(u, null);
        o.addProperty("token", Store.str(u, "token"));
        return o;
    }

    static int countUnread(Store s, String userId) {
        int n = 0;
        for (JsonObject m : s.where("messages", "userId", userId)) {
            if (m.has("read") && !m.get("read").getAsBoolean()) {
                n++;
            }
        }
        return n;
    }
}
