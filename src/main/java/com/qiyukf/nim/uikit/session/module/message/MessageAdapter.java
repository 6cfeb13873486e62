/*
 * Shows a list of IMMessage rows, letting the delegate pick the holder class for each position and
 * creating holders by reflection. Actions from rows go through the action listener, which also
 * backs the BotSession handed to robot messages. Upload progress is kept per message uuid, apart
 * from the list, so a new message object with the same uuid finds the stored value.
 */
package com.qiyukf.nim.uikit.session.module.message;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Toast;

import com.qiyukf.nim.uikit.common.adapter.AdapterDelegate;
import com.qiyukf.nim.uikit.session.viewholder.MsgViewHolderBase;
import com.qiyukf.nimlib.sdk.msg.model.IMMessage;
import com.qiyukf.unicorn.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The rows of the message list: each message is shown by the holder class the delegate names.
 */
public class MessageAdapter extends BaseAdapter {
    private final Context context;
    /**
     * This is the caller's list itself, not a copy, so rows the caller adds or removes show on the
     * next notify.
     */
    private final List items;
    private final AdapterDelegate delegate;
    private final Map<String, Float> progresses = new HashMap<>();
    /**
     * Must be set before any row is clicked or a BotSession is used, since both call it without a
     * null check.
     */
    private MessageActionListener actionListener;

    public MessageAdapter(Context context, List items, AdapterDelegate delegate) {
        this.context = context;
        this.items = items;
        this.delegate = delegate;
    }

    public void setActionListener(MessageActionListener actionListener) {
        this.actionListener = actionListener;
    }

    public MessageActionListener getProxy() {
        return actionListener;
    }

    /** The robot's way to the session: ready while messages may be sent. */
    public BotSession getSession() {
        // Returns a new wrapper on each call; it holds no state of its own beyond this adapter's
        // listener.
        return new BotSession();
    }

    public final class BotSession {
        public boolean isReady() {
            return actionListener.isAllowSendMessage();
        }

        public void showLoading() {
            Toast.makeText(context, R.string.ysf_ptr_loading, Toast.LENGTH_SHORT).show();
        }

        public void sendMessage(IMMessage message) {
            actionListener.sendMessage(message);
        }
    }

    /** Rows already in the shared list; the new ones are drawn on the next notify. */
    public void updateItems(List messages, boolean all, boolean scrollToBottom) {
        notifyDataSetChanged();
    }

    public void putProgress(IMMessage message, float progress) {
        progresses.put(message.getUuid(), progress);
    }

    public float getProgress(IMMessage message) {
        Float progress = progresses.get(message.getUuid());
        // Returns 0 for a message with no progress stored yet.
        return progress == null ? 0 : progress;
    }

    public void deleteItem(IMMessage message) {
        for (int i = 0; i < items.size(); i++) {
            if (((IMMessage) items.get(i)).isTheSame(message)) {
                // Only the first match by isTheSame is removed, and the list is notified even when
                // nothing matched.
                items.remove(i);
                break;
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they shift when a row above is removed.
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return delegate.getViewTypeCount();
    }

    @Override
    public int getItemViewType(int position) {
        return com.qiyukf.nim.uikit.session.viewholder.MsgViewHolderFactory.getViewType(delegate.viewHolderAtPosition(position));
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Class holderClass = delegate.viewHolderAtPosition(position);
        MsgViewHolderBase holder = convertView == null ? null : (MsgViewHolderBase) convertView.getTag();
        // A recycled view is reused only if its holder is of the exact class wanted; a subclass or
        // any other type gets a fresh holder.
        if (holder == null || holder.getClass() != holderClass) {
            try {
                // Holder classes need a public no-argument constructor; a failure here becomes an
                // IllegalStateException that names the class.
                holder = (MsgViewHolderBase) holderClass.newInstance();
            } catch (Exception e) {
                throw new IllegalStateException(holderClass.getName(), e);
            }
            convertView = holder.getView(LayoutInflater.from(context), parent, this);
            convertView.setTag(holder);
        }
        holder.refresh((IMMessage) items.get(position), position);
        return convertView;
    }
}
