package com.lanrenia.sdk.util;

import android.content.Context;

import com.lanrenia.sdk.config.ServerConfig;

/**
 * 当前渠道：由 ChannelUtils 读取，读不到时为 ServerConfig.getFallbackName()。
 */
public class ChannelUtil {

    public static String getChannel(Context context) {
        return ChannelUtils.getChannel(context, ServerConfig.getFallbackName());
    }
}
