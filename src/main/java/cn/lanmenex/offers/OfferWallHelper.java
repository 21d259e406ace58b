package cn.lanmenex.offers;

import android.content.Context;
import android.content.Intent;

import cn.lanmenex.activity.MyNativeView;
import cn.lanmenex.activity.MyService;

/**
 * The app's glue to the offer-wall SDK: its helper service (MyService) runs while the app is
 * logged in, and each offer area opens the SDK's wall screen (MyNativeView).
 */
public class OfferWallHelper {
	/**
	 * Starts the SDK's helper service; it serves every wall type alike.
	 */
	public static void initByType(Context context, int type) {
		context.startService(new Intent(context, MyService.class));
	}

	public static void close(Context context) {
		context.stopService(new Intent(context, MyService.class));
	}

	public static void showOffers(Context context, int localId) {
		Intent intent = new Intent(context, MyNativeView.class);
		intent.putExtra("offer_id", localId);
		context.startActivity(intent);
	}

	/**
	 * The wall knows an area by the number of its server id; an id that is not a number maps to 0.
	 */
	public static int caseServerIdToLocalId(String serverId) {
		try {
			return Integer.parseInt(serverId.trim());
		} catch (Exception e) {
			return 0;
		}
	}
}
