/*
 * Stand-in for the shop's backend: changing the cart (quantity, selection, delete), the
 * first-order banner, the order preview, recalculation and creation (one order per merchant,
 * kept in ShopData.orders), the payment plugins and payment requests with the pay result of an
 * order, the invoice history and the taxpayer-number check, and the cart's recommendations
 * (registered before the product endpoints, whose route of the same path takes its place).
 */
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

/**
 * Handles the cart, checkout, payment and invoice requests against the in-memory ShopData, with
 * every handler reached through the paths that register maps onto ShopServer. The cart handlers
 * find the caller's cart with cartOf, change its items and answer the whole cart's JSON. build,
 * calculate and create all price the order through Settlement: display price times quantity, plus
 * freight (顺丰速运 20.00; otherwise free on a first order or from 99.00 on, else 10.00), minus the
 * chosen coupon's decrease, rounded to two places. create stores the first order of the settlement
 * in ShopData.orders, marks the coupon code used, lowers stock and drops the selected cart lines.
 * paymentSubmit only records a payment with status "wait" and answers plugin fields signed by MD5
 * with fixed ids and key, so nothing in this class ever marks an order paid.
 */
public class OrderApi {
    /** Orders from this amount on ship free by 普通快递; a member's first order always does. */
    static final BigDecimal FREE_SHIPPING = new BigDecimal("99.00");

    static void register() {
        ShopServer.route("/app/cart/update.jhtm", OrderApi::cartUpdate);
        ShopServer.route("/app/cart/updatemultiply.jhtm", OrderApi::cartUpdateMultiply);
        ShopServer.route("/app/cart/delete.jhtm", OrderApi::cartDelete);
        ShopServer.route("/app/member/ismemberfirstorder2.jhtm", OrderApi::firstOrder);
        ShopServer.route("/app/order/build2.jhtm", OrderApi::build);
        ShopServer.route("/app/order/calculate2.jhtm", OrderApi::calculate);
        ShopServer.route("/app/order/create2.jhtm", OrderApi::create);
        ShopServer.route("/app/order/paymentplugins.jhtm", OrderApi::paymentPlugins);
        ShopServer.route("/app/payment/submit.jhtm", OrderApi::paymentSubmit);
        ShopServer.route("/app/order/payresultbysn.jhtm", OrderApi::payResult);
        ShopServer.route("/app/order/queryInvoiceInfo.jhtm", OrderApi::invoiceHistory);
        ShopServer.route("/app/order/check_InvoiceNo.jhtm", OrderApi::checkInvoiceNo);
    }

    /** The caller's cart: a member's by session, a guest's by cartId + cartToken; null when none. */
    static Cart cartOf(JSONObject session) {
        ShopData data = ShopData.get();
        if (session == null) {
            return null;
        }
        if (Call.guest(session)) {
            return data.guestCart(session.getLong("cartId"), session.getString("cartToken"));
        }
        Member member = data.member(session);
        return member == null ? null : data.memberCart(member);
    }

    static Cart.Item item(Cart cart, Long id) {
        for (Cart.Item item : cart.items) {
            if (id != null && item.id == id) {
                return item;
            }
        }
        return null;
    }

    /** Why this quantity of the product can't be bought; null when it can. */
    static String quantityError(Catalog.Product product, int quantity) {
        if (quantity < 1) {
            return "数量不能小于1";
        }
        if (!product.marketable) {
            return product.name + " 已下架";
        }
        if (product.buyLimit != null && quantity > product.buyLimit) {
            return product.name + " 超过限购数量：" + product.buyLimit;
        }
        if (quantity > product.stock) {
            return product.name + " 库存不足，仅剩" + product.stock + "件";
        }
        return null;
    }

