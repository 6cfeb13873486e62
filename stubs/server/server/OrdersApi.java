/*
 * Stand-in for the shop's backend: a member's orders after checkout. Order list by status and
 * keyword (with the member's search history), order detail, cancel, confirm receipt, remind
 * shipping, delivery tracking, refund requests (with uploaded photos) and reviews. Orders live in ShopData.orders (the
 * OrderInfo shape: sn, appOrderItems, amounts, orderStatusName and the *Enable flags, kept in step
 * with the state keys paymentStatus, shippingStatus, cancelled); the seeded member gets four orders
 * built from the catalogue, one in each state, the first time these endpoints are asked.
 */
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Handlers registered by register() answer each route from the shared ShopData, most of them first
 * resolving the member from the session; delivery instead matches its userId parameter against the
 * order's memberId. An order's list state is not stored: state() derives it on each call from
 * cancelled, shippingStatus, paymentStatus, paymentMethod and the items' isReviewed flags.
 * refresh() is then called after a change of state, so that orderStatusName and the *Enable flags
 * follow it and the items of a paid, uncancelled order get a first refundStatus of unapply.
 * orderIn and refundable hand back either the target map or a ready failure Reply, which callers
 * tell apart with instanceof. submitReviews checks every entry before storing any, so one bad
 * entry leaves nothing recorded.
 */
public class OrdersApi {
    /** The reasons a buyer may give for a refund (orderrefund/checkapply). */
    static final String[] REFUND_REASONS = {"商品质量问题", "商品与描述不符", "少件/漏发", "不想要了"};
    /** The four reasons of order/cancel, by cancelReason 0-3. */
    static final String[] CANCEL_REASONS = {"不想买了", "信息填写错误", "卖家缺货", "其他原因"};

    static void register() {
        ShopServer.route("/app/order/list.jhtm", OrdersApi::list);
        ShopServer.route("/app/order/search_history.jhtm", OrdersApi::searchHistory);
        ShopServer.route("/app/order/clear_history.jhtm", OrdersApi::clearHistory);
        ShopServer.route("/app/order/view.jhtm", OrdersApi::view);
        ShopServer.route("/app/order/cancel.jhtm", OrdersApi::cancel);
        ShopServer.route("/app/order/confirmReceive.jhtm", OrdersApi::confirmReceive);
        ShopServer.route("/app/order/remindShipping.jhtm", OrdersApi::remindShipping);
        ShopServer.route("/app/order/appdelivery_query.jhtm", OrdersApi::delivery);
        ShopServer.route("/app/orderrefund/checkapply.jhtm", OrdersApi::refundCheckApply);
        ShopServer.route("/app/orderrefund/submit.jhtm", OrdersApi::refundSubmit);
        ShopServer.route("/app/orderrefund/uploadImage.jhtm", OrdersApi::refundUploadImage);
        ShopServer.route("/app/review/list.jhtm", OrdersApi::productReviews);
        ShopServer.route("/app/review/listoforder.jhtm", OrdersApi::orderReviews);
        ShopServer.route("/app/review/submit.jhtm", OrdersApi::submitReviews);
    }

    // ---- the orders ----

    static synchronized List<Map<String, Object>> orders(ShopData data) {
        if (!data.ordersSeeded) {
            data.ordersSeeded = true;
            Member m = data.members.get(1L);
            data.orders.add(seed(data, m, "20261201001", "unpaid", "unshipped", 1L, 1));
            data.orders.add(seed(data, m, "20261201002", "paid", "unshipped", 4L, 2));
            Map<String, Object> shipped = seed(data, m, "20261201003", "paid", "shipped", 7L, 1);
            shipped.put("deliveryCorp", "顺丰速运");
            shipped.put("expressNo", "SF1000000003");
            data.orders.add(shipped);
            Map<String, Object> received = seed(data, m, "20261201004", "paid", "received", 5L, 1);
            received.put("deliveryCorp", "中通快递");
            received.put("expressNo", "ZT2000000004");
            data.orders.add(received);
        }
        return data.orders;
    }

