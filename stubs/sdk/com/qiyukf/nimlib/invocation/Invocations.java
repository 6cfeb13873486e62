// Stand-in for the Qiyu IM core's reply path: hands a transaction's result to its future.
package com.qiyukf.nimlib.invocation;

public final class Invocations {
    public static void reply(Transaction transaction) {
        if (transaction.future != null) {
            transaction.future.reply(transaction.getCode(), transaction.getResult());
        }
    }
}
