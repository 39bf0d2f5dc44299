package com.cyvafen.pesa

import android.content.Context
import android.content.SharedPreferences
import android.util.Base64
import java.security.MessageDigest
import java.security.SecureRandom
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

/**
 * AES (CBC, PKCS5 padding) for the blobs the app keeps in its preferences (parameters, labels,
 * selfcare, auth, whitelist and report data). The key is the SHA-256 of the setting
 * [KEY_PROPERTY] when it is set, else a random key generated on first use and kept in the app's
 * private preferences file [KEY_FILE]; each text gets a random IV, stored in front of it, all in Base64.
 */
object AESUtils {

    /** The system property that holds the key phrase. */
    const val KEY_PROPERTY = "pesa.aesKey"

    private const val TRANSFORMATION = "AES/CBC/PKCS5Padding"
    private const val IV_LENGTH = 16

    /** The private preferences file that keeps the generated key. */
    private const val KEY_FILE = "AESUtils"
    private const val KEY_NAME = "key"

    private lateinit var storage: SharedPreferences

    /** Gives AESUtils the app's private storage; the application calls it at start. */
    @JvmStatic
    fun init(context: Context) {
        storage = context.getSharedPreferences(KEY_FILE, Context.MODE_PRIVATE)
    }

    private val key: SecretKeySpec
        get() {
            val phrase = System.getProperty(KEY_PROPERTY) ?: return SecretKeySpec(storedKey(), "AES")
            val digest = MessageDigest.getInstance("SHA-256").digest(phrase.toByteArray(Charsets.UTF_8))
            return SecretKeySpec(digest, "AES")
        }

    /** The generated key; made once (32 random bytes) and committed before any text is encrypted with it. */
    @Synchronized
    private fun storedKey(): ByteArray {
        storage.getString(KEY_NAME, null)?.let { return Base64.decode(it, Base64.NO_WRAP) }
        val generated = ByteArray(32).also { SecureRandom().nextBytes(it) }
        storage.edit().putString(KEY_NAME, Base64.encodeToString(generated, Base64.NO_WRAP)).commit()
        return generated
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
