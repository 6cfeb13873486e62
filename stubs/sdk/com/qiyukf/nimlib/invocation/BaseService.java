// Stand-in for the Qiyu IM core's service base: each call gets its own transaction.
package com.qiyukf.nimlib.invocation;

public class BaseService {
    public Transaction getTransaction() {
        return new Transaction();
    }
}
