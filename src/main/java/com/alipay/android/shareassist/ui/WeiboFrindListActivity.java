/*
 * Lets the user pick a Weibo user to mention: it loads pages of the signed-in user's friends with
 * the stored token and supports nickname search, with the list adapter, footer and request
 * listeners sharing this activity's fields.
 */
package com.alipay.android.shareassist.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.android.shareassist.api.WeiboApi;
import com.alipay.android.shareassist.misc.WeiboParameters;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.share.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择要@的微博好友：关注列表(滚动加载更多)和按昵称搜索，选中后把名字带回编辑页
 */
public class WeiboFrindListActivity extends Activity {
    static final String FRIENDS_URL = "https://api.weibo.com/2/friendships/friends.json";
    static final String SEARCH_URL = "https://api.weibo.com/2/search/suggestions/at_users.json";

    final List<FriendItem> friends = new ArrayList<FriendItem>();
    View footerView;
    /**
     * Paging state: cursor is sent as the page position by loadFriends and starts at 0; hasMore
     * starts true.
     */
    boolean hasMore = true;
    int cursor;
    int loadedCount;
    ListView friendListView;
    FriendListAdapter friendAdapter;
    /**
     * The framework context, used here only to show the progress dialog during search.
     */
    MicroApplicationContext dialogHelper;
    private WeiboApi weiboApi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dialogHelper = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        weiboApi = new WeiboApi();
        weiboApi.accessToken = WeiboEditActivity.readToken(this);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        final EditText searchEdit = new EditText(this);
        searchEdit.setHint(R.string.share_weibo_search_hint);
        searchEdit.setSingleLine(true);
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Key-up and other non-down events are swallowed without searching, so a hardware
                // Enter searches once; a null event, as from an IME action, searches.
                if (event != null && event.getAction() != KeyEvent.ACTION_DOWN) {
                    return true;
                }
                search(v.getText().toString());
                // Returning true stops the editor's default action handling.
                return true;
            }
        });
        root.addView(searchEdit);
        friendListView = new ListView(this);
        // Height 0 with weight 1 makes the list fill the space below the search box.
        root.addView(friendListView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        TextView loading = new TextView(this);
        loading.setText(R.string.share_weibo_loading);
        loading.setOnClickListener(new FriendListRetryClickListener(this));
        footerView = loading;
        friendAdapter = new FriendListAdapter(this, this, friendListView);
        friendListView.setAdapter(friendAdapter);
        setContentView(root);
        // The first page loads as soon as the screen is built.
        loadFriends();
    }

    /**
     * 加载下一页关注的人
     */
    void loadFriends() {
        WeiboParameters params = new WeiboParameters();
        // The uid comes from the token WeiboAuthActivity stored; friends are requested 50 at a
        // time.
        params.addParam("uid", weiboApi.accessToken.uid);
        params.addIntParam("cursor", cursor);
        params.addIntParam("count", 50);
        weiboApi.requestWithToken(FRIENDS_URL, params, "GET", new FriendListRequestListener(this));
    }

    final void search(String keyword) {
        // The dialog is shown before the request is sent.
        dialogHelper.showProgressDialog(getString(R.string.share_weibo_loading));
        WeiboParameters params = new WeiboParameters();
        params.addParam("q", keyword);
        params.addIntParam("type", 0);
        weiboApi.requestWithToken(SEARCH_URL, params, "GET", new FriendSearchRequestListener(this));
    }
}
