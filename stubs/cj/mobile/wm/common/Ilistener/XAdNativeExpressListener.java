// Stand-in for the WindMill dex SDK's native express callbacks (cj.mobile.wm.common.Ilistener.XAdNativeExpressListener):
// the banner's, which the stand-ins' view ads share (WMViewAd), and onADIsVideo.
package cj.mobile.wm.common.Ilistener;

public interface XAdNativeExpressListener extends XAdBannerListener {
    void onADIsVideo(boolean isVideo);
}
