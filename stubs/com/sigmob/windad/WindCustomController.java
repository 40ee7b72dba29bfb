// Stand-in for Sigmob's privacy controller (com.sigmob.windad.WindCustomController): plain, no real ad service.
package com.sigmob.windad;

public abstract class WindCustomController {
    public String getDevImei() {
        return null;
    }

    public String getDevOaid() {
        return null;
    }

    public abstract boolean isCanUseAndroidId();

    public abstract boolean isCanUseAppList();

    public abstract boolean isCanUseLocation();

    public abstract boolean isCanUsePhoneState();
}
