package com.obvizo.v2.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An image that tells its listener of a single tap and of a long press.
 */
public class TouchImageView extends ImageView {

	public interface ImageTouchListener {
		void setOnClick();

		void setOnLongPress();
	}

	public TouchImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setListener(final ImageTouchListener l) {
		setOnClickListener(v -> l.setOnClick());
		setOnLongClickListener(v -> {
			l.setOnLongPress();
			return true;
		});
	}

	public void refresh() {
		invalidate();
	}
}
