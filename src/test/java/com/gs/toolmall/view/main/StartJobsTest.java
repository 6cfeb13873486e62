/*
 * Exercises MainActivity's start-up work from the launcher intent: tab switching, the cart badge,
 * permission answers, activation and update checks, statistics and the heartbeat, the guide and
 * splash mask, sharing, and the debug network log. setUp resets ShopData and logs in the seeded
 * member before each test, so every test starts with that member's one-line cart. launch() then
 * runs a fresh activity through create, start and resume. The helpers read Robolectric shadows:
 * answerPermissions replies to the last permission request, started empties the queue of started
 * activities, and assertTabShown checks which fragment in R.id.content is visible. Asynchronous
 * server work is awaited with ShopTestSupport.waitFor or by idling the main looper.
 */
package com.gs.toolmall.view.main;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.gs.toolmall.R;
import com.gs.toolmall.ShopTestSupport;
import com.gs.toolmall.dao.DaoManager;
import com.gs.toolmall.heartbeat.HeartbeatService;
import com.gs.toolmall.log.GsLog;
import com.gs.toolmall.model.NetLogsEntity;
import com.gs.toolmall.model.NetLogsEntityDao;
import com.gs.toolmall.model.Session;
import com.gs.toolmall.third.roolviewpager.RollPagerView;
import com.gs.toolmall.util.AppSettingUtil;
import com.gs.toolmall.view.gallery.GuidePagesActivity;
import com.gs.toolmall.view.logs.NetLogsActivity;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.security.Permission;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import gateway.LogGateway;

import server.Cart;
import server.Reply;
import server.ShopData;
import server.ShopServer;

