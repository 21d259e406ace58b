/*
 * Fetches an encrypted ad response in the background, decodes it and passes the parsed fields to
 * an AdTaskListener on the UI thread. doInBackground calls requestAds, which builds the request
 * string through AdManager, retries the HTTP GET and hands the decrypted body to parseResponse.
 * parseResponse fills resultCode, alertText and hint as side effects, and onPostExecute reads
 * those fields along with the returned string. setListener has to be called before execute,
 * because onPostExecute calls the listener whenever a result came back.
 */
package com.solretix.android.offers;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
import android.view.View;

import com.solretix.android.common.AdValidator;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

@SuppressLint("DefaultLocale")
class AdLoadTask extends AsyncTask {
	private Context context = null;

	private String url = null;
	private String requestParams = null;
	private AdTaskListener listener = null;
	/**
	 * Stays -1 unless parseResponse reads a numeric "bb" value.
	 */
	private int resultCode = -1;
	private int requestType = -1;
	/**
	 * Used as both the connect and the read timeout, so one attempt can block for 30 s on each.
	 */
	private static int timeoutMs = 30000;
	private static String scoreWallTag = "score_wall";
	private String alertText;
	String hint = "";
	String placement;
	String extra;

	public AdLoadTask(Context context, View view, String url,
			int requestType, String placement, String extra) {
		this.context = context;
		this.url = url;
		this.requestType = requestType;
		this.placement = placement;
		this.extra = extra;
	}

	/**
	 * Decrypts the text once more with AdUtils.key. It returns the "cc" value only for message
	 * types containing "score_wall"; every other path returns "", which is still non-null, so the
	 * listener fires with an empty string.
	 */
	private String parseResponse(String response) {
		String rsp = "";
		response = AdCrypto.decryptText(response, AdUtils.key);
		// alertText starts as "right" and is replaced from "ee" only when the message type is
		// "error".
		alertText = "right";
		if (AdValidator.isValid(response)) {
			String v = AdResponseParser.getParam(response, "jj");
			if (AdValidator.isValid(v)) {
				int serverVersion = Integer.parseInt(v);
				// The stored version is read before the put below, so the comparison is against
				// the value from the previous response. For cached 3 and server 5 the cache is
				// flagged for clearing. A server value of 0 against a cached value of 0 or more
				// sets the separate big-screen flag and leaves isclearCache as it was.
				int cachedVersion = AdUtils.getPrefInt(context, "webCache", "cacheVersion");
				System.out.println("vs: " + serverVersion + " " + cachedVersion);
				AdUtils.putPrefInt(context, "webCache", "cacheVersion", serverVersion);
				if (serverVersion > cachedVersion) {
					AdUtils.putPrefBoolean(context, "webCache", "isclearCache",
							true);
				} else if (serverVersion == 0) {
					AdUtils.putPrefBoolean(context, "webCache",
							"isclearCacheBigscreen", true);
				} else {
					AdUtils.putPrefBoolean(context, "webCache", "isclearCache",
							false);
				}
			}
			String messageType = AdResponseParser.getParam(response,
					"aa");
			if (!"error".equals(messageType)) {

				hint = AdResponseParser.getParam(response, "hh");
				try {
					// A missing or non-numeric "bb" lands in the catch and leaves resultCode at
					// -1.
					resultCode = Integer.parseInt(AdResponseParser.getParam(
							response, "bb"));
				} catch (Exception e) {
					resultCode = -1;
					e.printStackTrace();
				}

				if (messageType.indexOf(scoreWallTag) != -1) {
					String usersInfo = AdResponseParser.getParam(response,
							"gg");
					rsp = AdResponseParser.getParamOrDefault(context, response,
							"cc", usersInfo);
				}
			} else {
				alertText = AdResponseParser.getParam(response,
						"ee");

			}
		}
		return rsp;
	}

	protected Object requestAds(String... params) {
		String result = null;
		String decrypted = null;
		// For requestType 0 the scores are synced before the request string is built.
		if (requestType == 0) {
			AdManager.getSyncAllScore(context);
		}
		this.requestParams = AdManager.buildRequestAdParamString(this.context,
				this.requestType, "0", placement, extra);
		// At most three attempts are made.
		int retryCount = 0;
		InputStream input = null;
		ByteArrayOutputStream baos = null;
		byte[] buffer = null;

		while (retryCount < 3) {
			HttpURLConnection httpCon = null;
			try {
				String paramstring = "?s="
						+ URLEncoder.encode(this.requestParams, "UTF-8");
				// When the resolver returns a route, the request goes to route[0] and route[1] is
				// sent as the X-Online-Host header; otherwise the URL is used directly.
				String[] route = AdProxyResolver
						.resolve(context, this.url + paramstring);
				URL url = null;
				if (route != null) {
					url = new URL(route[0]);
				} else {
					url = new URL(this.url + paramstring);

				}
				httpCon = (HttpURLConnection) url.openConnection();
				if (route != null) {
					httpCon.setRequestProperty("X-Online-Host", route[1]);
				}

				httpCon.setDoOutput(false);
				httpCon.setRequestMethod("GET");
				httpCon.setRequestProperty("Content-Type",
						"text/html; charset=UTF-8");

				httpCon.setConnectTimeout(timeoutMs);
				httpCon.setReadTimeout(timeoutMs);

				if (httpCon.getResponseCode() == HttpURLConnection.HTTP_OK) {
					input = httpCon.getInputStream();
					baos = new ByteArrayOutputStream();
					buffer = new byte[1024];
					int len;
					while ((len = input.read(buffer)) != -1) {
						baos.write(buffer, 0, len);
					}
					// The body goes through two decryption steps, bytes first and then the
					// resulting string; parseResponse applies a third.
					decrypted = AdCrypto.decryptBytes(baos.toByteArray(), AdUtils.key);
					result = AdCrypto.decryptString(decrypted, AdUtils.key);
				} else {
					// any status other than 200 ends the retries
					break;
				}
			} catch (IOException e) {
				// network errors fall through to the retry below
			} finally {
				try {
					if (baos != null)
						baos.close();
				} catch (Exception e2) {
				}
				try {
					if (input != null)
						input.close();
				} catch (Exception e2) {
				}
				if (httpCon != null) {
					httpCon.disconnect();
				}
			}
			// A valid decrypted text ends the loop. Otherwise, including after an IOException, the
			// thread sleeps 5 s before the next try, and this sleep also follows the third failed
			// attempt.
			if (AdValidator.isValid(decrypted)) {
				break;
			}
			try {
				Thread.sleep(5000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			retryCount++;
		}

		// Returns null when no attempt got a 200 body, and onPostExecute then skips the listener.
		return result != null ? parseResponse(result) : null;
	}

	public void setListener(AdTaskListener listener) {
		this.listener = listener;
	}

	protected void onProgress(Integer... values) {
		super.onProgressUpdate(values);
	}

	@Override
	protected Object doInBackground(Object[] params) {
		return requestAds((String[]) params);
	}

	/**
	 * Runs on the UI thread after doInBackground, so it sees the resultCode, alertText and hint
	 * that parseResponse wrote.
	 */
	@Override
	protected void onPostExecute(Object result) {
		super.onPostExecute(result);
		if (result != null) {
			this.listener.onResult(result.toString(), true, resultCode, alertText,
					hint);
		}
	}

	/**
	 * Progress values go through onProgress to the base implementation.
	 */
	@Override
	protected void onProgressUpdate(Object[] progress) {
		onProgress((Integer[]) progress);
	}

}
