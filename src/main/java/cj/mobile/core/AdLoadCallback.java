package cj.mobile.core;

/** What a network loader reports to the auction of a CJ* job: exactly one success or error per load. */
public interface AdLoadCallback {
    /** platform tag ("gdt", "csj", ...), the network's slot id, and the (discounted) price in cents. */
    void onSuccess(String platform, String slotId, int price);

    /**
     * Sent instead of onSuccess, and carries no price.
     */
    void onError(String platform, String slotId);

    /** Hook for the code of the network behind a mediated ad; the CJ* jobs map it to their ad type. */
    default void onAdType(int platformCode) {
    }
}
