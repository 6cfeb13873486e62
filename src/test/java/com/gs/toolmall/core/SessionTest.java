/*
 * Writes the userInfo preferences the way the login and logout screens do, then drops the Session
 * singleton to act as a new process and checks what Session.getInstance reads back. A first start
 * with nothing stored gives -1 for uid and cartId. The search cookie id is a 36-character string
 * that stays the same from one call to the next.
 */
package com.gs.toolmall.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.gs.toolmall.model.Session;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

/**
 * Login state survives a cold start through the "userInfo" preferences; logout leaves a guest.
 */
@RunWith(RobolectricTestRunner.class)
public class SessionTest {

    @Test
    public void coldStartRestoresTheLoggedInUserAndLogoutLeavesAGuest() throws Exception {
        SharedPreferences shared = RuntimeEnvironment.getApplication().getSharedPreferences("userInfo", Activity.MODE_PRIVATE);
        // as LoginActivity writes it, and a cart endpoint adds cartId/cartToken
        shared.edit().putLong("uid", 42L).putLong("memberId", 42L).putString("sid", "s-1").putString("uname", "tom")
                .putString("key", "k-1").putString("mobileno", "13800000000").putLong("cartId", 7L)
                .putString("cartToken", "t-7").commit();
        // The singleton must be dropped after the write, or getInstance would return the object
        // built before the values were stored.
        coldStart();

        Session session = Session.getInstance();
        assertEquals(Long.valueOf(42L), session.uid);
        assertEquals("s-1", session.sid);
        assertEquals("tom", session.uname);
        assertEquals("k-1", session.key);
        assertEquals(Long.valueOf(7L), session.cartId);
        // mobileno is read through a static getter and not through a Session field.
        assertEquals("13800000000", Session.getMobileNo());
        // replayed to the server as appSession
        String json = JSON.toJSONString(session);
        // Both the numeric uid and the cart token appear in the serialized session.
        assertTrue(json, json.contains("\"uid\":42") && json.contains("\"cartToken\":\"t-7\""));

        // logout (SettingActivity) writes the logged-out values
        shared.edit().putLong("uid", -1).putString("sid", "").putString("uname", "").putString("key", "")
                .putLong("cartId", -1).putString("cartToken", "").commit();
        // The logged-out values are -1 for the ids and empty strings for the texts, and a fresh
        // start picks them up as a guest.
        coldStart();
        assertEquals(Long.valueOf(-1L), Session.getInstance().uid);
        assertEquals("", Session.getInstance().sid);
    }

    @Test
    public void firstStartIsAGuestWithAStableDeviceId() throws Exception {
        coldStart();
        assertEquals(Long.valueOf(-1L), Session.getInstance().uid);
        assertEquals(Long.valueOf(-1L), Session.getInstance().cartId);

        Context context = RuntimeEnvironment.getApplication();
        String id = Session.getSearchCookieUUID(context);
        // 36 characters is the length of a UUID string with hyphens.
        assertEquals(36, id.length());
        // A second call returns the same id, so the id is kept rather than drawn anew on each
        // call.
        assertEquals(id, Session.getSearchCookieUUID(context));
    }

    /** A new process: the singleton is gone. */
    private static void coldStart() throws Exception {
        // Reflection is needed because instance is private and static, and setting it to null
        // makes the next getInstance build a new Session.
        Field f = Session.class.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, null);
    }
}
