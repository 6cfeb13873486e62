/*
 * Holds one goods row read from JSON. Each field is filled from the key named in its JsonField
 * annotation, such as "p_name" for the name. The class has getters only, and every value, price
 * and count included, is kept as a string.
 */
package com.qiyukf.unicorn.ui.message.bot;

import com.qiyukf.unicorn.protocol.attach.JsonParsable;
import com.qiyukf.unicorn.protocol.attach.annotation.JsonField;

/** One goods row of an order, and what tapping it asks the robot. */
public class OrderGoodsItem implements JsonParsable {
    @JsonField(name = "p_img")
    private String imageUrl;
    @JsonField(name = "p_name")
    private String name;
    @JsonField(name = "p_attr")
    private String sku;
    @JsonField(name = "p_price")
    private String price;
    @JsonField(name = "p_count")
    private String count;
    @JsonField(name = "p_status")
    private String state;
    /**
     * target, params and valid_operation are stored as raw strings alongside the display fields.
     */
    @JsonField(name = "target")
    private String target;
    @JsonField(name = "params")
    private String params;
    @JsonField(name = "valid_operation")
    private String validOperation;

    public String getImageUrl() {
        return imageUrl;
    }

    public String getName() {
        return name;
    }

    public String getSku() {
        return sku;
    }

    public String getPrice() {
        return price;
    }

    public String getCount() {
        return count;
    }

    public String getState() {
        return state;
    }

    public String getTarget() {
        return target;
    }

    public String getParams() {
        return params;
    }

    public String getValidOperation() {
        return validOperation;
    }
}
