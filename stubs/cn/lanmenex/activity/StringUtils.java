// Stand-in for the offer SDK's string helpers. convert decodes nothing: it gives back its input.
package cn.lanmenex.activity;

class StringUtils {
	static boolean isEmpty(String text) {
		return text == null || text.length() == 0;
	}

	static String convert(String text) {
		return text;
	}
}
