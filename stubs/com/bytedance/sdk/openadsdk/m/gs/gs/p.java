// Stand-in for a model object that Pangle's load callbacks pass through its bridge (com.bytedance.sdk.openadsdk.m.gs.gs.p): a plain type, no members are called.
package com.bytedance.sdk.openadsdk.m.gs.gs;

public class p {
}
