/*
 * Holds one CDMA base-station record. Setters fill the IDs and a type string, toString renders
 * them through the format string h, and b() wraps that rendered text as a single JSON object
 * inside a JSONArray.
 */
package cn.jpush.android.a;

import cn.jpush.android.c.aj;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 此类描述的是基站信息的容器。
 * 
 */
public class a_2 {

	/**
	 * Built once in the static block by XOR-ing each character with a key chosen by its index
	 * modulo 5, then interned; toString passes it seven arguments.
	 */
	private static final String h;

	private int a; // 小区 ID
	private int b; // mcc
	private int c; // system id
	private int d; // network id
	private String e; // 类型
	private double f; // 纬度
	private double g; // 经度

	static {
		char[] chars =
				"".toCharArray();
		int length = chars.length;
		int i = 0;
		while (length > i) {
			int key;
			switch (i % 5) {
			case 0: key = 29; break;
			case 1: key = 52; break;
			case 2: key = 87; break;
			case 3: key = 2; break;
			default: key = 19; break;
			}
			chars[i] = (char) (chars[i] ^ key);
			i++;
		}
		h = (new String(chars)).intern();

	}

	public final int a() {
		return a;
	}

	public final void a(int cellId) {
		this.a = cellId;
	}

	public final void a(String type) {
		this.e = type;
	}


	/**
	 * Parses the toString() text as a JSON object. If that text is not valid JSON, including the
	 * fallback toString returns on a formatting error, the result is null rather than an empty
	 * array.
	 */
	public final JSONArray b(){
		JSONArray jsonArray = new JSONArray();
		try {
			JSONObject jsonObject = new JSONObject(toString());
			jsonArray.put(jsonObject);
		} catch (JSONException e) {
			e.getMessage();
			aj.e();
			jsonArray = null;
		}
		return jsonArray;
	}
	public final void b(int mcc) {
		this.b = mcc;
	}

	public final void c(int systemId) {
		this.c = systemId;
	}

	public final void d(int networkId) {
		this.d = networkId;
	}
	@Override
	public String toString() {
		try {
			// Arguments are passed in the order cell id, mcc, network id, system id, type,
			// latitude, longitude; any exception from formatting yields an empty string.
			return String.format(h, a, b, d, c, e, f, g);
		} catch (Exception e) {
			return "";
		}
	}

}
