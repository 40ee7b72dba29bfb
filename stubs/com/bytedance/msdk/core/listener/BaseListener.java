// Stand-in for the mediation SDK's base listener (com.bytedance.msdk.core.listener.BaseListener): a plain type, no members are called.
package com.bytedance.msdk.core.listener;

public interface BaseListener {
}
