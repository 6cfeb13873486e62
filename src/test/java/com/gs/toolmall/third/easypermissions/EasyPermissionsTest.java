/*
 * Runs EasyPermissions against a small activity that logs every callback into a list, and checks
 * the full sequence of calls as one string. The grant case checks that the system request carries
 * the request code and the permission, and that on a granted result the granted callback runs
 * before the annotated method. The deny case feeds a denied result straight in. The rationale case
 * sets the system to want a rationale, so the library's dialog appears first and cancelling it
 * reports a denial without ever asking the system.
 */
package com.gs.toolmall.third.easypermissions;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 运行时权限：申请、授予后报 onPermissionsGranted 并执行 @AfterPermissionGranted 方法，
 * 拒绝后报 onPermissionsDenied
 */
@RunWith(RobolectricTestRunner.class)
public class EasyPermissionsTest {

    private static final int RC = 123;
    /**
     * Robolectric does not grant this permission by default, which is the starting point every
     * test needs.
     */
    private static final String PERM = Manifest.permission.READ_PHONE_STATE;

    /**
     * Public and static so Robolectric can create it, and it implements the callbacks so
     * EasyPermissions reports to it.
     */
    public static class PermActivity extends Activity implements EasyPermissions.PermissionCallbacks {
        final List<String> calls = new ArrayList<String>();

        @AfterPermissionGranted(RC)
        void afterGranted() {
            calls.add("after");
        }

        @Override
        public void onPermissionsGranted(int requestCode, List<String> perms) {
            calls.add("granted " + requestCode + " " + perms);
        }

        @Override
        public void onPermissionsDenied(int requestCode, List<String> perms) {
            calls.add("denied " + requestCode + " " + perms);
        }
    }

    private PermActivity activity() {
        return Robolectric.buildActivity(PermActivity.class).setup().get();
    }

    @Test
    public void grantedRequestReachesGrantedCallbackAndAnnotatedMethod() {
        PermActivity activity = activity();
        assertFalse(EasyPermissions.hasPermissions(activity, PERM));

        // No rationale has been set up, so the request goes straight to the system.
        EasyPermissions.requestPermissions(activity, "rationale", RC, PERM);
        ShadowActivity.PermissionsRequest request = Shadows.shadowOf(activity).getLastRequestedPermission();
        assertEquals(RC, request.requestCode);
        assertArrayEquals(new String[]{PERM}, request.requestedPermissions);

        // Robolectric grants nothing on request, so the grant is made by hand and the system's
        // answer is fed back through onRequestPermissionsResult.
        Shadows.shadowOf(activity.getApplication()).grantPermissions(PERM);
        EasyPermissions.onRequestPermissionsResult(RC, new String[]{PERM}, new int[]{PackageManager.PERMISSION_GRANTED}, activity);

        assertTrue(EasyPermissions.hasPermissions(activity, PERM));
        // The expected string is the list's toString. It shows the granted callback with code and
        // permissions first, then "after" from the annotated method.
        assertEquals("[granted 123 [" + PERM + "], after]", activity.calls.toString());
    }

    @Test
    public void deniedRequestReachesDeniedCallbackOnly() {
        PermActivity activity = activity();

        // A denied result is fed in with no prior request; only the denied callback runs and the
        // annotated method does not.
        EasyPermissions.onRequestPermissionsResult(RC, new String[]{PERM}, new int[]{PackageManager.PERMISSION_DENIED}, activity);

        assertEquals("[denied 123 [" + PERM + "]]", activity.calls.toString());
        // 系统不再给说明时即为"不再询问"
        assertTrue(EasyPermissions.somePermissionPermanentlyDenied(activity, Collections.singletonList(PERM)));
    }

    @Test
    public void rationaleIsShownFirstAndCancellingItReportsDenied() {
        PermActivity activity = activity();
        // With a rationale wanted, requestPermissions shows the library's dialog instead of asking
        // the system.
        Shadows.shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(PERM, true);

        EasyPermissions.requestPermissions(activity, "需要读取手机状态", RC, PERM);
        // The dialog is posted to the main looper, so it only exists once the looper has idled.
        ShadowLooper.idleMainLooper();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("需要读取手机状态", Shadows.shadowOf(dialog).getMessage().toString());
        // Nothing has been asked of the system yet, and because a rationale would be shown the
        // permission does not count as permanently denied.
        assertNull(Shadows.shadowOf(activity).getLastRequestedPermission());
        assertFalse(EasyPermissions.somePermissionPermanentlyDenied(activity, Collections.singletonList(PERM)));

        // The negative button cancels: a denial is reported and the system is still never asked.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("[denied 123 [" + PERM + "]]", activity.calls.toString());
        assertNull(Shadows.shadowOf(activity).getLastRequestedPermission());
    }
}
