/*
 * Implements the authentication service by forwarding each call to the AuthManager singleton,
 * SdkState or DatabaseManager. Results travel through the transaction from getTransaction: logout
 * replies at once with a null result, while login passes its transaction to AuthManager to
 * complete later. Every method that returns a future returns null, except login, whose future's
 * abort performs a logout.
 */
package com.qiyukf.nimlib.core.service;

import android.text.TextUtils;

import com.qiyukf.nimlib.SdkContext;
import com.qiyukf.nimlib.SdkState;
import com.qiyukf.nimlib.core.AuthManager;
import com.qiyukf.nimlib.core.OnlineClientImpl;
import com.qiyukf.nimlib.core.request.auth.KickClientRequest;
import com.qiyukf.nimlib.database.DatabaseManager;
import com.qiyukf.nimlib.invocation.AbortableFutureImpl;
import com.qiyukf.nimlib.invocation.BaseService;
import com.qiyukf.nimlib.invocation.Invocations;
import com.qiyukf.nimlib.sdk.AbortableFuture;
import com.qiyukf.nimlib.sdk.InvocationFuture;
import com.qiyukf.nimlib.sdk.auth.AuthService;
import com.qiyukf.nimlib.sdk.auth.LoginInfo;
import com.qiyukf.nimlib.sdk.auth.OnlineClient;
import com.qiyukf.unicorn.api.SavePowerConfig;

public class AuthServiceImpl extends BaseService implements AuthService {
    @Override
    public int getKickedClientType() {
        return SdkState.getKickedClientType();
    }

    @Override
    public InvocationFuture<Void> kickOtherClient(OnlineClient onlineClient) {
        // Only OnlineClientImpl carries the client id the kick request needs, so any other
        // OnlineClient, or null, sends nothing.
        if (onlineClient instanceof OnlineClientImpl) {
            OnlineClientImpl client = (OnlineClientImpl) onlineClient;
            KickClientRequest request = new KickClientRequest(client.getClientId());
            request.setTransaction(getTransaction());
            AuthManager.getInstance().send(request);
        }
        return null;
    }

    @Override
    public InvocationFuture<Void> logout() {
        AuthManager.getInstance().logout();
        // The caller is answered with a null result as soon as AuthManager.logout returns.
        Invocations.reply(getTransaction().setResult(null));
        return null;
    }

    @Override
    public boolean openLocalCache(String account) {
        // An already open database counts as success, even when account is empty or differs from
        // the account that opened it.
        if (DatabaseManager.getInstance().isOpen()) {
            return true;
        }
        // With no database open, a null or empty account cannot name one to open, so the call
        // fails.
        if (TextUtils.isEmpty(account)) {
            return false;
        }
        return DatabaseManager.getInstance().open(SdkContext.getContext(), account);
    }

    @Override
    public void changeSaverMode(int i) {
        AuthManager.getInstance().changeSaverMode(i);
    }

    @Override
    public void updateSavePowerConfig(SavePowerConfig savePowerConfig) {
        AuthManager.getInstance().updateSavePowerConfig(savePowerConfig);
    }

    @Override
    public AbortableFuture<LoginInfo> login(LoginInfo loginInfo) {
        AuthManager.getInstance().login(getTransaction(), loginInfo);
        // The future wraps the same LoginInfo that was passed in. Aborting it calls this service's
        // logout and always reports false.
        return new AbortableFutureImpl<LoginInfo>(loginInfo) {
            @Override
            public final boolean abort() {
                AuthServiceImpl.this.logout();
                return false;
            }
        };
    }
}
