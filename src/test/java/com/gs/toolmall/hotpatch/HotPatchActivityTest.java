/*
 * Publishes a patch description to the gateway, with the file served by a local FileServer and its
 * MD5, then clicks the hot-patch screen's button. It then waits for the screen to record the
 * fetched patch in its hotpatch preferences. The test passes when the stored version is 3 and the
 * file at the stored path holds the same bytes as the published patch.
 */
package com.gs.toolmall.hotpatch;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.content.SharedPreferences;

import com.alipay.android.phone.mobilecommon.dynamicrelease.FileServer;
import com.alipay.mobileappcommon.biz.rpc.dynamic.model.wrapper.DynamicResourceBizType;
import com.alipay.mobileappcommon.biz.rpc.dynamic.model.wrapper.DynamicResourceInfo;
import com.alipay.mobileappcommon.biz.rpc.dynamic.model.wrapper.DynamicResourceItem;
import com.gs.toolmall.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;

import gateway.Gateway;

/** The hot-patch screen's button fetches the published patch and keeps it for the next start. */
@RunWith(RobolectricTestRunner.class)
public class HotPatchActivityTest {

    @Test
    public void theButtonFetchesThePublishedPatch() throws Exception {
        HotPatchActivity screen = Robolectric.buildActivity(HotPatchActivity.class).setup().get();
        byte[] patch = "patch classes".getBytes(StandardCharsets.UTF_8);
        // try-with-resources shuts the file server down after the checks.
        try (FileServer server = new FileServer()) {
            DynamicResourceItem item = new DynamicResourceItem();
            item.resId = "hotpatch";
            item.resVersion = "3";
            item.fileUrl = server.put("/hotpatch_3", patch);
            // The MD5 of the exact bytes is published, so the download can be checked against it.
            item.fileMD5 = FileServer.md5(patch);
            DynamicResourceInfo info = new DynamicResourceInfo();
            info.bizType = DynamicResourceBizType.BUNDLE;
            info.version = "1";
            info.item = new ArrayList<DynamicResourceItem>(Collections.singletonList(item));
            // Publishing under the key hotpatch makes this description the answer to the button's
            // request.
            Gateway.publish("hotpatch", info);

            screen.findViewById(R.id.require_hot_patch_btn).performClick();

            SharedPreferences stored = screen.getSharedPreferences("hotpatch", 0);
            // The fetch finishes on its own schedule, so the test polls up to 200 times at 50 ms,
            // about 10 s, until a path appears. If no path ever appears, the checks below fail.
            for (int i = 0; i < 200 && stored.getString("path", null) == null; i++) {
                Thread.sleep(50);
            }
            assertEquals("3", stored.getString("version", null));
            assertArrayEquals(patch, Files.readAllBytes(new File(stored.getString("path", null)).toPath()));
        }
    }
}
