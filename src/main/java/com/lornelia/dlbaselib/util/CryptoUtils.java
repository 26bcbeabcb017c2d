package com.lornelia.dlbaselib.util;

import com.google.gson.Gson;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * desc:请求/响应加解密
 * <p>
 * Text is encrypted with AES/CBC/PKCS5Padding and written as Base64; the key is the SHA-256 of the
 * secret, the IV the first 16 bytes of the SHA-256 of that key. Signs, digests and hashes are MD5
 * lower-case hex. A map is sent as its JSON.
 * <p>
 * Secrets are named in the code ("officalNetworkSecret", "type_drive_secret", ...); their values
 * come from the system property {@code crypto.<secretName>}, read once. No key is built in: when
 * the property is not set, the secret's name itself is the key material. Calls without a secret
 * name use "officalNetworkSecret".
 */
public class CryptoUtils {

    private static final String DEFAULT_SECRET = "officalNetworkSecret";
    private static final Map<String, String> SECRETS = new ConcurrentHashMap<>();

    private static String secret(String name) {
        return SECRETS.computeIfAbsent(name, n -> System.getProperty("crypto." + n, n));
    }

    private static byte[] sha256(byte[] data) throws Exception {
        return MessageDigest.getInstance("SHA-256").digest(data);
    }

    private static Cipher cipher(int mode, String secretName) throws Exception {
        byte[] key = sha256(secret(secretName).getBytes(StandardCharsets.UTF_8));
        byte[] iv = new byte[16];
        System.arraycopy(sha256(key), 0, iv, 0, 16);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
        return cipher;
    }

    public static String encrypt(String text, String secretName) {
        try {
            byte[] out = cipher(Cipher.ENCRYPT_MODE, secretName).doFinal(text.getBytes(StandardCharsets.UTF_8));
            return Base64.getEncoder().encodeToString(out);
        } catch (Exception e) {
            throw new IllegalStateException("encrypt failed", e);
        }
    }

    public static String decrypt(String text, String secretName) {
        try {
            byte[] out = cipher(Cipher.DECRYPT_MODE, secretName).doFinal(Base64.getDecoder().decode(text));
            return new String(out, StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new IllegalArgumentException("decrypt failed", e);
        }
    }

    public static String encrypt(String text) {
        return encrypt(text, DEFAULT_SECRET);
    }

    public static String decrypt(String text) {
        return decrypt(text, DEFAULT_SECRET);
    }

    public static String encrypt(Map<String, ?> params, String secretName) {
        return encrypt(new Gson().toJson(params), secretName);
    }

    /** The params as one encrypted "data" entry. */
    public static Map<String, String> excludeKey(Map<String, ?> params, String secretName) {
        Map<String, String> out = new HashMap<>();
        out.put("data", encrypt(params, secretName));
        return out;
    }

    public static String encryptParams(Map<String, ?> params, String secretName) {
        return encrypt(params, secretName);
    }

    /** The form fields of an encrypted request: the whole map encrypted under "data". */
    public static Map<String, String> encryptWithSecret(Map<String, ?> params, String secretName) {
        return excludeKey(params, secretName);
    }

    public static String encryptWithKey(String text, String secretName) {
        return encrypt(text, secretName);
    }

    public static String encode(String text) {
        return encrypt(text);
    }

    public static String decode(String text) {
        return decrypt(text);
    }

    public static String getEncrypt(String text) {
        return encrypt(text);
    }

    public static String aesEncrypt(String text) {
        return encrypt(text);
    }

    public static String encryptPassword(String text) {
        return encrypt(text);
    }

    public static String digest(String text) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : d) sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException("digest failed", e);
        }
    }

    public static String sign(String text) {
        return digest(text);
    }

    public static String hash(String text) {
        return digest(text);
    }

    public static String md5(String text) {
        return digest(text);
    }

    public static String makeAuth(String text) {
        return digest(text);
    }
}
