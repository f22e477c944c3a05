package app.data;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;

/**
 * Signs an order string with an RSA private key (PKCS#8, Base64) for Alipay.
 */
public class SignUtil {

	/**
	 * Signs with SHA1withRSA.
	 * @return the Base64 signature, or null when the key can't sign
	 */
	public static String sign(String content, String privateKey) {
		return sign(content, privateKey, false);
	}

	/**
	 * Signs with SHA256withRSA (RSA2) when rsa2 is true, else with SHA1withRSA.
	 * @return the Base64 signature, or null when the key can't sign
	 */
	public static String sign(String content, String privateKey, boolean rsa2) {
		try {
			PKCS8EncodedKeySpec keySpec = new PKCS8EncodedKeySpec(Base64.decode(privateKey, Base64.DEFAULT));
			Signature signature = Signature.getInstance(rsa2 ? "SHA256withRSA" : "SHA1withRSA");
			signature.initSign(KeyFactory.getInstance("RSA").generatePrivate(keySpec));
			signature.update(content.getBytes("UTF-8"));
			return Base64.encodeToString(signature.sign(), Base64.NO_WRAP);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
