/*
 * Stand-in for the shop's backend: the member centre's endpoints (my page, addresses and the
 * region tree, coupons, favorites, footprints, the message centre) on ShopData and MyData.
 * Identity comes from the Session JSON the app sends (appSession, session, or json.session).
 */
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MyApi {

    static void register() {
        ShopServer.route("/app/member/memberActivity.jhtm", MyApi::memberActivity);
        ShopServer.route("/wap/activity/*", MyApi::activityPage);
        ShopServer.route("/app/area/children.jhtm", MyApi::regions);
        ShopServer.route("/app/receiver/list.jhtm", MyApi::addressList);
        ShopServer.route("/app/receiver/info.jhtm", MyApi::addressInfo);
        ShopServer.route("/app/receiver/save.jhtm", MyApi::addressSave);
        ShopServer.route("/app/receiver/update.jhtm", MyApi::addressUpdate);
        ShopServer.route("/app/receiver/delete.jhtm", MyApi::addressDelete);
        ShopServer.route("/app/receiver/setDefault.jhtm", MyApi::addressSetDefault);
        ShopServer.route("/app/couponcode/newlist.jhtm", MyApi::couponCodeNewList);
        ShopServer.route("/app/couponcode/list.jhtm", MyApi::couponCodeList);
        ShopServer.route("/app/couponcode/couponlist.jhtm", MyApi::couponList);
        ShopServer.route("/app/couponcode/view.jhtm", MyApi::couponCodeView);
        ShopServer.route("/app/couponcode/info.jhtm", MyApi::couponInfo);
        ShopServer.route("/app/couponcode/infobycode.jhtm", MyApi::couponInfoByCode);
        ShopServer.route("/app/couponcode/exchange.jhtm", MyApi::couponExchange);
        ShopServer.route("/app/couponcode/getCouponAdt.jhtm", MyApi::couponExchange);
        ShopServer.route("/app/couponcode/exchangebycode.jhtm", MyApi::exchangeByCode);
        ShopServer.route("/app/favorite/list.jhtm", MyApi::favoriteList);
        ShopServer.route("/app/favorite/delete.jhtm", MyApi::favoriteDelete);
        ShopServer.route("/app/favorite/deleteFavorites.jhtm", MyApi::favoriteDeleteMany);
        ShopServer.route("/app/cart/addmultiple.jhtm", MyApi::cartAddMultiple);
        ShopServer.route("/app/member/productviewhist_page.jhtm", MyApi::footprintList);
        ShopServer.route("/app/msg/showMemMsg.jhtm", MyApi::msgCenter);
        ShopServer.route("/app/msg/showtopMsg.jhtm", MyApi::msgOfModel);
        ShopServer.route("/app/msg/msgHitNum.jhtm", MyApi::msgHit);
    }

    private static MyData my() {
        return ShopData.get().my;
    }

    /** The member of the call's session (json.session first, then appSession / session); else null. */
    private static Member member(Call call, JSONObject json) {
        JSONObject session = json == null ? null : json.getJSONObject("session");
        return ShopData.get().member(session != null ? session : call.session());
    }

    private static int page(JSONObject pagination) {
        return pagination == null || pagination.getInteger("page") == null ? 1 : pagination.getIntValue("page");
    }

    private static int count(JSONObject pagination) {
        return pagination == null || pagination.getInteger("count") == null ? 10 : pagination.getIntValue("count");
    }

    // ---- my page

    static Reply memberActivity(Call call) {
        JSONObject json = Reply.envelope(null);
        json.remove("data");
        json.put("appActivityMsgs", new ArrayList<>(my().memberActivities));
        return Reply.raw(json);
    }

    /** The page that a member activity's entry opens: its title and what it offers. */
    static Reply activityPage(Call call) {
        for (Map<String, Object> activity : my().memberActivities) {
            if (activity.get("loadUrl").equals(ShopData.HOST + call.path)) {
                return Reply.html(AccountApi.page((String) activity.get("title"), "<p>" + activity.get("content") + "</p>"));
            }
        }
        return Reply.notFound();
    }

    // ---- addresses

    static Reply regions(Call call) {
        long parentId = Long.parseLong(call.param("regionId") == null ? "0" : call.param("regionId"));
        JSONArray list = new JSONArray();
        for (Map<String, Object> region : my().regions.values()) {
            if (((Number) region.get("parentId")).longValue() == parentId) {
                JSONObject r = new JSONObject(true);
                r.put("id", region.get("id"));
                r.put("name", region.get("name"));
                list.add(r);
            }
        }
        return Reply.ok(list);
    }

    private static Map<String, Object> address(Member m, Long id) {
        for (Map<String, Object> a : my().addresses(m.id)) {
            if (a.get("id").equals(id)) {
                return a;
            }
        }
        return null;
    }

    static JSONObject addressJson(Map<String, Object> a) {
        JSONObject json = new JSONObject(true);
        json.putAll(a);
        json.put("default", a.get("isDefault"));
        return json;
    }

    static Reply addressList(Call call) {
        Member m = member(call, call.json("json"));
        if (m == null) {
            return Reply.fail("请先登录");
        }
        JSONArray list = new JSONArray();
        for (Map<String, Object> a : my().addresses(m.id)) {
            list.add(addressJson(a));
        }
        return Reply.ok(list);
    }

    static Reply addressInfo(Call call) {
        JSONObject json = call.json("json");
        Member m = member(call, json);
        if (m == null) {
            return Reply.fail("请先登录");
        }
        Map<String, Object> a = address(m, json.getLong("addressId"));
        return a == null ? Reply.fail("地址不存在") : Reply.ok(addressJson(a));
    }

    /** The address fields as sent; an error text when a required one is missing. */
    private static String fill(Map<String, Object> a, JSONObject sent) {
        if (sent == null || isEmpty(sent.getString("consignee"))) {
            return "请填写收货人";
        }
        if (isEmpty(sent.getString("mobile")) && isEmpty(sent.getString("tel"))) {
            return "请填写手机号码";
        }
        // The phone: the mobile when sent, else tel; a mobile number or a landline with area code.
        String phone = (isEmpty(sent.getString("mobile")) ? sent.getString("tel") : sent.getString("mobile")).trim();
        if (!phone.matches("1\\d{10}|0\\d{2,3}-?\\d{7,8}")) {
            return "手机号码格式不正确";
        }
        if (isEmpty(sent.getString("address"))) {
            return "请填写详细地址";
        }
        String areaName = my().areaName(sent.getLong("area"));
        if (areaName == null) {
            return "请选择所在地区";
        }
        for (String field : new String[]{"consignee", "tel", "mobile", "zipcode", "address"}) {
            a.put(field, sent.getString(field));
        }
        a.put("area", sent.getLong("area"));
        a.put("areaName", areaName);
        return null;
    }

    private static boolean isEmpty(String s) {
        return s == null || s.trim().isEmpty();
    }

    static Reply addressSave(Call call) {
        JSONObject json = call.json("json");
        Member m = member(call, json);
        if (m == null) {
            return Reply.bare(false, "请先登录");
        }
        Map<String, Object> a = new JSONObject(true);
        String error = fill(a, json.getJSONObject("address"));
        if (error != null) {
            return Reply.bare(false, error);
        }
        a.put("id", my().nextId());
        // The first address is the default one.
        a.put("isDefault", my().addresses(m.id).isEmpty());
        my().addresses(m.id).add(a);
        return Reply.bare(true, "");
    }

    static Reply addressUpdate(Call call) {
        JSONObject json = call.json("json");
        Member m = member(call, json);
        if (m == null) {
            return Reply.bare(false, "请先登录");
        }
        Map<String, Object> a = address(m, json.getLong("address_id"));
        if (a == null) {
            return Reply.bare(false, "地址不存在");
        }
        Map<String, Object> changed = new JSONObject(true);
        String error = fill(changed, json.getJSONObject("address"));
        if (error != null) {
            return Reply.bare(false, error);
        }
        a.putAll(changed);
        return Reply.bare(true, "");
    }

    static Reply addressDelete(Call call) {
        JSONObject json = call.json("json");
        Member m = member(call, json);
        if (m == null) {
            return Reply.fail("请先登录");
        }
        Map<String, Object> a = address(m, json.getLong("address_id"));
        if (a == null) {
            return Reply.fail("地址不存在");
        }
        my().addresses(m.id).remove(a);
        return Reply.ok(null);
    }

    static Reply addressSetDefault(Call call) {
        JSONObject json = call.json("json");
        Member m = member(call, json);
        if (m == null) {
            return Reply.bare(false, "请先登录");
        }
        Map<String, Object> chosen = address(m, json.getLong("address_id"));
        if (chosen == null) {
            return Reply.bare(false, "地址不存在");
        }
        for (Map<String, Object> a : my().addresses(m.id)) {
            a.put("isDefault", a == chosen);
        }
        return Reply.bare(true, "");
    }

    // ---- coupons

    private static JSONObject couponJson(long couponId) {
        JSONObject json = new JSONObject(true);
        json.putAll(my().coupons.get(couponId));
        return json;
    }

    /** 0 unused, 1 used, 2 expired. */
    private static int status(Map<String, Object> code) {
        if (Boolean.TRUE.equals(code.get("used"))) {
            return 1;
        }
        return ((Number) code.get("endUseDate")).longValue() < System.currentTimeMillis() ? 2 : 0;
    }

    private static JSONObject codeJson(Map<String, Object> code) {
        long now = System.currentTimeMillis();
        JSONObject json = new JSONObject(true);
        json.put("id", code.get("id"));
        json.put("code", code.get("code"));
        json.put("coupon", couponJson(((Number) code.get("couponId")).longValue()));
        json.put("beginUseDate", code.get("beginUseDate"));
        json.put("endUseDate", code.get("endUseDate"));
        json.put("hasBegun", ((Number) code.get("beginUseDate")).longValue() <= now);
        json.put("isExpired", status(code) == 2);
        int own = 0;
        for (Map<String, Object> c : my().couponCodes) {
            if (c.get("memberId").equals(code.get("memberId")) && c.get("couponId").equals(code.get("couponId"))
                    && status(c) == 0) {
                own++;
            }
        }
        json.put("ownNumber", String.valueOf(own));
        json.put("statusDesc", new String[]{"未使用", "已使用", "已过期"}[status(code)]);
        return json;
    }

    private static List<JSONObject> codesOf(Member m, Integer status) {
        List<JSONObject> list = new ArrayList<>();
        for (Map<String, Object> code : my().couponCodes) {
            if (code.get("memberId").equals(m.id) && (status == null || status(code) == status)) {
                list.add(codeJson(code));
            }
        }
        return list;
    }

    static Reply couponCodeNewList(Call call) {
        Member m = member(call, null);
        if (m == null) {
            return Reply.fail("请先登录");
        }
        JSONObject pagination = call.json("pagination");
        int status = Integer.parseInt(call.param("codeStatus") == null ? "0" : call.param("codeStatus"));
        return Reply.page(codesOf(m, status), page(pagination), count(pagination));
    }

    static Reply couponCodeList(Call call) {
        Member m = member(call, null);
        if (m == null) {
            return Reply.fail("请先登录");
        }
        JSONObject pagination = call.json("pagination");
        return Reply.page(codesOf(m, null), page(pagination), count(pagination));
    }

    /** The coupons still open for claiming. */
    static Reply couponList(Call call) {
        JSONObject pagination = call.json("pagination");
        List<JSONObject> list = new ArrayList<>();
        for (Map<String, Object> coupon : my().coupons.values()) {
            if (((Number) coupon.get("endDate")).longValue() >= System.currentTimeMillis()) {
                list.add(couponJson(((Number) coupon.get("id")).longValue()));
            }
        }
        return Reply.page(list, page(pagination), count(pagination));
    }

    static Reply couponCodeView(Call call) {
        Member m = member(call, null);
        if (m == null) {
            return Reply.fail("请先登录");
        }
        for (Map<String, Object> code : my().couponCodes) {
            if (code.get("id").toString().equals(call.param("id")) && code.get("memberId").equals(m.id)) {
                return Reply.ok(codeJson(code));
            }
        }
        return Reply.fail("优惠券不存在");
    }

    static Reply couponInfo(Call call) {
        Long id = parseLong(call.param("id"));
        return id == null || !my().coupons.containsKey(id) ? Reply.fail("优惠券不存在") : Reply.ok(couponJson(id));
    }

    static Reply couponInfoByCode(Call call) {
        Long id = my().exchangeCodes.get(call.param("exchangeCode"));
        return id == null ? Reply.fail("兑换码无效") : Reply.ok(couponJson(id));
    }

    private static Long parseLong(String s) {
        try {
            return s == null ? null : Long.valueOf(s.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** Claims a coupon (couponcode/exchange, getCouponAdt): one unused code of it per member. */
    static Reply couponExchange(Call call) {
        Member m = member(call, null);
        if (m == null) {
            return Reply.flat(1, "请先登录");
        }
        Long couponId = parseLong(call.param("couponId"));
        Map<String, Object> coupon = couponId == null ? null : my().coupons.get(couponId);
        if (coupon == null) {
            return Reply.flat(2, "优惠券不存在");
        }
        if (((Number) coupon.get("endDate")).longValue() < System.currentTimeMillis()) {
            return Reply.flat(3, "优惠券已过期");
        }
        for (Map<String, Object> code : my().couponCodes) {
            if (code.get("memberId").equals(m.id) && code.get("couponId").equals(couponId) && status(code) == 0) {
                return Reply.flat(4, "您已领取过该优惠券");
            }
        }
        my().issue(m.id, couponId);
        return Reply.flat(0, "");
    }

    /** Redeems an exchange code (each once) into a coupon code of the member. */
    static Reply exchangeByCode(Call call) {
        Member m = member(call, null);
        if (m == null) {
            return Reply.flat(1, "请先登录");
        }
        Long couponId = my().exchangeCodes.remove(call.param("exchangeCode"));
        if (couponId == null) {
            return Reply.flat(2, "兑换码无效或已使用");
        }
        my().issue(m.id, couponId);
        return Reply.flat(0, "");
    }

    // ---- favorites, footprints

    static Reply favoriteList(Call call) {
        JSONObject json = call.json("json");
        Member m = member(call, json);
        if (m == null) {
            return Reply.fail("请先登录");
        }
        List<JSONObject> list = new ArrayList<>();
        for (Long id : my().favorites(m.id)) {
            Catalog.Product p = ShopData.get().catalog.products.get(id);
            JSONObject f = new JSONObject(true);
            f.put("productId", p.id);
            f.put("name", p.name);
            f.put("brandName", p.brand.name);
            f.put("makerModel", p.makerModel);
            f.put("price", p.price);
            f.put("promotePrice", p.promotionPrice);
            JSONObject img = new JSONObject(true);
            img.put("thumb", p.thumbnail);
            f.put("img", img);
            list.add(f);
        }
        JSONObject pagination = json == null ? null : json.getJSONObject("pagination");
        return Reply.page(list, page(pagination), count(pagination));
    }

    static Reply favoriteDelete(Call call) {
        JSONObject json = call.json("json");
        Member m = member(call, json);
        if (m == null) {
            return Reply.fail("请先登录");
        }
        return my().favorites(m.id).remove(json.getLong("productId")) ? Reply.ok(null) : Reply.fail("未收藏该商品");
    }

    static Reply favoriteDeleteMany(Call call) {
        JSONObject json = call.json("json");
        Member m = member(call, json);
        if (m == null) {
            return Reply.fail("请先登录");
        }
        my().favorites(m.id).removeAll(json.getJSONArray("productIds").toJavaList(Long.class));
        return Reply.ok(null);
    }

    /** Adds several products (parallel productIds / quantities) to the member's or the guest's cart. */
    static Reply cartAddMultiple(Call call) {
        JSONObject json = call.json("json");
        JSONObject session = json.getJSONObject("session");
        ShopData data = ShopData.get();
        Cart cart;
        if (Call.guest(session)) {
            cart = data.guestCart(session.getLong("cartId"), session.getString("cartToken"));
            if (cart == null) {
                cart = data.newCart(null);
            }
        } else {
            Member m = data.member(session);
            if (m == null) {
                return Reply.fail("请先登录");
            }
            cart = data.memberCart(m);
        }
        List<Long> ids = json.getJSONArray("productIds").toJavaList(Long.class);
        List<Integer> quantities = json.getJSONArray("quantities").toJavaList(Integer.class);
        for (int i = 0; i < ids.size(); i++) {
            Catalog.Product p = data.catalog.products.get(ids.get(i));
            if (p == null || !p.marketable || p.stock <= 0) {
                return Reply.fail((p == null ? "商品" : p.name) + " 库存不足");
            }
        }
        for (int i = 0; i < ids.size(); i++) {
            Cart.Item item = null;
            for (Cart.Item it : cart.items) {
                if (it.product.id == ids.get(i)) {
                    item = it;
                }
            }
            if (item == null) {
                item = new Cart.Item();
                item.id = data.nextId();
                item.product = data.catalog.products.get(ids.get(i));
                cart.items.add(item);
            }
            item.quantity += quantities.get(i);
        }
        return Reply.ok(cart.toJson());
    }

    static Reply footprintList(Call call) {
        Member m = member(call, null);
        if (m == null) {
            return Reply.fail("请先登录");
        }
        List<JSONObject> list = new ArrayList<>();
        for (Long id : my().footprints(m.id)) {
            list.add(ShopData.get().catalog.products.get(id).toJson());
        }
        JSONObject pagination = call.json("pagination");
        return Reply.page(list, page(pagination), count(pagination));
    }

    // ---- message centre

    private static boolean mine(Map<String, Object> msg, String memberId) {
        Object owner = msg.get("memberId");
        return owner == null || owner.toString().equals(memberId);
    }

    /** The message's category; 0 (an activity message) when it names none. */
    private static long modelId(Map<String, Object> msg) {
        Object id = msg.get("modelId");
        return id == null ? 0 : ((Number) id).longValue();
    }

    static Reply msgCenter(Call call) {
        String memberId = call.param("memberId");
        JSONArray tops = new JSONArray();
        for (Map<String, Object> model : my().msgModels) {
            JSONObject top = new JSONObject(true);
            top.putAll(model);
            // The newest message of the category is the row's text.
            for (Map<String, Object> msg : my().messages) {
                if (modelId(msg) == ((Number) model.get("msgId")).longValue() && mine(msg, memberId)) {
                    top.put("content", msg.get("content"));
                }
            }
            tops.add(top);
        }
        JSONArray activities = new JSONArray();
        for (Map<String, Object> msg : my().messages) {
            if (modelId(msg) == 0 && mine(msg, memberId)) {
                activities.add(new JSONObject(msg));
            }
        }
        JSONObject json = Reply.envelope(null);
        json.remove("data");
        json.put("appTopMsgModels", tops);
        json.put("appActivityMsgs", activities);
        return Reply.raw(json);
    }

    static Reply msgOfModel(Call call) {
        String memberId = call.param("memberId");
        Long modelId = parseLong(call.param("modelId"));
        JSONArray list = new JSONArray();
        for (Map<String, Object> msg : my().messages) {
            if (modelId(msg) == (modelId == null ? -1 : modelId) && mine(msg, memberId)) {
                list.add(new JSONObject(msg));
            }
        }
        JSONObject json = Reply.envelope(null);
        json.remove("data");
        json.put("datas", list);
        return Reply.raw(json);
    }

    static Reply msgHit(Call call) {
        for (Map<String, Object> msg : my().messages) {
            if (String.valueOf(msg.get("msgId")).equals(call.param("msgId"))) {
                msg.put("hits", msg.get("hits") == null ? 1 : ((Number) msg.get("hits")).intValue() + 1);
                msg.put("read", true);
                return Reply.ok(null);
            }
        }
        return Reply.fail("消息不存在");
    }
}
