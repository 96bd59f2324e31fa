/*
 * Gives the install a stable id, kept in the private preference file device under the key
 * deviceid.
 */
package com.velvenia.aiscanner.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class UuidUtil {

    private static final String SP_NAME = "device";

    private static final String DEVICE_ID = "deviceid";

    /**
     * 本次安装的设备id：第一次调用时生成一个UUID并保存，之后一直返回它
     */
    public static String getDeviceId(Context context) {
        SharedPreferences sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        String deviceId = sp.getString(DEVICE_ID, "");
        if ("".equals(deviceId)) {
            // A random UUID with its hyphens removed is 32 hex characters.
            deviceId = UUID.randomUUID().toString().replace("-", "");
            // commit writes synchronously, so the id is stored before it is returned.
            sp.edit().putString(DEVICE_ID, deviceId).commit();
        }
        return deviceId;
    }
}
