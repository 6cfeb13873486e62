/*
 * Holds the header row of one order in the order list, showing the shop name and the order state.
 * setFirstItem controls spacing: the first header in the list gets no top padding and no divider.
 * Each later header gets 10dp of padding and a visible divider, separating it from the previous
 * order's goods.
 */
package com.qiyukf.unicorn.ui.message.bot;

import android.view.View;
import android.widget.TextView;

import com.qiyukf.nimlib.util.sys.ScreenUtil;
import com.qiyukf.unicorn.R;
import com.qiyukf.unicorn.ui.message.bot.OrderListItem;

final class OrderHeaderViewHolder {
    private View headerContent;
    private View headerDivider;
    private TextView shopNameText;
    private TextView headerStateText;

    public OrderHeaderViewHolder(View view) {
        headerContent = view.findViewById(R.id.ysf_order_list_order_header_content);
        headerDivider = view.findViewById(R.id.ysf_order_list_header_divider);
        shopNameText = (TextView) view.findViewById(R.id.ysf_tv_order_shop_name);
        headerStateText = (TextView) view.findViewById(R.id.ysf_tv_order_state);
    }

    public final void bind(OrderListItem orderItem) {
        shopNameText.setText(orderItem.getShopName());
        headerStateText.setText(orderItem.getState());
    }

    public final void setFirstItem(boolean first) {
        headerContent.setPadding(0, first ? 0 : ScreenUtil.dp2px(10.0F), 0, 0);
        headerDivider.setVisibility(first ? View.GONE : View.VISIBLE);
    }
}
