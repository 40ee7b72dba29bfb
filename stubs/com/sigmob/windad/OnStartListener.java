// Stand-in for Sigmob's start callback (com.sigmob.windad.OnStartListener): plain, no real ad service.
package com.sigmob.windad;

public interface OnStartListener {
    void onStartSuccess();

    void onStartFail(String error);
}
