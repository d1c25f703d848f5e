/*
 * Translates digest algorithm OIDs into short algorithm names through a static table that is
 * filled once when the class loads and only read afterwards.
 */
package cn.ixsarex.utils;

import java.util.HashMap;
import java.util.Map;

public class DigestAlgorithms {
	// 摘要算法OID与名称
	private static final Map<String, String> DIGEST_NAMES = new HashMap<String, String>();
	static {
		DIGEST_NAMES.put("1.2.840.113549.2.5", "MD5");
		DIGEST_NAMES.put("1.3.14.3.2.26", "SHA1");
		DIGEST_NAMES.put("2.16.840.1.101.3.4.2.4", "SHA224");
		DIGEST_NAMES.put("2.16.840.1.101.3.4.2.1", "SHA256");
		DIGEST_NAMES.put("2.16.840.1.101.3.4.2.2", "SHA384");
		DIGEST_NAMES.put("2.16.840.1.101.3.4.2.3", "SHA512");
		DIGEST_NAMES.put("1.2.156.10197.1.401", "SM3");
	}

	/**
	 * 根据OID返回摘要算法名称，未知时返回OID本身
	 * 
	 * @param oid
	 * @return
	 */
	public static String getDigest(String oid) {
		String name = DIGEST_NAMES.get(oid);
		return name == null ? oid : name;
	}
}
