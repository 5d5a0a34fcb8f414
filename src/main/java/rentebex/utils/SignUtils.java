package rentebex.utils;

import java.security.MessageDigest;
import java.util.Map;
import java.util.TreeMap;

public class SignUtils {

	/**
	 * MD5 of the parameters sorted by name as "k=v&..." with the key appended; the signature field
	 * itself is left out.
	 */
	public static String getSign(Map<String, Object> params, String key) {
		StringBuilder sb = new StringBuilder();
		// TreeMap sorts the keys, e.g. {b=2, a=1} with key k signs "a=1&b=2&key=k"; null values
		// print as null.
		for (Map.Entry<String, Object> e : new TreeMap<String, Object>(params).entrySet()) {
			if (!"signature".equals(e.getKey()))
				sb.append(e.getKey()).append('=').append(e.getValue()).append('&');
		}
		sb.append("key=").append(key);
		try {
			StringBuilder hex = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(sb.toString().getBytes("UTF-8")))
				hex.append(String.format("%02x", b & 0xff));
			return hex.toString();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}
