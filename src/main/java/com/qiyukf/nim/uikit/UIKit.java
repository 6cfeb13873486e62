package com.qiyukf.nim.uikit;

import android.content.Context;

import com.qiyukf.unicorn.UnicornManager;

/** The context of the chat's UI parts. */
public final class UIKit {
    public static Context getContext() {
        return UnicornManager.getContext();
    }
}
