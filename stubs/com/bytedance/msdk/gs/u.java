// Stand-in for the mediation SDK's base mediated-ad contract (com.bytedance.msdk.gs.u): a plain type, no members are called.
package com.bytedance.msdk.gs;

public interface u {
}
