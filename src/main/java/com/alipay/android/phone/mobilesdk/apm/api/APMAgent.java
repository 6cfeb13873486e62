/*
 * Contract for starting and stopping smoothness watching by id, and for dropping the service link.
 */
package com.alipay.android.phone.mobilesdk.apm.api;

/**
 * APM 代理：流畅度监控的开关和与 APMInnerService 的连接。
 */
public interface APMAgent {
    void disconnect();

    void startSmoothnessWatch(String uniqueId);

    void stopSmoothnessWatch();
}
