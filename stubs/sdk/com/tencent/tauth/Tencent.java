/*
 * Stand-in for the QQ connect SDK's Tencent (com.tencent.tauth): the app's QQ handle. The field
 * chain a.a_3 (names as the code uses them) is the token the share classes are built on.
 */
package com.tencent.tauth;

import android.content.Context;

public class Tencent {

    public final Auth a;

    private Tencent(Token token) {
        this.a = new Auth(token);
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(new Token(appId, context.getApplicationContext()));
    }

    public static final class Auth {
        public final Token a_3;

        Auth(Token token) {
            this.a_3 = token;
        }
    }

    /** The app id and context a share goes out with. */
    public static final class Token {
        public final String appId;
        public final Context context;

        Token(String appId, Context context) {
            this.appId = appId;
            this.context = context;
        }

        /** The QQ client is an app that can't be had here: is it installed (can it be launched)? */
        public boolean isClientInstalled() {
            return context.getPackageManager().getLaunchIntentForPackage("com.tencent.mobileqq") != null;
        }
    }
}
