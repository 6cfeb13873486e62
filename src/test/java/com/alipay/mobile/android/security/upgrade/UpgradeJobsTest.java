/*
 * Exercises the upgrade service under Robolectric along four paths: a version check through
 * checkUpdate, upgrade messages pushed through the long-link sync service, a silent pre-download
 * triggered by login, and update() running through the download service to either the installer
 * intent or a retry dialog. Dialogs are taken from ShadowDialog.getLatestDialog and their texts
 * read by view id, while await() pumps the main looper until a condition holds. The outcomes
 * depend on the versionName set in the package manager and on whether the downloaded bytes match
 * the announced MD5.
 */
package com.alipay.mobile.android.security.upgrade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alipay.mobile.android.security.upgrade.download.normal.UpgradeExternalDownloadIntentService;
import com.alipay.mobile.android.security.upgrade.service.UpdatePackageManager;
import com.alipay.mobile.android.security.upgrade.service.UpdateServices;
import com.alipay.mobile.android.security.upgrade.util.UpdateUtils;
import com.alipay.mobile.common.info.DeviceInfo;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.service.common.DiskCacheService;
import com.alipay.mobile.framework.service.common.RpcService;
import com.alipay.mobile.framework.service.common.TaskScheduleService;
import com.alipay.mobile.rome.longlinkservice.LongLinkSyncService;
import com.alipay.mobile.rome.longlinkservice.syncmodel.SyncMessage;
import com.alipay.mobileappcommon.biz.rpc.client.upgrade.ClientUpgradeFacade;
import com.alipay.mobileappcommon.biz.rpc.client.upgrade.model.ClientUpgradeRes;
import com.gs.toolmall.ShopTestSupport;
import com.gs.toolmall.upgrade.HostActivity;
import com.gs.toolmall.view.login.LoginActivity;
import com.gs.toolmall.view.login.LoginActivityTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.security.MessageDigest;
import java.util.concurrent.Callable;
import java.util.concurrent.ScheduledThreadPoolExecutor;

import server.ShopData;

