/*
 * Lists search results for one section below the shared search navbar, and opens the chosen result
 * in the detail activity picked by the section's module type and detail template. onCreateView
 * inflates the list into the parent's content view, applies the section margins and starts a fetch
 * of mSearchUrl. The fetch callbacks append the items or show the no-result text. While the list
 * scrolls, the under-navbar strip is sized to the bottom of the first cell. When the navbar effect
 * is HIDE, the navbar also slides up, and its children other than the banner shrink and fade in
 * step.
 */
package com.obvizo.v2.fragments.search;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obvizo.v2.R;
import com.obvizo.v2.activities.ArticleDetailClassicActivity;
import com.obvizo.v2.activities.ArticleDetailToolbarAndroidActivity;
import com.obvizo.v2.activities.ArticleDetailToolbarSwipeActivity;
import com.obvizo.v2.activities.ArticleDetailToolbarUpActivity;
import com.obvizo.v2.activities.PhotoDetailActivity;
import com.obvizo.v2.activities.SoundPodcastDetailActivity;
import com.obvizo.v2.activities.VideoDetailClassicActivity;
import com.obvizo.v2.activities.VideoDetailToolbarAndroidActivity;
import com.obvizo.v2.activities.VideoDetailToolbarSwipeActivity;
import com.obvizo.v2.activities.VideoDetailToolbarUpActivity;
import com.obvizo.v2.adapters.ResultSearchListAdapter;
import com.obvizo.v2.data.DataManager;
import com.obvizo.v2.data.IDataManager;
import com.obvizo.v2.data.Languages;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;
import com.obvizo.v2.fragments.SearchNavbarListFragment;
import com.obvizo.v2.utils.GBLog;

import java.util.ArrayList;

public class ResultSearchListClassicFragment extends SearchNavbarListFragment implements AbsListView.OnScrollListener{

	private static final String TAG = ResultSearchListClassicFragment.class.getSimpleName();

	private ListView searchList;
	private TextView noResult;
	private int screenWidth;
	private int navBarHeight;
	/**
	 * True when the section's navbar effect is HIDE; only then does scrolling move and scale the
	 * navbar.
	 */
	private boolean navBarDisparition;
	/**
	 * Scale reached by the last scroll step, used as the start value of the next one; starts at 0.
	 */
	private float previousUnderNavBarScaleY;

	public ResultSearchListClassicFragment()
	{
		super();
	}

