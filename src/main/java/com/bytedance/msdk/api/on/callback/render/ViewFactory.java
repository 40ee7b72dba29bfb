/*
 * Default factory whose createView ignores its argument and always returns null.
 */
package com.bytedance.msdk.api.on.callback.render;

import android.view.View;

public class ViewFactory {


    public View createView(AdInfoProvider report) {
        return null;
    }
}