@RunWith(RobolectricTestRunner.class)
public class UpgradeJobsTest {
    private Application app;
    private MicroApplicationContext context;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        context = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        Robolectric.buildActivity(HostActivity.class).setup();
        // the disk cache stand-in is one instance for the JVM: an optional version ignored in another test stays ignored
        ((DiskCacheService) context.findServiceByInterface(DiskCacheService.class.getName())).remove("about_ignore_update_version");
    }

    /**
     * Sets the installed versionName that the upgrade check reads, so the check runs from an older
     * version such as 0.8 or 0.9.
     */
    private void setAppVersion(String version) {
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = version;
    }

    /**
     * Polls at most 200 times, idling the main looper before each call and sleeping 50 ms after a
     * miss, about ten seconds in all. A value counts only when it is neither null nor
     * Boolean.FALSE, so the same helper waits for objects and for true conditions. It throws
     * AssertionError on timeout.
     */
    private static <T> T await(Callable<T> what) throws Exception {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            T value = what.call();
            if (value != null && !Boolean.FALSE.equals(value)) {
                return value;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("timed out");
    }

    private static Dialog awaitDialog() throws Exception {
        return await(new Callable<Dialog>() {
            public Dialog call() {
                return ShadowDialog.getLatestDialog();
            }
        });
    }

    /**
     * A missing view id ends in a NullPointerException here rather than an assertion failure.
     */
    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void checkUpdateShowsTheForcedDialogOnTheTopActivity() throws Exception {
        setAppVersion("0.8");
        UpdateServices updateServices = context.findServiceByInterface(UpdateServices.class.getName());
        // From version 0.8 the check ends in the forced dialog, recognisable by its hidden cancel
        // button.
        updateServices.checkUpdate("user-1");
        Dialog dialog = awaitDialog();
        assertEquals("发现新版本", text(dialog, R.id.update_title_tv));
        assertEquals("新版本已发布", text(dialog, R.id.update_msg_tv));
        assertEquals(View.GONE, dialog.findViewById(R.id.update_cancel_tv).getVisibility());
    }

    /** Pushes an MS-DUPGRADE upgrade-data message for version 2.0 (silent download allowed) through the long-link stand-in. */
    private void pushUpgrade(String fullMd5) {
        LongLinkSyncService sync = context.findServiceByInterface(LongLinkSyncService.class.getName());
        SyncMessage message = new SyncMessage();
        message.biz = "MS-DUPGRADE";
        message.id = "1";
        // The JSON is nested twice. The upgrade data is quoted as a string inside {type, data},
        // and that object is quoted again as the pl field of a one-element array. The utdid is
        // this device's id from DeviceInfo, and fullMd5 is the only value a test varies.
        message.msgData = "[{\"pl\":" + org.json.JSONObject.quote("{\"type\":\"upgrade-data\",\"data\":"
                + org.json.JSONObject.quote("{\"resultStatus\":202,\"downloadURL\":\"https://www.shop.example/download/toolmall.apk\","
                + "\"newestVersion\":\"2.0\",\"guideMemo\":\"修复若干问题\",\"fullMd5\":\"" + fullMd5 + "\",\"upgradeVersion\":\"2.0\","
                + "\"netType\":\"\",\"isWifi\":1,\"silentType\":1,\"utdid\":\"" + DeviceInfo.getInstance().getmDid() + "\",\"currentVersion\":\"1.0\"}") + "}") + "}]";
        sync.deliver(message);
    }

    @Test
    public void longLinkUpgradeMessageShowsTheNormalDialog() throws Exception {
        // An empty MD5 gives the normal dialog, with both a cancel and a confirm button.
        pushUpgrade("");
        Dialog dialog = awaitDialog();
        assertEquals("修复若干问题", text(dialog, R.id.update_msg_tv));
        assertEquals("以后再说", text(dialog, R.id.update_cancel_tv));
        assertEquals("立即更新", text(dialog, R.id.update_confirm_tv));
    }

    @Test
    public void aPackageAlreadyDownloadedGetsTheSilentInstallDialog() throws Exception {
        // Writes the bytes to the path the package manager uses for version 2.0 and announces
        // their MD5, so the upgrade finds the package already downloaded and offers install
        // instead of download.
        File apk = new File(UpdatePackageManager.getInstance().getUpgradeApkFilePath("2.0"));
        java.nio.file.Files.write(apk.toPath(), APK);
        pushUpgrade(md5(APK));
        Dialog dialog = awaitDialog();
        assertEquals("新版本已下载完成", text(dialog, R.id.update_title_tv));
        assertEquals("立即安装", text(dialog, R.id.update_confirm_tv));
    }

    @Test
    public void aMembersLoginPreDownloadsTheSilentUpgrade() throws Exception {
        ShopTestSupport.freshServer();
        // The announced MD5 is that of the server's release package, so the later download has to
        // produce exactly those bytes.
        pushUpgrade(md5(ShopData.get().releasePackage));
        // Waiting for the dialog confirms the pushed message was handled before login starts.
        awaitDialog();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(com.gs.toolmall.R.id.edittext_phone)).setText(ShopData.SEED_MOBILE);
        ((EditText) login.findViewById(com.gs.toolmall.R.id.edittext_password)).setText(ShopData.SEED_PASSWORD);
        ((EditText) login.findViewById(com.gs.toolmall.R.id.edittext_captcha)).setText(LoginActivityTest.shownCaptcha());
        login.btnLoginClick(null);
        ShopTestSupport.waitFor(login::isFinishing);

        // the login's check is due two minutes later: run it now
        ScheduledThreadPoolExecutor scheduler = (ScheduledThreadPoolExecutor) ((TaskScheduleService) context
                .findServiceByInterface(TaskScheduleService.class.getName())).acquireScheduledExecutor();
        // Takes the first queued task, the login's delayed check, and removes it so it will not
        // run a second time. It is then run at once, which relies on that check being first in the
        // queue.
        Runnable check = scheduler.getQueue().iterator().next();
        scheduler.remove(check);
        check.run();
        final File apk = new File(UpdatePackageManager.getInstance().getUpgradeApkFilePath("2.0"));
        // Waits until the file exists with the release package's MD5. A partly written file fails
        // the comparison, so the loop keeps waiting.
        await(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                return apk.exists() && md5(ShopData.get().releasePackage).equals(md5(java.nio.file.Files.readAllBytes(apk.toPath())));
            }
        });
    }

    /**
     * Lowercase hex of the MD5 digest, two characters per byte; a byte 0x0a becomes "0a".
     */
    private static String md5(byte[] data) throws Exception {
        StringBuilder md5 = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
            md5.append(String.format("%02x", b));
        }
        return md5.toString();
    }

    /**
     * Bytes written as an already downloaded package; their MD5 is what the test announces.
     */
    private static final byte[] APK = "toolmall apk 2.0".getBytes(java.nio.charset.StandardCharsets.UTF_8);

    /** Asks the gateway as the app's check does, turns the MD5 check on and runs update() with its URL through the download. */
    private void updateAndDownload(boolean announcedMd5) throws Exception {
        ShopTestSupport.freshServer();
        setAppVersion("0.9");
        // Asks versionUpdateCheck through the RPC proxy with the request the app builds, to learn
        // the download URL, version and MD5 the server announces.
        ClientUpgradeRes res = ((RpcService) context.findServiceByInterface(RpcService.class.getName()))
                .getRpcProxy(ClientUpgradeFacade.class).versionUpdateCheck(UpdateUtils.buildClientUpgradeReq());
        app.getSharedPreferences("config_service", Context.MODE_PRIVATE).edit().putString("UPDATE_CHECK_MD5", "YES").commit();

        UpdateServices updateServices = context.findServiceByInterface(UpdateServices.class.getName());
        Bundle bundle = new Bundle();
        bundle.putString("update_version", res.upgradeVersion);
        // With announcedMd5 false, a fixed 32-hex-digit string is passed instead, which does not
        // match the downloaded bytes.
        updateServices.update(res.downloadURL, announcedMd5 ? res.fullMd5 : "0123456789abcdef0123456789abcdef", false, bundle);

        // update() starts the download service instead of downloading in place. Robolectric
        // records that start, and the service is then created and given one start command so the
        // download actually runs.
        Intent download = await(new Callable<Intent>() {
            public Intent call() {
                return shadowOf(app).getNextStartedService();
            }
        });
        assertEquals(UpgradeExternalDownloadIntentService.class.getName(), download.getComponent().getClassName());
        Robolectric.buildService(UpgradeExternalDownloadIntentService.class, download).create().startCommand(0, 1);
    }

    @Test
    public void updateDownloadsTheApkChecksItsMd5AndHandsItToTheInstaller() throws Exception {
        updateAndDownload(true);
        Intent install = await(new Callable<Intent>() {
            public Intent call() {
                return shadowOf(app).getNextStartedActivity();
            }
        });
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        File file = new File(install.getData().getPath());
        // The installer gets ACTION_VIEW with the package-archive type, pointing at the downloaded
        // file whose name ends in _1.0.apk and whose bytes equal the release package.
        assertTrue(file.getName().endsWith("_1.0.apk"));
        assertTrue(java.util.Arrays.equals(ShopData.get().releasePackage, java.nio.file.Files.readAllBytes(file.toPath())));
    }

    @Test
    public void aDownloadWithAnotherMd5IsNotInstalledAndOffersARetry() throws Exception {
        updateAndDownload(false);
        Dialog dialog = awaitDialog();
        assertEquals("下载失败", text(dialog, R.id.update_title_tv));
        assertEquals("重新下载", text(dialog, R.id.update_confirm_tv));
        // When the MD5 differs, no installer activity is started and the retry dialog appears
        // instead.
        assertEquals(null, shadowOf(app).getNextStartedActivity());
    }
}
