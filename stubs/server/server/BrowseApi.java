/*
 * Stand-in for the shop's backend: the browsing endpoints. The home page (new and old), its
 * flash-sale window and unread-message flag, 猫工推荐, the category tree, brands and a brand's
 * zone, hot search keywords and the search history, and the topic (activity) pages. All answer
 * from the catalogue (Catalog) and ShopData.
 */
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class BrowseApi {

    static void register() {
        ShopServer.route("/app/newIndex/listall.jhtm", BrowseApi::homeNew);
        ShopServer.route("/app/newIndex/secondList.jhtm", BrowseApi::homeSecond);
        ShopServer.route("/app/newIndex/MAOGongRecnd.jhtm", BrowseApi::recommend);
        ShopServer.route("/app/index/listall.jhtm", BrowseApi::homeOld);
        ShopServer.route("/app/msg/hasNewMsg.jhtm", BrowseApi::hasNewMsg);
        ShopServer.route("/app/productcategory/iosroots_v2.jhtm", BrowseApi::categoryRoots);
        ShopServer.route("/app/productcategory/children_v2.jhtm", BrowseApi::categoryChildren);
        ShopServer.route("/app/brandList/brandCatalist.jhtm", BrowseApi::brandCategories);
        ShopServer.route("/app/brandList/brandlist.jhtm", BrowseApi::brands);
        ShopServer.route("/app/brandList/brandsecondCatatList.jhtm", BrowseApi::brandZone);
        ShopServer.route("/app/brandList/secondCatatProductList.jhtm", BrowseApi::brandProducts);
        ShopServer.route("/app/productsearchkey/hotkeylist2.jhtm", BrowseApi::hotKeys);
        ShopServer.route("/app/productsearchkey/clear_search_history.jhtm", BrowseApi::clearSearchHistory);
        ShopServer.route("/app/activity/productlist.jhtm", BrowseApi::topicProducts);
    }

    private static Catalog catalog() {
        return ShopData.get().catalog;
    }

    private static JSONArray cells(String section) {
        return new JSONArray(new ArrayList<>(catalog().homeCells().getOrDefault(section, new ArrayList<>())));
    }

    private static JSONArray products(List<Catalog.Product> products) {
        JSONArray list = new JSONArray();
        for (Catalog.Product p : products) {
            JSONObject json = p.toJson();
            json.put("validCoupons", new JSONArray());
            list.add(json);
        }
        return list;
    }

    /** What is on offer today: products with a promotion price, and hot sellers. */
    private static List<Catalog.Product> todayProducts() {
        List<Catalog.Product> list = new ArrayList<>();
        for (Catalog.Product p : catalog().products.values()) {
            if (p.marketable && (p.promotionPrice != null || p.hotSale)) {
                list.add(p);
            }
        }
        return list;
    }

    /**
     * newIndex/listall: the home page (RespHomeNew), every list present. A guest (hasMember 0)
     * also gets the shortcut to register.
     */
    static Reply homeNew(Call call) {
        JSONObject json = Reply.envelope(null);
        json.remove("data");
        json.put("topAdvs", cells("topAdvs"));
        JSONArray shortLinks = cells("shortLinks");
        if (!"1".equals(call.param("hasMember"))) {
            JSONObject register = new JSONObject(true);
            register.put("id", 0L);
            register.put("image", ShopData.HOST + "/upload/image/shortcut/1.png");
            register.put("title", "注册");
            register.put("context", "注册");
            register.put("jumpVCType", "toAppRegisterVC");
            register.put("refId", "0");
            shortLinks.add(register);
        }
        json.put("shortLinks", shortLinks);
        json.put("greatBrand", cells("greatBrand"));
        json.put("topMsgs", cells("topMsgs"));
        json.put("hotActivity", cells("hotActivity"));
        json.put("twoAds", cells("twoAds"));
        json.put("todayProduct", products(todayProducts()));
        String[] colors = {"#E8541E", "#2C7BE5", "#2FA84F"};
        JSONArray floors = new JSONArray();
        for (Catalog.Category c : catalog().categories.values()) {
            if (c.parent == null) {
                JSONObject floor = new JSONObject(true);
                floor.put("id", c.id);
                floor.put("name", c.name);
                floor.put("lineNum", "2");
                floor.put("showColor", colors[floors.size() % colors.length]);
                floor.put("appProducts", products(catalog().productsUnder(c)));
                floors.add(floor);
            }
        }
        json.put("appNewIndexCataProducts", floors);
        return Reply.raw(json);
    }

    /** newIndex/secondList: today's flash-sale window, from midnight to midnight (ms as strings). */
    static Reply homeSecond(Call call) {
        Calendar day = Calendar.getInstance();
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        JSONObject data = new JSONObject(true);
        data.put("beginDate", String.valueOf(day.getTimeInMillis()));
        day.add(Calendar.DAY_OF_MONTH, 1);
        data.put("endDate", String.valueOf(day.getTimeInMillis()));
        return Reply.ok(data);
    }

    /** newIndex/MAOGongRecnd: the 猫工推荐 cells in catMemberRecod. */
    static Reply recommend(Call call) {
        JSONObject json = Reply.envelope(null);
        json.remove("data");
        json.put("catMemberRecod", cells("catMemberRecod"));
        return Reply.raw(json);
    }

    /**
     * index/listall: the old home page (RespHome of HomeCell): banners, shortcuts, brands,
     * categories, recommendations and activities. HomeCell's refId is a number; urlType says
     * where a cell leads.
     */
    static Reply homeOld(Call call) {
        JSONObject json = Reply.envelope(null);
        json.remove("data");
        json.put("topAdvs", oldCells(cells("topAdvs")));
        json.put("iOSShortcutLinks", oldCells(cells("shortLinks")));
        json.put("greatBrands", oldCells(cells("greatBrand")));
        json.put("hotActivities", oldCells(cells("hotActivity")));
        json.put("recommands", oldCells(cells("catMemberRecod")));
        JSONArray categories = new JSONArray();
        for (Catalog.Category c : catalog().categories.values()) {
            if (c.parent == null) {
                JSONObject cell = new JSONObject(true);
                cell.put("id", c.id);
                cell.put("refId", c.id);
                cell.put("title", c.name);
                cell.put("image", c.image);
                cell.put("newimage", c.image);
                cell.put("urlType", "productCategory_prod_list");
                categories.add(cell);
            }
        }
        json.put("productCategories", categories);
        return Reply.raw(json);
    }

    /** The old page's urlType (view/home/UrlType) for a new cell's jumpVCType; none for the rest. */
    private static final Map<String, String> URL_TYPES = new LinkedHashMap<>();

    static {
        URL_TYPES.put("toAppActiveVC", "activity_prod_list");
        URL_TYPES.put("toAppProductInfoVC", "product");
        URL_TYPES.put("toAppMoreBrands", "brandlist");
        URL_TYPES.put("toAppDetailBrands", "brand_prod_list");
        URL_TYPES.put("toAppSecondClassify", "productCategory_prod_list");
        URL_TYPES.put("toAppRegisterVC", "register");
    }

    private static JSONArray oldCells(JSONArray cells) {
        JSONArray list = new JSONArray();
        for (Object o : cells) {
            JSONObject cell = new JSONObject(true);
            cell.putAll((JSONObject) o);
            cell.put("refId", Long.valueOf((String) cell.get("refId")));
            cell.put("newimage", cell.get("image"));
            cell.put("urlType", URL_TYPES.get(cell.get("jumpVCType")));
            list.add(cell);
        }
        return list;
    }

    /** msg/hasNewMsg: data.exitMsg = the member (memberId) has unread messages. */
    static Reply hasNewMsg(Call call) {
        String memberId = call.param("memberId");
        boolean unread = false;
        for (Map<String, Object> message : ShopData.get().messages) {
            if (String.valueOf(message.get("memberId")).equals(memberId) && !Boolean.TRUE.equals(message.get("read"))) {
                unread = true;
            }
        }
        JSONObject data = new JSONObject(true);
        data.put("exitMsg", unread);
        return Reply.ok(data);
    }

    /** productcategory/iosroots_v2: the top categories with their children (two levels). */
    static Reply categoryRoots(Call call) {
        JSONArray list = new JSONArray();
        for (Catalog.Category c : catalog().categories.values()) {
            if (c.parent == null) {
                list.add(c.toJson(2));
            }
        }
        return Reply.ok(list);
    }

    /** productcategory/children_v2: the children of parentId, each with its own children. */
    static Reply categoryChildren(Call call) {
        Catalog.Category parent = category(call.param("parentId"));
        if (parent == null) {
            return Reply.fail("分类不存在");
        }
        JSONArray list = new JSONArray();
        for (Catalog.Category child : parent.children) {
            list.add(child.toJson(1));
        }
        return Reply.ok(list);
    }

    private static Catalog.Category category(String id) {
        try {
            return id == null ? null : catalog().categories.get(Long.valueOf(id.trim()));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** brandList/brandCatalist: the top categories that hold some brand's products {id, name}. */
    static Reply brandCategories(Call call) {
        JSONArray list = new JSONArray();
        for (Catalog.Category c : catalog().categories.values()) {
            if (c.parent == null && !brandsUnder(c).isEmpty()) {
                list.add(c.toJson(0));
            }
        }
        return Reply.ok(list);
    }

    private static List<Catalog.Brand> brandsUnder(Catalog.Category category) {
        List<Catalog.Brand> list = new ArrayList<>();
        for (Catalog.Product p : catalog().productsUnder(category)) {
            if (p.brand != null && !list.contains(p.brand)) {
                list.add(p.brand);
            }
        }
        return list;
    }

    /** brandList/brandlist: all brands, or (cataId) those with products in that category. */
    static Reply brands(Call call) {
        String cataId = call.param("cataId");
        if (cataId == null || cataId.isEmpty()) {
            return Reply.ok(new ArrayList<>(catalog().brands.values()));
        }
        Catalog.Category category = category(cataId);
        if (category == null) {
            return Reply.fail("分类不存在");
        }
        return Reply.ok(brandsUnder(category));
    }

    private static Catalog.Brand brand(String id) {
        try {
            return id == null ? null : catalog().brands.get(Long.valueOf(id.trim()));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** The second-level category (a top category's child) that the product lies in. */
    private static Catalog.Category secondLevel(Catalog.Product p) {
        Catalog.Category c = p.category;
        while (c != null && c.parent != null && c.parent.parent != null) {
            c = c.parent;
        }
        return c;
    }

    /** brandList/brandsecondCatatList: the brand (appBrand) and the categories of its products. */
    static Reply brandZone(Call call) {
        Catalog.Brand brand = brand(call.param("brandId"));
        if (brand == null) {
            return Reply.fail("品牌不存在");
        }
        Map<Long, JSONObject> categories = new LinkedHashMap<>();
        for (Catalog.Product p : catalog().products.values()) {
            Catalog.Category c = p.brand == brand ? secondLevel(p) : null;
            if (c != null && !categories.containsKey(c.id)) {
                categories.put(c.id, c.toJson(0));
            }
        }
        JSONObject json = Reply.envelope(null);
        json.remove("data");
        json.put("appBrand", brand);
        json.put("appProductCategories", new ArrayList<>(categories.values()));
        return Reply.raw(json);
    }

    /** brandList/secondCatatProductList: one page of the brand's products in category cataId. */
    static Reply brandProducts(Call call) {
        Catalog.Brand brand = brand(call.param("brandId"));
        Catalog.Category category = category(call.param("cataId"));
        if (brand == null || category == null) {
            return Reply.fail("品牌或分类不存在");
        }
        List<Catalog.Product> list = new ArrayList<>();
        for (Catalog.Product p : catalog().productsUnder(category)) {
            if (p.brand == brand) {
                list.add(p);
            }
        }
        JSONObject page = call.json("pagination");
        return Reply.page(products(list), page == null ? 1 : page.getIntValue("page"), page == null ? 10 : page.getIntValue("count"));
    }

    /**
     * productsearchkey/hotkeylist2: one page of hot keywords (data, paginated), and the caller's
     * search history (searchHistories, newest first) when fetchSearchHistory is true.
     */
    static Reply hotKeys(Call call) {
        JSONObject page = call.json("pagination");
        int number = page == null ? 1 : Math.max(1, page.getIntValue("page"));
        int count = page == null || page.getIntValue("count") < 1 ? 10 : page.getIntValue("count");
        List<String> keys = catalog().hotKeys;
        int from = Math.min(keys.size(), (number - 1) * count);
        int to = Math.min(keys.size(), from + count);
        JSONObject json = Reply.envelope(new ArrayList<>(keys.subList(from, to)));
        List<String> history = "true".equals(call.param("fetchSearchHistory"))
                ? ShopData.get().searchHistory(call.session(), call.param("searchCookieUUID")) : new ArrayList<>();
        json.put("searchHistories", new ArrayList<>(history));
        JSONObject paginated = new JSONObject(true);
        paginated.put("more", to < keys.size() ? 1 : 0);
        paginated.put("total", keys.size());
        paginated.put("count", count);
        paginated.put("page", number);
        json.put("paginated", paginated);
        return Reply.raw(json);
    }

    /** productsearchkey/clear_search_history: empties the caller's search history. */
    static Reply clearSearchHistory(Call call) {
        ShopData.get().searchHistory(call.session(), call.param("searchCookieUUID")).clear();
        return Reply.ok(new JSONObject());
    }

    private static Catalog.Topic topic(String id) {
        try {
            return id == null ? null : catalog().topics().get(Long.valueOf(id.trim()));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** activity/productlist: one page of the topic's products (read with Gson: no dates). */
    static Reply topicProducts(Call call) {
        Catalog.Topic topic = topic(call.param("id"));
        if (topic == null) {
            return Reply.fail("活动不存在");
        }
        JSONObject page = call.json("pagination");
        return Reply.page(products(topic.products), page == null ? 1 : page.getIntValue("page"), page == null ? 10 : page.getIntValue("count"));
    }
}
