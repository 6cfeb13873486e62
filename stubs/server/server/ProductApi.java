/*
 * Stand-in for the shop's backend: the endpoints of the product screens (view/product). The
 * product list by category, brand, tag, coupon or promotion and the keyword search, both with
 * their filters, sort and pages; the recommendations; adding to the cart; the product detail
 * with its variants, promotions, coupons and recommendations (it leaves a footprint); adding a
 * favorite; buy now (the order preview of order/build2's shape);
 * the detail's H5 pages (description, parameters, reviews).
 */
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

public class ProductApi {
    /** The shop's service terms, shown on every product. */
    static final List<String> SERVICES = Arrays.asList("正品保障", "七天无理由退货", "满99元包邮");
    /** Tag 1: the hot sellers. */
    static final long TAG_HOT = 1;

    static void register() {
        ShopServer.route("/app/product/list.jhtm", ProductApi::list);
        ShopServer.route("/app/product/searchWithFiler.jhtm", ProductApi::search);
        ShopServer.route("/app/product/recProducts.jhtm", ProductApi::recommends);
        ShopServer.route("/app/product/info.jhtm", ProductApi::info);
        ShopServer.route("/app/cart/add.jhtm", ProductApi::addCart);
        ShopServer.route("/app/favorite/add.jhtm", ProductApi::addFavorite);
        ShopServer.route("/app/order/build_buyatonce.jhtm", ProductApi::buyNow);
        ShopServer.route("/app/product/productdesc.jhtm", ProductApi::descPage);
        ShopServer.route("/app/product/productparam.jhtm", ProductApi::paramPage);
        ShopServer.route("/app/review/content.jhtm", ProductApi::reviewPage);
    }

    /** A Long form field; absent, blank or not a number is -1 (the app's "none"). */
    private static long id(Call call, String name) {
        try {
            return Long.parseLong(call.param(name).trim());
        } catch (RuntimeException e) {
            return -1;
        }
    }

    private static JSONObject pagination(Call call) {
        JSONObject pagination = call.json("pagination");
        return pagination == null ? new JSONObject() : pagination;
    }

    private static boolean inCategory(Catalog.Product p, long categoryId) {
        for (Catalog.Category c = p.category; c != null; c = c.parent) {
            if (c.id == categoryId) {
                return true;
            }
        }
        return false;
    }

    /** The products on sale that pass the test, in catalogue order. */
    private static List<Catalog.Product> select(Predicate<Catalog.Product> test) {
        List<Catalog.Product> list = new ArrayList<>();
        for (Catalog.Product p : ShopData.get().catalog.products.values()) {
            if (p.marketable && test.test(p)) {
                list.add(p);
            }
        }
        return list;
    }

    /** orderType: topDesc (hot sellers first), salesDesc, priceDesc, priceAsc. */
    private static void sort(List<Catalog.Product> list, String orderType) {
        Comparator<Catalog.Product> order;
        if ("salesDesc".equals(orderType)) {
            order = Comparator.comparingInt((Catalog.Product p) -> p.sales).reversed();
        } else if ("priceDesc".equals(orderType)) {
            order = Comparator.comparing(Catalog.Product::displayPrice).reversed();
        } else if ("priceAsc".equals(orderType)) {
            order = Comparator.comparing(Catalog.Product::displayPrice);
        } else {
            order = Comparator.comparing((Catalog.Product p) -> !p.hotSale);
        }
        list.sort(order);
    }

    private static List<JSONObject> json(List<Catalog.Product> list) {
        List<JSONObject> out = new ArrayList<>();
        for (Catalog.Product p : list) {
            out.add(p.toJson());
        }
        return out;
    }

    private static JSONObject idName(long id, String name) {
        JSONObject json = new JSONObject(true);
        json.put("id", id);
        json.put("name", name);
        return json;
    }

