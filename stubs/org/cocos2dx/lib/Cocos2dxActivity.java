/*
 * Stand-in for the cocos2d-x engine's Cocos2dxActivity (the engine is not in this repository):
 * a plain Activity with the one member the app calls.
 */
package org.cocos2dx.lib;

import android.app.Activity;

public class Cocos2dxActivity extends Activity {
	protected void setPackageName(String packageName) {
	}
}
