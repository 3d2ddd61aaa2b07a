/*
 * Shows the photos passed in the intent as swipeable pages, one PhotoDetailFragment per photo,
 * built with the section index. The pager starts on the page at "selectedItem". The activity
 * tracks the pages that the adapter has created and not yet destroyed, so that refreshUI reaches
 * only live fragments. It also exposes the single navbar that sits above all the pages.
 */
package com.obvizo.v2.activities;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;

import com.obvizo.v2.R;
import com.obvizo.v2.fragments.photos.PhotoDetailFragment;
import com.obvizo.v2.models.GBPhoto;
import com.obvizo.v2.views.CommonNavbar;

import java.util.ArrayList;

/**
 * Pages through the photos of the extra "items", opened at "selectedItem", under a navbar.
 */
public class PhotoDetailActivity extends FragmentActivity {

	private CommonNavbar mNavbar;
	/**
	 * Pages alive in the pager. One is added whenever the adapter builds a page and removed when
	 * the adapter destroys it, so refreshUI never walks discarded fragments.
	 */
	private final ArrayList<PhotoDetailFragment> mPages = new ArrayList<PhotoDetailFragment>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.photo_detail_activity);
		mNavbar = findViewById(R.id.photo_navbar);
		final ArrayList<GBPhoto> photos = getIntent().getParcelableArrayListExtra("items");
		final int sectionIndex = getIntent().getIntExtra("sectionIndex", 0);
		ViewPager pager = findViewById(R.id.photo_pager);
		pager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {
			@Override
			public Fragment getItem(int position) {
				PhotoDetailFragment page = new PhotoDetailFragment(sectionIndex, photos.get(position));
				mPages.add(page);
				return page;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				mPages.remove(object);
				super.destroyItem(container, position, object);
			}

			@Override
			public int getCount() {
				return photos.size();
			}
		});
		// This is called after the adapter is set, so the pager can open directly on the tapped
		// photo.
		pager.setCurrentItem(getIntent().getIntExtra("selectedItem", 0));
	}

	public CommonNavbar getDetailPhotoNavbar() {
		return mNavbar;
	}

	/** Keeps every page whose view exists in step with the navbar. */
	public void refreshUI() {
		for (PhotoDetailFragment page : mPages) {
			if (page.getView() != null) {
				page.refreshUI();
			}
		}
	}
}
