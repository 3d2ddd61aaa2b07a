/*
 * Shows one photo full-screen in a zoomable image view, inside a PhotoDetailActivity, with an
 * optional text strip at the bottom holding the photo's content, or its title when the content is
 * empty. The section index and photo travel in the fragment arguments and are read back in
 * onCreate before onCreateView uses them. A tap toggles the activity's navbar and the text strip
 * together with slide animations, then asks the activity to refresh. refreshUI lays the strip out
 * shown or hidden to match the navbar's flag. A long press, when the section allows saving and an
 * image has loaded, offers to copy the displayed drawable into the device's image gallery.
 */
package com.obvizo.v2.fragments.photos;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obvizo.v2.R;
import com.obvizo.v2.activities.PhotoDetailActivity;
import com.obvizo.v2.data.DataManager;
import com.obvizo.v2.data.Languages;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.models.GBPhoto;
import com.obvizo.v2.views.CommonNavbar;
import com.obvizo.v2.views.TouchImageView;
import com.nineoldandroids.view.ViewHelper;

public class PhotoDetailFragment extends Fragment {

	/**
	 * Argument keys, written by the two-argument constructor and read back by recoverBundle.
	 */
	private static final String PHOTO_BUNDLE = "photo";
	public static final String SECTION_INDEX_BUNDLE = "section_index";
	static final int ID = R.layout.photo_detail_fragment;
	static final String TAG = PhotoDetailFragment.class.getSimpleName();

	private TouchImageView mImage;
	private TextView mDesc;
	private View mDescBg;
	/**
	 * True while the text strip is in its shown layout; removeDetail and addDetail act only when
	 * this differs from what they set, so repeated refreshes do not reapply the margins.
	 */
	private boolean mDetailIsVisible = true;
	private int mSectionIndex;
	private GBPhoto mPhoto;
	private RelativeLayout.LayoutParams descBgParams;
	private FrameLayout.LayoutParams descParams;
	private TranslateAnimation mAnimDescOut, mAnimDescIn, mAnimNavBarOut, mAnimNavBarIn;
	/**
	 * Milliseconds shared by all four slide animations.
	 */
	int durationAnimation = 200;
	/**
	 * Pixel height of the text strip; used both as the slide distance and as the negative bottom
	 * margin that parks the strip below the screen.
	 */
	private int heightDesc;

	public PhotoDetailFragment() {
		// Reads whatever arguments are already attached; with none, the section index stays 0 and
		// the photo null until onCreate reads them again.
		recoverBundle(getArguments());
	}

	/**
	 * Packs the section index and photo into the arguments bundle so recoverBundle can restore
	 * both in onCreate.
	 */
	public PhotoDetailFragment(int sectionIndex, GBPhoto photo) {
		Bundle args = new Bundle();
		args.putInt(SECTION_INDEX_BUNDLE, sectionIndex);
		args.putParcelable(PHOTO_BUNDLE, photo);
		setArguments(args);
	}

