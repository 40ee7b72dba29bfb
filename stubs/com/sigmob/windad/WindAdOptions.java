// Stand-in for Sigmob's init options (com.sigmob.windad.WindAdOptions): plain, no real ad service.
package com.sigmob.windad;

public class WindAdOptions {
    final String appId;

    public WindAdOptions(String appId, String appKey) {
        this.appId = appId;
    }

    public void setCustomController(WindCustomController controller) {
    }
}
