/*
 * Handles custom notifications for an order list holder. When one carries an OrderListAttachment,
 * its orders are appended to the holder's popup adapter, the adapter is refreshed and the popup's
 * refresh is finished. Any other notification is ignored.
 */
package com.qiyukf.unicorn.ui.message.bot;

import com.qiyukf.nimlib.sdk.Observer;
import com.qiyukf.nimlib.sdk.msg.model.CustomNotification;
import com.qiyukf.unicorn.order.OrderListAttachment;

/** The next page of the open order list popup arrives as a notification of the session. */
final class CustomNotificationObserver implements Observer<CustomNotification> {
    final OrderListHolder holder;

    CustomNotificationObserver(OrderListHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void onEvent(CustomNotification notification) {
        if (notification.getAttachment() instanceof OrderListAttachment) {
            holder.popupAdapter.appendItems(((OrderListAttachment) notification.getAttachment()).getOrderList());
            holder.popupAdapter.notifyDataSetChanged();
            holder.popupRefreshLayout.finishRefresh(0);
        }
    }
}
