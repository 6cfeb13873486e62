/*
 * Robolectric tests open WebViewActivity on an H5 page and play the part of that page's script,
 * sending named handlers with JSON data through the channel the activity registers on its
 * BridgeWebView. Replies are read from the last JavaScript the WebView evaluated. Screens a
 * handler opens are read from the activity's next started intent. The second test calls the
 * WebViewClient's shouldOverrideUrlLoading directly to check which product links the app takes
 * over.
 */
package com.gs.toolmall.view.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.gs.toolmall.R;
import com.gs.toolmall.ShopTestSupport;
import com.gs.toolmall.view.login.LoginActivity;
import com.gs.toolmall.view.login.LoginActivityTest;
import com.gs.toolmall.view.product.ProductDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.Cart;
import server.ShopData;

/** An H5 page calls the app's screens and actions through the bridge; whitelisted links open app screens. */
@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {

    /**
     * Public so that other tests can open the same page through open.
     */
    public static final String PAGE = "https://www.shop.example/app/about/aboutTm.html";

    /** Opens an H5 page as the app does; gives the channel the page's script talks to. */
    public static BridgeWebView.Channel open(WebViewActivity[] screen) {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class)
                .putExtra("H5_title", "活动详情").putExtra("H5_url", PAGE);
        screen[0] = Robolectric.buildActivity(WebViewActivity.class, start).setup().get();
        BridgeWebView web = screen[0].findViewById(R.id.webView);
        return (BridgeWebView.Channel) shadowOf(web).getJavascriptInterface(BridgeWebView.JS_CHANNEL);
    }

    @Test
    public void aPageOpensAppScreensAndReadsTheAppVersion() throws Exception {
        ShopTestSupport.freshServer();
        WebViewActivity[] screen = new WebViewActivity[1];
        BridgeWebView.Channel page = open(screen);
        BridgeWebView web = screen[0].findViewById(R.id.webView);
        assertEquals(PAGE, shadowOf(web).getLastLoadedUrl());
        assertEquals("活动详情", ((TextView) screen[0].findViewById(R.id.title)).getText().toString());

        // toAppProductInfoVC opens product detail with the JSON id as a long productId; the null
        // callback id means no reply is awaited.
        page.send("toAppProductInfoVC", "{\"id\":3}", null);
        Intent product = shadowOf(screen[0]).getNextStartedActivity();
        assertEquals(ProductDetailActivity.class.getName(), product.getComponent().getClassName());
        assertEquals(3L, product.getLongExtra("productId", -1));

        // With callback id cb1 the evaluated reply calls _reply with that id and a version string
        // containing Android_.
        page.send("getAppVersion", "", "cb1");
        String reply = shadowOf(web).getLastEvaluatedJavascript();
        assertTrue(reply, reply.contains("_reply(\"cb1\"") && reply.contains("Android_"));

        // As a guest the cart handler starts LoginActivity; after logging in, the same message
        // adds product 3 at quantity 2 to member 1's cart.
        page.send("addCartItem", "{\"id\":3,\"num\":2}", null);
        assertEquals(LoginActivity.class.getName(), shadowOf(screen[0]).getNextStartedActivity().getComponent().getClassName());
        ShopTestSupport.loginSeededMember();
        page.send("addCartItem", "{\"id\":3,\"num\":2}", null);
        // LoginActivityTest.toast is used to read the toast text here.
        ShopTestSupport.waitFor(() -> "成功加入购物车".equals(LoginActivityTest.toast()));
        Cart cart = ShopData.get().memberCart(ShopData.get().members.get(1L));
        assertTrue(cart.items.stream().anyMatch(item -> item.product.id == 3 && item.quantity == 2));
    }

    @Test
    public void onlyWhitelistedProductLinksOpenTheProductScreen() throws Exception {
        ShopTestSupport.freshServer();
        WebViewActivity[] screen = new WebViewActivity[1];
        open(screen);
        BridgeWebView web = screen[0].findViewById(R.id.webView);

        // A product content link on the shop's host is taken over: the method returns true and
        // product detail starts with id 5 taken from the path.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://www.shop.example/wap/product/content/5.jhtm"));
        assertEquals(5L, shadowOf(screen[0]).getNextStartedActivity().getLongExtra("productId", -1));
        // The same path on another host returns false and starts nothing.
        assertFalse(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://www.other.example/wap/product/content/5.jhtm"));
        assertEquals(null, shadowOf(screen[0]).getNextStartedActivity());
    }
}
