/*
 * Shows a bot message that lists orders inline. When the message has an action and at least three
 * orders, a button opens a bottom popup with a pull-to-refresh list of the same orders. The inline
 * list and the popup list each use their own OrderListAdapter2. Tapping a goods row in either one
 * sends a BotFormAttachment to the session, and a tap in the popup also closes it. Opening the
 * popup registers a custom-notification observer and onDismiss unregisters it. Pulling up sends an
 * OrderListRequest using the order id and state captured on opening, and OrderListRequestCallback
 * handles the reply.
 */
package com.qiyukf.unicorn.ui.message.bot;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.qiyukf.nimlib.sdk.NIMClient;
import com.qiyukf.nimlib.sdk.Observer;
import com.qiyukf.nimlib.sdk.msg.MessageBuilder;
import com.qiyukf.nimlib.sdk.msg.MsgServiceObserve;
import com.qiyukf.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.qiyukf.nimlib.sdk.msg.model.IMMessage;
import com.qiyukf.nimlib.util.sys.ScreenUtil;
import com.qiyukf.unicorn.R;
import com.qiyukf.unicorn.UnicornManager;
import com.qiyukf.unicorn.protocol.attach.bot.BotEvent;
import com.qiyukf.unicorn.protocol.attach.bot.OrderListRequest;
import com.qiyukf.unicorn.protocol.attach.bot.action.BotFormAttachment;
import com.qiyukf.unicorn.ui.message.bot.OrderGoodsItem;
import com.qiyukf.unicorn.order.OrderListAttachment;
import com.qiyukf.unicorn.session2.RequestSender;
import com.qiyukf.unicorn.util.ToastUtil;
import com.qiyukf.unicorn.widget.pulltorefresh.OnRefreshListener;
import com.qiyukf.unicorn.widget.pulltorefresh.PullToRefreshLayout;
import com.qiyukf.unicorn.widget.pulltorefresh.PullableListView;

public class OrderListHolder extends BotBaseHolder implements View.OnClickListener, AdapterView.OnItemClickListener, PopupWindow.OnDismissListener, OnRefreshListener {
    private TextView titleLabel;
    private ListView listView;
    private View actionContainer;
    private TextView actionButton;

    private OrderListAdapter2 adapter;

    private PopupWindow popupWindow;
    private ImageView popupCloseButton;
    /**
     * Popup state; these fields are null until the action button first opens the popup.
     */
    PullToRefreshLayout popupRefreshLayout;
    PullableListView popupListView;
    OrderListAdapter2 popupAdapter;
    /**
     * Copied from the message's action each time the popup opens, and reused by every onRefresh
     * request.
     */
    String orderId;
    String orderState;
    boolean popupVisible;

    @Override
    protected final int getLayoutResId() {
        return R.layout.ysf_message_item_order_list;
    }

    @Override
    protected final void findViews() {
        titleLabel = (TextView) findViewById(R.id.ysf_tv_order_list_label);
        listView = (ListView) findViewById(R.id.ysf_lv_order_list);
        actionContainer = findViewById(R.id.ysf_order_list_action_container);
        actionButton = (TextView) findViewById(R.id.ysf_tv_order_list_action);

        // The inline adapter is created once per holder; bindContent only replaces its items.
        adapter = new OrderListAdapter2();
    }

