/*
 * Wraps a secret key with RSA and unwraps RSA ciphertext with a private key held in a field.
 * RSAEncrypt takes the recipient's public key on each call and returns the result Base64-encoded.
 * RSADecrypt Base64-decodes its input, decrypts it with the privateKey field and returns the bytes
 * as a String.
 */
package com.Pelderex.protobuf.authapi;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;

public class LSRsa {


    /**
     * Must be assigned before RSADecrypt runs, since that method reads it but never sets it.
     */
    PrivateKey privateKey;
    PublicKey publicKey;
    String encrypted, decrypted;
    byte[] encryptedBytes,decryptedBytes;
    Cipher encryptCipher,decryptCipher;


    public String RSAEncrypt(SecretKey secretKey,PublicKey publicKey1)
            throws NoSuchAlgorithmException, NoSuchPaddingException,
                    InvalidKeyException, IllegalBlockSizeException,
                    BadPaddingException {
       System.out.println("\n in RSA Encryption");
        byte[] data = secretKey.getEncoded();
        System.out.println("\n in data"+data);
        encryptCipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        encryptCipher.init(Cipher.ENCRYPT_MODE, publicKey1);
        // PKCS#1 v1.5 padding caps input at the modulus length minus 11 bytes: a 2048-bit key
        // allows 245 bytes, so a 32-byte encoded key fits, and the output is 256 bytes.
        encryptedBytes=encryptCipher.doFinal(data);
        System.out.println("\n in data"+encryptedBytes);
        String encryptedText = Base64.EncryptFunc(encryptedBytes);
        System.out.println("\n ************EEncrypted?????"+encryptedText);
		return encryptedText;
    }

    public String RSADecrypt(String encText) throws NoSuchAlgorithmException,
            NoSuchPaddingException, InvalidKeyException,
            IllegalBlockSizeException, BadPaddingException
    {
        byte[] encryptedData=android.util.Base64.decode(encText,android.util.Base64.DEFAULT);
        decryptCipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        decryptCipher.init(Cipher.DECRYPT_MODE, privateKey);
        decryptedBytes=decryptCipher.doFinal(encryptedData);

        // Uses the platform default charset.
        decrypted = new String(decryptedBytes);
        return decrypted;
    }


}
