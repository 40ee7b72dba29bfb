// Stand-in for the mediation SDK's base ad contract (com.bytedance.msdk.base.BaseAd): a plain type, no members are called.
package com.bytedance.msdk.base;

public interface BaseAd {
}
