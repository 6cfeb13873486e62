/*
 * Pages a session's stored messages into MessageListModule's shared list, 20 at a time.
 * Construction issues the first request at once, and pull-from-start and pull-from-end refreshes
 * issue later ones, each anchored on the first or last message already in the list. Every request
 * reports to one HistoryQueryCallback, which hands the returned list to applyResult for merging,
 * the adapter update and ending the refresh indicator. In reverse mode only older history is
 * fetched, through the pull API, and each result is flipped before merging.
 */
package com.qiyukf.nim.uikit.session.module.message;

import com.qiyukf.nim.uikit.common.ui.listview.AutoRefreshListView;
import com.qiyukf.nim.uikit.common.ui.listview.ListViewUtil;
import com.qiyukf.nimlib.sdk.NIMClient;
import com.qiyukf.nimlib.sdk.msg.MessageBuilder;
import com.qiyukf.nimlib.sdk.msg.MsgService;
import com.qiyukf.nimlib.sdk.msg.model.IMMessage;
import com.qiyukf.nimlib.sdk.msg.model.QueryDirectionEnum;
import com.qiyukf.unicorn.api.RequestCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

final class HistoryLoader implements AutoRefreshListView.OnRefreshListener {
    QueryDirectionEnum queryDirection;
    /**
     * Stays true until the first result has been merged; it turns on duplicate removal, the anchor
     * insert and the scroll to bottom.
     */
    boolean firstLoad;
    private RequestCallback callback;
    IMMessage anchorMessage;
    boolean reverse;
    final MessageListModule owner;

    public HistoryLoader(MessageListModule owner, boolean reverse) {
        this.owner =owner;
        queryDirection = null;
        firstLoad = true;
        callback = new HistoryQueryCallback(this);
        anchorMessage = null;
        this.reverse = reverse;
        if (reverse) {
            pullHistory();
        } else {
            queryMessages(QueryDirectionEnum.QUERY_OLD);
        }

    }

    final void applyResult(List messages) {
        int size = messages.size();
        if (reverse) {
            Collections.reverse(messages);
        }
        // On the first load the list may already hold messages, so any existing entry that
        // isTheSame as a result is removed and the result's copy takes its place.
        if (firstLoad && owner.messages.size() > 0) {
            Iterator resultIterator = messages.iterator();
            while(resultIterator.hasNext()) {
                Object resultItem = resultIterator.next();
                IMMessage msg = (IMMessage)resultItem;
                Iterator existingIterator = owner.messages.iterator();

                while(existingIterator.hasNext()) {
                    Object existingItem = existingIterator.next();
                    IMMessage message = (IMMessage) existingItem;
                    if (message.isTheSame(msg)) {
                        owner.messages.remove(message);
                        break;
                    }
                }
            }
        }
        if(firstLoad && anchorMessage != null) {
            owner.messages.add(anchorMessage);
        }
        List msgs = new ArrayList();
        for (Object message : messages) {
            msgs.add((IMMessage) message);
        }
        // Newer pages are appended and older pages prepended; e.g. list [c, d] plus an older page
        // [a, b] gives [a, b, c, d].
        if (queryDirection == QueryDirectionEnum.QUERY_NEW) {
            owner.messages.addAll(msgs);
        } else {
            owner.messages.addAll(0,msgs);
        }
        if (firstLoad) {
            ListViewUtil.scrollToBottom(owner.messageListView);
        }
        owner.messageAdapter.updateItems(owner.messages,true, firstLoad);
        owner.postRefresh();
        owner.messageListView.onRefreshComplete(size);
        firstLoad = false;
    }

    private void queryMessages(QueryDirectionEnum queryDirection) {
        this.queryDirection = queryDirection;
        owner.messageListView.onRefreshStart(queryDirection == QueryDirectionEnum.QUERY_NEW ? AutoRefreshListView.Mode.END : AutoRefreshListView.Mode.START);
        // queryDirection is stored above before getQueryAnchor runs, because the anchor is chosen
        // from it.
        NIMClient.getService(MsgService.class).queryMessageListEx(this.getQueryAnchor(), queryDirection, 20, true).setCallback(this.callback);
    }

    private void pullHistory() {
        this.queryDirection = QueryDirectionEnum.QUERY_OLD;
        NIMClient.getService(MsgService.class).pullMessageHistory(this.getQueryAnchor(), 20, true).setCallback(callback);
    }

    private IMMessage getQueryAnchor() {
        IMMessage anchor;
        if (owner.messages.size() == 0) {
            // With nothing loaded yet, an empty message for this session with time 0 serves as the
            // anchor.
            anchor = anchorMessage == null ? MessageBuilder.createEmptyMessage(owner.sessionContext.sessionId, owner.sessionContext.sessionType, 0L) : anchorMessage;
        } else {
            // QUERY_NEW anchors on the last entry; every other direction anchors on the first.
            int index = queryDirection == QueryDirectionEnum.QUERY_NEW ? owner.messages.size() - 1 : 0;
            anchor = (IMMessage) owner.messages.get(index);
        }
        return anchor;
    }

    @Override
    public final void onRefreshFromStart() {
        if (reverse) {
            pullHistory();
        } else {
            queryMessages(QueryDirectionEnum.QUERY_OLD);
        }
    }

    @Override
    public final void onRefreshFromEnd() {
        if (!reverse) {
            queryMessages(QueryDirectionEnum.QUERY_NEW);
        }
    }
}
