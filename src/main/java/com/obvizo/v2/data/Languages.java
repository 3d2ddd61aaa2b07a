/*
 * Reads UI texts by key from the settings' "languages" object; a missing key gives an empty
 * string. Needs Settings.load to have run first.
 */
package com.obvizo.v2.data;

/**
 * Texts from the languages of the settings file.
 */
public class Languages {

	private static String text(String key) {
		return Settings.sSettings.optJSONObject("languages").optString(key);
	}

	public static String getSearchNoresult() {
		return text("searchNoresult");
	}

	public static String getSavePictureInGallery() {
		return text("savePictureInGallery");
	}

	public static String getCancel() {
		return text("cancel");
	}
}
