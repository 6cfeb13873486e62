package com.qiyukf.unicorn.protocol.attach.session;

import com.qiyukf.unicorn.protocol.attach.BaseAttachment;
import com.qiyukf.unicorn.protocol.attach.annotation.MessageType;

/** Tells the client to start its analytics anew. */
@MessageType(value = 163, storable = false)
public class AnalyticsResetNotification extends BaseAttachment {
}
