package com.galdavex.yiciyuan.presenter;

import android.app.Activity;

/**
 * The hanman tab's name for ComicLabel2Presenter: the same requests.
 */
public class ComicLabel3Presenter extends ComicLabel2Presenter {
    /**
     * Adds nothing, so a Comiclabel3View gets exactly the callbacks of a Comiclabel2View.
     */
    public interface Comiclabel3View extends Comiclabel2View {
    }

    public ComicLabel3Presenter(Comiclabel3View view, Activity activity) {
        super(view, activity);
    }
}
