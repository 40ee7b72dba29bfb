// Stand-in for Hailiang's init config (com.hailiang.advlib.core.QMConfig): plain, no real ad service.
package com.hailiang.advlib.core;

import android.content.Context;

public class QMConfig {
    public final Context context;

    QMConfig(Context context) {
        this.context = context;
    }

    public static class Builder {
        public Builder customControl(QMCustomControl control) {
            return this;
        }

        public QMConfig build(Context context) {
            return new QMConfig(context);
        }
    }
}
