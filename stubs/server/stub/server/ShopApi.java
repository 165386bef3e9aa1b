package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import static stub.server.StubServer.expired;
import static stub.server.StubServer.fail;
import static stub.server.StubServer.ok;
import static stub.server.StubServer.path;
import static stub.server.StubServer.suffix;

/**
 * Part of the server stand-in (stubs/server): the shop tab — banners, theme/recommend modules,
 * first-level categories, theme goods; coupon pop-ups (msg/read), claiming and counting coupons,
 * the shop's directional pop-up (homeTips), the cart count.
 */
final class ShopApi {
    private ShopApi() {
    }

    static void register() {
        // GET /cactus/index/getBannerList?city -> List<ShopImgDetail>
        path("/cactus/index/getBannerList", r -> ok(CommunityApi.banners("shop", r.p("city"))));
        // GET /cactus/index/getThemeBanner -> MainItemBean {modelName, modelId, view: List<ShopImgDetail>}
        path("/cactus/index/getThemeBanner", r -> ok(module("themeBanner", null)));
        // GET /cactus/index/getRecommendBanner?city -> MainItemBean
        path("/cactus/index/getRecommendBanner", r -> ok(module("recommendBanner", r.p("city"))));

        // GET /cactus/index/getFirtItemList?type -> List<TowClassifyAll> {fnName, fnPic, itemId}
        path("/cactus/index/getFirtItemList", r -> {
            JsonArray a = new JsonArray();
            for (JsonObject c : Store.get().where("goodsCategories", "type", r.p("type", "1"))) {
                JsonObject o = new JsonObject();
                o.addProperty("itemId", Store.str(c, "itemId"));
                o.addProperty("fnName", Store.str(c, "fnName"));
                o.addProperty("fnPic", Store.str(c, "fnPic"));
                a.add(o);
            }
            return ok(a);
        });

        // GET /cactus/index/getThemeGoods?city -> List<ShopThemeNew> (with themeGoodsViews)
        path("/cactus/index/getThemeGoods", r -> {
            String city = r.p("city");
            JsonArray a = new JsonArray();
            for (JsonObject t : Store.get().all("themes")) {
                String tc = Store.str(t, "city");
                if (city != null && !city.isEmpty() && tc != null && !"全国".equals(tc) && !city.equals(tc)) {
                    continue;
                }
                JsonObject o = new JsonObject();
                for (String f : new String[]{"themeId", "themeName", "themeUrl", "themeUrlType", "themeImg"}) {
                    o.addProperty(f, Store.str(t, f));
                }
                JsonArray g = new JsonArray();
                for (JsonObject goods : Store.get().where("goods", "themeId", Store.str(t, "themeId"))) {
                    g.add(goodsView(goods));
                }
                o.add("themeGoodsViews", g);
                a.add(o);
            }
            return ok(a);
        });

        // GET /cactus/msg/read?customerId&token -> List<TanchuanBean>: the coupon pop-ups not yet shown to the user
        path("/cactus/msg/read", r -> {
            if (r.user() == null) {
                return r.uid() == null ? fail("请先登录") : expired();
            }
            Store s = Store.get();
            JsonArray a = new JsonArray();
            for (JsonObject c : s.all("coupons")) {
                String code = Store.str(c, "serialCode");
                if (!c.has("popup") || !c.get("popup").getAsBoolean()
                        || s.has("popupReads", "userId", r.uid(), "serialCode", code)
                        || s.has("userCoupons", "userId", r.uid(), "serialCode", code)) {
                    continue;
                }
                s.addRow("popupReads", "userId", r.uid(), "serialCode", code, "date", Store.now());
                JsonObject o = new JsonObject();
                o.addProperty("serialCode", code);
                o.addProperty("content", Store.str(c, "content"));
                o.addProperty("backgroundImg", Store.str(c, "backgroundImg"));
                o.addProperty("customerId", r.uid());
                a.add(o);
            }
            return ok(a);
        });

        // GET /cactus/coupon/receive?customerId&serialCode&token
        path("/cactus/coupon/receive", r -> {
            if (r.user() == null) {
                return r.uid() == null ? fail("请先登录") : expired();
            }
            Store s = Store.get();
            String code = r.p("serialCode");
            if (code == null || s.find("coupons", "serialCode", code) == null) {
                return fail("优惠券不存在");
            }
            if (s.has("userCoupons", "userId", r.uid(), "serialCode", code)) {
                return fail("您已领取过该优惠券");
            }
            s.addRow("userCoupons", "userId", r.uid(), "serialCode", code, "state", "0", "receiveDate", Store.now());
            return ok(null, "领取成功");
        });

        // GET /cactus/coupon/check?customerId&token -> String (the coupon entry's text in the personal menu)
        path("/cactus/coupon/check", r -> {
            if (r.user() == null) {
                return r.uid() == null ? fail("请先登录") : expired();
            }
            int n = Store.get().where("userCoupons", "userId", r.uid(), "state", "0").size();
            return ok(n > 0 ? n + "张可用" : "");
        });

        // GET /cactus/homeTips/getHomeTips?customerId -> PushPageBean, each tip up to fnShowNum times a user (0 = always)
        path("/cactus/homeTips/getHomeTips", r -> {
            Store s = Store.get();
            String uid = r.uid();
            if (uid == null) {
                return ok(null);
            }
            for (JsonObject t : s.all("homeTips")) {
                String to = Store.str(t, "userId");
                if (!"*".equals(to) && !uid.equals(to)) {
                    continue;
                }
                String id = Store.str(t, "fnId");
                int shown = s.where("tipShows", "userId", uid, "fnId", id).size();
                int max = Store.num(t, "fnShowNum");
                if (max > 0 && shown >= max) {
                    continue;
                }
                s.addRow("tipShows", "userId", uid, "fnId", id, "date", Store.now());
                JsonObject o = t.deepCopy();
                o.remove("userId");
                o.addProperty("currentCount", shown + 1);
                return ok(o);
            }
            return ok(null);
        });

        // UserTask.getCart: UrlConfig.ORDER_GET + UrlConfig.BALANCE ?userId&token -> Msg<Double> (cart quantity)
        suffix("/balance", ShopApi::cartCount);
        suffix("/cart/count", ShopApi::cartCount);
    }

    static com.google.gson.JsonElement cartCount(Req r) {
        if (r.user() == null) {
            return r.uid() == null ? fail("请先登录") : expired();
        }
        double n = 0;
        for (JsonObject c : Store.get().where("cart", "userId", r.uid())) {
            n += Store.num(c, "quantity");
        }
        return ok(n);
    }

    static JsonObject module(String place, String city) {
        JsonObject m = Store.get().find("shopModules", "place", place);
        JsonObject o = new JsonObject();
        o.addProperty("modelId", Store.str(m, "modelId"));
        o.addProperty("modelName", Store.str(m, "modelName"));
        o.add("view", CommunityApi.banners(place, city));
        return o;
    }

    /** Goods as bean/ThemeGoodsViewsBean. */
    static JsonObject goodsView(JsonObject g) {
        JsonObject o = new JsonObject();
        for (String f : new String[]{"goodsId", "goodsName", "goodsImg", "goodsBigImg"}) {
            o.addProperty(f, Store.str(g, f));
        }
        o.addProperty("price", g.get("price").getAsDouble());
        o.addProperty("marketPrice", g.get("marketPrice").getAsDouble());
        o.addProperty("outOfSku", g.get("outOfSku").getAsBoolean() || Store.num(g, "stock") <= 0);
        return o;
    }
}
