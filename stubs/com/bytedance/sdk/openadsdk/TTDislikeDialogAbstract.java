// Stand-in for Pangle's custom dislike dialog base (com.bytedance.sdk.openadsdk.TTDislikeDialogAbstract): a plain type, no members are called.
package com.bytedance.sdk.openadsdk;

public abstract class TTDislikeDialogAbstract {
}
