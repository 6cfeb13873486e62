// Stand-in for the Tianyan monitor SDK's delegate types (TianyanMonitorDelegator): the callbacks
// that monitoring bundles give the monitor, one per class (a new one replaces the old), kept in
// registration order for the host to call.
package com.alipay.tianyan.mobilesdk;

import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class TianyanMonitorDelegator {
    private static final Map<String, Object> DELEGATES = new LinkedHashMap<String, Object>();

    public static synchronized void putDelegate(Object delegate) {
        DELEGATES.put(delegate.getClass().getName(), delegate);
    }

    /** The registered delegates of that type. */
    public static synchronized <T> List<T> getDelegates(Class<T> type) {
        List<T> found = new ArrayList<T>();
        for (Object delegate : DELEGATES.values()) {
            if (type.isInstance(delegate)) {
                found.add(type.cast(delegate));
            }
        }
        return found;
    }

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
