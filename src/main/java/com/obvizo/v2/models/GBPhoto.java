package com.obvizo.v2.models;

import android.os.Parcel;

import org.json.JSONObject;

/**
 * A result of a PHOTO section: its image, and an original image when the server has one.
 */
public class GBPhoto extends GBItem {

	private final String mPhotoUrl;
	private final String mOriginalUrl;

	public GBPhoto(JSONObject json) {
		super(json);
		mPhotoUrl = json.optString("photoImage");
		mOriginalUrl = json.optString("originalImage", null);
	}

	protected GBPhoto(Parcel in) {
		super(in);
		mPhotoUrl = in.readString();
		mOriginalUrl = in.readString();
	}

	public GBImage getPhotoImage() {
		return new GBImage(mPhotoUrl);
	}

	/** Null when the photo has no original image. */
	public GBImage getOriginalImage() {
		return mOriginalUrl == null ? null : new GBImage(mOriginalUrl);
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeString(mPhotoUrl);
		dest.writeString(mOriginalUrl);
	}

	public static final Creator<GBPhoto> CREATOR = new Creator<GBPhoto>() {
		@Override
		public GBPhoto createFromParcel(Parcel in) {
			return new GBPhoto(in);
		}

		@Override
		public GBPhoto[] newArray(int size) {
			return new GBPhoto[size];
		}
	};
}
