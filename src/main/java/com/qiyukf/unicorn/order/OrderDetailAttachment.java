/*
 * Robot template "order_detail": a label, status, receiver name, address, order number and a list
 * of lines. Missing keys leave fields null.
 */
package com.qiyukf.unicorn.order;

import com.qiyukf.unicorn.protocol.attach.annotation.JsonField;
import com.qiyukf.unicorn.protocol.attach.annotation.TypeName;

import java.util.List;

/** An order's status, receiver, address and its lines. */
@TypeName(name = "order_detail")
public class OrderDetailAttachment extends BaseOrderModel {
    @JsonField(name = "label")
    private String label;
    @JsonField(name = "status")
    private String status;
    /**
     * The JSON keys userName and orderNo fill person and orderText.
     */
    @JsonField(name = "userName")
    private String person;
    @JsonField(name = "address")
    private String address;
    @JsonField(name = "orderNo")
    private String orderText;
    @JsonField(name = "list")
    private List items;

    public String getLabel() {
        return label;
    }

    public String getStatus() {
        return status;
    }

    public String getPerson() {
        return person;
    }

    public String getAddress() {
        return address;
    }

    public String getOrderText() {
        return orderText;
    }

    public List getItems() {
        return items;
    }
}
