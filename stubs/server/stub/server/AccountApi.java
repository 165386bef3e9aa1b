package stub.server;

import com.google.gson.JsonObject;

import static stub.server.StubServer.action;
import static stub.server.StubServer.expired;
import static stub.server.StubServer.fail;
import static stub.server.StubServer.ok;
import static stub.server.StubServer.path;
import static stub.server.StubServer.prefix;

/**
 * Part of the server stand-in (stubs/server): account — SMS code, log in / register with phone + code,
 * tokens, log out. The SMS code is generated, logged and kept in the
 * store ({@link StubServer#lastSmsCode}); so is the image captcha's code, issued when its picture is
 * asked for (collection "captchas").
 */
final class AccountApi {
    private AccountApi() {
    }

    static void register() {
        // POST /cactus/verifycode/login_v1 qmap{m,cc,mcc,uuid,code}; bind_v1 the same for binding a phone.
        // uuid + code: the image captcha (util.LoginVirefyUtils); a request without uuid (the resend on
        // core.mine.set.BindReceiverCodeAcitvitySetting) is not checked.
        StubServer.Handler sendCode = r -> {
            String m = r.p("m", r.p("mobile"));
            if (m == null || m.trim().isEmpty()) {
                return fail("请输入手机号");
            }
            if (!m.trim().matches("\\d{5,15}")) {
                return fail("手机号格式不正确");
            }
            String uuid = r.p("uuid");
            JsonObject captcha = uuid == null ? null : Store.get().find("captchas", "uuid", uuid);
            if (uuid != null && (captcha == null || !Store.str(captcha, "code").equalsIgnoreCase(r.p("code", "").trim()))) {
                // 100001: the screens (core.login.LoginActivity) load a new picture
                return fail("100001", "图形验证码错误");
            }
            if (captcha != null) {
                Store.get().removeWhere("captchas", "uuid", uuid); // used up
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
        registerOld();
        registerVerification();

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

    /** Path of the image captcha picture, /cactus/captchas/apply_v1/{uuid} (answered by {@link Images}). */
    static final String CAPTCHA = "/cactus/captchas/apply_v1/";

    /**
     * Issues the 4-character code of the captcha picture asked for (collection "captchas" {uuid, code});
     * the picture asked for again under the same uuid keeps its code.
     */
    static void issueCaptcha(Req r) {
        String uuid = r.path.substring(CAPTCHA.length());
        Store s = Store.get();
        synchronized (s) {
            if (s.find("captchas", "uuid", uuid) != null) {
                return;
            }
            String letters = "abcdefghjkmnpqrstuvwxyz23456789";
            StringBuilder code = new StringBuilder();
            java.util.Random rnd = new java.util.Random();
            for (int i = 0; i < 4; i++) {
                code.append(letters.charAt(rnd.nextInt(letters.length())));
            }
            s.addRow("captchas", "uuid", uuid, "code", code.toString(), "date", Store.now());
            Store.log("captcha for " + uuid + ": " + code);
        }
    }

    /**
     * The older account API that the older screens (ui.*) call: rest/login/*VerifyCode (SMS code
     * for log-in, registering, binding), rest/customer/login (log in with phone + code, registers a new
     * phone), rest/customer/login/regist/{mobile}, /cactus/customer/onbind and exbind (bind / change the
     * phone), and the UserCustomerServlet actions for log-out, password log-in, change and reset of the
     * password, and linking third-party accounts (collection "thirdBindings"). Passwords are kept as the
     * app sends them, in the collection "passwords" {userId, password}.
     */
    static void registerOld() {
        // GET rest/login/loginVerifyCode?mobile&type=cc&terminal&act=mcc
        path("/rest/login/loginVerifyCode", r -> sendCode(r.p("mobile")));
        // GET rest/login/registVerifyCode: only for a phone that has no account yet
        path("/rest/login/registVerifyCode", r -> {
            String m = r.p("mobile");
            if (m != null && Store.get().find("users", "mobile", m.trim()) != null) {
                return fail("该手机号已注册，请直接登录");
            }
            return sendCode(m);
        });
        // GET rest/login/bindVerifyCode: only for a phone that no account holds yet
        path("/rest/login/bindVerifyCode", r -> {
            String m = r.p("mobile");
            if (m != null && Store.get().find("users", "mobile", m.trim()) != null) {
                return fail("该手机号已被绑定");
            }
            return sendCode(m);
        });

        // POST rest/customer/login/ form{userId=mobile, verifyCode, password, terminal, inge} -> UserModel
        path("/rest/customer/login", r -> {
            Store s = Store.get();
            String mobile = r.p("userId");
            String vc = r.p("verifyCode");
            if (mobile == null || mobile.isEmpty()) {
                return fail("请输入手机号");
            }
            if (vc == null || vc.isEmpty() || !s.checkSms(mobile, vc)) {
                return fail("验证码错误");
            }
            JsonObject u = s.find("users", "mobile", mobile);
            if (u == null) {
                u = newUser(s, mobile, "86");
                u.addProperty("terminal", r.p("terminal", "android"));
            }
            s.newToken(u);
            return ok(self(u), "登录成功");
        });

        // POST rest/customer/login/regist/{mobile}?verifyCode&password&terminal&intive -> UserModel
        prefix("/rest/customer/login/regist/", r -> {
            Store s = Store.get();
            String mobile = r.last();
            String vc = r.p("verifyCode");
            if (s.find("users", "mobile", mobile) != null) {
                return fail("该手机号已注册，请直接登录");
            }
            if (vc == null || vc.isEmpty() || !s.checkSms(mobile, vc)) {
                return fail("验证码错误");
            }
            JsonObject u = newUser(s, mobile, "86");
            u.addProperty("terminal", "Android");
            u.addProperty("intive", r.p("intive", "0"));
            s.newToken(u);
            return ok(self(u), "注册成功");
        });

        // POST /cactus/customer/onbind?customerId&token j{dstMobile,dstVc,dstCc,dstMcc} -> UserModel
        path("/cactus/customer/onbind", r -> {
            Store s = Store.get();
            JsonObject u = r.user();
            if (u == null) {
                return expired();
            }
            String m = r.p("dstMobile");
            if (m == null || m.trim().isEmpty()) {
                return fail("请输入手机号");
            }
            JsonObject holder = s.find("users", "mobile", m);
            if (holder != null && holder != u) {
                return fail("该手机号已被绑定");
            }
            if (!s.checkSms(m, r.p("dstVc"))) {
                return fail("验证码错误");
            }
            u.addProperty("mobile", m);
            u.addProperty("countryCode", r.p("dstCc", "86"));
            return ok(sessionView(u, r), "绑定成功");
        });

        // POST /cactus/customer/exbind?customerId&token j{srcMobile,dstMobile,dstVc,dstCc,dstMcc} -> UserModel
        path("/cactus/customer/exbind", r -> {
            Store s = Store.get();
            JsonObject u = r.user();
            if (u == null) {
                return expired();
            }
            if (!String.valueOf(r.p("srcMobile")).equals(Store.str(u, "mobile"))) {
                return fail("原手机号不正确");
            }
            String m = r.p("dstMobile");
            if (m == null || m.trim().isEmpty()) {
                return fail("请输入手机号");
            }
            if (s.find("users", "mobile", m) != null) {
                return fail("该手机号已被绑定");
            }
            if (!s.checkSms(m, r.p("dstVc"))) {
                return fail("验证码错误");
            }
            u.addProperty("mobile", m);
            u.addProperty("countryCode", r.p("dstCc", "86"));
            return ok(sessionView(u, r), "更换成功");
        });

        // UserCustomerServlet action=logout {userId, terminal}: ends the user's sessions
        action("UserCustomerServlet", "logout", r -> {
            if (r.uid() == null || Store.get().user(r.uid()) == null) {
                return fail("用户不存在");
            }
            Store.get().removeWhere("sessions", "userId", r.uid());
            return ok(null, "退出成功");
        });

        // UserCustomerServlet action=regist {mobile ("86 138..."), password, city, verifyCode, jpushCode, terminal, market}
        // (the old RegeditActivity): a new account with that password, for a phone that has none, with its SMS code
        action("UserCustomerServlet", "regist", r -> {
            Store s = Store.get();
            String m = bare(r.p("mobile", ""));
            if (s.find("users", "mobile", m) != null) {
                return fail("该手机号已注册，请直接登录");
            }
            if (!s.checkSms(m, r.p("verifyCode", ""))) {
                return fail("验证码错误");
            }
            JsonObject u = newUser(s, m, "86");
            setPassword(s, Store.str(u, "id"), r.p("password", ""));
            return ok(null, "注册成功");
        });

        // UserCustomerServlet action=login {mobile ("86 138..."), jpushCode, city, password} -> UserModel
        action("UserCustomerServlet", "login", r -> {
            Store s = Store.get();
            String m = bare(r.p("mobile", ""));
            JsonObject u = s.find("users", "mobile", m);
            String pwd = r.p("password");
            if (u == null || pwd == null || !s.has("passwords", "userId", Store.str(u, "id"), "password", pwd)) {
                return fail("手机号或密码错误");
            }
            if (r.p("jpushCode") != null) {
                u.addProperty("jpushCode", r.p("jpushCode"));
            }
            s.newToken(u);
            return ok(self(u), "登录成功");
        });

        // UserCustomerServlet action=updatePass {userId, token, oldPassword, newPassword}
        action("UserCustomerServlet", "updatePass", r -> {
            Store s = Store.get();
            JsonObject u = r.user();
            if (u == null) {
                return expired();
            }
            String id = Store.str(u, "id");
            if (!s.has("passwords", "userId", id, "password", r.p("oldPassword"))) {
                return fail("旧密码不正确");
            }
            setPassword(s, id, r.p("newPassword"));
            return ok(null, "密码修改成功");
        });

        // SendVerifyCode action=send {mobile, mcc}: the code is also returned (the old screens compare it)
        action("SendVerifyCode", "send", r -> {
            String m = r.p("mobile");
            if (m == null || m.trim().isEmpty()) {
                return fail("请输入手机号");
            }
            return ok(Store.get().sendSms(bare(m)), "验证码已发送");
        });

        // UserCustomerServlet action=updatePassword {mobile, password, verifyCode}: reset a forgotten password
        action("UserCustomerServlet", "updatePassword", r -> {
            Store s = Store.get();
            String m = bare(r.p("mobile", ""));
            JsonObject u = s.find("users", "mobile", m);
            if (u == null) {
                return fail("该手机号未注册");
            }
            if (!s.checkSms(m, r.p("verifyCode"))) {
                return fail("验证码不正确");
            }
            setPassword(s, Store.str(u, "id"), r.p("password"));
            return ok(null, "密码重置成功");
        });

        // UserCustomerServlet action=checkMobileAndCode {userId, token, mobile, verifyCode}: the current phone
        action("UserCustomerServlet", "checkMobileAndCode", r -> {
            Store s = Store.get();
            JsonObject u = r.user();
            if (u == null) {
                return expired();
            }
            String m = bare(r.p("mobile", ""));
            if (!m.equals(Store.str(u, "mobile"))) {
                return fail("手机号与当前绑定的不一致");
            }
            if (!s.checkSms(m, r.p("verifyCode"))) {
                return fail("验证码不正确");
            }
            return ok(null, "验证成功");
        });

        // UserCustomerServlet action=updatePhone {userId, token, mobile, verifyCode}: the new phone
        // bindMobile {userId, token, city, mobile, password, verifyCode} binds a phone the same way and sets the password
        StubServer.Handler newPhone = r -> {
            Store s = Store.get();
            JsonObject u = r.user();
            if (u == null) {
                return expired();
            }
            String m = bare(r.p("mobile", ""));
            JsonObject holder = s.find("users", "mobile", m);
            if (holder != null && holder != u) {
                return fail("该手机号已被绑定");
            }
            if (!s.checkSms(m, r.p("verifyCode"))) {
                return fail("验证码不正确");
            }
            u.addProperty("mobile", m);
            if (r.p("password") != null) {
                setPassword(s, Store.str(u, "id"), r.p("password"));
            }
            return ok(self(u), "绑定成功");
        };
        action("UserCustomerServlet", "updatePhone", newPhone);
        action("UserCustomerServlet", "bindMobile", newPhone);

        // UserCustomerServlet action=thirdAppBind {app, openId, nickName, headImg, userId, token} -> UserModel
        action("UserCustomerServlet", "thirdAppBind", r -> {
            Store s = Store.get();
            JsonObject u = r.user();
            if (u == null) {
                return expired();
            }
            String app = r.p("app");
            String openId = r.p("openId");
            if (app == null || openId == null || openId.isEmpty()) {
                return fail("授权信息不完整");
            }
            for (JsonObject b : s.where("thirdBindings", "app", app, "openId", openId)) {
                if (!Store.str(u, "id").equals(Store.str(b, "userId"))) {
                    return fail("该账号已绑定其他用户");
                }
            }
            s.removeWhere("thirdBindings", "userId", Store.str(u, "id"), "app", app);
            s.addRow("thirdBindings", "userId", Store.str(u, "id"), "app", app, "openId", openId,
                    "nickName", r.p("nickName", ""), "headImg", r.p("headImg", ""), "date", Store.now());
            return ok(self(u), "绑定成功");
        });

        // UserCustomerServlet action=cancelBind {app, userId, token} -> UserModel
        action("UserCustomerServlet", "cancelBind", r -> {
            Store s = Store.get();
            JsonObject u = r.user();
            if (u == null) {
                return expired();
            }
            if (s.removeWhere("thirdBindings", "userId", Store.str(u, "id"), "app", r.p("app")) == 0) {
                return fail("未绑定该账号");
            }
            return ok(self(u), "取消绑定成功");
        });
    }

    /**
     * The newer screens' account checks: real-name verification (collection
     * "certifications") and the Alipay account that invitation income goes to ("revenueAccounts";
     * the texts in "inviteSettings"). The Alipay sign is made per request and kept in "alipaySigns".
     */
    static void registerVerification() {
        // POST /cactus/customer/submitCertification?idCardName&idCardNumber (photo not sent)
        path("/cactus/customer/submitCertification", r -> {
            Store s = Store.get();
            JsonObject u = r.user();
            if (u == null) {
                return expired();
            }
            String name = r.p("idCardName");
            String number = r.p("idCardNumber");
            if (name == null || name.trim().isEmpty()) {
                return fail("请输入您的真实姓名");
            }
            if (number == null || !number.matches("\\d{15}|\\d{17}[\\dXx]")) {
                return fail("身份证号格式不正确");
            }
            if (s.has("certifications", "userId", r.uid())) {
                return fail("您已完成实名认证");
            }
            s.addRow("certifications", "userId", r.uid(), "idCardName", name.trim(), "idCardNumber", number,
                    "date", Store.now());
            return ok(null, "认证成功");
        });

        // GET /cactus/researchCommunity/queryShareInviteDescription -> ResearchInviteBean {contents, bindInfo}
        path("/cactus/researchCommunity/queryShareInviteDescription", r -> {
            Store s = Store.get();
            if (r.user() == null) {
                return expired();
            }
            JsonObject set = s.one("inviteSettings");
            JsonObject o = new JsonObject();
            o.add("contents", set.get("revenueDescription").deepCopy());
            com.google.gson.JsonArray info = new com.google.gson.JsonArray();
            JsonObject acc = s.find("revenueAccounts", "userId", r.uid());
            if (acc != null) {
                String id = Store.str(acc, "alipayUserId");
                info.add("已绑定支付宝账户：##" + id.substring(0, 4) + "****" + id.substring(id.length() - 4) + "##");
            }
            o.add("bindInfo", info);
            o.addProperty("status", acc != null);
            return ok(o);
        });

        // GET /cactus/alipay/sign/auth -> the signed auth string for Alipay's AuthTask.authV2
        path("/cactus/alipay/sign/auth", r -> {
            Store s = Store.get();
            if (r.user() == null) {
                return expired();
            }
            String targetId = s.newId("alipaySigns", "targetId");
            String appId = Store.str(s.one("inviteSettings"), "alipayAppId");
            String info = "apiname=com.alipay.account.auth&app_id=" + appId + "&app_name=mc&auth_type=AUTHACCOUNT"
                    + "&biz_type=openservice&method=alipay.open.auth.sdk.code.get&pid=" + appId
                    + "&product_id=APP_FAST_LOGIN&scope=kuaijie&sign_type=RSA2&target_id=" + targetId;
            s.addRow("alipaySigns", "targetId", targetId, "userId", r.uid(), "date", Store.now());
            return ok(info + "&sign=" + Integer.toHexString(info.hashCode()));
        });

        // GET /cactus/researchCommunity/queryIsBindProfitAccount?alipayUserId -> {status: held by another user, message}
        path("/cactus/researchCommunity/queryIsBindProfitAccount", r -> {
            Store s = Store.get();
            if (r.user() == null) {
                return expired();
            }
            JsonObject o = new JsonObject();
            boolean other = false;
            for (JsonObject a : s.where("revenueAccounts", "alipayUserId", r.p("alipayUserId"))) {
                other |= !r.uid().equals(Store.str(a, "userId"));
            }
            o.addProperty("status", other);
            o.addProperty("message", other ? "该支付宝账户已绑定其他账号，继续绑定将解除原有绑定" : "");
            return ok(o);
        });

        // POST /cactus/researchCommunity/bindShareInviteAlipayAccount?alipayUserId&authCode
        path("/cactus/researchCommunity/bindShareInviteAlipayAccount", r -> {
            Store s = Store.get();
            if (r.user() == null) {
                return expired();
            }
            String id = r.p("alipayUserId");
            if (id == null || id.isEmpty() || r.p("authCode") == null || r.p("authCode").isEmpty()) {
                return fail("支付宝授权信息不完整");
            }
            s.removeWhere("revenueAccounts", "alipayUserId", id);
            s.removeWhere("revenueAccounts", "userId", r.uid());
            s.addRow("revenueAccounts", "userId", r.uid(), "alipayUserId", id, "date", Store.now());
            JsonObject o = new JsonObject();
            o.addProperty("status", true);
            return ok(o, "绑定成功");
        });
    }

    private static JsonObject sendCode(String m) {
        if (m == null || m.trim().isEmpty()) {
            return fail("请输入手机号");
        }
        if (!m.trim().matches("\\d{5,15}")) {
            return fail("手机号格式不正确");
        }
        Store.get().sendSms(m.trim());
        return ok(null, "验证码已发送");
    }

    /** The old screens send the mobile as "cc number" (e.g. "86 13800000001"): the number. */
    private static String bare(String m) {
        m = m.trim();
        return m.substring(m.lastIndexOf(' ') + 1);
    }

    private static void setPassword(Store s, String userId, String password) {
        s.removeWhere("passwords", "userId", userId);
        s.addRow("passwords", "userId", userId, "password", password);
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
        for (JsonObject b : s.where("thirdBindings", "userId", id)) {
            String app = Store.str(b, "app");
            String field = "WEIXIN".equals(app) ? "imWeixin" : "QQ".equals(app) ? "imQQ" : "WEIBO".equals(app) ? "imWeibo" : null;
            if (field != null) {
                o.addProperty(field, Store.str(b, "openId"));
            }
        }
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

    /** The user as returned to him on a call of his session: the view plus that session's token. */
    static JsonObject sessionView(JsonObject u, Req r) {
        JsonObject o = view(u, null);
        o.addProperty("token", r.p("token"));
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
