/*
 * Stand-in for Huawei HMS's PendingResult: the answer to a request, taken with await().
 */
package com.huawei.hms.support.api.client;

public interface PendingResult<R> {

    R await();
}
