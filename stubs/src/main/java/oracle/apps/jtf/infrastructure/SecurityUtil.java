/*
 * Stand-in for the host's security helpers: encrypt turns an id into an opaque token (AES under a
 * key made for this process) that ServletDownloader takes; decrypt turns it back.
 */
package oracle.apps.jtf.infrastructure;

import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class SecurityUtil {
    private static final SecretKeySpec KEY;

    static {
        byte[] k = new byte[16];
        new SecureRandom().nextBytes(k);
        KEY = new SecretKeySpec(k, "AES");
    }

    public static String encrypt(String text) throws Exception {
        Cipher c = Cipher.getInstance("AES");
        c.init(Cipher.ENCRYPT_MODE, KEY);
        return java.util.Base64.getUrlEncoder().withoutPadding().encodeToString(c.doFinal(text.getBytes("UTF-8")));
    }

    public static String decrypt(String token) throws Exception {
        Cipher c = Cipher.getInstance("AES");
        c.init(Cipher.DECRYPT_MODE, KEY);
        return new String(c.doFinal(java.util.Base64.getUrlDecoder().decode(token)), "UTF-8");
    }
}
