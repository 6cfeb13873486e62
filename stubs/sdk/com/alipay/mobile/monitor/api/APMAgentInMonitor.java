// Stand-in for the monitor SDK's view of the APM agent (APMAgentInMonitor): what the monitor asks
// the agent for.
package com.alipay.mobile.monitor.api;

import android.os.Bundle;

import java.util.List;
import java.util.Map;

public interface APMAgentInMonitor {
    void noteMemoryLeak(Map<String, String> appInfo);

    boolean isSmoothnessSampleWork();

    void handleSmoothnessEvent(Bundle bundle);

    String obtainStorageStructure();

    List<Bundle> obtainExtraUsages(long deltaElapsed);
}
