/*
 * Forwards id and name lookups to Util's static table; the activity passed to the constructor is
 * ignored.
 */
package com.ixderia.bubble;

import android.app.Activity;

public class WiPayBack {
	public WiPayBack(Activity activity) {
	}

	public String getIndexByNumber(int number) {
		return Util.getIndexByNumber(number);
	}

	public String getNameByIndex(String index) {
		return Util.getNameByIndex(index);
	}
}
