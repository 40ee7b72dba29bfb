package com.torvalia.adsdk.lib.model;

import android.view.View;

import java.util.List;

/** The views of a self-rendered feed ad: those that click through, and the close view. */
public class NativeAdvertExtraInfo {
    /**
     * Both fields are public and null until assigned.
     */
    public List<View> clickViewList;
    public View closeView;
}
