/*
 * Holds only the nested FormItem type. FormTemplate itself is final and has no fields, while
 * FormItem implements JsonParsable so the parser fills its label, type and value from a JSON
 * object.
 */
package com.qiyukf.unicorn.protocol.attach.template.order;

import com.qiyukf.unicorn.protocol.attach.JsonParsable;
import com.qiyukf.unicorn.protocol.attach.annotation.JsonField;

/** The fields of a robot form. */
public final class FormTemplate {

    public static final class FormItem implements JsonParsable {
        @JsonField(name = "label")
        private String label;
        @JsonField(name = "type")
        private String type;
        @JsonField(name = "value")
        private String value;

        public String getLabel() {
            return label;
        }

        public String getType() {
            return type;
        }

        public String getValue() {
            return value;
        }
    }
}
