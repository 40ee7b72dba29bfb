// Stand-in for the mediation SDK's interaction/display handler of an ad (com.bytedance.msdk.api.u_2): a plain type, no members are called.
package com.bytedance.msdk.api;

public class u_2 {
}
