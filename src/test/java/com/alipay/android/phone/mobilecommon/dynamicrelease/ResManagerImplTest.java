/*
 * Tests the resource cache manager on disk, network and startup cleanup. Each call answers through
 * an asynchronous callback, so await passes a callback that copies the results and counts down a
 * latch, failing after ten seconds; byVersion then picks one result by id and version for asserts
 * on its code, 0 being success. Each test uses its own named instance so their stored files don't
 * mix.
 */
package com.alipay.android.phone.mobilecommon.dynamicrelease;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

@RunWith(RobolectricTestRunner.class)
public class ResManagerImplTest {
    private Context context;
    private FileServer server;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        server = new FileServer();
    }

    @After
    public void tearDown() {
        server.close();
        // maxCacheSize is static, so the budget the cleanup test lowers is reset to 104857600
        // bytes for later tests.
        ResManagerImpl.maxCacheSize = 104857600L;
    }

    static List<ResManager.ResResult> await(Consumer<ResManager.ResResultsCallback> call) throws Exception {
        CountDownLatch done = new CountDownLatch(1);
        List<ResManager.ResResult> out = new ArrayList<ResManager.ResResult>();
        // The callback may run on another thread; the countDown and await pair makes the filled
        // list visible to the test thread afterwards.
        call.accept(results -> {
            for (Object result : results) {
                out.add((ResManager.ResResult) result);
            }
            done.countDown();
        });
        // A callback that never comes makes await return false and the test fail rather than hang.
        assertTrue(done.await(10, TimeUnit.SECONDS));
        return out;
    }

    static ResManager.ResResult byVersion(List<ResManager.ResResult> results, String id, String version) {
        for (ResManager.ResResult result : results) {
            // String.valueOf turns null into "null" on both sides, so a null requested version
            // matches a result whose version is null.
            if (result.id.equals(id) && String.valueOf(result.version).equals(String.valueOf(version))) {
                return result;
            }
        }
        throw new AssertionError("no result for " + id + "_" + version);
    }

    /**
     * Writes the content to id-version.src in the cache; the params carry only id, version and
     * that path.
     */
    private ResManager.ResPutParams put(String id, String version, String content) throws Exception {
        File source = new File(context.getCacheDir(), id + "-" + version + ".src");
        Files.write(source.toPath(), content.getBytes(StandardCharsets.UTF_8));
        ResManager.ResPutParams params = new ResManager.ResPutParams();
        params.id = id;
        params.version = version;
        params.path = source.getAbsolutePath();
        return params;
    }

    @Test
    public void putThenGetFromDiskGivesTheLatestVersionAndTheCodesOfWhatIsMissing() throws Exception {
        ResManagerImpl manager = ResManagerImpl.getInstance("disk_test");
        List<ResManager.ResResult> put = await(cb -> {
            try {
                // Rethrown unchecked because a Consumer lambda cannot throw checked exceptions.
                manager.putResToDisk(context, Arrays.asList(put("banner", "1", "one"), put("banner", "2", "two")), cb);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        assertEquals(0, byVersion(put, "banner", "1").code);
        assertEquals(0, byVersion(put, "banner", "2").code);

        // Four lookups: banner with no version, banner at absent version 3, an id never stored,
        // and an empty id.
        List<ResManager.ResResult> got = await(cb -> manager.getResFromDisk(Arrays.asList(
                new ResManager.ResGetParams("banner", null, null, null),
                new ResManager.ResGetParams("banner", "3", null, null),
                new ResManager.ResGetParams("logo", null, null, null),
                new ResManager.ResGetParams("", "1", null, null)), cb));
        // With no version asked, banner resolves to the newest stored one, 2, with content "two".
        ResManager.ResResult latest = byVersion(got, "banner", "2");
        assertEquals(0, latest.code);
        assertEquals("two", new String(Files.readAllBytes(new File(latest.path).toPath()), StandardCharsets.UTF_8));
        // The test expects 1 for a stored id lacking that version, 10 for an unknown id and 7 for
        // an empty id.
        assertEquals(1, byVersion(got, "banner", "3").code);
        assertEquals(10, byVersion(got, "logo", null).code);
        assertEquals(7, byVersion(got, "", "1").code);
    }

    @Test
    public void getFromNetKeepsOnlyDownloadsWhoseMd5Matches() throws Exception {
        ResManagerImpl manager = ResManagerImpl.getInstance("net_test");
        // Gives the manager's folder, files/dynamicrelease/res/net_test, 1000 total, free and
        // available blocks in Robolectric's StatFs.
        ShadowStatFs.registerStats(new File(context.getFilesDir(), "dynamicrelease/res/net_test"), 1000, 1000, 1000);
        byte[] body = "skin bytes".getBytes(StandardCharsets.UTF_8);
        String url = server.put("/res/skin_5", body);
        List<ResManager.ResResult> got = await(cb -> {
            try {
                // Four cases: a good download and MD5 (5), a wrong MD5 (6), a path the server
                // answers 404 (7), and no URL or MD5 (8).
                manager.getResFromNet(context, Arrays.asList(
                        new ResManager.ResGetParams("skin", "5", url, FileServer.md5(body)),
                        new ResManager.ResGetParams("skin", "6", url, "0123456789abcdef0123456789abcdef"),
                        new ResManager.ResGetParams("skin", "7", url.replace("skin_5", "missing"), FileServer.md5(body)),
                        new ResManager.ResGetParams("skin", "8", null, null)), cb);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        ResManager.ResResult ok = byVersion(got, "skin", "5");
        assertEquals(0, ok.code);
        assertArrayEquals(body, Files.readAllBytes(new File(ok.path).toPath()));
        // Expected codes: 2 for an MD5 mismatch, 3 for a failed download, 7 for missing
        // parameters.
        assertEquals(2, byVersion(got, "skin", "6").code);
        assertEquals(3, byVersion(got, "skin", "7").code);
        assertEquals(7, byVersion(got, "skin", "8").code);
        // The check looks beside the good file for skin_6 and skin_6_tmp, so a rejected download
        // must leave no file under either name.
        String dir = new File(ok.path).getParent();
        assertFalse(new File(dir, "skin_6").exists());
        assertFalse(new File(dir, "skin_6_tmp").exists());
    }

    @Test
    public void cleanOnStartDropsOlderVersionsOnlyUntilTheCacheIsBackUnderItsBudget() throws Exception {
        ResManagerImpl manager = ResManagerImpl.getInstance("clean_test");
        // Each body is 100 ASCII characters, so 100 bytes in UTF-8.
        char[] hundred = new char[100];
        Arrays.fill(hundred, 'x');
        String body = new String(hundred);
        List<ResManager.ResResult> put = await(cb -> {
            try {
                manager.putResToDisk(context, Arrays.asList(put("font", "1", body), put("font", "2", body),
                        put("icon", "1", body), put("icon", "2", body)), cb);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        File oldFont = new File(byVersion(put, "font", "1").path);
        File oldIcon = new File(byVersion(put, "icon", "1").path);
        // 400 bytes held, 80% of 450 is 360: dropping one older version is enough
        ResManagerImpl.maxCacheSize = 450L;
        manager.cleanDiskOnStart(context);
        // Cleanup runs asynchronously; waits up to 100 times 50 ms until an old version goes.
        for (int i = 0; i < 100 && oldFont.exists() && oldIcon.exists(); i++) {
            Thread.sleep(50);
        }
        // 300 ms more so a wrongful second deletion would have time to show.
        Thread.sleep(300);
        // Exactly one version-1 file is gone: one deletion brings 400 bytes to 300, under 360, so
        // the other stays.
        assertTrue(oldFont.exists() != oldIcon.exists());
        // Both version-2 files must survive.
        assertTrue(new File(byVersion(put, "font", "2").path).exists());
        assertTrue(new File(byVersion(put, "icon", "2").path).exists());
    }
}
