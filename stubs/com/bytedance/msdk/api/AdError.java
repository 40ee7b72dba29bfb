// Stand-in for the mediation SDK's load error (com.bytedance.msdk.api.AdError): a plain type, no members are called.
package com.bytedance.msdk.api;

public class AdError {
}
