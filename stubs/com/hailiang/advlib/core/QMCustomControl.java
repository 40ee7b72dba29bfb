// Stand-in for Hailiang's privacy controller (com.hailiang.advlib.core.QMCustomControl): plain, no real ad service.
package com.hailiang.advlib.core;

import android.content.pm.PackageInfo;

import java.util.List;
import java.util.Map;

public interface QMCustomControl {
    String getOaid();

    String getDevImei();

    String getAndroidId();

    List<PackageInfo> getAppList();

    boolean isCanUseAppList();

    boolean isCanUsePhoneState();

    boolean isCanUseAndroidId();

    boolean isCanUseBootId();

    Map<String, Object> getCustomConfig();
}
