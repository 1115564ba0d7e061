/*
 * Decrypts text of the form salt]iv]ciphertext, where each part is Base64 without line wraps. The
 * password and salt go through PBKDF2 with HMAC-SHA1 at 1000 iterations to make a 256-bit AES key.
 * That key and the IV then decrypt the ciphertext in CBC mode with PKCS5 padding, and the result
 * is read as UTF-8.
 */
package helper;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

public class Crypto {
    private static final SecureRandom random = new SecureRandom();

    public static String decrypt(String password, String encryptedText) {
        // Any count of parts other than three is rejected before key derivation; split drops a
        // trailing empty part, so a string ending in the separator also fails.
        String[] components = encryptedText.split("]");
        if (components.length != 3) {
            throw new IllegalArgumentException("Invalid encypted text format");
        }
        byte[] salt = decodeBase64(components[0]);
        byte[] iv = decodeBase64(components[1]);
        byte[] cipherText = decodeBase64(components[2]);
        SecretKey key = deriveKey(password, salt);

        try {
            final Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, key, new IvParameterSpec(iv));
            byte[] plain = cipher.doFinal(cipherText);
            return new String(plain, "UTF-8");
        } catch (GeneralSecurityException e) {
            throw new RuntimeException(e);
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
    }

    private static SecretKey deriveKey(String password, byte[] salt) {
        try {
            PBEKeySpec keySpec = new PBEKeySpec(password.toCharArray(), salt, 1000, 256);
            SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1");
            byte[] keyBytes = keyFactory.generateSecret(keySpec).getEncoded();
            SecretKey key = new SecretKeySpec(keyBytes, "AES");
            return key;
        } catch (GeneralSecurityException e) {
            throw new RuntimeException(e);
        }
    }

    private static byte[] decodeBase64(String str) {
        return Base64.decode(str, Base64.NO_WRAP);
    }

}
