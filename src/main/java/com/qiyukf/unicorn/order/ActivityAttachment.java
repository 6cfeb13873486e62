/*
 * Robot template "activity": an image url, a label and one ActionListAttachment.ActionItem, which
 * the parser builds from the nested "action" object. Fields missing from the JSON stay null.
 */
package com.qiyukf.unicorn.order;

import com.qiyukf.unicorn.protocol.attach.annotation.JsonField;
import com.qiyukf.unicorn.protocol.attach.annotation.TypeName;

/** A promotion: picture, label and one action. */
@TypeName(name = "activity")
public class ActivityAttachment extends BaseOrderModel {
    @JsonField(name = "img")
    private String imageUrl;
    @JsonField(name = "label")
    private String label;
    @JsonField(name = "action")
    private ActionListAttachment.ActionItem action;

    public String getImageUrl() {
        return imageUrl;
    }

    public String getLabel() {
        return label;
    }

    public ActionListAttachment.ActionItem getAction() {
        return action;
    }
}
