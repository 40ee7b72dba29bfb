// Stand-in for the GDT (Tencent) ad SDK: global privacy settings, accepted and logged.
package com.qq.e.comm.managers.setting;

import java.util.Map;

import standin.StandInAds;

/**
 * Here each setting is only logged and changes nothing else.
 */
public class GlobalSetting {
    public static void setAgreeReadPrivacyInfo(Map<String, Boolean> info) {
        StandInAds.log("GDT", "privacy " + info);
    }

    public static void setConvOptimizeInfo(Map<String, Boolean> info) {
        StandInAds.log("GDT", "conversion " + info);
    }

    public static void setEnableCollectAppInstallStatus(boolean enable) {
        StandInAds.log("GDT", "collect install status " + enable);
    }

    public static void setPersonalizedState(int state) {
        StandInAds.log("GDT", "personalized " + state);
    }
}
