/*
 * Serializable options for init: UI customization and robot link handling, either of which may be
 * left null.
 */
package com.qiyukf.unicorn.api;

import java.io.Serializable;

/**
 * Options given to Unicorn.init.
 */
public class YSFOptions implements Serializable {
    public UICustomization uiCustomization;

    public OnBotEventListener onBotEventListener;
}
