package com.obvizo.v2.activities;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.obvizo.v2.R;
import com.obvizo.v2.models.GBItem;

import java.util.ArrayList;

/**
 * Shows the title and content of the item at "selectedItem": the base of the article, video and
 * sound detail screens.
 */
public class ItemDetailActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.item_detail);
		GBItem item = getSelectedItem(getIntent().getIntExtra("selectedItem", 0));
		((TextView) findViewById(R.id.detail_title)).setText(item.getTitle());
		((TextView) findViewById(R.id.detail_content)).setText(item.getContent());
	}

	/** The items come as parcelables in the extra "items". */
	protected GBItem getSelectedItem(int index) {
		ArrayList<GBItem> items = getIntent().getParcelableArrayListExtra("items");
		return items.get(index);
	}
}