    /** json = {session, cartItemId, quantity, selected}: sets one item's quantity and selection. */
    static Reply cartUpdate(Call call) {
        JSONObject request = call.json("json");
        Cart cart = cartOf(request == null ? null : request.getJSONObject("session"));
        if (cart == null) {
            return Reply.fail("购物车不存在");
        }
        Cart.Item item = item(cart, request.getLong("cartItemId"));
        if (item == null) {
            return Reply.fail("购物车中没有该商品");
        }
        int quantity = request.getIntValue("quantity");
        String error = quantityError(item.product, quantity);
        if (error != null) {
            return Reply.fail(error);
        }
        item.quantity = quantity;
        if (request.getBoolean("selected") != null) {
            item.selected = request.getBoolean("selected");
        }
        return Reply.ok(cart.toJson());
    }

    /** session, cartItemIds (JSON array), selected: selects or deselects those items. */
    static Reply cartUpdateMultiply(Call call) {
        Cart cart = cartOf(call.json("session"));
        if (cart == null) {
            return Reply.fail("购物车不存在");
        }
        boolean selected = Boolean.parseBoolean(call.param("selected"));
        for (Long id : JSON.parseArray(call.param("cartItemIds"), Long.class)) {
            Cart.Item item = item(cart, id);
            if (item != null) {
                item.selected = selected;
            }
        }
        return Reply.ok(cart.toJson());
    }

    /** session, id (JSON array of item ids): removes those items. */
    static Reply cartDelete(Call call) {
        Cart cart = cartOf(call.json("session"));
        if (cart == null) {
            return Reply.fail("购物车不存在");
        }
        List<Long> ids = JSON.parseArray(call.param("id"), Long.class);
        cart.items.removeIf(item -> ids.contains(item.id));
        return Reply.ok(cart.toJson());
    }

    static boolean firstOrder(Long memberId) {
        for (Map<String, Object> order : OrdersApi.orders(ShopData.get())) {
            if (order.get("memberId").equals(memberId)) {
                return false;
            }
        }
        return true;
    }

    /** data.price = the free-shipping banner's text: a first order ships free, else from FREE_SHIPPING on. */
    static Reply firstOrder(Call call) {
        Member member = ShopData.get().member(call.session());
        JSONObject data = new JSONObject(true);
        if (member == null || firstOrder(member.id)) {
            data.put("price", "新用户首单包邮");
        } else {
            data.put("price", "全场满" + FREE_SHIPPING.stripTrailingZeros().toPlainString() + "元包邮");
        }
        return Reply.ok(data);
    }

    // ---- orders ----

    static JSONArray shippingMethods() {
        JSONArray list = new JSONArray();
        list.add(shippingMethod(1L, "普通快递"));
        list.add(shippingMethod(2L, "顺丰速运"));
        return list;
    }

    static JSONObject shippingMethod(Long id, String name) {
        JSONObject json = new JSONObject(true);
        json.put("id", id);
        json.put("name", name);
        return json;
    }

    static BigDecimal freight(long shippingMethodId, BigDecimal amount, boolean first) {
        if (shippingMethodId == 2L) {
            return new BigDecimal("20.00");
        }
        return first || amount.compareTo(FREE_SHIPPING) >= 0 ? BigDecimal.ZERO : new BigDecimal("10.00");
    }

    static Map<String, Object> address(Long memberId, Long id) {
        Map<String, Object> fallback = null;
        for (Map<String, Object> a : ShopData.get().my.addresses(memberId)) {
            if (id != null ? id.equals(a.get("id")) : Boolean.TRUE.equals(a.get("isDefault"))) {
                return a;
            }
            if (id == null && fallback == null) {
                fallback = a;
            }
        }
        return fallback;
    }

    static JSONObject receiverJson(Map<String, Object> a) {
        return a == null ? null : MyApi.addressJson(a);
    }

    /**
     * The settle screen's choices: {receiverId, paymentMethod, invoice, orders: [{merchantId,
     * shippingMethodId, couponCodeId, memo, items: [{productId, quantity}]}]}. The preview (or
     * the fault) of what they cost: RespOrderBuild's fields.
     */
    static class Settlement {
        final Member member;
        final JSONObject answer = new JSONObject(true);
        String error;

