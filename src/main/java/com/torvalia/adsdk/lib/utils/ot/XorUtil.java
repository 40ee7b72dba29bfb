package com.torvalia.adsdk.lib.utils.ot;

/** Codes a string by XOR-ing each char with the key (coding twice gives the string back). */
public class XorUtil {
    public static String encrypt(String text, char key) {
        char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            chars[i] ^= key;
        }
        return new String(chars);
    }
}
