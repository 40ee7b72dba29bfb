/*
 * Tests AdSourceParser in two ways: through a real load against the local PTG ad server, and by
 * parsing hand-written replies. load initialises the SDK, asks PtgAdSdkInternal for a banner ad in
 * the given slot, and waits for the callback's result. tearDown resets StandInAds, so slot
 * settings made by one test do not carry into the next.
 */
package com.torvalia.adsdk.lib.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.torvalia.PtgTests;
import com.torvalia.adsdk.lib.PtgAdSdk;
import com.torvalia.adsdk.lib.core.model.AdErrorImpl;
import com.torvalia.adsdk.lib.model.Ad;
import com.torvalia.adsdk.lib.model.AdSlot;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;

import standin.StandInAds;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AdSourceParserTest {
    /**
     * A one-element array, so the load callback's lambda can store its result for the test thread.
     */
    private final AdSourceParser.AdParseResult[] result = new AdSourceParser.AdParseResult[1];

    @After
    public void tearDown() {
        StandInAds.reset();
    }

    private AdSourceParser.AdParseResult load(String slotId) throws Exception {
        // Starts the ad server if needed and points SdkConfig at it before the SDK is initialised.
        PtgTests.server();
        PtgAdSdk.init(RuntimeEnvironment.getApplication(), new SdkConfig("app", "key", null));
        PtgAdSdkInternal.getInstance().loadAd(new AdSlot.Builder().setPtgSlotId(slotId).setExpressStyle("banner").build(), r -> result[0] = r);
        // The result arrives through the main looper, which await keeps running until the callback
        // has fired.
        PtgTests.await(() -> result[0] != null);
        return result[0];
    }

    @Test
    public void theServersReplyIsReadIntoAds() throws Exception {
        // Slot p1 answers with an ad priced 250, the price checked below.
        StandInAds.fill("p1", 250);
        AdSourceParser.AdParseResult r = load("p1");
        assertTrue(r.success);
        Ad ad = r.adObject.getAd().get(0);
        assertEquals("PTG Ad", ad.getTitle());
        assertEquals(250, ad.getPrice());
        assertEquals(PtgTests.server() + "/ptg/ad.png", ad.getSrc());
        assertEquals("PTG App", ad.getApp().getName());
        assertEquals("PTG", ad.getExt().getAdvertiserName());
        assertEquals(2, ad.getExt_urls().size());
        // The slot's express style is copied onto each ad.
        assertEquals("banner", ad.getExpressStyle());
        assertTrue(r.adObject.getRequestTime() > 0);
    }

    @Test
    public void noFillAndBadRepliesAreErrors() throws Exception {
        StandInAds.noFill("p2");
        AdSourceParser.AdParseResult r = load("p2");
        assertFalse(r.success);
        assertNull(r.adObject);
        assertEquals(AdErrorImpl.NO_AD, r.adError.getErrorCode());
        // A reply that is not JSON is a response error, not a no-fill.
        assertEquals(AdErrorImpl.RESPONSE_ERROR, AdSourceParser.parse("<html>", new AdSlot.Builder().build()).adError.getErrorCode());
    }

    @Test
    public void trackingMapsAndEncodedFieldsAreRead() {
        // A reply with request id r1 and request time 7. It holds one ad object with an encoded ua
        // and tracking maps keyed by number and by event, plus a bare string as a second entry.
        String reply = "{\"reqid\":\"r1\",\"__requestTime\":7,\"ad\":[{\"ua\":\"a%20b\",\"imp\":{\"0\":[\"u0\"],\"3\":[\"u3\"]},"
                + "\"video_imp\":{\"start\":[\"v\"]}},\"x\"]}";
        AdSourceParser.AdParseResult r = AdSourceParser.parse(reply, new AdSlot.Builder().setSupportShake(true).build());
        assertTrue(r.success);
        assertEquals(7, r.adObject.getRequestTime());
        Ad ad = r.adObject.getAd().get(0);
        assertEquals("r1", ad.getReqId());
        assertEquals("a b", ad.getUa());
        // The numeric imp keys come back as the same strings in the map.
        assertEquals(Arrays.asList("u3"), ad.getAllImp().get("3"));
        assertEquals(Arrays.asList("u0"), ad.getAllImp().get("0"));
        assertEquals(Arrays.asList("v"), ad.getVideo_imp().get("start"));
        assertTrue(ad.getClick_tracking().isEmpty());
        // Shake support comes from the slot, not from the reply.
        assertTrue(ad.isSupportShake());
        // an entry that is no object still makes an ad, with the reply's request id
        assertEquals("r1", r.adObject.getAd().get(1).getReqId());
    }
}
