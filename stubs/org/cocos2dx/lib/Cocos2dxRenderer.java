/*
 * Stand-in for the cocos2d-x engine's Cocos2dxRenderer. It draws nothing: the engine, the renderer
 * and the game in them are not rebuilt. The game's pay callbacks log the id they are handed,
 * so a run can see what the game was told.
 */
package org.cocos2dx.lib;

import android.opengl.GLSurfaceView;
import android.util.Log;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class Cocos2dxRenderer implements GLSurfaceView.Renderer {
	private static final String TAG = "Cocos2dxRenderer";

	public static void nativeWiPaySuc(String id) {
		Log.i(TAG, "nativeWiPaySuc " + id);
	}

	public static void nativeWiPayFail(String id) {
		Log.i(TAG, "nativeWiPayFail " + id);
	}

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
	}

	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
	}

	/**
	 * Draws nothing, unlike cocos2d-x, whose renderer draws each frame through native code.
	 */
	@Override
	public void onDrawFrame(GL10 gl) {
	}
}
