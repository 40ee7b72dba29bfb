// Stand-in for Beizi's internal class com.beizi.fusion.d.b that the loaders touch before each load: plain, no real ad service.
package com.beizi.fusion.d;

import standin.StandInAds;

public class b {
    /** The id that the loaders set before each load. */
    public static String a;

    public static void a() {
        StandInAds.log("Beizi", "d.b.a() id " + a);
    }
}
