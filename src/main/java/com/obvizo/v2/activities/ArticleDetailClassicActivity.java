package com.obvizo.v2.activities;

import com.obvizo.v2.data.DataManager;
import com.obvizo.v2.models.GBItem;

/**
 * Articles come as ids, found among the items DataManager retrieved.
 */
public class ArticleDetailClassicActivity extends ItemDetailActivity {

	@Override
	protected GBItem getSelectedItem(int index) {
		return DataManager.instance().getItem(getIntent().getStringArrayListExtra("items").get(index));
	}
}
