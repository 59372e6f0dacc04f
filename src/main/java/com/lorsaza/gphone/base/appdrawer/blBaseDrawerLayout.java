/*
 * DrawerLayout whose touch handling follows a single flag kept in step with setEnabled. Exceptions
 * from drawing and touch dispatch are swallowed, and drawing failures are reported to the app's
 * exception reporter.
 */
package com.lorsaza.gphone.base.appdrawer;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;

import unnamed.BaseApp;

public class blBaseDrawerLayout extends DrawerLayout {
	public boolean touchEnabled;

	public blBaseDrawerLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		// This call goes through the override below, so touchEnabled starts true rather than the
		// field default of false.
		setEnabled(true);
	}

	@Override
	public final boolean drawChild(Canvas canvas, View child, long drawingTime) {
		try {
			return super.drawChild(canvas, child, drawingTime);
		} catch (Throwable e) {
			BaseApp.AppAccess.getInstance().reportException(Thread.currentThread(), e);
			return false;
		}
	}

	@Override
	public final boolean onInterceptTouchEvent(MotionEvent ev) {
		if (touchEnabled) {
			try {
				return super.onInterceptTouchEvent(ev);
			} catch (Throwable e) {
				return false;
			}
		}
		return false;
	}

	@Override
	public final boolean onTouchEvent(MotionEvent event) {
		if (touchEnabled) {
			try {
				super.onTouchEvent(event);
				// A touch counts as consumed whatever the superclass returned, so later events of
				// the gesture keep arriving while touch is enabled.
				return true;
			} catch (Throwable e) {
				return false;
			}
		}
		return false;
	}

	@Override
	public void setEnabled(boolean enabled) {
		touchEnabled = enabled;
		super.setEnabled(enabled);
	}
}
