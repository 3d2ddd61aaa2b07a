/*
 * Holds an item's id, title and content. It is built from a JSON object, where absent keys give
 * empty strings. When an intent carries the item, it is rebuilt from a Parcel through CREATOR.
 */
package com.obvizo.v2.models;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

/**
 * One result of a section: read from the content server's JSON, passed to detail screens as a
 * Parcelable.
 */
public class GBItem implements Parcelable {

	private final String mId;
	private final String mTitle;
	private final String mContent;

	public GBItem(JSONObject json) {
		mId = json.optString("id");
		mTitle = json.optString("title");
		mContent = json.optString("content");
	}

	/**
	 * Fields are read in the order writeToParcel writes them. GBPhoto reads its own fields after
	 * calling this, so that order must not change.
	 */
	protected GBItem(Parcel in) {
		mId = in.readString();
		mTitle = in.readString();
		mContent = in.readString();
	}

	public String getId() {
		return mId;
	}

	public String getTitle() {
		return mTitle;
	}

	public String getContent() {
		return mContent;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(mId);
		dest.writeString(mTitle);
		dest.writeString(mContent);
	}

	public static final Creator<GBItem> CREATOR = new Creator<GBItem>() {
		@Override
		public GBItem createFromParcel(Parcel in) {
			return new GBItem(in);
		}

		@Override
		public GBItem[] newArray(int size) {
			return new GBItem[size];
		}
	};
}