        Settlement(Member member, JSONObject choices) {
            this.member = member;
            ShopData data = ShopData.get();
            boolean first = firstOrder(member.id);
            Long receiverId = choices.getLong("receiverId");
            answer.put("receiver", receiverJson(address(member.id, receiverId)));
            answer.put("shippingMethods", shippingMethods());
            answer.put("supportOffline", true);
            JSONArray infos = new JSONArray();
            BigDecimal payable = BigDecimal.ZERO;
            JSONArray orders = choices.getJSONArray("orders");
            for (int i = 0; orders != null && i < orders.size(); i++) {
                JSONObject choice = orders.getJSONObject(i);
                JSONObject info = new JSONObject(true);
                info.put("merchantId", Catalog.MERCHANT_ID);
                info.put("shopName", Catalog.MERCHANT_NAME);
                info.put("memo", choice.getString("memo") == null ? "" : choice.getString("memo"));
                JSONArray items = new JSONArray();
                BigDecimal amount = BigDecimal.ZERO;
                int quantity = 0;
                List<Catalog.Product> products = new ArrayList<>();
                for (Object o : choice.getJSONArray("items")) {
                    JSONObject want = (JSONObject) o;
                    Catalog.Product product = data.catalog.products.get(want.getLong("productId"));
                    if (product == null) {
                        error = "商品不存在";
                        return;
                    }
                    int n = want.getIntValue("quantity");
                    String fault = quantityError(product, n);
                    if (fault != null && error == null) {
                        error = fault;
                    }
                    JSONObject item = new JSONObject(true);
                    item.put("id", product.id);
                    item.put("sn", product.sn);
                    item.put("name", product.name);
                    item.put("thumbnail", product.thumbnail);
                    item.put("price", product.price);
                    item.put("finalPrice", product.displayPrice());
                    item.put("quantity", n);
                    item.put("displayPrice", product.promotionPrice != null);
                    item.put("showFreePrice", false);
                    item.put("xFreeYItem", false);
                    item.put("appProduct", product.toJson());
                    item.put("giftItems", giftItems(product, n));
                    items.add(item);
                    amount = amount.add(product.displayPrice().multiply(BigDecimal.valueOf(n)));
                    quantity += n;
                    products.add(product);
                }
                info.put("appOrderItems", items);
                info.put("quantity", quantity);
                Long shippingId = choice.getLong("shippingMethodId") == null ? 1L : choice.getLong("shippingMethodId");
                JSONObject shipping = null;
                for (Object m : shippingMethods()) {
                    if (((JSONObject) m).getLong("id").equals(shippingId)) {
                        shipping = (JSONObject) m;
                    }
                }
                if (shipping == null) {
                    error = "配送方式不存在";
                    return;
                }
                info.put("shippingMethod", shipping);
                BigDecimal freight = freight(shippingId, amount, first);
                info.put("freight", freight);
                JSONArray codes = validCouponCodes(member, products, amount);
                info.put("validCouponCodes", codes);
                BigDecimal discount = BigDecimal.ZERO;
                Long codeId = choice.getLong("couponCodeId");
                if (codeId != null && codeId > 0) {
                    for (Object c : codes) {
                        if (((JSONObject) c).getLong("id").equals(codeId)) {
                            info.put("couponCode", c);
                            discount = ((JSONObject) c).getJSONObject("coupon").getBigDecimal("decreasePrice");
                        }
                    }
                    if (!info.containsKey("couponCode")) {
                        error = "优惠券不可用";
                        return;
                    }
                }
                info.put("couponDiscount", discount);
                BigDecimal total = amount.subtract(discount).add(freight).setScale(2, RoundingMode.HALF_UP);
                info.put("amount", total);
                info.put("amountPayable", total);
                infos.add(info);
                payable = payable.add(total);
            }
            if (infos.isEmpty()) {
                error = "请选择商品";
            }
            answer.put("appOrderInfos", infos);
            answer.put("amountPayable", payable.setScale(2, RoundingMode.HALF_UP));
        }

