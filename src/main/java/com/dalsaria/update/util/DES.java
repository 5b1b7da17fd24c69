package com.dalsaria.update.util;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * DES of the update request's fields and of the server's answer, as Base64 text.
 */
public class DES {
    // A placeholder like the app's keys: the app and its update server must hold the same one.
    private static final String KEY = "YOUR_DES_KEY";

    private static Cipher cipher(int mode) throws Exception {
        Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
        cipher.init(mode, SecretKeyFactory.getInstance("DES")
                .generateSecret(new DESKeySpec(KEY.getBytes("UTF-8"))));
        return cipher;
    }

    public static String encode(String text) throws Exception {
        return Base64.encodeToString(cipher(Cipher.ENCRYPT_MODE).doFinal(text.getBytes("UTF-8")),
                Base64.NO_WRAP);
    }

    public static String decryptDES(String text) throws Exception {
        return new String(cipher(Cipher.DECRYPT_MODE).doFinal(Base64.decode(text, Base64.NO_WRAP)),
                "UTF-8");
    }
}
