package com.torvalia.adsdk.lib.utils.ot;

/**
 * Hands the text back as given: it does no coding. Its callers hand it hidden literals, which are not
 * decoded here.
 */
public class XorUtil {
    public static String encrypt(String text, char key) {
        // key is ignored; the result is the very string passed, null included.
        return text;
    }
}
