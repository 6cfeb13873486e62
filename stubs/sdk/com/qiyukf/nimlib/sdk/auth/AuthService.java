// Stand-in for the Qiyu IM core's auth service interface (the members AuthServiceImpl overrides).
package com.qiyukf.nimlib.sdk.auth;

import com.qiyukf.nimlib.sdk.AbortableFuture;
import com.qiyukf.nimlib.sdk.InvocationFuture;
import com.qiyukf.unicorn.api.SavePowerConfig;

public interface AuthService {
    int getKickedClientType();

    InvocationFuture<Void> kickOtherClient(OnlineClient client);

    InvocationFuture<Void> logout();

    boolean openLocalCache(String account);

    void changeSaverMode(int mode);

    void updateSavePowerConfig(SavePowerConfig config);

    AbortableFuture<LoginInfo> login(LoginInfo info);
}
