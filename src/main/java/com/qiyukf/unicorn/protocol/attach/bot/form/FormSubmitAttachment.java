package com.qiyukf.unicorn.protocol.attach.bot.form;

import com.qiyukf.unicorn.protocol.attach.BaseAttachment;
import com.qiyukf.unicorn.protocol.attach.annotation.JsonField;
import com.qiyukf.unicorn.protocol.attach.annotation.MessageType;

/** A filled robot form, as the customer sent it. */
@MessageType(value = 125)
public class FormSubmitAttachment extends BaseAttachment {
    @JsonField(name = "label")
    private String label;

    public String getLabel() {
        return label;
    }
}
