/*
 * Process-wide singleton that picks a device-specific ThirdpartyPush implementation once.
 * getInstance lazily creates the manager with the application context. getThirdpartyPush runs the
 * device checks on its first call and caches the result, including null.
 */
package com.alipay.pushsdk.thirdparty;

import android.content.Context;
import android.util.Log;

import com.alipay.android.hackbyte.ClassVerifier;
import com.alipay.pushsdk.thirdparty.huawei.HuaweiThirdPush;
import com.alipay.pushsdk.thirdparty.xiaomi.XiaoMiThirdPartyPush;
import com.alipay.pushsdk.util.log.LogUtil;

public class ThirdpartyPushManager
{
    private static volatile ThirdpartyPushManager instance;
    private Context appContext;
    private volatile boolean initialized;
    private ThirdpartyPush thirdpartyPush;

    /**
     * Uses double-checked locking on the volatile instance; the Context passed to later calls is
     * ignored.
     */
    public static ThirdpartyPushManager getInstance(Context context)
    {
        if (instance == null)
            synchronized (ThirdpartyPushManager.class)
            {
                if (instance == null)
                    instance = new ThirdpartyPushManager(context);
            }
        return instance;
    }

    private ThirdpartyPushManager(Context context)
    {
        appContext = context.getApplicationContext();
        if (Boolean.FALSE)
        {
            Log.v("hackbyte ", ClassVerifier.class.toString());
        }
    }

    /**
     * Device checks run in a fixed order and the first supported one wins; null means no check
     * matched.
     */
    private ThirdpartyPush createThirdpartyPush()
    {
        LogUtil.e("start to initThirdpartyPush");
        if (XiaoMiThirdPartyPush.isDeviceSupported(appContext))
            return new XiaoMiThirdPartyPush();
        if (HuaweiThirdPush.isDeviceSupported(appContext))
            return HuaweiThirdPush.createInstance();
        else
            return null;
    }

    public final ThirdpartyPush getThirdpartyPush()
    {
        if (!initialized)
            synchronized (this)
            {
                if (!initialized)
                {
                    thirdpartyPush = createThirdpartyPush();
                    // initialized is set even when the result is null, so the device checks never
                    // rerun. Because it is volatile and written after thirdpartyPush, a caller
                    // that sees true also sees the stored value.
                    initialized = true;
                }
            }
        return thirdpartyPush;
    }
}
