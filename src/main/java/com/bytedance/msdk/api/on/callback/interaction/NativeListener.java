/*
 * Empty subinterface that carries only the loaded-ads and error callbacks it inherits.
 */
package com.bytedance.msdk.api.on.callback.interaction;

public interface NativeListener extends NativeAdListener2 {
}
