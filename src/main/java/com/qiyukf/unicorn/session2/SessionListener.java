/*
 * Callbacks for when a staff session is requested, with its option entry, and when one ends.
 */
package com.qiyukf.unicorn.session2;

import com.qiyukf.unicorn.session.OptionMessage.OptionEntry;

public interface SessionListener {
    void onSessionRequested(String sessionId, OptionEntry entry);

    void onSessionEnded(String sessionId);
}
