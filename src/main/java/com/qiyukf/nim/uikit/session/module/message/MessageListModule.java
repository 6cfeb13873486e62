/*
 * Runs the message list of a chat session. It owns the messages list, which MessageAdapter and
 * HistoryLoader read and change in place, and it wires the list view, the action handler, history
 * paging and the SDK observers together. Incoming batches arrive through addMessages, sends and
 * resends through addMessage, and status and transfer-progress events through observers that look
 * up the entry by uuid and redraw its row on the UI thread. The constructor registers the
 * observers and the result-event listener and starts the first history query, so onDestroy must be
 * called to unregister them and drop pending handler callbacks.
 */
package com.qiyukf.nim.uikit.session.module.message;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.qiyukf.nim.uikit.ImageLoader2;
import com.qiyukf.nim.uikit.common.adapter.AdapterDelegate;
import com.qiyukf.nim.uikit.common.ui.listview.AutoRefreshListView;
import com.qiyukf.nim.uikit.common.ui.listview.ListViewUtil;
import com.qiyukf.nim.uikit.common.ui.listview.MessageListView;
import com.qiyukf.nim.uikit.session.helper.SendImageHelper;
import com.qiyukf.nim.uikit.session.module.SessionContext;
import com.qiyukf.nim.uikit.session.viewholder.MsgViewHolderFactory;
import com.qiyukf.nimlib.sdk.NIMClient;
import com.qiyukf.nimlib.sdk.Observer;
import com.qiyukf.nimlib.sdk.msg.MsgServiceObserve;
import com.qiyukf.nimlib.sdk.msg.model.AttachmentProgress;
import com.qiyukf.nimlib.sdk.msg.model.IMMessage;
import com.qiyukf.nimlib.util.sys.ScreenUtil;
import com.qiyukf.unicorn.R;
import com.qiyukf.unicorn.UnicornManager;
import com.qiyukf.unicorn.api.UICustomization;
import com.qiyukf.unicorn.api.msg.attachment.AudioAttachment;
import com.qiyukf.unicorn.order.BaseOrderModel;
import com.qiyukf.unicorn.session.OptionMessage;
import com.qiyukf.unicorn.ui.viewholder.order.OrderMessageHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息收发模块
 */
public final class MessageListModule implements AdapterDelegate {

    SessionContext sessionContext;
    boolean autoTransform = false;
    private boolean isLastPage;
    private boolean reversed;
    /**
     * Set when the last addMessages batch asked to scroll to the bottom; addMessages reads it
     * back.
     */
    private boolean scrollPending;
    MessageListView messageListView;
    /**
     * Shared by reference with the adapter and HistoryLoader, so every change here is seen by both
     * without passing the list again.
     */
    List messages;
    MessageAdapter messageAdapter;
    ImageView backgroundImage;
    View audioTipsBar;
    private TextView audioTipsLabel;
    private ImageView audioTipsIndicator;
    private Handler handler;
    @SuppressWarnings("unused")
	private MessageHistoryLoader historyLoader;

    private View rootView;
    SendImageHelper.Callback pickCallback;
    private com.qiyukf.nim.uikit.event.ResultEvent.Listener resultListener;

    /**
     * The same observer instances are kept in fields so registerObservers(false) can unregister
     * exactly what was registered.
     */
    private Observer msgStatusObserver = new MessageStatusObserver(this);
    private Observer attachProgressObserver = new AttachProgressObserver(this);

    private Runnable hideTipsRunnable = new HideTipsRunnable(this);

    public MessageListModule(SessionContext sessionContext, View view) {
        this.sessionContext = sessionContext;
        rootView = view;

        isLastPage = false;
        reversed = false;
        messages = new ArrayList();

        // The adapter is given the messages list built just above, so that list must exist first.
        messageAdapter = new MessageAdapter(sessionContext.activity, messages, this);
        messageAdapter.setActionListener(new MessageActionHandler(this));
        backgroundImage = (ImageView) rootView.findViewById(R.id.message_activity_background);
        messageListView = (MessageListView) rootView.findViewById(R.id.messageListView);

        messageListView.requestDisallowInterceptTouchEvent(true);
        if (isLastPage && !reversed) {
            messageListView.setMode(AutoRefreshListView.Mode.BOTH);
        } else {
            messageListView.setMode(AutoRefreshListView.Mode.START);
        }
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.GINGERBREAD) {
            messageListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        }

