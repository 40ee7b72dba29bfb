// Stand-in for TopOn's splash close info (com.anythink.splashad.api.ATSplashAdExtraInfo): plain, no real ad service.
package com.anythink.splashad.api;

public class ATSplashAdExtraInfo {
}
