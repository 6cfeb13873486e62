/*
 * Holds an OAuth2 token parsed from a JSON response and checks whether it is still usable. The
 * string constructor reads access_token, expires_in, refresh_token, uid and openid, turning
 * expires_in into an absolute time through setExpiresIn. isSessionValid then compares that time
 * with the clock.
 */
package com.alipay.android.shareassist.misc;

import android.text.TextUtils;

import com.alipay.android.hackbyte.ClassVerifier;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class Oauth2AccessToken implements Serializable {
    public String accessToken = "";
    public String refreshToken = "";
    public long expiresTime = 0L;
    public String uid = "";
    String openid = "";

    public Oauth2AccessToken() {
        // Never runs; only references ClassVerifier.
        if (Boolean.FALSE) {
            ClassVerifier.class.toString();
        }
    }

    public Oauth2AccessToken(String rawString) {
        // Input with no "{", or that the JSONObject constructor rejects, leaves every field at its
        // default empty string or 0.
        if (rawString != null && rawString.indexOf("{") >= 0) {
            try {
                JSONObject jsonObject = new JSONObject(rawString);
                this.accessToken = jsonObject.optString("access_token");
                this.setExpiresIn(jsonObject.optString("expires_in"));
                this.refreshToken = jsonObject.optString("refresh_token");
                this.uid = jsonObject.optString("uid");
                this.openid = jsonObject.optString("openid");
            } catch (JSONException e) {
                ;
            }
        }

    }

    public final void setExpiresIn(String expiresIn) {
        // expires_in is in seconds from now: "3600" gives the current time plus 3,600,000 ms. A
        // null, empty or "0" value leaves expiresTime at 0.
        if (!TextUtils.isEmpty(expiresIn) && !expiresIn.equals("0")) {
            this.expiresTime = System.currentTimeMillis() + Long.parseLong(expiresIn) * 1000L;
        }

    }

    public final boolean isSessionValid() {
        // Valid needs a non-empty uid and accessToken. An expiresTime of 0 counts as never
        // expiring, so a token parsed without expires_in stays valid.
        return !TextUtils.isEmpty(this.uid) && !TextUtils.isEmpty(this.accessToken) && (this.expiresTime == 0L || System.currentTimeMillis() < this.expiresTime);
    }
}