        Reply reply() {
            if (error != null) {
                return Reply.fail(error);
            }
            JSONObject json = Reply.envelope(null);
            json.remove("data");
            json.putAll(answer);
            return Reply.raw(json);
        }
    }

    /** The gift rows (OrderItem's JSON) that come with n pieces of the product. */
    static JSONArray giftItems(Catalog.Product product, int n) {
        JSONArray gifts = new JSONArray();
        Catalog.Product gift = ShopData.get().giftOf(product.id);
        if (gift != null) {
            JSONObject item = new JSONObject(true);
            item.put("id", gift.id);
            item.put("sn", gift.sn);
            item.put("name", gift.name);
            item.put("thumbnail", gift.thumbnail);
            item.put("price", BigDecimal.ZERO);
            item.put("finalPrice", BigDecimal.ZERO);
            item.put("quantity", n);
            item.put("appProduct", gift.toJson());
            gifts.add(item);
        }
        return gifts;
    }

    /**
     * The member's coupon codes usable on an order of these products for this amount: unused, in
     * their coupon's period, the coupon fitting one of the products, the amount reaching its
     * minimum.
     */
    static JSONArray validCouponCodes(Member member, List<Catalog.Product> products, BigDecimal amount) {
        MyData my = ShopData.get().my;
        JSONArray codes = new JSONArray();
        for (Map<String, Object> code : my.couponCodes) {
            Map<String, Object> coupon = my.coupons.get(code.get("couponId"));
            if (Long.valueOf(member.id).equals(code.get("memberId")) && !Boolean.TRUE.equals(code.get("used"))
                    && ProductApi.current(coupon) && products.stream().anyMatch(p -> ProductApi.applies(coupon, p))
                    && amount.compareTo((BigDecimal) coupon.get("minimumPrice")) >= 0) {
                JSONObject couponCode = new JSONObject(true);
                couponCode.put("id", code.get("id"));
                couponCode.put("code", code.get("code"));
                couponCode.put("coupon", ProductApi.couponJson(coupon));
                couponCode.put("statusDesc", "未使用");
                codes.add(couponCode);
            }
        }
        return codes;
    }

    /** These cart items, the selected ones, as the settle choices of one order. */
    static JSONObject cartChoices(List<Cart.Item> cartItems) {
        JSONArray items = new JSONArray();
        for (Cart.Item item : cartItems) {
            if (item.selected) {
                JSONObject want = new JSONObject(true);
                want.put("productId", item.product.id);
                want.put("quantity", item.quantity);
                items.add(want);
            }
        }
        JSONObject choices = new JSONObject(true);
        JSONArray orders = new JSONArray();
        if (!items.isEmpty()) {
            JSONObject order = new JSONObject(true);
            order.put("merchantId", Catalog.MERCHANT_ID);
            order.put("items", items);
            orders.add(order);
        }
        choices.put("orders", orders);
        return choices;
    }

    /** json = the bare Session JSON: the preview of the member's selected cart items. */
    static Reply build(Call call) {
        JSONObject session = call.json("json");
        Member member = session == null ? null : ShopData.get().member(session);
        if (member == null) {
            return Reply.fail("请先登录");
        }
        return new Settlement(member, cartChoices(ShopData.get().memberCart(member).items)).reply();
    }

    /** session, json = the settle screen's choices: the preview again. */
    static Reply calculate(Call call) {
        Member member = ShopData.get().member(call.json("session"));
        if (member == null) {
            return Reply.fail("请先登录");
        }
        return new Settlement(member, call.json("json")).reply();
    }

