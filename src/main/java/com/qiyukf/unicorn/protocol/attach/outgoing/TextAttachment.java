/*
 * Sent as cmd 65 with the chosen entry's id and its text. The text can be read back through
 * getText, while the id can only be set.
 */
package com.qiyukf.unicorn.protocol.attach.outgoing;

import com.qiyukf.unicorn.protocol.attach.BaseAttachment;
import com.qiyukf.unicorn.protocol.attach.annotation.JsonField;
import com.qiyukf.unicorn.protocol.attach.annotation.MessageType;

/** A text that answers a robot list entry, with the entry's id. */
@MessageType(value = 65)
public class TextAttachment extends BaseAttachment {
    @JsonField(name = "id")
    private long id;
    @JsonField(name = "text")
    private String text;

    public void setId(long id) {
        this.id = id;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
