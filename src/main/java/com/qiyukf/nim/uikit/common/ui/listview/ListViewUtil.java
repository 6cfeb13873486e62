/*
 * Helpers that find the last row of a list view or move to it.
 */
package com.qiyukf.nim.uikit.common.ui.listview;

import android.widget.ListView;

public final class ListViewUtil {
    public static void scrollToBottom(ListView listView) {
        if (listView.getAdapter() != null && listView.getAdapter().getCount() > 0) {
            listView.setSelection(listView.getAdapter().getCount() - 1);
        }
    }

    /**
     * With 10 rows this is true when row 9 is on screen; with no adapter, the last message counts
     * as visible.
     */
    public static boolean isLastMessageVisible(ListView listView) {
        return listView.getAdapter() == null || listView.getLastVisiblePosition() >= listView.getAdapter().getCount() - 1;
    }
}
