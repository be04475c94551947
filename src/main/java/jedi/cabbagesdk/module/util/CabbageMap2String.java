/*
 * Joins a parameter map into a query string, URL-encoding each key and value as UTF-8, in the
 * map's own iteration order.
 */
package jedi.cabbagesdk.module.util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

/**
 * 请求参数转为 k=v&k=v (UTF-8 URL编码)
 */
public class CabbageMap2String {

	public static String mapToString(Map<String, Object> map) {
		StringBuilder sb = new StringBuilder();
		try {
			for (Map.Entry<String, Object> entry : map.entrySet()) {
				if (sb.length() > 0) {
					sb.append("&");
				}
				// URLEncoder writes a space as '+', so {name=a b} gives name=a+b; a null value
				// becomes the text "null".
				sb.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append("=")
						.append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
			}
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
		return sb.toString();
	}
}
