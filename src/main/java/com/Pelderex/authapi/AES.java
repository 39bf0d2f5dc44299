/*
 * Provides AES helpers over javax.crypto: hex formatting of bytes, random 256-bit key generation,
 * and encryption and decryption using the first keysize bytes of a supplied key. Encrypt and
 * decrypt must be given the same key bytes and keysize to reverse each other.
 */
package com.Pelderex.authapi;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

public class AES {


	/**
	 * Each byte becomes two lowercase hex digits, with a leading 0 below 0x10, e.g. 0x0A gives
	 * "0a".
	 */
	public String asHex (byte buf[]) {  
		StringBuffer strbuf = new StringBuffer(buf.length * 2);  
		int i; 
		try { 
			for (i = 0; i < buf.length; i++) { 
				if (((int) buf[i] & 0xff) < 0x10) 
					strbuf.append("0"); 

				strbuf.append(Long.toString((int) buf[i] & 0xff, 16)); 
			} 
		} catch(Exception ex) {
			System.out.println("Exception in asHex:" + ex.getMessage());
		}

		return strbuf.toString(); 
	}  

	/**
	 * Returns a 32-byte key, or null if the generator cannot be created.
	 */
	public byte[] GenerateAESKEY()
	{
		byte[] raw = null;
		try
		{
			KeyGenerator kgen = KeyGenerator.getInstance("AES");
			kgen.init(256); // 128 or 192 or 256 bits
			SecretKey skey = kgen.generateKey();
			raw = skey.getEncoded();
		}
		catch(Exception ex)
		{
			System.out.println("Excption in GenerateAESKEY :" + ex.getMessage());
		}

		return raw;
	}


	/**
	 * keysize must be at most key.length and a valid AES length (16, 24 or 32); any failure is
	 * printed and rethrown.
	 */
	public byte[] AESEncrypt(byte[] key,int keysize,byte[] clear) throws Exception {

		byte[] raw = null;

		byte[] encrypted = null;

		try
		{
			raw = new byte[keysize];

			for(int i =0;i<keysize;i++)
			{
				raw[i] = key[i];
			}		
			SecretKeySpec skeySpec = new SecretKeySpec( raw , "AES" );
			Cipher cipher = Cipher.getInstance("AES");
			cipher.init(Cipher.ENCRYPT_MODE, skeySpec);
			encrypted = cipher.doFinal(clear);
		}
		catch(Exception ex)
		{
			System.out.println("Excption in AESEcnryption :" + ex.getMessage());
			throw ex;
		}

		return encrypted;
	}


	/**
	 * Uses the same key copying and cipher name as AESEncrypt, so only output from that method
	 * with identical key bytes decrypts.
	 */
	public byte[] AESDecrypt(byte[] key,int keysize,byte[] encrypted) throws Exception {

		byte[] raw = null;
		byte[] enc_bytes = null;

		try
		{
			raw = new byte[keysize];
			for(int i =0;i<keysize;i++)
			{
				raw[i] = key[i];
			}		
			SecretKeySpec skeySpec = new SecretKeySpec( raw , "AES" );
			Cipher cipher = Cipher.getInstance("AES");
			cipher.init(Cipher.DECRYPT_MODE, skeySpec);
			byte[] decrypted = cipher.doFinal(encrypted);

			enc_bytes = decrypted;
		}
		catch(Exception ex)
		{
			System.out.println("Exception in AES Decryption :" + ex.getMessage());
			throw ex;
		}

		return enc_bytes;


	}






}
