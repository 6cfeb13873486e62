// Stand-in for the Qiyu IM core's call record: the result an invocation replies with.
package com.qiyukf.nimlib.invocation;

public class Transaction {
    private Object result;
    private int code = 200;
    AbortableFutureImpl future;

    public Transaction setResult(Object result) {
        this.result = result;
        return this;
    }

    public Transaction setCode(int code) {
        this.code = code;
        return this;
    }

    public Object getResult() {
        return result;
    }

    public int getCode() {
        return code;
    }
}
