/*
 * Signs with the first key entry in the keystore, then builds the DER output from the inside out.
 * The signer info, the signed-data body and the outer wrapper are each made by der, which prefixes
 * its concatenated parts with a tag and a length. Because nesting runs inner to outer, every
 * length is known before it is written.
 */
package dallaVex;

import java.io.ByteArrayOutputStream;
import java.math.BigInteger;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.cert.X509Certificate;
import java.util.Enumeration;

/**
 * 证书签名：用证书库中的私钥对数据做PKCS#7（SignedData，含原文与签名证书）签名，SHA256withRSA
 */
public class CertUtil {

	/**
	 * These byte arrays are written into the output unchanged, as content parts for der.
	 */
	private static final byte[] OID_DATA = { 6, 9, 42, -122, 72, -122, -9, 13, 1, 7, 1 };
	private static final byte[] OID_SIGNED_DATA = { 6, 9, 42, -122, 72, -122, -9, 13, 1, 7, 2 };
	private static final byte[] OID_SHA256 = { 6, 9, 96, -122, 72, 1, 101, 3, 4, 2, 1 };
	private static final byte[] OID_RSA = { 6, 9, 42, -122, 72, -122, -9, 13, 1, 1, 1 };
	private static final byte[] NULL = { 5, 0 };

	public static byte[] signP7Bytes(byte[] data, KeyStore keyStore, String password) throws Exception {
		String alias = null;
		// The first alias that is a key entry is used, in whatever order the keystore lists
		// aliases.
		for (Enumeration<String> e = keyStore.aliases(); e.hasMoreElements();) {
			String a = e.nextElement();
			if (keyStore.isKeyEntry(a)) {
				alias = a;
				break;
			}
		}
		// The same password unlocks the key entry.
		PrivateKey key = (PrivateKey) keyStore.getKey(alias, password.toCharArray());
		X509Certificate cert = (X509Certificate) keyStore.getCertificate(alias);
		Signature signature = Signature.getInstance("SHA256withRSA");
		signature.initSign(key);
		// The signature covers the raw data bytes.
		signature.update(data);

		byte[] digestAlg = der(0x30, OID_SHA256, NULL);
		// Signer info holds version 1, the certificate's issuer and serial number, the digest and
		// signature algorithms, and the signature as an octet string (tag 4).
		byte[] signerInfo = der(0x30, der(2, BigInteger.ONE.toByteArray()),
				der(0x30, cert.getIssuerX500Principal().getEncoded(), der(2, cert.getSerialNumber().toByteArray())),
				digestAlg, der(0x30, OID_RSA, NULL), der(4, signature.sign()));
		// Holds version 1, the digest algorithm set, the data embedded as an octet string under
		// tag 0xA0, the certificate under tag 0xA0, and a set with the single signer info.
		byte[] signedData = der(0x30, der(2, BigInteger.ONE.toByteArray()), der(0x31, digestAlg),
				der(0x30, OID_DATA, der(0xA0, der(4, data))), der(0xA0, cert.getEncoded()), der(0x31, signerInfo));
		return der(0x30, OID_SIGNED_DATA, der(0xA0, signedData));
	}

	/**
	 * DER编码：标签、长度，再接各部分内容
	 */
	private static byte[] der(int tag, byte[]... parts) {
		ByteArrayOutputStream content = new ByteArrayOutputStream();
		for (byte[] part : parts) {
			content.write(part, 0, part.length);
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(tag);
		int length = content.size();
		// Short form: lengths up to 127 fit in one byte. Long form example: 300 becomes 0x82
		// followed by 01 2C.
		if (length < 128) {
			out.write(length);
		} else {
			byte[] len = BigInteger.valueOf(length).toByteArray();
			// BigInteger adds a leading zero byte when the top bit is set, so 200 comes out as 00
			// C8. That byte is dropped, and the length is written as 0x81 C8.
			int start = len[0] == 0 ? 1 : 0;
			out.write(0x80 | (len.length - start));
			out.write(len, start, len.length - start);
		}
		byte[] body = content.toByteArray();
		out.write(body, 0, body.length);
		return out.toByteArray();
	}
}
