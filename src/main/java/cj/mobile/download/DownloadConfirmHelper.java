package cj.mobile.download;

import com.qq.e.comm.util.DownloadConfirmListener;

/** The one download-confirm listener the SDK hands to every GDT ad (GDT asks it before an app download). */
public class DownloadConfirmHelper {
    /**
     * Holds no state, so one instance serves every ad.
     */
    public static final DownloadConfirmListener LISTENER = new DownloadConfirmListener() {
    };
}
