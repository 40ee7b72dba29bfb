package cj.mobile.core;

public class AdUrls {

    public static String buildPrimaryHost() {
        char[] str = "ueseeere.awdxsczjfggga.fczn".toCharArray();
        String result = "";
        for (int i = 0; i < str.length; i++) {
            if (i % 2 == 0) {
                result = result + str[i];
            }
        }
        return "https://" + result;
    }

    public static String buildSecondaryHost() {
        char[] str = "gzadmsea.ewaxdcfjggggz.fczn".toCharArray();
        String result = "";
        for (int i = 0; i < str.length; i++) {
            if (i % 2 == 0) {
                result = result + str[i];
            }
        }
        return "https://" + result;
    }

    public static String buildTertiaryHost() {
        char[] str = "giadmfeasz.swwxscfjggzgf.gczn".toCharArray();
        String result = "";
        for (int i = 0; i < str.length; i++) {
            if (i % 2 == 0) {
                result = result + str[i];
            }
        }
        return "https://" + result;
    }

    public static String buildDefaultHost() {
        char[] str = "awpeir.awsxdcgjggsgz.fczn".toCharArray();
        String result = "";
        for (int i = 0; i < str.length; i++) {
            if (i % 2 == 0) {
                result = result + str[i];
            }
        }
        return "https://" + result;
    }

    /**
     * Keeps index 0, 2, 4 and so on, so an input of n characters gives (n+1)/2 of them: 5 gives 3
     * and 4 gives 2. Empty input gives an empty string, and null throws.
     */
    public static String decodeEveryOther(String input) {
        char[] str = input.toCharArray();
        String result = "";
        for (int i = 0; i < str.length; i++) {
            if (i % 2 == 0) {
                result = result + str[i];
            }
        }
        return result;
    }

    /**
     * These initialisers run in textual order on first use of AdUrls; each calls buildDefaultHost
     * again rather than reusing one result.
     */
    public static String adConfigUrl = buildDefaultHost() + decodeEveryOther("/qazdf/amdacp");
    public static String adRequestUrl = buildDefaultHost() + decodeEveryOther("/zaspfpg/gmsazp");
    public static String rewardUrl = buildDefaultHost() + decodeEveryOther("/eraefwaasrgdasv/gchaslhljbkalcck");
    public static String requestStatsUrl = buildDefaultHost() + decodeEveryOther("/drsefpg/hsztdasrgt");
    public static String loadStatsUrl = buildDefaultHost() + decodeEveryOther("/grsezpf/gshujckclecsbs");
    public static String winStatsUrl = buildDefaultHost() + decodeEveryOther("/grtezpf/hsjhkolw");
    public static String loseStatsUrl = buildDefaultHost() + decodeEveryOther("/vrseapz/hcrlvidcsk");

    public static String errorStatsUrl = buildDefaultHost() + decodeEveryOther("/drfespf/eewrarwoqr");
    public static String appInitUrl = buildDefaultHost() + decodeEveryOther("/qreespz/fisngijt");

    public static String clickUrl = buildDefaultHost() + decodeEveryOther("/eawda/zmdaft");
    public static String videoUrl = buildDefaultHost() + decodeEveryOther("/fagphij/jrsedpwoerrtt/ysuhiocw");
    public static String splashUrl = buildDefaultHost() + decodeEveryOther("/easpzif/grhejpkolrctb/dcelritcyk");
    /** Show and click events of the SDK's own ("sup") splash and interstitial ads. */
    public static String showEventUrl = buildDefaultHost() + "/sup/show";
    /**
     * Unlike the paths above, these two are appended as plain text without the even-index filter.
     */
    public static String clickEventUrl = buildDefaultHost() + "/sup/click";


    public static String reportUrl = buildPrimaryHost() + decodeEveryOther("/addastzax/fceownqs");
    public static String logUrl = buildPrimaryHost() + decodeEveryOther("/edwaqtdax/fnseewws");
    /**
     * The filter runs over the query part as well, so the query string is recovered by the same
     * rule.
     */
    public static String exposeUrl = buildPrimaryHost() + decodeEveryOther("/edwaqtdax/ftsoqdearyt?ytuyipoep=[1");
    public static String closeUrl = buildPrimaryHost() + decodeEveryOther("/edsaztdaf/wtqoedratyy?utuyipieo=o2");
    public static String downloadUrl = buildPrimaryHost() + decodeEveryOther("/sdaastcaf/aqdufeeswtqigobn");

    public static String tokenUrl = buildPrimaryHost() + decodeEveryOther("/edrattxaf/gahnjskwlemr");


    public static String eventUrl = buildPrimaryHost() + decodeEveryOther("/zddaetwaq/dvsicdfego");
    public static String videoCompleteUrl = buildPrimaryHost() + decodeEveryOther("/sdwaqtvaa/gdweel");


    /**
     * baseUrl ends in "/", so callers append a path without a leading slash; hostUrl has no
     * trailing slash.
     */
    public static String baseUrl = buildSecondaryHost() + "/";
    public static String hostUrl = buildTertiaryHost();

}
