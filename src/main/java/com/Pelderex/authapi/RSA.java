/*
 * Wraps RSA encryption and decryption, using RSA/ECB/PKCS1Padding everywhere. Keys are passed
 * either as key objects or as encoded bytes. Each method catches its own exceptions, prints them
 * and returns null, so despite "throws Exception" callers see null on failure. With PKCS#1 padding
 * the input can be at most the key size in bytes minus 11; for a 2048-bit key that is 256 - 11 =
 * 245 bytes, and longer data yields null.
 */
package com.Pelderex.authapi;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.interfaces.RSAPrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public class RSA {
	/**
	 * Expects the key as X.509 SubjectPublicKeyInfo bytes. Any failure is printed and yields
	 * null.
	 */
	public byte[] RSAEncrypt(byte[]publickey,byte[] data) throws Exception
	{
		try
		{
			KeyFactory keyFactory = KeyFactory.getInstance("RSA");
	        X509EncodedKeySpec x509KeySpec = new X509EncodedKeySpec(publickey); 
	        PublicKey _publicKey = keyFactory.generatePublic(x509KeySpec);
	        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
	        cipher.init(Cipher.ENCRYPT_MODE, _publicKey);
	        return(cipher.doFinal(data));
		}
		catch(Exception e)
        {
			System.out.print(e);
        	return null;
        }
	}
	
	/**
	 * Encrypter uses this overload for the session key; a null or non-RSA key makes init throw,
	 * which yields null.
	 */
	public byte[] RSAEncrypt(PublicKey publickey,byte[] data) throws Exception
	{
		try
		{
	        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
	        cipher.init(Cipher.ENCRYPT_MODE, publickey);
	        return(cipher.doFinal(data));
		}
		catch(Exception e)
        {
			System.out.print(e);
        	return null;
        }
	}
	
	/**
	 * Expects DER-encoded PKCS#8 bytes; bytes that do not parse as such yield null.
	 */
	public byte[] RSADecrypt(byte[]privatePemKey,byte[] data)  throws Exception
	{
		byte[] decodedData = null;
		try
		{
		PKCS8EncodedKeySpec spec = new PKCS8EncodedKeySpec(privatePemKey);
		KeyFactory kf = KeyFactory.getInstance("RSA");
		RSAPrivateKey  priv = (RSAPrivateKey )kf.generatePrivate(spec);
		Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
	        cipher.init(Cipher.DECRYPT_MODE, priv);
	        decodedData = cipher.doFinal(data);
		}catch(Exception ex)
		{
			System.out.println("Exception at RSA Decryption :"+ex.getMessage());
		}
		return decodedData;
	}
	
	/**
	 * Same decryption with an already built key object.
	 */
	public byte[] RSADecrypt(RSAPrivateKey  privateKey,byte[] data)  throws Exception
	{
		byte[] decodedData = null;
		try
		{
		Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
	        cipher.init(Cipher.DECRYPT_MODE, privateKey );
	        decodedData = cipher.doFinal(data);
		}catch(Exception ex)
		{
			System.out.println("Exception at RSA Decryption :"+ex.getMessage());
		}
		return decodedData;
	}
	
}