        messageListView.bindAdapter(messageAdapter);
        messageListView.setListViewEventListener(new MessageListListener(this));
        // Creating the HistoryLoader already sends the first history query, so the adapter and
        // list view are bound before it.
        messageListView.setOnRefreshListener(new HistoryLoader(this, reversed));

        handler = new Handler();
        if (!isLastPage) {
            historyLoader = new MessageHistoryLoader(sessionContext.activity, rootView, messageListView, handler);
        }

        registerObservers(true);

        audioTipsBar = rootView.findViewById(R.id.play_audio_mode_tips_bar);
        audioTipsLabel = (TextView) rootView.findViewById(R.id.play_audio_mode_tips_label);
        audioTipsIndicator = (ImageView) rootView.findViewById(R.id.play_audio_mode_tips_indicator);

        UICustomization uiCustomization = UnicornManager.getOptions().uiCustomization;
        if (uiCustomization != null && uiCustomization.msgListViewDividerHeight > 0) {
            messageListView.setDividerHeight(uiCustomization.msgListViewDividerHeight);
        }
    }

    // 8 为选图请求码，9 为后续预览请求码
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled picks and previews are ignored.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 8:
                    SendImageHelper.onPickImageActivityResult(sessionContext.fragment, data, 9, pickCallback);
                    break;
                case 9:
                    SendImageHelper.onPreviewImageActivityResult(sessionContext.fragment, data, requestCode, 8, pickCallback);
                    break;
            }
        }
    }

    /**
     * Switching sessions clears the shared list and installs a fresh HistoryLoader, which loads
     * the new session at once; the observers stay registered, and isSessionMessage follows the new
     * context.
     */
    public final void resetSession(SessionContext sessionContext) {
        this.sessionContext = sessionContext;
        messages.clear();
        messageListView.setOnRefreshListener(new HistoryLoader(this, reversed));
    }

    public final void addMessage(IMMessage message) {
        messages.add(message);
        List messageList = new ArrayList(1);
        messageList.add(message);
        // Only the new message goes to updateItems, while the full list was already extended
        // above.
        messageAdapter.updateItems(messageList, false, true);
        messageAdapter.notifyDataSetChanged();
        ListViewUtil.scrollToBottom(messageListView);
    }

    public final void setBackground(String url, int color) {
        // A valid image URI wins over the colour; a colour of 0 leaves the background as it is.
        if (ImageLoader2.isValidUri(url)) {
            ImageLoader2.load(url, ScreenUtil.getScreenWidth(), ScreenUtil.getScreenHeight(), new BackgroundLoadListener(this));
        } else if (color != 0) {
            backgroundImage.setBackgroundColor(color);
        }
    }

    public final void addMessages(List list) {
        // Until the list lays out again, a scroll that an earlier batch asked for still holds.
        boolean needScrollToBottom = (scrollPending && messageListView.isLayoutRequested()) || ListViewUtil.isLastMessageVisible(messageListView);
        List addedMessages = new ArrayList(list.size());
        boolean added = false;

        for (Object item : list) {
            IMMessage msg = (IMMessage)item;
            // Messages from other sessions are dropped, but an order attachment still notifies
            // OrderMessageHelper whichever session it belongs to.
            if (isSessionMessage(msg)) {
                messages.add(msg);
                addedMessages.add(msg);
                added = true;
            }

            if (msg.getAttachment() instanceof BaseOrderModel) {
                OrderMessageHelper.onMessageReceived(msg.getUuid());
            }
        }

        if (added) {
            messageAdapter.notifyDataSetChanged();
        }

        // updateItems runs even when nothing matched, then with an empty list.
        messageAdapter.updateItems(addedMessages, false, true);
        scrollPending = needScrollToBottom;
        if (needScrollToBottom) {
            ListViewUtil.scrollToBottom(messageListView);
        }
    }

    @Override
    public final int getViewTypeCount() {
        return MsgViewHolderFactory.getViewTypeCount();
    }

    @Override
    public final Class viewHolderAtPosition(int position) {
        return MsgViewHolderFactory.getViewHolderByType((IMMessage) messages.get(position));
    }

    public final void setAutoTransform(boolean autoTransform) {
        this.autoTransform = autoTransform;
    }

    public final void onDestroy() {
        // Drops pending tip-hiding and scroll runnables so none of them runs after the view is
        // gone.
        handler.removeCallbacksAndMessages(null);
        registerObservers(false);
    }

    public final void showAudioModeTip(int audioTipResId) {
        int audioModeResId = com.qiyukf.unicorn.storage.UnicornPrefs.isEarphoneMode() ? R.drawable.ysf_play_audio_mode_earphone : R.drawable.ysf_play_audio_mode_speaker;
        audioTipsLabel.setText(audioTipResId);
        audioTipsIndicator.setBackgroundResource(audioModeResId);
        audioTipsBar.setVisibility(View.VISIBLE);
        // Removing the earlier hide task restarts the 3 s timer; e.g. calls at 0 s and 2 s hide
        // the bar at 5 s.
        handler.removeCallbacks(hideTipsRunnable);
        handler.postDelayed(hideTipsRunnable, 3000L);
    }

    public final void postRefresh() {
        sessionContext.activity.runOnUiThread(new PostRefreshRunnable(this));
    }

    public final boolean isAtBottom() {
        return ListViewUtil.isLastMessageVisible(messageListView);
    }

    public final void scrollToBottom() {
        // Posted on the handler with a 10 ms delay, so it runs later on the handler's thread and
        // onDestroy can still cancel it.
        handler.postDelayed(new ScrollToBottomRunnable(this), 10L);
    }

    private void registerObservers(boolean register) {
        MsgServiceObserve msgService = NIMClient.getService(MsgServiceObserve.class);
        msgService.observeMsgStatus(msgStatusObserver, register);
        msgService.observeAttachmentProgress(attachProgressObserver, register);
        if (register) {
            // The result listener is created once and reused, so registering again does not build
            // a second instance.
            if(resultListener==null) resultListener = new ResultListener(this);
            com.qiyukf.nim.uikit.event.EventCenter.register(resultListener);
        } else if(resultListener!=null) {
            com.qiyukf.nim.uikit.event.EventCenter.unregister(resultListener);
        }
    }

    /**
     * Linear scan by uuid; the first match wins, and -1 means the message is not in this list.
     */
    int findMessageIndex(String uuid) {
        for(int index = 0; index < messages.size(); ++index) {
            if (TextUtils.equals(((IMMessage)messages.get(index)).getUuid(), uuid)) {
                return index;
            }
        }
        return -1;
    }

    boolean isSessionMessage(IMMessage message) {
        // A message with a null session id never matches.
        return message.getSessionType() == sessionContext.sessionType && message.getSessionId() != null && message.getSessionId().equals(sessionContext.sessionId);
    }

    void updateProgress(AttachmentProgress progress) {
        int index = findMessageIndex(progress.getUuid());
        if(index >= 0 && index < messages.size()) {
            IMMessage message = (IMMessage) messages.get(index);
            // Progress is a fraction, e.g. 512 of 2048 gives 0.25; a total of 0 gives NaN or
            // infinity under float division instead of an exception.
            float percent = (float)progress.getTransferred() / (float)progress.getTotal();
            messageAdapter.putProgress(message, percent);
            notifyItemChanged(index);
        }

    }

    void updateMessage(IMMessage message) {
        int index = findMessageIndex(message.getUuid());
        if (index >= 0 && index < messages.size()) {
            IMMessage target = (IMMessage) messages.get(index);
            // The list entry may be a different object from the event's message, so the status and
            // attachment status are copied onto it.
            target.setStatus(message.getStatus());
            target.setAttachStatus(message.getAttachStatus());
            // Only audio, option, card and order attachments are replaced from the event; other
            // types keep their current attachment.
            if (target.getAttachment() instanceof AudioAttachment || target.getAttachment() instanceof OptionMessage || target.getAttachment() instanceof com.qiyukf.unicorn.protocol.attach.bot.order.CardAttachment || target.getAttachment() instanceof BaseOrderModel) {
                target.setAttachment(message.getAttachment());
            }

            notifyItemChanged(index);
        }

    }

    final void notifyItemChanged(int index) {
        // runOnUiThread runs at once when already on the UI thread and posts otherwise, so
        // observers on any thread can call this.
        sessionContext.activity.runOnUiThread(new NotifyItemRunnable(this,index));
    }
}
