// Stand-in for the mPaaS logging SDK's entry point (LoggerFactory): the trace and monitor loggers
// write to logcat; behaviour and client events go through the log context to the log gateway
// stand-in.
package com.alipay.mobile.common.logging.api;

public class LoggerFactory {
    private static final TraceLogger TRACE = new TraceLogger();
    private static final BehavorLogger BEHAVOR = new BehavorLogger();
    private static final MonitorLogger MONITOR = new MonitorLogger();
    private static final LogContext CONTEXT = new LogContext();
    private static final ProcessInfo PROCESS = new ProcessInfo();

    public static TraceLogger getTraceLogger() {
        return TRACE;
    }

    public static BehavorLogger getBehavorLogger() {
        return BEHAVOR;
    }

    public static MonitorLogger getMonitorLogger() {
        return MONITOR;
    }

    public static LogContext getLogContext() {
        return CONTEXT;
    }

    public static ProcessInfo getProcessInfo() {
        return PROCESS;
    }
}
