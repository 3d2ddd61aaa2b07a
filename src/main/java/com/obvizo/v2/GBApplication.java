/*
 * Loads the settings asset once, when the process starts, before any activity runs.
 */
package com.obvizo.v2;

import android.app.Application;

import com.obvizo.v2.data.Settings;

public class GBApplication extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		Settings.load(this);
	}
}
