/*
 * Wraps an image URL so that photos can hand out their images.
 */
package com.obvizo.v2.models;

public class GBImage {

	private final String mUrl;

	public GBImage(String url) {
		mUrl = url;
	}

	public String getUrl() {
		return mUrl;
	}
}