/** The start-up jobs of the tab shell, each from the launcher intent, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class StartJobsTest {
    private Application app;
    /**
     * Its cartId and uid index the seeded member's records in ShopData.
     */
    private Session session;

    @Before
    public void setUp() throws Exception {
        ShopTestSupport.freshServer();
        session = ShopTestSupport.loginSeededMember();
        app = RuntimeEnvironment.getApplication();
    }

    /**
     * The intent comes from the package manager's launcher entry, matching a real cold start.
     */
    private ActivityController<MainActivity> launch() {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return Robolectric.buildActivity(MainActivity.class, launch).setup();
    }

    /** Answers MainActivity's runtime permission request (phone state and storage). */
    private void answerPermissions(MainActivity activity, int result) {
        // Robolectric records the request instead of showing a system dialog; a null here means
        // the activity never asked.
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        assertNotNull(asked);
        // The grant is applied only on GRANTED, so later permission checks agree with the reply;
        // on a denial the permissions stay ungranted.
        if (result == PackageManager.PERMISSION_GRANTED) {
            shadowOf(app).grantPermissions(asked.requestedPermissions);
        }
        // Every permission gets the same result; for example, two permissions denied gives {-1,
        // -1}.
        int[] results = new int[asked.requestedPermissions.length];
        java.util.Arrays.fill(results, result);
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, results);
    }

    /** The classes of the activities that the activity started. */
    private static List<String> started(android.app.Activity activity) {
        List<String> names = new ArrayList<>();
        // getNextStartedActivity removes each intent it returns, so a call to started empties the
        // queue, and later calls see only newer starts. An implicit intent has no component and is
        // listed by its action.
        for (Intent next; (next = shadowOf(activity).getNextStartedActivity()) != null; ) {
            names.add(next.getComponent() == null ? next.getAction() : next.getComponent().getClassName());
        }
        return names;
    }

    private static String toastText() {
        // Reads the text from the latest toast's custom view; this fails if no toast has been
        // shown.
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.text)).getText().toString();
    }

    /** The fragment of tab i (added home, category, 猫工推荐, cart, my) alone is shown. */
    private static void assertTabShown(MainActivity activity, int tab) {
        // Only fragments hosted in R.id.content are counted, so fragments placed elsewhere do not
        // change the count.
        List<Fragment> fragments = new ArrayList<>();
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment.getId() == R.id.content) {
                fragments.add(fragment);
            }
        }
        // The list order is taken as tab order; a recreated activity that added a second set of
        // tabs would fail this count.
        assertEquals(5, fragments.size());
        for (int i = 0; i < fragments.size(); i++) {
            // Exactly one fragment may be visible; for example, with tab 3 the fragments at
            // indexes 0, 1, 2 and 4 must be hidden.
            assertEquals("tab " + i, i != tab, fragments.get(i).isHidden());
        }
    }

    /** The five tabs switch, the badge follows the server's cart, extras pick the tab, back twice exits. */
    @Test
    public void tabShellSwitchesTabsFollowsTheCartAndExitsOnTheSecondBack() throws Exception {
        ActivityController<MainActivity> controller = launch();
        MainActivity activity = controller.get();
        TextView badge = activity.findViewById(R.id.cart_num);
        ShopTestSupport.waitFor(() -> badge.getVisibility() == View.VISIBLE);
        // The seeded cart has one line, so the badge starts at "1".
        assertEquals("1", badge.getText().toString());
        assertTabShown(activity, 0);

        int[] labels = {R.id.text_toolbar_home, R.id.text_toolbar_category, R.id.text_toolbar_bida,
                R.id.text_toolbar_cart, R.id.text_toolbar_my};
        // Each tab is visited once, ending back on home; the click goes to each label's parent
        // rather than to the label.
        for (int tab : new int[]{1, 2, 3, 4, 0}) {
            TextView label = activity.findViewById(labels[tab]);
            ((View) label.getParent()).performClick();
            // Idling commits the fragment show and hide before the check.
            shadowOf(Looper.getMainLooper()).idle();
            assertTabShown(activity, tab);
            // The selected tab's label takes the toolbar_press colour.
            assertEquals(activity.getResources().getColor(R.color.toolbar_press), label.getCurrentTextColor());
        }

        // A second product lands in the member's cart elsewhere; coming back to the app shows it.
        Cart cart = ShopData.get().carts.get(session.cartId);
        Cart.Item item = new Cart.Item();
        item.id = ShopData.get().nextId();
        // The product is picked from those not already in the cart, so a new line is added instead
        // of raising an existing quantity, and the count goes from 1 to 2.
        item.product = ShopData.get().catalog.products.values().stream()
                .filter(p -> cart.items.stream().noneMatch(i -> i.product == p)).findFirst().get();
        item.quantity = 2;
        cart.items.add(item);
        // Pausing and resuming makes the activity fetch the cart again, which is how the badge
        // picks up the change made on the server.
        controller.pause().resume();
        ShopTestSupport.waitFor(() -> "2".equals(badge.getText().toString()));
        assertEquals("2", badge.getText().toString());

        // The cartfragment extra on a new intent selects the cart tab, index 3.
        controller.newIntent(new Intent(app, MainActivity.class).putExtra("cartfragment", true));
        shadowOf(Looper.getMainLooper()).idle();
        assertTabShown(activity, 3);
        controller.newIntent(new Intent(app, MainActivity.class).putExtra("index", 2));
        shadowOf(Looper.getMainLooper()).idle();
        assertTabShown(activity, 2);
        // An index extra is also honoured in the intent that creates the activity, not only on
        // newIntent.
        MainActivity fromPush = Robolectric.buildActivity(MainActivity.class,
                new Intent(app, MainActivity.class).putExtra("index", 4)).setup().get();
        assertTabShown(fromPush, 4);

        // The first back is consumed: it shows the toast and leaves the activity running.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals("再按一次退出APP", toastText());
        assertFalse(activity.isFinishing());
        // The security manager allows everything except System.exit, which it turns into an
        // exception carrying the exit status.
        SecurityManager noExit = new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        };
        String exit = null;
        System.setSecurityManager(noExit);
        try {
            activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        } catch (SecurityException exited) {
            exit = exited.getMessage();
        } finally {
            // The security manager is removed in finally, so no later code runs under it.
            System.setSecurityManager(null);
        }
        // Since exit threw, isFinishing and wasKilled being true show that finish and the process
        // kill both ran before System.exit(0).
        assertEquals("exit 0", exit);
        assertTrue(activity.isFinishing());
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }

    /** A recreated main screen (a rotation) keeps its five tabs, and its restored cart tab still reports to the badge. */
    @Test
    public void aRecreatedMainScreenKeepsItsFiveTabsAndItsCartStillUpdatesTheBadge() throws Exception {
        ActivityController<MainActivity> controller = launch();
        TextView before = controller.get().findViewById(R.id.cart_num);
        // The test waits for the first cart fetch to finish before recreating, so no request from
        // the old activity is still pending.
        ShopTestSupport.waitFor(() -> before.getVisibility() == View.VISIBLE);
        // recreate destroys the activity and rebuilds it, restoring its fragments from saved
        // state.
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        MainActivity activity = controller.get();
        assertTabShown(activity, 0);
        // The badge must be looked up again, since the recreated activity has new views.
        TextView badge = activity.findViewById(R.id.cart_num);
        ShopTestSupport.waitFor(() -> badge.getVisibility() == View.VISIBLE);

        ((View) activity.findViewById(R.id.text_toolbar_cart).getParent()).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTabShown(activity, 3);
        TextView settle = activity.findViewById(R.id.settle);
        // The restored cart tab shows its one line in the settle button's text.
        ShopTestSupport.waitFor(() -> settle.isShown() && "结算(1)".equals(settle.getText().toString()));
        activity.findViewById(R.id.tv_delete).performClick();
        // Deleting asks for confirmation; the dialog's positive button empties the server's cart.
        ShadowDialog.getLatestDialog().findViewById(R.id.positive).performClick();
        // The badge hides once the cart is empty, which shows that the restored cart fragment
        // reports to the new activity rather than the old one.
        ShopTestSupport.waitFor(() -> badge.getVisibility() == View.GONE);
        assertTrue(ShopData.get().carts.get(session.cartId).items.isEmpty());
        assertEquals(View.GONE, badge.getVisibility());
    }

    /** Permissions refused for good: the alert lists them; no activation, no update check. */
    @Test
    public void refusedPermissionsAreListedAndNothingIsReported() throws Exception {
        MainActivity activity = launch().get();
        // Denying every requested permission takes the refused path.
        answerPermissions(activity, PackageManager.PERMISSION_DENIED);
        shadowOf(Looper.getMainLooper()).idle();

        Dialog alert = ShadowDialog.getLatestDialog();
        assertTrue(alert.isShowing());
        assertEquals("授权提醒", ((TextView) alert.findViewById(R.id.dialog_title)).getText().toString());
        String message = ((TextView) alert.findViewById(R.id.dialog_message)).getText().toString();
        // Each refused permission's name appears in the message.
        assertTrue(message.contains(Manifest.permission.READ_PHONE_STATE));
        assertTrue(message.contains(Manifest.permission.WRITE_EXTERNAL_STORAGE));
        // The start's own requests (the cart) have answered; no activation came with them.
        TextView badge = activity.findViewById(R.id.cart_num);
        // The test waits for the cart answer first, so the start's requests have been answered
        // before it checks that there is no activation.
        ShopTestSupport.waitFor(() -> badge.getVisibility() == View.VISIBLE);
        assertTrue(ShopData.get().activations.isEmpty());
    }

    /**
     * Granted permissions report the activation, and the server's own version shows no update; tab
     * pages reach collect/*.do, a refused one again with the heartbeat; the tab switches' behaviour events reach
     * the log gateway when the My tab opens.
     */
    @Test
    public void grantedStartReportsTheActivationAndTabPagesReachTheStatistics() throws Exception {
        // Earlier tests' events, still in the logging SDK's buffer, go first: the gateway's log starts empty.
        GsLog.uploadLog(app);
        // Clearing after the upload leaves only this test's records in the gateway.
        LogGateway.RECORDS.clear();
        AtomicInteger refused = new AtomicInteger();
        // The collector refuses the category page for now (an exact route goes before collect/*).
        ShopServer.route("/app/collect/category.do", call -> {
            refused.incrementAndGet();
            return Reply.fail("统计服务繁忙");
        });
        MainActivity activity = launch().get();
        answerPermissions(activity, PackageManager.PERMISSION_GRANTED);
        // The activation is sent only after the grant, so the test waits for the server to record
        // it.
        ShopTestSupport.waitFor(() -> !ShopData.get().activations.isEmpty());
        Map<String, Object> activation = ShopData.get().activations.values().iterator().next();
        // A count of 1 marks this as the first activation reported.
        assertEquals(1, activation.get("count"));
        assertEquals("android", activation.get("source"));
        assertEquals(AppSettingUtil.getAppVersion(activity), activation.get("androidAppVersion"));

        // The installed version is the server's newest: no update dialog.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        // instanceof is false for a null dialog as well, so the check also passes when no dialog
        // was shown.
        assertFalse(ShadowDialog.getLatestDialog() instanceof UpdateDialog);

        ((View) activity.findViewById(R.id.text_toolbar_category).getParent()).performClick();
        // Leaving the category tab for home makes the app send the category page report, which the
        // route above refuses.
        shadowOf(Looper.getMainLooper()).idle();
        ((View) activity.findViewById(R.id.text_toolbar_home).getParent()).performClick();
        try {
            ShopTestSupport.waitFor(() -> refused.get() > 0);
        } finally {
            // The route is reset to null in finally, so the resend below goes to the general
            // collect handler and the override does not outlast the test.
            ShopServer.route("/app/collect/category.do", null);
        }
        assertEquals(1, refused.get());
        // The refused report was not stored.
        assertFalse(ShopData.get().traces.stream().anyMatch(t -> "分类".equals(t.get("pagename"))));

        // Each beat (every 5 minutes) sends the refused page again.
        Robolectric.buildService(HeartbeatService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        ShopTestSupport.waitFor(() -> {
            // Each poll advances looper time by five minutes, so one beat can fire per poll.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5));
            return ShopData.get().traces.stream().anyMatch(t -> "分类".equals(t.get("pagename")));
        });
        Map<String, Object> page = ShopData.get().traces.stream().filter(t -> "分类".equals(t.get("pagename"))).findFirst().get();
        assertEquals("category", page.get("collect"));
        assertEquals(session.uid, page.get("uid"));

        ((View) activity.findViewById(R.id.text_toolbar_my).getParent()).performClick();
        String device = AppSettingUtil.getDeviceId(activity);
        List<String> events = new ArrayList<>();
        List<String> users = new ArrayList<>();
        // Only records tagged with the shopapp seed are behaviour events; param1 holds the
        // fragment name and userId the tagged user.
        for (Map<String, String> record : LogGateway.RECORDS) {
            if ("shopapp".equals(record.get("seedID"))) {
                events.add(record.get("param1"));
                users.add(record.get("userId"));
            }
        }
        // Four events in click order: the start's home tab, then category, home and my.
        assertEquals(List.of("home fragment", "category fragment", "home fragment", "my fragment"), events);
        // (the start shows the home tab before GsLog.initUser tags the log with the device)
        assertEquals(Collections.nCopies(3, device), users.subList(1, 4));
        // The login event carries the device ID as its parameter.
        assertTrue(LogGateway.RECORDS.stream().anyMatch(r -> "userLogin".equals(r.get("event")) && device.equals(r.get("param"))));
    }

    /** A newer release on the server shows UpdateDialog; update opens the download. */
    @Test
    public void newerReleaseShowsTheUpdateDialogAndUpdateOpensTheDownload() throws Exception {
        // Setting versionCode 2 makes the server's release newer than the installed app.
        ShopData.get().latestRelease.put("versionCode", 2);
        ShopData.get().latestRelease.put("versionName", "1.1");
        ShopData.get().latestRelease.put("updateLog", "修复购物车数量");
        MainActivity activity = launch().get();
        answerPermissions(activity, PackageManager.PERMISSION_GRANTED);
        // Each poll advances the looper 100 ms, until the update dialog becomes the latest dialog.
        ShopTestSupport.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return ShadowDialog.getLatestDialog() instanceof UpdateDialog;
        });

        UpdateDialog dialog = (UpdateDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("发现新版本 V1.1", ((TextView) dialog.findViewById(R.id.version_text)).getText().toString());
        assertEquals("修复购物车数量", ((TextView) dialog.findViewById(R.id.content_text)).getText().toString());
        dialog.btnUpdate.performClick();
        Intent download = shadowOf(activity).getNextStartedActivity();
        // Other started intents are skipped until the ACTION_VIEW that opens the download.
        while (download != null && !Intent.ACTION_VIEW.equals(download.getAction())) {
            download = shadowOf(activity).getNextStartedActivity();
        }
        assertNotNull(download);
        assertEquals(ShopData.get().latestRelease.get("downloadUrl"), download.getDataString());
        // The linked URL must serve exactly the release package's bytes.
        assertArrayEquals(ShopData.get().releasePackage, new java.net.URL(download.getDataString()).openStream().readAllBytes());
    }

    /** The heartbeat service beats to the URL MainActivity hands it and keeps the server-time offset. */
    @Test
    public void heartbeatKeepsTheServerTimeOffset() throws Exception {
        // Launching makes MainActivity start the heartbeat service with its URL in the url extra.
        launch();
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(HeartbeatService.class.getName(), started.getComponent().getClassName());
        String url = started.getStringExtra("url");
        // The IMEI is the URL's last path segment without ".jhtm"; for example, a URL ending
        // "/123.jhtm" gives "123".
        String imei = url.substring(url.lastIndexOf('/') + 1, url.length() - ".jhtm".length());

        // Presetting an offset of one hour lets the test see the beat replace it with the server's
        // own offset.
        AppSettingUtil.setOffsetServerTime(3600000L);
        Robolectric.buildService(HeartbeatService.class, started).create().startCommand(0, 1);
        ShopTestSupport.waitFor(() -> ShopData.get().heartbeats.containsKey(imei));
        ShopTestSupport.waitFor(() -> Math.abs(AppSettingUtil.getOffsetServerTime()) < 60000);
        // Exactly one beat was recorded for this device.
        assertEquals(1, ShopData.get().heartbeats.get(imei).size());
        assertTrue(Math.abs(AppSettingUtil.getOffsetServerTime()) < 60000);
    }

    /** The first start shows the guide pages and the splash mask counts down and hides; later starts skip the guide. */
    @Test
    public void firstStartShowsTheGuideAndTheMaskHidesItself() throws Exception {
        // A fresh server and fresh preferences make this a first start, so the mask is visible and
        // the guide has been started.
        MainActivity activity = launch().get();
        View mask = activity.findViewById(R.id.main_mask);
        TextView tip = activity.findViewById(R.id.mask_tip);
        assertEquals(View.VISIBLE, mask.getVisibility());
        // started empties the queue, so the check on the second launch below sees only that
        // launch's starts.
        assertTrue(started(activity).contains(GuidePagesActivity.class.getName()));

        // (on the category tab: the home page's headline flipper is stopped there)
        ((View) activity.findViewById(R.id.text_toolbar_category).getParent()).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        // After 2 s the tip shows the remaining countdown.
        assertEquals("跳过 3秒", tip.getText().toString());
        assertEquals(View.VISIBLE, tip.getVisibility());
        // A further 4800 ms of looper time lets the countdown run out, and both the mask and the
        // tip hide.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4 * 1200));
        assertEquals(View.GONE, mask.getVisibility());
        assertEquals(View.GONE, tip.getVisibility());

        // The guide is built here from scratch, since the start only recorded its intent.
        GuidePagesActivity pages = Robolectric.buildActivity(GuidePagesActivity.class).setup().get();
        ViewPager pager = ((RollPagerView) pages.findViewById(R.id.loop_view_pager)).getViewPager();
        // The test jumps to the last page, the one that carries the enter button.
        pager.setCurrentItem(pager.getAdapter().getCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        View button = null;
        // The last child with a visible button is kept; if none is visible, button stays null and
        // the lookup below throws.
        for (int i = 0; i < pager.getChildCount(); i++) {
            View btn = pager.getChildAt(i).findViewById(R.id.btn);
            if (btn.getVisibility() == View.VISIBLE) {
                button = btn;
            }
        }
        // The page's picture fills the page.
        View picture = ((View) button.getParent()).findViewById(R.id.page);
        assertTrue(picture.getWidth() == pager.getWidth() && picture.getHeight() == pager.getHeight());
        // The button starts MainActivity and finishes the guide.
        button.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(started(pages).contains(MainActivity.class.getName()));
        assertTrue(pages.isFinishing());

        MainActivity again = launch().get();
        // The second launch does not start the guide, since the first start's completion is
        // remembered.
        assertFalse(started(again).contains(GuidePagesActivity.class.getName()));
    }

    /** My tab, share the app, WeChat: the download link goes to the share platform, which reports success. */
    @Test
    public void myTabSharesTheAppThroughTheSharePlatform() throws Exception {
        MainActivity activity = launch().get();
        List<String> outcomes = new ArrayList<>();
        // The wrapper records each outcome and still forwards it to the activity's own listener,
        // so the app's handling is unchanged.
        UMShareListener mine = activity.umShareListener;
        activity.umShareListener = new UMShareListener() {
            @Override
            public void onStart(SHARE_MEDIA platform) {
                mine.onStart(platform);
            }

            @Override
            public void onResult(SHARE_MEDIA platform) {
                outcomes.add("result " + platform);
                mine.onResult(platform);
            }

            @Override
            public void onError(SHARE_MEDIA platform, Throwable t) {
                outcomes.add("error " + platform);
                mine.onError(platform, t);
            }

            @Override
            public void onCancel(SHARE_MEDIA platform) {
                outcomes.add("cancel " + platform);
                mine.onCancel(platform);
            }
        };
        ((View) activity.findViewById(R.id.text_toolbar_my).getParent()).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.myShare).performClick();
        // The share sheet is the application's latest popup window.
        PopupWindow share = shadowOf(app).getLatestPopupWindow();
        assertTrue(share.isShowing());
        share.getContentView().findViewById(R.id.share_wx).performClick();
        ShopTestSupport.waitFor(() -> !outcomes.isEmpty());

        // Exactly one outcome, a WEIXIN result, with no error or cancel.
        assertEquals(Collections.singletonList("result " + SHARE_MEDIA.WEIXIN), outcomes);
        // The popup is dismissed after the share.
        assertFalse(share.isShowing());
    }

    /**
     * For a member the server flags for debugging, the My tab shows the debug button; the
     * requests made since are stored and its screen lists them newest first, showing the one tapped.
     */
    @Test
    public void debugMembersNetLogsAreListedFromTheMyTab() throws Exception {
        // The flag is set before launch, so the member info fetched at start marks the member for
        // debugging.
        ShopData.get().members.get(session.uid).debugMember = true;
        ActivityController<MainActivity> controller = launch();
        MainActivity activity = controller.get();
        ((View) activity.findViewById(R.id.text_toolbar_my).getParent()).performClick();
        View debugButton = activity.findViewById(R.id.float_log);
        // The button appears only after the member info has loaded.
        ShopTestSupport.waitFor(() -> debugButton.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, debugButton.getVisibility());
        NetLogsEntityDao dao = DaoManager.getInstance(activity).getDaoSession().getNetLogsEntityDao();
        // Back in the app, the cart is fetched again, and now logged.
        controller.pause().resume();
        ShopTestSupport.waitFor(() -> dao.queryBuilder().list().stream().anyMatch(e -> e.getUrl().endsWith("/app/cart/list.jhtm")));
        // Ordering by descending ID puts the newest request first, matching the screen's order.
        List<NetLogsEntity> stored = dao.queryBuilder().orderDesc(NetLogsEntityDao.Properties.Id).list();
        assertTrue(stored.stream().anyMatch(e -> e.getUrl().endsWith("/app/cart/list.jhtm")));

        // Earlier starts are emptied from the queue, so the next started intent is the one the
        // debug button sends.
        started(activity);
        debugButton.performClick();
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(NetLogsActivity.class.getName(), open.getComponent().getClassName());
        NetLogsActivity logs = Robolectric.buildActivity(NetLogsActivity.class, open).setup().get();
        RecyclerView rows = logs.findViewById(R.id.rv);
        // The list shows every stored request.
        assertEquals(stored.size(), rows.getAdapter().getItemCount());
        // Opening the screen shows the newest request's URL.
        assertEquals(stored.get(0).getUrl(), ((TextView) logs.findViewById(R.id.url)).getText().toString());
        shadowOf(Looper.getMainLooper()).idle();
        // The adapter and stored are both newest first, so the last child's position is also its
        // index in stored, assuming all rows fit on screen.
        int last = rows.getChildCount() - 1;
        rows.getChildAt(last).performClick();
        // Tapping a row shows that request's URL and response.
        assertEquals(stored.get(last).getUrl(), ((TextView) logs.findViewById(R.id.url)).getText().toString());
        assertEquals(stored.get(last).getResp(), ((TextView) logs.findViewById(R.id.resp)).getText().toString());
    }
}
