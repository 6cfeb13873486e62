// Stand-in for the Qiyu IM core's other-device record.
package com.qiyukf.nimlib.core;

import com.qiyukf.nimlib.sdk.auth.OnlineClient;

public class OnlineClientImpl implements OnlineClient {
    private final String clientId;

    public OnlineClientImpl(String clientId) {
        this.clientId = clientId;
    }

    public String getClientId() {
        return clientId;
    }
}
