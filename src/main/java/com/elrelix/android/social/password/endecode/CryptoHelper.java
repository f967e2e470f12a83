/*
 * Encrypts and decrypts text with a password-based cipher. Its key comes from the password set by
 * setPassword, and its parameters are the fixed salt and an iteration count scaled by the version
 * given to the constructor. Text must therefore be decrypted with the same password and version
 * that encrypted it. Cipher bytes travel as lowercase hex.
 */
package com.elrelix.android.social.password.endecode;

import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.PBEParameterSpec;

/**
 * Password based encryption of the stored account details. The cipher text is hex text, so that
 * it can be kept in SQLite beside the key that made it.
 */
public class CryptoHelper {

	private static final String ALGORITHM = "PBEWithMD5AndDES";
	private static final byte[] SALT = { (byte) 0xA9, (byte) 0x9B, (byte) 0xC8, (byte) 0x32,
			(byte) 0x56, (byte) 0x35, (byte) 0xE3, (byte) 0x03 };
	private static final int ITERATIONS = 19;

	private final int version;
	private char[] password;

	public CryptoHelper(int version) {
		this.version = version;
	}

	public void setPassword(String password) {
		this.password = password.toCharArray();
	}

	public String encrypt(String text) throws Exception {
		return toHex(getCipher(Cipher.ENCRYPT_MODE).doFinal(text.getBytes("UTF-8")));
	}

	public String decrypt(String text) throws Exception {
		// Each pair of hex digits becomes one byte, so "a1ff" gives 0xa1 and 0xff; because the
		// length is halved, an odd last digit is dropped.
		byte[] data = new byte[text.length() / 2];
		for (int i = 0; i < data.length; i++) {
			data[i] = (byte) Integer.parseInt(text.substring(2 * i, 2 * i + 2), 16);
		}
		return new String(getCipher(Cipher.DECRYPT_MODE).doFinal(data), "UTF-8");
	}

	/**
	 * Sixteen random bytes give a 32-character hex key.
	 */
	public static String generateMasterKey() {
		byte[] key = new byte[16];
		new SecureRandom().nextBytes(key);
		return toHex(key);
	}

	public String generateMasterKey_DES() throws Exception {
		return toHex(KeyGenerator.getInstance("DES").generateKey().getEncoded());
	}

	private Cipher getCipher(int mode) throws Exception {
		SecretKey key = SecretKeyFactory.getInstance(ALGORITHM).generateSecret(new PBEKeySpec(password));
		Cipher cipher = Cipher.getInstance(ALGORITHM);
		// The iteration count is ITERATIONS times version, so version 1 gives 19 and version 2
		// gives 38.
		cipher.init(mode, key, new PBEParameterSpec(SALT, ITERATIONS * version));
		return cipher;
	}

	private static String toHex(byte[] data) {
		StringBuilder hex = new StringBuilder();
		for (byte b : data) {
			hex.append(String.format("%02x", b));
		}
		return hex.toString();
	}
}
