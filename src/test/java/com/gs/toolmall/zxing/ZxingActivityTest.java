package com.gs.toolmall.zxing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.gs.toolmall.R;
import com.gs.toolmall.ShopTestSupport;
import com.gs.toolmall.view.web.WebViewActivity;
import com.gs.toolmall.view.web.WebViewActivityTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;

/** Job 44: a page asks for a scan; the scanner decodes the code it is shown and the page gets its text. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ZxingActivityTest {

    private static String scan(WebViewActivity web, BridgeWebView.Channel page, Bitmap shown) throws Exception {
        page.send("saomaGetPrd", "", null);
        ShadowActivity.IntentForResult asked = shadowOf(web).getNextStartedActivityForResult();
        assertEquals(ZxingActivity.class.getName(), asked.intent.getComponent().getClassName());
        File image = new File(web.getCacheDir(), "scan.png");
        try (FileOutputStream out = new FileOutputStream(image)) {
            shown.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent camera = new Intent(asked.intent).setData(Uri.fromFile(image));
        ZxingActivity scanner = Robolectric.buildActivity(ZxingActivity.class, camera).setup().get();
        assertTrue(scanner.isFinishing());
        shadowOf(web).receiveResult(asked.intent, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
        return shadowOf((BridgeWebView) web.findViewById(R.id.webView)).getLastEvaluatedJavascript();
    }

    @Test
    public void theScannedCodeReachesThePage() throws Exception {
        ShopTestSupport.freshServer();
        WebViewActivity[] web = new WebViewActivity[1];
        BridgeWebView.Channel page = WebViewActivityTest.open(web);

        // what the camera sees: a shared code (as the app draws it) with the paper around it
        Bitmap frame = Bitmap.createBitmap(600, 600, Bitmap.Config.ARGB_8888);
        frame.eraseColor(Color.WHITE);
        new Canvas(frame).drawBitmap(ZxingActivity.getZxingBitmap("couponExchangeByCode:TM2026"), 100, 100, null);
        String answer = scan(web[0], page, frame);
        assertTrue(answer, answer.contains("onSaoMa") && answer.contains("couponExchangeByCode:TM2026")
                && answer.contains("\\\"isOk\\\":true"));

        Bitmap blank = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        blank.eraseColor(Color.WHITE);
        answer = scan(web[0], page, blank);
        assertTrue(answer, answer.contains("onSaoMa") && answer.contains("\\\"isOk\\\":false"));
    }
}
