/*
 * Keeps a process-wide list of result listeners; post hands each event to every listener
 * registered at that moment, in registration order.
 */
package com.qiyukf.nim.uikit.event;

import java.util.ArrayList;
import java.util.List;

public final class EventCenter {
    private static final List<ResultEvent.Listener> listeners = new ArrayList<>();

    public static void register(ResultEvent.Listener listener) {
        listeners.add(listener);
    }

    public static void unregister(ResultEvent.Listener listener) {
        listeners.remove(listener);
    }

    public static void post(ResultEvent event) {
        // Iterating a copy lets a listener unregister itself during dispatch without breaking the
        // loop.
        for (ResultEvent.Listener listener : new ArrayList<>(listeners)) {
            listener.onResult(event);
        }
    }
}
