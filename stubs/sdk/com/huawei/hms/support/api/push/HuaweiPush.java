/*
 * Stand-in for Huawei HMS's HuaweiPush. The HMS push server can't be had here, so
 * HuaweiPushApi.getToken answers for it: a connected client's token request succeeds (return
 * code 0, with the device's token, made once per process); a client that isn't connected gets
 * an error code.
 */
package com.huawei.hms.support.api.push;

import com.huawei.hms.api.Api;
import com.huawei.hms.support.api.client.ApiClient;
import com.huawei.hms.support.api.client.PendingResult;

public class HuaweiPush {

    public static final Api PUSH_API = new Api("HuaweiPush.API");
    static final String DEVICE_TOKEN = java.util.UUID.randomUUID().toString().replace("-", "");

    public static final class HuaweiPushApi {

        public static PendingResult<TokenResult> getToken(final ApiClient client) {
            return new PendingResult<TokenResult>() {
                @Override
                public TokenResult await() {
                    return client.isConnected()
                            ? new TokenResult(new TokenResult.TokenRes(0, DEVICE_TOKEN))
                            : new TokenResult(new TokenResult.TokenRes(1, null));
                }
            };
        }
    }
}
