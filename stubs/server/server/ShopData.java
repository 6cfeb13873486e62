/*
 * Stand-in for the shop's backend: the data it owns and changes, in memory. Members and the
 * sessions issued to them, carts (members' and guests'), the catalogue, the app settings and
 * newest release it hands out, and what the app reports (activations, heartbeats, page and
 * event records). reset() puts the seeded state back.
 * Tests reach this class from inside Robolectric's sandbox, where the app's fastjson is another
 * class: its public members take and give plain Java types (Map, List, String), not fastjson's.
 */
package server;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class ShopData {
    /** Where the data's pictures are served. */
    public static final String HOST = "https://www.shop.example";
    public static final String SEED_MOBILE = "13800138000";
    public static final String SEED_PASSWORD = "shop1234";

    private static ShopData current = new ShopData();

    public static ShopData get() {
        return current;
    }

    public static synchronized void reset() {
        current = new ShopData();
    }

    public final Catalog catalog = new Catalog();
    public final Map<Long, Member> members = new LinkedHashMap<>();
    /** uid of each issued session, by sid; keys by sid. */
    private final Map<String, Long> sessionUids = new HashMap<>();
    private final Map<String, String> sessionKeys = new HashMap<>();
    public final Map<Long, Cart> carts = new LinkedHashMap<>();
    private long nextId = 1000;

    /** What newIndex/init_param hands out (model/InitParam). */
    public final Map<String, Object> settings = new JSONObject(true);
    /** The newest release (service/response/AppUpdate's fields). */
    public final Map<String, Object> latestRelease = new JSONObject(true);

    /** count/active: per device (imei), the last report and how often it came. */
    public final Map<String, Map<String, Object>> activations = new LinkedHashMap<>();
    /** heartbeat/<imei>.jhtm: per device, the server times of its beats. */
    public final Map<String, List<Long>> heartbeats = new LinkedHashMap<>();
    /** collect/*.do: every page or event record, in order. */
    public final List<Map<String, Object>> traces = new ArrayList<>();

    private ShopData() {
        settings.put("showjiao", "1");
        settings.put("showfen", "1");
        settings.put("cacheSize", 100);
        settings.put("cacheTime", 15);
        settings.put("showOrderShare", "1");
        settings.put("msgNoticeContent", "打开消息通知，及时获取订单与优惠消息");
        settings.put("couponckecklength", 10);

        latestRelease.put("versionCode", 1);
        latestRelease.put("versionName", "1.0");
        latestRelease.put("downloadUrl", HOST + "/download/toolmall.apk");
        latestRelease.put("updateLog", "");
        latestRelease.put("upgradePolicy", "remind");

        Member m = new Member();
        m.id = 1;
        m.name = "tooluser";
        m.mobile = SEED_MOBILE;
        m.email = "tooluser@shop.example";
        m.password = SEED_PASSWORD;
        members.put(m.id, m);
        Cart.Item item = new Cart.Item();
        item.id = nextId();
        item.product = catalog.products.get(5L);
        item.quantity = 1;
        memberCart(m).items.add(item);
    }

    public long nextId() {
        return nextId++;
    }

    /** The member with this user name or mobile and password, unless disabled; else null. */
    public Member authenticate(String nameOrMobile, String password) {
        for (Member m : members.values()) {
            if ((nameOrMobile.equals(m.name) || nameOrMobile.equals(m.mobile))
                    && m.password.equals(password) && !m.disabled) {
                return m;
            }
        }
        return null;
    }

    /** Issues a session to the member: the Session JSON's fields, which the app keeps and sends back. */
    public Map<String, Object> login(Member m) {
        String sid = UUID.randomUUID().toString().replace("-", "");
        String key = UUID.randomUUID().toString().replace("-", "");
        sessionUids.put(sid, m.id);
        sessionKeys.put(sid, key);
        Cart cart = memberCart(m);
        JSONObject session = new JSONObject(true);
        session.put("uid", m.id);
        session.put("sid", sid);
        session.put("uname", m.name);
        session.put("key", key);
        session.put("cartId", cart.id);
        session.put("cartToken", cart.token);
        return session;
    }

    /**
     * The member whose issued session the Session JSON holds (uid and sid, and key when sent),
     * unless disabled; else null.
     */
    public Member member(Map<String, Object> fields) {
        JSONObject session = new JSONObject(fields);
        String sid = session.getString("sid");
        Long uid = session.getLong("uid");
        String key = session.getString("key");
        if (uid == null || !uid.equals(sessionUids.get(sid))
                || (key != null && !key.isEmpty() && !key.equals(sessionKeys.get(sid)))) {
            return null;
        }
        Member m = members.get(uid);
        return m == null || m.disabled ? null : m;
    }

    public Cart memberCart(Member m) {
        for (Cart cart : carts.values()) {
            if (Long.valueOf(m.id).equals(cart.memberId)) {
                return cart;
            }
        }
        return newCart(m.id);
    }

    /** A new cart; a guest's when memberId is null. */
    public Cart newCart(Long memberId) {
        Cart cart = new Cart(nextId(), UUID.randomUUID().toString().replace("-", ""), memberId);
        carts.put(cart.id, cart);
        return cart;
    }

    /** The guest cart with this id and token; else null. */
    public Cart guestCart(Long cartId, String cartToken) {
        Cart cart = cartId == null ? null : carts.get(cartId);
        return cart != null && cart.memberId == null && cart.token.equals(cartToken) ? cart : null;
    }

    /** GET of a picture that the data names: a blank PNG; an uploaded file as it came. */
    static Reply image(Call call) throws Exception {
        Map<String, Object> upload = get().uploads.get(call.path);
        if (upload != null) {
            return Reply.image((String) upload.get("contentType"), (byte[]) upload.get("bytes"));
        }
        return get().catalog.images.contains(call.path) ? Reply.png() : Reply.notFound();
    }

    /** Promotions (Promotion's JSON: id, title, promotionModeName, promotionDescrible) with content and productIds. */
    public final Map<Long, Map<String, Object>> promotions = new LinkedHashMap<>();

    {
        JSONObject promotion = new JSONObject(true);
        promotion.put("id", 1L);
        promotion.put("title", "工具限时特价");
        promotion.put("promotionModeName", "特价");
        promotion.put("promotionDescrible", "活动商品直降");
        promotion.put("content", "活动期间指定工具特价销售，售完即止");
        List<Long> onSale = new ArrayList<>();
        for (Catalog.Product p : catalog.products.values()) {
            if (p.promotionPrice != null) {
                onSale.add(p.id);
            }
        }
        promotion.put("productIds", onSale);
        promotions.put(1L, promotion);
        JSONObject withGift = new JSONObject(true);
        withGift.put("id", 2L);
        withGift.put("title", "买充电钻送卷尺");
        withGift.put("promotionModeName", "赠品");
        withGift.put("promotionDescrible", "每买一件送精测钢卷尺 3m 一把");
        withGift.put("content", "活动期间购买锐工锂电充电钻，每件赠送钢卷尺一把，赠完即止");
        withGift.put("productIds", new ArrayList<>(Collections.singletonList(2L)));
        withGift.put("giftProductId", 9L);
        promotions.put(2L, withGift);
    }

    /** The promotion that the product is in; null when none. */
    public Map<String, Object> promotionOf(long productId) {
        for (Map<String, Object> promotion : promotions.values()) {
            if (((List<?>) promotion.get("productIds")).contains(productId)) {
                return promotion;
            }
        }
        return null;
    }

    /** The gift that comes with each piece of the product (its promotion's gift); null when none. */
    public Catalog.Product giftOf(long productId) {
        Map<String, Object> promotion = promotionOf(productId);
        return promotion == null || promotion.get("giftProductId") == null ? null
                : catalog.products.get(((Number) promotion.get("giftProductId")).longValue());
    }

    /** common/captcha.jhtm: the text of the image last drawn for each captchaId (single use). */
    public final Map<String, String> captchas = new HashMap<>();
    /** smsauthcode/getSmsAuthCode: no SMS is sent; the code issued to each mobile is kept here. */
    public final Map<String, String> smsCodes = new HashMap<>();
    /** The mobile of each issued code, by the code's id (data.id). */
    public final Map<Integer, String> smsCodeMobiles = new HashMap<>();
    /** Mobiles whose code smsauthcode/verifySmsAuthCode accepted (password reset, mobile change). */
    public final java.util.Set<String> verifiedMobiles = new java.util.HashSet<>();
    /** The H5 bind step (appSwitch): what each ticket binds (platform, openId, unionId, nickName or memberId). */
    public final Map<String, Map<String, Object>> bindTickets = new HashMap<>();
    /** One-time tokens of a finished bind step that login/relogin turns into a session, by token: member id. */
    public final Map<String, Long> loginTokens = new HashMap<>();
    /** What a member can pick as purpose (member/info purposes, change_userfield memberPurpose). */
    public final List<String> purposes = new ArrayList<>(java.util.Arrays.asList("自用", "企业采购", "维修服务", "经销转售"));
    /** bind/unbindMember: every unbind the app reported (memberId, imei, deliveryToken). */
    public final List<Map<String, Object>> pushUnbinds = new ArrayList<>();

    /** The member with this mobile; else null. */
    public Member memberByMobile(String mobile) {
        for (Member m : members.values()) {
            if (mobile != null && mobile.equals(m.mobile)) {
                return m;
            }
        }
        return null;
    }

    /** The member with this user name or mobile; else null. */
    public Member memberByNameOrMobile(String name) {
        for (Member m : members.values()) {
            if (name != null && (name.equals(m.name) || name.equals(m.mobile))) {
                return m;
            }
        }
        return null;
    }

    /** A new member; its user name is made from the mobile (or the id when none). */
    public Member newMember(String mobile, String password) {
        Member m = new Member();
        m.id = nextId();
        m.mobile = mobile;
        m.name = "tm" + (mobile == null ? String.valueOf(m.id) : mobile);
        m.password = password == null ? "" : password;
        members.put(m.id, m);
        return m;
    }

    /** Moves the items of the guest cart into the member's cart (same product: quantities add up) and drops it. */
    public void mergeGuestCart(Long cartId, String cartToken, Member m) {
        Cart guest = guestCart(cartId, cartToken);
        if (guest == null) {
            return;
        }
        Cart cart = memberCart(m);
        for (Cart.Item item : guest.items) {
            Cart.Item same = null;
            for (Cart.Item mine : cart.items) {
                if (mine.product == item.product) {
                    same = mine;
                }
            }
            if (same == null) {
                cart.items.add(item);
            } else {
                same.quantity += item.quantity;
            }
        }
        carts.remove(guest.id);
    }

    /** Ends every session issued to the member (after a password or mobile change). */
    public void logoutEverywhere(Member m) {
        sessionUids.values().removeIf(uid -> uid == m.id);
    }

    /** Messages to members: each {memberId, title, content, read}; msg/hasNewMsg tells of unread ones. */
    public final List<Map<String, Object>> messages = new ArrayList<>();

    /** Product search keywords, newest first, by owner: "member:<uid>" or the device's searchCookieUUID. */
    public final Map<String, List<String>> searchHistories = new LinkedHashMap<>();

    /** The search history of the caller: the member of the session, else the device's cookie. */
    public List<String> searchHistory(Map<String, Object> session, String searchCookieUUID) {
        Member m = member(session);
        String owner = m != null ? "member:" + m.id : searchCookieUUID;
        return searchHistories.computeIfAbsent(owner == null ? "" : owner, o -> new ArrayList<>());
    }

    /** Orders, in the order they were created (order/create2); never removed. */
    public final List<Map<String, Object>> orders = new ArrayList<>();
    /** Payment requests (payment/submit): sn, type, paymentPluginId, orderSn, amount, memberId, status. */
    public final List<Map<String, Object>> payments = new ArrayList<>();

    /** The order with this sn; else null. */
    public Map<String, Object> order(String sn) {
        for (Map<String, Object> order : orders) {
            if (order.get("sn").equals(sn)) {
                return order;
            }
        }
        return null;
    }

    /** order/search_history: each member's order-search keywords, newest first. */
    public final Map<Long, List<String>> orderSearches = new LinkedHashMap<>();
    /** review/submit: every review (orderId, orderItemId, productId, memberName, score, content, createDate...). */
    public final List<Map<String, Object>> reviews = new ArrayList<>();
    /** orderrefund/submit: every refund request (sn, orderItemId, reason, images, status). */
    public final List<Map<String, Object>> refunds = new ArrayList<>();
    /** orderrefund/uploadImage: each uploaded file (memberId, contentType, bytes) by the path it is served at. */
    public final Map<String, Map<String, Object>> uploads = new LinkedHashMap<>();
    /** Set once OrdersApi has put the seeded member's orders in. */
    boolean ordersSeeded;

    /** What a payment service reports when the buyer has paid: the order is paid (false when no such unpaid order). */
    public boolean payOrder(String sn) {
        Map<String, Object> order = order(sn);
        if (order == null || !"unpaid".equals(order.get("paymentStatus"))) {
            return false;
        }
        order.put("paymentStatus", "paid");
        order.put("orderStatusName", "待发货");
        for (Map<String, Object> payment : payments) {
            if (sn.equals(payment.get("orderSn"))) {
                payment.put("status", "success");
            }
        }
        return true;
    }

    /** The social sites' API keys of the registered apps (Weibo client_id, WeChat appid) and their secrets. */
    public final Map<String, String> socialApps = new HashMap<>(Map.of("weibo-app-key", "weibo-app-secret", "wx-app-id", "wx-app-secret"));
    /** The social sites' users, "weibo:<uid>" or "weixin:<openid>": names, pictures and (Weibo) whom they follow. */
    public final Map<String, Map<String, Object>> socialUsers = seedSocialUsers();
    /** Authorization codes not yet exchanged: code -> {user, client, redirect}; an exchange uses one up. */
    public final Map<String, Map<String, String>> socialCodes = new HashMap<>();
    /** Access tokens issued for codes: token -> the user it acts for. */
    public final Map<String, String> socialTokens = new HashMap<>();
    /** statuses/update: every Weibo post, in order: {id, uid, text}. */
    public final List<Map<String, Object>> weiboPosts = new ArrayList<>();
    /** The app's newest package (an APK is a zip), served at /download/toolmall.apk. */
    public final byte[] releasePackage = releasePackage("1.0");

    /** The user, signed in on the site (or its client app), allows the app: the code the app exchanges for a token. */
    public String authorize(String user, String client, String redirect) {
        String code = UUID.randomUUID().toString().replace("-", "");
        Map<String, String> grant = new HashMap<>();
        grant.put("user", user);
        grant.put("client", client);
        grant.put("redirect", redirect == null ? "" : redirect);
        socialCodes.put(code, grant);
        return code;
    }

    private Map<String, Map<String, Object>> seedSocialUsers() {
        Map<String, Map<String, Object>> users = new LinkedHashMap<>();
        String[][] weibo = {{"1001", "工具达人"}, {"1002", "五金小王"}, {"1003", "扳手老李"}, {"1004", "电钻阿强"}};
        for (String[] u : weibo) {
            Map<String, Object> user = new LinkedHashMap<>();
            user.put("id", Long.parseLong(u[0]));
            user.put("screen_name", u[1]);
            user.put("profile_image_url", avatar("weibo_" + u[0] + "_50.png"));
            user.put("avatar_large", avatar("weibo_" + u[0] + "_180.png"));
            user.put("avatar_hd", avatar("weibo_" + u[0] + "_hd.png"));
            user.put("friends", u[0].equals("1001") ? java.util.Arrays.asList("1002", "1003", "1004") : new ArrayList<String>());
            users.put("weibo:" + u[0], user);
        }
        Map<String, Object> wx = new LinkedHashMap<>();
        wx.put("openid", "wx-openid-1");
        wx.put("nickname", "微信工具迷");
        wx.put("headimgurl", avatar("weixin_1.png"));
        users.put("weixin:wx-openid-1", wx);
        return users;
    }

    /** The absolute URL of a seeded user's picture, which the server then answers. */
    private String avatar(String name) {
        catalog.images.add("/upload/avatar/" + name);
        return HOST + "/upload/avatar/" + name;
    }

    private static byte[] releasePackage(String versionName) {
        java.io.ByteArrayOutputStream apk = new java.io.ByteArrayOutputStream();
        try (java.util.zip.ZipOutputStream zip = new java.util.zip.ZipOutputStream(apk)) {
            java.util.zip.ZipEntry entry = new java.util.zip.ZipEntry("META-INF/MANIFEST.MF");
            entry.setTime(0L);
            zip.putNextEntry(entry);
            zip.write(("Manifest-Version: 1.0\nVersion-Name: " + versionName + "\n").getBytes(java.nio.charset.StandardCharsets.UTF_8));
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        return apk.toByteArray();
    }

    /** The member centre's data: addresses, regions, coupons, favorites, footprints, messages. */
    public final MyData my = new MyData(messages);
    /** bind/bindMember: each member's latest push binding (memberId, imei, deliveryToken, appVersion), by memberId. */
    public final Map<String, Map<String, Object>> pushBinds = new LinkedHashMap<>();
}
