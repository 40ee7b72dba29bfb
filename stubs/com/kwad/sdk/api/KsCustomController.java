// Stand-in for the Kuaishou ad SDK: what the app lets the SDK read (the stand-in reads nothing).
package com.kwad.sdk.api;

import java.util.List;

public interface KsCustomController {
    boolean canReadLocation();

    boolean canUseMacAddress();

    boolean canUseNetworkState();

    boolean canUseStoragePermission();

    boolean canUsePhoneState();

    boolean canReadInstalledPackages();

    List<String> getInstalledPackages();

    String getMacAddress();
}
