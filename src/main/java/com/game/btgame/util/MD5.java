/*
 * Produces lowercase hex strings: the hex of raw bytes, the MD5 of a UTF-8 string, and the MD5 of
 * a file's contents.
 */
package com.game.btgame.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5 {
	static final String HEXES = "0123456789abcdef";

	public static String getHex(byte[] raw) {
		final StringBuilder mStrBuilder;
		String mHexStr = null;

		// A null array gives null rather than an empty string.
		if (raw != null) {
			mStrBuilder = new StringBuilder(raw.length * 2);
			for (byte aRaw : raw) {
				// Each byte becomes two characters from its high and low four bits, so 0xA3 gives
				// "a3"; masking before the shift keeps a negative byte's sign bits out.
				mStrBuilder.append(HEXES.charAt((aRaw & 0xF0) >> 4))
						.append(HEXES.charAt(aRaw & 0x0F));
			}
			mHexStr = mStrBuilder.toString();
		}

		return mHexStr;
	}

	public static String md5sum(String str) {
		MessageDigest mMessageDigest = null;

		try {
			mMessageDigest = MessageDigest.getInstance("MD5");
			mMessageDigest.reset();
			mMessageDigest.update(str.getBytes("UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (NoSuchAlgorithmException e) {

		}
		byte[] mBuffer = mMessageDigest.digest();
		final StringBuffer mStrBuffer = new StringBuffer();

		for (byte aMBuffer : mBuffer) {
			// Bytes below 0x10 get a leading zero so every byte takes two characters, for example
			// "0f".
			if (Integer.toHexString(0xFF & aMBuffer).length() == 1) {
				mStrBuffer.append("0").append(Integer.toHexString(0xFF & aMBuffer));
			} else {
				mStrBuffer.append(Integer.toHexString(0xFF & aMBuffer));
			}
		}
		return mStrBuffer.toString();
	}

	/**
	 * 文件md5 加密
     */
	public static String getFileMD5(File file) {
		// A missing path or a directory returns an empty string, as does any read error below.
		if (!file.isFile()) {
			return "";
		}
		MessageDigest digest;
		FileInputStream in;
		byte buffer[] = new byte[1024];
		int len;
		try {
			digest = MessageDigest.getInstance("MD5");
			in = new FileInputStream(file);
			while ((len = in.read(buffer, 0, 1024)) != -1) {
				digest.update(buffer, 0, len);
			}
			in.close();
		}  catch (Exception e){
			e.printStackTrace();
			return "";
		}
		// The stream is not closed when a read throws.
		BigInteger bigInt = new BigInteger(1, digest.digest());
		// BigInteger(1, …) reads the digest as positive, and %032x pads with leading zeros to 32
		// characters.
		return String.format("%032x", bigInt);
	}
}
