package com.qiyukf.unicorn.api;

import java.io.Serializable;

/**
 * Saver-mode settings handed to the IM core (AuthService.updateSavePowerConfig).
 */
public class SavePowerConfig implements Serializable {
}
