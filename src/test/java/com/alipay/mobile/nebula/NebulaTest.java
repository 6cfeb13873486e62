/*
 * Covers three parts of the H5 container support: H5ScreenUtil following screen-off and screen-on
 * broadcasts, H5CustomDialog's title, choice rows and buttons, and a receiver that forwards app
 * pause and resume broadcasts to the top H5 page's bridge. For the last part, TopPageH5Service is
 * registered through H5MetaInfo, and every event its page bridge sends is recorded in SENT.
 */
package com.alipay.mobile.nebula;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.alipay.mobile.framework.BaseMetaInfo;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.service.ext.ExternalService;
import com.alipay.mobile.h5container.api.H5Bridge;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.h5container.service.H5Service;
import com.alipay.mobile.nebula.util.H5ScreenUtil;
import com.alipay.mobile.nebula.view.H5CustomDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NebulaTest {
    /**
     * Static so the bridge inside the service, which is instantiated from its class name, can
     * reach it. The pause/resume test clears it before broadcasting.
     */
    static final List<String> SENT = new ArrayList<String>();

    /** An H5 container with one page on top that records what its bridge sends to the web. */
    public static class TopPageH5Service extends ExternalService implements H5Service {
        protected void onCreate(Bundle params) {
        }

        protected void onDestroy(Bundle params) {
        }

        /**
         * Returns a new page on each call. Its bridge ignores data and callback and records only
         * the event name.
         */
        public H5Page getTopH5Page() {
            return new H5Page() {
                public H5Bridge getBridge() {
                    return (event, data, callback) -> SENT.add(event);
                }
            };
        }
    }

    static class H5MetaInfo extends BaseMetaInfo {
        H5MetaInfo() {
            // Maps the H5Service interface name to the test service's class name, so a lookup by
            // interface yields TopPageH5Service.
            services.put(H5Service.class.getName(), TopPageH5Service.class.getName());
        }
    }

    @Test
    public void screenUtilReportsScreenOffAndOn() {
        Application app = RuntimeEnvironment.getApplication();
        H5ScreenUtil util = H5ScreenUtil.getInstance();
        List<Integer> changes = new ArrayList<Integer>();
        // The listener gets each new mode, so after screen-off then screen-on it has seen the two
        // modes in that order.
        util.addListener(changes::add);

        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        // Idling the main looper lets the receiver handle the broadcast before the mode is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(H5ScreenUtil.SCREEN_OFF, util.getScreenMode());
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(H5ScreenUtil.SCREEN_ON, util.getScreenMode());
        assertEquals(Arrays.asList(H5ScreenUtil.SCREEN_OFF, H5ScreenUtil.SCREEN_ON), changes);
    }

    @Test
    public void customDialogShowsItsChoicesAndReportsTheOnePickedAndTheButtons() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        H5CustomDialog dialog = new H5CustomDialog(activity);
        H5CustomDialog.MenuItem camera = new H5CustomDialog.MenuItem();
        camera.mItemId = 7;
        camera.mItemText = "拍照";
        H5CustomDialog.MenuItem album = new H5CustomDialog.MenuItem();
        album.mItemId = 8;
        album.mItemText = "相册";
        List<Integer> picked = new ArrayList<Integer>();
        List<Integer> buttons = new ArrayList<Integer>();
        dialog.showDialog("选择图片", Arrays.asList(camera, album), picked::add, null, "确定", "取消",
                (d, which) -> buttons.add(which), true, true);

        assertTrue(dialog.isShowing());
        assertEquals("选择图片", ((TextView) dialog.findViewById(R.id.h5_menu_title)).getText().toString());
        // The rows sit two ViewGroups below h5_menu_item_layout. For the two items there are three
        // children, with the second item at index 2.
        ViewGroup rows = (ViewGroup) ((ViewGroup) ((ViewGroup) dialog.findViewById(R.id.h5_menu_item_layout)).getChildAt(0)).getChildAt(0);
        assertEquals(3, rows.getChildCount());
        assertEquals("相册", ((TextView) rows.getChildAt(2)).getText().toString());
        Button left = (Button) dialog.findViewById(R.id.h5_menu_btn_left);
        assertEquals(View.VISIBLE, left.getVisibility());
        left.performClick();
        ((Button) dialog.findViewById(R.id.h5_menu_btn_right)).performClick();
        // The left button reports BUTTON_POSITIVE and the right one BUTTON_NEGATIVE, both to the
        // same listener.
        assertEquals(Arrays.asList(DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE), buttons);

        // Clicking a row passes that item's mItemId (8 for the second item) to the item listener
        // and dismisses the dialog.
        rows.getChildAt(2).performClick();
        assertEquals(Arrays.asList(8), picked);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void appReceiverSendsPauseAndResumeToTheTopPage() {
        Application app = RuntimeEnvironment.getApplication();
        // After registration, a lookup of H5Service by interface name finds the test service. SENT
        // is cleared afterwards so only this test's events are compared.
        LauncherApplicationAgent.getInstance().getMicroApplicationContext().register(new H5MetaInfo());
        SENT.clear();

        // Both broadcasts are limited to the app's own package. The looper is idled after each one
        // so the first event is handled before the second is sent.
        app.sendBroadcast(new Intent("com.alipay.mobile.framework.USERLEAVEHINT").setPackage(app.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
        app.sendBroadcast(new Intent("com.alipay.mobile.framework.BROUGHT_TO_FOREGROUND").setPackage(app.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Arrays.asList("appPause", "appResume"), SENT);
    }
}
