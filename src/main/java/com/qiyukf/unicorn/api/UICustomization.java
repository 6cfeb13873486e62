package com.qiyukf.unicorn.api;

import java.io.Serializable;

public class UICustomization implements Serializable {
    /** Divider height of the message list in px; 0 keeps the list's own. */
    public int msgListViewDividerHeight;
}
