/*
 * Stand-in for the AnalyticX analytics bridge: it only holds the context the app hands it.
 */
package com.diwublog.AnalyticX;

import android.content.Context;

public class AnalyticXBridge {
	public static Context sessionContext;
}
