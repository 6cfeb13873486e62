// Stand-in for the Qiyu IM core's login account.
package com.qiyukf.nimlib.sdk.auth;

public class LoginInfo {
    private final String account;

    public LoginInfo(String account) {
        this.account = account;
    }

    public String getAccount() {
        return account;
    }
}
