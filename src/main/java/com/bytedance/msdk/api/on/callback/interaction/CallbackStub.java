/*
 * Class whose callback methods all have empty bodies, so a subclass overrides only the
 * notifications it needs.
 */
package com.bytedance.msdk.api.on.callback.interaction;

public class CallbackStub {
    public void onEmpty(){}
    public void onSizeChanged(int width, int height) {}
    public void onProgressDetail(long total, int currentProgress, int lastMs) {}
    public void onReset() {}
    public void onTimeout(long deadline) {}
    public void onDelayed(long timeStamp) {}
    public void onTick(long currentStamp) {}

}