    /** Whether the coupon applies to the product: its scope is the whole shop or a category above the product. */
    static boolean applies(Map<String, Object> coupon, Catalog.Product p) {
        Object scope = coupon.get("useScopeName");
        for (Catalog.Category c = p.category; c != null; c = c.parent) {
            if (c.name.equals(scope)) {
                return true;
            }
        }
        return "全场通用".equals(scope);
    }

    /** The coupon that the id names, or the coupon of the coupon code that it names. */
    private static Map<String, Object> couponOf(long id) {
        ShopData data = ShopData.get();
        if (data.my.coupons.containsKey(id)) {
            return data.my.coupons.get(id);
        }
        for (Map<String, Object> code : data.my.couponCodes) {
            if (Long.valueOf(id).equals(code.get("id"))) {
                return data.my.coupons.get(code.get("couponId"));
            }
        }
        return null;
    }

    /**
     * Products of a category, brand, tag, coupon or promotion (-1 = none), sorted and paged.
     * attributes stays empty, so the app builds its filters from parentCataBrand (the brands of
     * the products in the category) and childCategory (the sub-categories that hold products of
     * the brand) and sends a pick back as brandId / productCategoryId.
     */
    static Reply list(Call call) {
        ShopData data = ShopData.get();
        long categoryId = id(call, "productCategoryId"), brandId = id(call, "brandId");
        long tagId = id(call, "tagId"), couponId = id(call, "couponId"), promotionId = id(call, "promotionId");
        Map<String, Object> promotion = promotionId > 0 ? data.promotions.get(promotionId) : null;
        Map<String, Object> coupon = couponId > 0 ? couponOf(couponId) : null;
        if (promotionId > 0 && promotion == null) {
            return Reply.fail("活动不存在");
        }
        if (couponId > 0 && coupon == null) {
            return Reply.fail("优惠券不存在");
        }
        Predicate<Catalog.Product> scope = p -> (tagId <= 0 || (tagId == TAG_HOT && p.hotSale))
                && (promotion == null || ((List<?>) promotion.get("productIds")).contains(p.id))
                && (coupon == null || applies(coupon, p));
        Predicate<Catalog.Product> ofCategory = p -> categoryId <= 0 || inCategory(p, categoryId);
        Predicate<Catalog.Product> ofBrand = p -> brandId <= 0 || p.brand.id == brandId;

        List<Catalog.Product> found = select(scope.and(ofCategory).and(ofBrand));
        sort(found, call.param("orderType"));
        JSONObject pagination = pagination(call);
        JSONObject json = Reply.pageJson(json(found), pagination.getIntValue("page"), pagination.getIntValue("count"));
        json.put("attributes", new JSONArray());

        Set<Catalog.Brand> brands = new LinkedHashSet<>();
        for (Catalog.Product p : select(scope.and(ofCategory))) {
            brands.add(p.brand);
        }
        JSONArray brandList = new JSONArray();
        for (Catalog.Brand b : brands) {
            brandList.add(idName(b.id, b.name));
        }
        json.put("parentCataBrand", brandList);
        List<Catalog.Product> ofTheBrand = select(scope.and(ofBrand));
        JSONArray children = new JSONArray();
        for (Catalog.Category c : data.catalog.categories.values()) {
            boolean child = categoryId > 0 ? c.parent != null && c.parent.id == categoryId : c.parent == null;
            if (child && ofTheBrand.stream().anyMatch(p -> inCategory(p, c.id))) {
                children.add(idName(c.id, c.name));
            }
        }
        json.put("childCategory", children);
        json.put("promotionTitle", promotion == null ? "" : promotion.get("title"));
        json.put("promotionContent", promotion == null ? "" : promotion.get("content"));
        return Reply.raw(json);
    }

    private static boolean matches(Catalog.Product p, String keyword) {
        if (keyword == null || keyword.trim().isEmpty()) {
            return true;
        }
        String k = keyword.trim().toLowerCase();
        StringBuilder text = new StringBuilder(p.name).append(' ').append(p.makerModel).append(' ').append(p.brand.name);
        for (Catalog.Category c = p.category; c != null; c = c.parent) {
            text.append(' ').append(c.name);
        }
        return text.toString().toLowerCase().contains(k);
    }

