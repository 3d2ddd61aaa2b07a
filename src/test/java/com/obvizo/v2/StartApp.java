package com.obvizo.v2;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: Robolectric stands for the phone. Launches the launcher activity for the section and
 * query given as -Dsection and -Dsearch, waits for the content server's answer and prints the
 * texts on screen. Run it as README says; plain `mvn test` leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		print(AppTest.launch(Integer.getInteger("section", 0), System.getProperty("search", "")).getWindow().getDecorView());
	}

	private static void print(View v) {
		if (v instanceof TextView && v.isShown()) {
			System.out.println(((TextView) v).getText());
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			print(((ViewGroup) v).getChildAt(i));
		}
	}
}
