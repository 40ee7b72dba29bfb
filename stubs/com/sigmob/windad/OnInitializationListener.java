// Stand-in for Sigmob's init callback (com.sigmob.windad.OnInitializationListener): plain, no real ad service.
package com.sigmob.windad;

public interface OnInitializationListener {
    void onInitializationSuccess();

    void onInitializationFail(String error);
}
