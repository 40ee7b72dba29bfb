// Stand-in for a model object that Pangle's load callbacks pass through its bridge (com.bytedance.sdk.openadsdk.m.gs.gs.w): a plain type, no members are called.
package com.bytedance.sdk.openadsdk.m.gs.gs;

public class w {
}
