// Stand-in for the HX ad SDK's privacy switches (com.torrotra.sdk.config.HXPrivacyConfig).
package com.torrotra.sdk.config;

public interface HXPrivacyConfig {
    boolean canUseMacAddress();

    int getPersonalizedState();

    boolean canUseAppList();

    boolean canUseLocation();

    boolean canUseWifiState();
}
