/*
 * Prints any object attached to a message and, for message code 10000, calls mmInitOk on the
 * HelloLua it was built with.
 */
package com.ixderia.bubble;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public class IAPHandler extends Handler {
	private HelloLua context;

	public IAPHandler(Context context) {
		// 计费回调都在主线程处理, 支付线程里重新初始化时也一样
		super(Looper.getMainLooper());
		// Any context other than HelloLua makes this cast throw ClassCastException.
		this.context = (HelloLua) context;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		if (msg.obj != null) {
			System.out.println(msg.obj);
		}
		if (msg.what == 10000) {
			context.mmInitOk();
		}
	}
}
