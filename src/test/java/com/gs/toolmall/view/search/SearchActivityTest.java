/*
 * Robolectric tests reach SearchActivity the way a user does, by tapping the home tab's search
 * bar, then check its hot keywords, the member's history and the intent a search starts.
 * fromHomeSearchBar takes the intent from HomeTab.tap and builds the search screen from it.
 * History is seeded by fetching the server's list for the logged-in session and adding to it
 * directly, so the clear step can check that same list.
 */
package com.gs.toolmall.view.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.gs.toolmall.R;
import com.gs.toolmall.ShopTestSupport;
import com.gs.toolmall.view.homenew.HomeTab;
import com.gs.toolmall.model.Session;
import com.gs.toolmall.view.main.MainActivity;
import com.gs.toolmall.view.product.ProductListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import server.ShopData;

/** Search from the home bar: hot keywords, history, clear history, search → product list. */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    /**
     * Fails at once if the search bar starts anything other than SearchActivity.
     */
    private static SearchActivity fromHomeSearchBar() {
        MainActivity main = HomeTab.tab(0);
        Intent search = HomeTab.tap(main, main.findViewById(R.id.action_bar_search));
        assertEquals(SearchActivity.class.getName(), search.getComponent().getClassName());
        return Robolectric.buildActivity(SearchActivity.class, search).setup().get();
    }

    @Test
    public void hotKeysAndHistoryShowAndAKeywordOpensTheProductList() throws Exception {
        ShopTestSupport.freshServer();
        Session member = ShopTestSupport.loginSeededMember();
        // The server looks history up by a session map of uid and sid, built here from the
        // logged-in member; the list it returns is the stored one, which is why adding to it seeds
        // the history and why it is empty after clearing.
        Map<String, Object> session = new HashMap<>();
        session.put("uid", member.uid);
        session.put("sid", member.sid);
        List<String> history = ShopData.get().searchHistory(session, null);
        history.add("扳手");
        SearchActivity search = fromHomeSearchBar();
        ViewGroup hot = search.findViewById(R.id.hot_flow);
        ViewGroup past = search.findViewById(R.id.flow);
        ShopTestSupport.waitFor(() -> hot.getChildCount() > 0);
        // Hot keywords appear in catalog order, and the history flow shows the seeded keyword.
        assertEquals(ShopData.get().catalog.hotKeys.get(0), ((TextView) hot.getChildAt(0)).getText().toString());
        assertEquals("扳手", ((TextView) past.getChildAt(0)).getText().toString());

        // 换一换 shows the next page of hot keywords.
        search.refreshHotSearchedClick(null);
        // hotKeys index 10 begins the next page, and that page holds two keywords.
        ShopTestSupport.waitFor(() -> ((TextView) hot.getChildAt(0)).getText().toString().equals(ShopData.get().catalog.hotKeys.get(10)));
        assertEquals(2, hot.getChildCount());

        // Clearing empties the server's history and the shown one.
        search.clearSearchedHistoryClick(null);
        ShopTestSupport.waitFor(() -> past.getChildCount() == 0);
        assertTrue(history.isEmpty());

        ((EditText) search.findViewById(R.id.et_search)).setText("冲击钻");
        // A manual search starts ProductListActivity with the typed text as searchText and
        // finishes the search screen.
        search.searchManualClick(null);
        Intent list = shadowOf(search).getNextStartedActivity();
        assertEquals(ProductListActivity.class.getName(), list.getComponent().getClassName());
        assertEquals("冲击钻", list.getStringExtra("searchText"));
        assertTrue(search.isFinishing());
    }

    @Test
    public void aHotKeyIsSearchedAsTheListsSearchText() throws Exception {
        ShopTestSupport.freshServer();
        SearchActivity search = fromHomeSearchBar();
        ViewGroup hot = search.findViewById(R.id.hot_flow);
        ShopTestSupport.waitFor(() -> hot.getChildCount() > 0);
        // Tapping the second hot chip searches hotKeys entry 1 without any typing.
        Intent list = HomeTab.tap(search, hot.getChildAt(1));
        assertEquals(ProductListActivity.class.getName(), list.getComponent().getClassName());
        assertEquals(ShopData.get().catalog.hotKeys.get(1), list.getStringExtra("searchText"));
    }
}
