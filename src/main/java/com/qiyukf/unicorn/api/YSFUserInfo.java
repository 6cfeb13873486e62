/*
 * Serializable user identity for Unicorn.setUserInfo, holding only a user id.
 */
package com.qiyukf.unicorn.api;

import java.io.Serializable;

public class YSFUserInfo implements Serializable {
    public String userId;
}
