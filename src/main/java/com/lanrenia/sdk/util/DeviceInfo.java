/*
 * Forwards device ID and IMEI lookups unchanged to DeviceUtils; neither method caches or checks
 * anything itself.
 */
package com.lanrenia.sdk.util;

import android.content.Context;

import com.lanrenia.sdk.core.util.DeviceUtils;

/**
 * 设备信息：委托 core.util.DeviceUtils。设备号即 DeviceUtils.getUUID（跨启动不变）。
 */
public class DeviceInfo {

    public static String getDeviceId(Context context) {
        return DeviceUtils.getUUID(context);
    }

    public static String getImei(Context context) {
        return DeviceUtils.getIMEI(context);
    }
}
