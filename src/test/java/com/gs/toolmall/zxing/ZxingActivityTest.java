/*
 * Robolectric tests of the scan round trip. A screen starts ZxingActivity for a result. The test
 * writes a picture to a cache file and launches the scanner with that file's Uri as the intent
 * data, then hands the scanner's result code and intent back to the asking screen. One test starts
 * from a web page's bridge call and reads the JavaScript the page receives. The other starts from
 * the home screen's scan icon and checks which screen opens. Native graphics mode lets real
 * bitmaps be drawn, encoded and decoded.
 */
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
import com.gs.toolmall.view.main.MainActivity;
import com.gs.toolmall.view.product.ProductDetailActivity;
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

/** A page asks for a scan; the scanner decodes the code it is shown and the page gets its text. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ZxingActivityTest {

    /** Shows the image to the scanner the caller started; the caller gets the scanner's answer. */
    private static void answer(Activity caller, Bitmap shown) throws Exception {
        // Takes the pending start-for-result the caller made; it must name ZxingActivity.
        ShadowActivity.IntentForResult asked = shadowOf(caller).getNextStartedActivityForResult();
        assertEquals(ZxingActivity.class.getName(), asked.intent.getComponent().getClassName());
        File image = new File(caller.getCacheDir(), "scan.png");
        try (FileOutputStream out = new FileOutputStream(image)) {
            // PNG is lossless, so the file keeps exactly the drawn pixels.
            shown.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Copies the requested intent and sets the image file as its data. The scanner is expected
        // to decode it during setup and finish at once.
        Intent camera = new Intent(asked.intent).setData(Uri.fromFile(image));
        ZxingActivity scanner = Robolectric.buildActivity(ZxingActivity.class, camera).setup().get();
        assertTrue(scanner.isFinishing());
        // Delivers the scanner's result to the caller as if returning from it, which runs the
        // caller's result handling.
        shadowOf(caller).receiveResult(asked.intent, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
    }

    private static String scan(WebViewActivity web, BridgeWebView.Channel page, Bitmap shown) throws Exception {
        // Calls the page's saomaGetPrd handler with an empty payload. The native side answers by
        // starting the scanner.
        page.send("saomaGetPrd", "", null);
        answer(web, shown);
        // The page learns the outcome through JavaScript evaluated on the BridgeWebView; the last
        // evaluated script is returned.
        return shadowOf((BridgeWebView) web.findViewById(R.id.webView)).getLastEvaluatedJavascript();
    }

    /** What the camera sees: a code drawn as the app shares it, with the paper around it. */
    private static Bitmap frame(String code) {
        // A 600 × 600 white frame with the code drawn at offset 100,100, leaving a white margin
        // around it.
        Bitmap frame = Bitmap.createBitmap(600, 600, Bitmap.Config.ARGB_8888);
        frame.eraseColor(Color.WHITE);
        new Canvas(frame).drawBitmap(ZxingActivity.getZxingBitmap(code), 100, 100, null);
        return frame;
    }

    @Test
    public void theScannedCodeReachesThePage() throws Exception {
        ShopTestSupport.freshServer();
        WebViewActivity[] web = new WebViewActivity[1];
        BridgeWebView.Channel page = WebViewActivityTest.open(web);

        String answer = scan(web[0], page, frame("couponExchangeByCode:TM2026"));
        // The decoded text and a true isOk flag must reach onSaoMa. The flag appears as escaped
        // JSON inside the script string.
        assertTrue(answer, answer.contains("onSaoMa") && answer.contains("couponExchangeByCode:TM2026")
                && answer.contains("\\\"isOk\\\":true"));

        // A plain white bitmap holds no code, so the page must get isOk false.
        Bitmap blank = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        blank.eraseColor(Color.WHITE);
        answer = scan(web[0], page, blank);
        assertTrue(answer, answer.contains("onSaoMa") && answer.contains("\\\"isOk\\\":false"));
    }

    @Test
    public void aProductCodeScannedOnTheHomePageOpensTheProduct() throws Exception {
        ShopTestSupport.freshServer();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.icon_scan).performClick();
        // The home screen should open ProductDetailActivity, using the number from the scanned
        // product path, 3, as productId.
        answer(main, frame("https://www.shop.example/wap/product/content/3.jhtm"));

        Intent product = shadowOf(main).getNextStartedActivity();
        assertEquals(ProductDetailActivity.class.getName(), product.getComponent().getClassName());
        assertEquals(3L, product.getLongExtra("productId", -1));
    }
}
