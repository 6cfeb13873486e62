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
        /** Reviews of buyers: memberName, score, content, createDate. */
        public final List<Map<String, Object>> reviews = new ArrayList<>();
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
}
