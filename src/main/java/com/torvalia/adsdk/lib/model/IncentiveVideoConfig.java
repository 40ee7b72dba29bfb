package com.torvalia.adsdk.lib.model;

/** Reward-video settings from a slot's dispatch policy; the SDK reads none of them yet. */
public class IncentiveVideoConfig {
}
