/*
 * A robot card template with no @MessageType, so getType falls back to AttachmentParser.TEMPLATE.
 * The parser fills label and text from the JSON, and the getters only read them.
 */
package com.qiyukf.unicorn.protocol.attach.bot.order;

import com.qiyukf.unicorn.protocol.attach.BaseAttachment;
import com.qiyukf.unicorn.protocol.attach.annotation.JsonField;
import com.qiyukf.unicorn.protocol.attach.annotation.TypeName;

/** A robot card: a title and its text. */
@TypeName(name = "card")
public class CardAttachment extends BaseAttachment {
    @JsonField(name = "label")
    private String label;
    @JsonField(name = "text")
    private String text;

    public String getLabel() {
        return label;
    }

    public String getText() {
        return text;
    }
}
