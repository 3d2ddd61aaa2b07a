package com.obvizo.v2.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The navbar the app draws at the top of its screens. It remembers whether it is meant to be
 * shown, apart from its animations.
 */
public class CommonNavbar extends FrameLayout {

	private boolean mIsVisible = true;

	public CommonNavbar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public boolean getIsVisible() {
		return mIsVisible;
	}

	public void setIsVisible(boolean isVisible) {
		mIsVisible = isVisible;
	}
}
