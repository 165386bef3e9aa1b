/*
 * Converts between hex text and byte arrays, two characters per byte.
 */
package com.alivc.net;

public class HexUtil {
	public static byte[] toBytes(String s) {
		if (s.length() < 1) {
			return null;
		}
		// An odd-length input drops its last character, and a non-hex character makes parseInt
		// throw. For "0A", 0*16+10 gives 10.
		byte[] tbyte = new byte[s.length() / 2];
		for (int i = 0; i < s.length() / 2; i++) {
			tbyte[i] = (byte) (Integer.parseInt(s.substring(2 * i, 2 * i + 1),
					16) * 16 + Integer.parseInt(s.substring(2 * i + 1, 2 * i + 2), 16));
		}
		return tbyte;
	}

	public static String toHexStr(byte[] bytes) {
		return toHexStr(bytes, true);
	}

	public static String toHexStr(byte[] bytes, boolean upperCase) {
		StringBuilder s = new StringBuilder();
		for (int i = 0; i < bytes.length; i++) {
			// The 0xFF mask maps negative bytes into 0–255, so -1 gives "ff"; a single digit gets
			// a leading zero, so 5 becomes "05".
			String temp = Integer.toHexString(bytes[i] & 0xFF);
			if (temp.length() == 1) {
				s.append("0");
			}
			if (upperCase) {
				s.append(temp.toUpperCase());
			} else {
				s.append(temp);
			}
		}
		return s.toString();
	}

}
