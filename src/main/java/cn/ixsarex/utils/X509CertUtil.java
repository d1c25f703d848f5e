/*
 * Turns two embedded Base64 root certificates into X509Certificate constants when the class loads,
 * for TsaLib to use as trust anchors. stringEnter wraps each string into PEM text with
 * 64-character lines and BEGIN/END markers, and getCertificate parses that text through the
 * standard X.509 CertificateFactory. The Base64 fields are compile-time constants, so they already
 * hold their values when the certificate fields are initialised.
 */
package cn.ixsarex.utils;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Collection;
import java.util.Iterator;

public class X509CertUtil {
	// 测试根证书
	private static final String TSA_TESTING_CERT_ROOT_Base64 = "MIIEYjCCA0qgAwIBAgIGIQAQAQABMA0GCSqGSIb3DQEBCwUAMIHSMQswCQYDVQQGEwJDTjEQMA4GA1UECBMHQmVpamluZzEQMA4GA1UEBxMHQmVpamluZzEvMC0GA1UEChMmQmVpamluZyBVbml0cnVzdCBUZWNoLiBTZXJ2aWNlIENvLiBMdGQxKTAnBgNVBAsTIFVuaXRydXN0IFRpbWUtU3RhbXBpbmcgQXV0aG9yaXR5MSgwJgYDVQQDEx9Vbml0cnVzdCBUaW1lc3RhbXAgVGVzdGluZyBSb290MRkwFwYJKoZIhvcNAQkBFgp0c2FAdHNhLmNuMB4XDTA5MTExODAwMDAwMFoXDTI5MTExMjIzNTk1OVowgdIxCzAJBgNVBAYTAkNOMRAwDgYDVQQIEwdCZWlqaW5nMRAwDgYDVQQHEwdCZWlqaW5nMS8wLQYDVQQKEyZCZWlqaW5nIFVuaXRydXN0IFRlY2guIFNlcnZpY2UgQ28uIEx0ZDEpMCcGA1UECxMgVW5pdHJ1c3QgVGltZS1TdGFtcGluZyBBdXRob3JpdHkxKDAmBgNVBAMTH1VuaXRydXN0IFRpbWVzdGFtcCBUZXN0aW5nIFJvb3QxGTAXBgkqhkiG9w0BCQEWCnRzYUB0c2EuY24wggEiMA0GCSqGSIb3DQEBAQUAA4IBDwAwggEKAoIBAQC34A+py7ASL4mPHNrxTlEc0QdM1Mr3+7Z5LDuFGcZo8lvjlEDyshclSgls9uDsZBzB9waKxFVNzcA12nJtphzgnxU1uJlaECwmz+RimyG3B0CO5h4+Ph/T4/YeobGRzrmL4dlMM64nHhH6lfSvq7Q5l1UvxsKYZcrZfLQ6XRLfqLhbZwljPLyKavvIE5xs5UNSADRU4SK4najQEwu4MKt1poK0InjJOOZLBUdllI9VEr+nsql99pCw2v05C4frm1jDPZNHoy+ezZtlVWGLcgK64+gumyC80uOUl4o2+Vdw7g9p/tZCUTYHxMab6oEW/0ussuVC4BQPAUmF2alY2QErAgMBAAGjPDA6MAwGA1UdEwQFMAMBAf8wHQYDVR0OBBYEFBlyhAUZrpIG9PuYCbRrN6DaX7K4MAsGA1UdDwQEAwIBBjANBgkqhkiG9w0BAQsFAAOCAQEAgBRqn5NYqYTuB05F/4WeSzc2Vfl/HsnfFi+ksqO+Hku0rRwGeFI2LW8yuZSstGgTI6D9xE2mgmjrua7ijUxH3AUz/NBk099vUvmmsvLxYphXhs9ROR0bC+bIkqOG3rOvI+ZZHZmNTOB+3j1XKGIi/yJ4ugl2QzBTcDckdVFUfbLgVJhtycuO+OzV/xm4VGHIRUTfUCQqL/qrRff4Go+k+KXm+1WEJnIsUcIGejvaABRGjPDIS3ddHmpAhLZBYvz8Ja6zfmve/rK2bD0b1blouvO2gU90x9YwQ7gmg5LQ/ZXRoagRfW9FRuHFlCwDpDIoLwaOMIZmfnNMLi6qE3n1zw==";
	// TSA签名证书
	private static final String TSA_SIGN_CERT_ROOT_Base64 = "MIIDJjCCAg6gAwIBAgIQARbWSCJQC6V7jxllv04sATANBgkqhkiG9w0BAQUFADA+MSMwIQYDVQQKExpDaGluYSBUaW1lLVN0YW1wIEF1dGhvcml0eTEXMBUGA1UEAxMOQ2hpbmEgVFNBIFJvb3QwHhcNMDcwMjEyMDAwMDAwWhcNMzcwMjEyMjM1OTU5WjA+MSMwIQYDVQQKExpDaGluYSBUaW1lLVN0YW1wIEF1dGhvcml0eTEXMBUGA1UEAxMOQ2hpbmEgVFNBIFJvb3QwggEiMA0GCSqGSIb3DQEBAQUAA4IBDwAwggEKAoIBAQC43h3azDh/yqZj9GEWyGg7eJcZ1cYrwA2qOEhw3CjwMvWrR3TskFeITVhHebsx57DigkuFaMdOyRjM490lGLDN+c/eTNvtRbJTKJOvCmnS8uJfyUJWR79xJyuNr00cKS427Q8B1mN0JsRuR5zNzeXiWYDadNpxcncSqQ9Et2lC3YpzM9Ck4Kii6Oc47xxz4DIRAsuH+1G/yNNEMmyhPgoiNs7XXXXmtsVONAyPl8PciW1MHfdpwQ77IZMIXEtYzJmnnUPzCmCz9zeTM/dilfhnwYUd+N0SEl+ezGhTpM6OIFXyLp0GHLZarmDi/YI119PTQumdna6Lk0dOz/+YMWy5AgMBAAGjIDAeMAwGA1UdEwQFMAMBAf8wDgYDVR0PAQH/BAQDAgEGMA0GCSqGSIb3DQEBBQUAA4IBAQBWGV9BaWNHbmqfndP6eh/mhksPvwKnNEV+WEDrJbLXzpyYQJU2dPI4mQJbFcrm9do1s+rWzHvNKSKIjvDMmaPYM/6OqpblVJqPsOn5CkeHn1Sm4HZ/nnapzGcZiMtFzyLEHhW68qLwQ298ciw0Bqy6aSNzEM7sa1SMWYC4gpL4PaQRPlZrpPhA6DhZlTtNu/dxLTpyEAFQOQR2eOTjKS+NxRi5tv6L3rggovsfD//wLVUpZhXvbygr8DFzp/q6dRyWmq3QPr+EapSmGIcnjKLP2ep85CXNLFMwjUrPrQJXm+fKoucSgkzJg6lJoiKQ4Nd99KJl93vnKqUx639cxP8M";
	/**
	 * Built once at class loading; the field holds null if getCertificate fails to parse the text.
	 */
	public static final X509Certificate TSA_TEST_CERT_ROOT = getCertificate(stringEnter(TSA_TESTING_CERT_ROOT_Base64, 64));
	public static final X509Certificate TSA_SIGN_CERT_ROOT = getCertificate(stringEnter(TSA_SIGN_CERT_ROOT_Base64, 64));

