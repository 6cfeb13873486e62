/*
 * Session states; SessionCenter reports NONE for ids it has never seen.
 */
package com.qiyukf.unicorn.api.msg;

public enum SessionStatusEnum {
    NONE, IN_QUEUE, IN_SESSION
}
