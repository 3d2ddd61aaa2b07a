/*
 * Contract for fetching items and images: getItems answers through ItemsListener, with
 * ItemsContainer wrapping the list of retrieved items.
 */
package com.obvizo.v2.data;

import android.widget.ImageView;

import com.obvizo.v2.models.GBItem;

import java.util.List;

public interface IDataManager {

	class ItemsContainer {
		public List<GBItem> items;
	}

	interface ItemsListener {
		void itemsRetrieved(ItemsContainer container);

		void itemsNotRetrieved();
	}

	void getItems(ItemsListener listener, String url, int sectionIndex, int subsectionIndex, boolean forceRefresh, boolean loadMore, boolean fromCache);

	void loadItemImage(String url, ImageView view, Object options);
}
