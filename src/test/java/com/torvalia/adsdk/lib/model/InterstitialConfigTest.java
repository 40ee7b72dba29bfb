package com.torvalia.adsdk.lib.model;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class InterstitialConfigTest {

    @Test
    public void screenTypeIsReadAndDefaultsToZero() throws Exception {
        assertEquals(2, InterstitialConfig.optBean(new JSONObject("{\"screenType\":2}")).getScreenType());
        assertEquals(0, InterstitialConfig.optBean(new JSONObject("{\"screenType\":\"wide\"}")).getScreenType());
        assertEquals(0, InterstitialConfig.optBean(null).getScreenType());
    }
}
