/*
 * Opens the system's content picker for images on behalf of a fragment; the chosen picture comes
 * back to that fragment's onActivityResult under requestCode.
 */
package com.qiyukf.nim.uikit.session.activity;

import android.content.Intent;

import com.qiyukf.nim.uikit.common.fragment.TFragment;

/** Picks pictures through the system's picker. */
public final class PickImageActivity {
    public static void showSelector(TFragment fragment, int requestCode, boolean multiSelect, String outPath) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        // When multiSelect is true, the picker may allow several pictures if it supports this
        // extra.
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, multiSelect);
        fragment.startActivityForResult(intent, requestCode);
    }
}
