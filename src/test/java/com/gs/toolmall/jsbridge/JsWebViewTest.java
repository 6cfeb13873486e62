/*
 * Opens the JsWebView screen on a local test page, registers EchoBridge under the name echo, and
 * drives the page's prompt call by hand through the WebChromeClient's onJsPrompt. A regex pulls
 * the prompt text from the page file, so the page and the test use one call string. Calling a
 * method the bridge lacks returns null.
 */
package com.gs.toolmall.jsbridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.JsPromptResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.gs.toolmall.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** The app's own bridge: a page's prompt call reaches the registered IBridge's method and gets its answer. */
@RunWith(RobolectricTestRunner.class)
public class JsWebViewTest {

    /** The bridge the test page calls. */
    public static class EchoBridge implements IBridge {
        /**
         * Bridge methods are public static and take the WebView and the parsed JSON parameters.
         * The returned string is what the page's prompt receives, e.g. msg 你好 gives app:你好.
         */
        public static String echo(WebView webView, JSONObject param) throws Exception {
            return "app:" + param.getString("msg");
        }
    }

    @Test
    public void aPageCallReachesTheBridgeMethod() throws Exception {
        File page = new File(getClass().getResource("bridge_test.html").toURI());
        Intent start = new Intent().putExtra("H5_title", "测试").putExtra("H5_url", page.toURI().toString());
        JsWebView screen = Robolectric.buildActivity(JsWebView.class, start).setup().get();
        WebView web = screen.findViewById(R.id.webview);
        // The H5_url extra is the address the screen loads.
        assertEquals(page.toURI().toString(), shadowOf(web).getLastLoadedUrl());
        // It is registered before the call, so the lookup by the name echo finds EchoBridge.
        JSBridge.register("echo", EchoBridge.class);

        // This captures the single-quoted argument of the first prompt call in the page.
        Matcher call = Pattern.compile("prompt\\('([^']*)'\\)")
                .matcher(new String(Files.readAllBytes(page.toPath()), StandardCharsets.UTF_8));
        assertTrue(call.find());
        WebChromeClient client = shadowOf(web).getWebChromeClient();
        String[] answer = new String[1];
        // confirm is where the bridge's answer is delivered, so overriding it captures the value.
        JsPromptResult result = new JsPromptResult(null) {
            @Override
            public void confirm(String value) {
                answer[0] = value;
            }
        };
        // onJsPrompt returns true for a bridge call it handles itself.
        assertTrue(client.onJsPrompt(web, page.toURI().toString(), call.group(1), "", result));
        assertEquals("app:你好", answer[0]);
        // callJava with a method name that EchoBridge lacks returns null rather than throwing.
        assertNull(JSBridge.callJava(web, "JSBridge://echo/missing?{}"));
    }
}
