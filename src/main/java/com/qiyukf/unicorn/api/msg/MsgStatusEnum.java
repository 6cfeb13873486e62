/*
 * States a message can be in, as plain constants with no numeric codes.
 */
package com.qiyukf.unicorn.api.msg;

public enum MsgStatusEnum {
    draft, sending, success, fail, read, unread
}