	/**
	 * A null bundle leaves both fields unchanged.
	 */
	private void recoverBundle(Bundle b) {
		if (b != null) {
			mSectionIndex = b.getInt(SECTION_INDEX_BUNDLE);
			mPhoto = b.getParcelable(PHOTO_BUNDLE);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before onCreateView, which dereferences mPhoto without a null check.
		recoverBundle(getArguments());
	}

	/**
	 * Sets the field only; the arguments still hold the earlier photo, so a later onCreate call
	 * would put that one back.
	 */
	public void setPhoto(GBPhoto photo) {
		mPhoto = photo;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Log.i(TAG, "PhotoDetailFragment onCreateView " + mPhoto.getContent());
		View v = inflater.inflate(R.layout.photo_detail_fragment, container, false);

		mImage = v.findViewById(R.id.photo_image);

		// Use the original image when configured and available
		if (Settings.getGbsettingsuseOriginalImageIfPossible() && mPhoto.getOriginalImage()!=null){
			DataManager.instance().loadItemImage(mPhoto.getOriginalImage().getUrl(), mImage, null);			
		} else {
			DataManager.instance().loadItemImage(mPhoto.getPhotoImage().getUrl(), mImage, null);
		}
		
		// If both content and title are empty, the strip is never set up and mDesc stays null,
		// which every later strip step checks.
		String content = mPhoto.getContent();

		if(content == null || content.length() == 0) {
			content = mPhoto.getTitle();
		}
		
		
		// Configure description
		if (content != null && content.length() > 0) {
			mDesc = v.findViewById(R.id.desc_text);
			mDesc.setVisibility(View.VISIBLE);
			mDesc.setText(content);
			
			// Right-aligns the text for sections flagged right-to-left.
			if(Settings.getGbsettingsSectionsIsrtl(mSectionIndex)) {
				mDesc.setGravity(Gravity.RIGHT);
			}
			
			mDescBg = v.findViewById(R.id.desc_bg);
			mDescBg.setBackgroundColor(Settings.getGbsettingsSectionDetailTextBackgroundColor(mSectionIndex));
			ViewHelper.setAlpha(mDescBg, Settings.getGbsettingsSectionDetailTextBackgroundOpacity(mSectionIndex));
		}

		TouchImageView.ImageTouchListener imageTouchListener = new TouchImageView.ImageTouchListener() {
			
			@Override
			public void setOnLongPress() {
				// Nothing is offered before the image has loaded
				if(Settings.getGbsettingsSectionsSaveImageEnabled(mSectionIndex) && mImage.getDrawable() != null) {
					Log.i(TAG, "PhotoDetailFragment onLongPress");
					showAlertDialog(getActivity());
				}
			}
			
			@Override
			public void setOnClick() {
				onClickImage();
			}
		};
		mImage.setListener(imageTouchListener);
		
		heightDesc = (int) getResources().getDimension(R.dimen.photo_content_height);

		// Config anim for hide/show the piece of text under the image
		if (mDesc != null) {
			// Out slides the text down by heightDesc from its place; In starts heightDesc below
			// and ends in place. A TranslateAnimation moves only the drawing, so onAnimationEnd
			// resets the real layout.
			mAnimDescOut = new TranslateAnimation(0, 0, 0, heightDesc);
			mAnimDescOut.setDuration(durationAnimation);
			mAnimDescIn = new TranslateAnimation(0, 0, heightDesc, 0);
			mAnimDescIn.setDuration(durationAnimation);		
			mAnimDescIn.setAnimationListener(new Animation.AnimationListener() {

				@Override
				public void onAnimationStart(Animation arg0) {
				}
				@Override
				public void onAnimationRepeat(Animation arg0) {
				}

				@Override
				public void onAnimationEnd(Animation arg0) {
					// Put the description back at the bottom once shown
					descBgParams.bottomMargin = 0;
					descBgParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
					mDescBg.setLayoutParams(descBgParams);

					descParams.bottomMargin = 0;
					mDesc.setLayoutParams(descParams);
					// Reapplies the section colour and opacity, as addDetail does.
					mDescBg.setBackgroundColor(Settings.getGbsettingsSectionDetailTextBackgroundColor(mSectionIndex));
					ViewHelper.setAlpha(mDescBg, Settings.getGbsettingsSectionDetailTextBackgroundOpacity(mSectionIndex));
				}
			});
		}

		// Config anim for hide/show the navbar
		int heightNb = (int) getResources().getDimension(R.dimen.navbar_height);
		// The navbar slides up by its own height to hide, and back down from that offset to show.
		mAnimNavBarOut = new TranslateAnimation(0, 0, 0, -heightNb);
		mAnimNavBarOut.setDuration(durationAnimation);	
		mAnimNavBarIn = new TranslateAnimation(0, 0, -heightNb, 0);
		mAnimNavBarIn.setDuration(durationAnimation);	

		// These are the views' own params, so later edits change the live layout. desc_bg must sit
		// in a RelativeLayout and desc_text in a FrameLayout, or the casts fail.
		if (mDesc != null) {
			// Init params
			descBgParams=(RelativeLayout.LayoutParams)mDescBg.getLayoutParams();
			descParams = (FrameLayout.LayoutParams)mDesc.getLayoutParams();
		}
		
		// Starts as shown so that refreshUI's removeDetail acts if the navbar is already hidden at
		// creation.
		mDetailIsVisible = true;
		refreshUI();
		return v;
	}


	/** Allows to tap on the screen to show/hide the navbar */
	private void onClickImage() {
		// Which branch runs follows the navbar's own flag, not mDetailIsVisible.
		CommonNavbar nb = ((PhotoDetailActivity)getActivity()).getDetailPhotoNavbar();
		if (nb.getIsVisible()) { // We hide
			nb.setIsVisible(false);
			nb.startAnimation(mAnimNavBarOut);
			nb.setVisibility(View.INVISIBLE);
			if (mDesc != null) {
				mDesc.startAnimation(mAnimDescOut);
				mDescBg.startAnimation(mAnimDescOut);
				mDescBg.setVisibility(View.INVISIBLE);
				mDesc.setVisibility(View.INVISIBLE);
			}	
			mDetailIsVisible = false;
		}
		else { // We show
			nb.setIsVisible(true);
			nb.setVisibility(View.VISIBLE);
			nb.startAnimation(mAnimNavBarIn);
			if (mDesc != null) {
				mDescBg.setVisibility(View.VISIBLE);
				mDesc.setVisibility(View.VISIBLE);
				mDesc.startAnimation(mAnimDescIn);
				mDescBg.startAnimation(mAnimDescIn);
			}
			mDetailIsVisible = true;
		}
		((PhotoDetailActivity)getActivity()).refreshUI();
	}

	public void refreshUI() {
		// Skipped when the activity has no navbar yet; the strip then keeps its current layout.
		if (((PhotoDetailActivity)getActivity()).getDetailPhotoNavbar() != null) {
			if(!((PhotoDetailActivity)getActivity()).getDetailPhotoNavbar().getIsVisible()) {
				removeDetail();
			}
			else{
				addDetail();
			}
		}
		
		// Use the original image when configured and available
		if (Settings.getGbsettingsuseOriginalImageIfPossible() && mPhoto.getOriginalImage()!=null){
			DataManager.instance().loadItemImage(mPhoto.getOriginalImage().getUrl(), mImage, null);			
		} else {
			DataManager.instance().loadItemImage(mPhoto.getPhotoImage().getUrl(), mImage, null);
		}
		mImage.refresh();
	}
	
	private void removeDetail() {
		// Set all the layouts to invisible
		if (mDesc != null && mDetailIsVisible) {
			// A negative margin equal to the strip height, e.g. -120 px for a 120 px strip, pushes
			// both views fully below the parent's bottom edge while they stay aligned to it.
			descBgParams.bottomMargin = -heightDesc;
			descBgParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			mDescBg.setLayoutParams(descBgParams);

			descParams.bottomMargin = -heightDesc;
			mDesc.setLayoutParams(descParams);
			mDesc.setVisibility(View.INVISIBLE);
			mDescBg.setVisibility(View.INVISIBLE);

			mDetailIsVisible = false;
		}
	}

	
	private void addDetail() {
		// Set all the layouts to visible
		if (mDesc != null && !mDetailIsVisible) {
			mDesc.setVisibility(View.VISIBLE);
			mDescBg.setVisibility(View.VISIBLE);
			// A margin of 0 puts the strip back against the bottom edge; colour and opacity are
			// then set again from the section settings.
			descBgParams.bottomMargin = 0;
			descBgParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			mDescBg.setLayoutParams(descBgParams);

			descParams.bottomMargin = 0;
			mDesc.setLayoutParams(descParams);
			mDescBg.setBackgroundColor(Settings.getGbsettingsSectionDetailTextBackgroundColor(mSectionIndex));
			ViewHelper.setAlpha(mDescBg, Settings.getGbsettingsSectionDetailTextBackgroundOpacity(mSectionIndex));

			mDetailIsVisible = true;
		}
	}

	/**
	 * Cancelable prompt; only the positive button saves, after closing the dialog.
	 */
	private void showAlertDialog(Context c) {
		AlertDialog.Builder ad = new AlertDialog.Builder(c);
		ad.setCancelable(true);
		ad.setMessage(Languages.getSavePictureInGallery());
		ad.setPositiveButton(getResources().getString(R.string.ok_string), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				saveImageToGallery();
			}
		});
		ad.setNegativeButton(Languages.getCancel(), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		ad.show();
	}
	
