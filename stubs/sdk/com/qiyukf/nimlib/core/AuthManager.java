// Stand-in for the Qiyu IM core's login link: keeps the account and the saver mode in process.
package com.qiyukf.nimlib.core;

import com.qiyukf.nimlib.core.request.auth.KickClientRequest;
import com.qiyukf.nimlib.invocation.Invocations;
import com.qiyukf.nimlib.invocation.Transaction;
import com.qiyukf.nimlib.sdk.auth.LoginInfo;
import com.qiyukf.unicorn.api.SavePowerConfig;

public final class AuthManager {
    private static final AuthManager instance = new AuthManager();
    private LoginInfo loginInfo;
    private int saverMode;
    private SavePowerConfig savePowerConfig;

    public static AuthManager getInstance() {
        return instance;
    }

    public void send(KickClientRequest request) {
        // No other client is online in process: the kick is answered at once.
        Invocations.reply(request.getTransaction());
    }

    public void login(Transaction transaction, LoginInfo info) {
        loginInfo = info;
        Invocations.reply(transaction.setResult(info));
    }

    public void logout() {
        loginInfo = null;
    }

    public LoginInfo getLoginInfo() {
        return loginInfo;
    }

    public void changeSaverMode(int mode) {
        saverMode = mode;
    }

    public int getSaverMode() {
        return saverMode;
    }

    public void updateSavePowerConfig(SavePowerConfig config) {
        savePowerConfig = config;
    }
}
