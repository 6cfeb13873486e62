package com.qiyukf.unicorn.ui.message.bot;

import com.qiyukf.unicorn.R;
import com.qiyukf.unicorn.protocol.attach.bot.action.BotFormAttachment;

/** The goods row the customer picked from an order list, as the list showed it. */
public class OrderGoodsHolder extends BotBaseHolder {
    private GoodsItemViewHolder goodsHolder;

    @Override
    protected final int getLayoutId() {
        return R.layout.ysf_message_item_order_list_goods_item;
    }

    @Override
    protected final void findViews() {
        goodsHolder = new GoodsItemViewHolder(view);
    }

    @Override
    protected final void bindContent() {
        goodsHolder.bind(((BotFormAttachment) imMessage.getAttachment()).getGoods());
        goodsHolder.setDividerHidden(true);
    }
}
