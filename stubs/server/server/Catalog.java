/*
 * Stand-in for the shop's backend: its product catalogue (categories in three levels, brands,
 * products with prices and stock). Every picture it names is a path under /upload/ that
 * the server answers with a blank PNG (ShopData.image).
 */
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class Catalog {
    public static final long MERCHANT_ID = 1;
    public static final String MERCHANT_NAME = "自营";

    public final Map<Long, Category> categories = new LinkedHashMap<>();
    public final Map<Long, Brand> brands = new LinkedHashMap<>();
    public final Map<Long, Product> products = new LinkedHashMap<>();
    /** Paths of the pictures that the data names. */
    public final Set<String> images = new LinkedHashSet<>();

    public static class Category {
        public long id;
        public String name;
        public String subName;
        public Category parent;
        public final List<Category> children = new ArrayList<>();
        public String image;

        /** The category with its children down to the given depth (0 = none). */
        JSONObject toJson(int depth) {
            JSONObject json = new JSONObject(true);
            json.put("id", id);
            json.put("name", name);
            json.put("subName", subName);
            json.put("image", image);
            JSONArray list = new JSONArray();
            if (depth > 0) {
                for (Category child : children) {
                    list.add(child.toJson(depth - 1));
                }
            }
            json.put("children", list);
            return json;
        }
    }

    /** Its public fields are its JSON (appBrand): id, name, logo, brief. */
    public static class Brand {
        public long id;
        public String name;
        public String logo;
        public String brief;
    }

    public static class Product {
        public long id;
        public String sn;
        public String name;
        public String brief;
        public String makerModel;
        public String specificationName;
        public BigDecimal price;
        /** Null when the product has no promotion price. */
        public BigDecimal promotionPrice;
        public int stock;
        /** Null = no limit per order. */
        public Integer buyLimit;
        public boolean marketable = true;
        public boolean hotSale;
        public Category category;
        public Brand brand;
        public String image;
        public String thumbnail;
        public String medium;
        public String large;

        /** What a buyer pays for one now. */
        public BigDecimal displayPrice() {
            return promotionPrice != null ? promotionPrice : price;
        }

        JSONObject toJson() {
            JSONObject json = new JSONObject(true);
            json.put("id", id);
            json.put("sn", sn);
            json.put("name", name);
            json.put("brief", brief);
            json.put("makerModel", makerModel);
            json.put("specificationName", specificationName);
            json.put("image", image);
            json.put("thumbnail", thumbnail);
            json.put("price", price);
            json.put("promotionPrice", promotionPrice);
            json.put("availableStock", stock);
            json.put("buyLimit", buyLimit);
            json.put("marketable", marketable);
            json.put("isOffsale", !marketable);
            json.put("hotSale", hotSale);
            json.put("appMarking", "");
            json.put("appBrand", brand);
            JSONObject images = new JSONObject(true);
            images.put("thumbnail", thumbnail);
            images.put("medium_400", medium);
            images.put("large", large);
            JSONArray list = new JSONArray();
            list.add(images);
            json.put("appProductImages", list);
            return json;
        }

        /** How many have been sold (sort by sales). */
        public int sales;
        /** The goods whose variants (specs) this product is one of: the id of its first variant. */
        public long goodsId;
    }

    public Catalog() {
        category(1, 0, "电动工具", "电钻 角磨机");
        category(11, 1, "电钻", "冲击钻 充电钻");
        category(111, 11, "冲击钻", null);
        category(112, 11, "充电钻", null);
        category(12, 1, "角磨机", "切割 打磨");
        category(121, 12, "角磨机", null);
        category(2, 0, "手动工具", "扳手 螺丝刀");
        category(21, 2, "扳手", "活动 套筒");
        category(211, 21, "活动扳手", null);
        category(212, 21, "套筒扳手", null);
        category(22, 2, "螺丝刀", "一字 十字");
        category(221, 22, "螺丝刀套装", null);
        category(3, 0, "测量工具", "卷尺 水平仪");
        category(31, 3, "卷尺", "钢卷尺");
        category(311, 31, "钢卷尺", null);
        category(32, 3, "水平仪", "激光");
        category(321, 32, "激光水平仪", null);

        brand(1, "锐工", "电动工具品牌");
        brand(2, "恒力", "电动与手动工具");
        brand(3, "精测", "测量工具");
        brand(4, "铁匠", "手动工具");

        product(1, 111, 1, "锐工冲击钻 13mm 600W", "RG-ID13", "13mm/600W", "299.00", "259.00", 50);
        product(2, 112, 1, "锐工锂电充电钻 12V", "RG-CD12", "12V 双电池", "199.00", null, 30);
        product(3, 121, 2, "恒力角磨机 100mm 750W", "HL-AG100", "100mm/750W", "159.00", null, 40);
        product(4, 211, 2, "恒力活动扳手 10寸", "HL-AW10", "10寸", "35.00", null, 200);
        product(5, 212, 4, "铁匠套筒扳手套装 46件", "TJ-SW46", "46件", "129.00", "99.00", 80);
        product(6, 221, 4, "铁匠螺丝刀套装 32合1", "TJ-SD32", "32合1", "49.90", null, 150).buyLimit = 5;
        product(7, 311, 3, "精测钢卷尺 5m", "JC-TM5", "5m", "19.90", null, 500);
        product(8, 321, 3, "精测激光水平仪 2线", "JC-LL2", "2线", "399.00", null, 0);
        products.get(1L).hotSale = true;
        // The 5m tape comes in a second spec: both are variants of one goods.
        product(9, 311, 3, "精测钢卷尺 3m", "JC-TM3", "3m", "12.90", null, 300).goodsId = 7;
        products.get(7L).goodsId = 7;
        int[] sold = {0, 120, 45, 60, 300, 210, 90, 500, 15, 80};
        for (Product p : products.values()) {
            p.sales = sold[(int) p.id];
            p.goodsId = p.goodsId == 0 ? p.id : p.goodsId;
        }
    }

    /** The absolute URL of a picture, which the server then answers. */
    private String picture(String path) {
        images.add(path);
        return ShopData.HOST + path;
    }

    private void category(long id, long parentId, String name, String subName) {
        Category c = new Category();
        c.id = id;
        c.name = name;
        c.subName = subName;
        c.image = picture("/upload/image/category/" + id + ".png");
        c.parent = categories.get(parentId);
        if (c.parent != null) {
            c.parent.children.add(c);
        }
        categories.put(id, c);
    }

    private void brand(long id, String name, String brief) {
        Brand b = new Brand();
        b.id = id;
        b.name = name;
        b.brief = brief;
        b.logo = picture("/upload/image/brand/" + id + ".png");
        brands.put(id, b);
    }

    private Product product(long id, long categoryId, long brandId, String name, String makerModel,
                            String spec, String price, String promotionPrice, int stock) {
        Product p = new Product();
        p.id = id;
        p.sn = String.format("SN%06d", id);
        p.name = name;
        p.brief = name;
        p.makerModel = makerModel;
        p.specificationName = spec;
        p.price = new BigDecimal(price);
        p.promotionPrice = promotionPrice == null ? null : new BigDecimal(promotionPrice);
        p.stock = stock;
        p.category = categories.get(categoryId);
        p.brand = brands.get(brandId);
        String base = "/upload/image/product/" + id;
        p.image = picture(base + ".png");
        p.thumbnail = picture(base + "_thumbnail.png");
        p.medium = picture(base + "_medium.png");
        p.large = picture(base + "_large.png");
        products.put(id, p);
        return p;
    }

    /** A topic (activity page, TopicActivity): its title, description and products in order. */
    public static class Topic {
        public long id;
        public String title;
        public String description;
        public String image;
        public final List<Product> products = new ArrayList<>();
    }

    private Map<Long, Topic> topics;

    /** The topics, made from the products on first use. */
    public synchronized Map<Long, Topic> topics() {
        if (topics == null) {
            topics = new LinkedHashMap<>();
            topic(1, "电动工具节", "锐工、恒力电动工具限时特惠", 1, 2, 3);
            topic(2, "手动工具专场", "扳手、螺丝刀套装", 4, 5, 6);
            topic(3, "测量工具上新", "卷尺、激光水平仪", 7, 8);
        }
        return topics;
    }

    private void topic(long id, String title, String description, long... productIds) {
        Topic t = new Topic();
        t.id = id;
        t.title = title;
        t.description = description;
        t.image = picture("/upload/image/topic/" + id + ".png");
        for (long productId : productIds) {
            t.products.add(products.get(productId));
        }
        topics.put(id, t);
    }

    /** Hot search keywords, most searched first (productsearchkey/hotkeylist2). */
    public final List<String> hotKeys = new ArrayList<>(java.util.Arrays.asList(
            "冲击钻", "角磨机", "扳手", "螺丝刀", "卷尺", "水平仪", "充电钻", "套筒", "锐工", "恒力", "精测", "铁匠"));

    private Map<String, List<Map<String, Object>>> homeCells;

    /**
     * The cells of the home page (model/HomeCellNew's fields: id, image, title, context, conesc,
     * coness, jumpVCType, refId, loadUrl, navTitle) by section: topAdvs, shortLinks, greatBrand,
     * topMsgs, hotActivity, twoAds, and catMemberRecod (猫工推荐). Made on first use.
     */
    public synchronized Map<String, List<Map<String, Object>>> homeCells() {
        if (homeCells == null) {
            homeCells = new LinkedHashMap<>();
            Map<Long, Topic> topics = topics();
            for (Topic t : topics.values()) {
                cell("topAdvs", t.image, t.title, null, "toAppActiveVC", t.id);
            }
            cell("topAdvs", products.get(1L).large, products.get(1L).name, null, "toAppProductInfoVC", 1);
            cell("shortLinks", picture("/upload/image/shortcut/1.png"), "电动工具", null, "toAppSecondClassify", 1);
            cell("shortLinks", picture("/upload/image/shortcut/2.png"), "全部分类", null, "toAppFirstClassify", 0);
            cell("shortLinks", picture("/upload/image/shortcut/3.png"), "品牌", null, "toAppMoreBrands", 0);
            cell("shortLinks", picture("/upload/image/shortcut/4.png"), "猫工推荐", null, "toAppToolMallRDVC", 0);
            cell("shortLinks", picture("/upload/image/shortcut/5.png"), "优惠券", null, "toAppCouponCodeList", 0);
            for (Brand b : brands.values()) {
                cell("greatBrand", b.logo, b.name, b.brief, "toAppDetailBrands", b.id);
            }
            for (Topic t : topics.values()) {
                cell("topMsgs", t.image, t.title, t.title + "：" + t.description, "toAppActiveVC", t.id);
            }
            for (Product p : products.values()) {
                if (homeCells.containsKey("hotActivity") && homeCells.get("hotActivity").size() == 6) {
                    break;
                }
                Map<String, Object> hot = cell("hotActivity", p.medium, p.name, p.makerModel, "toAppProductInfoVC", p.id);
                hot.put("coness", p.specificationName);
            }
            cell("twoAds", picture("/upload/image/ad/1.png"), "品牌专区", null, "toAppMoreBrands", 0);
            cell("twoAds", picture("/upload/image/ad/2.png"), topics.get(2L).title, null, "toAppActiveVC", 2);
            for (Product p : products.values()) {
                if (p.promotionPrice != null || p.hotSale) {
                    Map<String, Object> rec = cell("catMemberRecod", p.large, p.name, p.brief, "toAppProductInfoVC", p.id);
                    rec.put("conesc", p.name);
                    rec.put("coness", "¥" + p.displayPrice() + " " + p.specificationName);
                }
            }
        }
        return homeCells;
    }

    private Map<String, Object> cell(String section, String image, String title, String context, String jumpVCType, long refId) {
        List<Map<String, Object>> list = homeCells.computeIfAbsent(section, s -> new ArrayList<>());
        Map<String, Object> cell = new JSONObject(true);
        cell.put("id", (long) homeCells.values().stream().mapToInt(List::size).sum() + 1);
        cell.put("image", image);
        cell.put("title", title);
        cell.put("context", context == null ? title : context);
        cell.put("conesc", context);
        cell.put("jumpVCType", jumpVCType);
        cell.put("refId", String.valueOf(refId));
        list.add(cell);
        return cell;
    }

    /** The products of the category and of all categories below it, in catalogue order. */
    public List<Product> productsUnder(Category category) {
        List<Product> list = new ArrayList<>();
        for (Product p : products.values()) {
            for (Category c = p.category; c != null; c = c.parent) {
                if (c == category) {
                    list.add(p);
                    break;
                }
            }
        }
        return list;
    }
}
