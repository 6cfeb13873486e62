package com.qiyukf.nim.uikit.session.module.message;

import com.qiyukf.nim.uikit.session.helper.SendImageHelper;
import com.qiyukf.nimlib.sdk.msg.model.IMMessage;

/** What a message row asks of the list: resend or download, send, menu, image pick. */
public interface MessageActionListener {
    void onFailedBtnClick(IMMessage message);

    void sendMessage(IMMessage message);

    boolean onViewHolderLongClick(IMMessage message);

    boolean isAllowSendMessage();

    void shouldCollapseInputPanel();

    void pickImage(SendImageHelper.Callback callback);
}
