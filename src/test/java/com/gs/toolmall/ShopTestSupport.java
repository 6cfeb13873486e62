package com.gs.toolmall;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Looper;

import com.gs.toolmall.dao.DaoManager;
import com.gs.toolmall.model.Session;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.function.BooleanSupplier;

import server.ShopData;
import server.ShopServer;

/** What the screens' tests share: the stand-in server with fresh data, a logged-in member, waiting for answers. */
public final class ShopTestSupport {
    private ShopTestSupport() {
    }

    /**
     * Starts the stand-in server (once per JVM) and puts its seeded data back; the app starts cold
     * (the Session singleton outlives a test in Robolectric's sandbox, so it is dropped).
     */
    public static void freshServer() throws Exception {
        ShopServer.startOnce();
        ShopData.reset();
        Field instance = Session.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        emptyStore();
    }

    /** The greenDAO store starts empty: its singleton (which outlives a test too) is dropped. */
    public static void emptyStore() throws Exception {
        Field instance = DaoManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /** Logs the seeded member in as LoginActivity keeps a login: the in-memory Session and "userInfo". */
    public static Session loginSeededMember() {
        Map<String, Object> issued = ShopData.get().login(ShopData.get().members.get(1L));
        Session session = Session.getInstance();
        session.uid = ((Number) issued.get("uid")).longValue();
        session.sid = (String) issued.get("sid");
        session.uname = (String) issued.get("uname");
        session.key = (String) issued.get("key");
        session.cartId = ((Number) issued.get("cartId")).longValue();
        session.cartToken = (String) issued.get("cartToken");
        SharedPreferences.Editor editor = RuntimeEnvironment.getApplication()
                .getSharedPreferences("userInfo", Activity.MODE_PRIVATE).edit();
        editor.putLong("uid", session.uid).putLong("memberId", session.uid).putString("sid", session.sid)
                .putString("uname", session.uname).putString("key", session.key)
                .putLong("cartId", session.cartId).putString("cartToken", session.cartToken).commit();
        return session;
    }

    /** Runs the main looper until the condition holds (at most 10 s): the app's requests answer on it. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The text of the latest toast: ToastFactory shows its text in its own view (R.id.text). */
    public static String latestToast() {
        android.widget.Toast toast = org.robolectric.shadows.ShadowToast.getLatestToast();
        return toast == null ? null : ((android.widget.TextView) toast.getView().findViewById(com.gs.toolmall.R.id.text)).getText().toString();
    }
}
