// Stand-in for the offer SDK's server paths. No real host: an unreachable local address.
package cn.lanmenex.activity;

class UrlPaths {
	private static final String BASE = "http://127.0.0.1:1/";

	static String pointsBase() {
		return BASE;
	}

	static String awardPointsPath() {
		return "points/award";
	}

	static String getPointsPath() {
		return "points/get";
	}

	static String configBase() {
		return BASE;
	}

	static String configPath() {
		return "config";
	}
}
