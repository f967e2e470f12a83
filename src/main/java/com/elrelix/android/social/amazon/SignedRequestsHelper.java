package com.elrelix.android.social.amazon;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.TreeMap;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Builds the signed URL of a product-search request: the account's key id and a timestamp are
 * added, the parameters are sorted by name and encoded, and their HMAC-SHA256 signature (made with
 * the account's secret key over the method, host, path and query) is appended.
 */
public class SignedRequestsHelper {

	/** The product-search service's address; the start's settings point it at a stand-in. */
	static String ENDPOINT = "http://ecs.amazonaws.com/onca/xml";

	private static final String AWS_ACCESS_KEY_ID = "YOUR_ACCESS_KEY_ID";
	private static final String AWS_SECRET_KEY = "YOUR_SECRET_KEY";

	public String sign(Map<String, String> params) {
		try {
			TreeMap<String, String> sorted = new TreeMap<String, String>(params);
			sorted.put("AWSAccessKeyId", AWS_ACCESS_KEY_ID);
			SimpleDateFormat utc = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
			utc.setTimeZone(TimeZone.getTimeZone("UTC"));
			sorted.put("Timestamp", utc.format(new Date()));
			StringBuilder query = new StringBuilder();
			for (Map.Entry<String, String> param : sorted.entrySet()) {
				if (query.length() > 0) {
					query.append('&');
				}
				query.append(encode(param.getKey())).append('=').append(encode(param.getValue()));
			}
			URI endpoint = URI.create(ENDPOINT);
			String toSign = "GET\n" + endpoint.getAuthority().toLowerCase(Locale.US) + "\n"
					+ endpoint.getPath() + "\n" + query;
			Mac mac = Mac.getInstance("HmacSHA256");
			mac.init(new SecretKeySpec(AWS_SECRET_KEY.getBytes("UTF-8"), "HmacSHA256"));
			String signature = Base64.encodeToString(mac.doFinal(toSign.getBytes("UTF-8")), Base64.NO_WRAP);
			return ENDPOINT + "?" + query + "&Signature=" + encode(signature);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** RFC 3986 encoding: only letters, digits and -_.~ stay as they are. */
	private static String encode(String s) throws UnsupportedEncodingException {
		return URLEncoder.encode(s, "UTF-8").replace("+", "%20").replace("*", "%2A").replace("%7E", "~");
	}
}
