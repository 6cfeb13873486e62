package com.qiyukf.nim.uikit.session.module;

import com.qiyukf.nimlib.sdk.msg.model.IMMessage;

/** What the chat screen does for its modules. */
public interface ModuleProxy {
    boolean sendMessage(IMMessage message, boolean resend);

    void shouldCollapseInputPanel();

    boolean isLongClickEnabled();

    boolean isAllowSendMessage();
}
