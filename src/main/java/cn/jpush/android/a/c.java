/*
 * Sends telephony callbacks back into b_2: a cell-location change clears its cache flag o, and
 * signal strength is stored in a.
 */
package cn.jpush.android.a;

import android.telephony.CellLocation;
import android.telephony.PhoneStateListener;

final class c extends PhoneStateListener {
	final b_2 a;
	c(b_2 self){
		a = self;
	}
	@Override
	public final void onCellLocationChanged(CellLocation location) {
		a.o = false;
	}
	@Override
	public final void onSignalStrengthChanged(int asu) {
		a.a = asu;
	}
}
