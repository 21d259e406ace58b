/*
 * Reads the phone's serving cell, and on GSM its neighbouring cells, through TelephonyManager,
 * then reports them as IDs, flags or JSON. j() refreshes all cached fields and runs from each
 * getter while o is false. The listener c clears o on a cell-location change and stores signal
 * strength in a. h() and b() read only the CDMA location, set o to true and append an a_2 record
 * to q. c() combines these into a JSON array, preferring the CDMA record when one exists.
 */
package cn.jpush.android.a;

import android.content.Context;
import android.telephony.CellLocation;
import android.telephony.NeighboringCellInfo;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;

import cn.jpush.android.c.aj;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class b_2 {
	/**
	 * Fourteen strings decoded in the static block; each is XOR-ed by position with a five-value
	 * key cycle. Entries serve as permission name, service name, reflective method names and JSON
	 * keys.
	 */
	private static final String[] r;
	int a; // 信号强度，由监听器更新
	private int b; // 基站 ID
	private int c; // 小区 ID
	private boolean d_3; // 是否取得 CDMA 位置
	private boolean e; // 是否 GSM
	private int f; // 位置区码
	private double g; // 纬度
	private double i; // 经度
	private int j; // mcc
	private int k; // mnc
	private int l; // network id
	private int m; // system id
	/**
	 * Cache-valid flag. Only h() and b() set it to true, on a CDMA phone; c clears it. j() never
	 * sets it, so until then every getter re-reads the cell.
	 */
	boolean o; // 缓存是否有效，提供开放权限
	private String p; // 最近一条 CDMA 记录
	/**
	 * Every CDMA read through h(), b() or j() appends a new record here.
	 */
	private ArrayList<a_2> q = new ArrayList<a_2>();
	private PhoneStateListener h;
	private TelephonyManager n;

	static {
		String[] arr = { "", "", "", "", "", "", "", "", "", "", "", "", "", "" };
		for (int index = 0; index < arr.length; index++) {
			char[] chars = arr[index].toCharArray();
			int pos = 0;
			while (pos < chars.length) {
				int key;
				switch (pos % 5) {
				case 0: key = 95; break;
				case 1: key = 86; break;
				case 2: key = 86; break;
				case 3: key = 36; break;
				default: key = 70; break;
				}
				chars[pos] = (char) (chars[pos] ^ key);
				pos++;
			}
			arr[index] = (new String(chars)).intern();
		}
		r = arr;
	}

	/**
	 * Registers the listener only when the permission check on r[13] passes. Otherwise n stays
	 * null, so h() and b() return null and j() leaves the fields reset to zero or false.
	 */
	public b_2(Context context) {
		if (cn.jpush.android.c.d.c(context, r[13])) {
			h = new c(this);
			n = (TelephonyManager) context.getSystemService(r[12]);
			n.listen(h,
					PhoneStateListener.LISTEN_SIGNAL_STRENGTH | PhoneStateListener.LISTEN_CELL_LOCATION);
		}
	}

	/**
	 * Reads the CDMA location and returns the new record's toString text. It returns null when n
	 * is null, the phone is not CDMA, the location has another class, or any exception occurs.
	 */
	private String h() {
		if (n == null) {
			return null;
		}
		CellLocation cellLocation = n.getCellLocation();
		try {
			String operator = n.getNetworkOperator();
			int length = operator.length();
			// A five-character operator code is split 3+2, for example "46003" gives mcc j=460 and
			// mnc k=3; any other length leaves j and k unchanged.
			if (length == 5) {
				j = Integer.parseInt(operator.substring(0, 3));
				k = Integer.parseInt(operator.substring(3, length));
			}
			if (n.getPhoneType() == TelephonyManager.PHONE_TYPE_CDMA) {
				o = true;
				// Cdma网络
				if (cellLocation instanceof CdmaCellLocation) {
					if (cellLocation != null) {
						CdmaCellLocation cdmaCellLocation = (CdmaCellLocation) cellLocation;
						// CDMA base-station coordinates come in quarter arc-seconds, so dividing
						// by 14400 (4×3600) gives degrees; for example 432000 becomes 30.0.
						g = (double) cdmaCellLocation.getBaseStationLatitude() / 14400;
						i = (double) cdmaCellLocation.getBaseStationLongitude() / 14400;
						m = cdmaCellLocation.getSystemId();
						b = cdmaCellLocation.getBaseStationId();
						l = cdmaCellLocation.getNetworkId();
						aj.c();
						aj.c();
						aj.c();

						a_2 record = new a_2();

						record.a(b);
						record.d(l);
						record.c(m);
						// This takes the first three operator characters without a length check; a
						// shorter operator throws, the catch swallows it, and null is returned.
						record.b(Integer.parseInt(operator.substring(0, 3)));
						record.a(r[4]);
						q.add(record);
						aj.b();
						p = record.toString();
						return p;
					}
				}
			}

		} catch (Exception e) {
		}
		return null;
	}

	/**
	 * Returns the GSM cell id c after refreshing through j() when the cache is invalid; 0 means no
	 * valid GSM cell.
	 */
	private int i() {
		if (!o) {
			j();
		}
		return c;
	}

	/**
	 * Clears the GSM flags and IDs first, so a null location or a non-GSM phone leaves them at
	 * zero or false. It then fills either the GSM fields or the CDMA fields, and sets d_3 when a
	 * CDMA location was read.
	 */
	private void j() {
		e = false;
		d_3 = false;
		c = 0;
		f = 0;
		j = 0;
		k = 0;
		if (n == null) {
			return;
		}
		CellLocation cellLocation = n.getCellLocation();
		if (null != cellLocation) {
			// Gsm网络
			if ((n.getPhoneType() == TelephonyManager.PHONE_TYPE_GSM)
					&& (cellLocation instanceof GsmCellLocation)) {
				e = true;
				GsmCellLocation gsmCellLocation = (GsmCellLocation) cellLocation;
				c = gsmCellLocation.getCid();
				// 0 and 0xFFFF mark an unknown cell id, so 65535 resets c to 0 and the location
				// area code f stays 0.
				if (c > 0 && c != 0xFFFF) {
					f = gsmCellLocation.getLac();
				} else {
					c = 0;
				}
			}
			try {
				String operator = n.getNetworkOperator();
				int length = operator.length();
				if (length == 5) {
					j = Integer.parseInt(operator.substring(0, 3));
					k = Integer.parseInt(operator.substring(3, length));
					
				}
				if (n.getPhoneType() == TelephonyManager.PHONE_TYPE_CDMA) {
					// Cdma网络
					if (cellLocation instanceof CdmaCellLocation) {
						if (cellLocation != null) {
							CdmaCellLocation cdmaCellLocation = (CdmaCellLocation) cellLocation;
							g = (double) cdmaCellLocation.getBaseStationLatitude() / 14400;
							i = (double) cdmaCellLocation.getBaseStationLongitude() / 14400;
							m = cdmaCellLocation.getSystemId();
							b = cdmaCellLocation.getBaseStationId();
							l = cdmaCellLocation.getNetworkId();
							aj.c();
							aj.c();
							aj.c();
							
							
							a_2 record = new a_2();
							record.a(b);
							record.d(l);
							record.c(m);
							// Unlike h() and b(), this branch sets mcc only when the operator has
							// at least three characters.
							if (operator != null && operator.length() >= 3) {
								record.b(Integer.parseInt(operator.substring(0, 3)));
							}
							record.a(r[4]);
							q.add(record);
							aj.b();
							p = record.toString();
							d_3 = true;
						}
					}
					// 其他 Cdma 位置类型
					else {
						// （反射）
						Class<?> clazz = cellLocation.getClass();
						Method stationIdMethod = clazz.getMethod(r[3], new Class[] {});
						Method systemIdMethod = clazz.getMethod(r[0], new Class[] {});
						Method networkIdMethod = clazz.getMethod(r[1], new Class[] {});
						b = ((Integer) stationIdMethod.invoke(cellLocation, new Object[] {})).intValue();
						m = ((Integer) systemIdMethod.invoke(cellLocation, new Object[] {})).intValue();
						l = ((Integer) networkIdMethod.invoke(cellLocation, new Object[] {})).intValue();
						Method latitudeMethod = clazz.getMethod(r[5], new Class[] {});
						Method longitudeMethod = clazz.getMethod(r[2], new Class[] {});
						// Here latitude and longitude are stored as the raw integers, without the
						// /14400 scaling of the branch above.
						g = ((Integer) latitudeMethod.invoke(cellLocation, new Object[] {})).intValue();
						i = ((Integer) longitudeMethod.invoke(cellLocation, new Object[] {})).intValue();
						d_3 = true;
					}

				}
			} catch (Exception e) {
				aj.i();
			}

		}

	}

	/**
	 * Returns the CDMA base-station id b, refreshing first through j() when the cache is invalid.
	 */
	public final int a() {
		if (!o) {
			j();
		}
		return b;
	}

	/**
	 * Same CDMA read as h(), but it returns the record's b() array; null on a non-CDMA phone, with
	 * no manager, or on any exception.
	 */
	public final JSONArray b() {
		if (n == null) {
			return null;
		}
		CellLocation cellLocation = n.getCellLocation();
		try {
			String operator = n.getNetworkOperator();
			int length = operator.length();
			if (length == 5) {
				j = Integer.parseInt(operator.substring(0, 3));
				k = Integer.parseInt(operator.substring(3, length));
			}
			if (n.getPhoneType() == TelephonyManager.PHONE_TYPE_CDMA) {
				o = true;
				// Cdma网络
				if (cellLocation instanceof CdmaCellLocation) {
					if (cellLocation != null) {
						CdmaCellLocation cdmaCellLocation = (CdmaCellLocation) cellLocation;
						g = (double) cdmaCellLocation.getBaseStationLatitude() / 14400;
						i = (double) cdmaCellLocation.getBaseStationLongitude() / 14400;
						m = cdmaCellLocation.getSystemId();
						b = cdmaCellLocation.getBaseStationId();
						l = cdmaCellLocation.getNetworkId();
						aj.c();
						aj.c();
						aj.c();
						a_2 cell = new a_2();
						cell.a(b);
						cell.d(l);
						cell.c(m);
						cell.b(Integer.parseInt(operator.substring(0, 3)));
						cell.a(r[4]);
						q.add(cell);
						return cell.b();
					}
				}
			}

		} catch (Exception e) {
		}
		return null;
	}

	/**
	 * Builds one JSON object per cell from d(), sharing the current lac, mcc and mnc across all of
	 * them. If e() reports a CDMA location, the array is replaced with a single object parsed from
	 * h().
	 */
	public final JSONArray c() {
		JSONArray cellResultArray = new JSONArray();
		int[] cellArray = d();
		if (!o) {
			j();
		}
		double lac4json = f;
		if (!o) {
			j();
		}
		int mcc4json = j;
		if (!o) {
			j();
		}
		int mnc4json = k;

		// Without at least one id/strength pair, it falls back to the serving cell with strength
		// -60. That value lies outside 0..31, so it is written as 0.
		if (null == cellArray || cellArray.length < 2) {
			cellArray = new int[] { c, -60 };
		}
		// The index steps over pairs and stops at 4, so at most three cells (indexes 0, 2 and 4)
		// are written.
		for (int i = 0; i < cellArray.length && i <= 4; i += 2) {
			int cell = cellArray[i];
			// 该小区的信号值（asu）换算为 dBm
			int db = cellArray[i + 1];
			// ASU 0..31 maps to dBm as 2·asu−113, for example asu 10 gives −93; other values
			// become 0.
			if (db >= 0 && db <= 31) {
				db = db * 2 - 113;
			} else {
				db = 0;
			}
			try {
				JSONObject json = new JSONObject();
				json.put(r[11], cell);
				json.put(r[7], lac4json);
				json.put(r[10], mcc4json);
				json.put(r[6], mnc4json);
				json.put(r[8], db);
				json.put(r[9], 0);
				cellResultArray.put(json);
			} catch (Exception e) {
				e.getMessage();
				aj.e();
			}
		}

		// An unparsable h() text leaves the GSM-based array in place.
		if (e()) {
			try {
				String record = h();
				if (record != null) {
					JSONObject jsonObject = new JSONObject(record);
					cellResultArray = new JSONArray().put(jsonObject);
				}
			} catch (JSONException e) {

			}
		}
		return cellResultArray;

	}

	/**
	 * Returns pairs [cellId, signal]: the serving cell with the listener's last asu, then each
	 * valid neighbour with its RSSI. The array is empty when the serving cell id is 0, and holds
	 * only the id, with no signal, when no neighbours are reported.
	 */
	public final int[] d() {
		int[] rt;
		if (i() == 0) {
			return rt = new int[0];
		} else {
			List<NeighboringCellInfo> cells = n.getNeighboringCellInfo();
			if (null != cells && cells.size() != 0) {
				int[] full = new int[cells.size() * 2 + 2];
				full[0] = i();
				full[1] = a;
				int i = 2;
				for (NeighboringCellInfo cellinfo : cells) {
					int cid = cellinfo.getCid();
					// Skipped neighbours would leave gaps, so i counts only the slots actually
					// written.
					if (cid <= 0 || cid == 0xFFFF) {// 无效的cellid需要跳过
						continue;
					}
					full[i++] = cid;
					full[i++] = cellinfo.getRssi();
				}
				// Trims the array to the filled length; for example two neighbours with one
				// invalid give length 4 rather than 6.
				rt = new int[i];
				System.arraycopy(full, 0, rt, 0, i);
			} else {
				rt = new int[] { i() };
			}
		}
		return rt;
	}

	/**
	 * True when the last j() refresh read a CDMA location.
	 */
	public final boolean e() {
		if (!o) {
			j();
		}
		return d_3;
	}

	/**
	 * True when the last j() refresh found a GSM location on a GSM phone.
	 */
	public final boolean f() {
		if (!o) {
			j();
		}
		return e;
	}

	/**
	 * On a GSM phone without a CDMA location, it calls d() only for its side effects. The return
	 * value is the same constant in every case.
	 */
	public final float g() {
		if (!e() && f()) {
			d();
		}
		return 1.0653532E09F;
	}
}
