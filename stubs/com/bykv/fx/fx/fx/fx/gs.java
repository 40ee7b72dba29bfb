// Stand-in for Pangle's bridge argument set (com.bykv.fx.fx.fx.fx.gs): a fixed number of slots, and the default bridge.
package com.bykv.fx.fx.fx.fx;

import com.bykv.vk.openvk.api.proto.Bridge;

public class gs {
    /** The bridge used where none is given: it has no receiver, so each call is dropped and answers null. */
    public static final Bridge gs_3 = new Bridge() {
        @Override
        public <T> T call(int id, Object[] values, Class<T> type) {
            return null;
        }
    };

    private final Object[] values;

    private gs(int size) {
        values = new Object[size];
    }

    public static gs fx(int size) {
        return new gs(size);
    }

    public void fx(int slot, Object value) {
        values[slot] = value;
    }

    public Object[] gs() {
        return values.clone();
    }
}
