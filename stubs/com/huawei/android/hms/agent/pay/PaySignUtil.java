// Replacement for HMS Agent's PaySignUtil, written here from QdSdk's calls: real SHA256withRSA signing and
// checking with java.security, keys in Base64 (PKCS#8 private, X.509 public).
package com.huawei.android.hms.agent.pay;

import android.util.Log;

import com.huawei.hms.support.api.entity.pay.OrderRequest;
import com.huawei.hms.support.api.pay.OrderResult;
import com.huawei.hms.support.api.pay.PayResultInfo;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.Base64;
import java.util.Map;
import java.util.TreeMap;

public final class PaySignUtil {
	private static final String ALGORITHM = "SHA256WithRSA";

	/** The entity's non-null fields other than sign, sorted by name, as name=value joined by '&'. */
	public static String getStringForSign(Object entity) {
		Map<String, Object> values = new TreeMap<String, Object>();
		try {
			for (Field field : entity.getClass().getDeclaredFields()) {
				field.setAccessible(true);
				Object value = field.get(entity);
				if (value != null && !"sign".equals(field.getName())) {
					values.put(field.getName(), value);
				}
			}
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
		StringBuilder content = new StringBuilder();
		for (Map.Entry<String, Object> value : values.entrySet()) {
			content.append(content.length() == 0 ? "" : "&").append(value.getKey()).append('=').append(value.getValue());
		}
		return content.toString();
	}

	public static String rsaSign(String content, String privateKey) {
		try {
			Signature signature = Signature.getInstance(ALGORITHM);
			signature.initSign(KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(Base64.getDecoder().decode(privateKey))));
			signature.update(content.getBytes(StandardCharsets.UTF_8));
			return Base64.getEncoder().encodeToString(signature.sign());
		} catch (Exception e) {
			Log.e("PaySignUtil", "sign failed", e);
			return null;
		}
	}

	public static String calculateSignString(OrderRequest req, String privateKey) {
		return rsaSign(getStringForSign(req), privateKey);
	}

	public static boolean checkSign(PayResultInfo result, String publicKey) {
		return verify(result, result.sign, publicKey);
	}

	public static boolean checkSign(OrderResult result, String publicKey) {
		return verify(result, result.sign, publicKey);
	}

	private static boolean verify(Object result, String sign, String publicKey) {
		try {
			Signature signature = Signature.getInstance(ALGORITHM);
			signature.initVerify(KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.getDecoder().decode(publicKey))));
			signature.update(getStringForSign(result).getBytes(StandardCharsets.UTF_8));
			return signature.verify(Base64.getDecoder().decode(sign));
		} catch (Exception e) {
			return false;
		}
	}
}
