package com.gs.toolmall.upgrade;

import android.app.Activity;
import android.graphics.drawable.Drawable;

import com.alipay.android.hackbyte.ClassVerifier;
import com.alipay.mobile.upgrade.service.normal.CheckVersionService;
import com.alipay.mobile.upgrade.service.normal.impl.CheckVersionServiceImpl;

/**
 * Api for apk auto-upgrade
 */
public class UpgradeServiceApi {
    private final CheckVersionService mServiceImpl;

    public static UpgradeServiceApi create() {
        return new UpgradeServiceApi(new CheckVersionServiceImpl());
    }

    private UpgradeServiceApi(CheckVersionService serviceImpl) {
        this.mServiceImpl = serviceImpl;
    }

    /**
     * Checks for a newer version through the upgrade service
     *
     * @param activity host activity
     * @param icon the icon passed to the upgrade service
     */
    public void checkNewVersion(Activity activity, Drawable icon) {
        mServiceImpl.checkNewVersion(activity, icon);
    }

    /**
     * Check for news versions
     */
    public int checkHasNewVersion() {
        return mServiceImpl.checkHasNewVersion();
    }

    public interface UpgradeConstants {
        int HAS_NEW_VERSION = 1;
        int HAS_NO_NEW_VERSION = 2;
        int HAS_SOME_ERROR = 3;

        Class sInjector = Boolean.TRUE.booleanValue() ? String.class : ClassVerifier.class;
    }
}
