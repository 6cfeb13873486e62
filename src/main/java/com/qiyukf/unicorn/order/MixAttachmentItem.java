/*
 * One entry of a mix message, filled by AttachmentParser through its JsonField names; the type
 * string decides whether it is treated as an image, a link or text.
 */
package com.qiyukf.unicorn.order;

import com.qiyukf.unicorn.protocol.attach.JsonParsable;
import com.qiyukf.unicorn.protocol.attach.annotation.JsonField;

import android.text.TextUtils;

/** One row of a mixed robot message: an image, a link or a text. */
public class MixAttachmentItem implements JsonParsable {
    @JsonField(name = "type")
    private String type;
    @JsonField(name = "url")
    private String url;
    /**
     * The JSON key is "label", even though the field and its getter are named text.
     */
    @JsonField(name = "label")
    private String text;
    @JsonField(name = "target")
    private String target;
    @JsonField(name = "params")
    private String params;

    public boolean isImage() {
        // Comparing the constant against type makes a missing or null type false rather than
        // throwing.
        return "image".equals(type);
    }

    public boolean isLink() {
        return "link".equals(type);
    }

    public boolean hasParams() {
        // True only when params is neither null nor empty.
        return !TextUtils.isEmpty(params);
    }

    public String getUrl() {
        return url;
    }

    public String getText() {
        return text;
    }

    public String getParams() {
        return params;
    }

    public String getTarget() {
        return target;
    }
}
