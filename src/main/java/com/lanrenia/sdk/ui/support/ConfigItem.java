/*
 * Holds one titled, indexed option with selected and enabled flags, both false until set.
 */
package com.lanrenia.sdk.ui.support;

public class ConfigItem {
    public boolean selected;
    public boolean enabled;

    public int index;
    public String title;

    public ConfigItem() {
        selected = false;
        enabled = false;
    }
}
