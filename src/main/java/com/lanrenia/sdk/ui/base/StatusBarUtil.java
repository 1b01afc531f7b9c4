/*
 * Status bar setup chain used by SDKActivity: create().setStyle(int).setEnabled(boolean).show().
 * The builder holds no window, so show() changes nothing; SDKActivity's only call disables it.
 */
package com.lanrenia.sdk.ui.base;

public class StatusBarUtil {

    private int style;
    private boolean enabled;

    public static StatusBarUtil create() {
        return new StatusBarUtil();
    }

    public StatusBarUtil setStyle(int style) {
        this.style = style;
        return this;
    }

    public StatusBarUtil setEnabled(boolean enabled) {
        this.enabled = enabled;
        return this;
    }

    public void show() {
    }
}
