/*
 * A read-only robot text template; getType falls back to AttachmentParser.TEMPLATE.
 */
package com.qiyukf.unicorn.protocol.attach.bot.order;

import com.qiyukf.unicorn.protocol.attach.BaseAttachment;
import com.qiyukf.unicorn.protocol.attach.annotation.JsonField;
import com.qiyukf.unicorn.protocol.attach.annotation.TypeName;

/** A robot text answer. */
@TypeName(name = "text")
public class TextTemplateAttachment extends BaseAttachment {
    /**
     * The answer text is read from the "label" key, not from "text".
     */
    @JsonField(name = "label")
    private String text;

    public String getText() {
        return text;
    }
}
