package com.gs.toolmall.urlscheme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.gs.toolmall.ShopTestSupport;
import com.gs.toolmall.model.Session;
import com.gs.toolmall.view.login.LoginActivity;
import com.gs.toolmall.view.main.MainActivity;
import com.gs.toolmall.view.order.OrderSettleActivity;
import com.gs.toolmall.view.product.ProductListActivity;
import com.gs.toolmall.view.web.WebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** toolmall:// deep links open the screen they name, with the ids as the screens read them. */
@RunWith(RobolectricTestRunner.class)
public class SchemeDispatcherTest {

    /**
     * Wraps the link in a VIEW intent, runs the dispatcher through setup, and returns its shadow
     * so the started activities can be read.
     */
    private static ShadowActivity open(String link) {
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        return shadowOf(Robolectric.buildActivity(SchemeDispatcher.class, view).setup().get());
    }

    @Test
    public void idLinksOpenTheirScreensWithTheIdAsALong() throws Exception {
        ShopTestSupport.freshServer();
        // With the BROWSABLE category, the manifest is checked to send such links to
        // SchemeDispatcher.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("toolmall://app/open?productId=3&brandId=2"))
                .addCategory(Intent.CATEGORY_BROWSABLE);
        assertEquals(SchemeDispatcher.class.getName(),
                RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(link, 0).activityInfo.name);
        ShadowActivity scheme = open("toolmall://app/open?productId=3&brandId=2");

        // one Intent, re-aimed for each screen (product, then brand list), carries the ids as longs; home doesn't stand over them
        Intent started = scheme.getNextStartedActivity();
        // The same Intent object is queued twice and was changed after the first start. So the
        // first entry already shows the last target and both ids.
        assertEquals(ProductListActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(3L, started.getLongExtra("productId", -1));
        assertEquals(2L, started.getLongExtra("productListbrandId", -1));
        assertEquals(started, scheme.getNextStartedActivity());
        assertNull(scheme.getNextStartedActivity());
    }

    @Test
    public void aUrlLinkOpensOnlyTheShopsOwnPagesInTheWebView() throws Exception {
        ShopTestSupport.freshServer();
        // The target URL is encoded so its own : and / characters stay inside the url query
        // parameter.
        Intent shop = open("toolmall://app/open?url=" + Uri.encode("https://www.shop.example/wap/index.jhtm")).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), shop.getComponent().getClassName());
        assertEquals("https://www.shop.example/wap/index.jhtm", shop.getStringExtra("H5_url"));
        Intent other = open("toolmall://app/open?url=" + Uri.encode("https://pages.example/login.html")).getNextStartedActivity();
        // Any host other than the shop's does not open the WebView and lands on MainActivity
        // instead.
        assertEquals(MainActivity.class.getName(), other.getComponent().getClassName());
    }

    @Test
    public void theH5SessionHandOverOpensTheCartTab() throws Exception {
        ShopTestSupport.freshServer();
        Session member = ShopTestSupport.loginSeededMember();
        // The member's live session id is handed over in the link, and it is checked
        // asynchronously, hence the wait.
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("toolmall://app/cart?sessionid=" + member.sid));
        SchemeDispatcher dispatcher = Robolectric.buildActivity(SchemeDispatcher.class, view).setup().get();
        ShadowActivity scheme = shadowOf(dispatcher);

        ShopTestSupport.waitFor(() -> scheme.peekNextStartedActivity() != null);
        Intent main = scheme.getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // The dispatcher starts MainActivity with index 3, the cart tab, and then finishes itself.
        assertEquals(3, main.getIntExtra("index", 0));
        assertTrue(dispatcher.isFinishing());

        ShadowActivity buy = open("toolmall://app/orderSubmit?orderinfo=3_2&sessionid=" + member.sid);
        ShopTestSupport.waitFor(() -> buy.peekNextStartedActivity() != null);
        Intent settle = buy.getNextStartedActivity();
        assertEquals(OrderSettleActivity.class.getName(), settle.getComponent().getClassName());
        // The buy link opens settlement with orderShowNumber set and an orderBuild extra.
        assertTrue(settle.getBooleanExtra("orderShowNumber", false));
        assertTrue(settle.hasExtra("orderBuild"));
    }

    @Test
    public void aStaleH5SessionAsksForALogIn() throws Exception {
        ShopTestSupport.freshServer();
        ShopTestSupport.loginSeededMember();
        ShadowActivity scheme = open("toolmall://app/orderList?sessionid=expired");

        ShopTestSupport.waitFor(() -> scheme.peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult login = scheme.getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
        // An expired session id leads to LoginActivity started for a result with request code 100.
        assertEquals(100, login.requestCode);
    }

    @Test
    public void aCancelledLogInClosesTheLinkWithoutOpeningTheProtectedPage() throws Exception {
        ShopTestSupport.freshServer();
        // No one is logged in here, so the login request is already queued after setup and no wait
        // is needed.
        SchemeDispatcher dispatcher = Robolectric.buildActivity(SchemeDispatcher.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("toolmall://app/orderList?sessionid=h5"))).setup().get();
        ShadowActivity scheme = shadowOf(dispatcher);
        ShadowActivity.IntentForResult login = scheme.getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
        // The queue is cleared so the null check below sees only what was started after the login
        // result.
        scheme.clearNextStartedActivities();

        // A cancelled result with no data must finish the dispatcher and start nothing.
        scheme.receiveResult(login.intent, Activity.RESULT_CANCELED, null);
        assertTrue(dispatcher.isFinishing());
        assertNull(scheme.getNextStartedActivity());
    }
}
