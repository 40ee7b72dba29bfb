// Stand-in for the mediation SDK's marker listener type (com.bytedance.msdk.fx.gs.qa): a plain type, no members are called.
package com.bytedance.msdk.fx.gs;

public interface qa {
}
