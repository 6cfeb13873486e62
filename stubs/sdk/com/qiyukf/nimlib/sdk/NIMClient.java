// Stand-in for the Qiyu IM core's service registry: MsgService and MsgServiceObserve are the
// in-process MessageCenter, AuthService is the first commit's AuthServiceImpl.
package com.qiyukf.nimlib.sdk;

import com.qiyukf.nimlib.core.MessageCenter;
import com.qiyukf.nimlib.core.service.AuthServiceImpl;
import com.qiyukf.nimlib.sdk.auth.AuthService;

public final class NIMClient {
    private static AuthService authService;

    @SuppressWarnings("unchecked")
    public static <T> T getService(Class<T> clazz) {
        if (clazz == AuthService.class) {
            if (authService == null) {
                authService = new AuthServiceImpl();
            }
            return (T) authService;
        }
        return (T) MessageCenter.getInstance();
    }
}