    private static Map<String, Object> seed(ShopData data, Member m, String sn, String paymentStatus,
                                            String shippingStatus, long productId, int quantity) {
        Catalog.Product product = data.catalog.products.get(productId);
        JSONObject item = new JSONObject(true);
        item.put("id", data.nextId());
        item.put("sn", product.sn);
        item.put("name", product.name);
        item.put("thumbnail", product.thumbnail);
        item.put("brandName", product.brand.name);
        item.put("makerModel", product.makerModel);
        item.put("price", product.price);
        item.put("finalPrice", product.displayPrice());
        item.put("quantity", quantity);
        item.put("displayPrice", product.promotionPrice != null);
        item.put("showFreePrice", false);
        item.put("xFreeYItem", false);
        item.put("appProduct", product.toJson());
        item.put("giftItems", new JSONArray());
        JSONArray items = new JSONArray();
        items.add(item);
        BigDecimal amount = product.displayPrice().multiply(BigDecimal.valueOf(quantity));
        JSONObject shipping = new JSONObject(true);
        shipping.put("id", 1L);
        shipping.put("name", "快递");
        JSONObject order = new JSONObject(true);
        order.put("id", data.nextId());
        order.put("sn", sn);
        order.put("memberId", m.id);
        order.put("createDate", System.currentTimeMillis());
        order.put("merchantId", Catalog.MERCHANT_ID);
        order.put("shopName", Catalog.MERCHANT_NAME);
        order.put("memo", "");
        order.put("appOrderItems", items);
        order.put("quantity", quantity);
        order.put("shippingMethod", shipping);
        order.put("freight", BigDecimal.ZERO);
        order.put("couponDiscount", BigDecimal.ZERO);
        order.put("validCouponCodes", new JSONArray());
        order.put("amount", amount);
        order.put("amountPayable", amount);
        order.put("paymentMethod", "online");
        order.put("paymentStatus", paymentStatus);
        order.put("shippingStatus", shippingStatus);
        return order;
    }

    /** The status the list filters on: await_pay, await_ship, shipped, await_review, completed or cancelled. */
    static String state(Map<String, Object> order) {
        if (Boolean.TRUE.equals(order.get("cancelled"))) {
            return "cancelled";
        }
        String shipping = order.get("shippingStatus") == null ? "unshipped" : (String) order.get("shippingStatus");
        if ("unshipped".equals(shipping)) {
            boolean offline = "offline".equals(order.get("paymentMethod"));
            return "unpaid".equals(order.get("paymentStatus")) && !offline ? "await_pay" : "await_ship";
        }
        if ("shipped".equals(shipping)) {
            return "shipped";
        }
        for (Object item : items(order)) {
            if (!Boolean.TRUE.equals(((Map<?, ?>) item).get("isReviewed"))) {
                return "await_review";
            }
        }
        return "completed";
    }

    /** Puts the status name and the action flags in step with the order's state. */
    static Map<String, Object> refresh(Map<String, Object> order) {
        String state = state(order);
        String[] names = {"await_pay", "待付款", "await_ship", "待发货", "shipped", "待收货",
                "await_review", "待评价", "completed", "已完成", "cancelled", "已取消"};
        for (int i = 0; i < names.length; i += 2) {
            if (names[i].equals(state)) {
                order.put("orderStatusName", names[i + 1]);
            }
        }
        boolean received = "await_review".equals(state) || "completed".equals(state);
        boolean reviewed = false;
        for (Object item : items(order)) {
            Map<String, Object> it = (Map<String, Object>) item;
            reviewed |= Boolean.TRUE.equals(it.get("isReviewed"));
            // 已付款、未取消的订单商品可申请退款
            if (it.get("refundStatus") == null && !"cancelled".equals(state) && "paid".equals(order.get("paymentStatus"))) {
                it.put("refundStatus", "unapply");
            }
        }
        order.put("payEnable", "await_pay".equals(state));
        order.put("cancelEnable", "await_pay".equals(state));
        order.put("remindShippingEnable", "await_ship".equals(state));
        order.put("confirmReceiveEnable", "shipped".equals(state));
        order.put("expressViewEnable", "shipped".equals(state) || received);
        order.put("reviewEnable", "await_review".equals(state));
        order.put("myReviewsEnable", received && reviewed);
        order.put("showShareBtn", received && "1".equals(ShopData.get().settings.get("showOrderShare")));
        return order;
    }

