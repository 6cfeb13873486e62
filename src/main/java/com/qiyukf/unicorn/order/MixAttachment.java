/*
 * Robot template "mix": the parser turns each element of "list" into a MixAttachmentItem.
 */
package com.qiyukf.unicorn.order;

import com.qiyukf.unicorn.protocol.attach.annotation.JsonField;
import com.qiyukf.unicorn.protocol.attach.annotation.TypeName;

import java.util.List;

@TypeName(name = "mix")
public class MixAttachment extends BaseOrderModel {
    @JsonField(name = "list")
    private List<MixAttachmentItem> items;

    public List<MixAttachmentItem> getItems() {
        return items;
    }
}
