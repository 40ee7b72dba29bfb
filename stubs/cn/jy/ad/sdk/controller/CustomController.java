// Stand-in for JY's privacy controller (cn.jy.ad.sdk.controller.CustomController): plain, no real ad service.
package cn.jy.ad.sdk.controller;

import java.util.List;

public interface CustomController {
    boolean isCanUseLocation();

    String getImei();

    String getOaid();

    boolean isCanReadInstalledPackages();

    List<String> getInstalledPackages();
}
