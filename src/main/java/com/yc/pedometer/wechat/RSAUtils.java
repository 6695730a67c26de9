package com.yc.pedometer.wechat;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * Encrypts an upload ("content") with the server's RSA public key. The text is longer than one
 * RSA block holds, so it is split: each block of at most 117 bytes is encrypted on its own (PKCS#1
 * padding, 128 bytes out), and the joined blocks are sent as Base64. The key is that of the
 * stand-in server (stubs/com/yc/pedometer/server), which holds the other half.
 */
public class RSAUtils {
    private static final String PUBLIC_KEY = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQC/X9UtTN7GDBDxWQW44OBHSGDBk12Sfl1pZO5HcqdN7s8UnzlSflXwXNtz9FgjKWNtViC22Muz8ktpqQwdnZhgD1yiLqdCHlJ94EF+5jPGtDUq84o8Rc1DtUKij2ac03xnaNW3d1Py5Cr1RHFC0dkHEuEAHAulpTLs16KIXqsluQIDAQAB";
    private static final int MAX_ENCRYPT_BLOCK = 117;

    /** The encrypted text, or null when it can't be encrypted. */
    public static String encryptByPublicKeyForSplit(String data) {
        try {
            PublicKey key = KeyFactory.getInstance("RSA")
                    .generatePublic(new X509EncodedKeySpec(Base64.decode(PUBLIC_KEY, Base64.NO_WRAP)));
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key);
            byte[] bytes = data.getBytes(StandardCharsets.UTF_8);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            for (int offset = 0; offset < bytes.length; offset += MAX_ENCRYPT_BLOCK) {
                out.write(cipher.doFinal(bytes, offset, Math.min(MAX_ENCRYPT_BLOCK, bytes.length - offset)));
            }
            return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
