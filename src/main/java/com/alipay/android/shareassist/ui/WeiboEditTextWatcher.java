/*
 * Passes the full length of the edit box text to the edit view's setNotifyText after every change;
 * the before and after hooks do nothing. Example: typing one character into ten characters calls
 * setNotifyText(11), since length counts the whole text, not the changed span.
 */
package com.alipay.android.shareassist.ui;

import android.text.Editable;
import android.text.TextWatcher;

import com.alipay.android.hackbyte.ClassVerifier;

final class WeiboEditTextWatcher
    implements TextWatcher {
    final WeiboEditView editView;

    WeiboEditTextWatcher(WeiboEditView weiboeditview) {
        super();
        editView = weiboeditview;
        if (Boolean.FALSE) {
            ClassVerifier.class.toString();
        }
    }

    @Override
    public final void afterTextChanged(Editable editable) {
    }

    @Override
    public final void beforeTextChanged(CharSequence charsequence, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence charsequence, int start, int before, int count) {
        editView.setNotifyText(charsequence.length());
    }
}
