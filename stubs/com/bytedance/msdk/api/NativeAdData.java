// Stand-in for the mediation SDK's native ad data (com.bytedance.msdk.api.NativeAdData): a plain type, no members are called.
package com.bytedance.msdk.api;

public interface NativeAdData {
}
