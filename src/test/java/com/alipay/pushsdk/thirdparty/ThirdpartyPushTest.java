/*
 * Checks that the third-party push selector picks a channel from the manufacturer string and the
 * system build.prop. It also checks that each channel, once AliPushInterface.init runs, starts the
 * app's RecvMsgIntentService with a REGISTRATION_ID action carrying its token and channel number.
 * The DeviceRoot shadow points Environment.getRootDirectory at a temp folder made in each setUp,
 * so build.prop can be written there. setUp also clears the ThirdpartyPushManager singleton and
 * XiaoMiUtils.shouldRegister, so each test makes its choice afresh.
 */
package com.alipay.pushsdk.thirdparty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Environment;
import android.os.Looper;

import com.alipay.pushsdk.AliPushInterface;
import com.alipay.pushsdk.thirdparty.huawei.HuaweiThirdPush;
import com.alipay.pushsdk.thirdparty.xiaomi.XiaoMiThirdPartyPush;
import com.alipay.pushsdk.thirdparty.xiaomi.XiaoMiUtils;
import com.alipay.pushsdk.thirdparty.xiaomi.regid.RegIdStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ThirdpartyPushTest.DeviceRoot.class)
public class ThirdpartyPushTest {
    /** The device's system folder (where build.prop is), a folder the test fills. */
    @Implements(Environment.class)
    public static class DeviceRoot extends ShadowEnvironment {
        /**
         * It is static because shadow methods are static, and while it is null the real /system
         * path is returned.
         */
        static File root;

        @Implementation
        protected static File getRootDirectory() {
            return root != null ? root : new File("/system");
        }
    }

    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        DeviceRoot.root = Files.createTempDirectory("system").toFile();
        // The manager keeps its chosen channel in a static singleton, and without this reset one
        // test's choice would carry into the next.
        ReflectionHelpers.setStaticField(ThirdpartyPushManager.class, "instance", null);
        // The cached registration decision is cleared too, so it is worked out again for each
        // device setup.
        XiaoMiUtils.shouldRegister = null;
    }

    private void miuiDevice() throws Exception {
        // The device is shaped by the manufacturer string plus a build.prop holding the version
        // code and version name properties.
        ShadowBuild.setManufacturer("Xiaomi");
        Files.write(new File(DeviceRoot.root, "build.prop").toPath(),
                "ro.miui.ui.version.code=9\nro.miui.ui.version.name=V10\n".getBytes(StandardCharsets.UTF_8));
    }

    @Test
    public void selectorPicksXiaomiOnAMiuiDevice() throws Exception {
        miuiDevice();
        assertTrue(ThirdpartyPushManager.getInstance(app).getThirdpartyPush() instanceof XiaoMiThirdPartyPush);
    }

    @Test
    public void selectorPicksHuaweiOnAHuaweiDevice() {
        ShadowBuild.setManufacturer("HUAWEI");
        assertTrue(ThirdpartyPushManager.getInstance(app).getThirdpartyPush() instanceof HuaweiThirdPush);
    }

    @Test
    public void xiaomiReceiverHandsTheRegistrationIdToTheAppsPushService() throws Exception {
        miuiDevice();
        AliPushInterface.init(app, "toolmall_push_app");
        // Registration answers on the main looper, and idling it delivers the token before the
        // started service is read.
        shadowOf(Looper.getMainLooper()).idle();

        Intent started = shadowOf(app).getNextStartedService();
        String regId = RegIdStore.getRegId(app);
        org.junit.Assert.assertNotNull(regId);
        assertEquals("com.gs.toolmall.push.action.REGISTRATION_ID", started.getAction());
        assertEquals(regId, started.getStringExtra("push_thirdpartytoken"));
        // Channel 1 is what this path reports, and 0 is the fallback when the extra is missing, so
        // a missing extra fails this check.
        assertEquals(1, started.getIntExtra("push_thirdchannel", 0));
        // Resolving the intent shows that the manifest routes this action to RecvMsgIntentService.
        ResolveInfo service = app.getPackageManager().resolveService(started, 0);
        assertEquals("com.gs.toolmall.push.RecvMsgIntentService", service.serviceInfo.name);
    }

    @Test
    public void huaweiChannelHandsItsTokenToTheAppsPushService() {
        ShadowBuild.setManufacturer("HUAWEI");
        AliPushInterface.init(app, "toolmall_push_app");
        shadowOf(Looper.getMainLooper()).idle();
        // This path posts work on other loopers as well, so every non-main looper is idled before
        // the started service is read.
        for (Looper looper : ShadowLooper.getAllLoopers()) {
            if (looper != Looper.getMainLooper()) {
                shadowOf(looper).idle();
            }
        }

        Intent started = shadowOf(app).getNextStartedService();
        assertEquals("com.gs.toolmall.push.action.REGISTRATION_ID", started.getAction());
        org.junit.Assert.assertNotNull(started.getStringExtra("push_thirdpartytoken"));
        // Channel 2 is the number this path sends.
        assertEquals(2, started.getIntExtra("push_thirdchannel", 0));
        assertEquals("com.gs.toolmall.push.RecvMsgIntentService", app.getPackageManager().resolveService(started, 0).serviceInfo.name);
    }
}
