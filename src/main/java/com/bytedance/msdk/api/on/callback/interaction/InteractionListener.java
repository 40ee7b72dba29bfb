/*
 * Marker interface that adds nothing to the base interaction listener.
 */
package com.bytedance.msdk.api.on.callback.interaction;

public interface InteractionListener extends BaseInteractionListener {
}
