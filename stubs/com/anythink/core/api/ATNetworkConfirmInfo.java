// Stand-in for TopOn's download confirm info (com.anythink.core.api.ATNetworkConfirmInfo): plain, no real ad service.
package com.anythink.core.api;

public class ATNetworkConfirmInfo {
}