    /** How many of the member's orders are in this state (member/info's order_num). */
    static int count(long memberId, String state) {
        int count = 0;
        for (Map<String, Object> order : orders(ShopData.get())) {
            if (((Number) order.get("memberId")).longValue() == memberId && state.equals(state(order))) {
                count++;
            }
        }
        return count;
    }

    private static List<Object> items(Map<String, Object> order) {
        Object items = order.get("appOrderItems");
        return items instanceof List ? (List<Object>) items : new ArrayList<>();
    }

    /** The member's order with this sn; else null. */
    private static Map<String, Object> memberOrder(ShopData data, Member member, String sn) {
        for (Map<String, Object> order : orders(data)) {
            if (order.get("sn").equals(sn) && Long.valueOf(member.id).equals(((Number) order.get("memberId")).longValue())) {
                return order;
            }
        }
        return null;
    }

    private static Member member(Call call) {
        return ShopData.get().member(call.session());
    }

    // ---- order/* ----

    /** type = all/await_pay/await_ship/shipped/await_review; keyword matches the sn or an item's name. */
    static Reply list(Call call) {
        ShopData data = ShopData.get();
        Member member = member(call);
        if (member == null) {
            return Reply.fail("请先登录");
        }
        String type = call.param("type") == null ? "all" : call.param("type");
        String keyword = call.param("keyword") == null ? "" : call.param("keyword").trim();
        if (!keyword.isEmpty()) {
            List<String> history = data.orderSearches.computeIfAbsent(member.id, k -> new ArrayList<>());
            history.remove(keyword);
            history.add(0, keyword);
        }
        List<Map<String, Object>> found = new ArrayList<>();
        List<Map<String, Object>> all = orders(data);
        for (int i = all.size() - 1; i >= 0; i--) {
            Map<String, Object> order = all.get(i);
            if (((Number) order.get("memberId")).longValue() != member.id) {
                continue;
            }
            refresh(order);
            if (!"all".equals(type) && !type.equals(state(order))) {
                continue;
            }
            if (!keyword.isEmpty() && !matches(order, keyword)) {
                continue;
            }
            found.add(order);
        }
        JSONObject pagination = call.json("pagination");
        int page = pagination == null || pagination.getInteger("page") == null ? 1 : pagination.getInteger("page");
        int count = pagination == null || pagination.getInteger("count") == null ? 10 : pagination.getInteger("count");
        return Reply.page(found, page, count);
    }

    private static boolean matches(Map<String, Object> order, String keyword) {
        if (((String) order.get("sn")).contains(keyword)) {
            return true;
        }
        for (Object item : items(order)) {
            Object name = ((Map<?, ?>) item).get("name");
            if (name != null && name.toString().contains(keyword)) {
                return true;
            }
        }
        return false;
    }

    static Reply searchHistory(Call call) {
        Member member = member(call);
        if (member == null) {
            JSONObject json = JSON.parseObject(new String(Reply.fail("请先登录").body, java.nio.charset.StandardCharsets.UTF_8));
            json.put("data", new JSONArray());
            return Reply.raw(json);
        }
        List<String> history = ShopData.get().orderSearches.get(member.id);
        return Reply.ok(history == null ? new ArrayList<String>() : history);
    }

