/*
 * Stand-in for the MM in-app billing SDK (not rebuilt: no billing service is reached).
 * init answers that the SDK is set up; every order answers unpaid. Both answer on the
 * main thread, as the listener touches the UI. Only test code may make an order paid.
 */
package mm.purchasesdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

public class Purchase {
	public static final int INIT_OK = 100;
	public static final int ORDER_NOT_PAID = 401;

	private static Purchase instance;

	protected final Handler mainHandler = new Handler(Looper.getMainLooper());

	public static synchronized Purchase getInstance() {
		if (instance == null) {
			instance = new Purchase();
		}
		return instance;
	}

	public void setAppInfo(String appId, String appKey) {
	}

	public void init(Context context, final OnPurchaseListener listener) {
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				listener.onInitFinish(INIT_OK);
			}
		});
	}

	public void order(Context context, final String paycode, int count, boolean nextStep, final OnPurchaseListener listener) {
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				HashMap<String, String> details = new HashMap<String, String>();
				details.put("Paycode", paycode);
				listener.onBillingFinish(ORDER_NOT_PAID, details);
			}
		});
	}

	public static String getReason(int code) {
		switch (code) {
		case INIT_OK:
			return "初始化成功";
		case 101:
			return "已购买";
		case 102:
		case 104:
		case 1001:
			return "订购成功";
		case ORDER_NOT_PAID:
			return "未付款";
		default:
			return "失败,代码 " + code;
		}
	}
}
