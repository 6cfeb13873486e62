/*
 * Replaces the activity's friend list with search results and posts FriendSearchPageUpdater to
 * refresh the view. The progress dialog is dismissed on both success and failure; on failure the
 * current list is left untouched.
 */
package com.alipay.android.shareassist.ui;

import com.alipay.android.hackbyte.ClassVerifier;
import com.alipay.android.shareassist.api.WeiboApi;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class FriendSearchRequestListener
    implements WeiboApi.RequestListener {
    final WeiboFrindListActivity activity;

    FriendSearchRequestListener(WeiboFrindListActivity weibofrindlistactivity) {
        super();
        activity = weibofrindlistactivity;
        if (Boolean.FALSE) {
            ClassVerifier.class.toString();
        }
    }

    @Override
    public final void onComplete(String response) {
        activity.dialogHelper.dismissProgressDialog();
        activity.friends.clear();
        // Search results come in a single response, so paging is turned off and the adapter will
        // not call onMore for them.
        activity.hasMore = false;
        try {
            // Unlike the friend list response, the search response is a top-level JSON array; each
            // nickname becomes a FriendItem with no avatar.
            JSONArray jsonarray = new JSONArray(response);
            for (int i = 0; i < jsonarray.length(); i++) {
                JSONObject jsonobject = jsonarray.getJSONObject(i);
                FriendItem frienditem = new FriendItem(activity);
                frienditem.name = jsonobject.optString("nickname");
                frienditem.avatarUrl = null;
                activity.friends.add(frienditem);
            }
        } catch (JSONException jsonexception) {
            // keep whatever was parsed before the malformed part
        }
        activity.friendListView.post(new FriendSearchPageUpdater(this));
    }

    @Override
    public final void onFailure(Exception exception) {
        activity.dialogHelper.dismissProgressDialog();
    }
}
