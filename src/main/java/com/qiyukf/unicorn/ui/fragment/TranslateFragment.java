/*
 * Shows a message's text content, or a failure string when it has none. newInstance keeps the
 * message in a field and also copies its content into the arguments.
 */
package com.qiyukf.unicorn.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qiyukf.nimlib.sdk.msg.model.IMMessage;
import com.qiyukf.unicorn.R;

/** A voice message's text, over the chat. */
public class TranslateFragment extends Fragment {
    private IMMessage message;

    public static Fragment newInstance(IMMessage message) {
        TranslateFragment fragment = new TranslateFragment();
        fragment.message = message;
        Bundle args = new Bundle();
        args.putString("content", message.getContent());
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ysf_fragment_translate, container, false);
        TextView textView = (TextView) view.findViewById(R.id.ysf_translate_text);
        // The field is empty after the system recreates the fragment, so the saved content
        // argument is used then.
        String content = message != null ? message.getContent() : getArguments().getString("content");
        // A null content shows the translate-failed string instead.
        textView.setText(content == null ? getString(R.string.ysf_audio_translate_to_text_failed) : content);
        return view;
    }
}
