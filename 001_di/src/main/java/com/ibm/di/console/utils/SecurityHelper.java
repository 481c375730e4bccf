package com.ibm.di.console.utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.logging.Logger;

/**
 * SecurityHelper -- A class for user ID and password encryption, decryption and
 * translation to ASCI and binary.
 * 
 */

public class SecurityHelper {
	private static final Logger AMCLogger = Logger
			.getLogger("");

	/**
	 * Decode returns an decrypted string from a bin byte array.
	 * 
	 * @param stringInBytes
	 *            , bin byte of encrypted string
	 * 
	 * @return String, decrypted String or null
	 */
	public static String decode(byte[] stringInBytes) {
		String decodedStr = null;
		MessageDigest localMessageDigest = null;
		byte[] localIdBytes = null;
		
		try{
		localMessageDigest = MessageDigest.getInstance("");
		 localIdBytes = 
		localMessageDigest.digest("SECURITY_KEY_PLACEHOLDER".getBytes());
		} catch (NoSuchAlgorithmException e) {
			AMCLogger
					.warning("SecurityHelper failed decode: " + e.toString());
		}

		/* Do the Decryption - XOR between the key bytes and the input bytes */
		if (localIdBytes != null) {
			byte dencrypted[] = new byte[stringInBytes.length];

			int len = localIdBytes.length;
			for (int i = 0; i < stringInBytes.length; i++) {
				dencrypted[i] = (byte) (localIdBytes[i % len] ^ stringInBytes[i]);
			}

			/* Set up case return string */
			try{
			decodedStr = new String(dencrypted);
			} catch (Exception e) {
				AMCLogger
						.warning("SecurityHelper failed decode: " + e.toString());
			} 

		}
		return decodedStr;
	}


	/**
	 * Encode returns an encrypted byte array from a String.
	 * 
	 * @param stringIn
	 *            , String to encrypted, ID or password
	 * 
	 * @return byte[], encrypted bytes or null
	 */
	public static byte[] encode(String stringIn) {
		String encodedStr = null;
		MessageDigest localMessageDigest = null;
		byte[] localIdBytes = null;
		byte[] encrypted = null;
		
		byte[] stringInBytes = stringIn.getBytes();
		/* Set up the Encryption Key and Encryption Array */
		try{
		localMessageDigest = MessageDigest.getInstance("");
		 localIdBytes = localMessageDigest.digest("SECURITY_KEY_PLACEHOLDER".getBytes());
		} catch (NoSuchAlgorithmException e) {
			AMCLogger
					.warning("IDSSecurityHelper failed encode: " + e.toString());
		}

		/* Do the Encryption - XOR between the key bytes and the input bytes */
		if (localIdBytes != null) {
			 encrypted = new byte[stringInBytes.length];

			int len = localIdBytes.length;
			for (int i = 0; i < stringInBytes.length; i++) {
				encrypted[i] = (byte) (localIdBytes[i % len] ^ stringInBytes[i]);
			}
		}
		
		return encrypted;
	}

	
	public static String convertToASCI(byte[] binary) {
		byte[] buffer = binary;
		int num;
		int readBytes = buffer.length;
		StringBuffer hexData = new StringBuffer();
		String hexNum;
		for (int i = 0; i < readBytes; i++) {
			// Need to treat bytes as unsigned, so mask
			// byte & 0xFF
			num = 0xFF & (buffer[i]);
			hexNum = Integer.toHexString(num);
			if (hexNum.length() < 2) {
				hexNum = "0" + hexNum;
			}
			hexData.append(hexNum);
		}
		return hexData.toString();
	}
	

	public static byte[] convertToBinary(String asci) {
		int len = asci.length()/2;
		int digit = 0;
		byte[] hexData = new byte[len];
		for (int i=0; i<len; i++) {
			digit = Integer.parseInt(asci.substring(2*i,2*i+2), 16);
			hexData[i] = (byte)digit;
		}
		return hexData;
	}
}
