/*
 * Drives the share service under Robolectric, one channel at a time, and checks what each channel
 * produces: a clipboard entry, an SMS composer intent, a client app's answer, the Weibo edit and
 * authorisation screens, or a user picture. The service is looked up through the launcher agent's
 * micro-application context. Every share outcome goes to the one listener set in setUp, which
 * appends "<channel> ok" or "<channel> <message>" to results, so tests assert on
 * results.toString(). share() calls silentShare and then pumps the main looper until a result
 * arrives. Tests that reach the shop server first call ShopTestSupport.freshServer() and read back
 * what it recorded through ShopData.
 */
package com.alipay.android.shareassist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;

import com.alipay.android.shareassist.ui.WeiboAuthActivity;
import com.alipay.android.shareassist.ui.WeiboEditActivity;
import com.alipay.android.shareassist.ui.WeiboFrindListActivity;
import com.alipay.mobile.common.share.AuthWeiboListener;
import com.alipay.mobile.common.share.ShareContent;
import com.alipay.mobile.common.share.ShareException;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.service.ShareService;
import com.gs.toolmall.ShopTestSupport;
import com.gs.toolmall.upgrade.HostActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import server.ShopData;

@RunWith(RobolectricTestRunner.class)
public class ShareJobsTest {
    private Application app;
    private ShareService shareService;
    /**
     * Copy-on-write so the polling loops in share() and ShopTestSupport.waitFor can read it while
     * the listener adds to it. Entries keep arrival order, and tests clear it between shares.
     */
    private final List<String> results = new CopyOnWriteArrayList<String>();

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // A host activity is built and set up before the service is looked up, so each test starts
        // with that activity in place.
        Robolectric.buildActivity(HostActivity.class).setup();
        shareService = LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                .findServiceByInterface(ShareService.class.getName());
        // Both callbacks write to the shared results list, which is why expected strings have the
        // form "<channel> ok" or "<channel> <exception message>".
        shareService.setShareActionListener(new ShareService.ShareActionListener() {
            public void onComplete(int channelType) {
                results.add(channelType + " ok");
            }

            public void onException(int channelType, ShareException e) {
                results.add(channelType + " " + e.getMessage());
            }
        });
    }

    /** Makes the package manager know a launchable client app. */
    private void install(String packageName) {
        ComponentName main = new ComponentName(packageName, packageName + ".Main");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
        // A MAIN intent filter with the LAUNCHER category is registered alongside the activity, so
        // the package has a launcher entry. Before install() runs, the tests expect the
        // not-installed message for that client.
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, filter);
    }

    /** Content and type have no setters in the stand-in (no caller in the tree sets them): set as a caller's copy would hold them. */
    private ShareContent content(String type) throws Exception {
        ShareContent content = new ShareContent();
        // These title and URL values reappear in later assertions: alone on the clipboard, and as
        // content + " " + url in the SMS body and the Weibo text.
        content.setTitle("扳手套装");
        content.setUrl("https://www.shop.example/product/1");
        // Writes the private fields content and contentType by reflection. If either field name
        // changes in ShareContent, getDeclaredField throws NoSuchFieldException and every test
        // that builds content fails.
        for (String[] field : new String[][]{{"content", "好用的扳手"}, {"contentType", type}}) {
            java.lang.reflect.Field f = ShareContent.class.getDeclaredField(field[0]);
            f.setAccessible(true);
            f.set(content, field[1]);
        }
        return content;
    }

    private void share(ShareContent content, int channel) throws InterruptedException {
        shareService.silentShare(content, channel, "product");
        // Waits at most 40 rounds of idling the main looper plus a 25 ms sleep, about one second,
        // and stops as soon as any result arrives. It does not fail on timeout, so a channel that
        // never reports shows up as "[]" in the assertion.
        for (int i = 0; i < 40 && results.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
    }

    @Test
    public void copyLinkPutsTheUrlOnTheClipboard() throws Exception {
        // Channel 32 is expected to copy the link: the clipboard's first item holds only the URL,
        // not the content text.
        share(content("url"), 32);
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("https://www.shop.example/product/1", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("[32 ok]", results.toString());
    }

    @Test
    public void smsOpensTheComposerWithContentAndUrl() throws Exception {
        ComponentName sms = new ComponentName("com.android.mms", "com.android.mms.Compose");
        // Registers an activity that accepts ACTION_VIEW with the smsto scheme, so the SMS channel
        // has a composer to start. The started intent is then read back from the shadow
        // application.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(sms);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("smsto");
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(sms, filter);
        share(content("url"), 2);
        Intent composer = shadowOf(app).getNextStartedActivity();
        assertEquals(Uri.parse("smsto:"), composer.getData());
        // The body joins content and URL with one space, e.g. "好用的扳手" + " " + the product URL.
        assertEquals("好用的扳手 https://www.shop.example/product/1", composer.getStringExtra("sms_body"));
        assertEquals("[2 ok]", results.toString());
    }

    @Test
    public void qqAndQzoneReportTheClientsAnswer() throws Exception {
        share(content("url"), 512);
        // Without the client package, channel 512 reports the failure message shown. After
        // installing that one package, both 512 and 256 report ok.
        assertEquals("[512 分享失败 (1003)]", results.toString());
        install("com.tencent.mobileqq");
        // results must be emptied before each further share, because share() stops waiting as soon
        // as results is non-empty.
        results.clear();
        share(content("url"), 512);
        assertEquals("[512 ok]", results.toString());
        results.clear();
        share(content("url"), 256);
        assertEquals("[256 ok]", results.toString());
    }

    @Test
    public void laiwangSendsWhenItsClientIsInstalled() throws Exception {
        shareService.setAppName("工具商城");
        share(content("url"), 64);
        // Channel 64 without its client gives the not-installed message. Once the client package
        // is installed, channel 128 reports ok.
        assertEquals("[64 客户端未安装 (40501)]", results.toString());
        install("com.alibaba.android.babylon");
        results.clear();
        share(content("url"), 128);
        assertEquals("[128 ok]", results.toString());
    }

    @Test
    public void clientsNotInstalledAreReportedAsSuch() throws Exception {
        // None of these four channels has a client installed in a fresh test, so each must report
        // the not-installed message. results is cleared per channel so the assertion sees only
        // that channel's entry.
        for (int channel : new int[]{8, 16, 4096, 1024}) {
            results.clear();
            share(content("url"), channel);
            assertEquals("[" + channel + " 客户端未安装 (40501)]", results.toString());
        }
    }

    @Test
    public void weiboOpensTheEditScreenWithTheContent() throws Exception {
        // Channel 4 does not post directly. It starts WeiboEditActivity, and building that
        // activity from the same intent puts content + " " + url into its first EditText.
        share(content("url"), 4);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(WeiboEditActivity.class.getName(), intent.getComponent().getClassName());
        Activity edit = Robolectric.buildActivity(WeiboEditActivity.class, intent).setup().get();
        EditText text = (EditText) findEditText(edit.getWindow().getDecorView());
        assertEquals("好用的扳手 https://www.shop.example/product/1", text.getText().toString());
    }

    /**
     * Depth-first search in child order that returns the first EditText found, or null when the
     * tree has none. The edit screens' fields are located this way rather than by id.
     */
    private static android.view.View findEditText(android.view.View view) {
        if (view instanceof EditText) {
            return view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                android.view.View found = findEditText(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void weiboAuthorisationUsesTheSavedTokenElseOpensTheAuthScreen() throws Exception {
        final List<String> auth = new ArrayList<String>();
        AuthWeiboListener listener = new AuthWeiboListener() {
            public void onSuccess(String uid, String accessToken) {
                auth.add(uid + "/" + accessToken);
            }

            public void onFail() {
                auth.add("fail");
            }
        };
        // With no saved token, the call starts WeiboAuthActivity and invokes neither callback.
        shareService.AuthWeibo(listener);
        assertTrue(auth.isEmpty());
        assertEquals(WeiboAuthActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // Stores token, uid and an expiry one hour ahead in absolute milliseconds in
        // weibo_auth_setting. The next call then answers at once with "uid/token" and starts no
        // screen.
        app.getSharedPreferences("weibo_auth_setting", Context.MODE_PRIVATE).edit().putString("access_token", "tok")
                .putString("uid", "42").putLong("expires_in", System.currentTimeMillis() + 3600000L).commit();
        shareService.AuthWeibo(listener);
        assertEquals("[42/tok]", auth.toString());
    }

    @Test
    public void userPicturesNeedAWeiboTokenOrAWeixinCode() {
        final List<String> pics = new ArrayList<String>();
        // An empty access token makes getWeiboUserPic fail, and an empty code makes
        // getWeixinUserPic fail. Both failures are reported before the assertion, without any
        // waiting.
        shareService.getWeiboUserPic("42", "", 2, new com.alipay.mobile.common.share.GetWeiboUserPicListener() {
            public void onSuccess(String url) {
                pics.add(url);
            }

            public void onFail() {
                pics.add("weibo fail");
            }
        });
        shareService.setWeixinUserPicListener(new com.alipay.mobile.common.share.GetWeixinUserPicListener() {
            public void onSuccess(String url) {
                pics.add(url);
            }

            public void onFail() {
                pics.add("weixin fail");
            }
        });
        shareService.getWeixinUserPic("");
        assertEquals("[weibo fail, weixin fail]", pics.toString());
    }

    /** The started Weibo authorisation screen shows the site's page in its web view; the user taps 授权 there. */
    private void allowOnTheWeiboAuthPage() throws Exception {
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(WeiboAuthActivity.class.getName(), intent.getComponent().getClassName());
        // Building the authorisation screen from its intent makes its WebView load the
        // authorisation page.
        Activity auth = Robolectric.buildActivity(WeiboAuthActivity.class, intent).setup().get();
        // The WebView is taken as the first child of the content frame, so this relies on the
        // screen's layout putting it there.
        android.webkit.WebView web = (android.webkit.WebView) ((android.view.ViewGroup) auth.findViewById(android.R.id.content)).getChildAt(0);
        String page;
        // Reads the page the WebView was pointed at directly through java.net.URL, since the
        // WebView itself does not supply page content here.
        try (InputStream in = new URL(shadowOf(web).getLastLoadedUrl()).openStream()) {
            page = new String(in.readAllBytes(), "UTF-8");
        }
        // Extracts the href of the element with id="allow". If no such element exists, replaceAll
        // leaves the whole page unchanged and that text is passed on as the URL.
        String allow = page.replaceAll("(?s).*id=\"allow\" href=\"([^\"]+)\".*", "$1");
        // Hands the allow link to the screen's WebViewClient as a page start, as a tap on the link
        // would.
        shadowOf(web).getWebViewClient().onPageStarted(web, allow, null);
    }

    /** The user allows the app on Weibo's page: the uid and token it got, or "fail". */
    private List<String> authoriseWeibo() throws Exception {
        // initWeiBo runs before AuthWeibo so the flow uses this key, secret and redirect URL.
        shareService.initWeiBo("weibo-app-key", "weibo-app-secret", "https://www.shop.example/weibo/callback");
        final List<String> auth = new CopyOnWriteArrayList<String>();
        shareService.AuthWeibo(new AuthWeiboListener() {
            public void onSuccess(String uid, String accessToken) {
                // On success the list holds uid then token, so callers read index 0 and 1. On
                // failure it holds only "fail".
                auth.add(uid);
                auth.add(accessToken);
            }

            public void onFail() {
                auth.add("fail");
            }
        });
        allowOnTheWeiboAuthPage();
        ShopTestSupport.waitFor(() -> !auth.isEmpty());
        return auth;
    }

    @Test
    public void weiboAuthorisationThenTheUsersPicture() throws Exception {
        ShopTestSupport.freshServer();
        List<String> auth = authoriseWeibo();
        // A fresh server has fixed seed data, so the authorised user's uid is 1001.
        assertEquals("1001", auth.get(0));

        final List<String> pics = new CopyOnWriteArrayList<String>();
        shareService.getWeiboUserPic(auth.get(0), auth.get(1), 2, new com.alipay.mobile.common.share.GetWeiboUserPicListener() {
            public void onSuccess(String url) {
                pics.add(url);
            }

            public void onFail() {
                pics.add("fail");
            }
        });
        ShopTestSupport.waitFor(() -> !pics.isEmpty());
        assertEquals("[https://www.shop.example/upload/avatar/weibo_1001_180.png]", pics.toString());
        // The URL built from uid 1001 must also answer HTTP 200, so the picture exists on the
        // server and is not just a well-formed URL.
        assertEquals(200, ((java.net.HttpURLConnection) new java.net.URL(pics.get(0)).openConnection()).getResponseCode());
    }

    @Test
    public void weixinAuthorisationCodeGivesTheUsersPictureOnce() throws Exception {
        ShopTestSupport.freshServer();
        shareService.initWeixin("wx-app-id", "wx-app-secret");
        // the code that the WeChat client hands the app once its user allowed it
        String code = ShopData.get().authorize("weixin:wx-openid-1", "wx-app-id", null);
        final List<String> pics = new CopyOnWriteArrayList<String>();
        shareService.setWeixinUserPicListener(new com.alipay.mobile.common.share.GetWeixinUserPicListener() {
            public void onSuccess(String url) {
                pics.add(url);
            }

            public void onFail() {
                pics.add("fail");
            }
        });
        // The same code is exchanged twice: the first call gives the picture URL and the second
        // fails, so a code works once. Waiting for size 1 before the second call keeps the two
        // results in order.
        shareService.getWeixinUserPic(code);
        ShopTestSupport.waitFor(() -> pics.size() == 1);
        shareService.getWeixinUserPic(code);
        ShopTestSupport.waitFor(() -> pics.size() == 2);
        assertEquals("[https://www.shop.example/upload/avatar/weixin_1.png, fail]", pics.toString());
    }

    @Test
    public void aWeiboPostAuthorisesThenReachesTheServer() throws Exception {
        ShopTestSupport.freshServer();
        shareService.initWeiBo("weibo-app-key", "weibo-app-secret", "https://www.shop.example/weibo/callback");
        // No token is saved yet, so sending from the edit screen leads to the authorisation screen
        // first. After allowing, the post reaches the server, which records its text and uid.
        share(content("url"), 4);
        Activity edit = Robolectric.buildActivity(WeiboEditActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        android.view.ViewGroup view = (android.view.ViewGroup) ((android.view.ViewGroup) edit.findViewById(android.R.id.content)).getChildAt(0);
        // The last child of the edit screen's root view is clicked as the send button.
        view.getChildAt(view.getChildCount() - 1).performClick();
        allowOnTheWeiboAuthPage();
        ShopTestSupport.waitFor(() -> !results.isEmpty());
        assertEquals("[4 ok]", results.toString());
        assertEquals(1, ShopData.get().weiboPosts.size());
        assertEquals("好用的扳手 https://www.shop.example/product/1", ShopData.get().weiboPosts.get(0).get("text"));
        assertEquals(1001L, ShopData.get().weiboPosts.get(0).get("uid"));
    }

    @Test
    public void theAtFriendPickerListsTheFollowedUsersAndHandsOneToTheText() throws Exception {
        ShopTestSupport.freshServer();
        // Authorises first so the friend picker has a token to load the followed users with.
        authoriseWeibo();
        share(content("url"), 4);
        Activity edit = Robolectric.buildActivity(WeiboEditActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        android.view.ViewGroup view = (android.view.ViewGroup) ((android.view.ViewGroup) edit.findViewById(android.R.id.content)).getChildAt(0);
        // The second-to-last child of the edit screen's root view is clicked to open
        // WeiboFrindListActivity.
        view.getChildAt(view.getChildCount() - 2).performClick();

        Intent pick = shadowOf(edit).getNextStartedActivity();
        Activity picker = Robolectric.buildActivity(WeiboFrindListActivity.class, pick).setup().get();
        final android.widget.ListView list = (android.widget.ListView) ((android.view.ViewGroup) ((android.view.ViewGroup)
                picker.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1);
        // The list fills asynchronously, and three rows are expected from the fresh server's data.
        ShopTestSupport.waitFor(() -> list.getCount() == 3);
        list.performItemClick(null, 1, 1);
        // Robolectric does not deliver activity results by itself, so the picker's result code and
        // intent are passed to the edit activity with receiveResult. The picked name is then
        // appended as "@name " after the existing text.
        shadowOf(edit).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertEquals("好用的扳手 https://www.shop.example/product/1@扳手老李 ", ((EditText) findEditText(edit.getWindow().getDecorView())).getText().toString());
    }
}
