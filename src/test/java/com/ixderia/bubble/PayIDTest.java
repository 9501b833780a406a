/*
 * Robolectric tests of HelloLua.PayID. Each test swaps in a RecordingPurchase through the static
 * HelloLua.purchase field, pays for an item id, and reads what the game was told from the log tag
 * the renderer stub writes to. Callbacks cross threads, so await polls with sleeps while draining
 * the main looper. The tests pin down which answer codes count as paid, the pay codes sent, the
 * progress dialog shown during an order, an item that has no pay code, setting the SDK up again
 * before it is ready, and the printed query and unsubscribe results.
 */
package com.ixderia.bubble;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.function.BooleanSupplier;

import mm.purchasesdk.OnPurchaseListener;
import mm.purchasesdk.Purchase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class PayIDTest {

	/** Test code's billing SDK: records the order and answers it with the given code, or holds it when null. */
	static class RecordingPurchase extends Purchase {
		/**
		 * A null answer means the order is held: the listener is kept so the test can fire it by
		 * hand.
		 */
		final Integer answer;
		/**
		 * Written by whichever thread calls order and read by the test thread while it polls in
		 * await.
		 */
		volatile String paycode;
		volatile OnPurchaseListener listener;

		RecordingPurchase(Integer answer) {
			this.answer = answer;
		}

		@Override
		public void order(Context context, String paycode, int count, boolean nextStep, final OnPurchaseListener listener) {
			this.paycode = paycode;
			this.listener = listener;
			if (answer != null) {
				// The answer goes through the main looper, so it only arrives once the test drains
				// that looper.
				mainHandler.post(() -> listener.onBillingFinish(answer, new HashMap()));
			}
		}
	}

	/**
	 * Polls up to 500 times at 10 ms, about 5 s, draining the main looper after each sleep so that
	 * posted callbacks run; after one last drain, the assertion fails if the condition never held.
	 */
	static void await(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(condition.getAsBoolean());
	}

	/** The game buys an item; the test's SDK holds the order unanswered. */
	static RecordingPurchase holdOrder(int id) throws InterruptedException {
		RecordingPurchase held = new RecordingPurchase(null);
		HelloLua.purchase = held;
		HelloLua.PayID(id);
		// Waiting on listener is enough, because order writes paycode before listener, so once the
		// volatile listener is seen, paycode is visible too.
		await(() -> held.listener != null);
		return held;
	}

	/** What the game was last told, through the renderer on its GL thread. */
	private static String gameWasTold() {
		List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("Cocos2dxRenderer");
		// Only the last log entry counts; the result is null when nothing was logged since the
		// last clear.
		return logs.isEmpty() ? null : logs.get(logs.size() - 1).msg;
	}

	private static void payAndAwait(int id, String told) throws InterruptedException {
		// Clearing first makes the match come from this payment and not from an earlier one with
		// the same text.
		ShadowLog.clear();
		HelloLua.PayID(id);
		await(() -> told.equals(gameWasTold()));
	}

	@Test
	public void payIdTellsTheGameFailedOrPaid() throws Exception {
		HelloLuaTest.launch(0x20000).setup();

		// Before any RecordingPurchase is installed, paying for 101 is expected to fail.
		payAndAwait(101, "nativeWiPayFail 101");

		RecordingPurchase paid = new RecordingPurchase(102);
		HelloLua.purchase = paid;
		payAndAwait(103, "nativeWiPaySuc 103");
		// Item 103 must send this pay code; the other tests pin 101 to the code ending 001 and 105
		// to the one ending 005.
		assertEquals("30000879078004", paid.paycode);
	}

	@Test
	public void onlyThePaidCodesArePaid() throws Exception {
		HelloLuaTest.launch(0x20000).setup();
		// Answers 104 and 1001 count as paid just as 102 does, while 101 still fails.
		for (int code : new int[] {104, 1001}) {
			HelloLua.purchase = new RecordingPurchase(code);
			payAndAwait(112, "nativeWiPaySuc 112");
		}
		HelloLua.purchase = new RecordingPurchase(101);
		payAndAwait(112, "nativeWiPayFail 112");
	}

	@Test
	public void pleaseWaitShowsWhileTheOrderRuns() throws Exception {
		HelloLuaTest.launch(0x20000).setup();
		RecordingPurchase held = holdOrder(105);
		assertEquals("30000879078005", held.paycode);
		Dialog wait = ShadowDialog.getLatestDialog();
		// A ProgressDialog must be showing while the order is held.
		assertTrue(wait instanceof ProgressDialog && wait.isShowing());

		// Firing the held callback directly must dismiss the dialog without any looper drain.
		held.listener.onBillingFinish(Purchase.ORDER_NOT_PAID, new HashMap());
		assertFalse(wait.isShowing());
	}

	@Test
	public void itemWithoutPayCodeFailsWithoutAnOrder() throws Exception {
		HelloLuaTest.launch(0x20000).setup();
		RecordingPurchase purchase = new RecordingPurchase(102);
		HelloLua.purchase = purchase;

		// Item 113 is in Util's table but is expected to have no pay code, so the game hears a
		// failure and order is never called.
		payAndAwait(113, "nativeWiPayFail 113");
		assertNull(purchase.paycode);
	}

	@Test
	public void beforeTheSdkIsReadyItIsSetUpAgainAndNothingIsOrdered() throws Exception {
		// Only create() runs here, so the SDK is not yet treated as ready when PayID is called.
		HelloLuaTest.launch(0x20000).create();
		RecordingPurchase purchase = new RecordingPurchase(102);
		HelloLua.purchase = purchase;
		ShadowLog.clear();

		HelloLua.PayID(101);
		// PayID is expected to replace HelloLua.purchase with a new instance; the loop waits up to
		// about 5 s for that.
		for (int i = 0; i < 500 && HelloLua.purchase == purchase; i++) {
			Thread.sleep(10);
		}
		assertNotSame(purchase, HelloLua.purchase);
		// After a drain, the old instance must have received no order, and the game must have been
		// told nothing.
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(purchase.paycode);
		assertNull(gameWasTold());

		// Once the SDK is set up again, a later payment is answered as usual, here as a failure
		// for 101.
		payAndAwait(101, "nativeWiPayFail 101");
	}

	@Test
	public void queryAndUnsubscribeResultsArePrinted() throws Exception {
		HelloLuaTest.launch(0x20000).setup();
		RecordingPurchase held = holdOrder(101);
		HashMap<String, String> details = new HashMap<String, String>();
		// Of these entries, only OrderId and Paycode appear in the expected output.
		details.put("LeftDay", " ");
		details.put("OrderId", "A1");
		details.put("Paycode", "30000879078001");

		// System.out is swapped for a UTF-8 buffer and restored in finally, so a throwing callback
		// cannot leave it redirected.
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed, true, "UTF-8"));
		try {
			held.listener.onQueryFinish(101, details);
			held.listener.onQueryFinish(Purchase.ORDER_NOT_PAID, details);
			held.listener.onUnsubscribeFinish(Purchase.ORDER_NOT_PAID);
		} finally {
			System.setOut(out);
		}
		// Non-success results are printed with Purchase.getReason text, so the expected lines are
		// built from it.
		String reason = Purchase.getReason(Purchase.ORDER_NOT_PAID);
		assertEquals("查询成功,该商品已购买,OrderID ： A1,Paycode:30000879078001\n"
				+ "查询结果：" + reason + "\n退订结果：" + reason + "\n",
				printed.toString(StandardCharsets.UTF_8));
	}
}
