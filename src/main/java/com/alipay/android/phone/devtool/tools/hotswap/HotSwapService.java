/*
 * Applies developer-supplied bundle updates to the running app while it is in debug mode, driven
 * by intent extras that name a bundle and a file location. onHandleIntent checks those extras and
 * then takes one of three paths: a dex patch copied or zipped into the private "plugins_patch"
 * folder, a resource-only refresh, or a full bundle update through the BundleManager. If the
 * bundle is already loaded, toast shows a notice, then restart sets an alarm to relaunch the
 * launcher activity and killSerlf ends the process. IntentService runs each intent on its worker
 * thread, so anything shown on screen is posted to the main looper.
 */
package com.alipay.android.phone.devtool.tools.hotswap;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.IntentService;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.alipay.android.phone.devtool.tools.hotswap.resource.ResourceHotSwapUtil;
import com.alipay.mobile.framework.locale.LocaleUtils;
import com.alipay.mobile.quinox.LauncherActivity;
import com.alipay.mobile.quinox.LauncherApplication;
import com.alipay.mobile.quinox.bundle.BundleManager;
import com.alipay.mobile.quinox.classloader.HostClassLoader;
import com.alipay.mobile.quinox.utils.FileUtil;
import com.alipay.mobile.quinox.utils.ReflectUtil;
import com.alipay.mobile.quinox.utils.StreamUtil;
import com.alipay.mobile.quinox.utils.StringUtil;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class HotSwapService extends IntentService {

    private static final String TAG         = "HotSwapService";
    /**
     * Intent extra keys: a boolean that selects the dex-patch path, a boolean that selects the
     * resource-only path, the path of the file to apply, and the target bundle's name.
     */
    private static final String KEY_DEXPATCH = "dexPatch";
    private static final String KEY_RESOURCE_PATCH = "resourcePatch";
    private static final String KEY_LOCATION = "location";
    private static final String KEY_BUNDLE_NAME = "bundleName";

    public HotSwapService() {
        // The string passed here is the IntentService name, which IntentService uses for its
        // worker thread.
        this("HotswapService");
    }

    public HotSwapService(String name) {
        super(name);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Log.w(TAG, "HotSwapService.onHandleIntent(), intent=" + intent);

        try {
            // check debug
            final LauncherApplication application = (LauncherApplication)this.getApplication();
            final boolean isDebug = application.isDebug();
            // Hot swapping is refused unless the application reports a debug build, so release
            // installs ignore these intents.
            if (!isDebug) {
                Log.e(TAG, "HotSwapService.onHandleIntent(), isDebug=false, return.");
                return;
            }

            // parse bundle update
            final String bundleName = intent.getStringExtra(KEY_BUNDLE_NAME);
            Log.e(TAG, "HotSwapService.onHandleIntent(), bundleName=" + bundleName);
            if (TextUtils.isEmpty(bundleName)) {
                return;
            }

            final String location = intent.getStringExtra(KEY_LOCATION);
            Log.e(TAG, "HotSwapService.onHandleIntent(), location=" + location);
            if (TextUtils.isEmpty(location)) {
                return;
            }

            File file = new File(location);
            if (!file.exists()) {
                Log.e(TAG, "HotSwapService.onHandleIntent(): " + location + " is not exists, return.");
                return;
            }
            // The location must be a regular file, because the dex path copies or zips it as a
            // single file and the full update passes it on as a single bundle file.
            if (!file.isFile()) {
                Log.e(TAG, "HotSwapService.onHandleIntent(): " + location + " is not a file, return.");
                return;
            }

            final HostClassLoader hostClassLoader = application.getHostClassLoader();
            final BundleManager bundleManager = application.getBundleManager();

            // overwrite if it is dex patch
            boolean isDexPatch = intent.getBooleanExtra(KEY_DEXPATCH, false);
            Log.e(TAG,  "HotSwapService.onHandleIntent(): isDexPatch=" + isDexPatch);
            if (isDexPatch) {
                ResourceHotSwapUtil.recordBundleUpdate(getApplicationContext());
                File dexPatchPluginsFolder = getDir("plugins_patch", Context.MODE_PRIVATE);
                File bundleDexPatchFile = new File(dexPatchPluginsFolder, bundleName + ".apk");
                // Canonical paths are compared so that a bundleName such as "../x" cannot place
                // the patch outside plugins_patch.
                if (!isInsideFolder(dexPatchPluginsFolder, bundleDexPatchFile)) {
                    Log.e(TAG, "HotSwapService.onHandleIntent(): invalid bundleName " + bundleName + ", return.");
                    return;
                }
                boolean success = false;
                // An .apk is copied as-is. A bare .dex is wrapped into a zip with a single
                // classes.dex entry. Any other extension leaves success false, so nothing is
                // deleted and no restart happens.
                if (location.endsWith(".apk")) {
                    success = FileUtil.copySingleFile(file, bundleDexPatchFile);
                } else if (location.endsWith(".dex")) {
                    success = compressDexPatch(file, bundleDexPatchFile);
                }

                if (success) {
                    FileUtil.deleteSingleFile(location);
                    // The patch takes effect without a restart only when the bundle is neither
                    // part of the host nor already has a bundle class loader, because in those
                    // cases it has not been loaded yet.
                    boolean immediately = !bundleManager.isInHost(bundleName) && !hostClassLoader.containsBundleClassLoader(bundleName);
                    Log.e(TAG, "immediately = " + immediately);
                    if (!immediately) {
                        toast(application); // bundle is already in memory, must kill this process.
                    }
                }
            } else if (intent.getBooleanExtra(KEY_RESOURCE_PATCH, false)) {
                onResourceOnly(bundleName, location);
            } else {
                // A full update first deletes any earlier dex patch for this bundle. A failure
                // here is only logged and does not stop the update.
                try {
                    ResourceHotSwapUtil.recordBundleUpdate(getApplicationContext());
                    //remove dex patch
                    File dexPatchPluginsFolder = getDir("plugins_patch", Context.MODE_PRIVATE);
                    File bundleDexPatchFile = new File(dexPatchPluginsFolder, bundleName + ".apk");
                    if (isInsideFolder(dexPatchPluginsFolder, bundleDexPatchFile) && bundleDexPatchFile.exists()) {
                        bundleDexPatchFile.delete();
                    }
                } catch (Exception e) {
                    Log.e(TAG, "", e);
                }

                // single bundle update, and if it is in host, restart
                List<String> updateList = new ArrayList<String>(1);
                updateList.add(location);
                boolean immediately = false;
                Set<String> affectedBundle = new HashSet<String>();
                try {
                    ResourceHotSwapUtil.updateBundleResource(getApplicationContext(), bundleName, location);
                    // updateBundles fills affectedBundle and returns whether the change applies
                    // without a restart. If it or the resource update throws, immediately stays
                    // false and the set may stay empty.
                    immediately = bundleManager.updateBundles(updateList, null, affectedBundle, false);
                } catch (Throwable e) {
                    Log.e(TAG, "", e);
                }
                Log.e(TAG, "immediately = " + immediately + ", affected bundle: " + StringUtil.collection2String(affectedBundle));

                // The update counts as correct only if exactly the named bundle was affected. For
                // example, {bundleName} passes, while {} or {bundleName, other} logs "wrong
                // update" and keeps the source file.
                if (1 == affectedBundle.size() && affectedBundle.contains(bundleName)) {
                    FileUtil.deleteSingleFile(location);
                    if (!immediately) {
                        toast(application);
                    }
                } else {
                    Log.e(TAG, "HotSwapService.onHandleIntent() wrong update: " + StringUtil.collection2String(affectedBundle));
                    return;
                }
            }
        } catch (Throwable e) {
            Log.e(TAG, "", e);
        }
    }

    private static boolean isInsideFolder(File folder, File file) throws IOException {
        // The trailing separator stops a sibling folder such as ".../app_plugins_patch2" from
        // matching ".../app_plugins_patch" by prefix alone.
        String folderPath = folder.getCanonicalPath() + File.separator;
        return file.getCanonicalPath().startsWith(folderPath);
    }

    private void onResourceOnly(final String bundleName,final String location) {
        // The toast and the home-activity refresh must run on the main thread. The resource update
        // below runs right away on the worker thread.
        Handler mainHandler = new Handler(Looper.getMainLooper());
        mainHandler.post(new Runnable() {
            public void run() {
                Toast.makeText(getApplicationContext(), bundleName + "资源已生效 \"" + getApplicationLabel() + "\"", Toast.LENGTH_LONG).show();
                // 刷新首页activity
                LocaleUtils.refreshHomeActivity(null, null, null);
            }
        });

        Log.e(TAG, "update resource ,bundle is : " + bundleName + " location is " + location);
        ResourceHotSwapUtil.updateBundleResource(getApplicationContext(), bundleName, location);
    }

    /**
     * Builds targetJar as a zip holding srcJar's bytes under the entry "classes.dex". It writes to
     * a temp file in the same folder and renames it into place, and returns true only when that
     * rename succeeds.
     */
    private boolean compressDexPatch(File srcJar, File targetJar) throws IOException {
        // Creating the temp file in targetJar's own folder lets renameTo move it within one file
        // system.
        File targetTemp = File.createTempFile(targetJar.getName(), ".temp", targetJar.getParentFile());
        ZipOutputStream zos = null;
        InputStream in = null;
        boolean success = false;
        Log.i(TAG, "Extracting "+targetTemp.getPath());
        try {
            zos = new ZipOutputStream(new BufferedOutputStream(new FileOutputStream(targetTemp)));

            try {
                ZipEntry dexEntry = new ZipEntry("classes.dex");

                // The first pass over srcJar only computes its CRC32. A STORED entry must have its
                // size and CRC set before putNextEntry.
                CRC32 crc = new CRC32();
                crc.reset();
                InputStream localInputStream = null;
                try {
                    localInputStream = new FileInputStream(srcJar);
                    byte[] crcBuffer = new byte[16384];
                    int length = localInputStream.read(crcBuffer);
                    while (length != -1) {
                        crc.update(crcBuffer, 0, length);
                        length = localInputStream.read(crcBuffer);
                    }
                } catch (Exception localException) {
                    Log.w(TAG, localException);
                } finally {
                    if (localInputStream != null) {
                        StreamUtil.closeSafely(localInputStream);
                    }
                }

                // Write the zip file entry
                dexEntry.setMethod(ZipEntry.STORED);
                dexEntry.setCompressedSize(srcJar.length());
                dexEntry.setSize(srcJar.length());
                dexEntry.setCrc(crc.getValue());
                zos.putNextEntry(dexEntry);
                in = new FileInputStream(srcJar);
                byte[] buffer = new byte[8192];
                int size;

                while((size = in.read(buffer)) != -1) {
                    zos.write(buffer, 0, size);
                }

                zos.closeEntry();

                zos.flush();
            } catch (Throwable e) {
                Log.e(TAG, "", e);
                // Any failure while writing the entry is rethrown as an IOException, which
                // onHandleIntent's outer catch logs.
                throw new IOException(e);
            }

            ZipOutputStream finishedZos = zos;
            // zos is cleared before close so that the finally block does not close the stream a
            // second time.
            zos = null;
            finishedZos.close();

            Log.i(TAG, "Renaming to "+targetJar.getPath());

            if (!targetTemp.renameTo(targetJar)) {
                Log.e(TAG,"", new IOException("Failed to rename \""
                               + targetTemp.getAbsolutePath()
                               + "\" to \""
                               + targetJar.getAbsolutePath()
                               + "\""));
            } else {
                success = true;
            }

        } finally {
            try {
                if (zos != null) {
                    zos.close();
                }
            } finally {
                StreamUtil.closeSafely(in);

                // After a successful rename the temp path no longer exists, so this delete only
                // removes a leftover file when something failed.
                targetTemp.delete();
            }
        }

        return success;
    }

    /**
     * Shows a long toast that the bundle was already loaded and needs a restart. Two seconds later
     * it schedules a relaunch and then ends the process.
     */
    private void toast(final LauncherApplication application) {
        Handler mainHandler = new Handler(Looper.getMainLooper());
        final String applicationLabel = getApplicationLabel();
        mainHandler.post(new Runnable() {
            public void run() {
                Toast.makeText(application, "此Bundle已经被加载过, 须重启 \"" + applicationLabel + "\" 以生效。", Toast.LENGTH_LONG).show();
            }
        });

        mainHandler.postDelayed(new Runnable() {
            public void run() {
                // restart must run before killSerlf, because the relaunch alarm has to be
                // registered while the process is still alive.
                restart(application);
                killSerlf(application);
            }
        }, TimeUnit.SECONDS.toMillis(2));
    }

    private void killSerlf(LauncherApplication application) {
        // kill self
        try {
            // First asks the framework's micro application context, obtained by reflection, to
            // exit. The process is killed directly only if that reflective call throws.
            Object microApplicationContext = ReflectUtil.invokeMethod(application.getTarget(), "getMicroApplicationContext");
            ReflectUtil.invokeMethod(microApplicationContext, "exit");
        } catch (Throwable e) {
            Log.e(TAG, "", e);

            android.os.Process.killProcess(android.os.Process.myPid());

            System.exit(10);
        }
    }

    /**
     * Sets a one-shot RTC_WAKEUP alarm one second from now that starts this package's launcher
     * activity in a new task.
     */
    private void restart(LauncherApplication application) {
        // resolve the launcher activity, falling back to LauncherActivity
        String activityName;
        try {
            Intent intent = new Intent(Intent.ACTION_MAIN, null);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            intent.setPackage(getPackageName());

            List<ResolveInfo> resolveInfos = getPackageManager().queryIntentActivities(intent, PackageManager.GET_ACTIVITIES);
            // If no launcher activity resolves, get(0) throws. The catch then falls back to
            // LauncherActivity.
            ActivityInfo activityInfo = resolveInfos.get(0).activityInfo;

            activityName = activityInfo.name;
        } catch (Throwable e) {
            Log.e(TAG, "", e);
            activityName = LauncherActivity.class.getName();
        }
        Log.d(TAG, "activityName=" + activityName);
        // restart
        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setClassName(application, activityName);
        PendingIntent pi = PendingIntent.getActivity(application, 0, intent, PendingIntent.FLAG_ONE_SHOT);
        Calendar mCalendar = Calendar.getInstance();
        mCalendar.setTimeInMillis(System.currentTimeMillis());
        mCalendar.add(Calendar.SECOND, 1);
        AlarmManager alarm = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        alarm.set(AlarmManager.RTC_WAKEUP, mCalendar.getTimeInMillis(), pi);
    }

    /**
     * Returns the label from the PackageManager, or an empty string if the package cannot be
     * found. It is used inside the toast messages.
     */
    public String getApplicationLabel() {
        String applicationLabel = "";
        try {
            PackageManager packageManager = getApplicationContext().getPackageManager();
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(getPackageName(), 0);
            applicationLabel = (String) packageManager.getApplicationLabel(applicationInfo);
        } catch (PackageManager.NameNotFoundException e) {
            Log.w(TAG, e);
        }
        return applicationLabel;
    }

    /**
     * 返回最上层任务中正在运行的Activity数量。
     */
    public static int getRunningActivitys(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Only the first of at most 10 running tasks is read. The result is 0 when the list is
        // null or empty.
        List<ActivityManager.RunningTaskInfo> list = am.getRunningTasks(10);
        int count = 0;
        if (list != null && list.size() > 0) {
            ActivityManager.RunningTaskInfo cinfo = list.get(0);
            count = cinfo.numRunning;
        }
        return count;
    }
}
