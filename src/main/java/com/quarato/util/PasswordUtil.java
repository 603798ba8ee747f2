package com.quarato.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.StringJoiner;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts and decrypts passwords with AES in GCM mode, keyed by the SHA-256 digest of a key
 * string. The encrypted form is the random IV followed by the cipher bytes, each written as an
 * unsigned decimal number and joined by '.', so that it holds only digits and '.'.
 */
public class PasswordUtil
{
	private static final String TRANSFORMATION = "AES/GCM/NoPadding";
	private static final int IV_LENGTH = 12;
	private static final int TAG_BITS = 128;

	/**
	 * @return the text encrypted with the key, as decimal numbers joined by '.'.
	 */
	public static String encryptPassword(String key, String text) throws Exception
	{
		byte[] iv = new byte[IV_LENGTH];
		new SecureRandom().nextBytes(iv);
		byte[] encrypted = cipher(Cipher.ENCRYPT_MODE, key, iv).doFinal(text.getBytes(StandardCharsets.UTF_8));

		StringJoiner joiner = new StringJoiner(".");
		for (byte value : iv)
		{
			joiner.add(String.valueOf(value & 0xFF));
		}
		for (byte value : encrypted)
		{
			joiner.add(String.valueOf(value & 0xFF));
		}
		return joiner.toString();
	}

	/**
	 * Reverses encryptPassword.
	 * 
	 * @throws Exception
	 *             when the key does not match or the encrypted form is damaged.
	 */
	public static String decryptPassword(String key, String encrypted) throws Exception
	{
		String[] numbers = encrypted.split("\\.");
		byte[] bytes = new byte[numbers.length];
		for (int i = 0; i < numbers.length; i++)
		{
			bytes[i] = (byte) Integer.parseInt(numbers[i]);
		}

		byte[] iv = new byte[IV_LENGTH];
		System.arraycopy(bytes, 0, iv, 0, IV_LENGTH);
		byte[] decrypted = cipher(Cipher.DECRYPT_MODE, key, iv).doFinal(bytes, IV_LENGTH, bytes.length - IV_LENGTH);
		return new String(decrypted, StandardCharsets.UTF_8);
	}

	private static Cipher cipher(int mode, String key, byte[] iv) throws Exception
	{
		byte[] digest = MessageDigest.getInstance("SHA-256").digest(key.getBytes(StandardCharsets.UTF_8));
		Cipher cipher = Cipher.getInstance(TRANSFORMATION);
		cipher.init(mode, new SecretKeySpec(digest, "AES"), new GCMParameterSpec(TAG_BITS, iv));
		return cipher;
	}
}
