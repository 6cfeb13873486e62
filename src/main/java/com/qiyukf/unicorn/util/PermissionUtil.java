package com.qiyukf.unicorn.util;

import android.Manifest;
import android.content.pm.PackageManager;

import com.qiyukf.unicorn.UnicornManager;

/** Files and voice are kept on the storage: the chat needs its write permission. */
public final class PermissionUtil {
    public static boolean hasPermission() {
        return UnicornManager.getContext().checkCallingOrSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED;
    }
}
