// Stand-in for the mediation SDK's ad error (com.bytedance.msdk.api.fx_2): a plain type, no members are called.
package com.bytedance.msdk.api;

public class fx_2 {
}
