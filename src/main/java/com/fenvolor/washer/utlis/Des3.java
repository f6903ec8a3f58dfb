/*
 * Decrypts a Base64 string with triple DES in ECB mode and returns the plaintext as UTF-8. The key
 * is built again from the caller's string on every call.
 */
package com.fenvolor.washer.utlis;

import android.util.Base64;

import java.security.Key;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;

/**
 * 3DES（DESede/ECB/PKCS5Padding）解密Base64文本。密钥由调用者给出，取其UTF-8字节的前24个，
 * 不足24字节时解密抛出InvalidKeyException。
 */
public class Des3 {

	private static final String ALGORITHM = "DESede";
	private static final String TRANSFORMATION = "DESede/ECB/PKCS5Padding";

	private final String key;

	public Des3(String key) {
		this.key = key;
	}

	public String decode(String encryptText) throws Exception {
		Key deskey = SecretKeyFactory.getInstance(ALGORITHM)
				.generateSecret(new DESedeKeySpec(key.getBytes("UTF-8")));
		Cipher cipher = Cipher.getInstance(TRANSFORMATION);
		cipher.init(Cipher.DECRYPT_MODE, deskey);
		// Base64.DEFAULT accepts line breaks in the input; bad padding or a wrong key makes
		// doFinal throw, and the exception reaches the caller.
		byte[] plain = cipher.doFinal(Base64.decode(encryptText, Base64.DEFAULT));
		return new String(plain, "UTF-8");
	}
}
