// Stand-in for the mPaaS log gateway, the server that the logging SDK uploads its logs to: called
// in-process by the logging stand-in (LogContext.uploadAfterSync), it keeps every record it gets
// (behaviour and client events, each with the user, product and client that it is tagged with).
package gateway;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public final class LogGateway {
    /** The records uploaded so far, oldest first; each one's fields by name. */
    public static final List<Map<String, String>> RECORDS = new CopyOnWriteArrayList<Map<String, String>>();

    private LogGateway() {
    }

    public static void upload(List<Map<String, String>> records) {
        RECORDS.addAll(records);
    }
}
