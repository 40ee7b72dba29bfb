package cj.mobile.core;

/** Ad formats, as the loaders keep them and as the "sup" ad server receives them in "adType". */
public class AdType {
    /**
     * Sent to the server as is, so renumbering changes what it receives.
     */
    public static final int SPLASH = 1;
    public static final int INTERSTITIAL = 2;
    public static final int REWARD = 3;
    public static final int FULL_SCREEN = 4;
    public static final int NATIVE_EXPRESS = 5;
    public static final int BANNER = 6;
    public static final int RENDER_NATIVE = 7;
    public static final int VIDEO_FLOW = 8;
}
