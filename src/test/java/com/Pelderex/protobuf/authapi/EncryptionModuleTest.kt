/*
 * Checks the protobuf auth module by decrypting its output with the matching private key from the
 * PKCS12 test keystore. FormBioTag takes the two Base64 templates, the certificate and a
 * timestamp. It leaves an RSA-wrapped session key, an AES-encrypted Pid block and an encrypted
 * hash in the module's fields. The test unwraps the key, then decrypts the block and parses it
 * with the generated Auth classes. It also checks the hash against a fresh SHA-256 of the block.
 */
package com.Pelderex.protobuf.authapi

import android.app.Application
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.ConscryptMode
import java.security.KeyStore
import java.security.MessageDigest
import java.security.PrivateKey
import java.security.cert.X509Certificate
import java.util.Base64
import javax.crypto.Cipher
import javax.crypto.spec.SecretKeySpec

/**
 * The protobuf auth API: the capture's templates go into a Pid block that is AES-encrypted under a
 * session key RSA-wrapped for the certificate, with the block's SHA-256 alongside.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
class EncryptionModuleTest {

    private val keyStore = KeyStore.getInstance("PKCS12").apply {
        EncryptionModuleTest::class.java.getResourceAsStream("/fingerprint/auth-test.p12").use { load(it, PASSWORD) }
    }
    private val certificate = keyStore.getCertificate("auth") as X509Certificate
    private val privateKey = keyStore.getKey("auth", PASSWORD) as PrivateKey

    /**
     * The MIME decoder skips line breaks, so output wrapped into lines still decodes; plain "AES"
     * takes the provider's default mode and padding.
     */
    private fun decrypt(algorithm: String, key: java.security.Key, base64: String): ByteArray =
        Cipher.getInstance(algorithm).run {
            init(Cipher.DECRYPT_MODE, key)
            doFinal(Base64.getMimeDecoder().decode(base64))
        }

    @Test
    fun bioTagRoundTripsThroughTheEncryptedPidBlock() {
        val current = "FMR current".toByteArray()
        val reference = "FIR reference".toByteArray()
        val module = EncryptionModule(null)

        // The current template is passed first and the reference second; the parsed Bio list keeps
        // that order, FMR then FIR.
        val result = module.FormBioTag(
            Base64.getEncoder().encodeToString(current), 0, Base64.getEncoder().encodeToString(reference), 0,
            null, null, null, certificate.encoded, "2026-12-16T05:00:00"
        )

        // The return code is the only signal of success; every output is read afterwards from the
        // module's fields.
        assertEquals(EncryptionModule.LS_SUCCESS, result)
        val sessionKey = SecretKeySpec(decrypt("RSA/ECB/PKCS1Padding", privateKey, module.encSessionId), "AES")
        val block = decrypt("AES", sessionKey, module.pidData)
        val pid = Auth.Pid.parseFrom(block)
        assertEquals("2026-12-16T05:00:00", pid.ts)
        assertEquals("1.0", pid.ver)
        assertEquals(listOf(Auth.BioType.FMR, Auth.BioType.FIR), pid.bios.bioList.map { it.type })
        assertArrayEquals(current, pid.bios.bioList[0].content.toByteArray())
        assertArrayEquals(reference, pid.bios.bioList[1].content.toByteArray())
        // The hash covers the serialized block bytes, not a re-encoding of the parsed Pid, so it
        // matches only the exact bytes that were encrypted.
        assertArrayEquals(MessageDigest.getInstance("SHA-256").digest(block), decrypt("AES", sessionKey, module.hmacData))
        assertEquals("2026-12-16T05:00:00", module.timeStamp)
    }

    private companion object {
        val PASSWORD = "changeit".toCharArray()
    }
}
