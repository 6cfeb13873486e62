/*
 * A request is built by setting an order id and state, then sent to the desk as cmd 124.
 * RequestSender.request hands it to send, which puts this attachment's JSON into the content of a
 * custom notification.
 */
package com.qiyukf.unicorn.protocol.attach.bot;

import com.qiyukf.unicorn.protocol.attach.BaseAttachment;
import com.qiyukf.unicorn.protocol.attach.annotation.JsonField;
import com.qiyukf.unicorn.protocol.attach.annotation.MessageType;

/** Asks the robot for the next page of an order list. */
@MessageType(value = 124)
public class OrderListRequest extends BaseAttachment {
    @JsonField(name = "order_id")
    private String orderId;
    @JsonField(name = "order_state")
    private String orderState;

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setOrderState(String orderState) {
        this.orderState = orderState;
    }
}
