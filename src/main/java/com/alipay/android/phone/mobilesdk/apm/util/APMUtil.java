/*
 * Static helpers for the APM code: application is set from outside and read by shouldCheckSample
 * and SmoothnessUtil, the memory helpers query the current process, and getActivityStack lists
 * this app's tasks.
 */
package com.alipay.android.phone.mobilesdk.apm.util;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Debug;
import android.os.Process;

import java.util.List;

/**
 * APM 工具：宿主应用、采样开关、内存信息和当前界面栈。
 */
public class APMUtil {
    public static Application application;

    /** 调试包不做采样检查，总是监控。 */
    public static boolean shouldCheckSample() {
        // A null application also means sampling is checked.
        return application == null || (application.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) == 0;
    }

    public static Debug.MemoryInfo getMemoryInfo(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // The array holds just this process's pid, so the first element, if any, is its info;
        // otherwise null is returned.
        Debug.MemoryInfo[] infos = am.getProcessMemoryInfo(new int[]{Process.myPid()});
        return infos != null && infos.length > 0 ? infos[0] : null;
    }

    /** Java 堆已用字节数。 */
    public static long getDalvikHeapAlloc() {
        Runtime runtime = Runtime.getRuntime();
        // Example: totalMemory of 32 MB with 12 MB free gives 20 MB in use.
        return runtime.totalMemory() - runtime.freeMemory();
    }

    /** 本应用各任务栈顶的界面，以 separator 连接。 */
    public static String getActivityStack(Context context, String separator) {
        StringBuilder stack = new StringBuilder();
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.AppTask> tasks = am.getAppTasks();
        if (tasks != null) {
            for (ActivityManager.AppTask task : tasks) {
                ActivityManager.RecentTaskInfo info = task.getTaskInfo();
                // Tasks without info or a top activity are skipped, and the separator goes only
                // between names, e.g. "A>B" for separator ">".
                if (info != null && info.topActivity != null) {
                    if (stack.length() > 0) {
                        stack.append(separator);
                    }
                    stack.append(info.topActivity.getClassName());
                }
            }
        }
        return stack.toString();
    }
}
