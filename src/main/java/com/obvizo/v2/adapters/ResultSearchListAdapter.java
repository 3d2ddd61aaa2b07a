package com.obvizo.v2.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obvizo.v2.data.Settings;
import com.obvizo.v2.fragments.SearchNavbarListFragment;

/**
 * Row 0 is the fragment's first cell, a view type of its own so that it is never recycled as an
 * item row. Row n shows the title of item n-1.
 */
public class ResultSearchListAdapter extends BaseAdapter {

	private final SearchNavbarListFragment mFragment;
	private final int mSectionIndex;

	public ResultSearchListAdapter(SearchNavbarListFragment fragment, int sectionIndex) {
		mFragment = fragment;
		mSectionIndex = sectionIndex;
	}

	@Override
	public int getCount() {
		return mFragment.getmItemsList().size() + 1;
	}

	@Override
	public Object getItem(int position) {
		return position == 0 ? null : mFragment.getmItemsList().get(position - 1);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		return position == 0 ? 0 : 1;
	}

	/** The first cell is a space, not an item. */
	@Override
	public boolean isEnabled(int position) {
		return position > 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (position == 0) {
			return mFragment.getmFirstCell();
		}
		TextView row = (TextView) convertView;
		if (row == null) {
			row = (TextView) LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_1, parent, false);
			row.setTextColor(Settings.getGbsettingsSectionsTitlefontColor(mSectionIndex));
		}
		row.setText(mFragment.getmItemsList().get(position - 1).getTitle());
		return row;
	}
}
