/*
 * Flattens a list of orders into one ListView sequence, in which each order is a header row
 * followed by one row per goods item. Rows are told apart by their runtime class. OrderListItem
 * rows use the header layout with OrderHeaderViewHolder, and OrderGoodsItem rows use the goods
 * layout with GoodsItemViewHolder. Only goods rows are enabled for clicks, and the divider under
 * each goods row depends on the entry that follows it.
 */
package com.qiyukf.unicorn.ui.message.bot;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.qiyukf.nimlib.util.sys.ScreenUtil;
import com.qiyukf.unicorn.R;
import com.qiyukf.unicorn.ui.message.bot.OrderGoodsItem;
import com.qiyukf.unicorn.ui.message.bot.OrderListItem;

import java.util.ArrayList;
import java.util.List;

final class OrderListAdapter2 extends BaseAdapter {
    /**
     * A mixed list of OrderListItem and OrderGoodsItem objects, in display order.
     */
    private List<Object> items;

    OrderListAdapter2() {
        items = new ArrayList<>();
    }

    /**
     * Clears the list and then reuses appendItems, so replacing and appending flatten orders in
     * the same way.
     */
    public final void setItems(List<OrderListItem> orderItems) {
        items.clear();
        appendItems(orderItems);
    }

    // Each order contributes a header row followed by one row per goods item.
    public final void appendItems(List<OrderListItem> orderItems) {
        // For example, two orders with 2 goods and 1 goods give five rows: header, goods, goods,
        // header, goods.
        for (int i = 0; i < orderItems.size(); i++) {
            OrderListItem orderItem = orderItems.get(i);
            items.add(orderItem);

            List<OrderGoodsItem> goodsItems = orderItem.getGoods();
            for (OrderGoodsItem goodsItem : goodsItems) {
                items.add(goodsItem);
            }
        }
    }

    @Override
    public final int getCount() {
        return items.size();
    }

    @Override
    public final Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public final long getItemId(int position) {
        // The position doubles as the id, so ids change whenever the items are replaced.
        return position;
    }

    @Override
    public final int getViewTypeCount() {
        // Two view types let the list reuse header rows and goods rows separately, so getView
        // never receives a convertView with the wrong layout.
        return 2;
    }

    @Override
    public final int getItemViewType(int position) {
        // Type 0 is a header and type 1 is a goods row; getView switches on these same values.
        return items.get(position) instanceof OrderListItem ? 0 : 1;
    }

    @Override
    public final boolean isEnabled(int position) {
        // Headers are disabled, so taps on them never reach an item-click listener that casts the
        // clicked item to OrderGoodsItem.
        return items.get(position) instanceof OrderGoodsItem;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        switch (getItemViewType(position)) {
            case 0: {
                OrderHeaderViewHolder holder;
                if (convertView == null) {
                    convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.ysf_message_item_order_list_order_header, null);
                    holder = new OrderHeaderViewHolder(convertView);
                    // The holder is stored as the view's tag, so a reused view can be rebound
                    // without new view lookups.
                    convertView.setTag(holder);
                } else {
                    holder = (OrderHeaderViewHolder) convertView.getTag();
                }
                holder.bind((OrderListItem) items.get(position));
                // Only position 0 counts as the first header, which drops its top padding and
                // divider.
                holder.setFirstItem(position == 0);
                break;
            }
            case 1: {
                GoodsItemViewHolder holder;
                if (convertView == null) {
                    convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.ysf_message_item_order_list_goods_item, null);
                    holder = new GoodsItemViewHolder(convertView);
                    convertView.setTag(holder);
                } else {
                    holder = (GoodsItemViewHolder) convertView.getTag();
                }
                holder.bind((OrderGoodsItem) items.get(position));
                // The last row in the whole list shows no divider.
                holder.setDividerHidden(position == items.size() - 1);
                // A goods row directly before the next order's header gets a full-width divider,
                // and other goods rows get a 10dp inset. With the rows header, goods, goods,
                // header, goods: row 1 is inset, row 2 is full width and row 4 is hidden.
                if (position < items.size() - 1 && items.get(position + 1) instanceof OrderListItem) {
                    holder.setDividerPadding(0);
                } else {
                    holder.setDividerPadding(ScreenUtil.dp2px(10.0F));
                }
                break;
            }
            default:
                break;
        }

        return convertView;
    }
}
