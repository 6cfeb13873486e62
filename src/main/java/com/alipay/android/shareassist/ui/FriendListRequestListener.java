/*
 * Parses one page of the friend list response, appends each user to the activity's friends and
 * posts FriendListPageUpdater to the list view to refresh it. onFailure does nothing, so a failed
 * page leaves the list as it was.
 */
package com.alipay.android.shareassist.ui;

import com.alipay.android.hackbyte.ClassVerifier;
import com.alipay.android.shareassist.api.WeiboApi;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class FriendListRequestListener
    implements WeiboApi.RequestListener {
    final WeiboFrindListActivity activity;

    FriendListRequestListener(WeiboFrindListActivity weibofrindlistactivity) {
        super();
        activity = weibofrindlistactivity;
        if (Boolean.FALSE) {
            ClassVerifier.class.toString();
        }
    }

    @Override
    public final void onComplete(String response) {
        try {
            JSONObject jsonobject = new JSONObject(response);
            JSONArray jsonarray = jsonobject.optJSONArray("users");
            // next_cursor and total_number are read as strings and parsed to int; a missing key
            // throws JSONException, caught below, before any user of this page is added.
            activity.cursor = Integer.parseInt(jsonobject.getString("next_cursor"));
            activity.loadedCount = Integer.parseInt(jsonobject.getString("total_number"));
            // A cursor of zero or less marks the last page: next_cursor "0" sets hasMore false, so
            // the adapter stops offering more.
            activity.hasMore = activity.cursor > 0;
            (new StringBuilder()).append(activity.cursor).append(":").append(activity.loadedCount);
            for (int i = 0; i < jsonarray.length(); i++) {
                JSONObject user = jsonarray.getJSONObject(i);
                FriendItem frienditem = new FriendItem(activity);
                frienditem.name = user.optString("screen_name");
                frienditem.avatarUrl = user.optString("avatar_large");
                activity.friends.add(frienditem);
            }
        } catch (JSONException jsonexception) {
            // keep whatever was parsed before the malformed part
        }
        // Posting happens outside the try, so the list refreshes even when parsing stopped
        // partway, showing the users read so far.
        activity.friendListView.post(new FriendListPageUpdater(this));
    }

    @Override
    public final void onFailure(Exception exception) {
    }
}
