/*
 * Command-line demo that reads a timestamp token file and prints the time, hash, serial number and
 * digest name that TsaLib extracts. It then checks the token against the hex hash given as the
 * second argument. The getters are called only after getTSAInfo has parsed the token.
 */
package cn.ixsarex.timestamp.client;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Base64;

/**
 * 示例：读取时间戳文件的信息并验证
 * 用法: TsaExample 时间戳文件 十六进制hash
 */
public class TsaExample {
	public static void main(String[] args) throws Exception {
		byte[] token = Files.readAllBytes(Paths.get(args[0]));
		TsaLib tsa = new TsaLib();
		tsa.getTSAInfo(token);
		System.out.println("time: " + tsa.getTsaTime());
		System.out.println("hash: " + tsa.getTsaHash());
		System.out.println("serial number: " + tsa.getTsaNumber());
		System.out.println("digest algorithm: " + tsa.getDigestAlgorithms());
		// signedDataVerify takes the token as Base64 text, not raw bytes, and a null result is
		// reported as not trusted.
		String time = tsa.signedDataVerify(Base64.getEncoder().encodeToString(token), args[1]);
		System.out.println(time != null ? "verified, time: " + time : "not trusted");
	}
}
