package com.qiyukf.unicorn.botform;

import com.qiyukf.unicorn.protocol.attach.BaseAttachment;
import com.qiyukf.unicorn.protocol.attach.annotation.JsonField;

/** A robot form template with its id. */
public abstract class BaseBotForm extends BaseAttachment {
    @JsonField(name = "form_id")
    private String id;

    public String getId() {
        return id;
    }
}
