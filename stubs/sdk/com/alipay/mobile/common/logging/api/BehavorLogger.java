// Stand-in for the mPaaS logging SDK's behaviour logger: each user behaviour (a click, a page
// opened, an event) becomes a record of the log category "userbehavor" in the log context's
// buffer (LogContext), which uploads it to the log gateway stand-in.
package com.alipay.mobile.common.logging.api;

import com.alipay.mobile.common.logging.api.behavor.Behavor;

import java.util.Map;

public class BehavorLogger {
    static final String CATEGORY = "userbehavor";

    public void click(Behavor behavor) {
        write("click", null, behavor);
    }

    public void openPage(Behavor behavor) {
        write("openPage", null, behavor);
    }

    public void event(String eventId, Behavor behavor) {
        write("event", eventId, behavor);
    }

    private void write(String action, String eventId, Behavor behavor) {
        Map<String, String> fields = behavor.fields();
        fields.put("action", action);
        fields.put("eventId", eventId);
        LoggerFactory.getLogContext().append(CATEGORY, fields);
    }
}