    /**
     * Keyword search, optionally narrowed by a brand and a category name; brandName and
     * categorys name the brands and categories of the hits, the app's filters. The keyword goes
     * to the history of the member (or of the device's search cookie).
     */
    static Reply search(Call call) {
        ShopData data = ShopData.get();
        String keyword = call.param("keyword");
        String brand = call.param("brand"), category = call.param("category");
        Predicate<Catalog.Product> hit = p -> matches(p, keyword);
        Predicate<Catalog.Product> ofBrand = p -> brand == null || brand.isEmpty() || brand.equals(p.brand.name);
        Predicate<Catalog.Product> ofCategory = p -> {
            for (Catalog.Category c = p.category; c != null; c = c.parent) {
                if (category == null || category.isEmpty() || category.equals(c.name)) {
                    return true;
                }
            }
            return false;
        };
        List<Catalog.Product> found = select(hit.and(ofBrand).and(ofCategory));
        sort(found, call.param("orderType"));
        JSONObject pagination = pagination(call);
        JSONObject json = Reply.pageJson(json(found), pagination.getIntValue("page"), pagination.getIntValue("count"));
        Set<String> brands = new LinkedHashSet<>(), categories = new LinkedHashSet<>();
        for (Catalog.Product p : select(hit.and(ofCategory))) {
            brands.add(p.brand.name);
        }
        for (Catalog.Product p : select(hit.and(ofBrand))) {
            categories.add(p.category.name);
        }
        json.put("brandName", new ArrayList<>(brands));
        json.put("categorys", new ArrayList<>(categories));

        if (keyword != null && !keyword.trim().isEmpty() && pagination.getIntValue("page") <= 1) {
            List<String> history = data.searchHistory(call.session(), call.param("searchCookieUUID"));
            history.remove(keyword.trim());
            history.add(0, keyword.trim());
        }
        return Reply.raw(json);
    }

    /** Recommendations: the products on sale, best sellers first. */
    static Reply recommends(Call call) {
        List<Catalog.Product> list = select(p -> true);
        sort(list, "salesDesc");
        JSONObject pagination = pagination(call);
        return Reply.page(json(list), pagination.getIntValue("page"), pagination.getIntValue("count"));
    }

    /** The member of the Session JSON; null for a guest or a session that isn't valid. */
    private static Member member(JSONObject session) {
        return Call.guest(session) ? null : ShopData.get().member(session);
    }

    /** Why this quantity of the product can't be bought, or null when it can. */
    private static String refusal(Catalog.Product p, int quantity) {
        if (p == null) {
            return "商品不存在";
        }
        if (!p.marketable) {
            return "商品已下架";
        }
        if (quantity <= 0) {
            return "商品数量不能为0";
        }
        if (p.buyLimit != null && quantity > p.buyLimit) {
            return p.name + "超过限购数量： " + p.buyLimit;
        }
        if (quantity > p.stock) {
            return p.name + "库存不足";
        }
        return null;
    }

    /** json = {productId, quantity, session}: adds to the member's cart or the guest's (a new one if none). */
    static Reply addCart(Call call) {
        ShopData data = ShopData.get();
        JSONObject request = call.json("json");
        if (request == null) {
            return Reply.fail("缺少商品");
        }
        JSONObject session = request.getJSONObject("session");
        session = session == null ? call.session() : session;
        Cart cart;
        if (Call.guest(session)) {
            cart = data.guestCart(session.getLong("cartId"), session.getString("cartToken"));
            cart = cart == null ? data.newCart(null) : cart;
        } else {
            Member member = data.member(session);
            if (member == null) {
                return Reply.fail("请先登录");
            }
            cart = data.memberCart(member);
        }
        Catalog.Product p = data.catalog.products.get(request.getLong("productId"));
        Cart.Item item = null;
        for (Cart.Item i : cart.items) {
            if (p != null && i.product.id == p.id) {
                item = i;
            }
        }
        int quantity = request.getIntValue("quantity");
        String refusal = refusal(p, quantity <= 0 ? 0 : quantity + (item == null ? 0 : item.quantity));
        if (refusal != null) {
            return Reply.fail(refusal);
        }
        if (item == null) {
            item = new Cart.Item();
            item.id = data.nextId();
            item.product = p;
            cart.items.add(item);
        }
        item.quantity += quantity;
        return Reply.ok(cart.toJson());
    }

