/*
 * Builds a request signature from a parameter map and a key. The TreeMap copy sorts the keys, so
 * the result does not depend on the caller's map order.
 */
package jedi.cabbagesdk.module.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.TreeMap;

/**
 * 请求签名:参数按key升序拼成k1=v1&k2=v2...,末尾直接接上appKey,取MD5(小写十六进制)
 */
public class CabbageMD5 {

	public static String md5(Map<String, Object> params, String key) {
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, Object> entry : new TreeMap<String, Object>(params).entrySet()) {
			if (sb.length() > 0) {
				sb.append("&");
			}
			// Values go through String.valueOf, so a null value becomes "null". For example, {b=2,
			// a=1} with key K hashes "a=1&b=2K".
			sb.append(entry.getKey()).append("=").append(String.valueOf(entry.getValue()));
		}
		sb.append(key);
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(sb.toString().getBytes(StandardCharsets.UTF_8));
			StringBuilder hex = new StringBuilder();
			for (byte b : digest) {
				// b & 0xff turns each byte into 0..255, so %02x gives two lowercase hex digits per
				// byte, 32 characters in all.
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
