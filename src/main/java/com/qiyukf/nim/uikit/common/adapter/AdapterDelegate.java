package com.qiyukf.nim.uikit.common.adapter;

/** Tells an adapter which holder class shows each position. */
public interface AdapterDelegate {
    int getViewTypeCount();

    Class viewHolderAtPosition(int position);
}
