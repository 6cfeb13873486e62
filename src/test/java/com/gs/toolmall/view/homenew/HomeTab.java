package com.gs.toolmall.view.homenew;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.gs.toolmall.R;
import com.gs.toolmall.ShopTestSupport;
import com.gs.toolmall.view.main.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** What the browsing tests share: the home tab as a user finds it, taps, laying out a list. */
public final class HomeTab {
    private HomeTab() {
    }

    /** MainActivity on a tab (index extra, as the app starts it). */
    public static MainActivity tab(int index) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
        intent.putExtra("index", index);
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    /** The home tab once the server's page (its shortcuts) is shown. */
    public static MainActivity open() throws InterruptedException {
        MainActivity home = tab(0);
        ViewGroup shortcuts = home.findViewById(R.id.ll_shortcut1);
        ShopTestSupport.waitFor(() -> shortcuts.getChildCount() > 0);
        return home;
    }

    /**
     * Taps the view and gives the intent the activity then started (what it started before, like
     * the permission request, is passed over; the looper runs first, as between two real taps).
     */
    public static Intent tap(Activity activity, View view) {
        shadowOf(Looper.getMainLooper()).idle();
        while (shadowOf(activity).getNextStartedActivity() != null) {
            // passed over
        }
        view.performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Measures and lays out a list on a phone-sized screen, so its rows exist. */
    public static void layOut(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        view.layout(0, 0, 1080, 1920);
    }
}
