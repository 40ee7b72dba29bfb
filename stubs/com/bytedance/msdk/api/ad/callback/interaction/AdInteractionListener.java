// Stand-in for the mediation SDK's feed ad interaction listener (com.bytedance.msdk.api.ad.callback.interaction.AdInteractionListener): a plain type, no members are called.
package com.bytedance.msdk.api.ad.callback.interaction;

public interface AdInteractionListener {
}
