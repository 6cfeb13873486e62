// Stand-in for the Qiyu IM core's kick-other-client request.
package com.qiyukf.nimlib.core.request.auth;

import com.qiyukf.nimlib.invocation.Transaction;

public class KickClientRequest {
    private final String clientId;
    private Transaction transaction;

    public KickClientRequest(String clientId) {
        this.clientId = clientId;
    }

    public String getClientId() {
        return clientId;
    }

    public void setTransaction(Transaction transaction) {
        this.transaction = transaction;
    }

    public Transaction getTransaction() {
        return transaction;
    }
}
