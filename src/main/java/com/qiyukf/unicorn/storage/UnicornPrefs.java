/*
 * Keeps the chat's small persisted values in one private SharedPreferences file. Per-session
 * values use a kind prefix, a slash and the session id as the key, so "lastSessionId/" with id
 * "42" gives "lastSessionId/42". User-wide values such as the earphone mode use a fixed key. Every
 * write goes through apply(), which updates the in-memory copy at once and saves to disk in the
 * background.
 */
package com.qiyukf.unicorn.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.qiyukf.unicorn.UnicornManager;
import com.qiyukf.unicorn.session.StaffAssign.EvaluationForm;

/**
 * The chat's saved state: per session id, and the user's.
 */
public final class UnicornPrefs {

    /**
     * The preferences are looked up on each call through the context UnicornManager holds, so this
     * class keeps no instance of its own.
     */
    private static SharedPreferences prefs() {
        return UnicornManager.getContext().getSharedPreferences("ysf_unicorn", Context.MODE_PRIVATE);
    }

    public static void saveEvaluationForm(String sessionId, EvaluationForm form) {
        // A null form stores a null string, which SharedPreferences treats as removing the key.
        prefs().edit().putString("evaluation/" + sessionId, form == null ? null : form.getRawJson()).apply();
    }

    public static long getLastSessionId(String sessionId) {
        // Returns 0 when nothing was saved for this session id.
        return prefs().getLong("lastSessionId/" + sessionId, 0);
    }

    public static void setLastSessionId(String sessionId, long id) {
        prefs().edit().putLong("lastSessionId/" + sessionId, id).apply();
    }

    public static void setSessionState(String sessionId, int state) {
        prefs().edit().putInt("sessionState/" + sessionId, state).apply();
    }

    public static void setStaffMode(String sessionId, int mode) {
        prefs().edit().putInt("staffMode/" + sessionId, mode).apply();
    }

    public static String getLastStaffId() {
        return prefs().getString("lastStaffId", null);
    }

    public static void setLastStaffId(String staffId) {
        prefs().edit().putString("lastStaffId", staffId).apply();
    }

    public static void saveTransferredSession(String msgSessionId) {
        prefs().edit().putBoolean("transferred/" + msgSessionId, true).apply();
    }

    public static boolean isEarphoneMode() {
        return prefs().getBoolean("earphoneMode", false);
    }

    public static void setEarphoneMode(boolean earphoneMode) {
        prefs().edit().putBoolean("earphoneMode", earphoneMode).apply();
    }

    public static String getUserId() {
        return prefs().getString("userId", null);
    }

    public static void setUserId(String userId) {
        prefs().edit().putString("userId", userId).apply();
    }

    public static void clear() {
        // The user id is read before clear() and written back in the same edit, so clearing drops
        // every session value but keeps the user.
        String userId = getUserId();
        prefs().edit().clear().putString("userId", userId).apply();
    }
}
