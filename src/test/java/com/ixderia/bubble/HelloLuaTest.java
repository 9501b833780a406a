/*
 * Robolectric tests of the game's launcher activity, started through launch, which fakes the
 * device's OpenGL ES version and resolves the activity from the manifest's launch intent. They
 * check what setup leaves behind: the application class, the analytics context, portrait
 * orientation, and a frame holding the text field and then the GL view. They also check that a
 * device without ES 2 makes the activity finish, and that back asks before killing the process.
 * The billing check reuses PayIDTest.holdOrder, so it relies on HelloLua's static purchase field.
 */
package com.ixderia.bubble;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ConfigurationInfo;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.FrameLayout;

import com.diwublog.AnalyticX.AnalyticXBridge;
import com.galnovel.bubble.GalnoVelApplation;

import org.cocos2dx.lib.Cocos2dxEditText;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;

@RunWith(RobolectricTestRunner.class)
public class HelloLuaTest {

	/** The manifest's launcher entry, on a device that reports the given OpenGL ES version. */
	static ActivityController<? extends Activity> launch(int glEsVersion) throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		ConfigurationInfo info = new ConfigurationInfo();
		info.reqGlEsVersion = glEsVersion;
		// reqGlEsVersion keeps the major version in its upper 16 bits, so 0x20000 reads as ES 2.0
		// and 0 as no ES 2 support.
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setDeviceConfigurationInfo(info);
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// The class comes from the intent, so the test follows whichever activity the manifest
		// marks as launcher; asSubclass throws ClassCastException if it is not an Activity.
		Class<? extends Activity> launcher = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		// The controller is returned before any lifecycle step, so callers choose between setup()
		// and create() alone.
		return Robolectric.buildActivity(launcher, intent);
	}

	@Test
	public void launcherStartsTheGameWithBillingReady() throws Exception {
		ActivityController<? extends Activity> controller = launch(0x20000).setup();
		HelloLua activity = (HelloLua) controller.get();

		assertTrue(activity.getApplication() instanceof GalnoVelApplation);
		assertSame(activity.getApplicationContext(), AnalyticXBridge.sessionContext);
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
		// The content frame holds the activity's root layout, whose children must be the edit text
		// first and the GL view second.
		FrameLayout content = (FrameLayout) ((FrameLayout) activity.findViewById(android.R.id.content)).getChildAt(0);
		assertTrue(content.getChildAt(0) instanceof Cocos2dxEditText);
		assertSame(HelloLua.mGLView, content.getChildAt(1));

		// A pause and resume before ordering checks that billing still works after that lifecycle
		// round trip.
		controller.pause().resume();

		// the init answer was handled: an order is placed at once
		assertEquals("30000879078001", PayIDTest.holdOrder(101).paycode);
	}

	@Test
	public void withoutOpenGlEs2TheActivityFinishes() throws Exception {
		// With reqGlEsVersion 0, the activity is expected to be finishing once setup returns.
		assertTrue(launch(0).setup().get().isFinishing());
	}

	/**
	 * Sends a full down/up back press and then drains the main looper, so that posted work such as
	 * showing the dialog runs before the latest AlertDialog is fetched.
	 */
	private static AlertDialog pressBack(Activity activity) {
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		shadowOf(Looper.getMainLooper()).idle();
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	@Test
	public void backAsksBeforeQuitting() throws Exception {
		Activity activity = launch(0x20000).setup().get();

		AlertDialog quit = pressBack(activity);
		assertTrue(quit.isShowing());
		assertEquals("确定要退出游戏吗?", shadowOf(quit).getMessage().toString());

		// The negative button must only dismiss the dialog: the activity keeps running and the
		// process is not killed.
		quit.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(quit.isShowing());
		assertFalse(activity.isFinishing());
		assertFalse(ShadowProcess.wasKilled(android.os.Process.myPid()));

		// A second back press opens a fresh dialog; its positive button must kill this process,
		// which ShadowProcess records instead of doing.
		pressBack(activity).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
	}
}
