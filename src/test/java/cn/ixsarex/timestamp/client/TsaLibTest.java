/*
 * Tests TsaLib against a token file kept under the test resources. One test parses the token and
 * checks every extracted field. The others pass bytes that are not a token, and a token that fails
 * verification, and expect an exception or null.
 */
package cn.ixsarex.timestamp.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.math.BigInteger;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Base64;

import org.junit.Test;

// data.tst: token made once by stubs/tsa.sh for data.txt (surefire runs in UTC)
public class TsaLibTest {
	/**
	 * This is the lowercase hex form that getTsaHash returns and that signedDataVerify takes as
	 * its hash argument.
	 */
	private static final String DATA_SHA256 = "a816833bbeb92efc3a81b4f83cb1bf2159f04b2f2ef80a2e90149f0bc0c58fee";

	private static byte[] token() throws Exception {
		return Files.readAllBytes(Paths.get("src/test/resources/data.tst"));
	}

	@Test
	public void getTSAInfoReadsToken() throws Exception {
		TsaLib tsa = new TsaLib();
		tsa.getTSAInfo(token());
		// The expected time is fixed text, so it holds only when the tests run in the same time
		// zone the token was checked under.
		assertEquals("2026-12-15 20:20:02", tsa.getTsaTime());
		assertEquals(DATA_SHA256, tsa.getTsaHash());
		assertEquals(BigInteger.valueOf(6), tsa.getTsaNumber());
		assertEquals("SHA256", tsa.getDigestAlgorithms());
	}

	@Test(expected = Exception.class)
	public void getTSAInfoRejectsNonToken() throws Exception {
		new TsaLib().getTSAInfo("not a token".getBytes());
	}

	@Test
	public void signedDataVerifyRefusesUntrustedOrBrokenToken() throws Exception {
		TsaLib tsa = new TsaLib();
		// the stand-in TSA chains to neither built-in root
		assertNull(tsa.signedDataVerify(Base64.getEncoder().encodeToString(token()), DATA_SHA256));
		// A broken token must also yield null rather than throw, unlike getTSAInfo in the test
		// above.
		assertNull(tsa.signedDataVerify("bm90IGEgdG9rZW4=", DATA_SHA256));
	}
}