    static Reply clearHistory(Call call) {
        Member member = member(call);
        if (member == null) {
            return Reply.fail("请先登录");
        }
        ShopData.get().orderSearches.remove(member.id);
        return Reply.ok(null);
    }

    static Reply view(Call call) {
        Member member = member(call);
        if (member == null) {
            return Reply.fail("请先登录");
        }
        Map<String, Object> order = memberOrder(ShopData.get(), member, call.param("sn"));
        return order == null ? Reply.fail("订单不存在") : Reply.ok(refresh(order));
    }

    /** The member's order named by sn when it is in the state the action needs; else the refusal (a Reply). */
    private static Object orderIn(Call call, String state, String refusal) {
        Member member = member(call);
        if (member == null) {
            return Reply.fail("请先登录");
        }
        Map<String, Object> order = memberOrder(ShopData.get(), member, call.param("sn"));
        if (order == null) {
            return Reply.fail("订单不存在");
        }
        return state.equals(state(order)) ? order : Reply.fail(refusal);
    }

    /** cancelReason 0-3 is required; only an order still awaiting payment can be cancelled. */
    static Reply cancel(Call call) {
        int reason;
        try {
            reason = Integer.parseInt(call.param("cancelReason"));
        } catch (RuntimeException e) {
            reason = -1;
        }
        if (reason < 0 || reason >= CANCEL_REASONS.length) {
            return Reply.fail("请选择取消理由");
        }
        Object order = orderIn(call, "await_pay", "该订单不能取消");
        if (order instanceof Reply) {
            return (Reply) order;
        }
        Map<String, Object> o = (Map<String, Object>) order;
        o.put("cancelled", true);
        o.put("cancelReason", CANCEL_REASONS[reason]);
        refresh(o);
        return Reply.ok(null);
    }

    static Reply confirmReceive(Call call) {
        Object order = orderIn(call, "shipped", "订单尚未发货");
        if (order instanceof Reply) {
            return (Reply) order;
        }
        ((Map<String, Object>) order).put("shippingStatus", "received");
        refresh((Map<String, Object>) order);
        return Reply.ok(null);
    }

    /** Counts the buyer's reminders on an order that awaits shipping. */
    static Reply remindShipping(Call call) {
        Object order = orderIn(call, "await_ship", "该订单无需提醒发货");
        if (order instanceof Reply) {
            return (Reply) order;
        }
        Map<String, Object> o = (Map<String, Object>) order;
        Object reminders = o.get("shippingReminders");
        o.put("shippingReminders", reminders == null ? 1 : ((Number) reminders).intValue() + 1);
        return Reply.ok(null);
    }

    /** Top-level fields, no envelope: image, orderNum, appExpressInfo, time_contextList. */
    static Reply delivery(Call call) {
        ShopData data = ShopData.get();
        JSONObject json = new JSONObject(true);
        JSONObject express = new JSONObject(true);
        JSONArray trace = new JSONArray();
        Map<String, Object> order = null;
        for (Map<String, Object> o : orders(data)) {
            if (o.get("sn").equals(call.param("sn")) && String.valueOf(o.get("memberId")).equals(call.param("userId"))) {
                order = o;
            }
        }
        if (order != null && order.get("expressNo") != null) {
            List<Object> items = items(order);
            json.put("image", items.isEmpty() ? "" : ((Map<?, ?>) items.get(0)).get("thumbnail"));
            json.put("orderNum", String.valueOf(order.get("quantity")));
            express.put("deliveryCorp", order.get("deliveryCorp"));
            express.put("expressNo", order.get("expressNo"));
            trace.add(step("快件已从发货仓发出", "2026-12-02 09:00:00"));
            trace.add(step("卖家已发货，" + order.get("deliveryCorp") + " " + order.get("expressNo"), "2026-12-01 18:00:00"));
            if ("received".equals(order.get("shippingStatus"))) {
                trace.add(0, step("已签收", "2026-12-03 15:00:00"));
            }
        } else {
            json.put("image", "");
            json.put("orderNum", "0");
            express.put("deliveryCorp", "");
            express.put("expressNo", "");
        }
        json.put("appExpressInfo", express);
        json.put("time_contextList", trace);
        return Reply.raw(json);
    }

