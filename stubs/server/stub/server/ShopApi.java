/*
 * Serves the shop's endpoints (goods, cart, orders, coupons, receipt addresses, the old screens
 * and the newer /cactus/mall calls) by reading and changing rows held by Store, and register()
 * installs their handlers through StubServer's path, prefix, suffix and action tables. An order
 * passes through three steps: check, which tests the goods, specs, quantity and stock; priced,
 * which totals the yuan and points and picks the largest coupon that can be used; and submit,
 * which stores the order, takes the stock through addStock and marks the coupon used. release
 * gives the stock and coupon back when an order is cancelled, or when myOrder closes an order left
 * unpaid past PAY_WINDOW_MS. registerMall must run after registerCart, because alias copies
 * handlers that are already in StubServer.PATHS.
 */
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import static stub.server.Req.loggedIn;
import static stub.server.StubServer.expired;
import static stub.server.StubServer.fail;
import static stub.server.StubServer.ok;
import static stub.server.StubServer.path;
import static stub.server.StubServer.prefix;
import static stub.server.StubServer.action;
import static stub.server.StubServer.suffix;

/**
 * Part of the server stand-in (stubs/server): the shop tab — banners, theme/recommend modules,
 * first-level categories, theme goods; coupon pop-ups (msg/read), claiming and counting coupons,
 * the shop's directional pop-up (homeTips), the cart count.
 * Goods detail with specs and stock, search, theme and points goods; the cart; order confirm, submit,
 * payment (points only: the outside channels never pay here), the order list and its actions, order
 * detail, delivery tracking, customer-service messages; coupon list/exchange/delete; receipt addresses.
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
            // type 1: the categories shown on the shop home; type 2: every category (the full list screen)
            String type = r.p("type", "1");
            for (JsonObject c : "2".equals(type) ? Store.get().all("goodsCategories") : Store.get().where("goodsCategories", "type", type)) {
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
        path("/cactus/msg/read", loggedIn(r -> {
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
        }));

        // GET /cactus/coupon/receive?customerId&serialCode&token
        path("/cactus/coupon/receive", loggedIn(r -> {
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
        }));

        // GET /cactus/coupon/check?customerId&token -> String (the coupon entry's text in the personal menu)
        path("/cactus/coupon/check", loggedIn(r -> {
            int n = Store.get().where("userCoupons", "userId", r.uid(), "state", "0").size();
            return ok(n > 0 ? n + "张可用" : "");
        }));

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

        registerGoods();
        registerCart();
        registerOrders();
        registerOrderForm();
        registerAddresses();
        registerOldScreens();
        registerCoupons();
        registerMall();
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

    // ---- goods ----

    static final String[] STATUS_NAMES = {"0", "待付款", "10", "待发货", "20", "待收货", "30", "已完成", "-1", "已取消", "-3", "已关闭"};

    static void registerGoods() {
        // GET /cactus/goods/detail?goodsId -> GoodDtailBean (specs with their own price and stock)
        path("/cactus/goods/detail", r -> {
            JsonObject g = Store.get().find("goods", "goodsId", r.p("goodsId"));
            if (g == null) {
                return fail("商品不存在");
            }
            return ok(goodsDetail(g));
        });
        // GET /cactus/index/getTheThemeGoods?city&themeId -> List<ShopThemeNew> (the one theme with its goods)
        path("/cactus/index/getTheThemeGoods", r -> {
            JsonArray a = new JsonArray();
            JsonObject t = Store.get().find("themes", "themeId", r.p("themeId"));
            if (t != null) {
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
        // GET /cactus/index/goodsSearch?searchKey -> List<ThemeGoodsViewsBean>: goods whose name holds the key
        path("/cactus/index/goodsSearch", r -> {
            String key = r.p("searchKey", "").trim();
            JsonArray a = new JsonArray();
            if (key.isEmpty()) {
                return fail("请输入搜索关键字");
            }
            for (JsonObject g : Store.get().all("goods")) {
                if (Store.str(g, "goodsName").contains(key) && Store.num(g, "integral") == 0) {
                    a.add(goodsView(g));
                }
            }
            return ok(a);
        });
        // GET /cactus/index/getIntegrationGoods?city -> List<ThemeGoodsViewsBean>: points goods, price = points
        path("/cactus/index/getIntegrationGoods", r -> {
            JsonArray a = new JsonArray();
            for (JsonObject g : Store.get().all("goods")) {
                if (Store.num(g, "integral") > 0) {
                    JsonObject o = goodsView(g);
                    o.addProperty("price", Store.num(g, "integral"));
                    a.add(o);
                }
            }
            return ok(a);
        });
        // {TaiHu}rest/config/productPageLED, servlet action getOrderPageLED -> ShopImgDetail (the screen's strip banner)
        suffix("/config/productPageLED", r -> ok(led("productLED")));
        action("getOrderPageLED", r -> ok(led("orderLED")));

        // ProductServlet getChildCategory {categoryId} -> List<TowClassify> (GoodTowClassifyActivity): row 0 is the
        // category itself (the screen reloads the page's own goods for it), then its sub-categories
        action("ProductServlet", "getChildCategory", r -> {
            JsonObject c = Store.get().find("goodsCategories", "itemId", r.p("categoryId"));
            if (c == null) {
                return fail("分类不存在");
            }
            JsonArray a = new JsonArray();
            java.util.List<JsonObject> rows = new java.util.ArrayList<>(java.util.Collections.singletonList(c));
            rows.addAll(Store.get().where("goodsSubCategories", "parentId", Store.str(c, "itemId")));
            for (JsonObject sub : rows) {
                JsonObject o = new JsonObject();
                o.addProperty("itemId", Store.str(sub, "itemId"));
                o.addProperty("fnName", sub == c ? "全部" : Store.str(sub, "fnName"));
                o.addProperty("fnPic", Store.str(sub, "fnPic"));
                a.add(o);
            }
            return ok(a);
        });
        // ProductServlet getInfoItemProduct {categoryId, type: 2 a category, 1 a sub-category} -> List<TowClassifyOrder>
        action("ProductServlet", "getInfoItemProduct", r -> {
            JsonArray a = new JsonArray();
            for (JsonObject g : Store.get().where("goods", "1".equals(r.p("type")) ? "subItemId" : "itemId", r.p("categoryId"))) {
                if (onSale(g)) {
                    JsonObject o = goodsView(g);
                    o.addProperty("url", Store.str(g, "goodsImg"));
                    a.add(o);
                }
            }
            return ok(a);
        });
    }

    static Object led(String place) {
        JsonArray a = CommunityApi.banners(place, null);
        return a.size() == 0 ? null : a.get(0);
    }

    static java.util.List<JsonObject> specs(String goodsId, String kind) {
        return Store.get().where("goodsSpecs", "goodsId", goodsId, "kind", kind);
    }

    static int stockOf(JsonObject g) {
        int n = 0;
        for (JsonObject s : specs(Store.str(g, "goodsId"), "1")) {
            n += Math.max(0, Store.num(s, "stock"));
        }
        return n;
    }

    /** Changes a spec's stock and keeps the goods' total in step. */
    static void addStock(String goodsId, String specOneId, int by) {
        JsonObject s = Store.get().find("goodsSpecs", "specId", specOneId);
        JsonObject g = Store.get().find("goods", "goodsId", goodsId);
        if (s != null) {
            Store.inc(s, "stock", by);
        }
        if (g != null) {
            g.addProperty("stock", stockOf(g));
            g.addProperty("outOfSku", Store.num(g, "stock") <= 0);
        }
    }

    static double dbl(JsonObject o, String f) {
        try {
            return o.get(f).getAsDouble();
        } catch (RuntimeException e) {
            return 0;
        }
    }

    static String money(double d) {
        return String.format(java.util.Locale.ROOT, "%.2f", d);
    }

    static boolean onSale(JsonObject g) {
        return g != null && !(g.has("onSale") && !g.get("onSale").getAsBoolean());
    }

    static JsonObject goodsDetail(JsonObject g) {
        String id = Store.str(g, "goodsId");
        JsonObject o = new JsonObject();
        JsonObject goods = new JsonObject();
        goods.addProperty("goodsId", id);
        goods.addProperty("goodsName", Store.str(g, "goodsName"));
        goods.addProperty("shareDesc", Store.str(g, "goodsName"));
        goods.addProperty("shareImage", Store.str(g, "goodsImg"));
        goods.addProperty("sepcOneListTitle", g.has("specOneTitle") ? Store.str(g, "specOneTitle") : "规格");
        goods.addProperty("specTwoListTitle", Store.str(g, "specTwoTitle"));
        o.add("goods", goods);
        int points = Store.num(g, "integral");
        o.addProperty("goodsType", points > 0 ? 1 : 0);
        JsonArray one = new JsonArray();
        double min = Double.MAX_VALUE;
        double max = 0;
        double minMarket = Double.MAX_VALUE;
        for (JsonObject s : specs(id, "1")) {
            JsonObject so = new JsonObject();
            so.addProperty("specId", Store.str(s, "specId"));
            so.addProperty("specName", Store.str(s, "specName"));
            JsonObject sku = new JsonObject();
            sku.addProperty("skuId", Store.str(s, "specId"));
            double price = points > 0 ? points : dbl(s, "price");
            sku.addProperty("salePrice", price);
            sku.addProperty("markPrice", dbl(g, "marketPrice"));
            sku.addProperty("quantity", Math.max(0, Store.num(s, "stock")));
            sku.addProperty("imageSnap", Store.str(g, "goodsImg"));
            sku.addProperty("expressFree", points > 0 || price >= FREE_EXPRESS_FROM);
            sku.addProperty("expressType", 0);
            sku.addProperty("expressPrice", points > 0 ? 0 : EXPRESS_PRICE);
            so.add("sku", sku);
            one.add(so);
            min = Math.min(min, price);
            max = Math.max(max, price);
            minMarket = Math.min(minMarket, dbl(g, "marketPrice"));
        }
        if (one.size() == 0) {
            min = max = points > 0 ? points : dbl(g, "price");
            minMarket = dbl(g, "marketPrice");
        }
        JsonArray two = new JsonArray();
        for (JsonObject s : specs(id, "2")) {
            JsonObject so = new JsonObject();
            so.addProperty("specId", Store.str(s, "specId"));
            so.addProperty("specName", Store.str(s, "specName"));
            so.addProperty("specPrice", dbl(s, "price"));
            two.add(so);
        }
        o.add("specOneList", one);
        o.add("specTwoList", two);
        o.addProperty("totalStock", onSale(g) ? stockOf(g) : 0);
        String p = points > 0 ? String.valueOf((int) min) : money(min);
        o.addProperty("goodsPrice", min == max ? p : p + "-" + (points > 0 ? String.valueOf((int) max) : money(max)));
        o.addProperty("priceRange", o.get("goodsPrice").getAsString());
        o.addProperty("minMarketPrice", money(minMarket));
        o.addProperty("expressPrice", money(points > 0 ? 0 : EXPRESS_PRICE));
        return o;
    }

    static final double EXPRESS_PRICE = 10;
    static final double FREE_EXPRESS_FROM = 99;

    // ---- cart ----

    static void registerCart() {
        // POST /cactus/cart/add?customerId&token {goodsId, quantity, specOneId, specTwoId}; the same goods+specs add up
        path("/cactus/cart/add", loggedIn(r -> {
            Store s = Store.get();
            JsonObject g = s.find("goods", "goodsId", r.p("goodsId"));
            if (!onSale(g)) {
                return fail("商品已下架");
            }
            String one = r.p("specOneId", "");
            String two = r.p("specTwoId", "");
            JsonObject spec = s.find("goodsSpecs", "specId", one);
            if (spec == null || !Store.str(g, "goodsId").equals(Store.str(spec, "goodsId"))) {
                return fail("请选择规格");
            }
            int q = r.pInt("quantity", 0);
            if (q <= 0) {
                return fail("请添加商品数量");
            }
            JsonObject line = null;
            for (JsonObject c : s.where("cart", "userId", r.uid(), "goodsId", Store.str(g, "goodsId"))) {
                if (one.equals(Store.str(c, "specOneId")) && two.equals(Store.str(c, "specTwoId") == null ? "" : Store.str(c, "specTwoId"))) {
                    line = c;
                }
            }
            int have = line == null ? 0 : Store.num(line, "quantity");
            if (have + q > Store.num(spec, "stock")) {
                return fail("库存不足");
            }
            if (line == null) {
                line = s.addRow("cart", "cartId", s.newId("cart", "cartId"), "userId", r.uid(), "goodsId",
                        Store.str(g, "goodsId"), "specOneId", one, "specTwoId", two, "addDate", Store.now());
            }
            line.addProperty("quantity", have + q);
            return ok(null, "加入购物车成功");
        }));
        // GET /cactus/cart/list?customerId&token -> List<ShopCarListBean>, newest first
        path("/cactus/cart/list", loggedIn(r -> {
            JsonArray a = new JsonArray();
            java.util.List<JsonObject> l = Store.get().where("cart", "userId", r.uid());
            for (int i = l.size() - 1; i >= 0; i--) {
                a.add(cartLine(l.get(i)));
            }
            return ok(a);
        }));
        // POST /cactus/cart/quantity?customerId&cartId&token body: the new count -> Msg<Double> (the line's new total)
        path("/cactus/cart/quantity", loggedIn(r -> {
            JsonObject c = myCartLine(r, r.p("cartId"));
            if (c == null) {
                return fail("购物车中没有该商品");
            }
            int q;
            try {
                q = Integer.parseInt(r.bodyText.trim());
            } catch (RuntimeException e) {
                return fail("数量不正确");
            }
            JsonObject spec = Store.get().find("goodsSpecs", "specId", Store.str(c, "specOneId"));
            if (q <= 0) {
                return fail("请添加数量");
            }
            if (spec != null && q > Store.num(spec, "stock")) {
                // the old cart reads the stock from the failure's data and lowers the line to it
                JsonObject f = fail("数量超出范围");
                f.addProperty("data", (double) Math.max(0, Store.num(spec, "stock")));
                f.addProperty("result", (double) Math.max(0, Store.num(spec, "stock")));
                return f;
            }
            c.addProperty("quantity", q);
            return ok(q * linePrice(c));
        }));
        // POST /cactus/cart/update?customerId&cartId&token {goodsId, specOneId, specTwoId}: another spec for the line
        path("/cactus/cart/update", loggedIn(r -> {
            JsonObject c = myCartLine(r, r.p("cartId"));
            JsonObject spec = Store.get().find("goodsSpecs", "specId", r.p("specOneId"));
            if (c == null || spec == null || !Store.str(c, "goodsId").equals(Store.str(spec, "goodsId"))) {
                return fail("规格不存在");
            }
            c.addProperty("specOneId", r.p("specOneId"));
            c.addProperty("specTwoId", r.p("specTwoId", ""));
            return ok(null, "修改成功");
        }));
        // POST /cactus/cart/delete?customerId&token body: ["cartId", ...]
        path("/cactus/cart/delete", loggedIn(r -> {
            int n = 0;
            for (String id : idList(r)) {
                n += Store.get().removeWhere("cart", "userId", r.uid(), "cartId", id);
            }
            return n == 0 ? fail("请选择要删除的商品") : ok(null, "删除成功");
        }));
    }

    static java.util.List<String> idList(Req r) {
        java.util.List<String> l = new java.util.ArrayList<>();
        if (r.json != null && r.json.isJsonArray()) {
            for (com.google.gson.JsonElement e : r.json.getAsJsonArray()) {
                l.add(e.getAsString());
            }
        }
        return l;
    }

    static JsonObject myCartLine(Req r, String cartId) {
        java.util.List<JsonObject> l = Store.get().where("cart", "userId", r.uid(), "cartId", cartId);
        return l.isEmpty() ? null : l.get(0);
    }

    /** Unit price of a cart/order line: spec one's price plus spec two's extra (points for points goods). */
    static double linePrice(JsonObject line) {
        Store s = Store.get();
        JsonObject g = s.find("goods", "goodsId", Store.str(line, "goodsId"));
        if (Store.num(g, "integral") > 0) {
            return Store.num(g, "integral");
        }
        JsonObject one = s.find("goodsSpecs", "specId", Store.str(line, "specOneId"));
        JsonObject two = s.find("goodsSpecs", "specId", Store.str(line, "specTwoId"));
        return (one != null ? dbl(one, "price") : dbl(g, "price")) + (two != null ? dbl(two, "price") : 0);
    }

    static JsonObject cartLine(JsonObject c) {
        Store s = Store.get();
        JsonObject g = s.find("goods", "goodsId", Store.str(c, "goodsId"));
        JsonObject one = s.find("goodsSpecs", "specId", Store.str(c, "specOneId"));
        JsonObject two = s.find("goodsSpecs", "specId", Store.str(c, "specTwoId"));
        JsonObject o = new JsonObject();
        o.addProperty("cartId", Store.str(c, "cartId"));
        o.addProperty("goodsId", Store.str(c, "goodsId"));
        o.addProperty("goodsName", Store.str(g, "goodsName"));
        o.addProperty("goodsImageSnap", Store.str(g, "goodsImg"));
        o.addProperty("goodsPrice", linePrice(c));
        o.addProperty("goodsMarketPrice", dbl(g, "marketPrice"));
        o.addProperty("quantity", Store.num(c, "quantity"));
        o.addProperty("specOneId", Store.str(c, "specOneId"));
        o.addProperty("specTwoId", Store.str(c, "specTwoId"));
        o.addProperty("specOneName", Store.str(one, "specName"));
        o.addProperty("specTwoName", Store.str(two, "specName"));
        o.addProperty("specOneTitle", g != null && g.has("specOneTitle") ? Store.str(g, "specOneTitle") : "规格");
        o.addProperty("specTwoTitle", Store.str(g, "specTwoTitle"));
        // 0 on sale, 1 sold out (this spec), 2 off the shelf
        o.addProperty("goodsFlag", !onSale(g) ? 2 : (one == null || Store.num(one, "stock") <= 0 ? 1 : 0));
        return o;
    }

    // ---- orders ----

    /** An unpaid order closes after this long (its stock comes back). */
    static final long PAY_WINDOW_MS = 30 * 60 * 1000L;

    static void registerOrders() {
        // POST /cactus/order/confirm/item?customerId&orderType&token {goodsId, quantity, specOneId, specTwoId} -> GoodSureOrderbean
        path("/cactus/order/confirm/item", loggedIn(r -> {
            JsonObject line = new JsonObject();
            line.addProperty("goodsId", r.p("goodsId"));
            line.addProperty("specOneId", r.p("specOneId"));
            line.addProperty("specTwoId", r.p("specTwoId", ""));
            line.addProperty("quantity", r.pInt("quantity", 0));
            java.util.List<JsonObject> lines = new java.util.ArrayList<>();
            lines.add(line);
            String err = check(lines);
            return err != null ? fail(err) : ok(paidFirst(priced(r.uid(), lines)));
        }));
        // POST /cactus/order/confirm/cart?customerId&token body: ["cartId", ...] -> GoodSureOrderbean
        path("/cactus/order/confirm/cart", loggedIn(r -> {
            java.util.List<JsonObject> lines = cartLines(r, idList(r));
            String err = lines.isEmpty() ? "请选择商品" : check(lines);
            return err != null ? fail(err) : ok(paidFirst(priced(r.uid(), lines)));
        }));
        // POST /cactus/order/submit/cart?customerId&token ShopCarSubmitJson -> OrderBackModel; the lines leave the cart
        path("/cactus/order/submit/cart", loggedIn(r -> {
            java.util.List<String> ids = new java.util.ArrayList<>();
            if (r.json != null && r.json.isJsonObject() && r.json.getAsJsonObject().has("cartIdList")) {
                for (com.google.gson.JsonElement e : r.json.getAsJsonObject().getAsJsonArray("cartIdList")) {
                    ids.add(e.getAsString());
                }
            }
            java.util.List<JsonObject> lines = cartLines(r, ids);
            if (lines.isEmpty()) {
                return fail("请选择商品");
            }
            JsonElementOrError res = submit(r, lines);
            if (res.error == null) {
                for (String id : ids) {
                    Store.get().removeWhere("cart", "userId", r.uid(), "cartId", id);
                }
            }
            return res.reply();
        }));
        // POST /cactus/order/submit/item?customerId&orderType&token ShopCarSubmitJsonSingle -> OrderBackModel
        path("/cactus/order/submit/item", loggedIn(r -> {
            java.util.List<JsonObject> lines = new java.util.ArrayList<>();
            if (r.json != null && r.json.isJsonObject() && r.json.getAsJsonObject().has("goodsList")) {
                for (com.google.gson.JsonElement e : r.json.getAsJsonObject().getAsJsonArray("goodsList")) {
                    lines.add(e.getAsJsonObject().deepCopy());
                }
            }
            if (lines.isEmpty()) {
                return fail("请选择商品");
            }
            return submit(r, lines).reply();
        }));

        // POST /cactus/order/payment/aliapp|wxapp?customerId&orderId&token -> ZhifubaiBean (the bill; the channel itself never pays here)
        path("/cactus/order/payment/aliapp", r -> payBill(r, "ALI_APP"));
        path("/cactus/order/payment/wxapp", r -> payBill(r, "WX_APP"));
        // POST /cactus/order/payment/integral?customerId&orderId&token: pays a points order from the user's points
        path("/cactus/order/payment/integral", loggedIn(r -> payIntegral(r, r.p("orderId"))));

        // {TaiHu}rest/order/list|waitPay|isPay?userId&token[&status=0|8|9] -> List<MyOrder>, newest first
        suffix("/order/list", r -> orderList(r, null));
        suffix("/order/waitPay", r -> orderList(r, 0));
        suffix("/order/isPay", r -> orderList(r, "9".equals(r.p("status")) ? 20 : 10));
        // {TaiHu}rest/order/detail/{id}?userId&token -> MyOrderDetails (also read as GoodSureOrderbean to buy again)
        prefix("/rest/order/detail/", r -> {
            JsonObject o = myOrder(r.uid(), r.last());
            return o == null ? fail("订单不存在") : ok(orderDetail(o));
        });
        // {TaiHu}rest/order/cancel/{id}?userId: unpaid only; stock and coupon come back
        prefix("/rest/order/cancel/", r -> cancelOrder(r, r.last()));
        // {TaiHu}rest/order/delete/{id}?userId (HTTP DELETE): finished, cancelled or closed orders only
        prefix("/rest/order/delete/", r -> deleteOrder(r, r.last()));
        // {TaiHu}rest/order/receiving/{id}?userId: a shipped order is received
        prefix("/rest/order/receiving/", r -> receiveOrder(r, r.last()));
        // {TaiHu}rest/order/reminder/{id}?userId: once a day for an order waiting to ship
        prefix("/rest/order/reminder/", r -> remindOrder(r, r.last()));
        // {TaiHu}rest/order/announcement/list?userId&token&terminal -> OrderAnnouncementBean
        suffix("/order/announcement/list", r -> ok(Store.get().one("orderAnnouncement")));

        // GET /cactus/order/express/query?companyCode&expressCode -> KuaidiInfo (the delivery's traces, newest first)
        path("/cactus/order/express/query", r -> {
            String code = r.p("expressCode");
            JsonObject o = code == null ? null : Store.get().find("orders", "expressCode", code);
            if (o == null) {
                return fail("暂无物流信息");
            }
            JsonObject k = new JsonObject();
            k.addProperty("com", Store.str(o, "companyCode"));
            k.addProperty("nu", code);
            k.addProperty("status", "200");
            k.addProperty("message", "ok");
            k.addProperty("condition", "F00");
            boolean done = Store.num(o, "orderStatus") == 30;
            k.addProperty("ischeck", done ? "1" : "0");
            k.addProperty("state", done ? "3" : "0");
            JsonArray data = new JsonArray();
            java.util.List<JsonObject> t = Store.get().where("expressTraces", "expressCode", code);
            for (int i = t.size() - 1; i >= 0; i--) {
                JsonObject d = new JsonObject();
                d.addProperty("time", Store.str(t.get(i), "time"));
                d.addProperty("ftime", Store.str(t.get(i), "time"));
                d.addProperty("context", Store.str(t.get(i), "context"));
                data.add(d);
            }
            k.add("data", data);
            // self-pickup and own delivery (KuaidiInfoZiti): the traces come as one text
            if ("ziti".equals(Store.str(o, "companyCode")) || "htxq".equals(Store.str(o, "companyCode"))) {
                StringBuilder text = new StringBuilder();
                for (com.google.gson.JsonElement e : data) {
                    text.append(text.length() == 0 ? "" : "\n").append(Store.str(e.getAsJsonObject(), "time"))
                            .append(" ").append(Store.str(e.getAsJsonObject(), "context"));
                }
                k.addProperty("data", text.toString());
            }
            return ok(k);
        });

        // POST /cactus/information/saveCustomerSendMsg?token {customerId, customerNo, content, orderId, orderNo}
        path("/cactus/information/saveCustomerSendMsg", loggedIn(r -> {
            String content = r.p("content", "").trim();
            if (content.isEmpty()) {
                return fail("内容不能为空！");
            }
            Store.get().addRow("serviceMessages", "userId", r.uid(), "orderId", r.p("orderId"), "orderNo", r.p("orderNo"),
                    "content", content, "date", Store.now());
            return ok(null, "发送成功");
        }));
    }

    /** An unpaid order is cancelled; its stock and coupon come back. */
    static com.google.gson.JsonElement cancelOrder(Req r, String orderId) {
        JsonObject o = myOrder(r.uid(), orderId);
        if (o == null) {
            return fail("订单不存在");
        }
        if (Store.num(o, "orderStatus") != 0) {
            return fail("该订单不能取消");
        }
        release(o);
        o.addProperty("orderStatus", -1);
        return ok(null, "订单已取消");
    }

    /** A finished, cancelled or closed order is deleted. */
    static com.google.gson.JsonElement deleteOrder(Req r, String orderId) {
        JsonObject o = myOrder(r.uid(), orderId);
        if (o == null) {
            return fail("订单不存在");
        }
        int st = Store.num(o, "orderStatus");
        if (st != 30 && st != -1 && st != -3) {
            return fail("该订单不能删除");
        }
        Store.get().all("orders").remove(o);
        return ok(null, "删除成功");
    }

    /** A shipped order is received. */
    static com.google.gson.JsonElement receiveOrder(Req r, String orderId) {
        JsonObject o = myOrder(r.uid(), orderId);
        if (o == null) {
            return fail("订单不存在");
        }
        if (Store.num(o, "orderStatus") != 20) {
            return fail("该订单不能确认收货");
        }
        o.addProperty("orderStatus", 30);
        Store.get().addRow("expressTraces", "expressCode", Store.str(o, "expressCode"), "time", Store.now(),
                "context", "已签收，签收人：本人");
        return ok(null, "确认收货成功");
    }

    /** The seller is reminded to ship, once a day for an order waiting to ship. */
    static com.google.gson.JsonElement remindOrder(Req r, String orderId) {
        JsonObject o = myOrder(r.uid(), orderId);
        if (o == null) {
            return fail("订单不存在");
        }
        if (Store.num(o, "orderStatus") != 10) {
            return fail("该订单不需要提醒发货");
        }
        String day = Store.now().substring(0, 10);
        if (Store.get().has("orderReminders", "orderId", Store.str(o, "orderId"), "day", day)) {
            return fail("今天已经提醒过了，请耐心等待");
        }
        Store.get().addRow("orderReminders", "orderId", Store.str(o, "orderId"), "day", day);
        return ok(null, "已提醒商家尽快发货");
    }

    // ---- the newer app's mall (Retrofit, /cactus/mall/*): the same goods, cart, orders and points ----

    /** The one seller of the shop, as the newer app's order beans name it. */
    static final String MERCHANT_ID = "1";
    static final String MERCHANT_NAME = "花园商城";

    /** Serves a path with the handler already registered for another path (the same call under its newer name). */
    static void alias(String newPath, String oldPath) {
        path(newPath, StubServer.PATHS.get(oldPath));
    }

    /** Pays a points order from the user's points (nothing due in yuan, enough points). */
    static JsonObject payIntegral(Req r, String orderId) {
        JsonObject o = myOrder(r.uid(), orderId);
        if (o == null) {
            return fail("订单不存在");
        }
        if (Store.num(o, "orderStatus") != 0) {
            return fail("订单状态已改变，无法支付");
        }
        if (Store.num(o, "orderType") != 1 || Store.num(o, "orderIntegral") <= 0) {
            return fail("该订单不能用积分支付");
        }
        if (dbl(o, "orderPrice") > 0) {
            return fail("该订单需支付运费");
        }
        JsonObject u = Store.get().user(r.uid());
        int need = Store.num(o, "orderIntegral");
        if (Store.num(u, "integral") < need) {
            return fail("积分不足");
        }
        Store.inc(u, "integral", -need);
        o.addProperty("orderStatus", 10);
        o.addProperty("payType", "积分");
        o.addProperty("payDate", Store.now());
        return ok(bill(o, "INTEGRAL"), "兑换成功");
    }
    // ---- the old confirm-order screens (ui.activity GoodSureOrderActivity, GoodFormOrderSureOrderActivity, MoreOrderActivity) ----

    static void registerOrderForm() {
        // ProductServlet action=getOrderInfo {goodsId} -> OrderModel: the goods with its specs (skuList, specList)
        action("ProductServlet", "getOrderInfo", r -> {
            JsonObject g = Store.get().find("goods", "goodsId", r.p("goodsId"));
            if (!onSale(g)) {
                return fail("商品已下架");
            }
            JsonObject o = new JsonObject();
            o.addProperty("fnId", Store.str(g, "goodsId"));
            o.addProperty("fnItemId", Store.str(g, "itemId"));
            o.addProperty("fnName", Store.str(g, "goodsName"));
            o.addProperty("fnAttachment", Store.str(g, "goodsBigImg"));
            o.addProperty("fnAttachmentSnap", Store.str(g, "goodsImg"));
            o.addProperty("fnMarketPrice", dbl(g, "marketPrice"));
            o.addProperty("leftNum", stockOf(g));
            JsonArray skus = new JsonArray();
            JsonArray specList = new JsonArray();
            for (JsonObject sp : specs(Store.str(g, "goodsId"), "1")) {
                JsonObject sku = new JsonObject();
                sku.addProperty("fnId", Store.str(sp, "specId"));
                sku.addProperty("fnGoodsId", Store.str(g, "goodsId"));
                sku.addProperty("fnSkuName", Store.str(sp, "specName"));
                sku.addProperty("fnPrice", dbl(sp, "price"));
                sku.addProperty("fnCurrentQuantity", Math.max(0, Store.num(sp, "stock")));
                sku.addProperty("fnSpecId", Store.str(sp, "specId"));
                sku.addProperty("fnSpecName", Store.str(sp, "specName"));
                skus.add(sku);
                JsonObject spec = new JsonObject();
                spec.addProperty("fnId", Store.str(sp, "specId"));
                spec.addProperty("fnSpecName", Store.str(sp, "specName"));
                spec.addProperty("fnGoodsId", Store.str(g, "goodsId"));
                spec.addProperty("fnGoodsName", Store.str(g, "goodsName"));
                JsonObject price = new JsonObject();
                price.addProperty("fnId", Store.str(sp, "specId"));
                price.addProperty("fnPrice", money(dbl(sp, "price")));
                spec.add("sku", price);
                specList.add(spec);
            }
            o.add("skuList", skus);
            o.add("specList", specList);
            return ok(o);
        });
        // ProductServlet action=submitOrder {userId, token, json: UOrderConfirmForm} -> OrderBackModel
        action("ProductServlet", "submitOrder", loggedIn(r -> formSubmit(r).reply()));
        // ProductServlet action=jfPay {userId, token, json: UOrderConfirmForm} -> JFpayResultModel: the order, paid in points
        action("ProductServlet", "jfPay", loggedIn(r -> {
            JsonElementOrError res = formSubmit(r);
            if (res.error != null) {
                return res.reply();
            }
            String id = res.value.getAsJsonObject().get("orderId").getAsString();
            JsonObject paid = payIntegral(r, id);
            if (!paid.get("status").getAsBoolean()) {
                release(myOrder(r.uid(), id));
                Store.get().removeWhere("orders", "orderId", id);
                return paid;
            }
            JsonObject back = new JsonObject();
            back.addProperty("fnOrderNo", res.value.getAsJsonObject().get("fnOrderNo").getAsString());
            return ok(back, "兑换成功");
        }));
    }

    /** The form's goods ({goodsId, specId, buyNum}) ordered to its address, with its invoice title and message. */
    static JsonElementOrError formSubmit(Req r) {
        JsonObject form;
        try {
            form = com.google.gson.JsonParser.parseString(r.p("json", "{}")).getAsJsonObject();
        } catch (RuntimeException e) {
            return new JsonElementOrError(null, "订单数据有误");
        }
        java.util.List<JsonObject> lines = new java.util.ArrayList<>();
        if (form.has("list")) {
            for (com.google.gson.JsonElement e : form.getAsJsonArray("list")) {
                JsonObject f = e.getAsJsonObject();
                JsonObject line = new JsonObject();
                line.addProperty("goodsId", Store.str(f, "goodsId"));
                line.addProperty("specOneId", f.has("specId") ? Store.str(f, "specId") : Store.str(f, "skuId"));
                line.addProperty("specTwoId", "");
                line.addProperty("quantity", Store.num(f, "buyNum"));
                lines.add(line);
            }
        }
        if (lines.isEmpty()) {
            return new JsonElementOrError(null, "请选择商品");
        }
        r.query.put("receiptAddressId", Store.str(form, "addressId"));
        r.query.put("invoiceTitle", Store.str(form, "invoiceTitle"));
        r.query.put("remarks", Store.str(form, "userMessage"));
        r.query.put("arrivalDate", Store.str(form, "arivedDate"));
        r.query.put("anonymous", String.valueOf(Store.num(form, "isAnonymous") == 1));
        return submit(r, lines);
    }

    static void registerMall() {
        // GET /cactus/mall/v2/integral/category/list -> List<MainCategory> {id, title}
        path("/cactus/mall/v2/integral/category/list", r -> {
            JsonArray a = new JsonArray();
            for (JsonObject c : Store.get().all("goodsCategories")) {
                JsonObject o = new JsonObject();
                o.addProperty("id", Store.str(c, "itemId"));
                o.addProperty("title", Store.str(c, "fnName"));
                o.addProperty("name", Store.str(c, "fnName"));
                a.add(o);
            }
            return ok(a);
        });
        // GET /cactus/mall/v2/integral/goods/list?categoryId ("0" = all) -> List<ThemeGoodsViewsBean> with salePrice (yuan) and saleIntegral (学分)
        path("/cactus/mall/v2/integral/goods/list", r -> {
            String cat = r.p("categoryId", "0");
            JsonArray a = new JsonArray();
            for (JsonObject g : Store.get().all("goods")) {
                if (!onSale(g) || (!"0".equals(cat) && !cat.equals(Store.str(g, "itemId")))) {
                    continue;
                }
                JsonObject o = goodsView(g);
                int points = Store.num(g, "integral");
                o.addProperty("salePrice", points > 0 ? 0 : dbl(g, "price"));
                o.addProperty("saleIntegral", points);
                a.add(o);
            }
            return ok(a);
        });
        // GET /cactus/mall/v2/integral/goods/detail?goodsId -> GoodDtailBean: price in yuan + 学分; a points gift is redeemed once a user
        path("/cactus/mall/v2/integral/goods/detail", r -> {
            JsonObject g = Store.get().find("goods", "goodsId", r.p("goodsId"));
            if (g == null) {
                return fail("商品不存在");
            }
            JsonObject d = goodsDetail(g);
            int points = Store.num(g, "integral");
            double minPrice = Double.MAX_VALUE;
            for (com.google.gson.JsonElement e : d.getAsJsonArray("specOneList")) {
                JsonObject sku = e.getAsJsonObject().getAsJsonObject("sku");
                if (points > 0) {
                    sku.addProperty("salePrice", 0);
                }
                sku.addProperty("saleIntegral", points);
                minPrice = Math.min(minPrice, dbl(sku, "salePrice"));
            }
            d.addProperty("salePrice", minPrice == Double.MAX_VALUE ? (points > 0 ? 0 : dbl(g, "price")) : minPrice);
            d.addProperty("saleIntegral", points);
            d.addProperty("expressPrice", points > 0 ? "" : "¥" + money(EXPRESS_PRICE));
            JsonArray imgs = new JsonArray();
            imgs.add(Store.str(g, "goodsBigImg"));
            imgs.add(Store.str(g, "goodsImg"));
            d.getAsJsonObject("goods").add("goodsImage", imgs);
            d.getAsJsonObject("goods").addProperty("shareCaption", Store.str(g, "goodsName"));
            d.getAsJsonObject("goods").addProperty("shareLink", "http://api.service.example/h5/mall/goods.html?goodsId=" + Store.str(g, "goodsId"));
            d.addProperty("goodsDesc", Store.str(g, "goodsName"));
            d.addProperty("shipDesc", points > 0 || dbl(g, "price") >= FREE_EXPRESS_FROM ? "包邮" : "满" + (int) FREE_EXPRESS_FROM + "元包邮");
            d.addProperty("detailLink", "http://api.service.example/h5/mall/detail.html?goodsId=" + Store.str(g, "goodsId"));
            d.addProperty("maintainLink", "http://api.service.example/h5/mall/maintain.html?goodsId=" + Store.str(g, "goodsId"));
            d.addProperty("merchantLink", "http://api.service.example/h5/mall/merchant.html");
            d.addProperty("limitPurchase", points > 0);
            d.addProperty("isPurchased", points > 0 && r.uid() != null && redeemed(r.uid(), Store.str(g, "goodsId")));
            return ok(d);
        });

        // the cart: the same lines as /cactus/cart/*
        path("/cactus/mall/getCartGoodsCount", ShopApi::cartCount);
        alias("/cactus/mall/addGoodsToCart", "/cactus/cart/add");
        alias("/cactus/mall/getCartGoodsList", "/cactus/cart/list");
        // POST /cactus/mall/updateCartGoodsQuantity?cartId body: the new count -> Double: the line's total; over the stock,
        // a failure whose data is the stock (the newer cart lowers the line to it)
        path("/cactus/mall/updateCartGoodsQuantity", loggedIn(r -> {
            JsonObject c = myCartLine(r, r.p("cartId"));
            JsonObject spec = c == null ? null : Store.get().find("goodsSpecs", "specId", Store.str(c, "specOneId"));
            int q;
            try {
                q = Integer.parseInt(r.bodyText.trim());
            } catch (RuntimeException e) {
                q = 0;
            }
            if (c != null && spec != null && q > Store.num(spec, "stock")) {
                JsonObject f = fail("库存不足");
                f.addProperty("data", (double) Math.max(0, Store.num(spec, "stock")));
                f.addProperty("result", (double) Math.max(0, Store.num(spec, "stock")));
                return f;
            }
            return StubServer.PATHS.get("/cactus/cart/quantity").handle(r);
        }));
        alias("/cactus/mall/updateCartGoods", "/cactus/cart/update");
        alias("/cactus/mall/removeCartGoods", "/cactus/cart/delete");

        // POST /cactus/mall/confirmFromCart body ["cartId", ...] -> ShopSureOrderBean
        path("/cactus/mall/confirmFromCart", loggedIn(r -> {
            java.util.List<JsonObject> lines = cartLines(r, idList(r));
            String err = lines.isEmpty() ? "请选择商品" : check(lines);
            return err != null ? fail(err) : ok(sureOrder(r.uid(), lines));
        }));
        // POST /cactus/mall/v2/integral/confirmFromItem?orderType {goodsId, quantity, specOneId, specTwoId} -> ShopSureOrderBean
        path("/cactus/mall/v2/integral/confirmFromItem", loggedIn(r -> {
            java.util.List<JsonObject> lines = new java.util.ArrayList<>();
            lines.add(itemLine(r.json != null && r.json.isJsonObject() ? r.json.getAsJsonObject() : new JsonObject()));
            String err = check(lines);
            if (err == null && redeemedGift(r.uid(), lines)) {
                err = "您已兑换过该商品";
            }
            return err != null ? fail(err) : ok(sureOrder(r.uid(), lines));
        }));
        // POST /cactus/mall/submitOrderFromCart ShopCarSubmitJsonBean {merchantList, receiptAddressId, cartIdList} -> orderId
        path("/cactus/mall/submitOrderFromCart", loggedIn(r -> {
            java.util.List<String> ids = new java.util.ArrayList<>();
            if (r.json != null && r.json.isJsonObject() && r.json.getAsJsonObject().has("cartIdList")
                    && r.json.getAsJsonObject().get("cartIdList").isJsonArray()) {
                for (com.google.gson.JsonElement e : r.json.getAsJsonObject().getAsJsonArray("cartIdList")) {
                    ids.add(e.getAsString());
                }
            }
            java.util.List<JsonObject> lines = cartLines(r, ids);
            if (lines.isEmpty()) {
                return fail("请选择商品");
            }
            JsonElementOrError res = submit(r, lines);
            if (res.error != null) {
                return fail(res.error);
            }
            for (String id : ids) {
                Store.get().removeWhere("cart", "userId", r.uid(), "cartId", id);
            }
            String orderId = Store.str(res.value.getAsJsonObject(), "orderId");
            merchantNotes(r, orderId);
            return ok(orderId, "订单已提交");
        }));
        // POST /cactus/mall/v2/integral/submitOrderFromItem?orderType ShopCarSubmitJsonBean {merchantList, goods, receiptAddressId}
        //   -> orderType 1 (学分): {orderId, orderType, requiredPayment}; else the orderId
        path("/cactus/mall/v2/integral/submitOrderFromItem", loggedIn(r -> {
            JsonObject body = r.json != null && r.json.isJsonObject() ? r.json.getAsJsonObject() : new JsonObject();
            if (!body.has("goods") || !body.get("goods").isJsonObject()) {
                return fail("请选择商品");
            }
            java.util.List<JsonObject> lines = new java.util.ArrayList<>();
            lines.add(itemLine(body.getAsJsonObject("goods")));
            if (check(lines) == null && redeemedGift(r.uid(), lines)) {
                return fail("您已兑换过该商品");
            }
            JsonElementOrError res = submit(r, lines);
            if (res.error != null) {
                return fail(res.error);
            }
            JsonObject back = res.value.getAsJsonObject();
            String orderId = Store.str(back, "orderId");
            merchantNotes(r, orderId);
            if (r.pInt("orderType", 0) == 1) {
                JsonObject o = new JsonObject();
                o.addProperty("orderId", orderId);
                o.addProperty("orderType", Store.num(Store.get().find("orders", "orderId", orderId), "orderType"));
                o.add("requiredPayment", back.get("requiredPayment"));
                return ok(o, "订单已提交");
            }
            return ok(orderId, "订单已提交");
        }));

        // payment: the bill is made; the outside channel never pays here, so the order stays unpaid
        // POST /cactus/mall/paymentAliApp?orderId -> String (the order string for the Alipay SDK)
        path("/cactus/mall/paymentAliApp", r -> mallPay(r, "ALI_APP"));
        // POST /cactus/mall/paymentWxApp?orderId -> Map (the WeChat Pay request)
        path("/cactus/mall/paymentWxApp", r -> mallPay(r, "WX_APP"));
        // POST /cactus/mall/paymentApp?orderId&payType (1 WeChat -> Map, 2 Alipay -> String)
        path("/cactus/mall/paymentApp", r -> mallPay(r, r.pInt("payType", 0) == 1 ? "WX_APP" : "ALI_APP"));

        // orders: the same orders as {TaiHu}rest/order/*
        path("/cactus/mall/v2/integral/orderListAll", r -> mallOrders(r, null));
        path("/cactus/mall/v2/integral/orderListUnpay", r -> mallOrders(r, 0));
        path("/cactus/mall/v2/integral/orderListUnship", r -> mallOrders(r, 10));
        path("/cactus/mall/v2/integral/orderListUnreceive", r -> mallOrders(r, 20));
        // GET /cactus/mall/v2/integral/orderDetail?orderId -> MyOrderDetails
        path("/cactus/mall/v2/integral/orderDetail", loggedIn(r -> {
            JsonObject o = myOrder(r.uid(), r.p("orderId"));
            if (o == null) {
                return fail("订单不存在");
            }
            return ok(mallLines(orderDetail(o)));
        }));
        // POST /cactus/order/cancel|delete|receive|alert?orderId
        path("/cactus/order/cancel", r -> r.user() == null ? expired() : cancelOrder(r, r.p("orderId")));
        path("/cactus/order/delete", r -> r.user() == null ? expired() : deleteOrder(r, r.p("orderId")));
        path("/cactus/order/receive", r -> r.user() == null ? expired() : receiveOrder(r, r.p("orderId")));
        path("/cactus/order/alert", r -> r.user() == null ? expired() : remindOrder(r, r.p("orderId")));
        // POST /cactus/order/clone?orderId -> ShopSureOrderBean: the order's lines priced again, to buy them again
        path("/cactus/order/clone", loggedIn(r -> {
            JsonObject o = myOrder(r.uid(), r.p("orderId"));
            if (o == null) {
                return fail("订单不存在");
            }
            java.util.List<JsonObject> lines = new java.util.ArrayList<>();
            for (com.google.gson.JsonElement e : o.getAsJsonArray("goods")) {
                lines.add(itemLine(e.getAsJsonObject()));
            }
            String err = check(lines);
            if (err == null && redeemedGift(r.uid(), lines)) {
                err = "您已兑换过该商品";
            }
            return err != null ? fail(err) : ok(sureOrder(r.uid(), lines));
        }));
    }

    static JsonObject itemLine(JsonObject g) {
        JsonObject line = new JsonObject();
        line.addProperty("goodsId", Store.str(g, "goodsId"));
        line.addProperty("specOneId", Store.str(g, "specOneId"));
        line.addProperty("specTwoId", g.has("specTwoId") && !g.get("specTwoId").isJsonNull() ? g.get("specTwoId").getAsString() : "");
        int q;
        try {
            q = Integer.parseInt(Store.str(g, "quantity"));
        } catch (RuntimeException e) {
            q = 0;
        }
        line.addProperty("quantity", q);
        return line;
    }

    /** True when the user holds a paid order (not cancelled or closed) of the points goods. */
    static boolean redeemed(String uid, String goodsId) {
        for (JsonObject o : Store.get().where("orders", "userId", uid)) {
            if (Store.num(o, "orderStatus") < 10) {
                continue;
            }
            for (com.google.gson.JsonElement e : o.getAsJsonArray("goods")) {
                if (goodsId.equals(Store.str(e.getAsJsonObject(), "goodsId"))) {
                    return true;
                }
            }
        }
        return false;
    }

    static boolean redeemedGift(String uid, java.util.List<JsonObject> lines) {
        for (JsonObject l : lines) {
            JsonObject g = Store.get().find("goods", "goodsId", Store.str(l, "goodsId"));
            if (Store.num(g, "integral") > 0 && redeemed(uid, Store.str(g, "goodsId"))) {
                return true;
            }
        }
        return false;
    }

    /** The seller's part of a newer-app order: the buyer's remark and invoice title (merchantList[0]). */
    static void merchantNotes(Req r, String orderId) {
        JsonObject o = Store.get().find("orders", "orderId", orderId);
        if (o == null || r.json == null || !r.json.isJsonObject() || !r.json.getAsJsonObject().has("merchantList")
                || !r.json.getAsJsonObject().get("merchantList").isJsonArray()
                || r.json.getAsJsonObject().getAsJsonArray("merchantList").size() == 0) {
            return;
        }
        JsonObject m = r.json.getAsJsonObject().getAsJsonArray("merchantList").get(0).getAsJsonObject();
        o.addProperty("remarks", Store.str(m, "remark"));
        if (m.has("requiredInvoice") && m.get("requiredInvoice").getAsBoolean() && m.has("invoice") && m.get("invoice").isJsonObject()) {
            JsonObject inv = m.getAsJsonObject("invoice");
            String title = Store.str(inv, "invoiceTitle");
            o.addProperty("invoiceTitle", title == null || title.isEmpty() ? "个人" : title);
            o.addProperty("invoiceEmail", Store.str(inv, "receiveEmail"));
        }
    }

    /** Order goods lines as the newer app reads them: a points goods costs goodsIntegral 学分, not yuan. */
    static JsonObject mallLines(JsonObject order) {
        for (com.google.gson.JsonElement e : order.getAsJsonArray("goodsList")) {
            JsonObject gl = e.getAsJsonObject();
            JsonObject g = Store.get().find("goods", "goodsId", Store.str(gl, "goodsId"));
            int points = Store.num(g, "integral");
            gl.addProperty("goodsIntegral", points);
            if (points > 0) {
                gl.addProperty("goodsPrice", 0);
            }
            if (!gl.has("specOneText")) {
                gl.addProperty("specOneText", Store.str(gl, "sepcOneText"));
            }
        }
        order.addProperty("merchantName", MERCHANT_NAME);
        // 2: an order of this shop, which the newer screens may buy again
        order.addProperty("orderVer", 2);
        return order;
    }

    static com.google.gson.JsonElement mallOrders(Req r, Integer status) {
        com.google.gson.JsonElement reply = orderList(r, status);
        JsonObject o = reply.getAsJsonObject();
        if (o.get("data") != null && o.get("data").isJsonArray()) {
            for (com.google.gson.JsonElement e : o.getAsJsonArray("data")) {
                mallLines(e.getAsJsonObject());
            }
        }
        return reply;
    }

    /** ShopSureOrderBean: the lines priced (orderPrice = goods, totalPrice = what is paid), one seller. */
    static JsonObject sureOrder(String uid, java.util.List<JsonObject> lines) {
        JsonObject p = priced(uid, lines);
        JsonObject m = new JsonObject();
        m.addProperty("merchantId", MERCHANT_ID);
        m.addProperty("merchantName", MERCHANT_NAME);
        JsonArray goods = new JsonArray();
        for (com.google.gson.JsonElement e : p.getAsJsonArray("goodsList")) {
            JsonObject gl = e.getAsJsonObject().deepCopy();
            JsonObject g = Store.get().find("goods", "goodsId", Store.str(gl, "goodsId"));
            int points = Store.num(g, "integral");
            gl.addProperty("goodsIntegral", points);
            if (points > 0) {
                gl.addProperty("goodsPrice", 0);
            }
            gl.addProperty("quantity", String.valueOf(Store.num(gl, "quantity")));
            goods.add(gl);
        }
        m.add("goodsList", goods);
        double pay = dbl(p, "orderPrice");
        m.addProperty("orderType", Store.num(p, "orderType"));
        m.addProperty("totalQuantity", Store.num(p, "totalQuantity"));
        m.addProperty("totalPrice", dbl(p, "totalPrice"));
        m.addProperty("orderPrice", pay);
        m.addProperty("expressFree", p.get("expressFree").getAsBoolean());
        m.addProperty("expressPrice", dbl(p, "expressPrice"));
        m.addProperty("orderIntegral", Store.num(p, "orderIntegral"));
        JsonObject o = new JsonObject();
        JsonArray ms = new JsonArray();
        ms.add(m);
        o.add("merchantOrderList", ms);
        o.addProperty("orderPrice", dbl(p, "totalPrice"));
        o.addProperty("totalPrice", pay);
        o.addProperty("expressPrice", dbl(p, "expressPrice"));
        o.addProperty("orderIntegral", Store.num(p, "orderIntegral"));
        o.addProperty("totalQuantity", Store.num(p, "totalQuantity"));
        o.addProperty("invoiceIntro", "电子发票在订单完成后发送到您填写的邮箱；个人或单位抬头均可开具。");
        o.add("address", p.get("address"));
        return o;
    }

    /** The bill for an outside channel: Alipay gets its order string, WeChat its pay request. */
    static com.google.gson.JsonElement mallPay(Req r, String channel) {
        com.google.gson.JsonElement reply = payBill(r, channel);
        JsonObject o = reply.getAsJsonObject();
        if (!o.get("data").isJsonObject()) {
            return reply;
        }
        JsonObject b = o.getAsJsonObject("data");
        if ("WX_APP".equals(channel)) {
            JsonObject w = new JsonObject();
            w.addProperty("appid", "YOUR_WECHAT_APP_ID");
            w.addProperty("partnerid", "1900000109");
            w.addProperty("prepayid", "wx" + Store.str(b, "bill_no"));
            w.addProperty("package", "Sign=WXPay");
            w.addProperty("noncestr", Long.toHexString(System.nanoTime()));
            w.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            // WeChat Pay checks the sign field against one computed from the other fields with the
            // merchant's key, and it needs a real appid. This request has a fixed appid and the
            // literal "unsigned", so the WeChat SDK cannot complete a payment from it.
            w.addProperty("sign", "unsigned");
            return ok(w);
        }
        String biz = "{\"out_trade_no\":\"" + Store.str(b, "bill_no") + "\",\"total_amount\":\""
                + money(Store.num(b, "total_fee") / 100.0) + "\",\"subject\":\"" + Store.str(b, "title") + "\"}";
        try {
            // Alipay's alipay.trade.app.pay order string needs sign_type, timestamp and version,
            // and a sign made with the app's private key. This string has none of the first three
            // and the literal "unsigned" as its sign, so the Alipay SDK cannot pay with it.
            return ok("app_id=2021000000000000&method=alipay.trade.app.pay&charset=utf-8&biz_content="
                    + java.net.URLEncoder.encode(biz, "UTF-8") + "&sign=unsigned");
        } catch (java.io.UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
    }

    /** Null when every line can be bought as asked, else the reason. */
    static String check(java.util.List<JsonObject> lines) {
        Store s = Store.get();
        for (JsonObject l : lines) {
            JsonObject g = s.find("goods", "goodsId", Store.str(l, "goodsId"));
            if (!onSale(g)) {
                return "商品已下架";
            }
            JsonObject one = s.find("goodsSpecs", "specId", Store.str(l, "specOneId"));
            if (one == null || !Store.str(g, "goodsId").equals(Store.str(one, "goodsId"))) {
                return "请选择规格";
            }
            String two = Store.str(l, "specTwoId");
            if (!specs(Store.str(g, "goodsId"), "2").isEmpty() && two != null && !two.isEmpty() && s.find("goodsSpecs", "specId", two) == null) {
                return "请选择规格";
            }
            int q = Store.num(l, "quantity");
            if (q <= 0) {
                return "请添加商品数量";
            }
            if (q > Store.num(one, "stock")) {
                return Store.str(g, "goodsName") + "库存不足";
            }
        }
        return null;
    }

    static java.util.List<JsonObject> cartLines(Req r, java.util.List<String> ids) {
        java.util.List<JsonObject> l = new java.util.ArrayList<>();
        for (String id : ids) {
            JsonObject c = myCartLine(r, id);
            if (c != null) {
                l.add(c);
            }
        }
        return l;
    }

    /** GoodSureOrderbean as the app reads it: totalPrice is what is paid (the pay pop-up charges it), orderPrice the goods. */
    static JsonObject paidFirst(JsonObject p) {
        com.google.gson.JsonElement goods = p.get("totalPrice");
        p.add("totalPrice", p.get("orderPrice"));
        p.add("orderPrice", goods);
        return p;
    }

    /** The lines priced for the user (GoodSureOrderbean): goods total, coupon, delivery, what to pay. */
    static JsonObject priced(String uid, java.util.List<JsonObject> lines) {
        Store s = Store.get();
        JsonObject o = new JsonObject();
        JsonArray goods = new JsonArray();
        double total = 0;
        int points = 0;
        int count = 0;
        boolean allPoints = true;
        for (JsonObject l : lines) {
            JsonObject g = s.find("goods", "goodsId", Store.str(l, "goodsId"));
            JsonObject one = s.find("goodsSpecs", "specId", Store.str(l, "specOneId"));
            JsonObject two = s.find("goodsSpecs", "specId", Store.str(l, "specTwoId"));
            int q = Store.num(l, "quantity");
            double price = linePrice(l);
            if (Store.num(g, "integral") > 0) {
                points += (int) price * q;
            } else {
                allPoints = false;
                total += price * q;
            }
            count += q;
            JsonObject gl = new JsonObject();
            gl.addProperty("goodsId", Store.str(g, "goodsId"));
            gl.addProperty("goodsName", Store.str(g, "goodsName"));
            gl.addProperty("goodsImageSnap", Store.str(g, "goodsImg"));
            gl.addProperty("goodsPrice", price);
            gl.addProperty("goodsMarketPrice", dbl(g, "marketPrice"));
            gl.addProperty("quantity", q);
            gl.addProperty("specOneId", Store.str(l, "specOneId"));
            gl.addProperty("specTwoId", Store.str(l, "specTwoId"));
            gl.addProperty("sepcOneText", Store.str(one, "specName"));
            gl.addProperty("specOneText", Store.str(one, "specName"));
            gl.addProperty("specTwoText", Store.str(two, "specName"));
            goods.add(gl);
        }
        double discount = 0;
        String couponTitle = null;
        String coupon = null;
        if (!allPoints) {
            for (JsonObject uc : s.where("userCoupons", "userId", uid, "state", "0")) {
                JsonObject c = s.find("coupons", "serialCode", Store.str(uc, "serialCode"));
                if (c != null && Store.num(c, "minAmount") <= total && Store.num(c, "value") > discount
                        && Store.now().compareTo(Store.str(c, "validUntil")) <= 0) {
                    discount = Store.num(c, "value");
                    couponTitle = Store.str(c, "name");
                    coupon = Store.str(c, "serialCode");
                }
            }
        }
        boolean free = allPoints || total >= FREE_EXPRESS_FROM;
        double express = free ? 0 : EXPRESS_PRICE;
        o.addProperty("orderType", allPoints ? 1 : 0);
        o.addProperty("totalPrice", total);
        o.addProperty("discountPrice", discount);
        o.addProperty("couponTitle", couponTitle);
        o.addProperty("coupon", coupon);
        o.addProperty("expressFree", free);
        o.addProperty("expressPrice", express);
        o.addProperty("orderPrice", total - discount + express);
        o.addProperty("orderIntegral", points);
        o.addProperty("selectArrivalDate", false);
        o.addProperty("totalQuantity", count);
        JsonObject def = null;
        for (JsonObject a : s.where("addresses", "userId", uid)) {
            if (def == null || Store.num(a, "isDefault") == 1) {
                def = a;
            }
        }
        o.add("address", def == null ? null : address(def));
        o.add("goodsList", goods);
        return o;
    }

    /** A reply, or the reason there is none. */
    static final class JsonElementOrError {
        final com.google.gson.JsonElement value;
        final String error;

        JsonElementOrError(com.google.gson.JsonElement value, String error) {
            this.value = value;
            this.error = error;
        }

        com.google.gson.JsonElement reply() {
            return error != null ? fail(error) : ok(value, "订单已提交");
        }
    }

    static JsonElementOrError submit(Req r, java.util.List<JsonObject> lines) {
        String err = check(lines);
        if (err != null) {
            return new JsonElementOrError(null, err);
        }
        Store s = Store.get();
        String addr = r.p("receiptAddressId");
        if (addr == null || !s.has("addresses", "userId", r.uid(), "addressId", addr)) {
            return new JsonElementOrError(null, "请选择地址");
        }
        String inv = r.p("invoiceAddressId");
        if (inv != null && !inv.isEmpty() && !s.has("addresses", "userId", r.uid(), "addressId", inv)) {
            return new JsonElementOrError(null, "请选择发票地址");
        }
        JsonObject p = priced(r.uid(), lines);
        String id = s.newId("orders", "orderId");
        JsonObject o = s.addRow("orders", "orderId", id, "orderNo",
                "NO" + Store.now().replaceAll("[^0-9]", "").substring(0, 8) + String.format("%04d", Long.parseLong(id) % 10000),
                "userId", r.uid(), "createDate", Store.now(), "addressId", addr, "invoiceAddressId", inv,
                "invoiceTitle", r.p("invoiceTitle"), "remarks", r.p("remarks"), "arrivalDate", r.p("arrivalDate"),
                "coupon", Store.str(p, "coupon"), "couponTitle", Store.str(p, "couponTitle"), "payType", "");
        o.addProperty("createMs", System.currentTimeMillis());
        o.addProperty("anonymous", "true".equals(r.p("anonymous")));
        o.addProperty("orderStatus", 0);
        for (String f : new String[]{"orderType", "totalPrice", "discountPrice", "expressPrice", "orderPrice", "orderIntegral"}) {
            o.add(f, p.get(f));
        }
        JsonArray goods = new JsonArray();
        for (com.google.gson.JsonElement e : p.getAsJsonArray("goodsList")) {
            JsonObject gl = e.getAsJsonObject();
            goods.add(gl);
            addStock(Store.str(gl, "goodsId"), Store.str(gl, "specOneId"), -Store.num(gl, "quantity"));
        }
        o.add("goods", goods);
        if (Store.str(p, "coupon") != null) {
            for (JsonObject uc : s.where("userCoupons", "userId", r.uid(), "serialCode", Store.str(p, "coupon"))) {
                uc.addProperty("state", "1");
                uc.addProperty("orderId", id);
            }
        }
        JsonObject back = new JsonObject();
        back.addProperty("orderId", id);
        back.addProperty("fnOrderNo", Store.str(o, "orderNo"));
        back.addProperty("requiredPayment", dbl(o, "orderPrice") > 0);
        back.addProperty("fnPayStatus", 0);
        back.addProperty("orderType", Store.str(o, "orderType"));
        return new JsonElementOrError(back, null);
    }

    /** Gives back what an order held: stock, and its coupon. */
    static void release(JsonObject o) {
        for (com.google.gson.JsonElement e : o.getAsJsonArray("goods")) {
            JsonObject gl = e.getAsJsonObject();
            addStock(Store.str(gl, "goodsId"), Store.str(gl, "specOneId"), Store.num(gl, "quantity"));
        }
        for (JsonObject uc : Store.get().where("userCoupons", "orderId", Store.str(o, "orderId"))) {
            uc.addProperty("state", "0");
            uc.remove("orderId");
        }
    }

    static long createMs(JsonObject o) {
        if (o.has("createMs")) {
            return o.get("createMs").getAsLong();
        }
        try {
            return new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(Store.str(o, "createDate")).getTime();
        } catch (Exception e) {
            return 0;
        }
    }

    /** The user's order; an unpaid one past its payment window is closed first. */
    static JsonObject myOrder(String uid, String orderId) {
        java.util.List<JsonObject> l = Store.get().where("orders", "userId", uid, "orderId", orderId);
        if (l.isEmpty()) {
            return null;
        }
        JsonObject o = l.get(0);
        if (Store.num(o, "orderStatus") == 0 && System.currentTimeMillis() - createMs(o) > PAY_WINDOW_MS) {
            release(o);
            o.addProperty("orderStatus", -3);
        }
        return o;
    }

    static String statusName(int st) {
        for (int i = 0; i < STATUS_NAMES.length; i += 2) {
            if (STATUS_NAMES[i].equals(String.valueOf(st))) {
                return STATUS_NAMES[i + 1];
            }
        }
        return "";
    }

    static com.google.gson.JsonElement orderList(Req r, Integer status) {
        if (r.user() == null) {
            return r.uid() == null ? fail("请先登录") : expired();
        }
        JsonArray a = new JsonArray();
        java.util.List<JsonObject> l = new java.util.ArrayList<>(Store.get().where("orders", "userId", r.uid()));
        for (int i = l.size() - 1; i >= 0; i--) {
            JsonObject o = myOrder(r.uid(), Store.str(l.get(i), "orderId"));
            if (status == null || status == Store.num(o, "orderStatus")) {
                a.add(orderItem(o));
            }
        }
        return ok(a);
    }

    /** An order as bean/MyOrder. */
    static JsonObject orderItem(JsonObject o) {
        JsonObject m = new JsonObject();
        int st = Store.num(o, "orderStatus");
        for (String f : new String[]{"orderId", "orderNo", "expressCode", "companyCode"}) {
            m.addProperty(f, Store.str(o, f));
        }
        m.addProperty("orderStatus", st);
        m.addProperty("statusName", statusName(st));
        m.addProperty("orderType", Store.num(o, "orderType"));
        // the app reads totalPrice as what is paid (the lists show it "含运费", the pay pop-ups charge it) and
        // orderPrice as the goods; the store keeps them the other way round
        double paid = o.has("orderPrice") ? dbl(o, "orderPrice") : dbl(o, "totalPrice");
        m.addProperty("totalPrice", paid);
        m.addProperty("expressPrice", dbl(o, "expressPrice"));
        m.addProperty("orderPrice", dbl(o, "totalPrice"));
        m.addProperty("orderIntegral", Store.num(o, "orderIntegral"));
        m.addProperty("requiredPayment", st == 0 && paid > 0);
        long created = createMs(o);
        m.addProperty("timestamp", created);
        m.addProperty("createTimeText", Store.str(o, "createDate"));
        // seconds (MyOrderAdapter1 multiplies by 1000 for its countdown)
        m.addProperty("timeleft", st == 0 ? Math.max(0, created + PAY_WINDOW_MS - System.currentTimeMillis()) / 1000 : 0);
        JsonArray goods = new JsonArray();
        int q = 0;
        for (com.google.gson.JsonElement e : o.getAsJsonArray("goods")) {
            JsonObject gl = e.getAsJsonObject().deepCopy();
            JsonObject g = Store.get().find("goods", "goodsId", Store.str(gl, "goodsId"));
            if (!gl.has("goodsName")) {
                gl.addProperty("goodsName", Store.str(g, "goodsName"));
                gl.addProperty("goodsImageSnap", Store.str(g, "goodsImg"));
                gl.addProperty("goodsMarketPrice", dbl(g, "marketPrice"));
                gl.addProperty("goodsPrice", dbl(gl, "price"));
            }
            q += Store.num(gl, "quantity");
            goods.add(gl);
        }
        m.addProperty("quantity", q);
        m.add("goodsList", goods);
        return m;
    }

    /** An order as bean/MyOrderDetails (and GoodSureOrderbean, which "buy again" reads from the same reply). */
    static JsonObject orderDetail(JsonObject o) {
        JsonObject d = orderItem(o);
        Store s = Store.get();
        d.addProperty("discountPrice", dbl(o, "discountPrice"));
        d.addProperty("couponTitle", Store.str(o, "couponTitle"));
        d.addProperty("expressCompany", "sf".equals(Store.str(o, "companyCode")) ? "顺丰速运" : Store.str(o, "companyCode"));
        d.addProperty("expressStatus", Store.num(o, "orderStatus") == 20 ? "运输中" : "");
        d.addProperty("arrivalDate", Store.str(o, "arrivalDate"));
        d.addProperty("selectArrivalData", Store.str(o, "arrivalDate") != null && !Store.str(o, "arrivalDate").isEmpty());
        d.addProperty("expressFree", dbl(o, "expressPrice") == 0);
        d.addProperty("payType", Store.str(o, "payType"));
        d.addProperty("customerHotline", "400-000-0000");
        d.addProperty("invoiceTitle", Store.str(o, "invoiceTitle"));
        d.addProperty("selectNeedInvoice", Store.str(o, "invoiceTitle") != null);
        d.addProperty("anonymous", o.has("anonymous") && o.get("anonymous").getAsBoolean());
        d.addProperty("remarks", Store.str(o, "remarks"));
        d.addProperty("totalQuantity", String.valueOf(Store.num(d, "quantity")));
        d.addProperty("shareable", false);
        JsonObject ra = s.find("addresses", "addressId", Store.str(o, "addressId"));
        d.add("receiptAddress", ra == null ? null : address(ra));
        d.add("address", ra == null ? null : address(ra));
        JsonObject ia = s.find("addresses", "addressId", Store.str(o, "invoiceAddressId"));
        d.add("invoiceAddress", ia == null ? null : address(ia));
        return d;
    }

    static com.google.gson.JsonElement payBill(Req r, String channel) {
        if (r.user() == null) {
            return r.uid() == null ? fail("请先登录") : expired();
        }
        JsonObject o = myOrder(r.uid(), r.p("orderId"));
        if (o == null) {
            return fail("订单不存在");
        }
        if (Store.num(o, "orderStatus") != 0) {
            return fail("订单状态已改变，无法支付");
        }
        Store.get().addRow("payBills", "orderId", Store.str(o, "orderId"), "channel", channel, "date", Store.now(), "state", "unpaid");
        return ok(bill(o, channel));
    }

    /** ZhifubaiBean: the bill for the payment channel (amount in fen). */
    static JsonObject bill(JsonObject o, String channel) {
        JsonObject b = new JsonObject();
        b.addProperty("bill_no", Store.str(o, "orderNo"));
        b.addProperty("bill_timeout", 360);
        b.addProperty("channel", channel);
        b.addProperty("title", "花园商城订单" + Store.str(o, "orderNo"));
        b.addProperty("total_fee", (int) Math.round(dbl(o, "orderPrice") * 100));
        JsonObject opt = new JsonObject();
        opt.addProperty("customerId", Store.str(o, "userId"));
        opt.addProperty("orderId", Store.str(o, "orderId"));
        opt.addProperty("orderIntegral", Store.num(o, "orderIntegral"));
        b.add("optional", opt);
        return b;
    }

    // ---- receipt addresses ----

    static JsonObject address(JsonObject a) {
        JsonObject o = new JsonObject();
        for (String f : new String[]{"addressId", "consigneeName", "consigneeArea", "consigneeAddress", "mobile"}) {
            o.addProperty(f, Store.str(a, f));
        }
        o.addProperty("isDefault", Store.num(a, "isDefault"));
        return o;
    }

    static void registerAddresses() {
        // GET /cactus/address/receipt/all?customerId&token -> List<AddressEntity>, the default first
        path("/cactus/address/receipt/all", loggedIn(r -> {
            JsonArray a = new JsonArray();
            for (JsonObject ad : Store.get().where("addresses", "userId", r.uid())) {
                if (Store.num(ad, "isDefault") == 1) {
                    a.add(address(ad));
                }
            }
            for (JsonObject ad : Store.get().where("addresses", "userId", r.uid())) {
                if (Store.num(ad, "isDefault") != 1) {
                    a.add(address(ad));
                }
            }
            return ok(a);
        }));
        // GET /cactus/address/receipt/get?customerId&addressId&token -> List<AddressEntity> (the one address; empty if gone)
        path("/cactus/address/receipt/get", loggedIn(r -> {
            JsonArray a = new JsonArray();
            for (JsonObject ad : Store.get().where("addresses", "userId", r.uid(), "addressId", r.p("addressId"))) {
                a.add(address(ad));
            }
            return ok(a);
        }));
        // POST /cactus/address/receipt/add?customerId&token {consigneeName, consigneeArea, consigneeAddress, mobile, isDefault}
        path("/cactus/address/receipt/add", r -> saveAddress(r, null));
        // POST /cactus/address/receipt/update?customerId&addressId&token {...}
        path("/cactus/address/receipt/update", loggedIn(r -> {
            java.util.List<JsonObject> l = Store.get().where("addresses", "userId", r.uid(), "addressId", r.p("addressId"));
            return l.isEmpty() ? fail("地址不存在") : saveAddress(r, l.get(0));
        }));
        // GET /cactus/address/receipt/delete?customerId&addressId&token
        path("/cactus/address/receipt/delete", loggedIn(r -> {
            int n = Store.get().removeWhere("addresses", "userId", r.uid(), "addressId", r.p("addressId"));
            return n == 0 ? fail("地址不存在") : ok(null, "删除成功！");
        }));
        // GET /cactus/address/receipt/setDefault|setUnDefault?customerId&addressId&token (one default a user)
        path("/cactus/address/receipt/setDefault", r -> setDefault(r, 1));
        path("/cactus/address/receipt/setUnDefault", r -> setDefault(r, 0));
    }

    static com.google.gson.JsonElement setDefault(Req r, int flag) {
        if (r.user() == null) {
            return r.uid() == null ? fail("请先登录") : expired();
        }
        java.util.List<JsonObject> l = Store.get().where("addresses", "userId", r.uid(), "addressId", r.p("addressId"));
        if (l.isEmpty()) {
            return fail("地址不存在");
        }
        if (flag == 1) {
            for (JsonObject a : Store.get().where("addresses", "userId", r.uid())) {
                a.addProperty("isDefault", 0);
            }
        }
        l.get(0).addProperty("isDefault", flag);
        return ok(null, flag == 1 ? "设置成功" : "取消成功");
    }

    static com.google.gson.JsonElement saveAddress(Req r, JsonObject a) {
        if (r.user() == null) {
            return r.uid() == null ? fail("请先登录") : expired();
        }
        String[][] need = {{"consigneeName", "收货人不能为空"}, {"mobile", "手机号不能为空"},
                {"consigneeArea", "地区不能为空"}, {"consigneeAddress", "详细地址不能为空"}};
        for (String[] n : need) {
            if (r.p(n[0], "").trim().isEmpty()) {
                return fail(n[1]);
            }
        }
        if (!r.p("mobile").trim().matches("1\\d{10}")) {
            return fail("请输入有效的手机号！");
        }
        Store s = Store.get();
        boolean first = !s.has("addresses", "userId", r.uid());
        if (a == null) {
            a = s.addRow("addresses", "addressId", s.newId("addresses", "addressId"), "userId", r.uid());
        }
        for (String[] n : need) {
            a.addProperty(n[0], r.p(n[0]).trim());
        }
        int def = first ? 1 : r.pInt("isDefault", 0);
        if (def == 1) {
            for (JsonObject o : s.where("addresses", "userId", r.uid())) {
                o.addProperty("isDefault", 0);
            }
        }
        a.addProperty("isDefault", def);
        return ok(null, "保存成功");
    }

    // ---- the older shop screens (ui.activity GoodsCarList, FenleiShop, SearchShop, AdminAddrList, EditAddress; Kefu, FAQ) ----

    /** A goods as SearchShopItem reads it. */
    static JsonObject searchItem(JsonObject g) {
        JsonObject o = new JsonObject();
        o.addProperty("fnId", Store.str(g, "goodsId"));
        o.addProperty("fnName", Store.str(g, "goodsName"));
        o.addProperty("fnAttachment", Store.str(g, "goodsImg"));
        o.addProperty("fnItemId", Store.str(g, "itemId"));
        o.addProperty("fnMarketPrice", dbl(g, "price"));
        return o;
    }

    /** A spec as OrderSkuItem reads it. */
    static JsonObject sku(JsonObject g, JsonObject spec) {
        JsonObject o = new JsonObject();
        o.addProperty("fnId", Store.str(spec, "specId"));
        o.addProperty("fnGoodsId", Store.str(g, "goodsId"));
        o.addProperty("fnSpecName", Store.str(spec, "specName"));
        o.addProperty("fnPrice", dbl(spec, "price"));
        o.addProperty("fnAttachment", Store.str(g, "goodsImg"));
        o.addProperty("fnCurrentQuantity", Store.num(spec, "stock"));
        return o;
    }

    /** An address as OrderMrModel reads it. */
    static JsonObject oldAddress(JsonObject a) {
        JsonObject o = new JsonObject();
        o.addProperty("fnId", Store.str(a, "addressId"));
        o.addProperty("fnCustomerId", Store.str(a, "userId"));
        o.addProperty("fnUserName", Store.str(a, "consigneeName"));
        o.addProperty("fnConsigneeName", Store.str(a, "consigneeName"));
        o.addProperty("fnConsigneeArea", Store.str(a, "consigneeArea"));
        o.addProperty("fnConsigneeAddress", Store.str(a, "consigneeAddress"));
        o.addProperty("fnPostCode", a.has("postCode") ? Store.str(a, "postCode") : "");
        o.addProperty("fnMobile", Store.str(a, "mobile"));
        o.addProperty("fnIsUse", Store.num(a, "isDefault"));
        return o;
    }

    static void registerOldScreens() {
        // GET /cactus/cart/goods?customerId&token -> ShopCarModel: the cart, each line with its spec as skuList
        path("/cactus/cart/goods", loggedIn(r -> {
            Store s = Store.get();
            JsonObject m = new JsonObject();
            JsonArray lines = new JsonArray();
            double amount = 0;
            int count = 0;
            java.util.List<JsonObject> l = s.where("cart", "userId", r.uid());
            for (int i = l.size() - 1; i >= 0; i--) {
                JsonObject c = l.get(i);
                JsonObject g = s.find("goods", "goodsId", Store.str(c, "goodsId"));
                JsonObject o = new JsonObject();
                o.addProperty("fnId", Store.str(c, "cartId"));
                o.addProperty("fnCartId", Store.str(c, "cartId"));
                o.addProperty("fnCustomerId", r.uid());
                o.addProperty("fnGoodsId", Store.str(c, "goodsId"));
                o.addProperty("fnGoodsName", Store.str(g, "goodsName"));
                o.addProperty("fnPrice", linePrice(c));
                o.addProperty("fnQuantity", Store.num(c, "quantity"));
                JsonArray skus = new JsonArray();
                JsonObject spec = s.find("goodsSpecs", "specId", Store.str(c, "specOneId"));
                if (spec != null) {
                    JsonObject k = sku(g, spec);
                    k.addProperty("fnPrice", linePrice(c));
                    skus.add(k);
                }
                o.add("skuList", skus);
                lines.add(o);
                amount += linePrice(c) * Store.num(c, "quantity");
                count += Store.num(c, "quantity");
            }
            m.addProperty("fnCustomerId", r.uid());
            m.addProperty("fnAmount", amount);
            m.addProperty("fnQuantity", count);
            m.add("cartGoodsList", lines);
            return ok(m);
        }));
        // GET /cactus/goods/info?customerId&goodsId -> GoodsModel: the goods with its specs (specList, skuList)
        path("/cactus/goods/info", r -> {
            Store s = Store.get();
            JsonObject g = s.find("goods", "goodsId", r.p("goodsId"));
            if (g == null) {
                return fail("商品不存在");
            }
            JsonObject p = searchItem(g);
            p.addProperty("leftNum", Store.num(g, "stock"));
            p.addProperty("fnIsSelectShipDate", 0);
            JsonArray specs = new JsonArray();
            JsonArray skus = new JsonArray();
            for (JsonObject spec : s.where("goodsSpecs", "goodsId", Store.str(g, "goodsId"), "kind", "1")) {
                JsonObject e = new JsonObject();
                e.addProperty("fnId", Store.str(spec, "specId"));
                e.addProperty("fnSpecName", Store.str(spec, "specName"));
                e.addProperty("fnGoodsId", Store.str(g, "goodsId"));
                e.addProperty("fnGoodsName", Store.str(g, "goodsName"));
                JsonObject k = new JsonObject();
                k.addProperty("fnId", Store.str(spec, "specId"));
                k.addProperty("fnGoodsId", Store.str(g, "goodsId"));
                k.addProperty("fnPrice", String.valueOf(dbl(spec, "price")));
                e.add("sku", k);
                specs.add(e);
                skus.add(sku(g, spec));
            }
            p.add("specList", specs);
            p.add("skuList", skus);
            JsonObject o = new JsonObject();
            o.add("goods", p);
            return ok(o);
        });
        // GET /cactus/goods/itemGoods?itemId&currentPageIndex&pageSize -> SearchShop: a category's goods, a page
        path("/cactus/goods/itemGoods", r -> {
            java.util.List<JsonObject> l = new java.util.ArrayList<>();
            for (JsonObject g : Store.get().where("goods", "itemId", r.p("itemId", ""))) {
                if (onSale(g) && Store.num(g, "integral") == 0) {
                    l.add(g);
                }
            }
            int size = Math.max(1, r.pInt("pageSize", 20));
            int from = Math.max(0, r.pInt("currentPageIndex", 1) - 1) * size;
            JsonArray a = new JsonArray();
            for (int i = from; i < Math.min(l.size(), from + size); i++) {
                a.add(searchItem(l.get(i)));
            }
            JsonObject o = new JsonObject();
            o.add("result", a);
            return ok(o);
        });
        // POST /cactus/goods/search {fnName, fnGoodsCode} -> SearchShop: goods whose name holds fnName or whose id is fnGoodsCode
        path("/cactus/goods/search", r -> {
            String name = r.p("fnName", "").trim();
            String code = r.p("fnGoodsCode", "").trim();
            if (name.isEmpty() && code.isEmpty()) {
                return fail("请输入搜索关键字");
            }
            JsonArray a = new JsonArray();
            for (JsonObject g : Store.get().all("goods")) {
                if (Store.num(g, "integral") == 0 && ((!name.isEmpty() && Store.str(g, "goodsName").contains(name))
                        || code.equals(Store.str(g, "goodsId")))) {
                    a.add(searchItem(g));
                }
            }
            JsonObject o = new JsonObject();
            o.add("result", a);
            return ok(o);
        });
        // GET /cactus/address/list?customerId&token -> List<OrderMrModel>, the default first
        path("/cactus/address/list", loggedIn(r -> {
            JsonArray a = new JsonArray();
            for (int def = 1; def >= 0; def--) {
                for (JsonObject ad : Store.get().where("addresses", "userId", r.uid())) {
                    if ((Store.num(ad, "isDefault") == 1) == (def == 1)) {
                        a.add(oldAddress(ad));
                    }
                }
            }
            return ok(a);
        }));
        // POST /cactus/address/edit?customerId&token {fnId, fnUserName, fnMobile, fnPostCode, fnConsigneeArea, fnConsigneeAddress}
        path("/cactus/address/edit", loggedIn(r -> {
            java.util.List<JsonObject> l = Store.get().where("addresses", "userId", r.uid(), "addressId", r.p("fnId"));
            if (l.isEmpty()) {
                return fail("地址不存在");
            }
            String[][] need = {{"fnUserName", "收件人不能为空"}, {"fnMobile", "手机号不能为空"}, {"fnPostCode", "邮编不能为空"},
                    {"fnConsigneeArea", "地区不能为空"}, {"fnConsigneeAddress", "详细地址不能为空"}};
            for (String[] n : need) {
                if (r.p(n[0], "").trim().isEmpty()) {
                    return fail(n[1]);
                }
            }
            if (!r.p("fnMobile").trim().matches("1\\d{10}")) {
                return fail("请输入有效的手机号！");
            }
            JsonObject a = l.get(0);
            a.addProperty("consigneeName", r.p("fnUserName").trim());
            a.addProperty("mobile", r.p("fnMobile").trim());
            a.addProperty("postCode", r.p("fnPostCode").trim());
            a.addProperty("consigneeArea", r.p("fnConsigneeArea").trim());
            a.addProperty("consigneeAddress", r.p("fnConsigneeAddress").trim());
            return ok(null, "保存成功");
        }));
        // GET /cactus/information/customerServiceSessionList?customerNo&token -> List<ChatKefuOrder>: one a chat (order), newest first
        path("/cactus/information/customerServiceSessionList", r -> {
            JsonObject se = Store.get().find("sessions", "token", r.p("token", ""));
            if (se == null) {
                return expired();
            }
            java.util.Map<String, JsonObject> chats = new java.util.LinkedHashMap<>();
            for (JsonObject m : Store.get().where("serviceMessages", "userId", Store.str(se, "userId"))) {
                JsonObject o = myOrder(Store.str(se, "userId"), Store.str(m, "orderId"));
                JsonObject c = new JsonObject();
                c.addProperty("orderId", Store.str(m, "orderId"));
                c.addProperty("orderNo", Store.str(m, "orderNo"));
                c.addProperty("customerNo", r.p("customerNo", ""));
                c.addProperty("content", Store.str(m, "content"));
                c.addProperty("date", Store.str(m, "date"));
                JsonObject g = o == null || !o.has("goods") ? null : o.getAsJsonArray("goods").get(0).getAsJsonObject();
                c.addProperty("title", g == null ? Store.str(m, "orderNo") : Store.str(g, "goodsName"));
                c.addProperty("imgUrl", g == null ? "" : Store.str(g, "goodsImageSnap"));
                chats.remove(Store.str(m, "orderNo"));
                chats.put(Store.str(m, "orderNo"), c);
            }
            JsonArray a = new JsonArray();
            java.util.List<JsonObject> l = new java.util.ArrayList<>(chats.values());
            for (int i = l.size() - 1; i >= 0; i--) {
                a.add(l.get(i));
            }
            return ok(a);
        });
        // GET /cactus/information/customerServiceNewsList?customerNo&pageId&orderNo&token -> List<ChatFaceBean>:
        // 20 messages of the chat, oldest first; pageId "0" the newest, else those before the message pageId
        path("/cactus/information/customerServiceNewsList", r -> {
            JsonObject se = Store.get().find("sessions", "token", r.p("token", ""));
            if (se == null) {
                return expired();
            }
            java.util.List<JsonObject> l = Store.get().where("serviceMessages", "userId", Store.str(se, "userId"), "orderNo", r.p("orderNo", ""));
            int end = l.size();
            for (int i = 0; i < l.size(); i++) {
                if (Integer.toString(i + 1).equals(r.p("pageId", "0"))) {
                    end = i;
                }
            }
            JsonArray a = new JsonArray();
            for (int i = Math.max(0, end - 20); i < end; i++) {
                JsonObject c = new JsonObject();
                c.addProperty("id", Integer.toString(i + 1));
                c.addProperty("content", Store.str(l.get(i), "content"));
                c.addProperty("sender", l.get(i).has("sender") ? Store.num(l.get(i), "sender") : 1);
                try {
                    c.addProperty("date", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(Store.str(l.get(i), "date")).getTime());
                } catch (java.text.ParseException e) {
                    c.addProperty("date", 0L);
                }
                a.add(c);
            }
            return ok(a);
        });
        // GET /cactus/faq/list -> the questions and answers (seed "faqs")
        path("/cactus/faq/list", r -> {
            JsonArray a = new JsonArray();
            for (JsonObject q : Store.get().all("faqs")) {
                JsonObject o = new JsonObject();
                o.addProperty("question", Store.str(q, "question"));
                o.addProperty("answer", Store.str(q, "answer"));
                a.add(o);
            }
            return ok(a);
        });
    }

    // ---- coupons ----

    static void registerCoupons() {
        // GET /cactus/coupon/list?customerId&token -> List<PreferentialBean>: the user's coupons, then those to claim
        path("/cactus/coupon/list", loggedIn(r -> {
            Store s = Store.get();
            JsonArray a = new JsonArray();
            for (JsonObject uc : s.where("userCoupons", "userId", r.uid())) {
                JsonObject c = s.find("coupons", "serialCode", Store.str(uc, "serialCode"));
                if (c != null) {
                    a.add(coupon(c, uc));
                }
            }
            for (JsonObject c : s.all("coupons")) {
                if (c.has("popup") && c.get("popup").getAsBoolean()
                        && !s.has("userCoupons", "userId", r.uid(), "serialCode", Store.str(c, "serialCode"))) {
                    a.add(coupon(c, null));
                }
            }
            return ok(a);
        }));
        // GET /cactus/coupon/exchange?customerId&exchangeCode&token: a code gives its coupon once
        path("/cactus/coupon/exchange", loggedIn(r -> {
            String code = r.p("exchangeCode", "").trim();
            JsonObject c = code.isEmpty() ? null : Store.get().find("coupons", "exchangeCode", code);
            if (c == null) {
                return fail("兑换码无效");
            }
            String serial = Store.str(c, "serialCode");
            if (Store.get().has("userCoupons", "userId", r.uid(), "serialCode", serial)) {
                return fail("该兑换码已使用");
            }
            Store.get().addRow("userCoupons", "userId", r.uid(), "serialCode", serial, "state", "0", "receiveDate", Store.now());
            return ok(null, "兑换成功，获得" + Store.str(c, "name"));
        }));
        // POST /cactus/coupon/delete?customerId&serialCode&token
        path("/cactus/coupon/delete", loggedIn(r -> {
            int n = Store.get().removeWhere("userCoupons", "userId", r.uid(), "serialCode", r.p("serialCode"));
            return n == 0 ? fail("优惠券不存在") : ok(null, "删除成功");
        }));
    }

    /** A coupon as PreferentialBean; uc = the user's copy, or null for one still to claim. */
    static JsonObject coupon(JsonObject c, JsonObject uc) {
        JsonObject o = new JsonObject();
        o.addProperty("serialCode", Store.str(c, "serialCode"));
        o.addProperty("kind", Store.str(c, "name"));
        o.addProperty("title", Store.str(c, "content"));
        o.addProperty("expiredDate", "有效期至" + Store.str(c, "validUntil"));
        o.addProperty("minusAmount", Store.num(c, "value"));
        boolean expired = Store.now().compareTo(Store.str(c, "validUntil")) > 0;
        // 0 usable, 1 used, 2 expired
        o.addProperty("status", expired ? 2 : (uc != null && "1".equals(Store.str(uc, "state")) ? 1 : 0));
        o.addProperty("isReceived", uc != null);
        o.addProperty("labelVal", c.has("newUser") && c.get("newUser").getAsBoolean() ? 1 : 0);
        o.addProperty("labelTxt", c.has("newUser") && c.get("newUser").getAsBoolean() ? "新人专享" : "");
        return o;
    }
}
