// Stand-in for the ad SDK: tells whether a value from the ad server is usable.
package com.solretix.android.common;

public class AdValidator {
	public static boolean isValid(String value) {
		return value != null && value.length() > 0;
	}
}
