/*
 * Runs dynamic release end to end on Robolectric. Gateway.publish makes a release visible to
 * ResourceRpcHelper, which the test expects to list only items newer than the versions the client
 * reports. ResourceFetcher turns items into local files by download, by decoding inline Base64 or
 * by applying a zip diff to an installed bundle. The hot-patch trigger is expected to store the
 * path and version of its patch in the hotpatch shared preferences.
 */
package com.alipay.android.phone.mobilecommon.dynamicrelease;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.alipay.android.phone.mobilecommon.dynamicrelease.aidl.DynamicReleaseEntity;
import com.alipay.android.phone.mobilecommon.dynamicrelease.processor.resource.ResourceFetcher;
import com.alipay.android.phone.mobilecommon.dynamicrelease.util.ResourceRpcHelper;
import com.alipay.mobile.quinox.LauncherApplication;
import com.alipay.mobile.quinox.bundle.bytedata.ByteDataBundleOperator;
import com.alipay.mobileappcommon.biz.rpc.dynamic.model.wrapper.DynamicResourceBizType;
import com.alipay.mobileappcommon.biz.rpc.dynamic.model.wrapper.DynamicResourceIdv;
import com.alipay.mobileappcommon.biz.rpc.dynamic.model.wrapper.DynamicResourceInfo;
import com.alipay.mobileappcommon.biz.rpc.dynamic.model.wrapper.DynamicResourceItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import gateway.Gateway;