    private static JSONObject promotionJson(Map<String, Object> promotion) {
        JSONObject json = new JSONObject(true);
        for (String key : new String[]{"id", "title", "promotionModeName", "promotionDescrible"}) {
            json.put(key, promotion.get(key));
        }
        return json;
    }

    static JSONObject couponJson(Map<String, Object> coupon) {
        JSONObject json = new JSONObject(true);
        json.putAll(coupon);
        return json;
    }

    static boolean current(Map<String, Object> coupon) {
        long now = System.currentTimeMillis();
        return ((Number) coupon.get("beginDate")).longValue() <= now && now <= ((Number) coupon.get("endDate")).longValue();
    }

    /**
     * json = {productId, session}: the product with its variants (appGoods), promotions and
     * coupons, service terms, share link, whether the member keeps it as a favorite, and products
     * of its top category as recommendations. A member's view is kept as a footprint.
     */
    static Reply info(Call call) {
        ShopData data = ShopData.get();
        JSONObject request = call.json("json");
        Catalog.Product p = request == null ? null : data.catalog.products.get(request.getLong("productId"));
        if (p == null) {
            return Reply.fail("商品不存在");
        }
        JSONObject session = request.getJSONObject("session");
        Member member = member(session == null ? call.session() : session);
        JSONObject json = p.toJson();
        json.put("isDeleted", false);
        json.put("freight", OrderApi.freight(1L, p.displayPrice(), false));
        json.put("isFavorited", member != null && ShopData.get().my.favorites(member.id).contains(p.id));
        json.put("shareUrl", ShopData.HOST + "/product/" + p.id + ".html");
        json.put("supportServer", SERVICES);

        List<Catalog.Product> variants = new ArrayList<>();
        for (Catalog.Product v : data.catalog.products.values()) {
            if (v.goodsId == p.goodsId) {
                variants.add(v);
            }
        }
        JSONObject goods = new JSONObject(true);
        goods.put("appProducts", json(variants));
        JSONArray specifications = new JSONArray();
        if (variants.size() > 1) {
            List<String> values = new ArrayList<>();
            for (Catalog.Product v : variants) {
                values.add(v.specificationName);
            }
            JSONObject specification = new JSONObject(true);
            specification.put("name", "规格");
            specification.put("values", values);
            specifications.add(specification);
        }
        goods.put("appSpecifications", specifications);
        json.put("appGoods", goods);

        JSONArray promotions = new JSONArray();
        for (Map<String, Object> promotion : data.promotions.values()) {
            if (((List<?>) promotion.get("productIds")).contains(p.id)) {
                promotions.add(promotionJson(promotion));
            }
        }
        json.put("validPromotions", promotions);
        JSONArray coupons = new JSONArray();
        for (Map<String, Object> coupon : data.my.coupons.values()) {
            if (current(coupon) && applies(coupon, p)) {
                coupons.add(couponJson(coupon));
            }
        }
        json.put("validCoupons", coupons);
        JSONArray recommends = new JSONArray();
        Catalog.Category top = p.category;
        while (top.parent != null) {
            top = top.parent;
        }
        for (Catalog.Product r : select(r -> r.goodsId != p.goodsId)) {
            if (inCategory(r, top.id)) {
                JSONObject recommend = new JSONObject(true);
                recommend.put("productId", r.id);
                recommend.put("name", r.name);
                recommend.put("imageUrl", r.thumbnail);
                recommend.put("price", r.price);
                recommend.put("promotionPrice", r.promotionPrice);
                recommend.put("state", 1);
                recommends.add(recommend);
            }
        }
        json.put("recommends", recommends);

        if (member != null) {
            ShopData.get().my.viewed(member.id, p.id);
        }
        return Reply.ok(json);
    }

