/*
 * Expects each call made below on eb, fx and gs to reach a recording Bridge as one call with a
 * fixed id and argument array. For example, load.fx(4001, "no fill") arrives as id 124101 with
 * [4001, no fill].
 */
package com.bytedance.sdk.openadsdk.zp.fx.gs.fx;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.bykv.vk.openvk.api.proto.Bridge;
import com.bytedance.sdk.openadsdk.m.gs.gs.q;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ForwardersTest {

    @Test
    public void eachCallbackGoesToItsIdWithItsSlots() {
        List<String> calls = new ArrayList<>();
        Bridge bridge = new Bridge() {
            @Override
            public <T> T call(int id, Object[] values, Class<T> type) {
                // Each call is recorded as its id followed by the argument array, so one string
                // checks both.
                calls.add(id + Arrays.toString(values));
                return null;
            }
        };
        q item = new q();
        eb load = new eb(bridge);
        load.fx(4001, "no fill");
        load.fx(item);
        load.gs(item);
        // A call with no arguments is expected as an empty array, recorded as 124104[].
        load.fx();
        com.bytedance.sdk.openadsdk.m.gs.gs.gs info = new com.bytedance.sdk.openadsdk.m.gs.gs.gs();
        com.bytedance.sdk.openadsdk.m.gs.gs.fx error = new com.bytedance.sdk.openadsdk.m.gs.gs.fx();
        new fx(bridge).fx(info, error);
        new gs(bridge).fx(Collections.emptyList());
        assertEquals(Arrays.asList("124101[4001, no fill]", "124102[" + item + "]", "124103[" + item + "]", "124104[]",
                "114105[" + info + ", " + error + "]", "172102[[]]"), calls);

        // Built with a null bridge, this call reaches no recording bridge, so the count stays at
        // six.
        new u(null).fx(1, "dropped by the default bridge");
        assertEquals(6, calls.size());
    }
}
