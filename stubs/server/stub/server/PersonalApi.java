package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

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
        path("/cactus/ucenter/customerInfo", r -> {
            JsonObject u = r.user();
            if (u == null) {
                return r.uid() == null ? fail("请先登录") : expired();
            }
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
            o.addProperty("vip", false);
            o.addProperty("isMembership", false);
            String auth = Store.str(u, "auth");
            o.addProperty("isSponsor", auth != null && !auth.isEmpty());
            return ok(o);
        });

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
    }
}
