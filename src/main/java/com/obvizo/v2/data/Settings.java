/*
 * Holds the parsed settings.json and answers typed questions about it, most of them about one
 * entry of its "sections" array, selected by index. load must run before any getter, because every
 * getter reads the static JSON that load sets; GBApplication calls it at process start. A missing
 * or unreadable asset makes load throw a RuntimeException rather than leave the getters to fail
 * later.
 */
package com.obvizo.v2.data;

import android.content.Context;
import android.graphics.Color;

import org.json.JSONObject;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * The app settings, read once at start from the settings.json asset.
 */
public class Settings {

	/**
	 * Package-visible so that Languages can read the "languages" object from it.
	 */
	static JSONObject sSettings;
	private static float sDensity;

	public static void load(Context context) {
		try (InputStream in = context.getAssets().open("settings.json")) {
			sSettings = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
			sDensity = context.getResources().getDisplayMetrics().density;
		} catch (Exception e) {
			throw new RuntimeException("settings.json can't be read", e);
		}
	}

	private static JSONObject section(int s) {
		return sSettings.optJSONArray("sections").optJSONObject(s);
	}

	/**
	 * Margins are stored in dp. With inPixels they are scaled by the screen density and rounded,
	 * so 10 dp at density 1.5 gives 15 px.
	 */
	private static int margin(int s, String key, boolean inPixels) {
		int dp = section(s).optInt(key);
		return inPixels ? Math.round(dp * sDensity) : dp;
	}

	public static boolean getGbsettingsuseOriginalImageIfPossible() {
		return sSettings.optBoolean("useOriginalImageIfPossible");
	}

	public static SettingsConstants.ModuleType getGbsettingsSectionsType(int s) {
		// An absent type yields "", which valueOf rejects with IllegalArgumentException, as it
		// does any name not in the enum.
		return SettingsConstants.ModuleType.valueOf(section(s).optString("type"));
	}

	/** Null when the section names no detail template. */
	public static SettingsConstants.TemplateType getGbsettingsSectionDetailTemplate(int s) {
		// The null fallback keeps an absent key apart from an empty one, so a section can name no
		// template at all.
		String template = section(s).optString("detailTemplate", null);
		return template == null ? null : SettingsConstants.TemplateType.valueOf(template);
	}

	public static SettingsConstants.NavbarEffect getGbsettingsSectionsNavbarEffect(int s) {
		return SettingsConstants.NavbarEffect.valueOf(section(s).optString("navbarEffect"));
	}

	public static String getGbsettingsSectionsSearchUrl(int s) {
		return section(s).optString("searchUrl");
	}

	public static int getGbsettingsSectionsTitlefontColor(int s) {
		return Color.parseColor(section(s).optString("titlefontColor"));
	}

	public static int getGbsettingsSectionsMarginLeft(int s, boolean inPixels) {
		return margin(s, "marginLeft", inPixels);
	}

	public static int getGbsettingsSectionsMarginTop(int s, boolean inPixels) {
		return margin(s, "marginTop", inPixels);
	}

	public static int getGbsettingsSectionsMarginRight(int s, boolean inPixels) {
		return margin(s, "marginRight", inPixels);
	}

	public static int getGbsettingsSectionsMarginBottom(int s, boolean inPixels) {
		return margin(s, "marginBottom", inPixels);
	}

	public static boolean getGbsettingsSectionsIsrtl(int s) {
		return section(s).optBoolean("isrtl");
	}

	public static int getGbsettingsSectionDetailTextBackgroundColor(int s) {
		return Color.parseColor(section(s).optString("detailTextBackgroundColor"));
	}

	public static float getGbsettingsSectionDetailTextBackgroundOpacity(int s) {
		return (float) section(s).optDouble("detailTextBackgroundOpacity");
	}

	public static boolean getGbsettingsSectionsSaveImageEnabled(int s) {
		return section(s).optBoolean("saveImageEnabled");
	}
}
