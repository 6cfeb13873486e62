/*
 * A read-only robot goods template. Like the other @TypeName classes here, it has no @MessageType,
 * so getType returns AttachmentParser.TEMPLATE.
 */
package com.qiyukf.unicorn.protocol.attach.bot.order;

import com.qiyukf.unicorn.protocol.attach.BaseAttachment;
import com.qiyukf.unicorn.protocol.attach.annotation.JsonField;
import com.qiyukf.unicorn.protocol.attach.annotation.TypeName;

/** A robot goods card. */
@TypeName(name = "goods")
public class GoodsAttachment extends BaseAttachment {
    /**
     * The JSON keys carry a p_ prefix that the field names drop; for example, p_img fills
     * imageUrl.
     */
    @JsonField(name = "p_name")
    private String name;
    @JsonField(name = "p_price")
    private String price;
    @JsonField(name = "p_img")
    private String imageUrl;

    public String getName() {
        return name;
    }

    public String getPrice() {
        return price;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
