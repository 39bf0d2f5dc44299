/*
 * Holds one AES session key and applies it: generateSessionKey makes a fresh 256-bit key and
 * stores it through setBySessionKey, and AESEncrypt and AESDecrypt both use whatever
 * getBySessionKey returns. A key must therefore be generated or set before either is called. The
 * bytes and strings of the last call stay in instance fields.
 */
package com.Pelderex.protobuf.authapi;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;

public class LSAes {

	SecretKey secretkey;
	String encrypted, decrypted;
	byte[] encryptedBytes;
	byte[] decryptedBytes;
	SecretKey AesSecretkey;

	// AES Encryption Start
	public String AESEncrypt(byte[] plainText)
			throws NoSuchAlgorithmException, NoSuchPaddingException, InvalidKeyException, IllegalBlockSizeException, BadPaddingException {

		// Only the algorithm is named, so mode and padding are the provider default; AESDecrypt
		// uses the same string, so both sides match.
		Cipher cipher = Cipher.getInstance("AES");
		cipher.init(Cipher.ENCRYPT_MODE, getBySessionKey());
		encryptedBytes = cipher.doFinal(plainText);
		return Base64.EncryptFunc(encryptedBytes);
	}// AES Encryption End

	public String AESDecrypt(String plainText) throws NoSuchAlgorithmException,
	NoSuchPaddingException, InvalidKeyException,
	IllegalBlockSizeException, BadPaddingException {

		encryptedBytes = android.util.Base64.decode(plainText, android.util.Base64.DEFAULT);

		Cipher cipher = Cipher.getInstance("AES");
		cipher.init(Cipher.DECRYPT_MODE, getBySessionKey());
		decryptedBytes =  cipher.doFinal(encryptedBytes);

		// new String without a charset decodes with the platform default.
		decrypted = new String(decryptedBytes);
		System.out.println("DDecrypted?????" + decrypted);

		return decrypted;
	}

	public int generateSessionKey() throws NoSuchAlgorithmException {

		KeyGenerator keygen = KeyGenerator.getInstance("AES");
		keygen.init(256);
		secretkey = keygen.generateKey();
		setBySessionKey(secretkey);

		// Always 0; a missing algorithm surfaces as the thrown exception instead.
		return 0;
	} 

	public SecretKey getBySessionKey() {
		return AesSecretkey;
	}

	public void setBySessionKey(SecretKey secretkey2) {
		this.AesSecretkey = secretkey2;
	}
}
