// Stand-in for Pangle's cross-SDK call bridge (com.bykv.vk.openvk.api.proto.Bridge): a call id and its argument slots.
package com.bykv.vk.openvk.api.proto;

public interface Bridge {
    <T> T call(int id, Object[] values, Class<T> type);
}