    /**
     * session, json = the settle screen's choices: creates the order (unpaid), takes its items
     * out of the cart and the stock; data = the OrderInfo.
     */
    static Reply create(Call call) {
        ShopData data = ShopData.get();
        Member member = data.member(call.json("session"));
        if (member == null) {
            return Reply.fail("请先登录");
        }
        JSONObject choices = call.json("json");
        Settlement settlement = new Settlement(member, choices);
        if (settlement.error != null) {
            return Reply.fail(settlement.error);
        }
        JSONObject receiver = settlement.answer.getJSONObject("receiver");
        if (receiver == null || choices.getLong("receiverId") == null) {
            return Reply.fail("请填写收货地址");
        }
        JSONObject info = settlement.answer.getJSONArray("appOrderInfos").getJSONObject(0);
        String sn = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + data.nextId();
        JSONObject order = new JSONObject(true);
        order.putAll(info);
        order.put("id", data.nextId());
        order.put("sn", sn);
        order.put("memberId", member.id);
        order.put("createDate", System.currentTimeMillis());
        order.put("receiver", receiver);
        order.put("paymentMethod", choices.getString("paymentMethod"));
        order.put("invoice", choices.getJSONObject("invoice"));
        order.put("paymentStatus", "unpaid");
        order.put("orderStatusName", "offline".equals(choices.getString("paymentMethod")) ? "待发货" : "待付款");
        order.put("payEnable", !"offline".equals(choices.getString("paymentMethod")));
        order.put("cancelEnable", true);
        data.orders.add(order);
        JSONObject couponCode = info.getJSONObject("couponCode");
        for (Map<String, Object> code : data.my.couponCodes) {
            if (couponCode != null && couponCode.getLong("id").equals(code.get("id"))) {
                code.put("used", true);
            }
        }
        Cart cart = data.memberCart(member);
        for (Object o : info.getJSONArray("appOrderItems")) {
            JSONObject item = (JSONObject) o;
            Catalog.Product product = data.catalog.products.get(item.getLong("id"));
            product.stock -= item.getIntValue("quantity");
            cart.items.removeIf(i -> i.product == product && i.selected);
        }
        JSONObject answer = new JSONObject(true);
        answer.putAll(order);
        answer.remove("memberId");
        return Reply.ok(answer);
    }

    // ---- payment ----

    /** data = the enabled payment plugins {pluginId, name, logo}. */
    static Reply paymentPlugins(Call call) {
        JSONArray list = new JSONArray();
        list.add(plugin("alipayDirectPlugin", "支付宝"));
        list.add(plugin("weixinpayPlugin", "微信支付"));
        return Reply.ok(list);
    }

    static JSONObject plugin(String id, String name) {
        String logo = "/upload/image/payment/" + id + ".png";
        ShopData.get().catalog.images.add(logo);
        JSONObject json = new JSONObject(true);
        json.put("pluginId", id);
        json.put("name", name);
        json.put("logo", ShopData.HOST + logo);
        return json;
    }

