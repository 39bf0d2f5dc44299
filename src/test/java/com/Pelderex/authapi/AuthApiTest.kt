/*
 * Checks the XML auth client from both ends, using a PKCS12 test keystore from the test resources.
 * Its certificate goes into PBSAUA, and its private key plays the server's part by unwrapping the
 * session key. One test decrypts the generated PID and its hash and compares them with the
 * expected XML and a fresh SHA-256. Another shows that no PID is formed without a certificate. The
 * last two give SplitAuthResXML a well-formed response, one with no AuthRes element and a broken
 * one.
 */
package com.Pelderex.authapi

import com.Pelderex.authapi.appcode.data.DeviceCollectedAuthData
import com.Pelderex.authapi.appcode.piddata.BioMetricType
import com.Pelderex.authapi.appcode.piddata.BiometricPosition
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Test
import java.security.KeyStore
import java.security.MessageDigest
import java.security.PrivateKey
import java.security.cert.X509Certificate
import java.text.SimpleDateFormat
import java.util.Base64
import java.util.TimeZone

/**
 * The XML auth API: the PID built from a capture is AES-encrypted under a session key that only the
 * certificate holder can unwrap, with the PID's SHA-256 alongside; and the server's AuthRes is read back.
 */
class AuthApiTest {

    /**
     * JUnit builds a new instance for each test, so the keystore is loaded again for every test;
     * one alias names both the certificate and its key.
     */
    private val keyStore = KeyStore.getInstance("PKCS12").apply {
        AuthApiTest::class.java.getResourceAsStream("/fingerprint/auth-test.p12").use { load(it, PASSWORD) }
    }
    private val certificate = keyStore.getCertificate("auth") as X509Certificate
    private val privateKey = keyStore.getKey("auth", PASSWORD) as PrivateKey

    @Test
    fun pidEncryptedForTheCertificateDecryptsBackToThePidXml() {
        val template = Base64.getEncoder().encodeToString("FMR template bytes".toByteArray())
        val biometrics = listOf(DeviceCollectedAuthData.BiometricData(BiometricPosition.UNKNOWN, BioMetricType.FMR, template))
        // Only the biometrics list and the certificate's DER bytes carry data; the other
        // constructor arguments are empty or null.
        val auth = PBSAUA("", null, null, biometrics, certificate.encoded)

        auth.genPid("2026-12-16T05:00:00")

        // The session key comes back RSA-wrapped and Base64-encoded; the private key unwraps it
        // into the AES key, and the key's own length is passed as the key size.
        val sessionKey = RSA().RSADecrypt(privateKey.encoded, Base64.getDecoder().decode(auth.sessionKey))
        val pidXml = String(AES().AESDecrypt(sessionKey, sessionKey.size, Base64.getDecoder().decode(auth.encpidData)))
        assertEquals(
            "<Pid ts=\"2026-12-16T05:00:00\" ver=\"1.0\"><Bios><Bio type=\"FMR\" posh=\"UNKNOWN\">$template</Bio></Bios></Pid>",
            pidXml
        )
        // Despite its name, the hmac field holds the PID's SHA-256 encrypted under the same
        // session key, so decrypting it must give the digest of the plaintext XML.
        val hash = AES().AESDecrypt(sessionKey, sessionKey.size, Base64.getDecoder().decode(auth.hmac))
        assertArrayEquals(MessageDigest.getInstance("SHA-256").digest(pidXml.toByteArray()), hash)
        assertEquals("2026-12-16T05:00:00", auth.timeStamp)
        // The expiry string is the certificate's notAfter formatted as yyyyMMdd in GMT; formatting
        // it in the local zone could shift the day.
        val expiry = SimpleDateFormat("yyyyMMdd").apply { timeZone = TimeZone.getTimeZone("GMT") }
        assertEquals(expiry.format(certificate.notAfter), auth.certExpiry)
    }

    @Test
    fun withoutACertificateNoPidIsFormed() {
        val auth = PBSAUA("", null, null, emptyList(), null)

        auth.genPid("2026-12-16T05:00:00")

        assertNull(auth.encpidData)
        assertNull(auth.sessionKey)
    }

    @Test
    fun authResponseIsReadFromTheLastAuthResElement() {
        // There are two AuthRes elements, the first a failure: only the last one's attributes must
        // come back, and err reads as empty because that element has none.
        val xml = "<Resp><AuthRes ret=\"n\" code=\"1\" err=\"300\"/>" +
            "<AuthRes ret=\"y\" code=\"c-42\" txn=\"T1\" ts=\"2026-12-16T05:00:01\" info=\"04{x}\"/></Resp>"

        val response = SplitAuthResXML().splitAuthXML(xml)!!

        assertEquals("y", response.ret)
        assertEquals("c-42", response.code)
        assertEquals("T1", response.txn)
        assertEquals("", response.err)
        assertEquals("2026-12-16T05:00:01", response.ts)
        assertEquals("04{x}", response.info)
    }

    @Test
    fun authResponseReaderRejectsMalformedXmlAndAnswersNullWithoutAuthRes() {
        assertNull(SplitAuthResXML().splitAuthXML("<Resp><Other ret=\"y\"/></Resp>"))
        // A response without any AuthRes element gives null. Broken text given as a stream also
        // gives null, but the same text given as a string throws, so the two overloads fail
        // differently.
        assertNull(SplitAuthResXML().splitAuthXML("<AuthRes ret=".byteInputStream()))
        assertThrows(Exception::class.java) { SplitAuthResXML().splitAuthXML("<AuthRes ret=") }
    }

    private companion object {
        val PASSWORD = "changeit".toCharArray()
    }
}
