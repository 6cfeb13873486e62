package com.qiyukf.unicorn.order;

import com.qiyukf.unicorn.protocol.attach.BaseAttachment;

/** A robot order template (cmd 121); it counts to the unread messages. */
public abstract class BaseOrderModel extends BaseAttachment {
    @Override
    public boolean countToUnread() {
        return true;
    }
}
