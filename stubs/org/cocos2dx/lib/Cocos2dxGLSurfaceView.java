/*
 * Stand-in for the cocos2d-x engine's Cocos2dxGLSurfaceView: a GLSurfaceView whose renderer
 * is the engine's renderer, so queueEvent runs on its GL thread.
 */
package org.cocos2dx.lib;

import android.content.Context;
import android.opengl.GLSurfaceView;

public class Cocos2dxGLSurfaceView extends GLSurfaceView {
	public Cocos2dxGLSurfaceView(Context context) {
		super(context);
	}

	public void setCocos2dxRenderer(Cocos2dxRenderer renderer) {
		setRenderer(renderer);
	}

	/**
	 * The field is ignored here; cocos2d-x keeps it for text input.
	 */
	public void setTextField(Cocos2dxEditText textField) {
	}
}
