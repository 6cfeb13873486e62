// Stand-in for the mPaaS logging SDK's process info: the app runs in one process.
package com.alipay.mobile.common.logging.api;

public class ProcessInfo {
    public boolean isMainProcess() {
        return true;
    }
}
