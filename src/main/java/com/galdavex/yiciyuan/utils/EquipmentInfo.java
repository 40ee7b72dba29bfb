package com.galdavex.yiciyuan.utils;

import android.os.Build;
import android.provider.Settings;

import com.galdavex.yiciyuan.ui.tools.MyApp;

import java.util.UUID;

/**
 * The device id the backend knows this device by: the same on every start of the app.
 */
public class EquipmentInfo {
    public static String getUUID() {
        String androidId = Settings.Secure.getString(MyApp.getInstance().getContentResolver(), Settings.Secure.ANDROID_ID);
        return UUID.nameUUIDFromBytes((androidId + Build.MANUFACTURER + Build.MODEL).getBytes()).toString();
    }
}
