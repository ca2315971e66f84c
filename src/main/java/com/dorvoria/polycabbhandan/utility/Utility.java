package com.dorvoria.polycabbhandan.utility;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.LinkedHashMap;
import java.util.Map;

public class Utility {

	/** False for null or empty text. */
	public static boolean isNotNull(String text) {
		return text != null && text.length() > 0;
	}

	/** State key to state name, the keys the server uses. */
	public static Map<String, String> getState() {
		Map<String, String> states = new LinkedHashMap<String, String>();
		states.put("DL", "Delhi");
		states.put("GJ", "Gujarat");
		states.put("KA", "Karnataka");
		states.put("MH", "Maharashtra");
		return states;
	}

	/** Tier key to the name the tier spinner shows. */
	public static Map<String, String> getTier() {
		Map<String, String> tiers = new LinkedHashMap<String, String>();
		tiers.put("1", "Tier 1");
		tiers.put("2", "Tier 2");
		tiers.put("3", "Tier 3");
		return tiers;
	}

	/** SHA-256 of the text in hex: what the app keeps of a password, to check it again. */
	public static String hash(String text) {
		try {
			StringBuilder hex = new StringBuilder();
			for (byte b : MessageDigest.getInstance("SHA-256").digest(text.getBytes(Charset.forName("UTF-8")))) {
				hex.append(String.format("%02x", b));
			}
			return hex.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
