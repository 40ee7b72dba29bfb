// Stand-in for Pangle's dislike responder (com.bytedance.sdk.openadsdk.d.fx.gs.fx.fx): a plain type, no members are called.
package com.bytedance.sdk.openadsdk.d.fx.gs.fx;

public class fx {
}