    @Override
    public void onClick(View v) {
        if (v == actionButton) {
            // When the session is not ready, nothing happens: no popup is shown and no observer is
            // registered.
            if (!getBotHost().getSession().isReady()) {
                return;
            }
            // A new PopupWindow is built on each tap. Width -1 is MATCH_PARENT, and height is 80%
            // of the screen; for example, a 1920px screen gives 1536px.
            popupWindow = new PopupWindow(context);
            popupWindow.setWidth(-1);
            int screenHeight = ScreenUtil.getScreenHeight();
            popupWindow.setHeight((int) (screenHeight * 0.8));
            popupWindow.setContentView(LayoutInflater.from(context).inflate(R.layout.ysf_message_order_list_popup_window, null));
            popupWindow.setBackgroundDrawable(new ColorDrawable(0));
            popupWindow.setOutsideTouchable(false);
            popupWindow.setFocusable(true);
            popupWindow.setOnDismissListener(this);
            popupWindow.setAnimationStyle(R.style.ysf_dialog_window_animation_style);
            // The popup is anchored to the activity's content view, so context must be an
            // Activity; it is shown at the bottom, centered horizontally.
            View decorView = ((Activity) context).getWindow().getDecorView().findViewById(android.R.id.content);
            popupWindow.showAtLocation(decorView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

            // These views are looked up only after the content view has been set and the popup
            // shown.
            popupCloseButton = (ImageView) popupWindow.getContentView().findViewById(R.id.ysf_iv_order_list_close);
            popupRefreshLayout = (PullToRefreshLayout) popupWindow.getContentView().findViewById(R.id.ysf_ptr_layout_order_list);
            popupListView = (PullableListView) popupWindow.getContentView().findViewById(R.id.ysf_lv_order_list);
            popupCloseButton.setOnClickListener(this);
            popupListView.setOnItemClickListener(this);

            OrderListAttachment attachment = (OrderListAttachment) message.getAttachment();
            orderId = attachment.getAction().getOrderId();
            orderState = attachment.getAction().getOrderState();
            // The popup adapter is kept between openings but refilled from the message each time,
            // so pages loaded in an earlier opening are dropped.
            popupAdapter = popupAdapter == null ? new OrderListAdapter2() : popupAdapter;
            popupAdapter.setItems(attachment.getOrderList());
            popupListView.setAdapter(popupAdapter);
            popupListView.setPullUpEnabled(true);
            popupRefreshLayout.setOnRefreshListener(this);

            // Registered on every opening and unregistered in onDismiss, which keeps the two calls
            // paired.
            observeCustomNotification2(true);
            getBotHost().getSession().showLoading();
        } else if (v == popupCloseButton) {
            popupWindow.dismiss();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The cast relies on the adapter enabling only goods rows.
        OrderGoodsItem item = (OrderGoodsItem) parent.getAdapter().getItem(position);
        BotFormAttachment attachment = new BotFormAttachment();
        attachment.setTarget(item.getTarget());
        attachment.setGoods(item);
        BotEvent event = new BotEvent();
        event.setParams(item.getParams());
        event.setValidOperation(item.getValidOperation());
        // The event's target is copied from the attachment, so both carry the goods item's target.
        event.setTarget(attachment.getTarget());
        attachment.setEvent(event);
        IMMessage msg = MessageBuilder.createCustomMessage(message.getSessionId(), SessionTypeEnum.Ysf, attachment);
        getBotHost().getSession().sendMessage(msg);
        // Only a tap in the popup closes it; a tap in the inline list leaves the message as it is.
        if (parent == popupListView) {
            popupWindow.dismiss();
        }
    }

    @Override
    public void onDismiss() {
        // Every dismissal, whether from the close button or from an item tap, passes through here.
        observeCustomNotification2(false);
        popupVisible = false;
    }

    @Override
    protected final void bindContent() {
        OrderListAttachment attachment = (OrderListAttachment) message.getAttachment();

        titleLabel.setText(attachment.getTitle());

        adapter.setItems(attachment.getOrderList());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);

        // The action button appears only when an action exists and there are three or more orders;
        // a null action or two orders hide it.
        if (attachment.getAction() != null && attachment.getOrderList().size() >= 3) {
            actionContainer.setVisibility(View.VISIBLE);
            actionButton.setText(attachment.getAction().getText());
            actionButton.setOnClickListener(this);
        } else {
            actionContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public final void onRefresh() {
        UnicornManager instance = UnicornManager.getInstance();
        // A session start time of 0 is treated as no active session: the refresh ends with
        // finishRefresh(1) and a toast, and no request is sent.
        if (instance.getSessionStartTime(message.getSessionId()) == 0L) {
            popupRefreshLayout.finishRefresh(1);
            ToastUtil.show("会话已关闭，无法加载");
            return;
        }

        OrderListRequest request = new OrderListRequest();
        request.setOrderId(orderId);
        request.setOrderState(orderState);
        // The request is tied to this message's session, and its result goes to an
        // OrderListRequestCallback built with this holder.
        RequestSender.request(request, message.getSessionId(), false).setCallback(new OrderListRequestCallback(this));
    }

    private void observeCustomNotification2(boolean register) {
        // The same observer instance is passed for both registering and unregistering, so the
        // unregister call matches the earlier registration.
        NIMClient.getService(MsgServiceObserve.class).observeCustomNotification(customNotificationObserver, register);
    }

    /**
     * One observer per holder, created when the holder is constructed.
     */
    private Observer customNotificationObserver = new CustomNotificationObserver(this);
}
