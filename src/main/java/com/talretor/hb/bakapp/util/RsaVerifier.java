/*
 * Verifies a Base64 SHA1withRSA signature over the UTF-8 bytes of the content, using a Base64
 * X.509 public key. It returns false when verification fails or anything throws.
 */
package com.talretor.hb.bakapp.util;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;

public final class RsaVerifier {
	public static boolean verifySignature(String content, String signature, String publicKey) {
		try {
			KeyFactory keyFactory = KeyFactory.getInstance("RSA");
			byte[] encodedKeyByte = Base64Codec.decode(publicKey);
			// X509EncodedKeySpec expects the DER SubjectPublicKeyInfo form, so the decoded key
			// must be in that format.
			PublicKey pubKey = keyFactory.generatePublic(new X509EncodedKeySpec(encodedKeyByte));
			
			Signature rsaSignature = Signature.getInstance("SHA1WithRSA");
		    rsaSignature.initVerify(pubKey);
		    rsaSignature.update(content.getBytes("utf-8"));
		    
		    byte[] signatureBytes = Base64Codec.decode(signature);
		    return rsaSignature.verify(signatureBytes);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
}
