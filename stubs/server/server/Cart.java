/*
 * Stand-in for the shop's backend: a cart, a member's or a guest's. A guest cart is known by
 * its cartId and the cartToken handed out with it; the app keeps both in its Session JSON.
 */
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Cart {
    public final long id;
    public final String token;
    /** Null for a guest cart. */
    public final Long memberId;
    public final List<Item> items = new ArrayList<>();

    public Cart(long id, String token, Long memberId) {
        this.id = id;
        this.token = token;
        this.memberId = memberId;
    }

    public static class Item {
        public long id;
        public Catalog.Product product;
        public int quantity;
        public boolean selected = true;

        public BigDecimal subtotal() {
            return product.displayPrice().multiply(BigDecimal.valueOf(quantity));
        }

        JSONObject toJson() {
            JSONObject json = new JSONObject(true);
            json.put("id", id);
            json.put("quantity", quantity);
            json.put("selected", selected);
            json.put("product", product.toJson());
            // The promotion that the product is in, else none (id -1).
            Map<String, Object> inPromotion = ShopData.get().promotionOf(product.id);
            JSONObject promotion = new JSONObject(true);
            promotion.put("id", inPromotion == null ? -1L : inPromotion.get("id"));
            promotion.put("title", inPromotion == null ? "" : inPromotion.get("title"));
            promotion.put("promotionModeName", inPromotion == null ? "" : inPromotion.get("promotionModeName"));
            json.put("promotion", promotion);
            json.put("merchantId", Catalog.MERCHANT_ID);
            json.put("merchantName", Catalog.MERCHANT_NAME);
            json.put("displayPrice", product.displayPrice());
            if (product.promotionPrice != null) {
                json.put("delPrice", product.price);
            }
            json.put("cartDiscountAmount", BigDecimal.ZERO);
            JSONArray gifts = new JSONArray();
            Catalog.Product gift = ShopData.get().giftOf(product.id);
            if (gift != null) {
                JSONObject giftItem = new JSONObject(true);
                giftItem.put("gift", gift.toJson());
                giftItem.put("quantity", quantity);
                gifts.add(giftItem);
            }
            json.put("giftItems", gifts);
            return json;
        }
    }

    public BigDecimal selectedTotal() {
        BigDecimal total = BigDecimal.ZERO;
        for (Item item : items) {
            if (item.selected) {
                total = total.add(item.subtotal());
            }
        }
        return total;
    }

    JSONObject toJson() {
        JSONObject json = new JSONObject(true);
        json.put("cartId", id);
        json.put("cartToken", token);
        JSONArray list = new JSONArray();
        for (Item item : items) {
            list.add(item.toJson());
        }
        json.put("cartItems", list);
        json.put("selectedTotal", selectedTotal());
        json.put("quantities", items.stream().mapToInt(item -> item.quantity).sum());
        return json;
    }

    /** What a caller without a cart gets: no id, no items. */
    static JSONObject empty() {
        JSONObject json = new JSONObject(true);
        json.put("cartItems", new JSONArray());
        json.put("selectedTotal", BigDecimal.ZERO);
        return json;
    }
}
