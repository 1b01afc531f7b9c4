package com.lanrenia.sdk.analy.api;

import com.lanrenia.sdk.api.bean.OrderInfo;

/**
 * Turns the SDK's pay-channel code (OrderInfo.getPayChannel) into the channel name the ad SDKs
 * receive with a purchase.
 */
public class PayChannels {

    public static String getPayChannel(int payChannel) {
        switch (payChannel) {
            case OrderInfo.PAY_CHANNEL_7477:
                return "7477";
            default:
                return String.valueOf(payChannel);
        }
    }
}
