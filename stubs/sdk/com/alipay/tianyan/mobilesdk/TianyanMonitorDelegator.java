// Stand-in for the Tianyan monitor SDK's delegate types (TianyanMonitorDelegator): the callbacks
// that monitoring bundles give the monitor.
package com.alipay.tianyan.mobilesdk;

import android.content.Context;
import android.os.Bundle;

public class TianyanMonitorDelegator {
    public interface ClientAutoEventDelegate {
        Object onMonitorForeground(String pageName, Context context, long time);

        Object onMonitorBackground(String pageName, Context context, String nextPageName, long time);

        Object onFrameworkForeground(String bundleName, Context context, long time);

        Object onFrameworkBackground(String bundleName, Context context, long time);
    }

    public interface CyclicalReportDelegate {
        Bundle onCyclicalReport(String triggerType, Context context, long time);
    }

    public interface ProcessAliveReportDelegate {
        Bundle onProcessAliveReport(String tag, Context context, long time, boolean alive);
    }
}
