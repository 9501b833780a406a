/*
 * Loads the native hellolua library once, when this application class is initialized.
 */
package com.galnovel.bubble;

import android.app.Application;

public class GalnoVelApplation extends Application {
	static
	{
		System.loadLibrary("hellolua");
	}
	@Override
	public void onCreate() {
		super.onCreate();
	}
}
