// Stand-in for the GDT (Tencent) ad SDK: its version.
package com.qq.e.comm.managers.status;

public class SDKStatus {
    public static String getIntegrationSDKVersion() {
        return "stand-in";
    }
}
