package com.qiyukf.unicorn.protocol.attach.bot.action;

import com.qiyukf.unicorn.protocol.attach.BaseAttachment;
import com.qiyukf.unicorn.protocol.attach.annotation.JsonField;
import com.qiyukf.unicorn.protocol.attach.annotation.MessageType;
import com.qiyukf.unicorn.protocol.attach.bot.BotEvent;
import com.qiyukf.unicorn.ui.message.bot.OrderGoodsItem;

/** A goods row picked from an order list, sent to the robot. */
@MessageType(value = 123)
public class BotFormAttachment extends BaseAttachment {
    @JsonField(name = "target")
    private String target;
    @JsonField(name = "event")
    private BotEvent event;
    /** The picked row, as the customer's own list shows it; not sent. */
    private OrderGoodsItem goods;

    public void setTarget(String target) {
        this.target = target;
    }

    public String getTarget() {
        return target;
    }

    public void setEvent(BotEvent event) {
        this.event = event;
    }

    public void setGoods(OrderGoodsItem goods) {
        this.goods = goods;
    }

    public OrderGoodsItem getGoods() {
        return goods;
    }
}
