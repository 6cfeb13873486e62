// Stand-in for the customer-service desk behind the Qiyu IM core (not served by any registry):
// a roster of staff members; a staff request (type 1) gets a StaffAssign (type 2, code 200) from
// a free member, or code 203 with the queue position when every member is busy; what a staff
// member sends is delivered to the session. Messages and requests arrive as their JSON.
package com.qiyukf.nimlib.core;

import com.qiyukf.nimlib.sdk.msg.model.IMMessage;
import com.qiyukf.unicorn.api.msg.attachment.FileAttachment;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class ServiceDesk {
    private final MessageCenter center;
    /** staff id to name, in roster order */
    private final Map<String, String> roster = new LinkedHashMap<>();
    private final List<String> busy = new ArrayList<>();
    /** chat session to the staff serving it */
    private final Map<String, String> serving = new HashMap<>();
    private final List<String> queue = new ArrayList<>();
    private final List<String> received = new ArrayList<>();
    private long nextSessionId = 1000;

    ServiceDesk(MessageCenter center) {
        this.center = center;
        roster.put("1001", "小美");
        roster.put("1002", "小林");
    }

    public void setBusy(String staffId, boolean isBusy) {
        busy.remove(staffId);
        if (isBusy) {
            busy.add(staffId);
        }
    }

    public List<String> getRoster() {
        return new ArrayList<>(roster.keySet());
    }

    /** Everything the customer sent: message contents and request JSON, in order. */
    public List<String> getReceived() {
        return received;
    }

    public String getServingStaff(String sessionId) {
        return serving.get(sessionId);
    }

    /** The staff member serving the session sends a text. */
    public void staffSays(String sessionId, String text) {
        center.receive(sessionId, serving.get(sessionId), text, null);
    }

    /** The staff member (or the desk's robot) sends a custom message, given as its JSON. */
    public void staffSends(String sessionId, String json) {
        center.receive(sessionId, serving.get(sessionId), null, center.parse(json));
    }

    /** The desk sends a notification to the session (an option list, a queue status...), given as its JSON. */
    public void notifySession(String sessionId, String json) {
        center.notify(sessionId, json);
    }

    /** The staff member sends a file: name, size and the URL it downloads from. */
    public void staffSendsFile(String sessionId, String name, long size, String url) {
        center.receive(sessionId, serving.get(sessionId), null, new FileAttachment(name, size, url));
    }

    void onMessage(IMMessage message) {
        received.add(message.getAttachment() != null ? message.getAttachment().toJson(true) : message.getContent());
    }

    int onNotification(String sessionId, String json) {
        received.add(json);
        JSONObject request;
        try {
            request = new JSONObject(json);
        } catch (JSONException e) {
            return 414;
        }
        if (request.optInt("cmd", request.optInt("type")) == 1) {
            assign(sessionId, request);
        }
        return 200;
    }

    private void assign(String sessionId, JSONObject request) {
        String staffId = null;
        for (String id : roster.keySet()) {
            if (!busy.contains(id) && !serving.containsValue(id)) {
                staffId = id;
                break;
            }
        }
        JSONObject answer = new JSONObject();
        try {
            answer.put("type", 2);
            answer.put("sessionid", nextSessionId++);
            if (staffId == null) {
                if (!queue.contains(sessionId)) {
                    queue.add(sessionId);
                }
                answer.put("code", 203);
                answer.put("before", queue.indexOf(sessionId) + 1);
                answer.put("showNum", 1);
            } else {
                queue.remove(sessionId);
                serving.put(sessionId, staffId);
                answer.put("code", 200);
                answer.put("staffid", staffId);
                answer.put("staffname", roster.get(staffId));
                answer.put("realStaffid", Long.parseLong(staffId));
                answer.put("groupid", request.optLong("groupid"));
            }
        } catch (JSONException e) {
            return;
        }
        center.notify(sessionId, answer.toString());
        if (staffId != null) {
            center.receive(sessionId, staffId, null, center.parse(answer.toString()));
        }
    }
}
