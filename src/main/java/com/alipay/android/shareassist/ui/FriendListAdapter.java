/*
 * Backs the friend ListView with the activity's friends list, which the request listeners fill;
 * count, items and rows all read that list directly rather than a copy. Paging goes through the
 * activity: hasMore reports its flag, its footer view is the loading row, and onMore asks it to
 * load the next page. Tapping a row returns that friend's name to the caller.
 */
package com.alipay.android.shareassist.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.android.hackbyte.ClassVerifier;
import com.alipay.android.shareassist.ui.widget.ScrollMoreListAdapter;
import com.alipay.mobile.share.R;

final class FriendListAdapter extends ScrollMoreListAdapter {
    final WeiboFrindListActivity activity;

    public FriendListAdapter(WeiboFrindListActivity weibofrindlistactivity, Context context, ListView listview) {
        super(context, listview);
        activity = weibofrindlistactivity;
        if (Boolean.FALSE) {
            ClassVerifier.class.toString();
        }
    }

    @Override
    public final int getCount() {
        return activity.friends.size();
    }

    @Override
    protected final View getFailView() {
        return null;
    }

    @Override
    public final Object getItem(int position) {
        return activity.friends.get(position);
    }

    @Override
    public final long getItemId(int position) {
        // The id is just the position, so ids follow positions and change whenever the list is
        // cleared or reordered.
        return position;
    }

    @Override
    protected final View getItemView(int position, View view, ViewGroup viewgroup) {
        FriendItem frienditem = activity.friends.get(position);
        FriendViewHolder friendviewholder;
        View row;
        // A row is inflated only when there is none to reuse; its views are cached in a
        // FriendViewHolder stored as the row's tag, so a recycled row gets them back from getTag.
        if (view == null) {
            row = LayoutInflater.from(activity).inflate(R.layout.frind_item_view, null);
            friendviewholder = new FriendViewHolder(activity);
            friendviewholder.avatar = (ImageView)row.findViewById(R.id.avatar_iv);
            friendviewholder.name = (TextView)row.findViewById(R.id.usename_tv);
            row.setTag(friendviewholder);
        } else {
            row = view;
            friendviewholder = (FriendViewHolder)view.getTag();
        }
        // The avatar is always hidden, so avatarUrl is never displayed.
        friendviewholder.avatar.setVisibility(View.GONE);
        ((TextView)row.findViewById(R.id.usename_tv)).setText(frienditem.name);
        return row;
    }

    @Override
    protected final View getLoadingView() {
        return activity.footerView;
    }

    @Override
    protected final boolean hasMore() {
        return activity.hasMore;
    }

    @Override
    protected final void itemClick(AdapterView adapterview, View view, int position, long id) {
        // Positions at or beyond getCount hold no friend, so a click there does nothing instead of
        // indexing past the list.
        if (position < getCount()) {
            Intent intent = new Intent();
            intent.putExtra("user_name", activity.friends.get(position).name);
            // The picked name goes back to the caller under "user_name" with RESULT_OK, and
            // the activity closes.
            activity.setResult(Activity.RESULT_OK, intent);
            activity.finish();
        }
    }

    @Override
    protected final void onMore() {
        activity.loadFriends();
    }

    @Override
    protected final void onRetry() {
    }
}
