// Stand-in for the offer SDK's points hub: keeps the points state, talks to the points server
// over HTTP POST, saves the last balance and offline awards in preferences, and caches images.
// Server answers are JSON objects {"name": currency name, "points": balance}; the config is a
// JSON array.
package cn.lanmenex.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class PointsHub {
	private static final String TAG = "PointsHub";
	private static final String HISTORY_PREFS = "points_history";

	static SharedPreferences preferences;
	static String baseParams = "";
	static final PostClient httpClient = new PostClient();
	static PointsUpdateCallback pointsListener;
	static final Map<String, String> messages = new HashMap<String, String>();
	private static final Map<String, Bitmap> images = new ConcurrentHashMap<String, Bitmap>();

	static {
		messages.put("failed_to_award_points", "奖励积分失败");
		messages.put("failed_to_update_points", "获取积分失败");
	}

	Context context;
	String awardKey;
	int awardAmount;
	AdCallback bannerCallback;
	private List configItems;

	// The pending offline-award flag stored under key (0: nothing pending).
	static int getPendingAwardType(PointsHub hub, SharedPreferences prefs, String key) {
		return prefs == null ? 0 : prefs.getInt(key, 0);
	}

	// Sends the award saved offline; clears it once the server answers. Gives the answer or null.
	static String sendPendingAward(PointsHub hub, int type, SharedPreferences prefs) {
		if (prefs == null || type == 0) {
			return null;
		}
		String query = baseParams + "&" + prefs.getString("U_P_key", "award") + "="
				+ prefs.getInt("U_P_amount", 0);
		String response = httpClient.request(UrlPaths.pointsBase() + UrlPaths.awardPointsPath(), query);
		if (!StringUtils.isEmpty(response)) {
			prefs.edit().remove("U_P").remove("U_P_key").remove("U_P_amount").apply();
		}
		return response;
	}

	// Reads a balance answer; on success saves it and tells the listeners.
	static boolean handlePointsResponse(PointsHub hub, String response) {
		String name;
		int points;
		try {
			JSONObject json = new JSONObject(response);
			name = json.getString("name");
			points = json.getInt("points");
		} catch (JSONException e) {
			return false;
		}
		if (pointsListener != null) {
			pointsListener.getUpdatePoints(name, points);
		}
		hub.onPointsUpdated(name, points);
		return true;
	}

	// Keeps the loaded config; tells the banner callback unless silent.
	static void onConfigLoaded(PointsHub hub, boolean silent, List items) {
		hub.configItems = items;
		if (!silent && items != null && hub.bannerCallback != null) {
			hub.bannerCallback.onGetConfig(new JSONArray(items).toString());
		}
	}

	void onPointsFailed(String message) {
		Log.w(TAG, "points failed: " + message);
	}

	void onPointsUpdated(String name, int balance) {
		if (context == null) {
			return;
		}
		context.getSharedPreferences(HISTORY_PREFS, Context.MODE_PRIVATE).edit()
				.putString("name", name).putInt("points", balance).apply();
	}

	// Keeps an award made while offline, to be sent by sendPendingAward later.
	void saveOfflinePoints(String key, int amount) {
		if (preferences == null) {
			return;
		}
		int pending = preferences.getInt("U_P", 0) != 0 ? preferences.getInt("U_P_amount", 0) : 0;
		preferences.edit().putInt("U_P", 1).putString("U_P_key", key)
				.putInt("U_P_amount", pending + amount).apply();
	}

	// True once a balance has been saved.
	boolean useHistoryPoints() {
		return context != null && getHistoryPointsName(context) != null;
	}

	// The last saved balance, or -1 if none.
	static int getHistoryPoints(Context context) {
		return context.getSharedPreferences(HISTORY_PREFS, Context.MODE_PRIVATE).getInt("points", -1);
	}

	// The currency name saved with the last balance, or null if none.
	static String getHistoryPointsName(Context context) {
		return context.getSharedPreferences(HISTORY_PREFS, Context.MODE_PRIVATE).getString("name", null);
	}

	// The config's JSON array as a list of its elements, or null if it is not one.
	List parseConfig(InputStream in) {
		try {
			JSONArray array = new JSONArray(new String(readAll(in), StandardCharsets.UTF_8));
			List items = new ArrayList();
			for (int i = 0; i < array.length(); i++) {
				items.add(array.get(i));
			}
			return items;
		} catch (IOException e) {
			return null;
		} catch (JSONException e) {
			return null;
		}
	}

	public static void saveBitmap(Bitmap bitmap, String url) {
		if (bitmap != null && url != null) {
			images.put(url, bitmap);
		}
	}

	public static Bitmap getImage(String url) {
		return url == null ? null : images.get(url);
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int len;
		while ((len = in.read(buffer)) != -1) {
			out.write(buffer, 0, len);
		}
		return out.toByteArray();
	}

	static class PostClient {
		// POSTs query as a form body; gives the answer text, or null on any failure.
		String request(String url, String query) {
			HttpURLConnection conn = null;
			try {
				conn = (HttpURLConnection) new URL(url).openConnection();
				conn.setConnectTimeout(10000);
				conn.setReadTimeout(15000);
				conn.setRequestMethod("POST");
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type",
						"application/x-www-form-urlencoded; charset=UTF-8");
				OutputStream out = conn.getOutputStream();
				try {
					out.write((query == null ? "" : query).getBytes(StandardCharsets.UTF_8));
				} finally {
					out.close();
				}
				if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
					return null;
				}
				InputStream in = conn.getInputStream();
				try {
					return new String(readAll(in), StandardCharsets.UTF_8);
				} finally {
					in.close();
				}
			} catch (IOException e) {
				return null;
			} catch (RuntimeException e) {
				return null;
			} finally {
				if (conn != null) {
					conn.disconnect();
				}
			}
		}
	}
}
