// Stand-in for the offer-wall SDK: its helper service, which does nothing and can't be bound.
package com.dianzhuan;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class GaoDuanOfferHelpService extends Service {
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
