/*
 * Checks on Robolectric that the hot-swap service turns a dex file named in an intent into a
 * bundle apk in the private plugins_patch directory. The test writes a short byte array to the
 * cache, marks the app debuggable, runs onHandleIntent with bundle name, location and dexPatch
 * extras, then opens the produced apk, compares its classes.dex entry byte for byte and checks the
 * source file is gone.
 */
package com.alipay.android.phone.devtool.tools.hotswap;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

@RunWith(RobolectricTestRunner.class)
public class HotSwapServiceTest {
    @Test
    public void dexPatchFromTheIntentLandsInPluginsPatchAsTheBundlesApk() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        app.getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        byte[] dex = {'d', 'e', 'x', '\n', '0', '3', '5', 0, 1, 2, 3};
        File location = new File(app.getCacheDir(), "patch.dex");
        Files.write(location.toPath(), dex);

        // onHandleIntent is called directly, so the work runs on the test thread rather than
        // through startService.
        HotSwapService service = Robolectric.buildService(HotSwapService.class).create().get();
        service.onHandleIntent(new Intent(app, HotSwapService.class)
                .putExtra("bundleName", "android-phone-mall")
                .putExtra("location", location.getAbsolutePath())
                .putExtra("dexPatch", true));

        File patched = new File(app.getDir("plugins_patch", Context.MODE_PRIVATE), "android-phone-mall.apk");
        try (ZipFile apk = new ZipFile(patched)) {
            ZipEntry classes = apk.getEntry("classes.dex");
            // STORED means the entry is uncompressed, so its bytes sit in the apk as written.
            assertEquals(ZipEntry.STORED, classes.getMethod());
            assertArrayEquals(dex, apk.getInputStream(classes).readAllBytes());
        }
        // The source file is consumed: it must no longer exist after the call.
        assertFalse(location.exists());
    }
}
