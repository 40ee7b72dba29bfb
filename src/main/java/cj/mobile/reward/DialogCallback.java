/*
 * The two choices of ExitDialog: keep watching, or leave.
 */
package cj.mobile.reward;

public interface DialogCallback {
    void onContinue();

    void onExit();
}
