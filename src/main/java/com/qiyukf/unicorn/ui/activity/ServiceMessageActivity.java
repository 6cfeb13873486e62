/*
 * Hosts the chat screen. It sets the title bar from the intent's title extra, or from a default
 * string when none is given. It then places a ServiceMessageFragment, built from the source extra,
 * in the layout's container.
 */
package com.qiyukf.unicorn.ui.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Window;
import android.widget.TextView;

import com.qiyukf.unicorn.R;
import com.qiyukf.unicorn.api.ConsultSource;
import com.qiyukf.unicorn.ui.fragment.ServiceMessageFragment;

/**
 * 客服会话页: the title Unicorn.openServiceActivity gives, over the chat fragment.
 */
public class ServiceMessageActivity extends FragmentActivity {
    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_SOURCE = "source";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, or Android rejects the window feature request.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.ysf_message_activity);
        String title = getIntent().getStringExtra(EXTRA_TITLE);
        ((TextView) findViewById(R.id.ysf_title_bar_title)).setText(title == null ? getString(R.string.ysf_service_title_default) : title);
        // On recreation the fragment manager restores the fragment itself, so adding it again
        // would stack a second chat. commitNow attaches it before onCreate returns.
        if (savedInstanceState == null) {
            ServiceMessageFragment fragment = ServiceMessageFragment.newInstance((ConsultSource) getIntent().getSerializableExtra(EXTRA_SOURCE));
            getSupportFragmentManager().beginTransaction().add(R.id.ysf_message_fragment_container, fragment).commitNow();
        }
    }
}
