package com.torvalia.adsdk.lib.model;

/** Which trigger of an ad view made a click; the views pass none yet. */
public class TIndex {
}
