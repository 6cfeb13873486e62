/*
 * Sends the bot message for one order-status operation when its button is tapped. It passes the
 * operation's target, params and valid-operation text to the holder's sendBotMessage.
 */
package com.qiyukf.unicorn.ui.message.bot;

import android.view.View;

import com.qiyukf.unicorn.order.OrderStatus.OrderOperation;

final class OrderStatusClickListener implements View.OnClickListener {

    final OrderOperation operation;

    final OrderStatusHolder holder;

    OrderStatusClickListener(OrderStatusHolder holder, OrderOperation operation) {
        this.holder = holder;
        this.operation = operation;
    }

    @Override
    public final void onClick(View v) {
        holder.sendBotMessage(operation.getTarget(), operation.getParams(), operation.getValidOperation());
    }
}