    private static JSONObject step(String context, String time) {
        JSONObject step = new JSONObject(true);
        step.put("context", context);
        step.put("time", time);
        return step;
    }

    // ---- orderrefund/* ----

    private static Map<String, Object> item(Map<String, Object> order, String itemId) {
        for (Object item : items(order)) {
            if (String.valueOf(((Map<?, ?>) item).get("id")).equals(itemId)) {
                return (Map<String, Object>) item;
            }
        }
        return null;
    }

    /** The member's order item (sn, orderItemId) that may still be refunded; else the refusal (a Reply). */
    private static Object refundable(Call call) {
        Member member = member(call);
        if (member == null) {
            return Reply.fail("请先登录");
        }
        Map<String, Object> order = memberOrder(ShopData.get(), member, call.param("sn"));
        Map<String, Object> item = order == null ? null : item(refresh(order), call.param("orderItemId"));
        if (item == null) {
            return Reply.fail("订单商品不存在");
        }
        return "unapply".equals(item.get("refundStatus")) ? item : Reply.fail("该商品不能申请退款");
    }

    /** An item of a paid order with no refund asked yet: the reasons to choose from. */
    static Reply refundCheckApply(Call call) {
        Object refundable = refundable(call);
        if (refundable instanceof Reply) {
            return (Reply) refundable;
        }
        JSONObject refund = new JSONObject(true);
        JSONArray reasons = new JSONArray();
        for (String reason : REFUND_REASONS) {
            reasons.add(reason);
        }
        refund.put("reasons", reasons);
        return Reply.ok(refund);
    }

    /** Stores the request (reason, and the photos' URLs in images when sent) and marks the item applying. */
    static Reply refundSubmit(Call call) {
        Object refundable = refundable(call);
        if (refundable instanceof Reply) {
            return (Reply) refundable;
        }
        Map<String, Object> item = (Map<String, Object>) refundable;
        Member member = member(call);
        String reason = call.param("reason");
        if (reason == null || reason.trim().isEmpty()) {
            return Reply.fail("请选择退款原因");
        }
        JSONObject refund = new JSONObject(true);
        refund.put("id", ShopData.get().nextId());
        refund.put("sn", call.param("sn"));
        refund.put("orderItemId", item.get("id"));
        refund.put("memberId", member.id);
        refund.put("reason", reason);
        refund.put("amount", new BigDecimal(String.valueOf(item.get("finalPrice")))
                .multiply(new BigDecimal(String.valueOf(item.get("quantity")))));
        refund.put("status", "applying");
        String images = call.param("images");
        refund.put("images", images == null || images.trim().isEmpty() ? new JSONArray() : JSON.parseArray(images));
        ShopData.get().refunds.add(refund);
        item.put("refundStatus", "applying");
        item.put("refundImages", refund.get("images"));
        return Reply.ok(null);
    }

    /** Keeps a member's photo (the file part "file") and answers the URL it is served at (data.url). */
    static Reply refundUploadImage(Call call) {
        Member member = member(call);
        if (member == null) {
            return Reply.fail("请先登录");
        }
        Call.Upload file = call.files.get("file");
        if (file == null || file.bytes.length == 0) {
            return Reply.fail("请选择图片");
        }
        String name = file.fileName.lastIndexOf('.') < 0 ? "" : file.fileName.substring(file.fileName.lastIndexOf('.'));
        String path = "/upload/refund/" + ShopData.get().nextId() + name;
        JSONObject upload = new JSONObject(true);
        upload.put("memberId", member.id);
        upload.put("contentType", file.contentType);
        upload.put("bytes", file.bytes);
        ShopData.get().uploads.put(path, upload);
        JSONObject data = new JSONObject(true);
        data.put("url", ShopData.HOST + path);
        return Reply.ok(data);
    }

