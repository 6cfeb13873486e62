/*
 * Launches MainActivity from the package's launcher intent with a seeded member already logged in.
 * It checks the cart badge against the server's cart, checks that the five toolbar labels show
 * text, and skips the splash mask. It then prints every visible text and renders the window into
 * target/start.png. texts walks the view tree depth-first to collect the strings, and native
 * graphics mode is used for the drawing.
 */
package com.gs.toolmall.view.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gs.toolmall.R;
import com.gs.toolmall.ShopTestSupport;
import com.gs.toolmall.model.Session;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import server.ShopData;

/**
 * The start: the launcher intent opens MainActivity against the stand-in server, as a member who
 * logged in before. Prints what the screen shows and writes target/start.png.
 * Run alone with `mvn -B test -Dtest=AppStartTest`.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest {

    @Test
    public void launcherShowsTheFiveTabsWithTheServersCartBadge() throws Exception {
        ShopTestSupport.freshServer();
        Session session = ShopTestSupport.loginSeededMember();

        Context app = RuntimeEnvironment.getApplication();
        // The intent comes from the manifest's launcher entry, so the test starts the activity the
        // way the home screen would.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();

        TextView badge = activity.findViewById(R.id.cart_num);
        // The badge is filled only after the asynchronous cart request answers, so the test polls
        // for it to become visible.
        ShopTestSupport.waitFor(() -> badge.getVisibility() == View.VISIBLE);
        // The badge counts cart lines, not quantities; for example, one line of quantity 2 shows
        // "1".
        assertEquals(String.valueOf(ShopData.get().carts.get(session.cartId).items.size()), badge.getText().toString());
        int[] tabs = {R.id.text_toolbar_home, R.id.text_toolbar_category, R.id.text_toolbar_bida,
                R.id.text_toolbar_cart, R.id.text_toolbar_my};
        for (int tab : tabs) {
            TextView label = activity.findViewById(tab);
            assertTrue(label.isShown() && label.getText().length() > 0);
        }

        // The splash mask shows its countdown after 2 s; the user skips the rest.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        // Clicking the tip once the 2 s countdown shows skips the rest of the mask.
        activity.findViewById(R.id.mask_tip).performClick();
        assertEquals(View.GONE, activity.findViewById(R.id.main_mask).getVisibility());

        View screen = activity.getWindow().getDecorView();
        StringBuilder shown = new StringBuilder();
        texts(screen, shown);
        System.out.println("The start screen shows:\n" + shown);
        // setup() has laid out the decor view, so its width and height are nonzero; createBitmap
        // rejects a zero size.
        Bitmap png = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(png));
        // The file goes into Maven's target directory, which must already exist.
        try (FileOutputStream out = new FileOutputStream(new File("target", "start.png"))) {
            png.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /**
     * isShown is false when the view or any ancestor is hidden, so hidden subtrees are skipped
     * whole; non-empty texts are appended two-space indented, one per line, in tree order.
     */
    private static void texts(View view, StringBuilder shown) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            shown.append("  ").append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), shown);
            }
        }
    }
}
