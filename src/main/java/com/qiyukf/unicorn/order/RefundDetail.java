/*
 * Models a refund detail template made of a label, a nested RefundState with its type and name,
 * and a list, each tied to the JSON key named in its JsonField annotation and exposed through
 * getters.
 */
package com.qiyukf.unicorn.order;

import com.qiyukf.unicorn.protocol.attach.JsonParsable;
import com.qiyukf.unicorn.protocol.attach.annotation.JsonField;
import com.qiyukf.unicorn.protocol.attach.annotation.TypeName;

import java.util.List;

@TypeName(name = "refund_detail")
public class RefundDetail extends BaseOrderModel {

    @JsonField(name = "label")
    private String label;

    @JsonField(name = "state")
    private RefundState state;

    /**
     * The list is raw, so callers must know what element type it holds before casting.
     */
    @JsonField(name = "list")
    private List items;

    public final String getLabel() {
        return label;
    }

    public final RefundState getState() {
        return state;
    }

    public final List getItems() {
        return items;
    }

    public static final class RefundState implements JsonParsable {

        @JsonField(name = "type")
        private String type;

        @JsonField(name = "name")
        private String name;

        public final String getType() {
            return type;
        }

        public final String getName() {
            return name;
        }
    }
}
