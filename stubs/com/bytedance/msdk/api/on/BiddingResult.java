// Stand-in for the mediation SDK's interaction view result (com.bytedance.msdk.api.on.BiddingResult): a plain type, no members are called.
package com.bytedance.msdk.api.on;

public class BiddingResult {
}