@RunWith(RobolectricTestRunner.class)
public class DynamicReleaseTest {
    private Context context;
    /**
     * A fresh server per test, started in setUp and stopped in tearDown, so paths put in one test
     * serve only that test.
     */
    private FileServer server;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        server = new FileServer();
    }

    @After
    public void tearDown() {
        server.close();
    }

    /**
     * Sets only id and version; each caller fills in URL, inline content, diff or MD5 as its case
     * needs.
     */
    private static DynamicResourceItem item(String id, String version) {
        DynamicResourceItem item = new DynamicResourceItem();
        item.resId = id;
        item.resVersion = version;
        return item;
    }

    /**
     * The items go into a new ArrayList rather than the fixed-size Arrays.asList view.
     */
    private static DynamicResourceInfo release(DynamicResourceBizType type, String version, DynamicResourceItem... items) {
        DynamicResourceInfo info = new DynamicResourceInfo();
        info.bizType = type;
        info.version = version;
        info.item = new ArrayList<DynamicResourceItem>(Arrays.asList(items));
        return info;
    }

    /**
     * Arguments alternate entry name and text, so the count must be even: an odd one throws
     * ArrayIndexOutOfBoundsException at the last name. zip("a.txt", "old", "b.txt", "keep") makes
     * two entries with UTF-8 bodies.
     */
    private static byte[] zip(String... namesAndContents) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // Closing the stream writes the zip's central directory, so toByteArray has to come after
        // the try block or the archive is incomplete.
        try (ZipOutputStream out = new ZipOutputStream(bytes)) {
            for (int i = 0; i < namesAndContents.length; i += 2) {
                out.putNextEntry(new ZipEntry(namesAndContents[i]));
                out.write(namesAndContents[i + 1].getBytes(StandardCharsets.UTF_8));
                out.closeEntry();
            }
        }
        return bytes.toByteArray();
    }

    @Test
    public void resourceRpcListsTheNewerItemsTheGatewayHolds() {
        DynamicResourceItem logo = item("logo", "2");
        logo.fileUrl = "https://cdn.shop.example/logo_2";
        // This MD5 is only copied through to the result and compared as a string, so it matches no
        // file.
        logo.fileMD5 = "00112233445566778899aabbccddeeff";
        Gateway.publish("rpc_biz", release(null, "1", logo));

        // The client reports logo at version 1, below the published 2, so the one item returns
        // with the published URL and MD5.
        List<ResManager.ResGetParams> newer = ResourceRpcHelper.fetchResources(context, "rpc_biz",
                Collections.singletonList(new DynamicResourceIdv("logo", "1")));
        assertEquals(1, newer.size());
        assertEquals("logo", newer.get(0).id);
        assertEquals("2", newer.get(0).version);
        assertEquals(logo.fileUrl, newer.get(0).url);
        assertEquals(logo.fileMD5, newer.get(0).md5);

        // Reporting the published version itself yields nothing: only strictly newer items are
        // listed.
        assertTrue(ResourceRpcHelper.fetchResources(context, "rpc_biz",
                Collections.singletonList(new DynamicResourceIdv("logo", "2"))).isEmpty());
    }

    /** Installs the bundle (entries a.txt "old", b.txt "keep"); its item of that version is a diff that makes a.txt "new". */
    private DynamicResourceItem installedBundleAndItsDiff(String name, String version) throws Exception {
        File installed = new File(context.getCacheDir(), name + ".jar");
        Files.write(installed.toPath(), zip("a.txt", "old", "b.txt", "keep"));
        LauncherApplication.getInstance().getBundleManager().updateBundles(
                Collections.singletonList(installed.getAbsolutePath()), null, new HashSet<String>(), false);
        // The diff is itself a zip holding only the changed entry; b.txt has to come from the
        // installed bundle, which assertPatched checks.
        byte[] diff = zip("a.txt", "new");
        DynamicResourceItem patched = item(name, version);
        // The diff travels inline as Base64, with the MD5 of its raw bytes for checking.
        patched.diffContent = Base64.encodeToString(diff, Base64.DEFAULT);
        patched.diffMD5 = FileServer.md5(diff);
        patched.fileMD5 = "ffffffffffffffffffffffffffffffff";
        // Filled in only when Robolectric leaves nativeLibraryDir null, pointing it at a private
        // lib directory so code reading it gets a real path.
        if (context.getApplicationInfo().nativeLibraryDir == null) {
            context.getApplicationInfo().nativeLibraryDir = context.getDir("lib", 0).getAbsolutePath();
        }
        return patched;
    }

    /**
     * Requires a.txt replaced by the diff's "new" and b.txt carried over as "keep"; a missing
     * entry makes getEntry return null and getInputStream throw.
     */
    private static void assertPatched(String bundle) throws Exception {
        try (ZipFile result = new ZipFile(bundle)) {
            assertEquals("new", new String(result.getInputStream(result.getEntry("a.txt")).readAllBytes(), StandardCharsets.UTF_8));
            assertEquals("keep", new String(result.getInputStream(result.getEntry("b.txt")).readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    @Test
    public void fetcherWritesDownloadedBase64AndPatchedFiles() throws Exception {
        byte[] full = "full file".getBytes(StandardCharsets.UTF_8);
        DynamicResourceItem downloaded = item("splash", "3");
        downloaded.fileUrl = server.put("/splash_3", full);
        downloaded.fileMD5 = FileServer.md5(full);

        byte[] inline = "inline file".getBytes(StandardCharsets.UTF_8);
        DynamicResourceItem base64 = item("theme", "4");
        base64.fileContent = Base64.encodeToString(inline, Base64.DEFAULT);
        // Upper-casing the digest means the test expects the MD5 check to ignore case.
        base64.fileMD5 = FileServer.md5(inline).toUpperCase();

        DynamicResourceItem patched = installedBundleAndItsDiff("mall-bundle", "5");

        // One item per way of getting a file: download, inline Base64 and diff against the
        // installed bundle; the asserts expect entities in the order the items are passed.
        List<DynamicReleaseEntity> entities = new ResourceFetcher(context).fetchResources(
                release(DynamicResourceBizType.BUNDLE, "1.0", downloaded, base64, patched),
                Arrays.asList(downloaded, base64, patched), null);

        assertEquals(3, entities.size());
        assertArrayEquals(full, Files.readAllBytes(new File(entities.get(0).location).toPath()));
        assertArrayEquals(inline, Files.readAllBytes(new File(entities.get(1).location).toPath()));
        assertEquals("mall-bundle", entities.get(2).resId);
        assertPatched(entities.get(2).location);
    }

    @Test
    public void aDiffOverADamagedInstalledBundleMakesNoBundle() throws Exception {
        DynamicResourceItem patched = installedBundleAndItsDiff("damaged-bundle", "8");
        // Finds where the bundle manager placed the installed bundle by looking its name up in the
        // plugins directory's config.
        File installed = new File(new ByteDataBundleOperator(context.getDir("plugins", Context.MODE_PRIVATE))
                .getBundleLocationFromCfg("damaged-bundle", null));
        // Cutting the file to its first 40 bytes leaves no readable zip, so applying the diff
        // cannot succeed.
        Files.write(installed.toPath(), Arrays.copyOf(Files.readAllBytes(installed.toPath()), 40));

        List<DynamicReleaseEntity> entities = new ResourceFetcher(context).fetchResources(
                release(DynamicResourceBizType.BUNDLE, "1.0", patched), Collections.singletonList(patched), null);
        // A failed patch yields no entity at all rather than one pointing at a broken file.
        assertTrue(entities.isEmpty());
    }

    @Test
    public void hotPatchStoresTheNewestPublishedPatchForTheNextStart() throws Exception {
        // release 7 is a diff of the installed patch bundle; release 6, a whole file, is published after it
        Gateway.publish("hotpatch", release(DynamicResourceBizType.BUNDLE, "1", installedBundleAndItsDiff("hotpatch", "7")));
        byte[] patch = "patch classes".getBytes(StandardCharsets.UTF_8);
        DynamicResourceItem older = item("hotpatch", "6");
        older.fileUrl = server.put("/hotpatch_6", patch);
        older.fileMD5 = FileServer.md5(patch);
        Gateway.publish("hotpatch", release(DynamicResourceBizType.BUNDLE, "1", older));

        // Starts the hot-patch release, which the polling below shows finishes after this call
        // returns.
        HotPatchUtils.trigDynamicRelease(context, true);

        SharedPreferences stored = context.getSharedPreferences("hotpatch", 0);
        // Polls up to 200 times 50 ms, about 10 seconds, until a path is stored.
        for (int i = 0; i < 200 && stored.getString("path", null) == null; i++) {
            Thread.sleep(50);
        }
        // Version 7, the diffed bundle, must be stored even though version 6 was published later.
        assertEquals("7", stored.getString("version", null));
        assertPatched(stored.getString("path", null));
    }
}
