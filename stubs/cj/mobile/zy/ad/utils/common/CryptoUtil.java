// Stand-in for the LY ad SDK's encryption of server replies and reports (cj.mobile.zy.ad.utils.common.CryptoUtil):
// AES/CBC/PKCS5 with a random IV before the cipher text, Base64 text; null where it fails.
package cj.mobile.zy.ad.utils.common;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class CryptoUtil {
    private static final String AES = "AES/CBC/PKCS5Padding";

    private CryptoUtil() {
    }

    public static String encrypt(String key, String text) {
        try {
            byte[] iv = new byte[16];
            new SecureRandom().nextBytes(iv);
            Cipher cipher = Cipher.getInstance(AES);
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(Base64.getDecoder().decode(key), "AES"), new IvParameterSpec(iv));
            byte[] data = cipher.doFinal(text.getBytes(StandardCharsets.UTF_8));
            byte[] out = Arrays.copyOf(iv, 16 + data.length);
            System.arraycopy(data, 0, out, 16, data.length);
            return Base64.getEncoder().encodeToString(out);
        } catch (GeneralSecurityException | RuntimeException e) {
            LogUtil.error("CryptoUtil", "encrypt", e);
            return null;
        }
    }

    public static String decrypt(String key, String text) {
        try {
            byte[] in = Base64.getDecoder().decode(text.trim());
            Cipher cipher = Cipher.getInstance(AES);
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(Base64.getDecoder().decode(key), "AES"), new IvParameterSpec(in, 0, 16));
            return new String(cipher.doFinal(in, 16, in.length - 16), StandardCharsets.UTF_8);
        } catch (GeneralSecurityException | RuntimeException e) {
            LogUtil.error("CryptoUtil", "decrypt", e);
            return null;
        }
    }
}
