/*
 * Checks the utility classes. The two built-in root certificates must load with the expected
 * subject names. Hex output must keep leading zeros. Digest OIDs must map to names, and unknown
 * OIDs must pass through unchanged.
 */
package cn.ixsarex.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class UtilsTest {
	@Test
	public void rootCertificatesLoad() {
		assertTrue(X509CertUtil.TSA_SIGN_CERT_ROOT.getSubjectX500Principal().getName().contains("CN=China TSA Root"));
		assertTrue(X509CertUtil.TSA_TEST_CERT_ROOT.getSubjectX500Principal().getName().contains("CN=Unitrust Timestamp Testing Root"));
	}

	@Test
	public void bytesToHexStringKeepsTwoDigits() {
		// 0x00 and 0x0f check the two-digit zero padding, and 0xab checks a negative byte value.
		assertEquals("000fab", StringBytesTransformUtils.bytesToHexString(new byte[] { 0x00, 0x0f, (byte) 0xab }));
	}

	@Test
	public void getDigestNamesKnownOidAndKeepsUnknown() {
		assertEquals("SM3", DigestAlgorithms.getDigest("1.2.156.10197.1.401"));
		assertEquals("1.2.3.4", DigestAlgorithms.getDigest("1.2.3.4"));
	}
}
