/*
 * Encrypts a request string into an EncryptedDetails. A fresh session key from AES encrypts both
 * the request's UTF-8 bytes and their SHA-256 digest, and RSA then encrypts that key under an
 * X.509 certificate's public key. The two encryptData overloads run the same steps and differ only
 * in where the certificate comes from. The three ciphertexts are stored as Base64 text, and the
 * certificate's expiry becomes the ci value. A null from any helper ends the method with null.
 */
package com.Pelderex.authapi;

import android.annotation.SuppressLint;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.PublicKey;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.TimeZone;

@SuppressLint("NewApi")
public class Encrypter 
{
	/**
	 * Takes the certificate from the class-loader resource Auth_Staging.cer, and any failure
	 * reading or parsing it prints a message and returns null. Other exceptions are printed, and
	 * the method then returns objEncryptedDetails, which is still null unless it was created
	 * before the failure.
	 */
	public EncryptedDetails encryptData(String Request)
	{
		
		EncryptedDetails objEncryptedDetails = null;
		try
		{

		AES objAes = new AES();
		RSA objRsa = new RSA();
		Base64 objBase64 = new Base64();
		
		// The digest covers the same UTF-8 bytes that are encrypted below, so it describes the
		// plaintext rather than the ciphertext.
		MessageDigest digest = MessageDigest.getInstance("SHA-256");
		digest.reset();
		byte[] rawbytes = Request.getBytes("UTF-8");
		byte[] hashResult = digest.digest(rawbytes);
		
		
		// A new key for each call; only its RSA-encrypted form leaves this method.
		byte[] rndKey = objAes.GenerateAESKEY();
		if(rndKey==null) return null;
		byte[] raw = Request.getBytes(Charset.forName("UTF-8"));
        if (raw==null) return null;
		byte[] encrypted = objAes.AESEncrypt(rndKey, rndKey.length, raw);
		if(encrypted==null) return null;
		
		// The hmac value is the digest encrypted with the same session key, so a receiver that
		// recovers the key can decrypt it and compare it with a digest of the decrypted data.
		byte[] hmac = objAes.AESEncrypt(rndKey, rndKey.length, hashResult);
		if(hmac==null) return null;
		
        CertificateFactory cf = CertificateFactory.getInstance("X.509");
        PublicKey publickey = null;
        java.util.Date date = null;
        try
        {
	        // If this resource cannot be read, the method returns null.
	        InputStream inStream = getClass().getClassLoader().getResourceAsStream("Auth_Staging.cer");
	        try
	        {
	        	X509Certificate cert = (X509Certificate)cf.generateCertificate(inStream);
	        	publickey = cert.getPublicKey();
	        	date = cert.getNotAfter();
	        }
	        finally
	        {
	        	// Closing in finally releases the resource stream even when parsing throws.
	        	if(inStream!=null) inStream.close();
	        }
        }
        catch(Exception ce)
        {
        	System.out.println("could not read public key");
        	return null;
        }
		
        // RSA returns null instead of throwing, hence the check.
        byte[] encryptedSessionKey = objRsa.RSAEncrypt(publickey, rndKey);
        if(encryptedSessionKey==null) return null;
        
        objEncryptedDetails = new EncryptedDetails();
        objEncryptedDetails.setPidDetailsAvailabel(true);
        // Each ciphertext goes through objBase64.EncryptFunc, and the bytes become a String in the
        // platform default charset.
        objEncryptedDetails.setEncPidData(new String(objBase64.EncryptFunc((encrypted))));
        objEncryptedDetails.setSessionKey(new String(objBase64.EncryptFunc(encryptedSessionKey)));
        objEncryptedDetails.setHmac(new String(objBase64.EncryptFunc(hmac)));
        
        // ci is the certificate's notAfter date as eight digits: year, month, day.
        String ci = getCertificateIdentifier(date);
        objEncryptedDetails.setCi(ci);
        
		}
		catch(Exception ex)
		{
			System.out.println(ex.getMessage());
		}
		return objEncryptedDetails;
	}
	
	/**
	 * Parses the certificate from certBytes, and a null certBytes returns null. A parse failure is
	 * only printed, leaving publickey null, so RSA's catch yields null and this method returns
	 * null too.
	 */
	@SuppressLint("NewApi")
	public EncryptedDetails encryptData(String Request, byte[] certBytes)
	{
		
		EncryptedDetails objEncryptedDetails = null;
		try
		{

		AES objAes = new AES();
		RSA objRsa = new RSA();
		Base64 objBase64 = new Base64();
		
		MessageDigest digest = MessageDigest.getInstance("SHA-256");
		digest.reset();
		byte[] rawbytes = Request.getBytes("UTF-8");
		byte[] hashResult = digest.digest(rawbytes);
		
		
		byte[] rndKey = objAes.GenerateAESKEY();
		if(rndKey==null) return null;
		byte[] raw = Request.getBytes(Charset.forName("UTF-8"));
        if (raw==null) return null;
		byte[] encrypted = objAes.AESEncrypt(rndKey, rndKey.length, raw);
		if(encrypted==null) return null;
		
		byte[] hmac = objAes.AESEncrypt(rndKey, rndKey.length, hashResult);
		if(hmac==null) return null;
		
        CertificateFactory cf = CertificateFactory.getInstance("X.509");
        if(certBytes==null) return null;
        PublicKey publickey = null;
        java.util.Date date = null;
        try
        {
        	InputStream inStream = new ByteArrayInputStream(certBytes);
	        X509Certificate cert = (X509Certificate)cf.generateCertificate(inStream);
	        publickey = cert.getPublicKey();
	        date = cert.getNotAfter();
        }
        catch(Exception ce)
        {
        	System.out.println("could not read public key");
        }
		
        byte[] encryptedSessionKey = objRsa.RSAEncrypt(publickey, rndKey);
        if(encryptedSessionKey==null) return null;
        
        objEncryptedDetails = new EncryptedDetails();
        objEncryptedDetails.setPidDetailsAvailabel(true);
        objEncryptedDetails.setEncPidData(new String(objBase64.EncryptFunc((encrypted))));
        objEncryptedDetails.setSessionKey(new String(objBase64.EncryptFunc(encryptedSessionKey)));
        objEncryptedDetails.setHmac(new String(objBase64.EncryptFunc(hmac)));
        
        String ci = getCertificateIdentifier(date);
        objEncryptedDetails.setCi(ci);
        
		}
		catch(Exception ex)
		{
			System.out.println(ex.getMessage());
		}
		return objEncryptedDetails;
	}
	
	/**
	 * Formatting in GMT gives the same identifier for an expiry instant whatever the device's time
	 * zone.
	 */
	public String getCertificateIdentifier(java.util.Date date)
	{
		DateFormat df = new SimpleDateFormat("yyyyMMdd");
		df.setTimeZone(TimeZone.getTimeZone("GMT"));
		return df.format(date);
	}
}
