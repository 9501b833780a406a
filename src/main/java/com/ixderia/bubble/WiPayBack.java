package com.ixderia.bubble;

import android.app.Activity;

public class WiPayBack {
	private Activity activity;

	public WiPayBack(Activity activity) {
		this.activity = activity;
	}

	public String getIndexByNumber(int number) {
		return Util.getIndexByNumber(number);
	}

	public String getNameByIndex(String index) {
		return Util.getNameByIndex(index);
	}
}
