package com.lanrenia.sdk.analy.api;

/**
 * Turns the SDK's pay-channel code (OrderInfo.getPayChannel) into the channel name the ad SDKs
 * receive with a purchase.
 */
public class PayChannels {

    public static String getPayChannel(int payChannel) {
        return String.valueOf(payChannel);
    }
}
