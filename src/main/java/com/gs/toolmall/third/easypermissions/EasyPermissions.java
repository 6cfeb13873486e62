/*
 * Checks and requests Android runtime permissions and routes the outcome. requestPermissions may
 * show a rationale dialog before asking the system; the result arguments must then be passed to
 * onRequestPermissionsResult, which splits them into granted and denied lists, notifies each
 * PermissionCallbacks receiver and, when nothing was denied, runs that receiver's matching
 * @AfterPermissionGranted methods by reflection. The class keeps no state besides its log tag.
 */
package com.gs.toolmall.third.easypermissions;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import com.alipay.android.hackbyte.ClassVerifier;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * 运行时权限：检查、申请(必要时先说明理由)，结果分发到 PermissionCallbacks 和
 * {@link AfterPermissionGranted} 标注的方法
 */
public class EasyPermissions {

    private static final String TAG = "EasyPermissions";

    public interface PermissionCallbacks extends ActivityCompat.OnRequestPermissionsResultCallback {

        void onPermissionsGranted(int requestCode, List<String> perms);

        void onPermissionsDenied(int requestCode, List<String> perms);
    }

    public EasyPermissions() {
        if (Boolean.FALSE) {
            Log.v("hackbyte ", ClassVerifier.class.toString());
        }
    }

    /**
     * 是否已拥有全部权限
     */
    public static boolean hasPermissions(Context context, @NonNull String... perms) {
        // Stops at the first permission not granted; an empty perms array returns true.
        for (String perm : perms) {
            if (ContextCompat.checkSelfPermission(context, perm) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * 申请权限；若需向用户说明理由，先以 rationale 弹框，确认后再申请
     */
    public static void requestPermissions(final Activity activity, String rationale,
                                          final int requestCode, final String... perms) {
        // True when the system says any one of the permissions warrants an explanation; once true,
        // || skips asking about the rest.
        boolean shouldShowRationale = false;
        for (String perm : perms) {
            shouldShowRationale = shouldShowRationale || ActivityCompat.shouldShowRequestPermissionRationale(activity, perm);
        }
        if (shouldShowRationale) {
            new AlertDialog.Builder(activity)
                    .setMessage(rationale)
                    .setCancelable(false)
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ActivityCompat.requestPermissions(activity, perms, requestCode);
                        }
                    })
                    .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // 用户拒绝说明：按全部被拒处理
                            if (activity instanceof PermissionCallbacks) {
                                // Copies every requested permission, so the denied callback sees
                                // the whole request; an activity not implementing
                                // PermissionCallbacks gets no notice at all.
                                List<String> denied = new ArrayList<String>();
                                for (String perm : perms) {
                                    denied.add(perm);
                                }
                                ((PermissionCallbacks) activity).onPermissionsDenied(requestCode, denied);
                            }
                        }
                    }).show();
        } else {
            // No explanation needed: the system prompt appears at once, and results come back
            // through the activity's onRequestPermissionsResult.
            ActivityCompat.requestPermissions(activity, perms, requestCode);
        }
    }

    /**
     * 分发申请结果：已授予的报 onPermissionsGranted，被拒的报 onPermissionsDenied；
     * 全部授予时执行接收者中以该 requestCode 标注 @AfterPermissionGranted 的方法
     */
    public static void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                                  @NonNull int[] grantResults, Object... receivers) {
        List<String> granted = new ArrayList<String>();
        List<String> denied = new ArrayList<String>();
        // Assumes grantResults is at least as long as permissions. An empty result, as when the
        // request is interrupted, leaves both lists empty, so no receiver hears anything.
        for (int i = 0; i < permissions.length; i++) {
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                granted.add(permissions[i]);
            } else {
                denied.add(permissions[i]);
            }
        }

        // For each receiver the order is granted callback, then denied callback, then annotated
        // methods. Example: CAMERA granted and STORAGE denied calls onPermissionsGranted([CAMERA])
        // and onPermissionsDenied([STORAGE]) but runs no annotated method.
        for (Object object : receivers) {
            if (!granted.isEmpty() && object instanceof PermissionCallbacks) {
                ((PermissionCallbacks) object).onPermissionsGranted(requestCode, granted);
            }
            if (!denied.isEmpty() && object instanceof PermissionCallbacks) {
                ((PermissionCallbacks) object).onPermissionsDenied(requestCode, denied);
            }
            // Runs only when everything was granted, and for any receiver, whether or not it
            // implements PermissionCallbacks.
            if (!granted.isEmpty() && denied.isEmpty()) {
                runAnnotatedMethods(object, requestCode);
            }
        }
    }

    /**
     * 被拒权限中是否有"不再询问"的(此时系统不再弹框，只能去设置中开启)
     */
    public static boolean somePermissionPermanentlyDenied(@NonNull Activity activity, @NonNull List<String> deniedPermissions) {
        // Returns true on the first denied permission for which the system no longer wants an
        // explanation; an empty list returns false. Only meaningful right after a denial, since
        // the same call is also false for a permission never requested.
        for (String perm : deniedPermissions) {
            if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, perm)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Walks the receiver's class and each superclass up to Object, so annotated methods declared
     * in a base class also run, private ones included.
     */
    private static void runAnnotatedMethods(@NonNull Object object, int requestCode) {
        Class clazz = object.getClass();
        while (clazz != null) {
            for (Method method : clazz.getDeclaredMethods()) {
                AfterPermissionGranted ann = method.getAnnotation(AfterPermissionGranted.class);
                if (ann != null && ann.value() == requestCode) {
                    // An annotated method with parameters aborts the whole walk with an unchecked
                    // exception, so methods later in the walk do not run.
                    if (method.getParameterTypes().length > 0) {
                        throw new RuntimeException("Cannot execute method " + method.getName() + " because it is non-void method and/or has input parameters.");
                    }
                    try {
                        if (!method.isAccessible()) {
                            method.setAccessible(true);
                        }
                        // invoke dispatches virtually, so an annotated superclass method that a
                        // subclass overrides runs the subclass body.
                        method.invoke(object);
                    } catch (IllegalAccessException e) {
                        Log.e(TAG, "runDefaultMethod:IllegalAccessException", e);
                    } catch (InvocationTargetException e) {
                        // An exception thrown inside the annotated method is logged here, not
                        // rethrown, so later annotated methods still run.
                        Log.e(TAG, "runDefaultMethod:InvocationTargetException", e);
                    }
                }
            }
            clazz = clazz.getSuperclass();
        }
    }
}
