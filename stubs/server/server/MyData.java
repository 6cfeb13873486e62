/*
 * Stand-in for the shop's backend: what the member centre owns, in memory. The region tree,
 * members' addresses, coupons and the codes members hold, favorites, browsing history
 * (footprints), the member-centre activity entries and the message centre's messages.
 * Public members take and give plain Java types (tests reach them from Robolectric's sandbox).
 */
package server;

import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MyData {
    private static final long DAY = 24L * 3600 * 1000;

    /** Region id -> {id, name, parentId}; parentId 0 for a province. */
    public final Map<Long, Map<String, Object>> regions = new LinkedHashMap<>();
    /** Member id -> addresses {id, consignee, tel, mobile, zipcode, address, area, areaName, isDefault}. */
    public final Map<Long, List<Map<String, Object>>> addresses = new LinkedHashMap<>();
    /** Coupon id -> coupon {id, name, subTitle, image, point, decreasePrice, minimumPrice, useScopeName, usePlatformName, beginDate, endDate}. */
    public final Map<Long, Map<String, Object>> coupons = new LinkedHashMap<>();
    /** Exchange code -> coupon id it redeems into (each code once). */
    public final Map<String, Long> exchangeCodes = new LinkedHashMap<>();
    /** Coupon codes members hold: {id, code, couponId, memberId, used, beginUseDate, endUseDate}. */
    public final List<Map<String, Object>> couponCodes = new ArrayList<>();
    /** Member id -> favorite product ids, newest first. */
    public final Map<Long, List<Long>> favorites = new LinkedHashMap<>();
    /** Member id -> viewed product ids, newest first. */
    public final Map<Long, List<Long>> footprints = new LinkedHashMap<>();
    /** The member centre's activity entries {title, content, loadUrl, navTitle}. */
    public final List<Map<String, Object>> memberActivities = new ArrayList<>();
    /** Message categories {msgId, title, content, imagePath, msgType}; msgType 1 = shipping. */
    public final List<Map<String, Object>> msgModels = new ArrayList<>();
    /**
     * ShopData's messages (msg/hasNewMsg reads them): {msgId, modelId (0 or none = activity
     * message), memberId (null = all), title, content, ..., read, hits}.
     */
    public final List<Map<String, Object>> messages;
    private long nextId = 5000;

    MyData(List<Map<String, Object>> messages) {
        this.messages = messages;
        region(11, 0, "北京市");
        region(1101, 11, "北京市");
        region(110101, 1101, "东城区");
        region(110105, 1101, "朝阳区");
        region(31, 0, "上海市");
        region(3101, 31, "上海市");
        region(310115, 3101, "浦东新区");
        region(44, 0, "广东省");
        region(4401, 44, "广州市");
        region(440106, 4401, "天河区");
        region(4403, 44, "深圳市");
        region(440305, 4403, "南山区");

        long now = System.currentTimeMillis();
        coupon(1, "满100减10", "全场通用", "10", "100", now - 30 * DAY, now + 60 * DAY);
        coupon(2, "满300减50", "电动工具", "50", "300", now - 30 * DAY, now + 60 * DAY);
        coupon(3, "满50减5", "手动工具", "5", "50", now - 90 * DAY, now - 10 * DAY);
        exchangeCodes.put("TOOL2026", 2L);

        Map<String, Object> home = new JSONObject(true);
        home.put("id", nextId());
        home.put("consignee", "张工");
        home.put("tel", "13800138000");
        home.put("mobile", "13800138000");
        home.put("zipcode", "100020");
        home.put("address", "建国路1号");
        home.put("area", 110105L);
        home.put("areaName", areaName(110105L));
        home.put("isDefault", true);
        addresses(1).add(home);

        couponCode(1, 1, false, now - 5 * DAY, now + 30 * DAY);
        couponCode(1, 2, true, now - 20 * DAY, now + 10 * DAY);
        couponCode(1, 3, false, now - 40 * DAY, now - 10 * DAY);

        favorites(1).add(5L);
        favorites(1).add(2L);
        footprints(1).add(7L);
        footprints(1).add(3L);

        memberActivity("会员日", "每月8号会员专享", ShopData.HOST + "/wap/activity/memberday.html", "会员日");
        memberActivity("签到有礼", "连续签到送优惠券", ShopData.HOST + "/wap/activity/sign.html", "签到");

        msgModel(1, "物流通知", "您的订单已发货", 1);
        msgModel(2, "安全通知", "账户登录提醒", 2);
        Map<String, Object> ship = message(1, 1L, "订单已发货", "您的订单已由顺丰速运发出", now - DAY);
        ship.put("orderSn", "20260001");
        ship.put("orderStatus", "已发货");
        ship.put("shippingCom", "顺丰速运");
        Map<String, Object> safety = message(2, 1L, "账户登录提醒", "您的账户在新设备上登录", now - 2 * DAY);
        safety.put("jumpVCType", "toAppSafetyNotificationDetailVC");
        Map<String, Object> activity = message(0, null, "电动工具节", "冲击钻限时特价", now - 3 * DAY);
        activity.put("jumpVCType", "toAppProductInfoVC");
        activity.put("refId", "1");
    }

    public long nextId() {
        return nextId++;
    }

    public List<Map<String, Object>> addresses(long memberId) {
        return addresses.computeIfAbsent(memberId, k -> new ArrayList<>());
    }

    public List<Long> favorites(long memberId) {
        return favorites.computeIfAbsent(memberId, k -> new ArrayList<>());
    }

    public List<Long> footprints(long memberId) {
        return footprints.computeIfAbsent(memberId, k -> new ArrayList<>());
    }

    /** The member viewed a product (product detail): it moves to the front of the history. */
    public void viewed(long memberId, long productId) {
        footprints(memberId).remove(Long.valueOf(productId));
        footprints(memberId).add(0, productId);
    }

    /** The full region name, province first ("广东省广州市天河区", as the region picker joins it); null for an unknown id. */
    public String areaName(Long regionId) {
        Map<String, Object> region = regionId == null ? null : regions.get(regionId);
        if (region == null) {
            return null;
        }
        String parent = areaName((Long) region.get("parentId"));
        return parent == null ? (String) region.get("name") : parent + region.get("name");
    }

    /** Gives the member a code of the coupon, usable for the coupon's period. */
    public Map<String, Object> issue(long memberId, long couponId) {
        Map<String, Object> coupon = coupons.get(couponId);
        return couponCode(memberId, couponId, false, ((Number) coupon.get("beginDate")).longValue(),
                ((Number) coupon.get("endDate")).longValue());
    }

    private Map<String, Object> couponCode(long memberId, long couponId, boolean used, long begin, long end) {
        Map<String, Object> code = new JSONObject(true);
        long id = nextId();
        code.put("id", id);
        code.put("code", "CC" + id);
        code.put("couponId", couponId);
        code.put("memberId", memberId);
        code.put("used", used);
        code.put("beginUseDate", begin);
        code.put("endUseDate", end);
        couponCodes.add(code);
        return code;
    }

    private void region(long id, long parentId, String name) {
        Map<String, Object> region = new JSONObject(true);
        region.put("id", id);
        region.put("name", name);
        region.put("parentId", parentId);
        regions.put(id, region);
    }

    private void coupon(long id, String name, String scope, String decrease, String minimum, long begin, long end) {
        Map<String, Object> coupon = new JSONObject(true);
        coupon.put("id", id);
        coupon.put("name", name);
        coupon.put("subTitle", scope + "可用");
        coupon.put("image", ShopData.HOST + "/upload/image/product/1_thumbnail.png");
        coupon.put("point", "0");
        coupon.put("decreasePrice", new BigDecimal(decrease));
        coupon.put("minimumPrice", new BigDecimal(minimum));
        coupon.put("useScopeName", scope);
        coupon.put("usePlatformName", "全平台");
        coupon.put("beginDate", begin);
        coupon.put("endDate", end);
        coupons.put(id, coupon);
    }

    private void memberActivity(String title, String content, String loadUrl, String navTitle) {
        Map<String, Object> entry = new JSONObject(true);
        entry.put("title", title);
        entry.put("content", content);
        entry.put("loadUrl", loadUrl);
        entry.put("navTitle", navTitle);
        memberActivities.add(entry);
    }

    private void msgModel(long id, String title, String content, int type) {
        Map<String, Object> model = new JSONObject(true);
        model.put("msgId", id);
        model.put("title", title);
        model.put("content", content);
        model.put("imagePath", ShopData.HOST + "/upload/image/category/" + (id == 1 ? 3 : 2) + ".png");
        model.put("msgType", type);
        msgModels.add(model);
    }

    private Map<String, Object> message(long modelId, Long memberId, String title, String content, long time) {
        Map<String, Object> msg = new JSONObject(true);
        msg.put("msgId", String.valueOf(nextId()));
        msg.put("modelId", modelId);
        msg.put("memberId", memberId);
        msg.put("title", title);
        msg.put("content", content);
        msg.put("imagePath", ShopData.HOST + "/upload/image/product/1.png");
        msg.put("msgTime", time);
        msg.put("time", time);
        // Seeded as read: only new messages light the unread dot.
        msg.put("read", true);
        msg.put("hits", 0);
        messages.add(msg);
        return msg;
    }
}
