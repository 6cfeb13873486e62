/*
 * Robot template "order_list": a title, a list of OrderListItem, and one Action carrying a label,
 * an order id and an order state. Action is JsonParsable, so the parser builds it from the nested
 * "action" object.
 */
package com.qiyukf.unicorn.order;

import com.qiyukf.unicorn.protocol.attach.JsonParsable;
import com.qiyukf.unicorn.protocol.attach.annotation.JsonField;
import com.qiyukf.unicorn.protocol.attach.annotation.TypeName;
import com.qiyukf.unicorn.ui.message.bot.OrderListItem;

import java.util.List;

/** The customer's orders, with an action that pages through the rest. */
@TypeName(name = "order_list")
public class OrderListAttachment extends BaseOrderModel {
    @JsonField(name = "label")
    private String title;
    @JsonField(name = "list")
    private List<OrderListItem> orderList;
    @JsonField(name = "action")
    private Action action;

    public String getTitle() {
        return title;
    }

    public List<OrderListItem> getOrderList() {
        return orderList;
    }

    public Action getAction() {
        return action;
    }

    /**
     * Any field whose key is absent stays null.
     */
    public static final class Action implements JsonParsable {
        @JsonField(name = "label")
        private String text;
        @JsonField(name = "order_id")
        private String orderId;
        @JsonField(name = "order_state")
        private String orderState;

        public String getText() {
            return text;
        }

        public String getOrderId() {
            return orderId;
        }

        public String getOrderState() {
            return orderState;
        }
    }
}
