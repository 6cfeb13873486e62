/*
 * Stand-in for Huawei HMS's TokenResult: the answer to a push token request; its TokenRes
 * carries the return code (0 = success) and the device's push token.
 */
package com.huawei.hms.support.api.push;

public class TokenResult {

    private final TokenRes tokenRes;

    TokenResult(TokenRes tokenRes) {
        this.tokenRes = tokenRes;
    }

    public TokenRes getTokenRes() {
        return tokenRes;
    }

    public static class TokenRes {
        private final int retCode;
        private final String token;

        TokenRes(int retCode, String token) {
            this.retCode = retCode;
            this.token = token;
        }

        public int getRetCode() {
            return retCode;
        }

        public String getToken() {
            return token;
        }
    }
}
