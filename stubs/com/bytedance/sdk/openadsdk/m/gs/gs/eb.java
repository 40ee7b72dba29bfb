// Stand-in for Pangle's dislike dialog (com.bytedance.sdk.openadsdk.m.gs.gs.eb): a plain type, no members are called.
package com.bytedance.sdk.openadsdk.m.gs.gs;

public class eb {
}
