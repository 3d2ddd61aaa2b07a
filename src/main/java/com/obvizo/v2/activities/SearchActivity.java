package com.obvizo.v2.activities;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.obvizo.v2.fragments.search.ResultSearchListClassicFragment;

/**
 * The start: the results of the search given by the extras "sectionIndex" and "search".
 */
public class SearchActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
					.add(android.R.id.content, new ResultSearchListClassicFragment(getIntent().getIntExtra("sectionIndex", 0), 0))
					.commit();
		}
	}
}
