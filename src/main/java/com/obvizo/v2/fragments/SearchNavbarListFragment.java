/*
 * Sets up what every search list shares. The section and subsection indexes are kept as fragment
 * arguments so they survive recreation. onCreate reads the search URL and the navbar effect from
 * the settings, and onCreateView finds the views of the search_navbar_list layout. Subclasses
 * implement the ItemsListener callbacks. mItemsList is the list the adapter reads, and
 * getmFirstCell supplies the adapter's row 0.
 */
package com.obvizo.v2.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.obvizo.v2.R;
import com.obvizo.v2.data.IDataManager;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;
import com.obvizo.v2.models.GBItem;
import com.obvizo.v2.views.CommonNavbar;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

/**
 * Base of the search lists: a content view under the section's navbar, and the items of the
 * search, which come back to it as the listener of DataManager.getItems. The list's first cell is
 * a navbar-tall space that the navbar can follow.
 */
public abstract class SearchNavbarListFragment extends Fragment implements IDataManager.ItemsListener {

	private static final String SECTION_INDEX_BUNDLE = "section_index";
	private static final String SUBSECTION_INDEX_BUNDLE = "subsection_index";

	protected int mSectionIndex;
	protected int mSubsectionIndex;
	protected String mSearchUrl;
	protected SettingsConstants.NavbarEffect mNavBarEffect;
	protected View mCircleBand;
	protected View mFirstCell;
	protected View mUnderNavbar;
	protected CommonNavbar mNavbar;
	private ViewGroup mContentView;
	private final ArrayList<GBItem> mItemsList = new ArrayList<GBItem>();

	/**
	 * The framework recreates a fragment through this constructor and restores its arguments from
	 * the saved state, which is why onCreate reads the indexes from them.
	 */
	public SearchNavbarListFragment() {
		super();
	}

	public SearchNavbarListFragment(int sectionIndex, int subsectionIndex) {
		Bundle args = new Bundle();
		args.putInt(SECTION_INDEX_BUNDLE, sectionIndex);
		args.putInt(SUBSECTION_INDEX_BUNDLE, subsectionIndex);
		setArguments(args);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle args = getArguments();
		if (args != null) {
			mSectionIndex = args.getInt(SECTION_INDEX_BUNDLE);
			mSubsectionIndex = args.getInt(SUBSECTION_INDEX_BUNDLE);
		}
		String search = getActivity().getIntent().getStringExtra("search");
		// The query is form-encoded and appended directly, so the settings' search URL must end
		// where the query starts: "blue sea" becomes "blue+sea", and a missing extra sends an
		// empty query.
		mSearchUrl = Settings.getGbsettingsSectionsSearchUrl(mSectionIndex) + URLEncoder.encode(search == null ? "" : search, StandardCharsets.UTF_8);
		mNavBarEffect = Settings.getGbsettingsSectionsNavbarEffect(mSectionIndex);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.search_navbar_list, container, false);
		mContentView = v.findViewById(R.id.search_content);
		mUnderNavbar = v.findViewById(R.id.under_navbar);
		mNavbar = v.findViewById(R.id.navbar);
		mCircleBand = v.findViewById(R.id.circle_band);
		mFirstCell = new View(getActivity());
		// The first cell is exactly as tall as the navbar, so the first item starts below the
		// navbar. AbsListView params are used because the adapter returns this view as a ListView
		// row.
		mFirstCell.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.navbar_height)));
		return v;
	}

	public ViewGroup getContentView() {
		return mContentView;
	}

	public ArrayList<GBItem> getmItemsList() {
		return mItemsList;
	}

	public View getmFirstCell() {
		return mFirstCell;
	}
}
