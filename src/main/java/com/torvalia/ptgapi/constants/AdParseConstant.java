package com.torvalia.ptgapi.constants;

/**
 * String values that ad fields are compared against.
 */
public class AdParseConstant {
    /** Ad.getMime() of the video ads. */
    public static final String MINME_TYPE_FLV = "video/x-flv";
    public static final String MINME_TYPE_MP4 = "video/mp4";
    /** Ad.getExpressStyle() of a template feed ad shown as a banner. */
    public static final String AD_BANNER = "banner";
}