	public ResultSearchListClassicFragment(int pSectionIndex, int pSubsectionIndex) 
	{
		super(pSectionIndex, pSubsectionIndex);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
	{
		
		// The parent builds the frame, and the result list is inflated into its content view.
		View v = super.onCreateView(inflater, container, savedInstanceState);
		
		inflater.inflate(R.layout.result_search_list, getContentView(), true);
		
		// Hide the pull to refresh band
		mCircleBand.setVisibility(View.GONE);
		

		Resources res = getResources();
		// Screen width in pixels, used as the right edge when laying out the under-navbar and the
		// navbar.
		screenWidth = res.getDisplayMetrics().widthPixels;
 		navBarHeight = res.getDimensionPixelOffset(R.dimen.navbar_height);

 		navBarDisparition = (mNavBarEffect == SettingsConstants.NavbarEffect.HIDE);

 		noResult = v.findViewById(R.id.search_noresult);
 		noResult.setText(Languages.getSearchNoresult());
 		noResult.setTextColor(Settings.getGbsettingsSectionsTitlefontColor(mSectionIndex));
 		
 		final int marginLeft = Settings.getGbsettingsSectionsMarginLeft(mSectionIndex, true);
		final int marginTop = Settings.getGbsettingsSectionsMarginTop(mSectionIndex, true);
 		final int marginRight = Settings.getGbsettingsSectionsMarginRight(mSectionIndex, true);
 		final int marginBottom = Settings.getGbsettingsSectionsMarginBottom(mSectionIndex, true);
		
		searchList = v.findViewById(R.id.search_list);
		
		// Horizontal margins go on the list's layout params and vertical ones become padding; with
		// clipToPadding off, rows scroll through the top and bottom padding.
		RelativeLayout.LayoutParams searchListLp = (RelativeLayout.LayoutParams) searchList.getLayoutParams();
		searchListLp.setMargins(marginLeft, 0, marginRight, 0);
		searchList.setPadding(0, marginTop, 0, marginBottom);
		searchList.setClipToPadding(false);
		
		searchList.setAdapter(new ResultSearchListAdapter(this, mSectionIndex));

		// The fragment itself receives scroll events to drive the navbar effect.
		searchList.setOnScrollListener(this);

		searchList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent i;
				SettingsConstants.TemplateType type = Settings.getGbsettingsSectionDetailTemplate(mSectionIndex);
				SettingsConstants.ModuleType module = Settings.getGbsettingsSectionsType(mSectionIndex);
				// One less than the clicked row, so position 1 maps to item 0 in the items list.
				int selectedIndexItem = position-1;
				
				// ARTICLE and VIDEO fall back to their classic activity for any other template,
				// and any other module ends the click without opening anything.
				switch (module) {
				case ARTICLE:
					if(type == SettingsConstants.TemplateType.ARTICLE_DETAIL_TOOLBARUP) {
						i = new Intent(getActivity(), ArticleDetailToolbarUpActivity.class);
						break;
					}
					else if(type == SettingsConstants.TemplateType.ARTICLE_DETAIL_TOOLBAR_ANDROID) {
						i = new Intent(getActivity(), ArticleDetailToolbarAndroidActivity.class);
						break;
					}
					else if(type == SettingsConstants.TemplateType.ARTICLE_DETAIL_TOOLBAR_SWIPE) {
						i = new Intent(getActivity(), ArticleDetailToolbarSwipeActivity.class);
						break;
					}
					else {
						i = new Intent(getActivity(), ArticleDetailClassicActivity.class);
						break;
					}

				case VIDEO:
					if(type == SettingsConstants.TemplateType.VIDEO_DETAIL_TOOLBARUP) {
						i = new Intent(getActivity(), VideoDetailToolbarUpActivity.class);
						break;
					}
					else if(type == SettingsConstants.TemplateType.VIDEO_DETAIL_TOOLBAR_ANDROID) {
						i = new Intent(getActivity(), VideoDetailToolbarAndroidActivity.class);
						break;
					}
					else if(type == SettingsConstants.TemplateType.VIDEO_DETAIL_TOOLBAR_SWIPE) {
						i = new Intent(getActivity(), VideoDetailToolbarSwipeActivity.class);
						break;
					}
					else {
						i = new Intent(getActivity(), VideoDetailClassicActivity.class);
						break;
					}
					
				case SOUND:
					i = new Intent(getActivity(), SoundPodcastDetailActivity.class);
					break;
				case PHOTO:
					i = new Intent(getActivity(), PhotoDetailActivity.class);
					break;
				default:
					return;
				}
				
				// Articles are passed by id only
				if(module == SettingsConstants.ModuleType.ARTICLE) {
					// Ids are collected in list order, so selectedItem indexes into them the same
					// way as into the item list.
					int nbItems = getmItemsList().size();
					ArrayList<String> ids = new ArrayList<String>(nbItems);
					for(int j = 0; j < nbItems; j++) {
						ids.add(getmItemsList().get(j).getId());
					}
					
					i.putStringArrayListExtra("items", ids);
					i.putExtra("subsectionIndex", mSubsectionIndex);

				}
				else {
					// Other modules receive the full item objects as parcelables.
					i.putParcelableArrayListExtra("items", getmItemsList());
				}
				
				i.putExtra("selectedItem", selectedIndexItem);
				i.putExtra("sectionIndex", mSectionIndex);
				
				getActivity().startActivity(i);

			}
		});
		
		// Results arrive through itemsRetrieved or itemsNotRetrieved.
		DataManager.instance().getItems(this, mSearchUrl, mSectionIndex, mSubsectionIndex,false, false, false);
		return v;
	}
	
	@Override
	public void itemsNotRetrieved() {
		noResult.setVisibility(View.VISIBLE);
	}
	
	@Override
	public void itemsRetrieved(IDataManager.ItemsContainer container) {
		// Non-empty results are appended to the existing list, not swapped in, and the adapter is
		// told to redraw; an empty result shows the no-result text.
		if(container.items.size() > 0) {
			getmItemsList().addAll(container.items);
			((BaseAdapter)searchList.getAdapter()).notifyDataSetChanged();
		}
		else {
			noResult.setVisibility(View.VISIBLE);
		}
	}	

	/**
	 * Fill-after keeps the final frame applied once the animation ends; with duration 0 the view
	 * jumps straight to its end values.
	 */
	private void setAnim(Animation anim, int duration, View view) {
		anim.setFillEnabled(true);
		anim.setFillAfter(true);
		anim.setDuration(duration);
		view.setAnimation(anim);
		view.startAnimation(anim);
	}
	
	private void setAspectScaleAnim(ViewGroup vg, float from, float to) {
		for(int i = 0; i < vg.getChildCount(); i++) {
			View child = vg.getChildAt(i);
			if(child.getId() != R.id.template_navbar_banner) {//the "#banner" should not be scaled Y
				AnimationSet set = new AnimationSet(true);
				// Scales both axes from from to to around the child's bottom centre while alpha
				// changes over the same range, so going from 0.6 to 0.8 makes the child larger and
				// more opaque.
				Animation anim = new ScaleAnimation(from, to, from, to, Animation.RELATIVE_TO_SELF,
						0.5f , Animation.RELATIVE_TO_SELF, 1.0f);
				set.addAnimation(anim);
				Animation anim1 = new AlphaAnimation(from, to);
				set.addAnimation(anim1);
				setAnim(set, 0, child);
			}
		}		
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

		// Nothing moves until results exist.
		if(!getmItemsList().isEmpty()){

			int refBottom = mFirstCell.getBottom();

			// First cell out of view: hide the under-navbar (and the navbar when it hides on scroll)
			if (!mFirstCell.isShown()){
				// Collapsed to an empty rectangle, then hidden.
				mUnderNavbar.layout(0, 0, 0, 0);
				mUnderNavbar.setVisibility(View.INVISIBLE);

				if (navBarDisparition){
					// Laid out one full height above the top edge.
					mNavbar.layout(0, -navBarHeight, 0, 0);
					mNavbar.setVisibility(View.INVISIBLE);
					GBLog.d(TAG, "mNavbar CACHEE / " + mNavbar.getBottom());
				}
			}
			else{
				// Bottom of the under-navbar follows the first cell, clamped to [0, navBarHeight]
				int underNavBarBottom = refBottom;

				// For example, with navBarHeight 100, a first-cell bottom of 150 gives 100 and one
				// of -20 gives 0.
				if (underNavBarBottom > navBarHeight)
					underNavBarBottom = navBarHeight;
				if (underNavBarBottom < 0)
					underNavBarBottom = 0;

				//Update the position of the underNavBar
				mUnderNavbar.layout(0, 0, screenWidth, underNavBarBottom);

				//case hide nav bar : need to position it accordingly
				if (navBarDisparition){
					// Uses the absolute value of the unclamped bottom, so 60 with navBarHeight 100
					// gives 0.6 and -30 gives 0.3; values above 1 are capped further down.
					float scaleY = Math.abs(refBottom) / (float) navBarHeight;

					// navBarBottom, clamped to [0, navBarHeight], sets the navbar translation in [-navBarHeight; 0]
					int navBarBottom = refBottom;

					if(navBarBottom < 0){
						navBarBottom = 0;
					}
					if(navBarBottom > navBarHeight){
						navBarBottom = navBarHeight;
					}

					GBLog.d(TAG, "navBarBottom = " + navBarBottom);

					// For example, navBarBottom 60 with height 100 places the navbar from -40 to
					// 60, so only its lower 60 pixels are on screen.
					mNavbar.layout(0, navBarBottom-navBarHeight, screenWidth, navBarBottom);

					if (scaleY > 1)
						scaleY = 1;

					// Children animate from the previous scale to this one with zero duration, so
					// the change shows at once.
					setAspectScaleAnim(mNavbar, previousUnderNavBarScaleY, scaleY);
					previousUnderNavBarScaleY = scaleY;
				}

				mUnderNavbar.setVisibility(View.VISIBLE);
				// Runs whenever the first cell is shown, undoing the hiding done while it was off
				// screen.
				mNavbar.setVisibility(View.VISIBLE);
				GBLog.d(TAG, "mNavbar VISIBLE / " + mNavbar.getBottom()); 
			}
		}
	}
}
