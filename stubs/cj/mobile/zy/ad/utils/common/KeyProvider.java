// Stand-in for the LY ad SDK's key of its server replies and reports (cj.mobile.zy.ad.utils.common.KeyProvider): an AES
// key made at random once per run (Base64), which a stand-in server in the same run reads from here.
package cj.mobile.zy.ad.utils.common;

import java.security.SecureRandom;
import java.util.Base64;

public final class KeyProvider {
    private static final String KEY;

    static {
        byte[] key = new byte[16];
        new SecureRandom().nextBytes(key);
        KEY = Base64.getEncoder().encodeToString(key);
    }

    private KeyProvider() {
    }

    public static String getKey() {
        return KEY;
    }
}
