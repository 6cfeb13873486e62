/*
 * Bundles the chat fragment, its session id and type, and the proxy that the modules call back
 * into.
 */
package com.qiyukf.nim.uikit.session.module;

import android.app.Activity;
import android.support.v4.app.Fragment;

import com.qiyukf.nimlib.sdk.msg.constant.SessionTypeEnum;

/** The chat screen a module works in: its session and its proxy. */
public class SessionContext {
    public final Activity activity;
    public final Fragment fragment;
    public final String sessionId;
    public final SessionTypeEnum sessionType;
    public final ModuleProxy proxy;

    public SessionContext(Fragment fragment, String sessionId, SessionTypeEnum sessionType, ModuleProxy proxy) {
        // The activity is read once, at construction, so the fragment must already be attached to
        // an activity or this field stays null.
        this.activity = fragment.getActivity();
        this.fragment = fragment;
        this.sessionId = sessionId;
        this.sessionType = sessionType;
        this.proxy = proxy;
    }
}