    // ---- review/* ----

    /** A product's reviews, newest first: content, createDate, memberName, score. */
    static Reply productReviews(Call call) {
        return pageOf(reviewsOf(call.param("productId")), call);
    }

    /** A product's reviews in ShopData.reviews, newest first (review/list and the H5 review/content page). */
    static List<Map<String, Object>> reviewsOf(String productId) {
        List<Map<String, Object>> found = new ArrayList<>();
        List<Map<String, Object>> all = ShopData.get().reviews;
        for (int i = all.size() - 1; i >= 0; i--) {
            if (String.valueOf(all.get(i).get("productId")).equals(productId)) {
                found.add(all.get(i));
            }
        }
        return found;
    }

    /** The reviews of one order: productImage, productName, productSpecs, content, createDate. */
    static Reply orderReviews(Call call) {
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> review : ShopData.get().reviews) {
            if (String.valueOf(review.get("orderId")).equals(call.param("orderId"))) {
                found.add(review);
            }
        }
        return pageOf(found, call);
    }

    private static Reply pageOf(List<Map<String, Object>> found, Call call) {
        JSONObject pagination = call.json("pagination");
        int page = pagination == null || pagination.getInteger("page") == null ? 1 : pagination.getInteger("page");
        int count = pagination == null || pagination.getInteger("count") == null ? 10 : pagination.getInteger("count");
        return Reply.page(found, page, count);
    }

    /** reviews = [{orderItemId, score, content, ...}]: each an unreviewed item of the member's received order. */
    static Reply submitReviews(Call call) {
        ShopData data = ShopData.get();
        Member member = member(call);
        if (member == null) {
            return Reply.fail("请先登录");
        }
        JSONArray reviews = JSON.parseArray(call.param("reviews") == null ? "[]" : call.param("reviews"));
        if (reviews.isEmpty()) {
            return Reply.fail("请填写评价");
        }
        List<Object[]> accepted = new ArrayList<>();
        for (int i = 0; i < reviews.size(); i++) {
            JSONObject review = reviews.getJSONObject(i);
            String content = review.getString("content");
            if (content == null || content.trim().isEmpty()) {
                return Reply.fail("请填写评价内容");
            }
            Map<String, Object> found = null;
            Map<String, Object> foundItem = null;
            for (Map<String, Object> order : orders(data)) {
                Map<String, Object> item = item(order, review.getString("orderItemId"));
                if (item != null && ((Number) order.get("memberId")).longValue() == member.id) {
                    found = order;
                    foundItem = item;
                }
            }
            if (found == null || !"await_review".equals(state(found)) || Boolean.TRUE.equals(foundItem.get("isReviewed"))) {
                return Reply.fail("该商品不能评价");
            }
            accepted.add(new Object[]{found, foundItem, review});
        }
        for (Object[] a : accepted) {
            Map<String, Object> order = (Map<String, Object>) a[0];
            Map<String, Object> item = (Map<String, Object>) a[1];
            JSONObject review = (JSONObject) a[2];
            Map<?, ?> product = (Map<?, ?>) item.get("appProduct");
            JSONObject stored = new JSONObject(true);
            stored.put("id", data.nextId());
            stored.put("orderId", order.get("id"));
            stored.put("orderItemId", item.get("id"));
            stored.put("productId", product == null ? null : product.get("id"));
            stored.put("memberName", member.name);
            stored.put("score", review.getInteger("score") == null ? 5 : review.getInteger("score"));
            stored.put("content", review.getString("content").trim());
            stored.put("createDate", System.currentTimeMillis());
            stored.put("productImage", item.get("thumbnail"));
            stored.put("productName", item.get("name"));
            stored.put("productSpecs", product == null ? "" : product.get("specificationName"));
            data.reviews.add(stored);
            item.put("isReviewed", true);
            refresh(order);
        }
        return Reply.ok(null);
    }
}
