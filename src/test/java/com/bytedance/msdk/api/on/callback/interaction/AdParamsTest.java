package com.bytedance.msdk.api.on.callback.interaction;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

import android.app.Application;

import com.bytedance.sdk.openadsdk.mediation.ad.fx.gs.fx.on;

import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AdParamsTest {

    @Test
    public void builderDefaultsExtrasAndConversion() {
        AdParams.AdParamsBuilder builder = new AdParams.AdParamsBuilder(5).setWidth(640).setHeight(100);
        AdParams first = builder.build();
        assertArrayEquals(new int[]{5, 640, 100, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0},
                new int[]{first.adType, first.width, first.height, first.count, first.layoutType, first.minWidth,
                        first.maxWidth, first.minHeight, first.maxHeight, first.gravity, first.margin, first.padding,
                        first.flags});
        first.extras.put("shared", 1);
        assertSame(first.extras, builder.build().extras);

        Map<String, Integer> given = new HashMap<>(Collections.singletonMap("a", 1));
        AdParams copied = builder.setExtras(given).build();
        given.put("b", 2);
        assertEquals(Collections.singletonMap("a", 1), copied.extras);
        assertThrows(NullPointerException.class, () -> builder.setExtras(null));

        // createFrom: each getter of the SDK params lands in its own field; flags is not copied.
        List<String> getters = Arrays.asList("fx", "gs", "on", "u", "p", "nh", "k", "qa", "eb", "o", "vo", "xx");
        on sdkParams = (on) Proxy.newProxyInstance(on.class.getClassLoader(), new Class<?>[]{on.class},
                (proxy, m, args) -> m.getName().equals("w") ? given : getters.indexOf(m.getName()) + 1);
        AdParams p = AdParams.createFrom(sdkParams);
        assertArrayEquals(new int[]{1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 0},
                new int[]{p.adType, p.width, p.layoutType, p.height, p.minWidth, p.maxWidth, p.minHeight, p.gravity,
                        p.padding, p.count, p.maxHeight, p.margin, p.flags});
        assertEquals(given, p.extras);
        assertNull(AdParams.createFrom(null));
        assertNull(AdParams.toLegacyParams(null));
    }
}
