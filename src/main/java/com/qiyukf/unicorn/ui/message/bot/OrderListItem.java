/*
 * Holds one order read from JSON: shop name, state and goods are mapped from the keys named in
 * their JsonField annotations and read back only through the getters.
 */
package com.qiyukf.unicorn.ui.message.bot;

import com.qiyukf.unicorn.protocol.attach.JsonParsable;
import com.qiyukf.unicorn.protocol.attach.annotation.JsonField;

import java.util.List;

/** One order of an order list: its shop, state and goods. */
public class OrderListItem implements JsonParsable {
    @JsonField(name = "s_name")
    private String shopName;
    @JsonField(name = "s_status")
    private String state;
    /**
     * Has no default here, so it stays null unless parsing sets it.
     */
    @JsonField(name = "goods")
    private List<OrderGoodsItem> goods;

    public String getShopName() {
        return shopName;
    }

    public String getState() {
        return state;
    }

    public List<OrderGoodsItem> getGoods() {
        return goods;
    }
}
