/*
 * Reacts to touch, scroll and resize events from the message list view: touching collapses the
 * input panel, starting a scroll hides the keyboard, and a resize may scroll the list to the
 * bottom.
 */
package com.qiyukf.nim.uikit.session.module.message;

import com.qiyukf.nim.uikit.common.ui.listview.ListViewUtil;
import com.qiyukf.nim.uikit.common.ui.listview.MessageListView;
import com.qiyukf.nimlib.util.sys.KeyboardUtil;
import com.qiyukf.nimlib.util.sys.ScreenUtil;

final class MessageListListener implements MessageListView.ListViewEventListener {
    final MessageListModule owner;

    MessageListListener(MessageListModule owner){
        this.owner=owner;
    }

    @Override
    public final void onListViewTouched() {
        this.owner.sessionContext.proxy.shouldCollapseInputPanel();
    }

    @Override
    public final void onSizeChanged(int oldHeight, int newHeight) {
        // Scrolls down when the height changes by more than the status plus navigation bar
        // heights, e.g. 600 against 24 + 48 = 72, or when the last message was already visible.
        if(Math.abs(newHeight-oldHeight)>(ScreenUtil.getStatusBarHeight()+ScreenUtil.getNavigationBarHeight())|| ListViewUtil.isLastMessageVisible(this.owner.messageListView)) {
            ListViewUtil.scrollToBottom(this.owner.messageListView);
        }
    }

    @Override
    public final void onListViewStartScroll() {
        KeyboardUtil.hideKeyboard(this.owner.sessionContext.fragment);
    }
}
