/*
 * Loads a section's items and images over HTTP, each request on a new thread, and posts the
 * results to the main looper so that listeners and views are touched only there. getItems parses
 * the answer's "items" array into GBPhoto objects for PHOTO sections and GBItem objects otherwise.
 * It records each one by id and then calls the listener. Any exception, from the network or the
 * JSON, ends in itemsNotRetrieved instead. getItem reads that id map, so an article can be shown
 * only after a search has returned it.
 */
package com.obvizo.v2.data;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.obvizo.v2.models.GBItem;
import com.obvizo.v2.models.GBPhoto;
import com.obvizo.v2.utils.GBLog;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Fetches items and images from the content server off the main thread, and answers on the main
 * thread. Retrieved items are kept by id for the article screens.
 */
public class DataManager implements IDataManager {

	private static final String TAG = DataManager.class.getSimpleName();
	private static DataManager sInstance;
	private final Map<String, GBItem> mItemsById = new HashMap<>();

	public static DataManager instance() {
		if (sInstance == null) {
			sInstance = new DataManager();
		}
		return sInstance;
	}

	private static void onMainThread(Runnable r) {
		new Handler(Looper.getMainLooper()).post(r);
	}

	@Override
	public void getItems(final ItemsListener listener, final String url, int sectionIndex, int subsectionIndex, boolean forceRefresh, boolean loadMore, boolean fromCache) {
		// Decided once per call, on the caller's thread. A section type that is not in the enum
		// throws IllegalArgumentException here, before any thread starts.
		final boolean photos = Settings.getGbsettingsSectionsType(sectionIndex) == SettingsConstants.ModuleType.PHOTO;
		new Thread(() -> {
			try (InputStream in = new URL(url).openStream()) {
				JSONArray json = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getJSONArray("items");
				ItemsContainer container = new ItemsContainer();
				container.items = new ArrayList<>();
				for (int i = 0; i < json.length(); i++) {
					container.items.add(photos ? new GBPhoto(json.getJSONObject(i)) : new GBItem(json.getJSONObject(i)));
				}
				// The map is written only on the main thread. It is filled before the listener
				// runs, so a tap made in response to the results already finds every id.
				onMainThread(() -> {
					for (GBItem item : container.items) {
						mItemsById.put(item.getId(), item);
					}
					listener.itemsRetrieved(container);
				});
			} catch (Exception e) {
				GBLog.d(TAG, "items not retrieved from " + url + ": " + e);
				onMainThread(listener::itemsNotRetrieved);
			}
		}).start();
	}

	/** An item retrieved earlier, by its id. */
	public GBItem getItem(String id) {
		return mItemsById.get(id);
	}

	@Override
	public void loadItemImage(final String url, final ImageView view, Object options) {
		new Thread(() -> {
			try (InputStream in = new URL(url).openStream()) {
				Bitmap bitmap = BitmapFactory.decodeStream(in);
				// If BitmapFactory cannot decode the stream, it returns null, and that null is
				// still set on the view.
				onMainThread(() -> view.setImageBitmap(bitmap));
			} catch (Exception e) {
				GBLog.d(TAG, "image not loaded from " + url + ": " + e);
			}
		}).start();
	}
}
