package com.qiyukf.nim.uikit.session.module.message;

import android.app.Activity;
import android.os.Handler;
import android.view.View;

import com.qiyukf.nim.uikit.common.ui.listview.MessageListView;

/** Built by the module for a session with more history; the module never asks it for anything. */
final class MessageHistoryLoader {
    final Activity activity;
    final View rootView;
    final MessageListView listView;
    final Handler handler;

    MessageHistoryLoader(Activity activity, View rootView, MessageListView listView, Handler handler) {
        this.activity = activity;
        this.rootView = rootView;
        this.listView = listView;
        this.handler = handler;
    }
}
