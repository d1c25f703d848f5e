/*
 * Reads an RFC 3161 time-stamp token carried in CMS signed data and either extracts its details or
 * verifies it. getTSAInfo parses raw token bytes into the tsaHash, tsaTime, tsaNumber and
 * digestAlgorithms fields that the getters expose. signedDataVerify works on its own from Base64
 * text: it checks each signer's certificate against the roots in X509CertUtil, then the signature,
 * then the imprint, and returns the formatted time or null.
 */
package cn.ixsarex.timestamp.client;

import cn.ixsarex.utils.DigestAlgorithms;
import cn.ixsarex.utils.StringBytesTransformUtils;
import cn.ixsarex.utils.X509CertUtil;

import org.bouncycastle.cms.CMSSignedData;
import org.bouncycastle.cms.SignerInformation;
import org.bouncycastle.cms.SignerInformationStore;
import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.bouncycastle.tsp.TimeStampToken;

import java.math.BigInteger;
import java.security.Security;
import java.security.cert.CertStore;
import java.security.cert.X509Certificate;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;

import java.util.Base64;

public class TsaLib {
	/**
	 * These four fields stay null until getTSAInfo runs.
	 */
	private String tsaTime;
	private String tsaHash;
	private String digestAlgorithms;
	private BigInteger tsaNumber;

	private byte[] respBytes;

	private byte[] tstoken;

	public TsaLib() {
	}

	public String getTsaTime() {
		return this.tsaTime;
	}

	public String getTsaHash() {
		return this.tsaHash;
	}
	public String getDigestAlgorithms(){
		return this.digestAlgorithms;
	}

	public BigInteger getTsaNumber() {
		return this.tsaNumber;
	}

	public byte[] getRespBytes() {
		return this.respBytes;
	}

	public void setRespBytes(byte[] respBytes) {
		this.respBytes = respBytes;
	}

	public byte[] getTstoken() {
		return this.tstoken;
	}

	public void setTstoken(byte[] tstoken) {
		this.tstoken = tstoken;
	}

	public void getTSAInfo(byte[] signData) throws Exception {
		try {
			// Security.addProvider returns -1 and changes nothing when BC is already installed, so
			// repeated calls do not stack providers.
			Security.addProvider(new BouncyCastleProvider());
			CMSSignedData sign = new CMSSignedData(signData);
			TimeStampToken tsToken = new TimeStampToken(sign);
			tsaHash = StringBytesTransformUtils.bytesToHexString(tsToken.getTimeStampInfo().getMessageImprintDigest());
			// The formatter uses the JVM's default time zone, giving a 19-character, 24-hour
			// string.
			tsaTime = dateToStr(tsToken.getTimeStampInfo().getGenTime(), "yyyy-MM-dd HH:mm:ss");
			tsaNumber = tsToken.getTimeStampInfo().getSerialNumber();
			digestAlgorithms=DigestAlgorithms.getDigest(tsToken.getTimeStampInfo().getHashAlgorithm().getAlgorithm().getId());
		} catch (Exception e) {
			// Fields assigned before a failure keep their new values, so a partial update is
			// possible.
			throw e;
		}
	}

	/**
	 * 验证tsa时间戳和证书，返回时戳时间，验证失败返回null
	 * 
	 * @param signedStr
	 * @param hashStr
	 * @return
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public String signedDataVerify(String signedStr, String hashStr) {
		String time = null;
		try {
			// The MIME decoder skips line breaks, so wrapped Base64 text is accepted.
			byte[] signedData = Base64.getMimeDecoder().decode(signedStr);
			CMSSignedData sign = new CMSSignedData(signedData);
			TimeStampToken tsToken = new TimeStampToken(sign);
			String tsaInfoDigest = StringBytesTransformUtils.bytesToHexString(tsToken.getTimeStampInfo().getMessageImprintDigest());

			// The provider must be registered before the "BC" lookup on the next line.
			Security.addProvider(new BouncyCastleProvider());
			CertStore certs = sign.getCertificatesAndCRLs("Collection", "BC");
			SignerInformationStore signers = sign.getSignerInfos();
			Collection c = signers.getSigners();
			Iterator it = c.iterator();
			while (it.hasNext()) {
				SignerInformation signer = (SignerInformation) it.next();
				Collection certCollection = certs.getCertificates(signer.getSID());
				Iterator certIt = certCollection.iterator();
				// Takes the first certificate matching the signer ID; if none matches, next()
				// throws and the method returns null.
				X509Certificate cert = (X509Certificate) certIt.next();
				// Tries the production root first and then the test root; if both reject the
				// certificate, the exception leaves the loop and the method returns null.
				try {
					cert.verify(X509CertUtil.TSA_SIGN_CERT_ROOT.getPublicKey());
				} catch (Exception cert_e) {
					cert.verify(X509CertUtil.TSA_TEST_CERT_ROOT.getPublicKey());
				}
				if (signer.verify(cert.getPublicKey(), "BC")) {
					// equals is exact, so hashStr must match bytesToHexString's output character
					// for character; a mismatch moves on to the next signer.
					if (hashStr.equals(tsaInfoDigest)) {
						time = dateToStr(tsToken.getTimeStampInfo().getGenTime(), "yyyy-MM-dd HH:mm:ss");
						return time;
					}
				}
			}
		} catch (Exception e) {
			// any verification failure yields null
		}
		return time;
	}

	/***************
	 *  自定义时间转换
	 * ***********/
	private String dateToStr(Date date, String format) {
		 // A new formatter per call avoids sharing SimpleDateFormat state between threads.
		 DateFormat formatter = new SimpleDateFormat(
				format);
		 return formatter.format(date);
	}
}
