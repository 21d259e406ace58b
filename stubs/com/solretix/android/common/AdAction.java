// Stand-in for the ad SDK: the kinds of ad events that get reported, each with its code.
package com.solretix.android.common;

public enum AdAction {
	SHOW(1),
	CLICK(2),
	DOWNLOAD(3),
	ACTIVATE(4);

	private final int value;

	AdAction(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}
}
