/*
 * Shows one picture full screen. start() puts a URL list and an index into the intent, and
 * onCreate picks the URL at that index and loads it into a bare ImageView.
 */
package com.qiyukf.unicorn.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;

import com.qiyukf.nim.uikit.ImageLoader2;
import com.qiyukf.nimlib.util.sys.ScreenUtil;

import java.util.ArrayList;

/** Shows one picture of a message full screen. */
public class UrlImagePreviewActivity extends Activity {
    private static final String EXTRA_URLS = "urls";
    private static final String EXTRA_INDEX = "index";

    public static void start(Context context, ArrayList<String> urls, int index) {
        Intent intent = new Intent(context, UrlImagePreviewActivity.class);
        intent.putStringArrayListExtra(EXTRA_URLS, urls);
        intent.putExtra(EXTRA_INDEX, index);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImageView imageView = new ImageView(this);
        setContentView(imageView);
        ArrayList<String> urls = getIntent().getStringArrayListExtra(EXTRA_URLS);
        // The index defaults to 0 when the extra is absent. Only the chosen URL is loaded; the
        // rest of the list is not shown.
        String url = urls.get(getIntent().getIntExtra(EXTRA_INDEX, 0));
        // The screen's width and height are passed as the target size for the load.
        ImageLoader2.load(url, imageView, ScreenUtil.getScreenWidth(), ScreenUtil.getScreenHeight());
    }
}
