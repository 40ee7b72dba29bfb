// Stand-in for the LY ad SDK's privacy controller (cj.mobile.zy.ad.LYAdSdkController).
package cj.mobile.zy.ad;

public interface LYAdSdkController {
    String getOaid();

    boolean isCanUsePhoneState();
}
