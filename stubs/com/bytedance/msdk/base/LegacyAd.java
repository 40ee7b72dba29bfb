// Stand-in for the mediation SDK's legacy ad (com.bytedance.msdk.base.LegacyAd): a plain type, no members are called.
package com.bytedance.msdk.base;

public interface LegacyAd {
}
