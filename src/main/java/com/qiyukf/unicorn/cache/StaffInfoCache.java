package com.qiyukf.unicorn.cache;

import java.util.HashMap;
import java.util.Map;

/** Names and icons of the accounts that speak in a session. */
public final class StaffInfoCache {
    private final Map<String, String[]> staff = new HashMap<>();

    /** The account of a session's staff group (option messages come from it). */
    public static String getGroupAccount(String sessionId) {
        return sessionId + "_group";
    }

    /** The account of a session's messages whose staff member is unknown. */
    public static String getDefaultAccount(String sessionId) {
        return sessionId + "_default";
    }

    public void put(String account, String name, String icon) {
        staff.put(account, new String[]{name, icon});
    }

    public String getName(String account) {
        String[] info = staff.get(account);
        return info == null ? null : info[0];
    }
}