	/**
	 * A drawable that is not a BitmapDrawable is drawn into a new ARGB_8888 bitmap of its
	 * intrinsic size, or of the view's size when it has none. The photo title becomes the gallery
	 * image title.
	 */
	private void saveImageToGallery() {
		Bitmap bitmap;
		// The bitmap of a bitmap drawable is saved as it is, without redrawing.
		if(mImage.getDrawable() instanceof BitmapDrawable) {
			bitmap = ((BitmapDrawable)mImage.getDrawable()).getBitmap();
		}
		else {
			Drawable d = mImage.getDrawable();
			// For example, a drawable with no intrinsic size inside a 720x1280 view gives a
			// 720x1280 bitmap.
			int width = d.getIntrinsicWidth() > 0 ? d.getIntrinsicWidth() : mImage.getWidth();
			int height = d.getIntrinsicHeight() > 0 ? d.getIntrinsicHeight() : mImage.getHeight();
			bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(bitmap);
			// Drawn at the bitmap's size, then given back the bounds the view set
			Rect bounds = d.copyBounds();
			d.setBounds(0, 0, width, height);
			d.draw(canvas);
			d.setBounds(bounds);
		}
		// Inserted with the photo title as its name and no description; the returned value is not
		// used.
		MediaStore.Images.Media.insertImage(getActivity().getContentResolver(), bitmap, mPhoto.getTitle(), null);
	}
}
