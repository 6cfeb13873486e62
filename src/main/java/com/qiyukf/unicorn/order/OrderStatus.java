/*
 * Models an order status template whose label, title and list of operations are tagged with their
 * JSON keys through JsonField, and OrderOperation describes one entry of that list with a target,
 * its params and a valid_operation value, all held as strings and exposed only through getters.
 */
package com.qiyukf.unicorn.order;

import com.qiyukf.unicorn.protocol.attach.JsonParsable;
import com.qiyukf.unicorn.protocol.attach.annotation.JsonField;
import com.qiyukf.unicorn.protocol.attach.annotation.TypeName;

import java.util.List;

@TypeName(name = "order_status")
public class OrderStatus extends BaseOrderModel {

    @JsonField(name = "label")
    private String label;

    @JsonField(name = "title")
    private String title;

    @JsonField(name = "list")
    private List<OrderOperation> items;

    public final String getLabel() {
        return label;
    }

    public final String getTitle() {
        return title;
    }

    public final List<OrderOperation> getItems() {
        return items;
    }

    /**
     * Each element of the list key maps to one of these, and params stays one raw string that is
     * not split here.
     */
    public static final class OrderOperation implements JsonParsable {

        @JsonField(name = "target")
        private String target;

        @JsonField(name = "params")
        private String params;

        @JsonField(name = "valid_operation")
        private String validOperation;

        public final String getTarget() {
            return target;
        }

        public final String getParams() {
            return params;
        }

        public final String getValidOperation() {
            return validOperation;
        }
    }
}