    /** session, productId (a JSON number): keeps the product as the member's favorite. */
    static Reply addFavorite(Call call) {
        Member member = member(call.session());
        if (member == null) {
            return Reply.fail("请先登录");
        }
        Catalog.Product p = ShopData.get().catalog.products.get(id(call, "productId"));
        if (p == null) {
            return Reply.fail("商品不存在");
        }
        if (!ShopData.get().my.favorites(member.id).contains(p.id)) {
            ShopData.get().my.favorites(member.id).add(p.id);
        }
        return Reply.ok(new JSONObject());
    }

    /** session, productId, quantity: the order preview for one product, bypassing the cart. */
    static Reply buyNow(Call call) {
        ShopData data = ShopData.get();
        Member member = member(call.session());
        if (member == null) {
            return Reply.fail("请先登录");
        }
        Cart.Item item = new Cart.Item();
        item.product = data.catalog.products.get(id(call, "productId"));
        item.quantity = (int) id(call, "quantity");
        String refusal = refusal(item.product, item.quantity);
        if (refusal != null) {
            return Reply.fail(refusal);
        }
        return new OrderApi.Settlement(member, OrderApi.cartChoices(Collections.singletonList(item))).reply();
    }

    private static Catalog.Product pageProduct(Call call) {
        return ShopData.get().catalog.products.get(id(call, "productId"));
    }

    /** The H5 page around the body. */
    private static Reply page(String body) {
        return Reply.html("<!DOCTYPE html><html><head><meta charset=\"utf-8\"></head><body>" + body + "</body></html>");
    }

    private static String escape(String text) {
        return text == null ? "" : text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    /** GET productId: the description page, the product's brief and pictures. */
    static Reply descPage(Call call) {
        Catalog.Product p = pageProduct(call);
        if (p == null) {
            return page("<p>商品不存在</p>");
        }
        return page("<h3>" + escape(p.name) + "</h3><p>" + escape(p.brief) + "</p><img src=\"" + p.large + "\" width=\"100%\">");
    }

    /** GET productId: the parameters page. */
    static Reply paramPage(Call call) {
        Catalog.Product p = pageProduct(call);
        if (p == null) {
            return page("<p>商品不存在</p>");
        }
        String[][] rows = {{"商品编号", p.sn}, {"品牌", p.brand.name}, {"型号", p.makerModel}, {"规格", p.specificationName},
                {"分类", p.category.name}};
        StringBuilder table = new StringBuilder("<table>");
        for (String[] row : rows) {
            table.append("<tr><th>").append(row[0]).append("</th><td>").append(escape(row[1])).append("</td></tr>");
        }
        return page(table.append("</table>").toString());
    }

    /** GET productId: the reviews page. */
    static Reply reviewPage(Call call) {
        Catalog.Product p = pageProduct(call);
        if (p == null) {
            return page("<p>商品不存在</p>");
        }
        List<Map<String, Object>> reviews = OrdersApi.reviewsOf(String.valueOf(p.id));
        StringBuilder page = new StringBuilder("<h4>商品评价（" + reviews.size() + "）</h4>");
        for (Map<String, Object> review : reviews) {
            page.append("<div><b>").append(escape(String.valueOf(review.get("memberName")))).append("</b> ")
                    .append(review.get("score")).append("分<p>").append(escape(String.valueOf(review.get("content"))))
                    .append("</p></div>");
        }
        return page(page.toString());
    }
}
