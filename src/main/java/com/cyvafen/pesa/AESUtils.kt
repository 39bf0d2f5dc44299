package com.cyvafen.pesa

import android.util.Base64
import java.security.MessageDigest
import java.security.SecureRandom
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

/**
 * AES (CBC, PKCS5 padding) for the blobs the app keeps in its preferences (parameters, labels,
 * selfcare, auth, whitelist and report data). The key is the SHA-256 of the setting
 * [KEY_PROPERTY]; each text gets a random IV, stored in front of it, all in Base64.
 */
object AESUtils {

    /** The system property that holds the key phrase. */
    const val KEY_PROPERTY = "pesa.aesKey"

    private const val TRANSFORMATION = "AES/CBC/PKCS5Padding"
    private const val IV_LENGTH = 16

    private val key: SecretKeySpec
        get() {
            val phrase = System.getProperty(KEY_PROPERTY) ?: BuildConfig.APPLICATION_ID
            val digest = MessageDigest.getInstance("SHA-256").digest(phrase.toByteArray(Charsets.UTF_8))
            return SecretKeySpec(digest, "AES")
        }

    @JvmStatic
    fun encrypt(plain: String): String {
        val iv = ByteArray(IV_LENGTH).also { SecureRandom().nextBytes(it) }
        val cipher = Cipher.getInstance(TRANSFORMATION).apply { init(Cipher.ENCRYPT_MODE, key, IvParameterSpec(iv)) }
        return Base64.encodeToString(iv + cipher.doFinal(plain.toByteArray(Charsets.UTF_8)), Base64.NO_WRAP)
    }

    /** Throws when [encrypted] is not a text [encrypt] made with the same key. */
    @JvmStatic
    fun decrypt(encrypted: String): String {
        val bytes = Base64.decode(encrypted, Base64.NO_WRAP)
        val cipher = Cipher.getInstance(TRANSFORMATION).apply {
            init(Cipher.DECRYPT_MODE, key, IvParameterSpec(bytes, 0, IV_LENGTH))
        }
        return String(cipher.doFinal(bytes, IV_LENGTH, bytes.size - IV_LENGTH), Charsets.UTF_8)
    }
}
