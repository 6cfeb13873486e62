// Stand-in for the Tianyan monitor SDK's delegate types (TianyanMonitorDelegator): the callbacks
// that monitoring bundles give the monitor, kept in registration order for the host to call.
package com.alipay.tianyan.mobilesdk;

import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class TianyanMonitorDelegator {
    private static final List<Object> DELEGATES = new CopyOnWriteArrayList<Object>();

    public static void putDelegate(Object delegate) {
        DELEGATES.add(delegate);
    }

    /** The registered delegates of that type. */
    public static <T> List<T> getDelegates(Class<T> type) {
        List<T> found = new ArrayList<T>();
        for (Object delegate : DELEGATES) {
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
