/*
 * Robot template "action_list": a label over a list of ActionItem objects, each with label, type,
 * target and params strings. AttachmentParser builds one ActionItem per array element, because
 * ActionItem is JsonParsable and is the list's declared type argument.
 */
package com.qiyukf.unicorn.order;

import com.qiyukf.unicorn.protocol.attach.JsonParsable;
import com.qiyukf.unicorn.protocol.attach.annotation.JsonField;
import com.qiyukf.unicorn.protocol.attach.annotation.TypeName;

import java.util.List;

/** A label with one button per action. */
@TypeName(name = "action_list")
public class ActionListAttachment extends BaseOrderModel {
    @JsonField(name = "label")
    private String label;
    @JsonField(name = "action_list")
    private List<ActionItem> actions;

    public String getLabel() {
        return label;
    }

    public List<ActionItem> getActions() {
        return actions;
    }

    /**
     * Also used by ActivityAttachment for its single action.
     */
    public static final class ActionItem implements JsonParsable {
        @JsonField(name = "label")
        private String label;
        @JsonField(name = "type")
        private String type;
        @JsonField(name = "target")
        private String target;
        @JsonField(name = "params")
        private String params;

        public String getLabel() {
            return label;
        }

        public String getType() {
            return type;
        }

        public String getTarget() {
            return target;
        }

        public String getParams() {
            return params;
        }
    }
}