	/**
	 * Splits str into lines of mun characters and adds PEM markers. For a 1000-character string
	 * with mun 64, len is 15 and lentemp is 40, giving fifteen 64-character lines followed by one
	 * 40-character line.
	 */
	private static final String stringEnter(String str, final int mun) {
		int len = str.length() / mun;
		int lentemp = str.length() % mun;
		String enterStr = "";
		// A PEM block is built only when the length leaves a remainder; an exact multiple of mun
		// returns the empty string.
		if (lentemp != 0) {
			for (int i = 0; i < len; i++) {
				enterStr = enterStr + str.substring(mun * i, mun * (i + 1)) + "\r\n";
			}
			// The final partial line goes after the full lines, and CRLF endings separate every
			// line, including the markers.
			enterStr = "-----BEGIN CERTIFICATE-----\r\n" + enterStr + str.substring(mun * len, mun * len + lentemp) + "\r\n-----END CERTIFICATE-----\r\n";
		} else {
			enterStr = "";
		}
		return enterStr;
	}

	/**
	 * BASE64字符串证书转X509Certificate
	 * 
	 * @param certStr
	 * @return
	 */
	private static X509Certificate getCertificate(String certStr) {
		X509Certificate cert = null;
		try {
			// getBytes uses the default charset, which does not alter PEM text because it is plain
			// ASCII.
			InputStream inputStream = new ByteArrayInputStream(certStr.getBytes());
			CertificateFactory cf = CertificateFactory.getInstance("X.509");
			Collection c = cf.generateCertificates(inputStream);
			Iterator i = c.iterator();
			// If the stream held several certificates, only the last one would be kept.
			while (i.hasNext()) {
				cert = (X509Certificate) i.next();
			}
		} catch (Exception e) {
			// Errors are printed rather than thrown, so static initialisation never fails here and
			// the caller receives null instead.
			System.out.println(e.toString());
		}
		return cert;
	}
}
