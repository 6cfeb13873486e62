/*
 * Tests the two version checks of UpgradeBundle against the gateway, with the app's version set by
 * hand. setAppVersion edits the versionName in Robolectric's package info. The local waitFor idles
 * the main looper between polls, so results posted back from background work can arrive. Version
 * 1.0 gets a toast saying there is nothing newer. Version 0.9 gets the upgrade dialog, built from
 * the upgrade library's own layout ids, with its "later" button shown.
 */
package com.gs.toolmall.upgrade;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.gs.toolmall.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UpgradeBundleTest {

    /**
     * Polls up to 100 times, sleeping 50 ms and idling the main looper each time, so it gives up
     * after about 5 s without failing; the asserts that follow report the failure.
     */
    private static void waitFor(java.util.concurrent.Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 100 && !done.call(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static void setAppVersion(String version) {
        Application app = RuntimeEnvironment.getApplication();
        // The version is changed in the package info that Robolectric returns, so the code under
        // test reads it from there.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = version;
    }

    @Test
    public void checkHasNewVersionToastsTheGatewaysAnswer() throws Exception {
        // The app reports 1.0, and the gateway is expected to have nothing newer, so a toast is
        // the only answer.
        setAppVersion("1.0");
        Activity activity = Robolectric.buildActivity(HostActivity.class).setup().get();
        View display = new View(activity);
        UpgradeBundle.checkHasNewVersion(activity, display);
        waitFor(() -> ShadowToast.getLatestToast() != null);
        TextView text = ShadowToast.getLatestToast().getView().findViewById(R.id.text);
        assertEquals("There is no newer version Apk in the back-end", text.getText().toString());
    }

    @Test
    public void checkNewVersionShowsTheUpgradeDialogWhenTheGatewayHasANewerOne() throws Exception {
        // The app reports 0.9, and the gateway is expected to have a newer version, so a dialog
        // appears instead of a toast.
        setAppVersion("0.9");
        Activity activity = Robolectric.buildActivity(HostActivity.class).setup().get();
        UpgradeBundle.checkNewVersion(activity);
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog's views come from the upgrade library's resources, so its R class is used
        // instead of the app's.
        TextView title = dialog.findViewById(com.alipay.mobile.android.security.upgrade.R.id.update_title_tv);
        assertEquals("发现新版本", title.getText().toString());
        // above the gateway's minimum the upgrade may wait
        TextView later = dialog.findViewById(com.alipay.mobile.android.security.upgrade.R.id.update_cancel_tv);
        assertEquals("以后再说", later.getText().toString());
        assertEquals(View.VISIBLE, later.getVisibility());
    }
}
