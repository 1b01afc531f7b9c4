/*
 * Each switch lowercases the AnalyAgent channel ID and checks for a substring. One channel can
 * therefore turn on several ad SDKs: "GDT_Toutiao" enables both the toutiao and gdt switches and
 * leaves kuaishou off.
 */
package com.lanrenia.sdk.util;

import android.content.Context;

import com.lanrenia.sdk.analy.api.AnalyAgent;

/**
 * 广告 SDK 开关：按当前渠道名决定，渠道名（不区分大小写）含 "toutiao" 开头条、含 "kuaishou"
 * 开快手、含 "gdt" 开广点通。
 */
public class ChannelSwitch {

    private static boolean channelContains(Context context, String word) {
        return AnalyAgent.getChannelID(context).toLowerCase().contains(word);
    }

    public static boolean isToutiaoEnabled(Context context) {
        return channelContains(context, "toutiao");
    }

    public static boolean isKuaishouEnabled(Context context) {
        return channelContains(context, "kuaishou");
    }

    public static boolean isGdtEnabled(Context context) {
        return channelContains(context, "gdt");
    }
}