    /**
     * session, type (payment/recharge), paymentPluginId, sn, amount: records the payment request
     * and answers what the plugin's client needs (alipay: param; weixin: appid, partner_id,
     * prepay_id, packageValue, nonce_str, timeStamp, sign).
     */
    static Reply paymentSubmit(Call call) throws Exception {
        ShopData data = ShopData.get();
        Member member = data.member(call.json("session"));
        if (member == null) {
            return Reply.fail("请先登录");
        }
        String type = call.param("type");
        String plugin = call.param("paymentPluginId");
        BigDecimal amount;
        try {
            amount = new BigDecimal(call.param("amount"));
        } catch (RuntimeException e) {
            return Reply.fail("支付金额错误");
        }
        String orderSn = null;
        if ("payment".equals(type)) {
            Map<String, Object> order = data.order(call.param("sn"));
            if (order == null || !order.get("memberId").equals(member.id)) {
                return Reply.fail("订单不存在");
            }
            if (!"unpaid".equals(order.get("paymentStatus"))) {
                return Reply.fail("订单已支付");
            }
            if (((BigDecimal) order.get("amountPayable")).compareTo(amount) != 0) {
                return Reply.fail("支付金额与订单不符");
            }
            orderSn = (String) order.get("sn");
        } else if (!"recharge".equals(type) || amount.signum() <= 0) {
            return Reply.fail("支付金额错误");
        }
        JSONObject payment = new JSONObject(true);
        payment.put("sn", orderSn != null ? orderSn : "R" + data.nextId());
        payment.put("type", type);
        payment.put("paymentPluginId", plugin);
        payment.put("orderSn", orderSn);
        payment.put("amount", amount);
        payment.put("memberId", member.id);
        payment.put("status", "wait");
        String total = amount.setScale(2, RoundingMode.HALF_UP).toPlainString();
        JSONObject answer = new JSONObject(true);
        if ("alipayDirectPlugin".equals(plugin)) {
            String param = "partner=\"2088000000000000\"&seller_id=\"pay@shop.example\"&out_trade_no=\""
                    + payment.getString("sn") + "\"&subject=\"订单" + payment.getString("sn") + "\"&total_fee=\"" + total
                    + "\"&notify_url=\"" + ShopData.HOST + "/app/payment/notify/alipay.jhtm\"&service=\"mobile.securitypay.pay\"";
            answer.put("param", param + "&sign=\"" + md5(param) + "\"&sign_type=\"MD5\"");
        } else if ("weixinpayPlugin".equals(plugin)) {
            TreeMap<String, String> fields = new TreeMap<>();
            fields.put("appid", "wxshopexample0001");
            fields.put("partnerid", "1900000001");
            fields.put("prepayid", "wx" + UUID.randomUUID().toString().replace("-", ""));
            fields.put("package", "Sign=WXPay");
            fields.put("noncestr", UUID.randomUUID().toString().replace("-", ""));
            fields.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            StringBuilder text = new StringBuilder();
            for (Map.Entry<String, String> e : fields.entrySet()) {
                text.append(e.getKey()).append('=').append(e.getValue()).append('&');
            }
            answer.put("appid", fields.get("appid"));
            answer.put("partner_id", fields.get("partnerid"));
            answer.put("prepay_id", fields.get("prepayid"));
            answer.put("packageValue", fields.get("package"));
            answer.put("nonce_str", fields.get("noncestr"));
            answer.put("timeStamp", fields.get("timestamp"));
            answer.put("sign", md5(text + "key=shopstub").toUpperCase());
        } else {
            return Reply.fail("不支持的支付方式");
        }
        data.payments.add(payment);
        return Reply.ok(answer);
    }

    static String md5(String text) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
        StringBuilder hex = new StringBuilder();
        for (byte b : digest) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    /** session, sn: succeed 1 when the member's order is paid. */
    static Reply payResult(Call call) {
        ShopData data = ShopData.get();
        Member member = data.member(call.json("session"));
        Map<String, Object> order = data.order(call.param("sn"));
        if (member == null || order == null || !order.get("memberId").equals(member.id)) {
            return Reply.fail("订单不存在");
        }
        return "paid".equals(order.get("paymentStatus")) ? Reply.ok(new JSONObject()) : Reply.fail("订单未支付");
    }

    // ---- invoice ----

    /** invoiceType (REG/VAT), memberId: the invoices of that type on the member's orders, newest first, once each. */
    static Reply invoiceHistory(Call call) {
        String type = call.param("invoiceType");
        JSONArray list = new JSONArray();
        List<Map<String, Object>> orders = ShopData.get().orders;
        for (int i = orders.size() - 1; i >= 0; i--) {
            Map<String, Object> order = orders.get(i);
            Object invoice = order.get("invoice");
            if (String.valueOf(order.get("memberId")).equals(call.param("memberId")) && invoice != null
                    && type != null && type.equals(((Map<?, ?>) invoice).get("invoiceType"))
                    && !list.contains(invoice)) {
                list.add(invoice);
            }
        }
        return Reply.ok(list);
    }

    /** invoiceNO: a taxpayer number is 15, 18 or 20 digits or capital letters. */
    static Reply checkInvoiceNo(Call call) {
        String no = call.param("invoiceNO");
        if (no == null || !no.matches("[0-9A-Z]{15}|[0-9A-Z]{18}|[0-9A-Z]{20}")) {
            return Reply.fail("纳税人识别号格式不正确");
        }
        return Reply.ok(new JSONObject());
    }
}
