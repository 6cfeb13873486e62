/*
 * Copies a ProductDetail into a cmd 24 attachment whose toJson writes the six values under their
 * keys. from reads each value from the detail once, so later changes made through the detail's
 * setters do not reach an attachment that was already built.
 */
package com.qiyukf.unicorn.protocol.attach.outgoing;

import com.qiyukf.unicorn.api.ProductDetail;
import com.qiyukf.unicorn.protocol.attach.BaseAttachment;
import com.qiyukf.unicorn.protocol.attach.annotation.JsonField;
import com.qiyukf.unicorn.protocol.attach.annotation.MessageType;

/** The product card of a consultation (ConsultSource.productDetail). */
@MessageType(value = 24)
public class ProductAttachment extends BaseAttachment {
    @JsonField(name = "title")
    private String title;
    @JsonField(name = "desc")
    private String desc;
    @JsonField(name = "note")
    private String note;
    @JsonField(name = "picture")
    private String picture;
    @JsonField(name = "url")
    private String url;
    /**
     * show is copied as an int exactly as the detail gives it. No getter here exposes it or url;
     * they only travel in the JSON.
     */
    @JsonField(name = "show")
    private int show;

    /**
     * detail must not be null, because each of its getters is called directly on it.
     */
    public static ProductAttachment from(ProductDetail detail) {
        ProductAttachment attachment = new ProductAttachment();
        attachment.title = detail.getTitle();
        attachment.desc = detail.getDesc();
        attachment.note = detail.getNote();
        attachment.picture = detail.getPicture();
        attachment.url = detail.getUrl();
        attachment.show = detail.getShow();
        return attachment;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getNote() {
        return note;
    }

    public String getPicture() {
        return picture;
    }
}
