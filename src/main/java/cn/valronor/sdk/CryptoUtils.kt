/*
 * Stateless companion functions turn a string into a printable digest or ciphertext through the
 * platform MessageDigest and Cipher APIs. SHA-256 and AES read the text as UTF-8 and return
 * Base64, while MD5 reads it as GBK and returns hex via toHex. Each call builds its own digest or
 * cipher, so calls share no state and may run in any order.
 */
package cn.valronor.sdk

import android.annotation.SuppressLint
import android.util.Base64
import java.nio.charset.Charset
import java.security.MessageDigest
import java.util.Locale
import javax.crypto.Cipher
import javax.crypto.spec.SecretKeySpec

/**
 * 加密工具类
 * 提供 MD5、SHA-256、AES 等加密算法封装
 */
class CryptoUtils {
    companion object {
        // 常量定义
        private const val sha256Algorithm = "SHA-256"
        private const val aesAlgorithm = "AES"
        private const val md5Algorithm = "MD5"
        private const val gbkCharset = "GBK"
        /**
         * Sixteen ASCII characters give 16 key bytes, which selects AES-128.
         */
        private const val aesKey = "AES_KEY_16_BYTES"
        private val hexDigits = charArrayOf('0', '1', '2', '3', '4', '5', '6', '7',
            '8', '9', 'a', 'b', 'c', 'd', 'e', 'f')

        // 将字节数组转换为十六进制字符数组
        private fun toHex(data: ByteArray): CharArray {
            val length = data.size
            val result = CharArray(length shl 1) // shl 1 表示 length * 2
            var i = 0
            var j = 0
            while (i < length) {
                // Masking after toInt drops sign extension: byte 0xAB is -85, masks to 0xA0,
                // shifts to 10 and maps to 'a'; the low nibble 0xB maps to 'b'.
                val byteHigh = (data[i].toInt() and 0xF0) ushr 4
                val byteLow = data[i].toInt() and 0x0F
                result[j++] = hexDigits[byteHigh]
                result[j++] = hexDigits[byteLow]
                ++i
            }
            return result
        }

        /**
         * 对输入字符串进行 SHA-256 哈希，并返回 Base64 编码的结果。
         *
         * @param input 要哈希的字符串。
         * @return 哈希后的 Base64 编码字符串。
         */
        fun sha256Base64(input: String): String {
            val messageDigest = MessageDigest.getInstance(sha256Algorithm)
            val hashBytes = messageDigest.digest(input.toByteArray())
            // A 32-byte digest encodes to 44 characters, below the DEFAULT line limit, so trimEnd
            // only strips the trailing newline DEFAULT appends.
            return Base64.encodeToString(hashBytes, Base64.DEFAULT).trimEnd()
        }

        /**
         * 对输入字符串进行 MD5 哈希（GBK 编码），返回十六进制字符串。
         *
         * @param input 要哈希的字符串。
         * @param uppercase 是否返回大写十六进制，默认为 true。
         * @return MD5 哈希后的十六进制字符串。
         */
        fun md5Hex(input: String, uppercase: Boolean = true): String {
            val messageDigest = MessageDigest.getInstance(md5Algorithm)
            // Non-ASCII text gives different bytes under GBK than UTF-8, so its hash differs; the
            // 16-byte digest yields 32 hex characters.
            val hashBytes = messageDigest.digest(input.toByteArray(Charset.forName(gbkCharset)))
            val hexString = String(toHex(hashBytes))
            return if (uppercase) hexString.uppercase(Locale.getDefault()) else hexString
        }

        /**
         * 对输入字符串进行 AES 加密，并返回 Base64 编码的结果（"+" 替换为 "_"）。
         *
         * @param input 要加密的字符串。
         * @return 加密后的 Base64 编码字符串。
         */
        @SuppressLint("GetInstance")
        fun aesEncrypt(input: String): String {
            val keySpec = SecretKeySpec(aesKey.toByteArray(), aesAlgorithm)
            val cipher = Cipher.getInstance("AES/ECB/PKCS5Padding")
            cipher.init(Cipher.ENCRYPT_MODE, keySpec)
            // PKCS5 padding rounds up to the next 16-byte multiple: 5 input bytes give 16 bytes
            // and 24 Base64 characters; 16 give 32.
            val encryptedBytes = cipher.doFinal(input.toByteArray())
            return Base64.encodeToString(
                encryptedBytes,
                Base64.NO_WRAP
            ).replace("+", "_")
        }
    }
}
