// Stand-in for Pangle's template info of a mediated ad (com.bytedance.sdk.openadsdk.m.gs.gs.on): a plain type, no members are called.
package com.bytedance.sdk.openadsdk.m.gs.gs;

public class on {
}
