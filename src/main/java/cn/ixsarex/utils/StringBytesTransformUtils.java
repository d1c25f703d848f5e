/*
 * Holds one static helper that turns a byte array into hex text.
 */
package cn.ixsarex.utils;

public class StringBytesTransformUtils {
	/**
	 * 字节数组转小写十六进制字符串，每字节两位
	 * 
	 * @param bytes
	 * @return
	 */
	public static String bytesToHexString(byte[] bytes) {
		StringBuilder sb = new StringBuilder();
		for (byte b : bytes) {
			// Masking with 0xff passes an int from 0 to 255, so 0x0f is padded to "0f" and 0xab
			// gives "ab".
			sb.append(String.format("%02x", b & 0xff));
		}
		return sb.toString();
	}
}
