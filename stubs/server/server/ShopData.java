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
        latestRelease.put("downloadUrl", HOST + "/app/download/toolmall-1.0.apk");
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

    /** GET of a picture that the data names: a blank PNG. */
    static Reply image(Call call) throws Exception {
        return get().catalog.images.contains(call.path) ? Reply.png() : Reply.notFound();
    }

    /** The member centre's data: addresses, regions, coupons, favorites, footprints, messages. */
    public final MyData my = new MyData();
}
