// Shared part of the LY ad SDK stand-in's ads (slot, request id, price, notices); plain behaviour of StandInAds.
package cj.mobile.zy.ad;

import android.content.Context;

import java.util.UUID;
import java.util.function.IntConsumer;

import standin.StandInAds;

abstract class AdBase {
    final Context context;
    final String slotId;
    private final String requestId = UUID.randomUUID().toString();
    private boolean destroyed;

    AdBase(Context context, String slotId) {
        this.context = context;
        this.slotId = slotId;
    }

    /** Posts the load's result: loaded where StandInAds fills the slot, else failed with StandInAds.NO_FILL_CODE. */
    void load(Runnable loaded, IntConsumer failed) {
        StandInAds.post(() -> {
            if (destroyed) {
                return;
            }
            if (StandInAds.fills(slotId)) {
                loaded.run();
            } else {
                failed.accept(StandInAds.NO_FILL_CODE);
            }
        });
    }

    public int getPrice() {
        return StandInAds.ecpm(slotId);
    }

    public String getRequestId() {
        return requestId;
    }

    public void openAdInNativeBrowser(boolean inBrowser) {
    }

    public void sendWinNotice(int price) {
        StandInAds.log("LY", getClass().getSimpleName() + " win " + price);
    }

    public void sendLossNotice(int price, String reason, String winner) {
        StandInAds.log("LY", getClass().getSimpleName() + " loss " + price + " " + reason + " " + winner);
    }

    public void destroy() {
        destroyed = true;
    }
}
