// Stand-in for the WindMill dex SDK's privacy switches (cj.mobile.wm.appsdkdex.WMCustomPrivateController).
package cj.mobile.wm.appsdkdex;

public interface WMCustomPrivateController {
    boolean isCanUseLocation();

    boolean isCanUseWifiState();

    boolean isCanUseAppList();
}
