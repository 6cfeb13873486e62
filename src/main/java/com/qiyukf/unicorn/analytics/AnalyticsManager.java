package com.qiyukf.unicorn.analytics;

import java.util.ArrayList;
import java.util.List;

/** The pages the customer passed through on the way to the chat. */
public final class AnalyticsManager {
    private static final List<String> trail = new ArrayList<>();

    public static void track(String page) {
        trail.add(page);
    }

    public static void reset() {
        trail.clear();
    }
}
