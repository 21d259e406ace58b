// Stand-in for the ad SDK: its response decoding. No ad server answers here, so nothing is
// encrypted: every method hands its input back unchanged (bytes read as UTF-8).
package com.solretix.android.offers;

import java.nio.charset.StandardCharsets;

class AdCrypto {
	static String decryptText(String text, String key) {
		return text;
	}

	static String decryptBytes(byte[] bytes, String key) {
		return bytes == null ? null : new String(bytes, StandardCharsets.UTF_8);
	}

	static String decryptString(String text, String key) {
		return text;
	}
}
